/*
 * Contract for a pluggable slide component: bounds and hit testing, SlideTargets, uid and name,
 * painting onto a Graphics2D, and mouse and key callbacks with coordinates and key codes.
 */
package evletec.basic;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Slider.load creates implementations by class name with Class.forName(...).newInstance(), so each
 * one needs a public no-argument constructor.
 */
public interface SlidePlugin extends Dumpable {
    
    public void setBounds(int x, int y, int width, int height);
    
    public void setPosition(int x, int y);
    
    public Rectangle getBounds();
    
    public boolean isOver(int x, int y);
    
    public void setTarget(SlideTarget target);
    
    public SlideTarget getTarget();
    
    public ArrayList<SlideTarget> getTargets();
    
    public void setName(String name);
    
    public String getName();
    
    public String getUID();
    
    public void setUID(String uid);
    
    public boolean hasUID(String id);
    
    public void paint(Graphics2D g);
    
    public void mousePressed(int x,int y,boolean metaDown);

    public void mouseReleased(int x,int y,boolean metaDown);

    public void mouseDragged(int x,int y,boolean metaDown);

    public void mouseMoved(int x,int y,boolean metaDown);
    
    public void keyPressed(int keyCode);
    public void keyReleased(int keyCode);
    
}
