/*
 * A puzzle card drawn as a floor tile with a blue tint and an optional image placed 15 pixels
 * above the cell top. Its own objectType field holds OBJ_KEY, and getObjectType returns that
 * field. Unlike Door, getType returns the type given to the constructor, so keys of different
 * types stay apart.
 */
package plugins.puzzle;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics;

public class Key extends PuzzleCard
{

	/**
	 * This field shadows PuzzleCard.objectType. PuzzleCard.setObjectType writes the base field and
	 * does not change what getObjectType returns here.
	 */
	int objectType = PuzzleCard.OBJ_KEY;
	String image_ref;

	public Key(int id, int posX, int posY, int type)
	{
		super(id, posX, posY, type);
	}

	@Override
	public void paint(Graphics g)
	{
		g.drawImage(MediaManager.getImage("xmas_boden.png"), insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, null);
		if (selected)
		{
			g.setColor(new Color(0x6600FF00, true));
			g.fillRect(insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, width + 1, height + 1);
		}
		g.setColor(new Color(0x660033BB, true));
		// The tint is drawn after the selection overlay, so a selected key shows both layers.
		g.fillRect(insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, width + 1, height + 1);
		if (image_ref != null && MediaManager.getImage(image_ref) != null)
		{
			g.drawImage(MediaManager.getImage(image_ref), insetX + getPosX() * width - 1, insetY + getPosY() * height - 15, null);
		}
	}

	public String getImage_ref()
	{
		return image_ref;
	}

	public void setImage_ref(String image_ref)
	{
		this.image_ref = image_ref;
	}

	@Override
	public int getObjectType()
	{
		return objectType;
	}

	@Override
	public int getType()
	{
		// This is the inherited field from PuzzleCard, which setType can change.
		return type;
	}
}
