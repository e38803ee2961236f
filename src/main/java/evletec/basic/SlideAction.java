/*
 * Pairs a command word with a SlideTarget under a uid, and saves itself through DumpUtil after
 * registering that uid.
 */
package evletec.basic;

public class SlideAction implements Dumpable {

    String uid = "";
    /**
     * Starts as a fresh SlideTarget, so getTarget returns a non-null target unless a caller sets
     * null.
     */
    SlideTarget slidetarget = new SlideTarget();
    String commandword = "";

    public SlideAction() {
    }

    public SlideAction(String uid) {
        this.uid = uid;
    }

    public SlideAction(String uid, SlideTarget slidetarget, String commandword) {
        this.uid = uid;
        this.slidetarget = slidetarget;
        this.commandword = commandword;
    }

    // set target
    public void setTarget(SlideTarget slidetarget) {
        this.slidetarget = slidetarget;
    }

    public SlideTarget getTarget() {
        return slidetarget;
    }

    // get command
    public String getCommand() {
        return commandword;
    }

    public void setCommand(String commandword) {
        this.commandword = commandword;
    }

    /**
     * Exact, case-sensitive comparison with the stored word.
     */
    public boolean hasCommand(String command) {
        return commandword.equals(command);
    }

    public String getUID() {
        return uid;
    }

    /**
     * Delegates to DumpUtil and returns the loaded object; the fields of this instance are left as
     * they are.
     */
    public Object load(Slider slider, String path, String filename) {
        System.out.println("load dump ::: " + path + " : " + filename );
        return DumpUtil.load(slider, path, filename);
    }

    public void save(String path) {
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }

    /**
     * Spaces in the command become underscores: uid a1 with command go next gives a1_go_next.
     */
    public String toString() {
        return uid + "_" + commandword.replace(" ", "_");
    }

    public boolean hasUID(String id) {
        return uid.equals(id);
    }
}
