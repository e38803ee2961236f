/*
 * Game state plus the actions its slides trigger: the list of slides, the current slide, visited
 * slides, a bag of picked-up SlideObjects and a point score. Methods marked @AnnotationInvoke are
 * reached through SlideTarget reflection and take the triggering target uid and a point value
 * first. The targets list records rewarded uids, so each uid earns points at most once. Changes
 * that need a redraw are reported to the SliderListener, and load rebuilds a slide's plugin after
 * DumpUtil restores the slide.
 */
package evletec.basic;

import java.util.ArrayList;

public class Slider implements Dumpable {

    /**
     * Shared by every Slider, and each constructor takes a new identifier from it. getUid draws a
     * fresh identifier on every call rather than returning this slider's uid.
     */
    public static UidCounter uidCounter = new UidCounter();
    String language = "de";
    
    ArrayList<Slide> slides = new ArrayList<Slide>();
    ArrayList<Slide> visitedslides = new ArrayList<Slide>();
    ArrayList<SlideObject> bag = new ArrayList<SlideObject>();
    int maxBagSize = 0;
    /**
     * Uids of targets that have already been rewarded; entries are added here and never removed.
     */
    ArrayList<String> targets = new ArrayList<String>();
    int points = 0;
    Slide currentSlide = null;
    String title = "Gametitle";
    String description = "Gametitle";
    String uid = "";

    private SliderListener sliderlistener = null;
    private static Slider _slider;

    /**
     * Default Constructor
     */
    public Slider() {
        super();
        uid = uidCounter.newIdentifier();
        slides.removeAll(slides);
        visitedslides.removeAll(visitedslides);
        bag.removeAll(bag);

        slides = new ArrayList<Slide>();
        visitedslides = new ArrayList<Slide>();
        bag = new ArrayList<SlideObject>();
        maxBagSize = 0;
        targets = new ArrayList<String>();
        points = 0;
        currentSlide = null;
    }

    /**
     * Konstruktor mit Titel und Beschreibung
     */
    public Slider(String title, String description) {
        // The field initializers already supply empty lists here.
        this.title = title;
        this.description = description;
        uid = uidCounter.newIdentifier();
    }

    public boolean hasUID(String id) {
        return uid.equals(id);
    }

    public static String getUid() {
        return uidCounter.newIdentifier();
    }

    /**
     * Sprache des Spiels de ,en, fr, ect.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Sprache des Spiels
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Setzt Anzahl der Punkte
     */
    public void setPoints(int i) {
        points = i;
    }

    /**
     * Der Titel des Spiels wird auf title gesetzt
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Rueckgabe von title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Needs a current slide; currentSlide is null until setCurrentSlide runs.
     */
    public void addImageToSlide(String image_ref) {
        currentSlide.setImage(image_ref);
    }

    public void addSlide(Slide s) {
        slides.add(s);
    }

    public void removeSlide(Slide s) {
        slides.remove(s);
    }

    public int getSize() {
        return slides.size();
    }

    public Slide getSlide(String uid) {
        for (int i = 0; i < slides.size(); i++) {
            if (slides.get(i).hasUID(uid)) {
                return slides.get(i);
            }
        }
        return null;
    }

    public Slide getCurrentSlide() {
        return currentSlide;
    }

    public void setCurrentSlide(Slide cs) {
        // A slide set as current is added to the slide list if missing, so getSlide can find it
        // afterwards.
        if (slides.contains(cs) == false) {
            slides.add(cs);
        }
        currentSlide = cs;
    }

    public boolean hasPlugin() {
        if (currentSlide != null) {
            return currentSlide.hasPlugin();
        } else {
            return false;
        }
    }

    public ArrayList<SlideObject> getBag() {
        return bag;
    }

    public ArrayList<Slide> getSlides() {
        return slides;
    }

