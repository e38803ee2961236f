/*
 * Runs a timed dodge game on an 800x480 canvas, driven by GameThread ticks every 50 ms. Arrow keys
 * steer the monkey up from the bottom toward the princess, who patrols the top. The soldier walks
 * toward a resting bomb, or toward the monkey, and bombs it touches start falling. timeElapsed
 * moves the actors, spawns bombs and checks collisions, and a stopWin or stopLoose call freezes
 * everything. After more than 3000 ms the round's end leads to kill, which hands control to the
 * slide target.
 */
package plugins;

import evletec.basic.DumpUtil;
import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;
import evletec.basic.MediaManager;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.KeyEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Random;

public class ForAFistfullOfNickels implements GameThreadListener, SlidePlugin {
	
	private Monkey monkey ;
	private Random rnd=new Random();
	private ArrayList<Bomb> bombs=new ArrayList<Bomb>();
	/**
	 * Milliseconds since the last bomb check; it is compared with nextBombTime and reset to 0 once
	 * it exceeds it.
	 */
	private long time=0; 
	private long nextBombTime=0; 
	private boolean isRunning=false;
	private boolean gamefinished=false;
	private boolean monkeywin=false;
	private int points=0;	
	private GISoldier gi;
	/**
	 * Resting bomb the soldier is walking toward; null makes the soldier chase the monkey instead.
	 */
	private Bomb gotoBomb=null;
	private Princess princess;
	private Explosion explode;	
	/**
	 * Remaining time in milliseconds, lowered by each tick's elapsed time and used by both
	 * end-of-round score formulas.
	 */
	private long timeLimit=45000; 
	private TexturePaint tex;
	private TexturePaint tex2;	
	private Font font;	
	private String fontname="pricedow.ttf";	
	
	private boolean runner=false;
	
	public String uid="ForAFistfullOfNickels";
	public SlideTarget slidetarget=new SlideTarget();
	
	/**
	 * Set when a round ends; timeElapsed then adds up callTargetTime and calls kill once it passes
	 * 3000 ms.
	 */
	private boolean callTarget=false;
	private long callTargetTime=0;
	
	public ForAFistfullOfNickels() {
		init();
		// Registers for ticks at the 50 ms period from getFrequenceTime; runner stays true and is
		// what isRunning reports.
		GameThread.addGameThreadListener(this,getFrequenceTime());
		runner=true;
	}
				
	public void init() {													
		monkey = new Monkey();
		gi=new GISoldier();		
		princess=new Princess();				
		// Both paints tile the same curve image, scaled into 40x70 and 30x55 cells, so the two
		// layers show different pattern sizes.
		tex=new TexturePaint(texture(), new Rectangle(0, 0, 40,70));		
		tex2=new TexturePaint(texture(), new Rectangle(0, 0, 30,55));
		try {
			// The font is read from the classpath; if anything fails, the exception is swallowed
			// and font keeps its previous value.
			try (java.io.InputStream in=getClass().getClassLoader().getResourceAsStream(fontname)) { font=Font.createFont(Font.TRUETYPE_FONT, in); }
			font=font.deriveFont(Font.PLAIN,25f);			
		} catch(Exception ex) {
		}						
	}		
	
	public void kill() {		
		MediaManager.stopSound("music");
		GameThread.removeGameThreadListener(this);
		slidetarget.callMethod();		
	}		
	
	public void start() {						
		monkey = new Monkey();
		princess=new Princess();
		gi=new GISoldier();		
		explode=null;
		bombs.removeAll(bombs);		
		bombs  = new ArrayList<Bomb>();
		gotoBomb=null;
		time=0; 
		// The first bomb check comes after 50 to 1249 ms; the remainder lies within ±1199 before
		// abs is applied.
		nextBombTime=50+Math.abs(rnd.nextInt()%1200);
		points=0;
		isRunning=true;
		timeLimit=45000;	
		monkeywin=false;
	}
	
	public void stopLoose() {				
		isRunning=false;
		gamefinished=true;		
		monkey.move=false;	
		princess.move=false;
		gi.move=false;		
		// The loss score keeps a fifth of the points plus one point per 250 ms left: 1000 points
		// with 20000 ms left gives 200+80=280.
		points=(points/5)+(int)(timeLimit/250);
		princess.ani=0;
		gi.ani=0;
		for(int i=0; i<bombs.size(); i++) bombs.get(i).move=false;		
		callTarget=true;						
	}
	
	public void stopWin() {						
		isRunning=false;
		gamefinished=true;
		monkey.move=false;	
		princess.move=false;
		gi.move=false;
		for(int i=0; i<bombs.size(); i++) bombs.get(i).move=false;		
		// The win score adds 2000 plus one point per 100 ms left: 500 points with 20000 ms left
		// gives 500+2000+200=2700.
		points=points+2000+(int)(timeLimit/100);
		princess.ani=0;
		gi.ani=0;		
		monkeywin=true;		
		callTarget=true;		
	}
	
