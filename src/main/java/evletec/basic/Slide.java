/*
 * Holds the content of one slide: text and image references, answers, visible and hidden objects,
 * object paths, time targets and an optional plugin. Persistence goes through DumpUtil after the
 * uid is registered with UidCounter. As a GameThreadListener it acts once: with runner set, the
 * first timeElapsed clears the flag and removes the slide from GameThread.
 */
package evletec.basic;

import java.util.ArrayList;

public class Slide implements Dumpable, GameThreadListener {

    String image_ref = "";
    String icon_ref = "";
    String title_ref = "";
    String description_ref = "";
    String question_ref = "";
    ArrayList<SlideAnswer> answers = new ArrayList<SlideAnswer>();
    ArrayList<SlideObject> objects = new ArrayList<SlideObject>();
    //versteckte Objekte
    ArrayList<SlideObject> hiddenObjects = new ArrayList<SlideObject>();
    ArrayList<SlideObjectPath> paths = new ArrayList<SlideObjectPath>();
    //Zeitziele
    ArrayList<SlideTarget> timeTargets = new ArrayList<SlideTarget>();
    /**
     * Set through setPlugin, which also fills plugin_ref and plugin_filename.
     */
    SlidePlugin plugin = null;
    String plugin_ref = "";
    String plugin_filename = "";
    int timeout = 3000;
    String uid = "";
    /**
     * Set through setRunner; arms the one-shot removal in timeElapsed.
     */
    boolean runner = false;

    public Slide() {
        answers = new ArrayList<SlideAnswer>();
    }

    public Slide(String uid) {
        this.uid = uid;
        answers = new ArrayList<SlideAnswer>();
    }

    public boolean isRunning() {
        return runner;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getFrequenceTime() {
        return timeout;
    }

    /**
     * Reacts only while runner is set. Nothing in this class adds it to GameThread; it only
     * removes itself, so later calls do nothing until setRunner(true).
     */
    @Override
    public void timeElapsed(long elapsed) {
        //Lösche Runner
        if (runner) {
            //Starten nicht mehr wiederholen
            runner = false;
            System.out.println("Slide.timeElapsed -> Slide.uid = " + uid);
            GameThread.removeGameThreadListener(this);
        }

    }

    public String getUID() {
        return uid;
    }

    public void addObject(SlideObject object) {
        objects.add(object);
        System.out.println("slide.addObject -> " + object.getUID());
    }

    public void removeObject(SlideObject object) {
        System.out.println("slide.removeObject -> " + object.getUID());
        objects.remove(object);
    }

    /**
     * Returns the live list, so changes by callers go straight into the slide.
     */
    public ArrayList<SlideObject> getSlideObjects() {
        return objects;
    }

    /**
     * Linear search of the visible objects; returns the first whose hasUID matches, or null.
     */
    public SlideObject getSlideObject(String _uid) {
        for (SlideObject so : objects) {
            if (so.hasUID(_uid)) {
                return so;
            }
        }
        return null;
    }

    public void addAnswer(SlideAnswer answer) {
        answers.add(answer);
        System.out.println("slide.addAnswer -> " + answer.uid);
    }

    public void removeAnswer(SlideAnswer answer) {
        System.out.println("slide.removeAnswer -> " + answer.uid);
        answers.remove(answer);
    }

    /**
     * Empties the list in place, so callers holding it from getAnswers also see it empty.
     */
    public void removeAllAnswers() {
        answers.removeAll(answers);
    }

    /**
     * Appends to the existing answers rather than replacing them, and logs each addition.
     */
    public void setAnswers(SlideAnswer[] answ) {
        for (int i = 0; i < answ.length; i++) {
            addAnswer(answ[i]);
        }
    }

    public ArrayList<SlideAnswer> getAnswers() {
        return answers;
    }

    public void setDescription(String description_ref) {
        this.description_ref = description_ref;
    }

    public String getDescription() {
        return description_ref;
    }

    public void setTitle(String title_ref) {
        this.title_ref = title_ref;
    }

    public String getTitle() {
        return title_ref;
    }

    public void setImage(String image_ref) {
        this.image_ref = image_ref;
    }

    public String getImage() {
        return image_ref;
    }

    public void setIcon(String icon_ref) {
        this.icon_ref = icon_ref;
    }

    public String getIcon() {
        return icon_ref;
    }

    public void setQuestion(String question_ref) {
        this.question_ref = question_ref;
    }

    public String getQuestion() {
        return question_ref;
    }

    public SlidePlugin getPlugin() {
        return plugin;
    }

    public boolean hasPlugin() {
        return plugin != null;
    }

    /**
     * Records the plugin's class name and toString as references. Passing null clears the class
     * name but leaves the last file name.
     */
    public void setPlugin(SlidePlugin plugin) {
        this.plugin = plugin;
        if (plugin == null) {
            plugin_ref = "";
        } else {
            plugin_ref = plugin.getClass().getName();
            plugin_filename = plugin.toString();
        }
    }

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
     * Spaces in the title become underscores: uid s1 with title My Slide gives s1_My_Slide.
     */
    public String toString() {
        return uid + "_" + title_ref.replace(" ", "_");
    }

    public void setRunner(boolean runner) {
        this.runner = runner;
    }

    /**
     * Returns the first path whose hasUID matches, or null.
     */
    public SlideObjectPath getPath(String path_uid) {
        SlideObjectPath path = null;
        for (int i = 0; i < paths.size(); i++) {
            path = paths.get(i);
            if (path.hasUID(path_uid)) {
                return path;
            }
        }
        return null;
    }

    public void addPath(SlideObjectPath path) {
        paths.add(path);
    }

    public void removePath(SlideObjectPath path) {
        paths.remove(path);
    }

    /**
     * Returns the live list; setPaths likewise keeps the caller's list rather than copying it.
     */
    public ArrayList<SlideObjectPath> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<SlideObjectPath> paths) {
        this.paths = paths;
    }

    public ArrayList<SlideObject> getHiddenObjects() {
        return hiddenObjects;
    }

    public void setHiddenObjects(ArrayList<SlideObject> hiddenObjects) {
        this.hiddenObjects = hiddenObjects;
    }

    public void addHiddenObject(SlideObject so) {
        hiddenObjects.add(so);
    }

    public void removeHiddenObject(SlideObject so) {
        hiddenObjects.remove(so);
    }

    /**
     * Returns the first time target matching the uid, or null when none does.
     */
    public SlideTarget getTimeTargetByUid(String timeTarget_uid) {
        for (SlideTarget timeTarget : timeTargets) {
            if (timeTarget.hasUID(timeTarget_uid)) {
                return timeTarget;
            }
        }
        return null;
    }

    public void addTimeTarget(SlideTarget timeTarget) {
        timeTargets.add(timeTarget);
    }

    /**
     * Same lookup as getSlideObject, but over the hidden objects, which getSlideObject does not
     * search.
     */
    public SlideObject getHiddenObject(String _uid) {
        for (SlideObject so : hiddenObjects) {
            if (so.hasUID(_uid)) {
                return so;
            }
        }
        return null;
    }
}