    public Object load(Slider slider, String path, String filename) {
        Object object = DumpUtil.load(slider, path, filename);
        if (object instanceof Slide) {
            Slide slide = (Slide) object;
            // A non-blank plugin_ref names the plugin class. An instance is created by reflection,
            // then replaced by the plugin loaded from plugin_filename. On an exception the trace
            // is printed and the slide is still returned, with plugin holding whatever was
            // assigned last.
            if (!slide.plugin_ref.trim().equals("")) {
                try {
                    slide.plugin = (SlidePlugin) Class.forName(slide.plugin_ref).newInstance();
                    slide.plugin = (evletec.basic.SlidePlugin) DumpUtil.load(slider, path, slide.plugin_filename);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return slide;
        }
        return object;
    }

    public void save(String path) {
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }

    public void save(String path, String filename) {
        UidCounter.register(uid);
        DumpUtil.save(this, path, filename);
    }

    public void setUID(String _uid) {
        this.uid = _uid;
    }

    public String toString() {
        // Spaces become underscores, so a title of Lost Key gives Lost_Key.
        return title.replace(" ", "_");
    }

    public void setSliderListener(SliderListener sgp) {
        sliderlistener = sgp;
    }

    public ArrayList<Slide> getVisitedSlides() {
        return visitedslides;
    }

    public int getPoints() {
        return points;
    }

    /***************** Methoden fuer Targets ***********************/
    @AnnotationInvoke
    public void updateSlide(String target_uid, int _points, String slide_uid) {
        // Points come only with the first use of a target uid: firing target t1 with 5 points
        // twice raises points by 5.
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        // The slide being left is recorded as visited before the listener is told to switch to
        // slide_uid, which may be null if no slide matches.
        if (visitedslides.contains(currentSlide) == false) {
            visitedslides.add(currentSlide);
        }
        if (sliderlistener != null) {
            sliderlistener.setCurrentSlide(getSlide(slide_uid));
        }
    }

    @AnnotationInvoke
    public void setDescription(String target_uid, int _points, String description_ref, int timeout) {
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        currentSlide.setDescription(description_ref);
        currentSlide.setTimeout(timeout);
        if (sliderlistener != null) {
            // The timeout only starts when a listener is attached: the current slide is then
            // marked as running and registered with GameThread at its own frequency.
            if (timeout > 0) {
                currentSlide.runner = true;
                GameThread.addGameThreadListener(currentSlide, currentSlide.getFrequenceTime());
            }
        }
    }

    @AnnotationInvoke
    public void setSelection(String target_uid, int _points, String question_ref, SlideAnswer[] answers) {
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        currentSlide.setQuestion(question_ref);
        currentSlide.setAnswers(answers);
        if (sliderlistener != null) {
        }
    }

    @AnnotationInvoke
    /**
     * Wenn das Objekt aufgehoben wird, wird es von der Slide geloescht
     */
    public void pickUp(String target_uid, int _points, SlideObject slideobject) {
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        // The object is removed from the slide even when it is already in the bag, and the
        // listener only hears of it when the bag gained it.
        currentSlide.removeObject(slideobject);
        if (bag.contains(slideobject) == false) {
            bag.add(slideobject);
            if (sliderlistener != null) {
                sliderlistener.setCurrentSlide(currentSlide, false);
            }
        }
    }

    @AnnotationInvoke
    public void drop(String target_uid, int _points, SlideObject slideobject) {
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        // An object already on the slide is left alone, so dropping it twice neither duplicates it
        // nor touches the bag.
        if (currentSlide.getSlideObjects().contains(slideobject) == false) {
            currentSlide.addObject(slideobject);
            bag.remove(slideobject);
            if (sliderlistener != null) {
                sliderlistener.setCurrentSlide(currentSlide, false);
            }
        }
    }

    @AnnotationInvoke
    /**
     * Kombiniert zwei Objekte aus Slide oder Tasche; optional werden
     * beide entfernt und das versteckte Objekt uid_change eingeblendet
     */
    public void combineWith(String target_uid, int _points, String uid_combine, boolean delete_combine, String uid_with, boolean delete_with, String uid_change) {
        // Unlike the other actions, a used target uid blocks the whole combination, and points are
        // awarded only once both objects are found.
        if (targets.contains(target_uid) || uid_combine.equals(uid_with)) {
            return;
        }
        SlideObject so_with = currentSlide.getSlideObject(uid_with);
        SlideObject so_combine = currentSlide.getSlideObject(uid_combine);
        // When the two objects are not both on the slide, they are looked up in the bag, and a
        // match there replaces the slide result.
        if (so_with == null || so_combine == null) {
            for (SlideObject so : bag) {
                if (so.hasUID(uid_with)) {
                    so_with = so;
                } else if (so.hasUID(uid_combine)) {
                    so_combine = so;
                }
            }
        }
        if (so_combine == null || so_with == null) {
            return;
        }
        targets.add(target_uid);
        points += _points;
        // Each object is removed from both the slide and the bag, whichever held it. The hidden
        // uid_change object is made visible between the two removals.
        if (delete_combine == true) {
            currentSlide.removeObject(so_combine);
            bag.remove(so_combine);
        }
        if (uid_change != null && !uid_change.trim().equals("")) {
            if (currentSlide.getHiddenObject(uid_change) != null) {
                currentSlide.addObject(currentSlide.getHiddenObject(uid_change));
                currentSlide.removeHiddenObject(currentSlide.getHiddenObject(uid_change));
            }
        }
        if (delete_with == true) {
            currentSlide.removeObject(so_with);
            bag.remove(so_with);
        }
        if (sliderlistener != null) {
            sliderlistener.setCurrentSlide(currentSlide, false);
        }
    }

    @AnnotationInvoke
    public void callTimeTarget(String target_uid,int _points,String timeTarget_uid,int callTime){
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        // The caller registers itself with GameThread in its constructor, so no reference needs to
        // be kept. It runs the current slide's time target once after callTime.
        new evletec.basic.SlideTargetCaller(currentSlide.getTimeTargetByUid(timeTarget_uid),callTime);
    }
    
    @AnnotationInvoke
    public void showSlideObject(String target_uid, int _points, String slide_uid, String object_uid) {
        // Acts on the current slide; when no hidden object has object_uid, nothing changes and no
        // points are awarded.
        SlideObject so = currentSlide.getHiddenObject(object_uid);
        if (so == null) {
            return;
        }
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        currentSlide.addObject(so);
        currentSlide.removeHiddenObject(so);
    }

    @AnnotationInvoke
    public void hideSlideObject(String target_uid, int _points, String slide_uid, String object_uid) {
        // Mirror of showSlideObject: a visible object moves into the slide's hidden objects, and a
        // missing one leaves points unchanged.
        SlideObject so = currentSlide.getSlideObject(object_uid);
        if (so == null) {
            return;
        }
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        currentSlide.removeObject(so);
        currentSlide.addHiddenObject(so);
    }

    /**
     * Startet einen Bewegungspath
     */
    @AnnotationInvoke
    public void showObjectPath(String target_uid, int _points, String path_uid) {
        if (!targets.contains(target_uid)) {
            targets.add(target_uid);
            points += _points;
        }
        SlideObjectPath _path = currentSlide.getPath(path_uid);
        if (_path != null) {
            // A running loop path is left alone. Any other path is started, and start first stops
            // a path that is still running, so it begins again.
            if (_path.isLoop() == true && _path.isRunning() == true) {
            } else {
                _path.start(currentSlide);
            }
        }
    }

    /**
     * Beendet das Spiel/die Anwendung
     */
    @AnnotationInvoke
    public void exit(String target_uid, int _points, String path_uid) {
        // Without a listener, exit and newGame both end the JVM with status 0.
        if (sliderlistener != null) {
            sliderlistener.exit();
        } else {
            System.exit(0);
        }
    }

    /**
     * Startet das Spiel/die Anwendung neu
     */
    @AnnotationInvoke
    public void newGame(String target_uid, int _points, String path_uid) {
        if (sliderlistener != null) {
            sliderlistener.initGame();
        } else {
            System.exit(0);
        }
    }

    /************************************************************************/
    /**
     * Stop Hintergrund-Sounds
     */
    @AnnotationInvoke
    public void stopSound(String target_uid, int _points, String path_uid) {
        // Only these two named background tracks are stopped, each only if MediaManager knows it.
        if (MediaManager.hasSound("music.mp3")) {
            MediaManager.stopSound("music.mp3");
        }
        if (MediaManager.hasSound("music2.mp3")) {
            MediaManager.stopSound("music2.mp3");
        }
    }

    public String getUID() {
        return uid;
    }
}
