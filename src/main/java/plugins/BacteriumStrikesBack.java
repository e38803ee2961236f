/*
 * Runs the game inherited from PigVirus as a slide plugin. The constructor registers it with
 * GameThread at getFrequenceTime(), and timeElapsed sets the game up only once load has supplied a
 * slider, then hands ticks to the superclass. Mouse releases reach the superclass only while the
 * game runs; after the level ends, a release calls kill, which stops the ticks and reports the
 * level points to the first target.
 */
package plugins;

import evletec.basic.DumpUtil;
import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Graphics2D;
import java.util.ArrayList;

import plugins.pigvirus.PigVirus;

public class BacteriumStrikesBack extends PigVirus implements SlidePlugin, GameThreadListener{

	public ArrayList <SlideTarget> targets = new ArrayList<SlideTarget>();
	public String name = "Das Bakterium schlägt zurück";
	private Slider slider;
	
	/**
	 * Ticks can start before load has set slider, so timeElapsed has to tolerate a null slider.
	 */
	public BacteriumStrikesBack(){
		GameThread.addGameThreadListener(this, getFrequenceTime());
	}

	public void setTarget(SlideTarget slidetarget) {
		targets.add(slidetarget);
	}

	/**
	 * At least one target must have been added first; kill reads the same first entry.
	 */
	public SlideTarget getTarget() {
		return targets.get(0);
	}

	public ArrayList<SlideTarget> getTargets() {
		return targets;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public String getUID() {
		return this.name;
	}

	/**
	 * The UID is the name, so the argument is ignored and setName changes the identity instead.
	 */
	public void setUID(String uid) {
		
	}
	
	@Override
	public boolean hasUID(String id) {
		// A null id throws here, because equals is called on the argument.
		return id.equals(this.name);
	}

	@Override
	public void paint(Graphics2D g) {
		draw(g);
	}

	/**
	 * Callback
	 */
	public void mouseDragged(int x, int y, boolean metadown) {
	
	}

	/**
	 * Callback
	 */
	public void mouseMoved(int x, int y, boolean metadown) {
	
	}
	
	public void mouseReleased(int x, int y, boolean metadown) {
		if(!super.isGamestart()){  // Spiel läuft nicht
			return;
		}
		// Once the level is over, the next release ends the game instead of passing the click on.
		if(super.isLevelover()){ // Level ist zu Ende
			this.kill();
			return;
		}
		super.mouseReleased(x, y, metadown); // Spiel wird gespielt
	}
	
	/**
	 * Callback
	 */
	public void keyPressed(int keycode) {
		
	}
	
	/**
	 * Callback
	 */
	public void keyReleased(int keycode) {
		
	}
	
	public void timeElapsed(long delta) {
		// Each tick retries setup until a slider exists, and the slider's points are handed to
		// init.
		if (super.cardsNull()){  // noch keine Karten: Spiel initialisieren
			if (this.slider != null) {
				super.init(2, 8, 8, this.slider.getPoints(), 5000, 1);
			}
			return;
		}
		super.timeElapsed(delta);
	}
	
	/**
	 * Beendet das Spiel und übergibt die Levelpunkte an das Target
	 */
	void kill() {
		// Unregistering first means no further ticks reach a finished game.
		GameThread.removeGameThreadListener(this);	
		Object [] obs = targets.get(0).getValues();
		// Slots 0 and 2 of the target's values are kept and only slot 1 gets the level points, so
		// the target must hold at least three values.
		Object [] newobs = new Object[]{obs[0], super.getLevelpoints(), obs[2]};
		targets.get(0).setValues(newobs);
		this.targets.get(0).callMethod(this.slider);
	}
	
	public void save(String path) {
		DumpUtil.save(this, path);
	}

	public Object load(Slider slider, String path, String filename) {
		this.slider = slider;
		
		if (slider == null) {
			System.out.println("load dump ::: " + path + " : " + filename);
			System.out.println("slider is NULL");
			System.exit(1);
		}
		
		System.out.println("load dump ::: " + path + " : " + filename);
		
		return DumpUtil.load(slider, path, filename);
	}
	
	public String toString(){
		return getClass().getName();
	}

}
