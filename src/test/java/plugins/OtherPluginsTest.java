/*
 * Runs four plugins, CatcherOfTheBottle, ForAFistfullOfNickels, CRecorder and Majoram, in the
 * player on a one-slide game whose only target is a "win" slide worth 7 points. A last test runs
 * DefaultEpisode without a game at all. The tests poke the loaded plugin's private fields through
 * reflection to start it or to end it early, then check where the game moves and how many points
 * it gives. After each test, the window of the game is disposed.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.*;

import evletec.basic.SlidePlugin;
import evletec.basic.Slider;
import evletec.game.SlideGame;
import evletec.game.TestGames;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** CatcherOfTheBottle, ForAFistfullOfNickels, CRecorder and Majoram in the player */
class OtherPluginsTest {

    /**
     * Set by play(); it stays null in a test that builds no game, so close() has nothing to
     * dispose.
     */
    SlideGame game;
    Slider slider;
    SlidePlugin plugin;

    @AfterEach
    void close() {
        if (game != null) {
            javax.swing.SwingUtilities.getWindowAncestor(game).dispose();
        }
    }

    /**
     * The plugin is read back from the loaded slide rather than the instance passed in, because
     * the game is saved and loaded first.
     */
    void play(SlidePlugin plugin) throws Exception {
        game = TestGames.play(TestGames.pluginGame(plugin, "win"));
        slider = TestGames.pane(game).getSlider();
        this.plugin = slider.getCurrentSlide().getPlugin();
    }

    /**
     * getDeclaredField finds only fields declared by the plugin's own class, not those it
     * inherits.
     */
    Object get(String name) throws Exception {
        Field f = plugin.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(plugin);
    }

    void set(String name, Object value) throws Exception {
        Field f = plugin.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(plugin, value);
    }

    /**
     * A missing field, a null value or a non-Boolean value all read as false. This lets waitFor
     * keep polling instead of throwing.
     */
    boolean is(String name) {
        try {
            return (Boolean) get(name);
        } catch (Exception ex) {
            return false;
        }
    }

    @Test
    void catcherOfTheBottleIsWonAndMovesOn() throws Exception {
        play(new CatcherOfTheBottle());
        // The click at the middle of the pane starts the game.
        TestGames.click(game, 400, 240);
        assertTrue(is("isRunning"));
        plugins.basic.DefaultBunny bunny = (plugins.basic.DefaultBunny) get("bunny");
        int x = bunny.getPosX();
        game.keyPressed(KeyEvent.VK_RIGHT);
        // The bunny moves on the game thread, so the test waits for its position to grow rather
        // than checking at once.
        assertTrue(TestGames.waitFor(5, () -> bunny.getPosX() > x));
        // more than 500 points caught
        set("points", 501);
        assertTrue(TestGames.waitFor(5, () -> is("gameFinished")));
        int points = (Integer) get("points");
        TestGames.click(game, 400, 240);
        assertEquals("win", slider.getCurrentSlide().getUID());
        // The slider takes the plugin's own caught points, not a fixed value.
        assertEquals(points, slider.getPoints());
    }

    @Test
    void forAFistfullOfNickelsCallsItsTargetOnceAfterItsEnd() throws Exception {
        play(new ForAFistfullOfNickels());
        TestGames.key(game, KeyEvent.VK_SPACE);
        assertTrue(is("isRunning"));
        // the time runs out
        set("timeLimit", 0L);
        assertTrue(TestGames.waitFor(5, () -> is("gamefinished")));
        // No click is needed: the plugin calls its target on its own once the game is finished.
        assertTrue(TestGames.waitFor(10, () -> slider.getCurrentSlide().getUID().equals("win")));
        // the player goes back; the ended plugin does not call its target again
        slider.setCurrentSlide(slider.getSlide("plugin_uid"));
        // The wait gives the ended plugin time to call its target again; the test checks that it
        // stays put and that the points stay at 7.
        Thread.sleep(500);
        assertEquals("plugin_uid", slider.getCurrentSlide().getUID());
        assertEquals(7, slider.getPoints());
    }

    @Test
    void cRecorderMovesOnAfterTheFluteIsHit() throws Exception {
        play(new CRecorder());
        while (!is("stop")) {
            // The test keeps clicking at 125, 160 until the plugin sets its stop flag.
            TestGames.click(game, 100 + 25, 100 + 60);
        }
        TestGames.click(game, 300, 300);
        assertEquals("win", slider.getCurrentSlide().getUID());
    }

    @Test
    void majoramDrawsItsFieldAfterAClick() throws Exception {
        play(new Majoram());
        TestGames.click(game, 400, 240);
        // The field is built by the click: 12 · 8 = 96 cells.
        assertEquals(12 * 8, ((java.util.ArrayList<?>) get("fields")).size());
        // Painting on an offscreen image must run without throwing.
        plugin.paint(new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    void defaultEpisodesBunnyIsAnimatedByTheGameThread() throws Exception {
        plugins.basic.DefaultEpisode episode = new plugins.basic.DefaultEpisode();
        episode.init();
        episode.start();
        episode.keyPressed(KeyEvent.VK_LEFT);
        // One step of 10 after a key press gets the bunny animating.
        episode.timeElapsed(10);
        Field bunny = episode.getClass().getDeclaredField("bunny");
        bunny.setAccessible(true);
        Field animate = plugins.basic.DefaultBunny.class.getDeclaredField("animate");
        animate.setAccessible(true);
        Object b = bunny.get(episode);
        assertTrue(TestGames.waitFor(5, () -> {
            try {
                return animate.getBoolean(b);
            } catch (Exception ex) {
                return false;
            }
        }));
        // The bunny registered itself with the game thread; removing it keeps it from running past
        // the end of the test.
        evletec.basic.GameThread.removeGameThreadListener((evletec.basic.GameThreadListener) b);
    }
}
