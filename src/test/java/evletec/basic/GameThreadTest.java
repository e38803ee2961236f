/*
 * Tests the static game timer. Listeners registered with a period receive the elapsed time, may
 * unregister themselves from inside their own callback, and a listener that throws must not stop
 * the others from being called. The last test schedules a time target through a slider and counts
 * the slides that the recording listener receives. The timer is shared by every test, so each
 * Listener here removes itself once it has reached its quota of calls.
 */
package evletec.basic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class GameThreadTest {

    /** records each call; removes itself after `calls` calls, or throws when `fail` is set */
    static class Listener implements GameThreadListener {
        /**
         * Elapsed times in the order they arrive; the test thread reads them only after the latch
         * has opened.
         */
        ArrayList<Long> times = new ArrayList<Long>();
        CountDownLatch latch;
        int calls;
        boolean fail;

        Listener(int calls, boolean fail) {
            this.calls = calls;
            this.fail = fail;
            // One count per expected call, so await returns as soon as the quota is reached.
            latch = new CountDownLatch(calls);
        }

        public void timeElapsed(long t) {
            times.add(t);
            latch.countDown();
            // Unregisters from inside the callback; the first test checks that no further calls
            // arrive after this.
            if (times.size() >= calls) {
                GameThread.removeGameThreadListener(this);
            }
            // Throws only after unregistering, so a failing listener with a quota of 1 is called
            // exactly once.
            if (fail) {
                throw new IllegalStateException("listener fails");
            }
        }

        public int getFrequenceTime() {
            return 0;
        }

        public boolean isRunning() {
            return true;
        }
    }

    @Test
    void listenerIsCalledAfterItsFrequencyUntilItRemovesItself() throws Exception {
        Listener listener = new Listener(3, false);
        long start = System.currentTimeMillis();
        GameThread.addGameThreadListener(listener, 100);
        assertTrue(listener.latch.await(5, TimeUnit.SECONDS));
        // the first count may hold the part of a tick before the add
        assertTrue(System.currentTimeMillis() - start >= 290);
        for (long t : listener.times) {
            assertTrue(t >= 100);
        }
        // Waits three more periods; a fourth entry would mean that removal did not stop the calls.
        Thread.sleep(300);
        assertEquals(3, listener.times.size());
    }

    @Test
    void failingListenerDoesNotStopTheOthers() throws Exception {
        Listener failing = new Listener(1, true);
        Listener other = new Listener(3, false);
        // The failing listener is due every 10 ms and throws on its first call; the other listener
        // still has to reach three calls at 30 ms.
        GameThread.addGameThreadListener(failing, 10);
        GameThread.addGameThreadListener(other, 30);
        assertTrue(other.latch.await(5, TimeUnit.SECONDS));
        assertEquals(1, failing.times.size());
    }

    @Test
    void targetCallerCallsItsTargetOnce() throws Exception {
        Slider slider = DumpUtilTest.buildGame();
        slider.setCurrentSlide(slider.getSlide("start_uid"));
        RecordingListener listener = new RecordingListener();
        slider.setSliderListener(listener);
        SlideTarget target = new SlideTarget("t_uid", "end_uid", "updateSlide", new Object[]{"t_uid", 1, "end_uid"});
        target.setSlider(slider);
        slider.getSlide("start_uid").addTimeTarget(target);
        // The call is due 50 ms ahead; sleeping 400 ms spans many periods, so a single recorded
        // slide shows that the target ran only once.
        slider.callTimeTarget("call_uid", 0, "t_uid", 50);
        Thread.sleep(400);
        assertEquals(1, listener.slides.size());
        assertSame(slider.getSlide("end_uid"), listener.slides.get(0));
    }
}
