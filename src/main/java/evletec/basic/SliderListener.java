/*
 * Host callbacks that Slider uses to exit, restart a game and display slides.
 */
package evletec.basic;

public interface SliderListener{
    
    public void exit();
    public void saveGame();
    public void initGame();
    public void setCurrentSlide(Slide slide,boolean repaintAll);
    public void setCurrentSlide(Slide slide);
}
