/*
 * A grid cell object. Its pixel box is inset + grid position * size, and it carries a type, an
 * object kind and flags for selected, removable and visible. paint(Graphics) draws the floor,
 * overlays and the type image. For a removed card it draws only a grey floor tile.
 * paint(Graphics2D, int, int) animates a removed card collapsing in a given direction, in steps of
 * a third of its size. setBounds should be called before painting or hit testing, because insets
 * otherwise stay 0. getDirection(PuzzleCard) classifies an orthogonal neighbour and caches the
 * result for getDirection().
 */
package plugins.puzzle;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class PuzzleCard
{

	int id = -1;
	/**
	 * The -1000 default places a card that was never positioned far off screen.
	 */
	int posX = -1000;
	int posY = -1000;
	int width = 47;
	int height = 47;
	int type = 0;
	int insetX;
	int insetY;
	/** base object **/
	int objectType = 0;
	public static final int OBJ_CARD = 0;
	public static final int OBJ_PLAYER = 1;
	public static final int OBJ_DOOR = 2;
	public static final int OBJ_KEY = 5;
	public static final int OBJ_BONUS = 3;
	public static final int OBJ_MALUS = 4;
	boolean selected = false;
	boolean removable = false;
	int direction = 0;
	public static final int DIRECTION_NONE = 0;
	public static final int DIRECTION_TOP = 1;
	public static final int DIRECTION_LEFT = 2;
	public static final int DIRECTION_BOTTOM = 3;
	public static final int DIRECTION_RIGHT = 4;
	PuzzleType puzzletype = new PuzzleType();
	/**
	 * Set to false only by setRemoved. Both paint methods switch to the removed-card drawing when
	 * it is false.
	 */
	private boolean visible = true; // for animation

	public PuzzleCard(int id, int posX, int posY, int type)
	{
		this.id = id;
		this.posX = posX;
		this.posY = posY;
		this.type = type;
		visible = true;
	}

	/**
	 * This constructor leaves type at 0 and takes the card size directly.
	 */
	public PuzzleCard(int id, int posX, int posY, PuzzleType ptype, int width, int height)
	{
		this.id = id;
		this.posX = posX;
		this.posY = posY;
		puzzletype = ptype;
		this.width = width;
		this.height = height;
		visible = true;
	}

	public int getDirection()
	{
		return direction;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void paint(Graphics g)
	{
		// Pixel position = inset + grid index * size - 1; for example insetX=10, posX=3 and
		// width=47 give 150.
		g.drawImage(MediaManager.getImage("xmas_boden.png"), insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, null);
		// A removed card shows only the floor with a grey overlay; selection, text and type image
		// are skipped.
		if (!visible)
		{
			g.setColor(new Color(0x99999999, true));
			g.fillRect(insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, width + 1, height + 1);
			return;
		}
		if (selected)
		{
			g.setColor(new Color(0x6600FF00, true));
			g.fillRect(insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, width + 1, height + 1);
		}
		// The id and type are drawn as text only when there is no image for this type.
		if (MediaManager.getImage("xmas_type_" + type + ".png") == null)
		{
			g.drawString("id : " + getId(), insetX + getPosX() * width + 3, insetY + getPosY() * height + 13);
			g.setColor(Color.red);
			g.drawString("" + type, insetX + getPosX() * width + 3, insetY + getPosY() * height + 25);
		}
		if (removable)
		{
			g.setColor(new Color(0x99FFFF00, true));
			g.fillRect(insetX + getPosX() * width + 2, insetY + getPosY() * height + 2, width - 3, height - 3);
		}

		if (MediaManager.getImage("xmas_type_" + type + ".png") != null)
		{
			g.drawImage(MediaManager.getImage("xmas_type_" + type + ".png"), insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, null);
		}
	}

	public void paint(Graphics2D g, int ani, int direction)
	{
		// Only removed cards are drawn by this method; for visible cards it draws nothing.
		if (!visible)
		{
			g.setColor(new Color(0x99999999, true));
			int width2 = width - 2;
			int height2 = height - 2;
			int pY = insetY + getPosY() * height - 1;
			int pX = insetX + getPosX() * width - 1;
			if (direction == PuzzleCard.DIRECTION_TOP || direction == PuzzleCard.DIRECTION_BOTTOM)
			{
				if (direction == PuzzleCard.DIRECTION_BOTTOM)
				{
					// For a card 47 high, each animation step is 15 pixels. BOTTOM moves the top
					// down while the height shrinks, so the card collapses toward its bottom edge.
					// TOP keeps the top fixed and collapses upward.
					pY += height / 3 * ani;
				}
				// ani=1 gives 45-15=30, and ani=3 gives 45-45=0.
				height2 = height - 2 - (height / 3 * ani);

			}
			else
			{
				if (direction == PuzzleCard.DIRECTION_RIGHT)
				{
					pX += width / 3 * ani;
				}
				width2 = width - 2 - (width / 3 * ani);
			}
			g.drawImage(MediaManager.getImage("xmas_boden.png"), pX, pY, width2, height2, null);
			// The grey fill goes over the scaled floor, and the type image, when present, is drawn
			// on top of it.
			g.fillRect(pX, pY, width2, height2);
			if (MediaManager.getImage("xmas_type_" + type + ".png") != null)
			{
				g.drawImage(MediaManager.getImage("xmas_type_" + type + ".png"), pX, pY, width2, height2, null);
			}

			return;
		}
	}

	public void setRemoved()
	{
		visible = false;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public void setPosX(int posX)
	{
		this.posX = posX;
	}

	public int getPosX()
	{
		return posX;
	}

	public void setPosY(int posY)
	{
		this.posY = posY;
	}

	public int getPosY()
	{
		return posY;
	}

	public void setObjectType(int objectType)
	{
		this.objectType = objectType;
	}

	public int getObjectType()
	{
		return objectType;
	}

	public int getId()
	{
		return id;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setBounds(int insetX, int insetY, int width, int height)
	{
		this.insetX = insetX;
		this.insetY = insetY;
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public boolean isHit(int x, int y)
	{
		// Bounds are inclusive and stop 2 pixels short of the size. For example insetX=10, posX=3
		// and width=47 hit x from 151 to 196.
		return x >= insetX + getPosX() * width && y >= insetY + getPosY() * height && x <= insetX + getPosX() * width + width - 2 && y <= insetY + getPosY() * height + height - 2;
	}

	/** choose card */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Compares grid positions. A card one row above gives TOP, below gives BOTTOM, one column
	 * right gives RIGHT and left gives LEFT. Any other offset, including a diagonal or the same
	 * cell, gives NONE. The result is stored in the direction field that getDirection() returns.
	 */
	public int getDirection(PuzzleCard puzzlecard)
	{
		if (posX == puzzlecard.getPosX() && posY - 1 == puzzlecard.getPosY())
		{
			direction = DIRECTION_TOP;
		}
		else if (posX == puzzlecard.getPosX() && posY + 1 == puzzlecard.getPosY())
		{
			direction = DIRECTION_BOTTOM; // down

		}
		else if (posY == puzzlecard.getPosY() && posX + 1 == puzzlecard.getPosX())
		{
			direction = DIRECTION_RIGHT;

		}
		else if (posY == puzzlecard.getPosY() && posX - 1 == puzzlecard.getPosX())
		{
			direction = DIRECTION_LEFT; //left

		}
		else
		{
			direction = DIRECTION_NONE; //none
		}
		return direction;
	}

	/**
	 * Only unmark sets removable back to false.
	 */
	public void setRemovable()
	{
		removable = true;
	}

	public boolean isRemovable()
	{
		return removable;
	}

	/**
	 * Clears the selection and removable flags; a removed card stays invisible.
	 */
	public void unmark()
	{
		removable = false;
		selected = false;
	}
}
