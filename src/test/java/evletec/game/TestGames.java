package evletec.game;

import evletec.basic.DialogUtil;
import evletec.basic.Slide;
import evletec.basic.SlideAction;
import evletec.basic.SlideAnswer;
import evletec.basic.SlideObject;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Games for the player's tests, saved as the editor saves them; and helpers to reach into the running player
 */
public class TestGames {

    /** the dialogs of the last game made (a new DialogUtil starts them empty) */
    static DialogUtil dialogs;

    /** a new folder in the build folder, relative to the run folder (DialogUtil reads through the class path) */
    public static String tempDir() throws Exception {
        Files.createDirectories(Paths.get("target"));
        // An absolute path is made relative to the working folder, for example
        // <work>/target/game123 becomes target/game123.
        return Paths.get("").toAbsolutePath().relativize(Files.createTempDirectory(Paths.get("target").toAbsolutePath(), "game")).toString();
    }

    /** a start slide with a question, an answer to the room (5 points) and a key to pick up and drop; the room */
    public static Slider adventure() {
        // A new DialogUtil starts the dialog list empty. It has to come before any addDialog,
        // whose entries are saved with this game.
        dialogs = new DialogUtil("de");
        Slider slider = new Slider("Test Game", "a test");
        Slide start = new Slide("start_uid");
        // addDialog returns the key the slide stores in place of the text.
        start.setTitle(DialogUtil.addDialog("", "Start slide"));
        start.setQuestion(DialogUtil.addDialog("", "Where to?"));
        Slide room = new Slide("room_uid");
        room.setTitle(DialogUtil.addDialog("", "The room"));
        slider.addSlide(start);
        slider.addSlide(room);
        SlideAnswer answer = new SlideAnswer("answer_uid");
        answer.setAnswer(DialogUtil.addDialog("", "Into the room"));
        // Values are the target's UID, its points (5) and the UID of the slide it leads to.
        answer.setSlideTarget(new SlideTarget("go_uid", "room_uid", "updateSlide", new Object[]{"go_uid", 5, "room_uid"}));
        start.addAnswer(answer);
        // The key is 40 by 40 at 300, 200, so the tests click its middle at 320, 220.
        SlideObject key = new SlideObject("key_uid", 300, 200, 40, 40);
        key.setName(DialogUtil.addDialog("", "Key"));
        // Picking up gives 2 points; dropping gives 0.
        key.addAction(new SlideAction("a1", new SlideTarget("pick_uid", "start_uid", "pickUp", new Object[]{"pick_uid", 2}), "pick up"));
        key.addAction(new SlideAction("a2", new SlideTarget("drop_uid", "start_uid", "drop", new Object[]{"drop_uid", 0}), "drop"));
        start.addObject(key);
        return slider;
    }

    /** saves the game with its dialogs in dir/TITLE as the editor's export does; returns that folder */
    public static String save(Slider slider, String dir) {
        // The folder name is the title with spaces turned into underscores: "Test Game" becomes
        // "Test_Game". play() and the tests load by the same name.
        String path = dir + "/" + slider.getTitle().replace(" ", "_");
        slider.save(path);
        // The dialogs come from the static field, so save() must follow the adventure() or
        // pluginGame() call that built this slider.
        dialogs.save(path);
        return path;
    }

    /** a game with the plugin on its first slide; its targets lead to slides of the given names ("win" 7 points, others 3) */
    public static Slider pluginGame(SlidePlugin plugin, String... targets) {
        dialogs = new DialogUtil("de");
        Slider slider = new Slider("Plugin Game", "a test");
        Slide slide = new Slide("plugin_uid");
        slide.setTitle(DialogUtil.addDialog("", "Plugin"));
        slider.addSlide(slide);
        // The plugin gets a new UID before it goes on the slide.
        plugin.setUID(Slider.getUid());
        slide.setPlugin(plugin);
        for (String name : targets) {
            Slide target = new Slide(name);
            target.setTitle(DialogUtil.addDialog("", name));
            slider.addSlide(target);
            // "win" is worth 7 points and every other name 3, so the tests can tell which target
            // paid.
            int points = name.equals("win") ? 7 : 3;
            plugin.setTarget(new SlideTarget(name + "_target", name, "updateSlide", new Object[]{name + "_target", points, name}));
        }
        return slider;
    }

