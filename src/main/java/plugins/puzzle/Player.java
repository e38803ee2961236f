/*
 * The player's puzzle card. It draws a floor tile, the selection overlay when selected, and a
 * translucent white tint. The figure image is then drawn 37 pixels above the cell top so it rises
 * out of its cell. getObjectType returns OBJ_PLAYER from this class's own field, and getType
 * always returns -1.
 */
package plugins.puzzle;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics;

public class Player extends PuzzleCard
{

	/**
	 * This field shadows the base field, so PuzzleCard.setObjectType does not change what
	 * getObjectType returns.
	 */
	int objectType = PuzzleCard.OBJ_PLAYER;

	public Player(int id, int posX, int posY, int type)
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
		g.setColor(new Color(0x66FFFfff, true));
		g.fillRect(insetX + getPosX() * width - 1, insetY + getPosY() * height - 1, width + 1, height + 1);
		g.drawImage(MediaManager.getImage("xmas_xman_75x100.png"), insetX + getPosX() * width - 1, insetY + getPosY() * height - 37, null);
	}

	@Override
	public int getObjectType()
	{
		return objectType;
	}

	@Override
	public int getType()
	{
		return -1;
	}
}
