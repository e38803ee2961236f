/*
 * Holds the patrolling princess: each move shifts her 4 pixels and reverses her direction at x 8
 * or 740. draw cycles three frames, and the collision box is offset 7 pixels to the right.
 */
package plugins;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class Princess {

	int posX=400;
	int posY=30;
	int width=55;
	int height=70;
	
	boolean leftRight=false;
	int ani=0;
	
	boolean move=false;
	
	public void draw(Graphics2D g) {
		g.setColor(Color.pink);
		if(move) ani++;
		if(ani>=3) ani=0;
		String image="princess"+ani;		
		// The image is drawn 15 pixels wider than the collision box.
		if(MediaManager.getImage(image)!=null) g.drawImage(MediaManager.getImage(image), posX, posY, width+15, height, null);
		else g.drawRect(posX, posY, width, height);
	}
	
	public boolean intersects(Rectangle r) {
		return r.intersects(getBounds());	
	}
	
	public Rectangle getBounds() {
		return new Rectangle(posX+7, posY, width, height);
	}
	
	void move() {		
		move=true;
		if(leftRight) posX=posX+4;
		else posX=posX-4;	
		if(posX>740) {
			leftRight=!leftRight;
			posX=740;
		}
		if(posX<8) {
			leftRight=!leftRight;				
			posX=8;
		}		
	}
}
