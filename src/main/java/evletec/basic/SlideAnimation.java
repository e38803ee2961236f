/*
 * Plays a sprite as a list of image keys resolved through MediaManager. While running it is
 * registered with GameThread, and each timeElapsed call adds to currentTime; paint moves to the
 * next frame once that total nears the frame time and then draws the current image. start, stop
 * and setRunner handle registration, while save and load keep the frame list and timing in an XML
 * properties file.
 */
package evletec.basic;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class SlideAnimation implements GameThreadListener {

    ArrayList<String> image_keys = new ArrayList<String>();
    String glow_image_key;
    String shadow_image_key;
    //Zeit in der ein Bild angezeigt werden soll
    int frequenceTime = -1;
    //läuft der Thread?
    boolean runner = false;
    //index für das Bild im image_keys-array
    int index = 0;
    //Name der Spriteanimation (keine Endung)
    String filename = "sprite";
    //Zeit die seit dem letzten Bildwechsel vergangen ist
    private long currentTime = 0;

    /**
     * Starts with frequenceTime -1, so start does nothing until a positive frame time is set.
     */
    public SlideAnimation() {
        filename = "sprite";
    }

    public SlideAnimation(String filename) {
        this.filename = filename;
    }

    //Bild direkt anlegen
    public SlideAnimation(String filename, boolean addImage) {
        this.filename = filename;
        if (addImage) {
            addImage(filename);
        }
    }

    /**
     * Frames advance only on paint, at most one per call. currentTime then resets to 0, so time
     * beyond the threshold is dropped; with frequenceTime 100 and currentTime 96, the frame
     * advances because 96+5 >= 100.
     */
    public void paint(Graphics2D g, int posX, int posY) {
        if (image_keys.size() > 0) {
            if (runner) {
                if (currentTime + 5 >= frequenceTime) {
                    index += 1;
                    currentTime = 0;
                }
                //wenn über das Array hinausgegriffen wird, fange vorne an

                if (index >= image_keys.size()) {
                    index = 0;
                }
            }
            // Drawing is skipped when MediaManager has no image for the key, leaving that area
            // unpainted.
            if (MediaManager.getImage(image_keys.get(index)) != null) {
                g.drawImage(MediaManager.getImage(image_keys.get(index)), posX, posY, null);
            }
        }

    }

    public int getSize() {
        return image_keys.size();
    }

    /**
     * Requires a non-empty list, since index is used directly as a position in image_keys.
     */
    public String getImageKey() {
        return image_keys.get(index);
    }

    /**
     * Keys unknown to MediaManager are dropped without notice, so getSize can be smaller than the
     * number of calls.
     */
    public void addImage(String key) {
        if (MediaManager.getImage(key) != null) {
            image_keys.add(key);
        }
    }

    public void addImageKeyAt(String key, int i) {
        if (MediaManager.getImage(key) != null) {
            image_keys.add(i, key);
        }
    }

    /**
     * Removes an entry only if the key at position i equals key, so a stale position does nothing.
     */
    public void removeImageKeyAt(String key, int i) {
        if (key.equals(image_keys.get(i))) {
            image_keys.remove(i);
        }
    }

    public String getGlow_image_key() {
        return glow_image_key;
    }

    public void setGlow_image_key(String glow_image_key) {
        this.glow_image_key = glow_image_key;
    }

    public String getShadow_image_key() {
        return shadow_image_key;
    }

    public void setShadow_image_key(String shadow_image_key) {
        this.shadow_image_key = shadow_image_key;
    }

    /**
     * Accumulates elapsed time while running; once runner is cleared, the next tick removes this
     * listener.
     */
    public void timeElapsed(long t) {
        if (runner) {
            currentTime += t;
        } else {
            GameThread.removeGameThreadListener(this);
        }
    }

    public void setFrequenceTime(int frequenceTime) {
        this.frequenceTime = frequenceTime;
    }

    public int getFrequenceTime() {
        return frequenceTime;
    }

    public boolean isRunning() {
        return runner;
    }

    /**
     * Resets the accumulated time so the first frame gets a full period.
     */
    public void start() {
        if (frequenceTime > 0) {
            runner = true;
            currentTime = 0;
            GameThread.addGameThreadListener(this, frequenceTime);
        }
    }

    /**
     * Rewinds to the first frame as well as deregistering.
     */
    public void stop() {
        runner = false;
        GameThread.removeGameThreadListener(this);
        index = 0;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public ArrayList<String> getImage_keys() {
        return image_keys;
    }

    /**
     * Resets index so it stays inside the new list.
     */
    public void setImage_keys(ArrayList<String> _image_keys) {
        image_keys = _image_keys;
        index = 0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Registration follows the flag: true registers only when the frame time is positive, and
     * anything else deregisters.
     */
    public void setRunner(boolean runner) {
        this.runner = runner;
        if (runner && frequenceTime > 0) {
            GameThread.addGameThreadListener(this, frequenceTime);
        } else {
            GameThread.removeGameThreadListener(this);
        }
    }

    /**
     * Reads filepath from the class path. image_keys_size, filename, frequenceTime and runner must
     * be present, or the parse fails, the error is printed, and some fields stay replaced. The
     * start call at the end sets runner true whenever frequenceTime is positive, whatever value
     * was saved.
     */
    public void load(String filepath, String filename) {
        Properties p = new Properties();
        try {
            p.loadFromXML(this.getClass().getClassLoader().getResourceAsStream(filepath));
            image_keys = new ArrayList<String>();
            index = 0;
            int image_keys_size = new Integer(p.getProperty("image_keys_size"));
            this.filename = p.getProperty("filename");
            frequenceTime = new Integer(p.getProperty("frequenceTime"));
            if (p.containsKey("glow_image_key")) {
                glow_image_key = p.getProperty("glow_image_key");
            }
            if (p.containsKey("shadow_image_key")) {
                shadow_image_key = p.getProperty("shadow_image_key");
            }
            runner = new Boolean(p.getProperty("runner"));
            for (int i = 0; i < image_keys_size; i++) {
                image_keys.add(p.getProperty("image_" + i));
            }
            //Animation nach dem Laden starten
            start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes to filepath on the file system and stores the filename argument as the name. Glow and
     * shadow keys are written only when not blank, which matches the optional reads in load.
     */
    public void save(String filepath, String filename) {
        Properties p = new Properties();

        p.setProperty("image_keys_size", "" + image_keys.size());
        p.setProperty("filename", filename);
        p.setProperty("frequenceTime", "" + frequenceTime);
        p.setProperty("runner", "" + runner);
        for (int i = 0; i < image_keys.size(); i++) {
            p.setProperty("image_" + i, image_keys.get(i));
        }

        if (glow_image_key != null && !glow_image_key.trim().equals("")) {
            p.setProperty("glow_image_key", glow_image_key);
        }
        if (shadow_image_key != null && !shadow_image_key.trim().equals("")) {
            p.setProperty("shadow_image_key", shadow_image_key);
        }
        
        try {
            System.out.println("SlideAnimation.save -> " + filepath );
            try (FileOutputStream out = new FileOutputStream( new File(filepath))) { p.storeToXML(out, "", "ISO-8859-1"); }
        } catch (Exception ex) {
            System.out.println(ex + " @ SlideAnimaton.save ->" + filepath + "," + filename );
        }
    }
}
