package evletec.basic;

import java.util.ArrayList;

/**
 * A SliderListener for tests: records the slides it is sent to
 */
public class RecordingListener implements SliderListener {

    /**
     * Every slide sent, in order, through either setCurrentSlide.
     */
    public ArrayList<Slide> slides = new ArrayList<Slide>();

    public void exit() {
    }

    public void saveGame() {
    }

    public void initGame() {
    }

    public void setCurrentSlide(Slide slide, boolean repaintAll) {
        slides.add(slide);
    }

    public void setCurrentSlide(Slide slide) {
        slides.add(slide);
    }
}
