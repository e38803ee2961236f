/*
 * Moves a SlideObject of a slide horizontally, from its current x toward gotoX, by stepwidth
 * pixels per GameThread tick, while its y stays fixed. start looks up the object by
 * slideObject_ref, records its position, swaps its image for the path's image_ref and registers
 * this listener with GameThread. stop deregisters, restores the saved image and clears the
 * backwards flag. timeElapsed does the stepping and, from loop and reverse, decides whether to
 * turn back, keep going or stop.
 */
package evletec.basic;

import java.awt.Point;

/**
 * beschreibt den Pfad eines SlideObjects
 */
public class SlideObjectPath implements Dumpable, GameThreadListener {
    
    public String uid = "";
    /**
     * Name des Objects
     */
    public String name = "SlideObjectPath";
    String image_ref = "";
    String old_image_ref = "";
    /**
     * Until start runs, this is a fresh default SlideObject, so getPosition reports -10000,-10000.
     */
    SlideObject slideObject = new SlideObject();
    String slideObject_ref = "";
    int gotoX = 0;
    int gotoY = 0;
    int posX=0,posY=0;
    int currentX = 0, currentY = 0;
    int stepwidth = 0;
    boolean reverse = false;
    boolean loop = false;
    boolean isRunning = false;
    boolean backwards = false;
    
    /**
     * Konstruktor
     */
    public SlideObjectPath() {
    }
    
    public SlideObjectPath(String uid){
        this.uid = uid;
    }
    
    public String getUID(){
        return uid;
    }
    
    public Object load(Slider slider,String path,String filename){
        System.out.println("load dump ::: " + path + " : " + filename);
        return DumpUtil.load(slider,path,filename);
    }

    public void save(String path){
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }
    
    /**
     * Position im Path
     */
    public void setPosition(int posX, int posY){
        // start overwrites posX and currentX from the object, so values set here only matter until
        // the next start.
        this.posX = posX;
        this.posY = posY;
        this.currentX = posX;
        this.currentY = posY;
    }
    
    public String toString(){
        return uid + "_" + name;
    }
    
    public boolean hasUID(String id){
        return uid.equals(id);
    }
    
    /**
     * Animations Gif
     */
    public String getImage_ref() {
        return image_ref;
    }
    
    /**
     * Animations Gif
     */
    public void setImage_ref(String image_ref) {
        this.image_ref = image_ref;
    }
    
    /**
     * Laeuft der Pfad in einer Endlosschleife?
     */
    public boolean isLoop() {
        return loop;
    }
    
    /**
     * Laeuft der Pfad in einer Endlosschleife?
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }
    
    /**
     * Der Name des Pfads
     */
    public String getName() {
        return name;
    }
    
    /**
     * Der Name wird auf name gesetzt
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Wenn true wird der Pfad am Ende noch einmal
     * in umgekehrter Reihenfolge abgelaufen
     */
    public boolean isReverse() {
        return reverse;
    }
    
    /**
     * Wenn true wird der Pfad am Ende noch einmal
     * in umgekehrter Reihenfolge abgelaufen
     */
    public void setReverse(boolean revert) {
        this.reverse = revert;
    }
    
    public void setGoto(int gotoX, int gotoY){
        this.gotoY = gotoY;
        this.gotoX = gotoX;
    }
    
    public Point getPosition(){
        return slideObject.getBounds().getLocation();
    }
    
    public SlideObject getSlideObject(){
        return slideObject;
    }
    
    public void setSlideObject_ref(String slideObject_ref){
        this.slideObject_ref = slideObject_ref;
    }
    
    

    public void timeElapsed(long t) {
        if (isRunning){
            // The direction comes from where gotoX lies relative to the start x, flipped by
            // backwards. When gotoX equals posX, no branch moves the object.
            if (gotoX > posX && backwards == false){
                currentX += stepwidth;
            } else if (gotoX < posX && backwards == false){
                currentX -= stepwidth;
            } else if (gotoX > posX && backwards == true){
                currentX -= stepwidth;
            }else if (gotoX < posX && backwards == true){
                currentX += stepwidth;
            }
            // Arrival counts when currentX lies strictly within stepwidth of gotoX, so the object
            // can stop short. For example, start 0, gotoX 45 and stepwidth 10 stops at 40, because
            // 35 < 40 < 55. With stepwidth 0 neither range check can be true, so the path runs
            // until it is stopped from outside.
            if (currentX < gotoX + stepwidth && currentX > gotoX - stepwidth){
                // Without loop or reverse, the path ends at the goal; with either flag set, it
                // turns back toward the start.
                if (loop == false && reverse == false){
                    stop();
                } else {
                    backwards = true;
                }
            }else if (currentX < posX + stepwidth && currentX > posX - stepwidth && backwards == true){
                if (loop == true && reverse == false){
                    backwards = false;
                } else {
                    stop();
                }
            }
            slideObject.setPosition(currentX,posY);
        }
    }

    /**
     * Interval handed to GameThread when start registers this listener.
     */
    public int getFrequenceTime() {
        return 100;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Schrittweite pro Takt in Pixeln
     */
    public int getStepwidth() {
        return stepwidth;
    }

    public void setStepwidth(int stepwidth) {
        this.stepwidth = stepwidth;
    }    

    public void start(Slide slide){
        // a path started again while it runs begins anew from the object's own image
        if (isRunning) stop();
        // The slide must contain an object with slideObject_ref. That object's current image is
        // saved so stop can put it back after the path's image_ref has been shown.
        slideObject = slide.getSlideObject(slideObject_ref);
        old_image_ref = slideObject.getImage_ref();
        slideObject.setImage_ref(image_ref);
        isRunning = true;
        backwards = false;
        posX = slideObject.getPosX();
        posY = slideObject.getPosY();
        currentX = posX;
        currentY = posY;
        GameThread.addGameThreadListener(this, getFrequenceTime());
    }

    public void stop(){
        isRunning = false;
        GameThread.removeGameThreadListener(this);
        slideObject.setImage_ref(old_image_ref);
        backwards = false;
    }
}
