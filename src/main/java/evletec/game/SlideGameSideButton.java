/*
 * A tile in the side bag: left-oriented tiles show a visited Slide and right-oriented ones a
 * SlideObject from the bag. The constructor casts the Dumpable according to orientation, so a left
 * tile needs a Slide and a right tile a SlideObject, or a ClassCastException results. Right tiles
 * store x as a distance from the 800-pixel right edge, and isOver and paint convert it back. The
 * two-size constructor leaves both references null, so only the isUp paint, which draws an image
 * named from pfeil_, can use it.
 */
package evletec.game;

import evletec.basic.DialogUtil;
import evletec.basic.Dumpable;
import evletec.basic.MediaManager;
import evletec.basic.Slide;
import evletec.basic.SlideObject;

import java.awt.Color;
import java.awt.Graphics2D;

class SlideGameSideButton
{
	int x, y, w, h;

	int orientation = ORIENT_LEFT;

	final static int ORIENT_LEFT = 0;

	final static int ORIENT_RIGHT = 1;

	boolean over = false;

	private SlideObject object = null;

	private Slide slide = null;

	public SlideGameSideButton(int _w, int _h)
	{
		this.w = _w;
		this.h = _h;
	}

	public SlideGameSideButton(Dumpable dumpable, int orientation, int x, int y,
			int w, int h)
	{
		this.orientation = orientation;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;

		if (orientation == ORIENT_LEFT)
			slide = (Slide) dumpable;
		else
			object = (SlideObject) dumpable;
	}

	public SlideObject getObject()
	{
		return object;
	}

	public Slide getSlide()
	{
		return slide;
	}

	/**
	 * The result is cached in over, which paint uses for highlighting; for a right tile with x=70
	 * and w=64, the hit range is 730<u<794.
	 */
	public boolean isOver(int u, int v)
	{
		if (orientation == ORIENT_LEFT)
			over = x < u && (x + w) > u && y < v && (y + h) > v;
		else
		{
			// right-side buttons are positioned relative to the right edge
			over = (800 - x) < u && (800 - x + w) > u && y < v && (y + h) > v;
		}
		return over;
	}

	public void paint(Graphics2D g)
	{
		g.setFont(SlideGamePane.smfont);

		if (orientation == ORIENT_LEFT)
		{
			if (MediaManager.getImage(slide.getIcon()) != null)
			{
				g.drawImage(MediaManager.getImage(slide.getIcon()), x, y, w, h,
						null);
			} else if (MediaManager.getImage(slide.getImage()) != null)
			{
				g.drawImage(MediaManager.getImage(slide.getImage()), x, y, w, h,
						null);
			} else
			{
				g.setFont(SlideGamePane.smfont);
				if (over)
					g.setColor(new Color(0x99FFFFFF, true));
				else
					g.setColor(new Color(0x33664433, true));

				g.fillRoundRect(x, y, w, h, 25, 25);

				if (over)
					g.setColor(Color.black);
				else
					g.setColor(new Color(0x99664433, true));
				g.drawRoundRect(x, y, w, h, 25, 25);

				// Titles longer than 15 characters are cut to their first 15 when there is no
				// image to draw.
				String s = DialogUtil.getDialog(slide.getTitle());
				g.drawString(s.substring(0, s.length() > 15 ? 15 : s.length()), 3
						+ x, y + 15);
			}
		} else
		{
			if (MediaManager.getImage(object.getIcon()) != null)
			{
				g.drawImage(MediaManager.getImage(object.getIcon()), 800 - x, y,
						w, h, null);
			} else if (MediaManager.getImage(object.getImage()) != null)
			{
				g.drawImage(MediaManager.getImage(object.getImage()), 800 - x,
						y, w, h, null);
			} else
			{
				if (over)
					g.setColor(new Color(0x99FFFFFF, true));
				else
					g.setColor(new Color(0x33664433, true));

				g.fillRoundRect(800 - x, y, w, h, 25, 25);

				if (over)
					g.setColor(Color.black);
				else
					g.setColor(new Color(0x99664433, true));
				g.drawRoundRect(800 - x, y, w, h, 25, 25);

				String s = DialogUtil.getDialog(object.getName());
				g.drawString(s.substring(0, s.length() > 15 ? 15 : s.length()),
						3 + 800 - x, y + 15);
			}
		}

		g.setFont(SlideGamePane.font);

	}

	/**
	 * Moves the tile, then paints it. For right orientation x becomes _x+w, so the tile is drawn
	 * from 800-_x-w and its right edge lands at 800-_x.
	 */
	public void paint(Graphics2D g, int _x, int _y, int orient)
	{
		this.orientation = orient;

		y = _y;
		if (orientation == ORIENT_LEFT)
			x = _x;
		else
			x = _x + w;

		paint(g);
	}

	/**
	 * Draws only the image named from pfeil_ with oben or unten, not a tile. over must already be
	 * set by isOver to get the name without _gray; right orientation places it as the other paint
	 * does.
	 */
	public void paint(Graphics2D g, int _x, int _y, int orient, boolean isUp)
	{
		y = _y;
		this.orientation = orient;

		String imagename = "pfeil_";

		if (orientation == ORIENT_LEFT)
			x = _x;
		else
		{
			x = _x + w;
			_x = (800 - x);
		}

		if (isUp)
			imagename += "oben";
		else
			imagename += "unten";

		if (over)
			g.drawImage(MediaManager.getImage(imagename + ".png"), _x, y, null);
		else
			g.drawImage(MediaManager.getImage(imagename + "_gray.png"), _x, y,
					null);

	}
}
