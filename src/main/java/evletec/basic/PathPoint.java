/*
 * A numbered point saved through DumpUtil after registering its uid. toString and hasUID use
 * uid_index, whereas getUID returns the bare uid; for uid p and index 3, hasUID matches only "p_3"
 * and not "p".
 */
package evletec.basic;

class PathPoint implements Dumpable {

    int index = 0;
    int x = 0;
    int y = 0;
    String uid = "";

    public PathPoint() {
    }

    public PathPoint(String uid, int index, int x, int y) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.uid = uid;
    }

    public Object load(Slider slider, String path, String filename) {
        System.out.println("load dump ::: " + path + " : " + filename );
        return DumpUtil.load(slider, path, filename);
    }

    public void save(String path) {
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }

    public String toString() {
        return uid + "_" + index;
    }

    public boolean hasUID(String id) {
        return  (uid + "_" + index).equals(id);
    }

    public String getUID() {
        return uid;
    }
}
