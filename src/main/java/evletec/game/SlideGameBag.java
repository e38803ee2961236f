/*
 * Manages two side columns of buttons, a bag of objects and a list of visited slides, each showing
 * a window of at most five entries from its list. The window is the half-open range from
 * posBagBegin to posBagEnd, or from posVisitedBegin to posVisitedEnd; the end is set only by the
 * list setters and the arrow handling, so a column stays empty until its setter runs.
 * buttonReleased scrolls a window with wrap-around, released acts on a visible entry, and moved
 * resets the hover flags before testing for a new hover.
 */
package evletec.game;

import java.awt.Graphics2D;
import java.util.ArrayList;

class SlideGameBag {
    
    ArrayList<SlideGameSideButton> baglist = new ArrayList<SlideGameSideButton>();
    
    /**
     * First visible bag index; posBagEnd is exclusive and at most five entries past it.
     */
    int posBagBegin = 0;
    
    int posVisitedBegin = 0;
    
    ArrayList<SlideGameSideButton> visitedlist = new ArrayList<SlideGameSideButton>();
    
    SlideGameSideButton bagListUp = new SlideGameSideButton(64, 45);
    
    SlideGameSideButton bagListDown = new SlideGameSideButton(64, 45);
    
    SlideGameSideButton visitedListUp = new SlideGameSideButton(64, 45);
    
    SlideGameSideButton visitedListDown = new SlideGameSideButton(64, 45);
    
    /**
     * Stays 0 until setBaglist runs, so nothing is drawn or hit-tested before then.
     */
    private int posBagEnd = 0;
    
    private int posVisitedEnd = 0;

    public SlideGameBag()
    {
    }

    /**
     * Visible rows sit 70 px apart starting at y=80, so a window of five fills y=80 to 360 between
     * the arrows at 30 and 430. Example: with begin 2, entry 4 is drawn at 80+140=220.
     */
    public void draw(Graphics2D g2)
    {
        g2.setFont(SlideGamePane.font);
        bagListUp.paint(g2, 5, 30, SlideGameSideButton.ORIENT_RIGHT, true);
        for(int i = posBagBegin; i < posBagEnd; i++)
        {
            baglist.get(i).paint(g2, 5, 80 + 70 * i - 70 * posBagBegin, SlideGameSideButton.ORIENT_RIGHT);
        }
        bagListDown.paint(g2, 5, 430, SlideGameSideButton.ORIENT_RIGHT, false);
        
        visitedListUp.paint(g2, 5, 30, SlideGameSideButton.ORIENT_LEFT, true);
        for(int i = posVisitedBegin; i < posVisitedEnd; i++)
        {
            visitedlist.get(i).paint(g2, 5, 80 + 70 * i - 70 * posVisitedBegin, SlideGameSideButton.ORIENT_LEFT);
        }
        visitedListDown.paint(g2, 5, 430, SlideGameSideButton.ORIENT_LEFT, false);
    }

    public ArrayList<SlideGameSideButton> getBaglist()
    {
        return baglist;
    }

    /**
     * The list is kept, not copied, and begin is not reset. Example: 8 entries with begin 0 give
     * end 5, while 3 entries give end 3.
     */
    public void setBaglist(ArrayList<SlideGameSideButton> baglist)
    {
        this.baglist = baglist;
        if(baglist.size() > 5)
        {
            posBagEnd = posBagBegin + 5;
        }
        else
        {
            posBagEnd = baglist.size();
        }
    }

    public ArrayList<SlideGameSideButton> getVisitedlist()
    {
        return visitedlist;
    }

    public void setVisitedlist(ArrayList<SlideGameSideButton> visitedlist)
    {
        this.visitedlist = visitedlist;
        if(visitedlist.size() > 5)
        {
            posVisitedEnd = posVisitedBegin + 5;
        }
        else
        {
            posVisitedEnd = visitedlist.size();
        }
    }

    /**
     * Only visible entries are tested, the bag before the visited list, and the first hit wins. A
     * bag hit makes its object current and opens its actions at the click point. A visited hit
     * passes that slide's UID to updateSlide.
     */
    public void released(int x, int y, SlideGamePane pane)
    {
        SlideGameSideButton sgsb = null;
        for(int i = posBagBegin; i < posBagEnd; i++)
        {
            sgsb = baglist.get(i);
            if(sgsb.isOver(x, y))
            {
                System.out.println("SlideGameSideButton.isOver -> " + i);
                pane.setCurrentObject(sgsb.getObject());
                pane.showObjectActions(x, y, pane.getCurrentObject());
                return;
            }
        }
        sgsb = null;
        for(int i = posVisitedBegin; i < posVisitedEnd; i++)
        {
            sgsb = visitedlist.get(i);
            if(sgsb.isOver(x, y))
            {
                pane.getSlider().updateSlide("", 0, sgsb.getSlide().getUID());
                return;
            }
        }
    }
    
    /**
     * Lists of five or fewer never scroll. The window wraps: with 8 entries and begin 0, up gives
     * -1 and then 3 (8-5); down from 3 gives 4, which is over 3, so it returns to 0.
     */
    public void buttonReleased(int x, int y)
    {
        if(bagListUp.isOver(x, y))
        {
            if(baglist.size() > 5)
            {
                posBagBegin--;
                if(posBagBegin < 0)
                {
                    posBagBegin = baglist.size() - 5;
                }
                posBagEnd = posBagBegin + 5;
            }
        }
        if(bagListDown.isOver(x, y))
        {
            if(baglist.size() > 5)
            {
                posBagBegin++;
                if(posBagBegin > baglist.size() - 5)
                {
                    posBagBegin = 0;
                }
                posBagEnd = posBagBegin + 5;
            }
            return;
        }
        if(visitedListUp.isOver(x, y))
        {
            if(visitedlist.size() > 5)
            {
                posVisitedBegin--;
                if(posVisitedBegin < 0)
                {
                    posVisitedBegin = visitedlist.size() - 5;
                }
                posVisitedEnd = posVisitedBegin + 5;
            }
            return;
        }
        if(visitedListDown.isOver(x, y))
        {
            if(visitedlist.size() > 5)
            {
                posVisitedBegin++;
                if(posVisitedBegin > visitedlist.size() - 5)
                {
                    posVisitedBegin = 0;
                }
                posVisitedEnd = posVisitedBegin + 5;
            }
            return;
        }
    }
    
    /**
     * Clears the over flag of every arrow and entry, then tests the arrows and every entry,
     * including those scrolled out of view, and stops at the first hit.
     */
    public void moved(int x, int y)
    {
        bagListUp.over = false;
        bagListDown.over = false;
        visitedListUp.over = false;
        visitedListDown.over = false;
        for(int i = 0; i < baglist.size(); i++)
        {
            baglist.get(i).over = false;
        }
        for(int i = 0; i < visitedlist.size(); i++)
        {
            visitedlist.get(i).over = false;
        }
        
        if(bagListUp.isOver(x, y)) return;
        if(bagListDown.isOver(x, y)) return;
        if(visitedListUp.isOver(x, y)) return;
        if(visitedListDown.isOver(x, y)) return;
        
        for(int i = 0; i < baglist.size(); i++)
        {
            if(baglist.get(i).isOver(x, y))
            {
                return;
            }
        }
        for(int i = 0; i < visitedlist.size(); i++)
        {
            if(visitedlist.get(i).isOver(x, y))
            {
                return;
            }
        }
    }
}
