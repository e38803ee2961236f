/*
 * Saves a game built the way the editor builds it, loads it back, and checks that titles, values,
 * shared references and the link to the Slider survive; it also checks that a missing file gives
 * null.
 */
package evletec.basic;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DumpUtilTest {

    @TempDir
    Path dir;

    /** a game as the editor builds it: two slides, an answer, an object with an action, a hidden object, a path */
    static Slider buildGame() {
        Slider slider = new Slider("Dump Game", "a test");
        Slide start = new Slide("start_uid");
        start.setTitle("start");
        Slide end = new Slide("end_uid");
        end.setTitle("end");
        slider.addSlide(start);
        slider.addSlide(end);
        SlideAnswer answer = new SlideAnswer("answer_uid");
        answer.setAnswer("go");
        // Mixes String and Integer values, compared element by element after loading.
        answer.setSlideTarget(new SlideTarget("target_uid", "end_uid", "updateSlide", new Object[]{"target_uid", 5, "end_uid"}));
        start.addAnswer(answer);
        SlideObject key = new SlideObject("key_uid", 10, 20, 30, 40);
        // The key sits inside its own target's values, a cycle that assertSame checks after
        // loading.
        key.addAction(new SlideAction("action_uid", new SlideTarget("pick_uid", "key_uid", "pickUp", new Object[]{"pick_uid", 3, key}), "pick up"));
        start.addObject(key);
        start.addHiddenObject(new SlideObject("door_uid", 50, 50, 10, 10));
        SlideObjectPath path = new SlideObjectPath("path_uid");
        path.setSlideObject_ref("key_uid");
        path.setGoto(100, 20);
        path.setStepwidth(10);
        start.addPath(path);
        // Fields of type SliderListener are never written, so this listener is not in the XML.
        slider.setSliderListener(new RecordingListener());
        return slider;
    }

    @Test
    void savedGameLoadsWithItsSlidesValuesAndSlider() {
        buildGame().save(dir.toString());
        Slider loaded = (Slider) new Slider().load(new Slider(), dir.toString(), "Dump_Game");

        assertEquals("Dump Game", loaded.getTitle());
        assertEquals(2, loaded.getSize());
        Slide start = loaded.getSlide("start_uid");
        assertEquals("start", start.getTitle());
        SlideAnswer answer = start.getAnswers().get(0);
        assertEquals("go", answer.getAnswer());
        assertArrayEquals(new Object[]{"target_uid", 5, "end_uid"}, answer.getSlideTarget().getValues());
        SlideObject key = start.getSlideObject("key_uid");
        assertSame(key, key.getTarget("pick up").getValues()[2]);
        assertEquals(new java.awt.Rectangle(10, 20, 30, 40), key.getBounds());
        assertNotNull(start.getHiddenObject("door_uid"));
        assertNotNull(start.getPath("path_uid"));

        // the listener is not saved; the targets call the loaded Slider
        RecordingListener listener = new RecordingListener();
        loaded.setSliderListener(listener);
        loaded.setCurrentSlide(start);
        // The target calls the loaded Slider, which setSlider put into the Slider-typed fields,
        // and the fresh listener records the slide it switches to.
        assertTrue(answer.getSlideTarget().callMethod());
        assertSame(loaded.getSlide("end_uid"), listener.slides.get(0));
        assertEquals(5, loaded.getPoints());
    }

    @Test
    void missingFileGivesNull() {
        // Calls DumpUtil.load directly on a name with no file in the directory.
        assertNull(DumpUtil.load(new Slider(), dir.toString(), "nothing"));
    }
}
