/*
 * Abstract base for game episodes that are both Swing components and slide plugins, requiring
 * setup, timed updates, start and stop, fixed bounds and a name.
 */
package plugins.basic;

import evletec.basic.SlidePlugin;

import java.awt.Rectangle;

import javax.swing.JComponent;

public abstract class Episode extends JComponent implements SlidePlugin{

    public abstract void init() ;
    
    public abstract void timeElapsed(long t);
      
    public abstract void stop();
    
    public abstract void start();

    public abstract Rectangle getBounds();
   
    public abstract String toString();
    
}
