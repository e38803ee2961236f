/*
 * Exercises Slider's target methods on a game that has been saved and loaded, so the targets and
 * objects checked here must survive that round trip. Each test starts from a fresh load, with the
 * start slide current and a recording listener set, and checks points, bag contents, slide and
 * hidden objects, or object paths after one or two calls.
 */
package evletec.basic;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Slider's target methods on a saved and loaded game */
class SliderTargetsTest {

    @TempDir
    Path dir;

    Slider slider;
    Slide start;

    @BeforeEach
    void load() {
        // The built game is written into the JUnit temporary folder and read back under its name,
        // so every test works on the loaded copy rather than the built one.
        DumpUtilTest.buildGame().save(dir.toString());
        slider = (Slider) new Slider().load(new Slider(), dir.toString(), "Dump_Game");
        start = slider.getSlide("start_uid");
        slider.setCurrentSlide(start);
        slider.setSliderListener(new RecordingListener());
    }

    @Test
    void pointsAreAddedOncePerTarget() {
        // The repeated target id "a" counts once, so only a and b score: 5 + 2 = 7.
        slider.updateSlide("a", 5, "end_uid");
        slider.updateSlide("a", 5, "end_uid");
        slider.updateSlide("b", 2, "end_uid");
        assertEquals(7, slider.getPoints());
    }

    @Test
    void pickUpAndDropMoveTheObjectBetweenSlideAndBag() {
        SlideObject key = start.getSlideObject("key_uid");
        assertTrue(key.getTarget("pick up").callMethod());
        assertNull(start.getSlideObject("key_uid"));
        assertSame(key, slider.getBag().get(0));
        // Dropping puts the object back on the current slide; because drop adds 0 points, the 3
        // expected below come from the pick up target.
        slider.drop("drop_uid", 0, key);
        assertSame(key, start.getSlideObject("key_uid"));
        assertTrue(slider.getBag().isEmpty());
        assertEquals(3, slider.getPoints());
    }

    @Test
    void combineWithShowsTheHiddenObject() {
        slider.getBag().add(new SlideObject("hammer_uid"));
        // The test expects hammer (flag true) to leave the bag and key (flag false) to stay on the
        // slide, while the hidden door becomes visible and 4 points are added.
        slider.combineWith("c_uid", 4, "hammer_uid", true, "key_uid", false, "door_uid");
        assertNotNull(start.getSlideObject("door_uid"));
        assertNull(start.getHiddenObject("door_uid"));
        assertTrue(slider.getBag().isEmpty());
        assertNotNull(start.getSlideObject("key_uid"));
        assertEquals(4, slider.getPoints());
    }

    @Test
    void showObjectPathMovesTheObject() throws Exception {
        slider.showObjectPath("p_uid", 0, "path_uid");
        SlideObjectPath path = start.getPath("path_uid");
        assertTrue(path.isRunning());
        // 450 ms gives the running path time to move the key beyond x 10.
        Thread.sleep(450);
        assertTrue(start.getSlideObject("key_uid").getPosX() > 10);
        path.stop();
    }

    @Test
    void pathStartedAgainWhileItRunsGivesTheObjectItsImageBack() {
        SlideObject key = start.getSlideObject("key_uid");
        key.setImage_ref("key.png");
        start.getPath("path_uid").setImage_ref("walk.ani.xml");
        // Starting a path again while it runs must not store the path's animation as the object's
        // own image; stopping it gives back key.png.
        slider.showObjectPath("p_uid", 0, "path_uid");
        slider.showObjectPath("p_uid", 0, "path_uid");
        assertEquals("walk.ani.xml", key.getImage_ref());
        start.getPath("path_uid").stop();
        assertEquals("key.png", key.getImage_ref());
    }
}
