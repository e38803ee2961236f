/*
 * Holds one answer text reference with two targets, a plain string and a SlideTarget, which are
 * set independently. It saves through DumpUtil after registering its uid.
 */
package evletec.basic;

public class SlideAnswer implements Dumpable {

    String answer_ref = "";
    String target = "";
    /**
     * Starts as a fresh SlideTarget, so getSlideTarget returns a non-null target until a caller
     * sets null.
     */
    SlideTarget starget = new SlideTarget();
    String uid = "";

    public SlideAnswer() {
    }

    public SlideAnswer(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }

    public void setAnswer(String answer_ref) {
        this.answer_ref = answer_ref;
    }

    public String getAnswer() {
        return answer_ref;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setSlideTarget(SlideTarget starget) {
        this.starget = starget;
    }

    public SlideTarget getSlideTarget() {
        return starget;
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

    public boolean hasUID(String id) {
        return uid.equals(id);
    }

    /**
     * Spaces in the answer become underscores: uid a2 with answer Yes please gives a2_Yes_please.
     */
    public String toString() {
        return uid + "_" + answer_ref.replace(" ", "_");
    }
}
