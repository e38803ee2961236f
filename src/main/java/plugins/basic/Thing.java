/*
 * Shared contract for the game objects: drawing, movement driven by direction, vertical placement
 * and collision tests based on rectangles.
 */
package plugins.basic;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Thing{
    
    public void paint(Graphics2D g);
    
    public void stop();
    
    public void moveTo(int direction);
    
    public void move();
    
    public void setPosY(int y);
    
    public  Rectangle getBounds();
    
    public  boolean intersects(Rectangle r);
    
}
