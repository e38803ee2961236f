/*
 * Wraps one SlideObject of the current slide so SlideGamePane can draw it and hit-test it.
 * SlideGamePane builds one wrapper per object in setCurrentSlide. Hit tests, actions and targets
 * are passed straight to the wrapped object, and only painting is done here.
 */
package evletec.game;

import evletec.basic.MediaManager;
import evletec.basic.SlideAction;
import evletec.basic.SlideObject;
import evletec.basic.SlideTarget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

class SlideGameObject
{
	SlideObject object = null;
	
	public SlideGameObject(SlideObject object)
	{
		this.object = object;
	}
	
	public boolean isOver(int u, int v)
	{
		return object.isOver(u, v);
	}
	
	public void paint(Graphics2D g)
	{
		// Looks up an animation by the object's image name; when MediaManager has none, a
		// translucent red box of the object's size is drawn instead.
		if (MediaManager.getAnimation(object.getImage()) != null)
			MediaManager.getAnimation(object.getImage()).paint(g, object.getPosX(), object.getPosY());
		else
		{
			g.setColor(new Color(0x99FF0000, true));
			g.fillRect(object.getPosX(), object.getPosY(), object.getWidth(), object.getHeight());
		}
		// Reads the object's hover state, which SlideGamePane.mouseMoved clears on every move;
		// while hovered it draws the animation named with a glow_ prefix, or a fixed 100x30 hint
		// box when that animation is missing.
		if (object.isOver())
		{
			if (MediaManager.getAnimation("glow_" + object.getImage()) != null)
			{
				MediaManager.getAnimation("glow_" + object.getImage()).paint(g, object.getPosX(), object.getPosY());
			}
			else
			{
				g.setColor(new Color(0x66FFFFFF, true));
				g.fillRect(object.getPosX(), object.getPosY(), 100, 30);
				g.setColor(new Color(0xEE000000, true));
				g.drawRect(object.getPosX(),object.getPosY(), 100, 30);
				g.drawString("click for hint!", object.getPosX() + 10, object.getPosY() + 25);
			}
		}
	}
	
	public SlideObject getObject()
	{
		return object;
	}

	public ArrayList<SlideAction> getActions()
	{
		return object.getActions();
	}

	public SlideTarget getTarget(String commandword)
	{
		return object.getTarget(commandword);
	}

}
