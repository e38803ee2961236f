/*
 * Holds the player's monkey: goTo sets a direction and the moving flag, each move steps 5 pixels
 * that way and clamps the position, and stop halts it. draw cycles frames monkey0 to monkey3 only
 * while moving.
 */
package plugins;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

class Monkey {

	int posX=355, posY=387;
	int width=75, height=83;
	Rectangle bounds= new Rectangle(posX, posY, width, height);
	int direction=0;
	
	boolean move=false;	
	int ani=0;
	
	public void draw(Graphics2D g) {
		g.setColor(Color.red);
		if(move) ani++;
		if(ani>=4) ani=0;
		String image="monkey"+ani;
		if(MediaManager.getImage(image)!=null) g.drawImage(MediaManager.getImage(image), posX, posY, width, height, null);
		else g.drawRect(posX, posY, width, height);
	}
	
	boolean intersects(Rectangle r) {
		// The bounds are rebuilt from the current position on each check, because the field was
		// built only at construction.
		bounds=new Rectangle(posX, posY, width, height);
		return bounds.intersects(r);						
	}
	
	void goTo(int keycode) {
		direction=keycode;		
		move=true;
	}
	
	void move() {		
		switch(direction) {
			case KeyEvent.VK_LEFT:
				posX=posX-5;
				break;
			case KeyEvent.VK_RIGHT:
				posX=posX+5;
				break;						
			case KeyEvent.VK_UP:
				posY=posY-5;
				break;
			case KeyEvent.VK_DOWN:
				posY=posY+5;
				break;
		}
		// Clamps keep y within 10 to 387 and x within 5 to 720 (795 minus the width of 75).
		if(posY>387) posY=387;					
		if(posY<10) posY=10;	
		if(posX<5) posX=5;
		if(posX+width>795) posX=795-width;		
	}
	
	void stop() {
		move=false;		
		ani=0;		
		// ESCAPE matches no case in move, so a later move leaves the position unchanged.
		direction=KeyEvent.VK_ESCAPE;
	}
}
