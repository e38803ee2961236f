/*
 * Contract for objects saved under a path, restored through a Slider, and matched by a string id.
 */
package evletec.basic;

public interface Dumpable {
    public void save(String path);
    public Object load(Slider slider, String path, String filename);
    public String toString();
    public boolean hasUID(String id);
    public String getUID();
}
