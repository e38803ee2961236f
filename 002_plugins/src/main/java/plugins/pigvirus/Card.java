package plugins.pigvirus;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;

class Card {


	int id;
	int x, y;
	int w = 60;
	int h = 60;
	private int type;
	boolean marked = false;
	boolean removeable = false;
	boolean posible = false;
	boolean moveable = false;
	int anchorX; // origin x
	int anchorY; // origin y
	Image image = null;
	String image_ref = "";

	public Card(int id, int x, int y, int type) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.w = 60;
		this.h = 60;
		anchorX  = 20 + this.w * x;
		anchorY = 23 + this.h * y;
		this.type = type;
		this.marked = false;
		this.removeable = false;
		this.posible = false;
		try {
			this.image = Toolkit.getDefaultToolkit().getImage(
					"graphics/virus_" + type + ".png");
		} catch (Exception ex) {
		}
	}
	
	public void setType (int type)
	{
		this.type = type;
		try {
			this.image = Toolkit.getDefaultToolkit().getImage(
					"graphics/virus_" + type + ".png");
		} catch (Exception ex) {
		}
	}
	
	public int getType ()
	{
		return this.type;
	}
	
	public boolean hasType (int tp)
	{
		return tp == this.type;
	}

	public void setBounds (int w, int h, int anchorX, int anchorY)
	{
		this.w = w;
		this.h = h;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}
	
	public void setMoveable (boolean moveable) {
		this.moveable = moveable;
	}
	
	public boolean isMoveable () {
		return this.moveable;
	}
	
	
	public void setPosition (int anchorX, int anchorY)
	{
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public void draw(Graphics2D g) {

		int bg = 0x33ff0000;
		switch (this.type) {
		case 0:
			bg = 0x33ff0000;
			break;
		case 1:
			bg = 0x33ff00ff;
			break;
		case 2:
			bg = 0x330000ff;
			break;
		case 3:
			bg = 0x3300ffff;
			break;
		case 4:
			bg = 0x3300ff00;
			break;
		case 5:
			bg = 0x33ffff00;
			break;
		case 6:
			bg = 0x33ffbb00;
			break;
		case 7:
			bg = 0x33ffbbff;
			break;
		case 8:
			bg = 0x33bbbbff;
			break;
		case 9:
			bg = 0x33ffffff;
			break;
		case 10:
			bg = 0x3366ffaa;
			break;
		case 11:
			bg = 0x33bbbbbb;
			break;
		}
		

		bg = 0x66ccd8d4;
		bg = 0x6699afaa;
		
		// test status
		if (this.marked) {
			bg = 0x3300dd33;
		}
	
		int mc = 0xff333333;
		
		// test status
		if (this.marked) {
			mc =  0xff00ff66;
		}
		
		if (this.removeable) {
			mc = 0xffff0000;
			bg = 0x33dd0000;
		}
		
		if (this.posible) {
			mc = 0xffffff00;
			bg = 0x33dddd00;
			
		}

		if (this.moveable) {
			mc = 0xffff9900;
			mc = 0x33dd6600;
		}
		
		
		if (this.image != null) {
			
			g.setColor(new Color(bg, true));
			g.fillOval(anchorX, anchorY, w - 1, h - 1);
			
			g.setColor(new Color(mc, true));	
			g.drawOval(anchorX, anchorY, w - 2, h - 2);
			g.drawImage(this.image, anchorX + 2, anchorY + 2, null);

		} else {
			
			g.setColor(new Color(mc, true));
			g.fillRect(anchorX, anchorY, w - 1, h - 1);
			
			g.setColor(new Color(bg, true));
			g.fillRect(anchorX + 5, anchorY + 5, w - 11, h - 11);
			
			g.setColor(Color.black);
			g.drawString("" + this.type, anchorX + 7, anchorY + 22);
			g.drawString(x + "," + y, anchorX + 7, anchorY + 40);
		}
		
		
	}

	public void setIndex(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean isHit(int px, int py) {
		return (this.anchorX < px && this.anchorY < py)
				&& ((this.anchorX + this.w > px) && (this.anchorY + this.h > py));
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

}
