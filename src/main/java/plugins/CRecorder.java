/*
 * A guessing game with ten staggered rectangles. Mouse positions are shifted by posX/posY and
 * tested against each rectangle to set hitX. Every press draws a random targetToHit, and a hit
 * stops the game. A release while running costs a click and 10 points; a release after stopping
 * waits three seconds and then fires the target's callback.
 */
package plugins;

import evletec.basic.DumpUtil;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Random;

public class CRecorder implements SlidePlugin {
	
	public int hitX = -1;
	public int targetToHit = -1;
	private Random rnd = new Random();
	public boolean stop = false;
	public int clicks = 0;
	public int points = 100;
	public int posX = 100; /// die x Koordinate
	public int posY = 100; /// die y Koordinate
	public int width = 400; /// die x Breite
	public int height = 300; /// die y Höhe
	public String uid = ""; /// unique id
	public String name = "CRecorder";
	
	public SlideTarget slidetarget = new SlideTarget(); /// Callback
	
	public void setBounds(int posX, int posY, int width, int height){
		this.posX= posX;
		this.posY= posY;
		this.height=height;
		this.width= width;
	}
	public void setPosition(int posX, int posY) {
	  this.posX = posX;
	  this.posY = posY;
  }
	public Rectangle getBounds(){
		return new Rectangle(posX, posY, width, height);
	}
	/**
	 * Strict comparisons leave the edges out, so a point exactly on posX is outside.
	 */
	public boolean isOver(int x, int y){
		return (posX < x && (posX+width) > x && posY < y && (posY+height) > y);
	}
	public void setTarget(SlideTarget slidetarget) {
		this.slidetarget = slidetarget;
	}
	public SlideTarget getTarget() {
		return slidetarget;
	}
	public ArrayList<SlideTarget> getTargets() {
		// A new one-element list is built on each call, so changing it does not replace
		// slidetarget.
		ArrayList<SlideTarget> al = new ArrayList<SlideTarget>();
		al.add(slidetarget);
		return al;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	
	public String getUID() {
		return uid;
	}
	public void setUID(String id) {
		uid = id;
	}
	public boolean hasUID(String id) {
		return uid.equals(id);
	}
	public Object load(Slider slider, String path, String filename) {
		return DumpUtil.load(slider, path, filename);
	}

	public void save(String path) {
    DumpUtil.save(this, path);    
  }
	public CRecorder(String uid){
		this.uid = uid;
	}
	public CRecorder(){
		
	}
	public void mouseMoved(int x, int y, boolean b) {
		if (!this.stop){
			x-=posX; y-=posY;
			hitX = -1;
  		for (int i=0; i<10; i++){
  			// Rectangle i spans x 20+20i to 35+20i and y 10+20i to 110+20i, both inclusive, so the
  			// x ranges never overlap. For example, relative point (45, 40) hits only i = 1.
  			if (x >= 20+20*i && x <= 20+20*i+15){
  				if (y >= 10+20*i && y <= 10+20*i+100) { hitX = i; }
  			}
  		}
		}
  }
	
	public void mouseDragged(int x, int y, boolean b) {
  }
	
	public void mousePressed(int x, int y, boolean b) {
		if (!this.stop){
			x-=posX; y-=posY;
			hitX = -1;
  		for (int i=0; i<10; i++){
  			if (x >= 20+20*i && x <= 20+20*i+15){
  				if (y >= 10+20*i && y <= 10+20*i+100) { hitX = i; }
  			}
  		}
  		// The remainder is in -9..9 and abs maps it to 0..9; for example -27 % 10 = -7 gives 7.
  		targetToHit = Math.abs(rnd.nextInt() % 10); 
  		// On a winning press the following release takes the stopped branch, so the winning click
  		// is neither counted nor charged.
  		if (hitX == targetToHit) { this.stop = true; }
		}
  }
	
	public void mouseReleased(int x, int y, boolean b) {
		if (!this.stop){
			x-=posX; y-=posY;
			hitX = -1;
  		for (int i=0; i<10; i++){
  			if (x >= 20+20*i && x <= 20+20*i+15){
  				if (y >= 10+20*i && y <= 10+20*i+100) { hitX = i; }
  			}
  		}
  		clicks++;
  		points-=10;
  		// Points start at 100; the twelfth release would reach -20 and is held at -10.
  		if (points < -10) { points = -10;}
		}
		else{
			// The callback is delayed on the calling thread, and any exception from the sleep is
			// ignored.
			try { Thread.sleep(3000); } catch (Exception e) {};
			this.slidetarget.callMethod();
		}
		// This uses targetToHit from the last press, so a release can also end the game.
		if (hitX == targetToHit) { this.stop = true; }
	}

	public void keyReleased(int keycode) {
	  System.out.println("_keyReleased.keycode -> "+keycode);
  }
	
	public void keyPressed(int keycode) {
	  System.out.println("_keyPressed.keycode -> "+keycode);
  }
	
	public void paint(Graphics2D g) {
    g.setColor(new Color(0xcce8e4e1, true));
  	g.fillRoundRect(posX, posY, width, height, 25, 25);
  	g.setColor(Color.black);
  	g.drawRoundRect(posX, posY, width, height, 25, 25);
  	
  	for (int i=0; i<10; i++){
  		g.setColor(Color.black);
  		if (i == hitX) { g.setColor(Color.red); }
  		// Green overrides red only for the chosen rectangle after the game has stopped.
  		if (i == hitX && this.stop) { g.setColor(Color.green); }
  		g.drawRect(posX+20+20*i, posY+10+20*i, 15, 100);
  	}
  	if (this.stop){
  		g.setColor(Color.green);
  		g.fillRect(posX + 225, posY + 160, 170, 100);
  	}
  	g.setColor(Color.black);
  	g.drawString(hitX+" :: "+targetToHit, posX+230, posY+240);
  	g.drawString("Blockfl\ufffdtenspiel:", posX+230, posY+20);
  	g.drawString("Rate, welche Blockfl\ufffdte ja ", posX+230, posY+40);
  	g.drawString("sagt. Du erf\ufffdhrst nach ", posX+230, posY+55);
  	g.drawString("jedem Zug, wer ja gesagt", posX+230, posY+70);
  	g.drawString("h\ufffdtte. Rot ist die jetzt ", posX+230, posY+85);
  	g.drawString("ausgew\ufffdhlte Fl\ufffdte. Gr\ufffdn ist", posX+230, posY+100);
  	g.drawString("die Blockf\ufffdlte, wenn sie", posX+230, posY+115);
  	g.drawString("ja gesagt hat. Das Spiel ", posX+230, posY+130);
  	g.drawString("ist zu Ende.", posX+230, posY+145);
  	g.drawRect(posX + 225, posY + 160, 170, 100);
  	g.drawString("clicks: "+this.clicks, posX+230, posY+180);
  	g.drawString("points: "+this.points, posX+230, posY+200);
  }
	
	public String toString(){
		// Spaces in the name become underscores; for example uid "a" with name "C R" gives
		// "a_C_R".
		return uid+"_"+name.replace(" ", "_");
	}
}
