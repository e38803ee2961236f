/*
 * A grid card with a grid index (x, y), a pixel anchor and size, a type, and flags for its
 * highlight states. The constructor derives the anchor from the index in 60-pixel steps and builds
 * the image name from the type. draw picks border and fill colours from the flags. It draws the
 * image inside an oval when MediaManager has the image, and otherwise a labelled rectangle. isHit
 * tests a pixel point against the anchor box. setIndex, setPosition and setBounds each change only
 * their own fields, so index and anchor can drift apart.
 */
package plugins.pigvirus;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;

class Card
{

	int id;
	/** card position **/
	int x;
	int y;
	/**
		card size
	**/
	int w = 60;
	int h = 60;
	private int type;
	boolean marked = false;
	boolean removeable = false;
	boolean posible = false;
	boolean moveable = false;
	/**
	 * Pixel top-left corner, kept separately from the grid index x and y.
	 */
	int anchorX;
	int anchorY;
	String image_ref = "";

	public Card(int id, int x, int y, int type)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		w = 60;
		h = 60;
		// For example, x=2 and y=1 give anchorX = 20 + 60*2 = 140 and anchorY = 23 + 60*1 = 83.
		anchorX = 20 + w * x;
		anchorY = 23 + h * y;
		this.type = type;
		marked = false;
		removeable = false;
		posible = false;
		// The same name is rebuilt in setType, so the image always follows the current type.
		image_ref = "virus_" + type + ".png";
	}

	/**
	    set card type
	    @param type card type
	*/
	public void setType(int type)
	{
		this.type = type;
		image_ref = "virus_" + type + ".png";
	}

	public int getType()
	{
		return type;
	}

	public boolean hasType(int tp)
	{
		return tp == type;
	}

	/**
	 * Replaces size and anchor but leaves the grid index x and y unchanged.
	 */
	public void setBounds(int w, int h, int anchorX, int anchorY)
	{
		this.w = w;
		this.h = h;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public void setMoveable(boolean moveable)
	{
		this.moveable = moveable;
	}

	public boolean isMoveable()
	{
		return moveable;
	}

	/**
		set position
		@param anchorX insets
		@param anchorY insets
	*/
	public void setPosition(int anchorX, int anchorY)
	{
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public void draw(Graphics2D g)
	{
		int bg = 0x33FF0000;
		switch (type)
		{

			case 0:
			bg = 0x33FF0000;
			break;
			case 1:
			bg = 0x33FF00FF;
			break;
			case 2:
			bg = 0x330000FF;
			break;
			case 3:
			bg = 0x3300FFFF;
			break;
			case 4:
			bg = 0x3300FF00;
			break;
			case 5:
			bg = 0x33FFFF00;
			break;
			case 6:
			bg = 0x33FFBB00;
			break;
			case 7:
			bg = 0x33FFBBFF;
			break;
			case 8:
			bg = 0x33BBBBFF;
			break;
			case 9:
			bg = 0x33FFFFFF;
			break;
			case 10:
			bg = 0x3366FFAA;
			break;
			case 11:
			bg = 0x33BBBBBB;
			break;
			case 12:
			bg = 0x330000FF;
			break;
			case 13:
			bg = 0x3300FFFF;
			break;
			case 14:
			bg = 0x3300FF00;
			break;
			case 15:
			bg = 0x33FFFF00;
			break;
		}
		bg = 0x66CCD8D4;
		bg = 0x6699AFAA;
		int mc = 0xFF333333;

		// The flags are checked in order and each later one overwrites the colours, so moveable
		// beats posible, which beats removeable, which beats marked.
		if (marked)
		{
			mc = 0xFF00FF66;
			bg = 0x3300DD33;
		}
		if (removeable)
		{
			mc = 0xFFFF0000;
			bg = 0x33DD0000;
		}
		if (posible)
		{
			mc = 0xFFFFFF00;
			bg = 0x33DDDD00;
		}
		if (moveable)
		{
			mc = 0xFFFF9900;
			bg = 0x33DD6600;
		}
		// With no image the card is drawn as a rectangle: an outer box in the border colour, an
		// inner box inset by 5 pixels in the fill colour, then the type and grid index as text.
		if (MediaManager.getImage(image_ref) == null)
		{
			g.setColor(new Color(mc, true));
			// Drawing w-1 by h-1 leaves a 1-pixel gap between neighbouring 60-pixel cards.
			g.fillRect(anchorX, anchorY, w - 1, h - 1);
			g.setColor(new Color(bg, true));
			g.fillRect(anchorX + 5, anchorY + 5, w - 11, h - 11);
			g.setColor(Color.black);
			g.drawString("" + type, anchorX + 7, anchorY + 22);
			g.drawString(x + "," + y, anchorX + 7, anchorY + 40);
		}
		else
		{
			g.setColor(new Color(bg, true));
			g.fillOval(anchorX, anchorY, w - 1, h - 1);
			g.setColor(new Color(mc, true));
			g.drawOval(anchorX, anchorY, w - 2, h - 2);
			g.drawImage(MediaManager.getImage(image_ref), anchorX + 2, anchorY + 2, null);
		}

	}

	/**
	 * The anchor is not recomputed here, so the card stays on screen where it was until
	 * setPosition or setBounds moves it.
	 */
	public void setIndex(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public boolean isHit(int px, int py)
	{
		// The comparisons are strict, so edges do not count: with anchorX=140 and w=60, only px
		// from 141 to 199 hits.
		return (anchorX < px && anchorY < py && anchorX + w > px && anchorY + h > py);
	}

	public void setMarked(boolean marked)
	{
		this.marked = marked;
	}
}
