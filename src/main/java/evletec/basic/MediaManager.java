/*
 * Static store of images, animations and mp3 paths, all keyed by file name, plus the ordered key
 * list that save writes to media.xml. load reads that list back and sorts each key by suffix: mp3
 * keys become sounds, .ani.xml keys wait until the rest are loaded, and anything else loads as an
 * image. Every image is also registered as an animation. Sounds play on their own daemon threads,
 * and playing keeps the latest Sound per key so stopSound can end it.
 */
package evletec.basic;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.imageio.ImageIO;

import javazoom.jl.player.Player;

/**
 * Bilder, Animationen und Sounds des Spiels; die Schluessel sind die Dateinamen
 */
public class MediaManager {

    static HashMap<String, Image> images = new HashMap<String, Image>();
    static HashMap<String, SlideAnimation> animations = new HashMap<String, SlideAnimation>();
    //Pfade der mp3-Dateien
    static HashMap<String, String> sounds = new HashMap<String, String>();
    static HashMap<String, Sound> playing = new HashMap<String, Sound>();
    //alle Schluessel, so wie sie in media.xml stehen
    static ArrayList<String> keys = new ArrayList<String>();

    public static Image getImage(String key) {
        return images.get(key);
    }

    public static SlideAnimation getAnimation(String key) {
        return animations.get(key);
    }

    /**
     * Laedt ein Bild, das auch als Animation mit einem Bild gilt
     */
    public static void loadImage(String path, String key) {
        try {
            Image image = ImageIO.read(new File(path));
            // ImageIO.read returns null when no reader knows the format; nothing is then
            // registered under the key.
            if (image == null) {
                System.out.println("MediaManager.loadImage -> no image: " + path);
                return;
            }
            images.put(key, image);
            // A plain picture is also stored as an animation, so getAnimation works for any image
            // key.
            animations.put(key, new SlideAnimation(key, true));
            addKey(key);
        } catch (Exception ex) {
            System.out.println("MediaManager.loadImage -> " + ex + " : " + path);
        }
    }

    /**
     * Laedt eine Animation (.ani.xml), die unter ihrem eigenen Dateinamen steht
     */
    public static void loadAnimation(String path, String name) {
        SlideAnimation animation = new SlideAnimation(name);
        animation.load(path, name);
        // Stored under the animation's own file name, which may differ from the name passed in.
        animations.put(animation.getFilename(), animation);
        addKey(animation.getFilename());
    }

    public static void loadSound(String path, String key) {
        // A missing file is neither registered nor added to keys, so the next save drops it.
        if (new File(path).exists()) {
            sounds.put(key, path);
            addKey(key);
        }
    }

    public static boolean hasSound(String key) {
        return sounds.containsKey(key);
    }

    public static void playSound(String key) {
        play(key, false);
    }

    public static void loopSound(String key) {
        //eine laufende Schleife unter dem Schluessel zuerst stoppen, sonst liesse sie sich nicht mehr stoppen
        stopSound(key);
        play(key, true);
    }

    public static void stopSound(String key) {
        // Removed first, so a second stop on the same key does nothing.
        Sound sound = playing.remove(key);
        if (sound != null) {
            sound.quit();
        }
    }

    static void play(String key, boolean loop) {
        if (sounds.containsKey(key)) {
            Sound sound = new Sound(sounds.get(key), loop);
            // Only the latest Sound per key is held; a Sound started earlier under the same key is
            // no longer reachable from here.
            playing.put(key, sound);
            sound.start();
        }
    }

    static void addKey(String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    public static ArrayList<String> getAllKeys() {
        // Returns the list itself, not a copy; load replaces it with a new list, so a list fetched
        // earlier goes stale.
        return keys;
    }

    /**
     * Schreibt die Liste aller Schluessel nach dir/name/media.xml
     */
    public static void save(String dir, String name) {
        Properties p = new Properties();
        // Two keys give keys_size=2, key_0 and key_1, in the order of the list.
        p.setProperty("keys_size", "" + keys.size());
        for (int i = 0; i < keys.size(); i++) {
            p.setProperty("key_" + i, keys.get(i));
        }
        try {
            new File(dir + "/" + name).mkdirs();
            try (FileOutputStream out = new FileOutputStream(dir + "/" + name + "/media.xml")) {
                p.storeToXML(out, "", "ISO-8859-1");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Liest die Schluessel aus dir/name/media.xml und laedt Sounds, Bilder und danach die Animationen
     */
    public static void load(String dir, String name) {
        String path = dir + "/" + name;
        Properties p = new Properties();
        try {
            p.loadFromXML(new FileInputStream(path + "/media.xml"));
        } catch (Exception ex) {
            // If media.xml cannot be read, the earlier keys and media stay as they were.
            System.out.println("MediaManager.load -> " + ex);
            return;
        }
        // Only the key list is reset; images, animations and sounds from an earlier load stay in
        // their maps.
        keys = new ArrayList<String>();
        ArrayList<String> animationKeys = new ArrayList<String>();
        // A file without keys_size makes parseInt throw NumberFormatException out of load.
        int size = Integer.parseInt(p.getProperty("keys_size"));
        for (int i = 0; i < size; i++) {
            String key = p.getProperty("key_" + i);
            if (key.endsWith(".mp3")) {
                loadSound(path + "/sounds/" + key, key);
            } else if (key.endsWith(".ani.xml")) {
                animationKeys.add(key);
            } else {
                loadImage(path + "/images/" + key, key);
            }
        }
        // Animations load only after every sound and image on the list.
        for (String key : animationKeys) {
            loadAnimation(path + "/images/" + key, key);
        }
    }

    /**
     * Spielt eine mp3-Datei mit JLayer in einem eigenen Thread, auf Wunsch immer wieder
     */
    static class Sound extends Thread {

        String path;
        boolean loop;
        //stopSound kommt aus einem anderen Thread
        volatile boolean stopped = false;
        /**
         * Volatile so that quit, called from another thread, sees the Player that run created.
         */
        volatile Player player;

        Sound(String path, boolean loop) {
            this.path = path;
            this.loop = loop;
            setDaemon(true);
        }

        public void run() {
            // The body runs at least once. Each round reopens the file, and looping ends once
            // stopped is set.
            do {
                try (FileInputStream in = new FileInputStream(path)) {
                    player = new Player(new BufferedInputStream(in));
                    //vor dem ersten Abspielen gestoppt: quit hat noch keinen Player gesehen
                    if (stopped) {
                        return;
                    }
                    // Blocks until the file ends or close is called from quit.
                    player.play();
                } catch (Exception ex) {
                    System.out.println("MediaManager.Sound -> " + ex + " : " + path);
                    return;
                }
            } while (loop && !stopped);
        }

        void quit() {
            // The flag is set before closing, so the loop condition cannot start another round
            // after close ends play.
            stopped = true;
            if (player != null) {
                player.close();
            }
        }
    }
}
