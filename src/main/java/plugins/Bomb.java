package plugins;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A bomb that falls faster with every move.
 */
class Bomb {
	
	int posX = 500;
	float posY = 60;
	boolean isFalling = false;
	boolean move = false;
	int width = 60;
	int height =45;
	float fall = 1.3f;
	boolean leftRight = false;
	int ani = 0;
	
	public Rectangle getBounds(){
		return new Rectangle(posX, (int)posY, width, height);
	}
	/**
	 * Zeichnet eine Bombe
	 * @param g
	 */
	public void draw(Graphics2D g){
		// While moving, ani cycles 0, 1, 2 over images bomb0..bomb2. Without an image only the
		// outline is drawn.
		g.setColor(Color.black);
		if(move)
			ani++;
		if(ani >= 3)
			ani = 0;
		String image = "bomb"+ani;
		if(MediaManager.getImage(image)!= null)
			g.drawImage(MediaManager.getImage(image), posX, (int)posY, width, height, null);
		else
			g.drawRect(posX, (int)posY, width, height);
	}
	
	/**
	 * Bewegt eine Bombe
	 */
	public void move(){
		move = true;
		/// posY wächst nach unten, die Fallgeschwindigkeit nimmt jedes Mal zu
		posY += fall;
		// Steps are 1.3, 2.0, 2.7, ... After three moves posY = 60 + 6.0 = 66.0.
		fall += 0.7f;
	}	
}
