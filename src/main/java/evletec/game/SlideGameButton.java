/*
 * Holds one answer row of a slide: where its checkbox sits, the answer text, and the SlideTarget
 * that a click should fire. SlideGamePane creates, paints and hit-tests these rows.
 */
package evletec.game;

import evletec.basic.SlideTarget;

import java.awt.Color;
import java.awt.Graphics2D;

class SlideGameButton
{
	int x, y;

	String answer;

	SlideTarget target;

	public SlideGameButton(int x, int y, String answer, SlideTarget target)
	{
		this.x = x;
		this.y = y;
		this.answer = answer;
		this.target = target;
	}

	/**
	 * Only the 15x15 checkbox area counts, and its edges are excluded: with x=90, clicks at u=90
	 * or u=105 miss and u=91..104 hit.
	 */
	public boolean isOver(int u, int v)
	{
		return x < u && (x + 15) > u && y < v && (y + 15) > v;
	}

	public void paint(Graphics2D g)
	{
		g.setColor(new Color(0x99FFFF99, true));
		g.fillRoundRect(x - 15, y - 3, 640, 20, 25, 25);
		g.setColor(Color.black);

		g.drawRoundRect(x - 15, y - 3, 640, 20, 25, 25);
		
		g.setColor(Color.lightGray);
		g.drawRect(x + 1, y + 1, 14, 14);
		g.setColor(Color.black);
		g.drawRect(x, y, 14, 14);

		g.drawString(answer, x + 25, y + 12);
	}

	public static SlideGameButton defaultButton(int x, int y, String answer,
			String t)
	{
		return new SlideGameButton(x, y, answer, new SlideTarget(
				"", t, "updateSlide", new Object[]
				{ 0, 0 }));
	}
}
