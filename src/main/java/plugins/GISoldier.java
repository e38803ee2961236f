/*
 * Holds the soldier's box and facing and draws frames GI0 to GI3, or an outline when the image is
 * missing. Each move steps 8 pixels toward the side set by leftRight and marks it moving, so draw
 * advances the frame.
 */
package plugins;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class GISoldier {

	int posX=500;
	int posY=5;
	
	int width=70;
	int height=95;
	
	boolean leftRight=false;
	boolean move=false;
	
	int ani=0;
	
	public void draw(Graphics2D g) {
		g.setColor(Color.green);
		if(move) ani++;
		if(ani>=4) ani=0;
		String image="GI"+ani;
		if(MediaManager.getImage(image)!=null) g.drawImage(MediaManager.getImage(image), posX, posY, width, height, null);
		else g.drawRect(posX, posY, width, height);
	}
	
	public boolean intersects(Rectangle r) {
		return r.intersects(getBounds());	
	}
	
	public Rectangle getBounds() {
		return new Rectangle(posX, posY, width, height);
	}
	
	void move() {
		move=true;
		if(leftRight) posX=posX+8;
		else posX=posX-8;		
	}
}