	/**
	 * Draws a 10-pixel-wide S-shaped curve from the top to the bottom of a transparent 60x120
	 * image, used as the repeating tile.
	 */
	BufferedImage texture() {
		BufferedImage bi = new BufferedImage(60, 120, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = bi.createGraphics();

		g.setColor(new Color(0xBB009922, true));
		GeneralPath path = new GeneralPath();
		path.moveTo(10, 0);
		path.quadTo(10, 30, 30, 30);
		path.quadTo(50, 30, 50, 60);
		path.quadTo(50, 90, 30, 90);
		path.quadTo(10, 90, 10, 120);
		g.setStroke(new BasicStroke(10));
		g.draw(path.createTransformedShape(g.getTransform()));		
		return bi;
	}
	
	//plugin	
	
	public void keyPressed(int keycode) {
		// While running, arrow keys steer and any other key halts the monkey. When stopped, SPACE
		// first clears the end message; a later SPACE starts a round only if no slide-target call
		// is pending.
		if(isRunning) {
			if(keycode==KeyEvent.VK_LEFT || keycode==KeyEvent.VK_RIGHT ||
				keycode==KeyEvent.VK_UP || keycode==KeyEvent.VK_DOWN) monkey.goTo(keycode);
			else {								
				monkey.move=false;
				monkey.direction=KeyEvent.VK_ESCAPE;
			}									
		} else if(keycode==KeyEvent.VK_SPACE) {			
			if(gamefinished) {
				gamefinished=false;
			} else if(!callTarget) {								
				start();
				MediaManager.stopSound("music");
				MediaManager.loopSound("music");
			}
		}		
	}
	
	public void keyReleased(int keycode) {
		// Releasing any key stops the monkey and resets its frame, so it moves only while a key is
		// held.
		monkey.stop();		
	}
	
	public void mouseReleased(int x, int y, boolean metaDown) {}		
	
	public void mousePressed(int x, int y, boolean metaDown) {}
	
	public void timeElapsed(long t) {
		// The countdown and the explosion run even after the round stops, which is why they come
		// before the isRunning check.
		if(callTarget) {
			callTargetTime+=t;
			if(callTargetTime>3000) kill();
			
		}
		if(explode!=null) explode.move();
		if(!isRunning) return;		
		if(monkey.move) monkey.move();				
		timeLimit=timeLimit-t;
		Bomb b=null;
		// Spawn check: at most 3 bombs exist, and one new bomb in five appears over the soldier
		// while the rest land at x 0 to 719. The princess turns on each check, and the next check
		// comes after 350 to 2849 ms.
		if(time>nextBombTime) {
			time=0;
			if(bombs.size()<3) {				
				b=new Bomb();
				if(Math.abs(rnd.nextInt()%5)!=0) b.posX=Math.abs(rnd.nextInt()%720);					
				else b.posX=gi.posX;
				bombs.add(b);
			} 			
			princess.leftRight=!princess.leftRight;
			nextBombTime=350+Math.abs(rnd.nextInt()%2500);
		} else time=time+t;		
		for(int i=0; i<bombs.size(); i++) {
			b=bombs.get(i);
			// Bombs past the bottom edge are removed, and i-- keeps the index on the next bomb.
			// They score more the higher the monkey stands: 365-(posY-22) gives 0 at the start y
			// of 387 and 365 at y 22.
			if(b.posY>480) {
				bombs.remove(b);				
				i--;
				points=points+(365-(monkey.posY-22));
				continue;				
			}			
			if(b.isFalling) b.move();
			else if(gotoBomb==null && !b.isFalling) {
				gotoBomb=b;				
			} else if(gi.intersects(b.getBounds()) && !b.isFalling) {				 
				gotoBomb=null;
				b.isFalling=true;
			}
			if(monkey.intersects(b.getBounds())) {
				stopLoose();
				MediaManager.playSound("bang");
				showExplosion((b.posX+monkey.posX)/2, (int)(b.posY+monkey.posY)/2);
				return;
			}
		}										
		// The soldier heads for the target bomb's centre and drops it as the target once it
		// reaches y 120; without a target it heads for the monkey.
		if(gotoBomb!=null) {
			int dx=gotoBomb.posX+gotoBomb.width/2;
			if(gi.posX<dx) gi.leftRight=true;
			else gi.leftRight=false;
			if(gotoBomb.posY>=120) gotoBomb=null;
		} else {
			if(gi.posX<monkey.posX) gi.leftRight=true;
			else gi.leftRight=false;
		}				
		gi.move();
		princess.move();
		if(monkey.intersects(gi.getBounds())) {
			stopLoose();
			MediaManager.playSound("bang");
			showExplosion((monkey.posX+gi.posX)/2, (monkey.posY+gi.posY)/2);	
			bombs.remove(b);
			return;
		}
		// A win needs both the princess overlap and the monkey at y 20 or less.
		if(monkey.posY<=20 && monkey.intersects(princess.getBounds())) {
			stopWin();
			return;
		}
		// Time running out counts as a loss, and timeLimit is clamped to 0 for the display and the
		// loss score.
		if(timeLimit<=0) {
			timeLimit=0;
			stopLoose();
			MediaManager.playSound("bang");
			showExplosion(monkey.posX, monkey.posY);
		}				
	}
	
	public void paint(Graphics2D g) {
		// Layers are drawn in order: tiled texture, two translucent bands, a vertical gradient,
		// the actors, the smaller texture over the middle band (covering the actors there), then
		// the explosion and the text.
		g.setPaint(tex);
		g.fillRect(0, 0, 800, 480);
		
		g.setPaint(new Color(0x9933AA66, true));
		g.fillRect(0, 60, 800, 400);
		
		g.setPaint(new Color(0x9999FFBB, true));
		g.fillRect(0, 90, 800, 380);
		
		g.setPaint(new GradientPaint(new Point(400, 0), new Color(0x99BBFF99, true), new Point(400, 480), new Color(0x99006644, true)));
		g.fillRect(0, 0, 800, 480);
		
		if(monkey!=null) monkey.draw(g);
		if(princess!=null) princess.draw(g);
		if(gi!=null) gi.draw(g);
		for(int i=0; i<bombs.size(); i++) bombs.get(i).draw(g);
		
		g.setPaint(tex2);
		g.fillRect(0, 97, 800, 295);
		
		if(explode!=null) explode.draw(g);
		
		paintString("POINTS ", 700, 20, g);
		paintString(""+points, 700, 43, g);
		
		paintString("time left ", 700, 70, g);
		paintString(""+timeLimit, 700, 93, g);
						
		if(gamefinished) {
			if(monkeywin) paintString("Monkey King liberated the princess!", 230, 300, g);
			else paintString("GIJOE defeated U-U bloody looser...", 230, 300, g);
		}						
	}	
	
	void paintString(String s, int x, int y, Graphics2D g) {
		g.setFont(font);		
		int w=g.getFontMetrics().stringWidth(s);
		int h=g.getFontMetrics().getHeight();				
		
		// Four copies offset by one pixel diagonally form a dark outline; the white-to-red copy at
		// x,y is drawn over them.
		g.setPaint(new GradientPaint(new Point(x, y), new Color(0xDDFF0000, true), new Point(x+w, y+h), new Color(0xDD000000, true)));
		g.drawString(s, x-1, y-1);
		g.drawString(s, x+1, y-1);
		g.drawString(s, x-1, y+1);
		g.drawString(s, x+1, y+1);
				
		g.setPaint(new GradientPaint(new Point(x, y), Color.white, new Point(x+w, y+h), Color.red));
		g.drawString(s, x, y);
	}
	
	private void showExplosion(int x, int y) {
		explode=new Explosion(x,  y);
	}			
	
	//SlidePlugin 
	
	public int getFrequenceTime() {
		return 50;
	}
	
	public boolean isRunning() {
		return runner;
	}	
	
	public void setPosition(int posX, int posY) {}

	public boolean isOver(int x, int y) {
		return true;
	}
	
	public void setTarget(SlideTarget slidetarget) {
		this.slidetarget=slidetarget;		
	}
	
	public SlideTarget getTarget() {
		return slidetarget;
	}					

	public ArrayList<SlideTarget> getTargets() {
		ArrayList<SlideTarget> al = new ArrayList<SlideTarget>();
		al.add(slidetarget);
		return al;
	}
	
	public String getUID() {
		return uid;
	}
	
	public void setUID(String uid) {}
	
	public boolean hasUID(String id) {
		return uid.equals(id);		
	}
	
	public void mouseDragged(int x, int y, boolean metadown) {}
	
	public void mouseMoved(int x, int y, boolean metadown) {}		
	
	public void save(String path) {
		DumpUtil.save(this, path);			
	}
	
	public Object load(Slider slider, String path, String filename) {
		return DumpUtil.load(slider, path, filename);		
	}	 

	public void setBounds(int posX, int posY, int width, int height) {}
	
	public Rectangle getBounds() {
		return new Rectangle(0,0,800,480);
	}
	public void setName(String name) {}
	
	public String getName() {
		return uid;
	}	
	
	public String toString() {
		return uid;
	}
}
