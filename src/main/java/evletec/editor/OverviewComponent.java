/*
 * Draws one slide as a draggable card in an overview panel: title, a 120x75 scaled image or drawn
 * placeholder, and the description as tooltip. posX, posY, width and height are kept in fields and
 * every setter copies them into setBounds, so the card is placed by absolute coordinates. Dragging
 * moves the card relative to the press point and asks the overview to resize; a meta-button
 * release opens a slide editor dialog. The get...Targets methods gather the SlideTargets that the
 * slide's answers, plugin, visible and hidden objects point to, filtered by invoke method name.
 */
package evletec.editor;

import evletec.basic.DialogUtil;
import evletec.basic.MediaManager;
import evletec.basic.Slide;
import evletec.basic.SlideAction;
import evletec.basic.SlideAnswer;
import evletec.basic.SlideObject;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

 class OverviewComponent
    extends JPanel {
  int posX = 0;
  int posY = 0;
  /**
   * These override the component's getWidth and getHeight, which therefore return the fixed card
   * size rather than live bounds.
   */
  int width = 125;
  int height = 100;
  Slide slide;
  Font fname = new Font("Lucida",Font.BOLD, 11);
  Font fdesc = new Font("Lucida",Font.PLAIN, 9);
  OverviewPane overview;
  private Slider slider;

  public OverviewComponent(OverviewPane overview, Slide slide, int posX, int posY){
    this.overview = overview;

    this.slide = slide;
    this.posX = posX;
    this.posY = posY;
    setLayout(new BorderLayout());
    setBounds(posX,posY,width,height);

    JLabel jl = new JLabel( DialogUtil.getDialog(slide.getTitle()) );
    jl.setFont(fname);
    add(jl, BorderLayout.NORTH);

    JLabel jl_image = new JLabel();
    if( MediaManager.getImage(slide.getImage()) != null ) {
      // A missing image falls back to the drawn placeholder of the same size.
      jl_image.setIcon(new ImageIcon(MediaManager.getImage(slide.getImage()).getScaledInstance(120, 75, Image.SCALE_SMOOTH )));
    } else {
      jl_image.setIcon(createDefaultIcon());
    }
    if( slide.getDescription() != null && DialogUtil.getDialog(slide.getDescription()) != null )
      jl_image.setToolTipText("<html><body bgcolor=\"#ffffff\">" + DialogUtil.getDialog(slide.getDescription()).replace("\n", "<br>"));
    add( jl_image, BorderLayout.CENTER );
    // Color(int, true) reads the top byte as alpha, so the border is translucent.
    setBorder( new LineBorder( new Color( 0x99AABBCC, true ),3,true));

    Adapter4Mouse a4m = new Adapter4Mouse();
    addMouseMotionListener(a4m);
    addMouseListener(a4m);
  }

  /**
   * Translucent orange box with a black frame and a cross through it, the same 120x75 as scaled
   * slide images.
   */
  ImageIcon createDefaultIcon(){
    BufferedImage bi = new BufferedImage(120, 75, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = (Graphics2D)bi.getGraphics();
    g.setColor(new Color(0x99FF9900,true));
    g.fillRect(0,0,120,75);
    g.setColor(Color.black);
    g.drawRect(0,0,119,74);
    g.drawLine(1,1,119,74);
    g.drawLine(1,74,119,1);
    return new ImageIcon(createImage(bi.getSource()));
  }

  class Adapter4Mouse
      extends MouseAdapter {
    /**
     * pressed keeps the first press point in x and y until release; further presses are ignored
     * meanwhile.
     */
    boolean pressed = false;
    boolean dragged = false;
    int x = 0;
    int y = 0;

    public Adapter4Mouse() {}
    public void mousePressed(MouseEvent me) {
      if( !pressed ){
        pressed = true;
        x = me.getX();
        y = me.getY();
      }
    }
    public void mouseReleased(MouseEvent me) {
      if( pressed ){
        // A release with the meta flag, set by the right button, opens the editor instead of
        // ending a drag.
        if( me.isMetaDown() ){
          pressed = false;
          x = me.getX();
          y = me.getY();
          openSlidePopup(x,y);
        } else {
          pressed = false;
          dragged = false;
          x = 0;
          y = 0;
          System.out.println("mouse component released");
        }
      }
      repaint();
    }
    public void mouseDragged(MouseEvent me){
      if( pressed && !me.isMetaDown() ){
        dragged = true;
        // Event coordinates are relative to the card, which moves, so posX - x + me.getX() keeps
        // the press point under the cursor: card at 100, pressed at 10, event at 30 gives 120.
        setPosition(posX-x+me.getX(), posY-y+me.getY());
      }
      System.out.println("mouse component drag");
      // Runs on every drag event, even when no move was made.
      overview.resize();
    }
  }

    public int getPosX() {
      return posX;
    }
    public void setPosX(int posX) {
      this.posX = posX;
      setBounds(this.posX, posY, width, height);
    }
    public int getPosY() {
      return posY;
    }
    public void setPosY(int posY) {
      this.posY = posY;
      setBounds(posX, this.posY, width, height);
    }
    /**
     * Strict bounds: with posX 0 and width 125 only x from 1 to 124 hits.
     */
    public boolean isHit(int x, int y) {
      return (posX < x && (posX + width) > x && posY < y && (posY + height) > y);
    }

    public void setPosition(int posX, int posY){
      this.posY = posY;
      this.posX = posX;
      setBounds(this.posX, this.posY, width, height);
    }
    public void setWidth(int width) {
      this.width = width;
      setBounds(posX,posY,width,height);
    }
    public int getWidth() {
      return width;
    }
    public void setHeight(int height) {
      this.height = height;
      setBounds(posX,posY,width,height);
    }
    public int getHeight() {
      return height;
    }
    public Slide getSlide() {
      return slide;
    }
    public void setSlide(Slide slide) {
      this.slide = slide;
    }

    /**
     * Keeps only answer targets invoking "updateSlide" or "newGame"; an empty list when there is
     * no slide.
     */
    public ArrayList<SlideTarget> getAnswerTargets(){
      ArrayList<SlideTarget> slidetargets = new ArrayList<SlideTarget>();
      if(slide != null){
        //slidetarget for slideanswers
          SlideAnswer _ans = null;
          for(int i=0;i<slide.getAnswers().size();i++){
            _ans = slide.getAnswers().get(i);
            if(_ans.getSlideTarget().getInvokeMethod().equals("updateSlide") || _ans.getSlideTarget().getInvokeMethod().equals("newGame"))
              slidetargets.add(_ans.getSlideTarget());
          }
      }
      return slidetargets;
    }

    public ArrayList<SlideTarget> getPluginTargets(){
      // Returns null, not an empty list, when there is no slide or plugin, so callers must check.
      if(slide != null && slide.hasPlugin())
        return slide.getPlugin().getTargets();
      return null;
    }

    /**
     * Keeps only visible-object action targets invoking "updateSlide".
     */
    public ArrayList<SlideTarget> getObjectTargets(){
      ArrayList<SlideTarget> slidetargets = new ArrayList<SlideTarget>();
      if(slide != null){
        //slidetarget for slideobjects
        SlideObject so = null;
        for(int i=0;i<slide.getSlideObjects().size();i++){
          so = slide.getSlideObjects().get(i);
          SlideAction act = null;
          for(int j=0;j<so.getActions().size();j++){
            act = so.getActions().get(j);
            if(act.getTarget().getInvokeMethod().equals("updateSlide"))
              slidetargets.add(act.getTarget());
          }
        }
      }
      return slidetargets;
    }

    /**
     * Same filter as getObjectTargets, applied to the slide's hidden objects.
     */
    public ArrayList<SlideTarget> getHiddenObjectTargets(){
      ArrayList<SlideTarget> slidetargets = new ArrayList<SlideTarget>();
      if(slide != null){
        for(SlideObject so : slide.getHiddenObjects()){
          SlideAction act = null;
          for(int j=0;j<so.getActions().size();j++){
            act = so.getActions().get(j);
            if(act.getTarget().getInvokeMethod().equals("updateSlide"))
              slidetargets.add(act.getTarget());
          }
        }
      }
      return slidetargets;
    }

    void openSlidePopup(int x, int y){
        SlideEditorPane sep = new SlideEditorPane( slide, overview.slider );
      EditorOptionPane eop = new EditorOptionPane(sep);
      int opt = -1;
      // Shown again only when closed without a button.
      while(opt < 0){
        opt = JOptionPane.showOptionDialog(
            SlideEditor.jf,
            eop,
            "Slide",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.PLAIN_MESSAGE,
            null, new String[] {"okay", "dismiss"}, "okay");
      }
    }

}
