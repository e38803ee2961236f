/*
 * Adapts the PigVirus game into a slide plugin driven by GameThread ticks. After load supplies the
 * slider, ticks set up the game with the slider's points until cards exist, then pass through. A
 * mouse release once the level is over ends the plugin and reports the level points to the first
 * target.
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

public class SchwarzkittelKlinik extends PigVirus implements SlidePlugin, GameThreadListener {

    public ArrayList<SlideTarget> targets = new ArrayList<SlideTarget>(); 
    public String name = "SchwarzkittelKlinik";
    private Slider slider;
    
    public SchwarzkittelKlinik() {
    	GameThread.addGameThreadListener(this, getFrequenceTime());
    }

    public void setTarget(SlideTarget slidetarget) {
        // Targets accumulate; getTarget and kill always use the first one added.
        targets.add(slidetarget);
    }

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
        return name;
    }
    
    public void setUID(String uid) {

    }
    
    public boolean hasUID(String id) {
        return id.equals(name);
    }

    public void paint(Graphics2D g) {
       draw(g);
    }

    public void mouseReleased(int x, int y, boolean metadown) {
         if(!super.isGamestart()) return;
         if(super.isLevelover()) kill();
         else super.mouseReleased(x, y, metadown);
    }

    public void timeElapsed(long t) {
         if(super.cardsNull()) {
             // While no cards exist, each tick retries setup until load has stored a slider.
             if(slider!=null) super.init(3,8,8,slider.getPoints(), 5500, 2);
             return;
         }
         super.timeElapsed(t);
    }
   
    void kill() {
        GameThread.removeGameThreadListener(this);
        Object[] obs = targets.get(0).getValues();
        // Only the middle value is replaced with the level points; the first and third are passed
        // back unchanged.
        Object[] newobs = new Object[]{obs[0], super.getLevelpoints(), obs[2]};
        targets.get(0).setValues(newobs);
        targets.get(0).callMethod(slider);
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
        DumpUtil.save(this, path);
    }

    public Object load(Slider slider, String path, String filename) {
    	// The slider is kept for later setup and for the target call; a null slider prints a
    	// message and exits the process.
    	this.slider=slider;
        if(slider==null) {
            System.out.println("load dump ::: " + path + " : " + filename);
            System.out.println("slider is NULL");
            System.exit(1);    	
        }
        System.out.println("load dump ::: " + path + " : " + filename);
        return DumpUtil.load(slider, path, filename);
    }
    
    public String toString() {
        return this.getClass().getName();
    }
}
