package evletec.basic;

public abstract interface Dumpable {
    public abstract void save(String path);
    public abstract Object load(Slider slider, String path, String filename);
    public abstract String toString();
    public abstract boolean hasUID(String id);
    public abstract String getUID();
}
