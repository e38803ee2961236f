package evletec.game;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

/**
 * GameMenuItem for a GamePopupMenu
 */
class GameMenuItem {
    
    /**
     * command string
     */
    String command = "";
    
    /**
     * actionlistener
     */
    ActionListener al;
    
    /**
     * mousecursor is over this menuitem
     */
    private boolean over = false;
    
    /**
     * position (x and y) of the menuitem
     */
    private int posX, posY;
    
    /**
     * width of the command string and the height of the menuitem
     */
    private int width, height = 17;

    /**
     * creates a menuitem with the given command
     */
    public GameMenuItem(String command)
    {
        this.command = command;
    }
    
    /**
     * returns the command string
     */
    public String getCommand()
    {
        return command;
    }
    
    /**
     * sets the command string
     */
    public void setCommand(String command)
    {
        this.command = command;
    }
    
    /**
     * adds an actionlistener
     */
    public void addActionListener(ActionListener listener)
    {
        // Only one listener is kept; a second call replaces the first. isClicked needs one to have
        // been set.
        al = listener;
    }
    
    /**
     * checks if an mousecursor is over the menuitem
     * @param x x position of the mouse cursor
     * @param y y position of the mouse cursor
     */
    public boolean isOver(int x, int y)
    {
        // Also stores the result in over, which the next paint uses to choose the highlight.
        // Before the first paint width is 0, so only x == posX can hit.
        over = (x >= posX) && (x <= posX + width) && (y <= posY) &&  (y >= posY - height);
        return over;
    }

    /**
     * draws the menuitem
     * @param g given graphics
     * @param x x position to draw
     * @param y y position to draw
     */
    public void paint(Graphics2D g, int x, int y)
    {
        // Painting also moves the hit area to the drawn position.
        posX = x;
        posY = y;
        AffineTransform at = g.getTransform();
        
        FontMetrics fm = g.getFontMetrics(SlideGamePane.getBoldFont());
        // Width is measured with the game's bold font, so it matches hit testing only if the text
        // is drawn in that font too.
        width = fm.stringWidth(command);
        
        if(over)
        {
            // Highlight: a shadow one pixel down and to the right, then the text on top.
            g.setColor(new Color(0x99006633, true));
            g.drawString(command, x + 1, y + 1);
            g.setColor(new Color(0xDD66FFAA, true));
            g.drawString(command, x, y);
        }
        else
        {
            g.setColor(Color.black);
            g.drawString(command, x, y);
        }
        g.setTransform(at);
    }
    
    /**
     * checks if the menuitem was clicked
     * @param x x position of the mouse cursor
     * @param y y position of the mouse cursor
     */
    public boolean isClicked(int x, int y)
    {
        if(isOver(x, y))
        {
            al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * returns the width of the menuitem
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * sets the position of the menuitem
     */
    public void setPosition(int x, int y)
    {
        posX = x;
        posY = y;
    }
}
