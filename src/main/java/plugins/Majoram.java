/*
 * Shows a grid board as a plugin: until a mouse release, paint clears the canvas only. The release
 * builds a 12x8 list of empty cells. Cells are stored row by row at index i+j*sizeX, empty ones
 * are drawn as 35-pixel squares on a 40-pixel pitch, and non-null cells paint themselves.
 */
package plugins;

import evletec.basic.GameThreadListener;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import plugins.majoram.MajoField;

public class Majoram implements SlidePlugin, GameThreadListener {
	
	ArrayList<MajoField> fields=new ArrayList<MajoField>(); 	
	ArrayList<MajoField> newfields=new ArrayList<MajoField>();
	int sizeX, sizeY;
	boolean gameStart=false;
		
	public Majoram() {}
	
	/**
	 * The size arguments are ignored; the grid size is set only by generateField.
	 */
	public Majoram(int sizeX, int sizeY) {
	}
	
	public void generateField(int sizeX, int sizeY) {
		this.sizeX=sizeX;
		this.sizeY=sizeY;
		fields.clear();
		fields=new ArrayList<MajoField>(); 	
		// Every cell starts as null, which paint treats as an empty square.
		for(int i=0; i<sizeX*sizeY; i++) fields.add(null);				
		gameStart=true;
	}
	
	public void stop() {
	
	}

	public void paint(Graphics2D g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, 800, 480);
		if(!gameStart) return;

		g.setColor(Color.BLACK);
		// The frame encloses the whole grid, whose cells start at offset 15.
		g.drawRect(10, 10, 10+(sizeX*40), 10+(sizeY*40));
		MajoField mf=null;
		for(int i=0; i<sizeX; i++) {
			for(int j=0; j<sizeY; j++) {
				mf=fields.get(i+(j*sizeX));
				if(mf==null) {
					g.drawRect(15+(i*40), 15+(j*40), 35, 35);
					if(isBorder(i, j)) {
						g.setColor(new Color(0x66000000, true));
						g.fillRect(15+(i*40), 15+(j*40), 35, 35);						
						g.setColor(Color.BLACK);
					}
				} else mf.paint(g);
			}
		}
	}
	
	/**
	 * A cell is on the border when it lies in the first or last column or row. With sizeX 12, x 0
	 * and x 11 qualify.
	 */
	public boolean isBorder(int x, int y) {
		return x%sizeX==0 || (x%sizeX)==sizeX-1 || y%sizeY==0 || (y%sizeY)==sizeY-1;		
	}
	
	public void setBounds(int posX, int posY, int width, int height) {}
	
	public void setPosition(int posX, int posY) {}
		
	public Rectangle getBounds() {
		return new Rectangle(0,0,800,480);
	}
	
	public boolean isOver(int x, int y) {
		return true;
	}
	
	public void setTarget(SlideTarget slidetarget) {
		
	}
	
	public SlideTarget getTarget() {
		return null;
	}
	
	public ArrayList<SlideTarget> getTargets() {
		return null;	
	}
	
	public void setName(String name) {}
	
	public String getName() {
		return "Majoram";
	}
	
	public String getUID() { 
		return "Majoram";
	}
	
	public void setUID(String uid) {}
	
	public boolean hasUID(String id) {
		return id.equals("Majoram");
	}
	
	public void mousePressed(int x, int y, boolean metadown) {
		
	}
	
	public void mouseReleased(int x, int y, boolean metadown) {
		// Only the first release builds the board; later releases leave gameStart true and the
		// cells untouched.
		if(!gameStart) generateField(12,8);
		System.out.println("mousePressed");		
	}
	
	public void mouseDragged(int x, int y, boolean metadown) {
	
	}
	
	public void mouseMoved(int x, int y, boolean metadown) {
	
	}
	
	public void keyPressed(int keycode) {
	
	}
	
	public void keyReleased(int keycode) {
	
	}
	
	public void save(String path) {
	
	}
	
	public Object load(Slider slider, String path, String filename) {
		return this;	
	}
	
	public void timeElapsed(long t) {
	
	}
	
	public int getFrequenceTime() {
		return 50;
	}
	
	public boolean isRunning() {
		return true;
	}	
}