    /** the player with the game saved in a new temporary folder and loaded as the program loads it */
    public static SlideGame play(Slider slider) throws Exception {
        String path = save(slider, tempDir() + "/games");
        SlideGame game = new SlideGame(true);
        game.load(path, slider.getTitle().replace(" ", "_"));
        return game;
    }

    public static SlideGamePane pane(SlideGame game) throws Exception {
        // slidepane is private, so it is reached by reflection under that exact name.
        Field f = SlideGame.class.getDeclaredField("slidepane");
        f.setAccessible(true);
        return (SlideGamePane) f.get(game);
    }

    /** a click on the game at x, y, as the mouse gives it */
    public static void click(SlideGame game, int x, int y) throws Exception {
        // invokeAndWait returns only after both events are handled on the event thread. Press and
        // release fall at the same point with button 1.
        SwingUtilities.invokeAndWait(() -> {
            game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** a key pressed and released on the game */
    public static void key(SlideGame game, int keyCode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
            game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** waits until the condition holds, at most the given seconds */
    public static boolean waitFor(int seconds, BooleanSupplier condition) throws Exception {
        // The condition is polled every 50 ms, 20 times a second, so waitFor(5, …) tries up to 100
        // times.
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The final check catches a condition that turned true during the last sleep.
        return condition.getAsBoolean();
    }

    /** removes ./games of the (temporary) working folder */
    public static void deleteGames() throws Exception {
        delete("games");
    }

    /** removes a folder of the (temporary) working folder, as an earlier run of the tests left it */
    public static void delete(String folder) throws Exception {
        if (new File(folder).exists()) {
            // Reverse order deletes children before their folders, so each folder is empty when it
            // is removed. Failed deletes are ignored.
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(Paths.get(folder))) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** the player's window */
    public static JFrame frame() {
        return SlideGame.jf;
    }

    /** runs a job that shows a modal dialog in a thread of its own, as a click on the menu would */
    public static Thread inThread(Runnable job) {
        Thread t = new Thread(job);
        // A daemon thread left blocked in a dialog does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** the component of the given class in the newest dialog that shows, once it shows */
    public static <T> T showing(Class<T> type) throws Exception {
        // The search polls up to 100 times at 50 ms, which is 5 seconds, before failing.
        for (int i = 0; i < 100; i++) {
            T found = null;
            for (Window w : Window.getWindows()) {
                T in = w instanceof Dialog && w.isShowing() ? find(w, type) : null;
                found = in != null ? in : found;
            }
            if (found != null) {
                // the show of its dialog, which posts the shown event that resets an option pane's value, is over
                synchronized (((Component) found).getTreeLock()) {
                    return found;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    /** a click on the option of the option dialog that shows, until the job behind it ends (the pane resets its value once shown) */
    public static void answer(Thread job, String option) throws Exception {
        JOptionPane pane = showing(JOptionPane.class);
        // The option is set again and again, up to 50 times with 200 ms joins, because the pane
        // resets its value once it is shown.
        for (int i = 0; i < 50 && job.isAlive(); i++) {
            SwingUtilities.invokeAndWait(() -> pane.setValue(option));
            job.join(200);
        }
    }

    /** runs a job that shows a modal dialog in a thread of its own until done() holds, then dismisses its option dialog and closes the dialogs */
    public static void whileDialogsShow(Runnable job, BooleanSupplier done) throws Exception {
        Thread t = inThread(job);
        // The wait lasts up to 200 times 50 ms, which is 10 seconds, for done() to hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (t.isAlive()) {
            answer(t, "dismiss");
        }
        // Every dialog is disposed, including any that other code left open.
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog) {
                w.dispose();
            }
        }
    }

    /** the first component below c of the given class, or null */
    public static <T> T find(Component c, Class<T> type) {
        // The search is depth-first and checks c itself before its children.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
