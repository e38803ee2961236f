package evletec.basic;

public abstract interface GameThreadListener {
    public abstract void timeElapsed(long elapsed);
    public abstract int getFrequenceTime();
    //Abfrage ob thread schon gestartet wurde oder nicht
    public abstract boolean isRunning();
}
