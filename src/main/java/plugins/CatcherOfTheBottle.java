/*
 * Runs a catching mini-game on an 800x480 surface: a bunny steered by arrow keys catches items
 * falling from a ceiling, and missed items or the penalised item kind call setPosY on the floor
 * and ceiling. Mouse releases drive the lifecycle: the first calls init to build the scene and
 * register with GameThread, start stamps the clock, and a release after the end calls kill, which
 * unregisters and fires the slide target. Each tick goes to timeElapsed, which spawns, moves and
 * resolves items and ends the game through stop (win) or stopLoose (loss); both write the final
 * points into the target's values. paint reads the same state.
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
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Random;

import plugins.basic.Ceiling;
import plugins.basic.DefaultBunny;
import plugins.basic.Episode;
import plugins.basic.Floor;
import plugins.basic.Flower;

public class CatcherOfTheBottle extends Episode implements SlidePlugin,GameThreadListener {

  /**
   * Together these give three phases: both false means waiting with the intro box, isRunning means
   * playing, gameFinished means the end box is shown.
   */
  private boolean isRunning = false;
  private boolean gameFinished = false;
  
  /**
   * The play column spans x from posX to posX+width (160..640); width and height also place the
   * message boxes at (165,190).
   */
  private int width      =  480;
  private int height     =  480;
  private int posX       =  160;
  private int posY       =    0;

  public SlideTarget slidetarget = new SlideTarget();
  public String uid = "Episode1";

  
  private DefaultBunny bunny;
  private ArrayList<Flower> flowers = new ArrayList<Flower>(); 
  private Flower currentflower;
  private Floor currentfloor;
  private Ceiling currentceiling;
  private Random rnd=new Random();
  /**
   * nextTime is the current spawn delay and currentTime the milliseconds since the last spawn;
   * starting both at 0 makes the first running tick spawn an item.
   */
  private long nextTime=0;
  private long currentTime=0;
  /**
   * The spawn delay is 250 + k*30 with k in 0..49, so 250 to 1720 ms.
   */
  private int minNextTime = 250; 
  private int modulateNextTime = 50; 
  private int multiplicateNextTime= 30; 
  private int points = 0;
  /**
   * While running, gameTime sums tick lengths; stop and stopLoose overwrite it with wall-clock
   * time since startTime.
   */
  private long gameTime;
  private long startTime;
  
  private Font font = new Font("Arial Black", Font.BOLD, 15);
  private boolean gamewin;
  private String winimage = "HH_plugin_kuerbis.png";
  private String looseimage = "HH_plugin_bunny_dead.png";
  
  /**
   * Set by init and never cleared, so only the first mouse release builds the scene.
   */
  private boolean initialized = false;
  
  private boolean callTarget = false;
  private long callTargetTime = 0;
  
  /**
   * An item of type t (1..4) uses name flower_types[t-1] and value t*2; type 1 is the one that
   * costs points when caught.
   */
  private String[] flower_types = {"strauss", "flower", "pot", "flowerpot"};
  
  public CatcherOfTheBottle() {
    try{
      // If the bundled TrueType font cannot be loaded, the exception is swallowed and the Arial
      // Black font from the field initialiser stays in use.
      font = Font.createFont(Font.TRUETYPE_FONT, getClass().getClassLoader().getResourceAsStream("BAUHS93.TTF") );
      font=font.deriveFont( Font.PLAIN, 17 );
    }catch(Exception ex){
    }
  }
  
  /**
   * Wider than the play column so the score panel at x=680 fits inside.
   */
  public Rectangle getBounds(){
    return new Rectangle(0, 0, 800, 480);
  }


  public void paintComponent(Graphics g){
    paint((Graphics2D)g);
  }

  public void paint(Graphics2D g){
    
    g.setColor(new Color(0xff000000));
    // Before the first click there is no bunny, so a translucent dark layer covers the whole area.
    if(bunny==null){
      g.setColor(new Color(0x99000000));
      g.fillRect(0, 0, 800, 480);
    }    
    // The scene stays drawn after the end so the final positions remain visible under the end box.
    if (isRunning || gameFinished) {

      if (bunny != null) {
        currentceiling.paint(g);
        currentfloor.paint(g);
        bunny.paint(g);
        for (int i = 0; i < flowers.size(); i++) {
          flowers.get(i).paint(g);
        }
      }
    }
    else {
      g.setColor(new Color(0x99ffff99, true));
      // With the defaults the box sits at (165,190), 400x92.
      g.fillRoundRect(width/2-75, height/2-50, 400, 92, 25,25);
      g.setColor(Color.black);
      g.drawRoundRect(width/2-75, height/2-50, 400, 92, 25,25);
      g.setColor(new Color(0xff000000, true));
      g.drawString("Häschen in der Grube. Befreie das Häschen aus dem dunklen Grab!", width/2-50, height/2-30);
      g.drawString("Das Häschen muss die Flaschen und die Krüge fangen!", width/2-50, height/2-10);
      g.drawString("Es wird mit den Pfeil-Tasten nach links und rechts gelenkt.", width/2-50, height/2+10);
      g.drawString("Hier mit der Maus klicken, um die Befreiung zu starten!", width/2-50, height/2+30);
    }
    g.setColor(new Color(0xddffff33, true));
    g.setStroke(new BasicStroke(0.75f));
    AffineTransform at = g.getTransform();
    if(font==null){
      return;
    }
    GlyphVector gv = font.createGlyphVector(  g.getFontRenderContext(), "Punkte:");
    Shape shape = gv.getOutline();
    g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    // The score panel starts at x = 160+480+40 = 680, y = 20; each following translate moves
    // another 20 down, so the four lines land at y 20, 40, 60 and 80.
    g.translate(posX+width+40, 20);
    g.setColor(new Color(0x99ffffcc, true));
    g.fill(shape);
    g.setColor(new Color(0xddffff33, true));
    g.draw(shape);

    gv = font.createGlyphVector(  g.getFontRenderContext(), ""+points);
    shape = gv.getOutline();
    g.translate(0, 20);
    g.setColor(new Color(0x99ffffcc, true));
    g.fill(shape);
    g.setColor(new Color(0xddffff33, true));
    g.draw(shape);
    
    gv = font.createGlyphVector(  g.getFontRenderContext(), "Zeit:"+"");
    shape = gv.getOutline();
    g.translate(0, 20);
    g.setColor(new Color(0x99ffffcc, true));
    g.fill(shape);
    g.setColor(new Color(0xddffff33, true));
    g.draw(shape);
    
    // Time is shown in whole seconds.
    gv = font.createGlyphVector(  g.getFontRenderContext(), ""+gameTime/1000);
    shape = gv.getOutline();
    g.translate(0, 20);
    g.setColor(new Color(0x99ffffcc, true));
    g.fill(shape);
    g.setColor(new Color(0xddffff33, true));
    g.draw(shape);
    
    // Restoring the saved transform lets the end box use unshifted coordinates.
    g.setTransform(at);
    
    if (gameFinished) {
      g.setColor(new Color(0x99ffff99, true));
      g.fillRoundRect(width/2-75, height/2-50, 400, 72, 25,25);
      g.setColor(Color.black);
      g.drawRoundRect(width/2-75, height/2-50, 400, 72, 25,25);
      g.setColor(new Color(0xff000000, true));
      if(gamewin){
        if(MediaManager.getImage(winimage)!=null){
          g.drawImage( MediaManager.getImage(winimage), 250 , height-325 ,  null);
        }
        g.drawString("Du hast das Häschen gerettet!", width/2-50, height/2-20);
        g.drawString("Jetzt hier klicken, um aus dem Grab zu klettern.", width/2-50, height/2+5);
      } else {
        if(MediaManager.getImage(looseimage)!=null){
          g.drawImage( MediaManager.getImage(looseimage), 40 , 45 ,  null);
        }
        g.drawString("Jetzt ist das Häschen verloren!", width/2-50, height/2-20);
        g.drawString("Hier klicken, um das Spiel zu beenden.", width/2-50, height/2+5);
      }
    }

  }

  
  /**
   * Resets all state, builds the floor at the bottom edge and ceiling at the top, places the bunny
   * 120 above the bottom limited to the play column, and registers this at 30 ms and the bunny at
   * its own rate with GameThread.
   */
  public void init(){
    isRunning = false;
    gameFinished = false;
    rnd=new Random();
    flowers.removeAll(flowers);
    flowers = new ArrayList<Flower>();
    nextTime=0; 
    currentTime=0;
    points = 0;
    currentfloor = new Floor(posX-70, height-10, posX+width+70, height+10);
    currentfloor.moveTo(KeyEvent.VK_UP);
    currentceiling = new Ceiling(posX-70, -50, posX+width+70, 10);
    currentceiling.moveTo(KeyEvent.VK_DOWN);
    bunny = new DefaultBunny( posX, height-120, posX, posX+width );
    gameTime = 0;
    startTime = 0;
    callTarget = false;
    callTargetTime = 0;
    GameThread.addGameThreadListener(this,getFrequenceTime());
    GameThread.addGameThreadListener(bunny,bunny.getFrequenceTime());
    initialized = true;
  }

  /**
   * Key codes reach the bunny only while running.
   */
  public void keyPressed(int keyCode) {
    if (isRunning) {
      bunny.moveTo(keyCode);
    }
  }
    
  public void keyReleased(int keyCode) {
    // the bunny only exists after the first click
    if (bunny != null) {
      bunny.stop();
    }
  }
    
  public void timeElapsed(long t) {
    if (isRunning == false || gameFinished == true) {
      return;
    }
    bunny.move();
    currentTime += t;
    gameTime+=t;
    if (currentTime >= nextTime ) {
      // The absolute remainder is 0..3, so type is 1..4.
      int type = 1+Math.abs(rnd.nextInt() % flower_types.length);
      // The x is posX plus 0..429, i.e. 160..589; the item starts at the ceiling's y with value
      // type*2.
      Flower f = new Flower(posX+Math.abs(rnd.nextInt() % (width-50)), currentceiling.getPosY(), type, type*2, flower_types[type-1]);
      f.moveTo(KeyEvent.VK_DOWN);
      flowers.add(f);
      currentTime = 0;
      // For example a remainder of 10 gives 250 + 10*30 = 550 ms until the next spawn.
      nextTime = minNextTime + Math.abs(rnd.nextInt() % modulateNextTime)*multiplicateNextTime;
    }
    Flower f = null;
    // After a removal i is decremented so the item that shifts into slot i is still checked.
    for (int i = 0; i < flowers.size(); i++ ) {
      f = flowers.get(i);
      if (f.intersects(bunny.getBounds())) {
        flowers.remove(f);
        i--;
        // Catching type 1 costs 8 points and calls setPosY(8) on the ceiling; other types add
        // their value.
        if (f.getType() == 1) {
          points -= 8;
          currentceiling.setPosY(8);
        } else {
          points += f.getValue();
        }
        bunny.setCatch(true);
        MediaManager.playSound("catch.mp3");
      } else if (f.getPosY()+f.getHeight() > currentfloor.getPosY()) {
        flowers.remove(f);
        i--;
        if (f.getType() != 1) {
          points -= f.getValue()/2;
          currentfloor.setPosY(f.getType());
          currentceiling.setPosY(f.getType());
          MediaManager.playSound("klirr.mp3");
        } else {
          currentfloor.setPosY(1);
          currentceiling.setPosY(2);
          MediaManager.playSound("flupf.mp3");
        }
        // Keeps the bunny standing on the floor after the floor's y changes.
        bunny.setPosY(currentfloor.getPosY()-bunny.getHeight());
      } else {
        f.move();
      }
        
    }
    // The game is lost once the bunny's top reaches the ceiling's bottom edge.
    if (bunny.getPosY() <= currentceiling.getPosY()+currentceiling.getHeight()) {
      stopLoose();
    }
    // The gameFinished check keeps stop from running on the same tick after stopLoose.
    if (gameFinished == false && points > 500) {
      stop();
    }
  }
  
  /**
   * Unregisters both listeners added by init, then notifies the slide target.
   */
  public void kill(){
    GameThread.removeGameThreadListener(this);
    GameThread.removeGameThreadListener(bunny);
    slidetarget.callMethod();
  }
    
  /**
   * Win score is points - 6 per second + 1200; e.g. 510 points after 60 s gives 510 - 360 + 1200 =
   * 1350.
   */
  public void stop() {
    isRunning = false;
    gameFinished = true;
    gamewin = true;
    gameTime = System.currentTimeMillis()-startTime;
    int malus = (int)(6*gameTime/1000);
    points = points - malus + 600 + 600;
    

    
    // The target's values need at least three entries; only index 1 is replaced with the score.
    Object[] obs = slidetarget.getValues();
    Object[] newobs={obs[0], points, obs[2]};
    slidetarget.setValues(newobs);    
    
    
  }
  
  /**
   * Under 120 s the malus is 600 - 6*s, so the net change is +6*s (30 s gives +180); from 120 s
   * the malus is 6*s, so the net is 600 - 6*s (150 s gives -300).
   */
  public void stopLoose() {
    isRunning = false;
    gameFinished = true;
    gamewin = false;
    gameTime = System.currentTimeMillis()-startTime;
    int malus = (gameTime/1000 < 120) ? 600-(int)(6*gameTime/1000) : (int)(6*gameTime/1000);
    points = points + 600 - malus;
    
    Object[] obs = slidetarget.getValues();
    Object[] newobs={obs[0], points, obs[2]};
    slidetarget.setValues(newobs);    
    
  }
  
      
    
    /**
     * Only flips the phase and stamps the clock; items begin moving on the next tick.
     */
    public void start() {
      
      isRunning = true;
      startTime = System.currentTimeMillis();
    }
    
    public void mouseDragged(int x, int y, boolean metaDown) {
    }
    
    public void mouseMoved(int x, int y, boolean metaDown) {
    }
    
    public void mousePressed(int x, int y, boolean metaDown) {
    }
    
    /**
     * First release builds and starts the game, releases while running do nothing, a release after
     * the end finishes the plugin.
     */
    public void mouseReleased(int x, int y, boolean metaDown) {
      if(!initialized){
        init();
      }
      if (isRunning == false && gameFinished == false) {
        start();
      } else if (gameFinished == true) {
        callTarget = true;
        kill();
      }
    }
    
  /**
   * Position is fixed; arguments are ignored.
   */
  public void setPosition(int posX, int posY){
    
  }
  
  /**
   * Every point counts as over this plugin.
   */
  public boolean isOver(int x,int y){
    return true;
  }
  
  public void setTarget(SlideTarget slidetarget){
    this.slidetarget = slidetarget;
  }
  
  public SlideTarget getTarget(){
    return slidetarget;
  }
  
  public ArrayList<SlideTarget> getTargets(){
    ArrayList<SlideTarget> al = new ArrayList<SlideTarget>();
    al.add(slidetarget);
    return al;
  }

  public String getUID(){
    return uid;
  }
  
  /**
   * The UID stays the value of uid.
   */
  public void setUID(String uid){
  }

  /**
   * id must not be null, since equals is called on it.
   */
  public boolean hasUID(String id){
    return id.equals(uid);
  }

  public void save( String path ){
    DumpUtil.save(this,path);
  }

  public Object load(Slider slider, String path, String filename){
    System.out.println("load dump ::: "+path+" : "+filename);
    return DumpUtil.load(slider, path, filename);
  }

  public String toString(){
    return uid;
  }

  /**
   * Tick interval in ms passed to GameThread for this listener.
   */
  public int getFrequenceTime(){
    return 30;
  }
  
  public boolean isRunning(){
    return isRunning;
  }    
    
}
