package evletec.game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * PopupMenu drawn in the game
 */
class GamePopupMenu {
    
    /**
     * popupmenu items (GameMenuItem)
     */
    ArrayList<GameMenuItem> menuItems = new ArrayList<GameMenuItem>();
    
    /**
     * is the popupmenu to show or not?
     */
    private boolean show = false;
    
    /**
     * popupmenu (x, y) position
     */
    int x = -1000, y = -1000;
    
    /**
     * the biggest width of a GameMenuItem
     */
    int w = 0;

    /**
     * default constructor
     */
    public GamePopupMenu()
    {
        menuItems.removeAll(menuItems);
        menuItems = new ArrayList<GameMenuItem>();
    }

    /**
     * adds a GameMenuItem to the popupmenu
     * @param item GameMenuItem
     */
    public void add(GameMenuItem item)
    {
        item.setPosition(x + 5, (y + 20) + menuItems.size() * 20);
        menuItems.add(item);
    }

    /**
     * shows the popupmenu
     * @param listener listener for all menuitems
     */
    public void show(ActionListener listener, int showX, int showY)
    {
        show = true;
        x = showX;
        y = showY;
        // Keeps the menu's bottom edge within 480 pixels. For example, 5 items shown at y=420
        // reach 420+20+100=540, so y becomes 380.
        if(y + 20 + 20 * menuItems.size() > 480) y = 480 - (20 + 20 * menuItems.size());
        for(GameMenuItem gmi: menuItems)
        {
            gmi.addActionListener(listener);
        }
    }
    
    /**
     * draws the popupmenu
     * @param g given graphics2d
     */
    public void paint(Graphics2D g)
    {
        // A width of 0 means the items have not been measured yet. This call then draws nothing,
        // so the menu first appears on the next paint. Since w is never reset, measuring happens
        // only once.
        if(w == 0)
        {
            // first pass off screen only measures the item widths
            for(GameMenuItem gmi: menuItems)
            {
                gmi.paint(g, -1000, y);
                if(gmi.getWidth() > w) w = gmi.getWidth();
            }
            // Keeps the right edge within 800 pixels, using the widest item plus 20 pixels of
            // padding.
            if(x + w + 20 > 800) x = 800 - (w + 20);
        }
        else
        {
                int i = 0;
                // The colour includes an alpha value of 0x99, so the box is partly transparent.
                g.setColor(new Color(0x99FFCC00, true));
                g.fillRoundRect(x, y, w + 20, menuItems.size() * 20 + 20, 15, 15);
                g.setColor(Color.black);
                g.drawRoundRect(x, y, w + 20, menuItems.size() * 20 + 20, 15, 15);
                for(GameMenuItem gmi: menuItems)
                {
                    gmi.paint(g, x + 10, (y + 25) + i * 20);
                    i++;
                }
        }
    }
    
    /**
     * checks if an mousecursor is over the popupmenu
     * @param x x position of the mouse cursor
     * @param y y position of the mouse cursor
     */
    public boolean isOver(int x, int y)
    {
        // Only the items count, so the box's margins are not treated as over the menu.
        boolean over = false;
        for(GameMenuItem gmi: menuItems)
        {
            if(gmi.isOver(x, y))
            {
                over = true;
            }
        }
        return over;
    }

    /**
     * checks if the popupmenu was clicked
     * @param x x position of the mouse cursor
     * @param y y position of the mouse cursor
     */
    public boolean isClicked(int x, int y)
    {
        for(GameMenuItem gmi: menuItems)
        {
            if(gmi.isClicked(x, y))
            {
                return true;
            }
        }
        return false;
    }
}
