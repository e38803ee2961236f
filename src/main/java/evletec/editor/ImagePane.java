/*
 * Implements the slide editor's preview canvas, which draws a slide and its objects at half scale
 * and edits them through the mouse, popup menus and option dialogs. Mouse releases in the inner
 * adapter choose a popup from what lies under the cursor, store the hit object in
 * currentSlideObject, or turn a dragged rectangle into a new slide object. Each popup item routes
 * its action command to actionPerformed, which opens dialogs and changes the Slide, its objects,
 * paths or plugin. Image and icon files are copied into the project's images folder and registered
 * with the shared media manager. The mode_drawpath flag links the "add path" command to the next
 * left-button release.
 */
package evletec.editor;

import evletec.basic.DialogUtil;
import evletec.basic.MediaManager;
import evletec.basic.Slide;
import evletec.basic.SlideAction;
import evletec.basic.SlideAnimation;
import evletec.basic.SlideObject;
import evletec.basic.SlideObjectPath;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * paints slidebackground and slideobjects in an editor component.
 * also adds, removes and edits image references of backgrounds and objects.
 * manages mouse events on this component
 * 
 */
class ImagePane extends JComponent implements ActionListener
{
 
	
  /**
   * Background reference shown in the preview; null means paintComponent draws the placeholder
   * image instead of a background.
   */
  String image_ref = null;
  /**
   * Built in the field initializer, so it exists before the constructor body runs and before any
   * paint.
   */
  Image default_image = createDefaultImage();

  
  /**
   * Single adapter registered as both mouse and motion listener; paintComponent also calls it to
   * overlay the rubber band.
   */
  Adapter4Mouse a4m;
  
  /**
   * The slide being edited; slider is the whole presentation, whose title names the project folder
   * and whose slides are searched by getAllSlideObjects.
   */
  Slide     slide;
  Slider    slider;

  
  /**
   * Static, so setFrame on any pane sets the dialog parent for all panes; dialogs opened by the
   * mouse adapter use SlideEditor.jf instead.
   */
  static JFrame jf;
  /**
   * Set by a right-click on an object just before the object popup opens, and reset to null before
   * the standard popup; every "object ..." command reads it.
   */
  SlideObject currentSlideObject = null;
  

  /**
   * Must be called before any menu command if dialogs are to be centred on a frame; until then jf
   * is null and JOptionPane uses a default parent.
   */
  public void setFrame(JFrame fr){jf = fr;}

  
  /**
   * creates an image pane
   * @param slide Slide 
   * @param slider Slider
   */
  public ImagePane(String image_ref, Slide slide,Slider slider)
  {
    // The image_ref argument is not read; the starting reference is taken from the slide, and an
    // empty string is stored as null so painting falls back to the placeholder.
    this.image_ref = slide.getImage();
    if(slide.getImage().equals(""))this.image_ref = null;
    this.slide = slide;
    this.slider= slider;
    // 400x240 is half of the slide coordinate space used for object bounds; every draw divides
    // slide coordinates by 2 and every hit test multiplies mouse coordinates by 2.
    setPreferredSize(new Dimension(400,240));
    a4m = new Adapter4Mouse();
    addMouseListener(a4m);
    addMouseMotionListener(a4m);
  }
  
  /**
   * set a reference to the background image
   * @param image_ref is an identifier for the pictures
   * in which the picture has been saved
   */
  public void setImage(String image_ref)
  {
    this.image_ref = image_ref;
  }

  /**
   * returns the reference 
   * (the identifier of the images?)
   * @return String  
   */
  public String getImageRef()
  {
    return image_ref;
  }

  /**
   * paint the slidebackground, query for an background image
   * and paint slide objects as rectangles
   * @param g Graphics
   */
  public void paintComponent(Graphics g)
  {
	  // Yellow fill sits behind everything, so transparent parts of the background or placeholder
	  // show yellow.
	  g.setColor(Color.yellow);
	  g.fillRect(0, 0, 400, 240);
    // The lookup uses slide.getImage(), not image_ref; image_ref only decides whether a lookup is
    // tried at all.
    if(image_ref == null)
    {
     g.drawImage(default_image,0,0,null);
    }else
    if(	MediaManager.getImage(slide.getImage()) != null)
    {
     g.drawImage(MediaManager.getImage(slide.getImage()),0,0,400,240,null); }
     else
     {
    	 // When the media manager has no image for the slide's reference, both references are
    	 // cleared, so later paints go straight to the placeholder until a new image is added.
    	 g.drawImage(default_image,0,0,null);
    	 image_ref = null;
    	 slide.setImage("");
     }
    
    // Slide Plugin ?
    if(slide.hasPlugin())
    {
    	// A slide with a plugin shows only the plugin box; its objects are not drawn, matching
    	// importPlugin, which refuses slides that already hold objects.
    	SlidePlugin sp = slide.getPlugin();
    	// Colours here are built with an alpha channel, so the boxes are translucent over the
    	// background.
    	g.setColor(new Color(0x99FF0099,true));
        g.fillRect(sp.getBounds().x/2, sp.getBounds().y/2,
        		   sp.getBounds().width/2, sp.getBounds().height/2);
        g.drawString(""+sp.getUID(), sp.getBounds().x/2 +3, sp.getBounds().y/2 +15);
    }else
    {
     // Hidden objects are painted first and visible ones afterwards, so where they overlap the
     // visible box lies on top.
     ArrayList<SlideObject> also = slide.getSlideObjects();
     // Each box is the object's bounds halved, e.g. bounds (200,100,80,60) paints at (100,50) size
     // 40x30, with the UID written 3 px right and 15 px below its top-left corner.
     for(SlideObject so : slide.getHiddenObjects())
     {
    	 g.setColor(new Color(0x99663300,true));
    	 g.fillRect(so.getBounds().x/2, so.getBounds().y/2, so.getBounds().width/2, so.getBounds().height/2);
         g.drawString(""+so.getUID(), so.getBounds().x/2 +3, so.getBounds().y/2 +15);
      }
      for(SlideObject so : also)
      {
    	 g.setColor(new Color(0x990000FF,true));
         g.fillRect(so.getBounds().x/2, so.getBounds().y/2, so.getBounds().width/2, so.getBounds().height/2);
         g.drawString(""+so.getUID(), so.getBounds().x/2 +3, so.getBounds().y/2 +15);
      }
     }   
     // Drawn last so the drag rectangle or path line stays above the slide content.
     a4m.draw(g);
  }
  
  /**
   * Builds the placeholder background: a translucent 400x240 ARGB fill with a black frame and two
   * diagonals, turned into an Image through Component.createImage from the buffered image's
   * producer.
   */
  Image createDefaultImage()
  {
	 BufferedImage bi = new BufferedImage(400,240,BufferedImage.TYPE_INT_ARGB);
	 Graphics2D g = (Graphics2D)bi.getGraphics();
	 g.setColor(new Color(0x99FF9900,true));
	 g.fillRect(0,0,400,240);
	 g.setColor(Color.black);
	 g.drawRect(0,0,399,239);
	 g.drawLine(1,1,399,239);
	 g.drawLine(1,239,399,1);
	 return createImage(bi.getSource());
  }
  
  
  /**
   * adds and edits properties for the current slide
   * @param x int
   * @param y int
   */
  void openStandardPopup(int x, int y)
  {
	  // Popup for empty space on the slide; opened from mouseReleased when no plugin or object is
	  // under the cursor.
	  JPopupMenu pop = new JPopupMenu("setImage");
	  Toolkit t = Toolkit.getDefaultToolkit();

	  JMenu jm_desc = new JMenu("properties");
	  jm_desc.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/properties.gif"))));
	  JMenuItem jmi_title = new JMenuItem("title");
	  jmi_title.setActionCommand("slide title");
	  jmi_title.addActionListener(this);
	  jm_desc.add(jmi_title);
	  JMenuItem jmi_desc  = new JMenuItem("description",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_edit.gif"))));
	  jmi_desc.setActionCommand("slide description");
	  jmi_desc.addActionListener(this);
	  jm_desc.add(jmi_desc);
	  JMenuItem jmi_timeout  = new JMenuItem("timeout",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_clock.gif"))));
	  jmi_timeout.setActionCommand("slide timeout");
	  jmi_timeout.addActionListener(this);
	  jm_desc.add(jmi_timeout);
	  JMenuItem jmi_question  = new JMenuItem("question",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/question.gif"))));
	  jmi_question.setActionCommand("slide question");
	  jmi_question.addActionListener(this);
	  jm_desc.add(jmi_question);	  
	  pop.add(jm_desc);
	  
	  JMenu jm_answ = new JMenu("answers");
	  jm_answ.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/question_answers.gif"))));
	  JMenuItem jmi_answer  = new JMenuItem("add answer",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/answer.gif"))));
	  jmi_answer.setActionCommand("slide add answer");
	  jmi_answer.addActionListener(this);
	  jm_answ.add(jmi_answer);
	  JMenuItem jmi_remove_answer = new JMenuItem("remove answer",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/X1.gif"))));
	  jmi_remove_answer.setActionCommand("slide removeanswer");
	  jmi_remove_answer.addActionListener(this);
	  jm_answ.add(jmi_remove_answer);
	  JMenuItem jmi_target = new JMenuItem("set target",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_target.gif"))));
	  jmi_target.setActionCommand("slide set target");
	  jmi_target.addActionListener(this);
	  jm_answ.add(jmi_target);	  
	  pop.add(jm_answ);	
	 
	  pop.addSeparator();
	  
	  JMenu jm_img = new JMenu("image");
	  jm_img.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_add.gif"))));
	  // Items with no setActionCommand call use their label as command, so "add image", "edit
	  // image" and "remove image" reach actionPerformed under those exact strings; renaming a
	  // label changes the command.
	  JMenuItem jmi_add = new JMenuItem("add image");
	  jmi_add.addActionListener(this);
	  jm_img.add(jmi_add);
	  JMenuItem jmi_edit = new JMenuItem("edit image");
	  jmi_edit.addActionListener(this);
	  jm_img.add(jmi_edit);
	  JMenuItem jmi_remove = new JMenuItem("remove image");
	  jmi_remove.addActionListener(this);
	  jm_img.add(jmi_remove);
	  pop.add(jm_img);
	  
	  JMenu jm_ico = new JMenu("icon");
	  jm_ico.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_icon.gif"))));
	  JMenuItem jmi_add_ic = new JMenuItem("add icon");
	  jmi_add_ic.setActionCommand("add icon");
	  jmi_add_ic.addActionListener(this);
	  jm_ico.add(jmi_add_ic);
	  JMenuItem jmi_edit_ic = new JMenuItem("edit icon");
	  jmi_edit_ic.setActionCommand("edit icon");
	  jmi_edit_ic.addActionListener(this);
	  jm_ico.add(jmi_edit_ic);
	  JMenuItem jmi_remove_ic = new JMenuItem("remove icon");
	  jmi_remove_ic.setActionCommand("remove icon");
	  jmi_remove_ic.addActionListener(this);
	  jm_ico.add(jmi_remove_ic);
	  pop.add(jm_ico);
	
	  pop.addSeparator();
	  
	  JMenu jm_path = new JMenu("path");

	  JMenuItem jmi_add_path = new JMenuItem("add path");
	  jmi_add_path.addActionListener(this);
	  jm_path.add(jmi_add_path);
	  
	  JMenuItem jmi_edit_path = new JMenuItem("edit path");
	  jmi_edit_path.addActionListener(this);
	  jm_path.add(jmi_edit_path);
	  
	  JMenuItem jmi_remove_path = new JMenuItem("remove path");
	  jmi_remove_path.addActionListener(this);
	  jm_path.add(jmi_remove_path);
	 
	  pop.add(jm_path);
	  
	  // Plugins
	  pop.addSeparator();
	  JMenuItem jmi_plugin = new JMenuItem("set plugin");
	  jmi_plugin.addActionListener(this);
	  pop.add(jmi_plugin);
	  
	  // Shown at the click point in this pane's own coordinates.
	  pop.show(this, x,y);
  }

  /**
   * add, edit and define properties for one object
   * @param x int
   * @param y int
   */
  void openObjectPopup(int x, int y)
  {
	  // Popup for one object; all its commands act on currentSlideObject, which the caller sets
	  // before opening it.
	  JPopupMenu pop = new JPopupMenu("SlideObject");
	  Toolkit t = Toolkit.getDefaultToolkit();
	  JMenu jm_obj = new JMenu("object");
	  JMenuItem jmi_name = new JMenuItem("set name");
	  jmi_name.setActionCommand("object name");
	  jmi_name.addActionListener(this);
	  jm_obj.add(jmi_name);
	  JMenuItem jmi_remove = new JMenuItem("remove this",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/X1.gif"))));
	  jmi_remove.setActionCommand("object remove");
	  jmi_remove.addActionListener(this);
	  jm_obj.add(jmi_remove);
	  JMenuItem jmi_hidden = new JMenuItem("set hidden",
			  new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_edit.gif"))));
	  jmi_hidden.setActionCommand("object set hidden");
	  jmi_hidden.addActionListener(this);
	  jm_obj.add(jmi_hidden);
	  pop.add(jm_obj);
	  
	  pop.addSeparator();
	  
	  JMenu jm_img = new JMenu("image");
	  jm_img.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_add.gif"))));
	  JMenuItem jmi_add = new JMenuItem("add image");
	  jmi_add.setActionCommand("object add image");
	  jmi_add.addActionListener(this);
	  jm_img.add(jmi_add);
	  JMenuItem jmi_edit = new JMenuItem("edit image");
	  jmi_edit.setActionCommand("object edit image");
	  jmi_edit.addActionListener(this);
	  jm_img.add(jmi_edit);
	  JMenuItem jmi_remove_i = new JMenuItem("remove image");
	  jmi_remove_i.setActionCommand("object remove image");
	  jmi_remove_i.addActionListener(this);
	  jm_img.add(jmi_remove_i);
	  pop.add(jm_img);
	  
	  JMenu jm_ico = new JMenu("icon");
	  jm_ico.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_icon.gif"))));
	  JMenuItem jmi_add_ic = new JMenuItem("add icon");
	  jmi_add_ic.setActionCommand("object add icon");
	  jmi_add_ic.addActionListener(this);
	  jm_ico.add(jmi_add_ic);
	  JMenuItem jmi_edit_ic = new JMenuItem("edit icon");
	  jmi_edit_ic.setActionCommand("object edit icon");
	  jmi_edit_ic.addActionListener(this);
	  jm_ico.add(jmi_edit_ic);
	  JMenuItem jmi_remove_ic = new JMenuItem("remove icon");
	  jmi_remove_ic.setActionCommand("object remove icon");
	  jmi_remove_ic.addActionListener(this);
	  jm_ico.add(jmi_remove_ic);
	  pop.add(jm_ico);
	  pop.addSeparator();
	  
	  JMenuItem jmi_target = new JMenuItem("set target",
			  new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_target.gif"))));
	  jmi_target.setActionCommand("object set target");
	  jmi_target.addActionListener(this);
	  pop.add(jmi_target);
	  
	  JMenuItem jmi_remove_target = new JMenuItem("remove target",
			  new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_target.gif"))));
	  jmi_remove_target.setActionCommand("object remove target");
	  jmi_remove_target.addActionListener(this);
	  pop.add(jmi_remove_target);
	  pop.show(this, x,y);	  
  }
  
  /**
   * add, edit and define properties for a plugin
   * @param x int
   * @param y int
   */
  void openPluginPopup(int x, int y)
  {
    // Popup for the slide's plugin; its commands read slide.getPlugin() and assume one is present.
    JPopupMenu pop = new JPopupMenu("SlideObject");
    Toolkit t = Toolkit.getDefaultToolkit();
    
    JMenuItem jmi_name = new JMenuItem("set name");
  	jmi_name.setActionCommand("plugin name");
  	jmi_name.addActionListener(this);
  	pop.add(jmi_name);
  	
  	JMenuItem jmi_delete = new JMenuItem("remove this",new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/X1.gif"))));
  	jmi_delete.setActionCommand("plugin remove");
  	jmi_delete.addActionListener(this);
  	pop.add(jmi_delete);
  	
  	pop.addSeparator();
  	JMenuItem jmi_pos = new JMenuItem("set position");
    jmi_pos.setActionCommand("plugin position");
    jmi_pos.addActionListener(this);
    pop.add(jmi_pos);
    
    JMenuItem jmi_size = new JMenuItem("set size");
    jmi_size.setActionCommand("plugin size");
    jmi_size.addActionListener(this);
    pop.add(jmi_size);
    
    pop.addSeparator();
    JMenuItem jmi_target = new JMenuItem("set traget",
		  new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_target.gif"))));
    jmi_target.setActionCommand("plugin target");
    jmi_target.addActionListener(this);
    pop.add(jmi_target);
    
    
    pop.show(this, x,y);	  
  }

  /**
   * import a new plugin to a slide
   */
  void importPlugin()
  {
  	// A slide holds either a plugin or objects; with any object present, the import ends silently.
  	if(slide.getSlideObjects().size()>0)return;
  	
  	// The folder is resolved against the process's working directory, not the project folder.
  	File dir = new File("./plugins");
    if(!(dir.exists() || dir.isDirectory()))
    {
   	 JOptionPane.showMessageDialog(jf,"no Folder plugins found");
   	 return;
    }
    // The chooser only picks a file name; the class itself is loaded by name from the classpath.
    JFileChooser jfc = new JFileChooser(dir);
    ExtensionFilter filter = new ExtensionFilter();
    filter.setExtensions(new String[]{".class"});
    jfc.setFileFilter(filter);

  	int returnVal = jfc.showOpenDialog(jf);
  	if(returnVal == JFileChooser.APPROVE_OPTION)
    {
      // The file's name gives the class name, e.g. "Clock.class" becomes "plugins.Clock"; a file
      // that is not a class reachable on the classpath in package plugins fails in Class.forName.
      String filename =jfc.getSelectedFile().getName();
 	  System.out.println("You chose to open this file: " +filename);
  	  try{
  	   // Requires a public no-argument constructor; any load or instantiation failure is printed
  	   // and the slide stays unchanged.
  	   Object plugin = Class.forName("plugins."+filename.replace(".class","")).newInstance();
  	   if(plugin instanceof SlidePlugin)
  	   {
  		 ((SlidePlugin)plugin).setUID(Slider.getUid());
  		 // The new plugin gets a fresh UID from Slider.getUid() before being attached, so paint
  		 // and targets can label and address it.
  		 slide.setPlugin((SlidePlugin)plugin);
  		}
  		else JOptionPane.showMessageDialog(jf,filename+" is not a Plugin -> "+plugin.getClass().getName());
  	  }catch(Exception ex){System.out.println(ex);}
  	 }
     repaint();
  }


  /**
   * manage action-events for adding, editing and properties
   * high impoartent event handling
   * its depending to the named menu.itemcommand
   * 
   * @param ae ActionEvent
   */
  public void actionPerformed(ActionEvent ae)
  {
	 // Dispatches on the exact command string set by the popup builders; a command that matches no
	 // branch only produces this log line.
	 String com = ae.getActionCommand();
	  System.out.println("Imagepane.actionPerformed -> "+com);
	  
	  // SlideImage
	  
	 if(com.equals("add image"))
	 {
		 // Each chooser opens in the working directory and filters to jpg, png and gif; cancelling
		 // skips the change but still repaints.
		 JFileChooser jfc = new JFileChooser(new File("."));
		 ExtensionFilter filter = new ExtensionFilter();
		 filter.setExtensions(new String[]{".jpg",".png",".gif"});
		 jfc.setFileFilter(filter);
		 int returnVal = jfc.showOpenDialog(jf);
		 if(returnVal == JFileChooser.APPROVE_OPTION)
		 {  	
			System.out.println("You chose to open this file: " +
					jfc.getSelectedFile().getName());
			// image_ref is set from the chosen name before the copy; addImageToSlide then sets the
			// slide's own image reference, which paintComponent uses for the lookup.
			image_ref = jfc.getSelectedFile().getName();
			addImageToSlide(jfc.getSelectedFile(),true);			 
		 }
		 repaint();
	 }else
     if(com.equals("edit image"))
     {
     }else
     if(com.equals("remove image"))
     {
     // Both references are cleared so paint and the saved slide agree on having no background.
     image_ref = null;
       slide.setImage("");
       repaint();
     }else
	 //add Icon to slide
	 if(com.equals("add icon"))
	 {
		 JFileChooser jfc = new JFileChooser(new File("."));
		 ExtensionFilter filter = new ExtensionFilter();
		 filter.setExtensions(new String[]{".jpg",".png",".gif"});
		 jfc.setFileFilter(filter);
		 int returnVal = jfc.showOpenDialog(jf);
		 if(returnVal == JFileChooser.APPROVE_OPTION)
		 {  	
			System.out.println("You chose to open this file: " +
					jfc.getSelectedFile().getName());
			addImageToSlide(jfc.getSelectedFile(),false);			 
		 }
		 repaint();
	  }else
	  if(com.equals("remove icon"))
	  {
		  // Only the reference is cleared; the copied file stays in the project folder.
		  slide.setIcon("");
	  }else
	  //ADD AND EDIT TARGET  
	  if(com.equals("object remove target"))
	  {
		  // Object commands need the object chosen by the last right-click; with none, nothing
		  // happens.
		  if(currentSlideObject == null)return;
		  
		  JComboBox jcb_actions = new JComboBox(currentSlideObject.getActions().toArray());
		  int opt = -1;
		  // showOptionDialog returns -1 when the dialog is closed by its window control, so the
		  // loop shows it again until okay (0) or dismiss (1) is pressed; the same loop guards
		  // every dialog below.
		  do
		  {
		   opt =JOptionPane.showOptionDialog(jf, 
										  new JComponent[]{new JLabel("delete action"),
		   		                          jcb_actions},
		  		               "select command to delete",
		  			           JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
		  			           null,new String[]{"okay","dismiss"},"okay");   
		  }while(opt < 0);
		  
		  // The combo box holds the object's actions; an object with no actions yields a null
		  // selection and returns here.
		  SlideAction _act = (SlideAction)jcb_actions.getSelectedItem();
		  if(opt == 1 || _act == null)return;
		  currentSlideObject.removeAction(_act);
	  }else
	  if(com.equals("object set target"))
	  {
		  // Prompts for the command word that will fire the new action on this object.
		  int opt = -1;
		  JTextField jtf_alt_command = new JTextField();
		  do
		  {
		    opt =JOptionPane.showOptionDialog(jf, 
										   new JComponent[]{new JLabel("The commadword"),
		   		                           jtf_alt_command},
		  		               "select command word",
		  			           JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
		  			           null,new String[]{"okay","dismiss"},"okay");   
		  }while(opt < 0);
		  // An empty word is accepted and passed on to buildTarget.
		  String command = jtf_alt_command.getText();
		  if(opt == 1 || command == null)return;
		  // The word is registered in the dialog table under a freshly generated key before the
		  // target is built.
		  DialogUtil.addDialog(DialogUtil.generateKey(),command);

		  
		  // ************ add/get action properties
		  SlideAnswersPane ap = new SlideAnswersPane(this,slide,slider);
		  SlideTarget st = null;
		  try
		  {
			  st = ap.buildTarget(slider,command);
			  
			  // Targets whose invoke method is one of these seven names keep the values
			  // buildTarget gave them.
			  if( st.getInvokeMethod().equals("setDescription") 	|| 
				  st.getInvokeMethod().equals("updateSlide")   		|| 
				  st.getInvokeMethod().equals("setSelection")  		||
				  st.getInvokeMethod().equals("exit")          		||
				  st.getInvokeMethod().equals("newGame")       		||
				  st.getInvokeMethod().equals("combineWith")   		||
				  st.getInvokeMethod().equals("showObjectPath"))
			  {
			  } else
			  {
				  // Every other target is rebuilt with values {target's own UID, second original
				  // value}; a values array shorter than two throws and is caught below, so no
				  // action is added.
				  st = new SlideTarget(st.getUID(),st.getUIDOfTarget(),
			    	          		   st.getInvokeMethod(),
			                           new Object[]{st.getUID(),st.getValues()[1]});
			  }
		    // The action gets its own fresh UID and keeps the command word it answers to.
		    currentSlideObject.addAction(new SlideAction(Slider.getUid(),st,command));
		  }catch(Exception ex)
		  {
			  // buildTarget failures, including a dismissed target dialog if it throws, end here
			  // with the object unchanged.
			  ex.printStackTrace();
			  System.out.println("ImagePane.actionPerformed -> no SlideTarget added to "+
					             currentSlideObject.toString());
		  }
		  
	   }else
	   if(com.equals("object add image"))
	   {
		   JFileChooser jfc = new JFileChooser(new File("."));
		   ExtensionFilter filter = new ExtensionFilter();
		   filter.setExtensions(new String[]{".jpg",".png",".gif"});
		   jfc.setFileFilter(filter);

		   int returnVal = jfc.showOpenDialog(jf);
		   if(returnVal == JFileChooser.APPROVE_OPTION)
		   {
			System.out.println("You chose to open this file: " +
					jfc.getSelectedFile().getName());
			addImageToObject(jfc.getSelectedFile(),currentSlideObject,true);
		   }
		   repaint();
	   }else
	   if(com.equals("object edit image"))
	   {
		   // The animation editor works in the project named by the presentation title with spaces
		   // turned into underscores.
		   SlideAnimationPane srp = 
			   new SlideAnimationPane(slider.getTitle().replace(" ","_"),SlideEditor.mediamanager);
		   srp.setAnimation(new SlideAnimation());
		   EditorOptionPane eop = new EditorOptionPane(srp);
		   int opt = -1;
		   while(opt < 0)
			   opt =JOptionPane.showOptionDialog(jf, eop,"create an animation",
	                    JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
	                    null,new String[]{"okay","dismiss"},"okay");
	  
		   if(opt == 1)return;
		   SlideAnimation sani = srp.getAnimation();
		   if(sani == null)return;
		   // The animation is saved into the project's images folder and loaded into the media
		   // manager before the object refers to it, so the next paint can resolve the name.
		   String path = "./projects/"+slider.getTitle().replace(" ","_")+"/images/";
		   sani.save(path+"/"+sani.getFilename(),sani.getFilename());
		   SlideEditor.mediamanager.loadAnimation(path+"/"+
				   							  sani.getFilename(),
				   							  sani.getFilename()+".ani.xml");
		   // The object's image becomes the animation's file name; no repaint follows here.
		   currentSlideObject.setImage(sani.getFilename());
	   }else
	   if(com.equals("object remove image"))
	   {
		   // Clears the reference only; the object box stays on the slide.
		   currentSlideObject.setImage("");
		   repaint();
	   }else
	   if(com.equals("object add icon"))
	   {
		   JFileChooser jfc = new JFileChooser(new File("."));
		   ExtensionFilter filter = new ExtensionFilter();
		   filter.setExtensions(new String[]{".jpg",".png",".gif"});
		   jfc.setFileFilter(filter);

		   int returnVal = jfc.showOpenDialog(jf);
		   if(returnVal == JFileChooser.APPROVE_OPTION)
		   {		  	
		       System.out.println("You chose to open this file: " +
		    		   				jfc.getSelectedFile().getName());
		       addImageToObject(jfc.getSelectedFile(),currentSlideObject,false);
		   }
		   repaint();
	   }else
	   if(com.equals("object remove icon"))
	   {
		   currentSlideObject.setIcon("");
	   }else
	   if(com.equals("object name"))
	   {
		   int opt = -1;
		   // If the current name is a key in the dialog table, the dialog text is shown for
		   // editing instead of the raw key.
		   String name = currentSlideObject.getName();
		   if(DialogUtil.getDialog(currentSlideObject.getName()) != null)
		   {
			   name = DialogUtil.getDialog(currentSlideObject.getName());
		   }
		   JTextField jtf = new JTextField(name);
		   while(opt < 0)
		   { opt =JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("object name"),jtf},
                         "object name",
                         JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         null,new String[]{"okay","dismiss"},"okay");
         }
		   // Dismiss or a blank name leaves the old name.
		   name = jtf.getText();
		   if(opt == 1 || (name.trim()).equals(""))return;
		   // The name is stored under itself as key, and whatever addDialog returns becomes the
		   // object's name.
		   currentSlideObject.setName(DialogUtil.addDialog(name,name));
	   }else
	   if(com.equals("object remove"))
	   {
		   // Removes from the visible list only; currentSlideObject still points at the removed
		   // object until the next right-click.
		   slide.removeObject(currentSlideObject);
	   }else
	   if(com.equals("object set hidden"))
	   {
		   // Removal comes first so the object is never in both the visible and the hidden list.
		   slide.removeObject(currentSlideObject);
		   slide.addHiddenObject(currentSlideObject);
	   } else
	   if(com.equals("set plugin"))
	   {
		   // Plugin import refuses slides that already hold objects.
		   importPlugin();
	   } else
	   if(com.equals("plugin remove"))
	   {
		   // With the plugin gone, paintComponent goes back to drawing the slide's objects.
		   slide.setPlugin(null);
	   }else
	   if(com.equals("plugin position"))
	   {
		 // Values are shown and set in slide coordinates, twice the preview's pixels.
		 int opt = -1;
		 SlidePlugin sp = slide.getPlugin(); 
		 Rectangle pr = sp.getBounds();
		 JTextField jtf_x = new JTextField(""+pr.x);
		 JTextField jtf_y = new JTextField(""+pr.y);
		 while(opt < 0)
		   { opt =JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("position x:"),jtf_x,new JLabel("position y:"),jtf_y},
                         "plugin position",
                         JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         null,new String[]{"okay","dismiss"},"okay");
         }
  
		 // Current values are the defaults, but any non-numeric field ends the command without
		 // change.
		 int px = pr.x;
		 int py = pr.y;
		 try{
		      // new Integer parses the text and unboxes to int; e.g. "120" and "80" move the
		      // plugin to slide point (120,80), drawn at (60,40) in the preview.
		      px = new Integer(jtf_x.getText());
		      py = new Integer(jtf_y.getText());
		    }catch(Exception ex){return;}
		 // The dismiss check comes after parsing, so bad input and dismiss both leave the plugin
		 // as it was.
		 if(opt == 1)return;
		 sp.setPosition(px, py);
	   }else
	   if(com.equals("plugin size"))
	   {
		 int opt = -1;
		 SlidePlugin sp = slide.getPlugin(); 
		 Rectangle pr = sp.getBounds();
		 JTextField jtf_w = new JTextField(""+pr.width);
		 JTextField jtf_h = new JTextField(""+pr.height);
		 while(opt < 0)
		   { opt =JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("width:"),jtf_w,new JLabel("height:"),jtf_h},
                         "plugin size",
                         JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         null,new String[]{"okay","dismiss"},"okay");
         }
  
		 // Same parse and dismiss handling as the position dialog; the plugin's x and y are kept
		 // and only width and height change.
		 int pw = pr.width;
		 int ph = pr.height;
		 try{
		      pw = new Integer(jtf_w.getText());
		      ph = new Integer(jtf_h.getText());
		    }catch(Exception ex){return;}
		 if(opt == 1)return;
		 sp.setBounds(pr.x,pr.y,pw,ph);
	   }else
	   if(com.equals("plugin target"))
	   {
		   // Uses an empty command word, unlike object targets; the built target replaces any
		   // earlier one on the plugin.
		   SlideAnswersPane ap = new SlideAnswersPane(this,slide,slider);
		   SlideTarget st = null;
		   try
		   {
			   st = ap.buildTarget(slider,"");
		       slide.getPlugin().setTarget(st);
		   }catch(Exception ex)
		   {
			   ex.printStackTrace();
			   System.out.println("ImagePane.actionPerformed -> no SlideTarget added to "+
					              slide.getPlugin());
		   }
	   }else
	   if(com.equals("plugin name"))
	   {
		   SlidePlugin sp = slide.getPlugin();
		   // As with objects, a dialog table entry for the name is shown in place of the key
		   // itself.
		   String pname = sp.getName();
		   if(DialogUtil.getDialog(sp.getName()) != null)
		   {
			   pname = DialogUtil.getDialog(slide.getPlugin().getName());
		   }
		   int opt = -1;
		   JTextField jtf = new JTextField(pname);
		   while(opt < 0)
		   { opt =JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("plugin name"),jtf},
                         "plugin name",
                         JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         null,new String[]{"okay","dismiss"},"okay");
         }
		   pname = jtf.getText();
		   if(opt == 1 || (pname.trim()).equals(""))return;
		   // The entered text becomes both key and value in the dialog table, and the returned
		   // string is the new plugin name.
		   sp.setName(DialogUtil.addDialog(pname,pname));
	   }else
	   	// Objects paths	   
	   if(com.equals("add path"))
	   {
		   // Arms path drawing: the next left-button release opens the path dialog instead of
		   // creating an object, and draw shows a line rather than a rectangle.
		   mode_drawpath = true;
	   }else
	   if(com.equals("edit path"))
	   {
		   // not finished
		   if(slide.getPaths().size()==0)return;
		   // Each path is wrapped so the combo box shows the wrapper in place of the raw path
		   // object.
		   SlideObjectPathWrapper[] paths = new SlideObjectPathWrapper[slide.getPaths().size()];
		   int i = 0;
		   for(SlideObjectPath sop : slide.getPaths())
			 {
			    paths[i] = new SlideObjectPathWrapper(sop);
			    i++;
			 }
		   JComboBox jcb_paths = new JComboBox(paths);
		   int opt = -1;
		   while(opt < 0)
		   {
		     opt =JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("select path"),jcb_paths},
                         "select path",
                         JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         null,new String[]{"okay","dismiss"},"okay");
		   }
		   SlideObjectPath sop = ((SlideObjectPathWrapper)jcb_paths.getSelectedItem()).
		   															getSlideObjectPath();
		   if (opt == 1 || sop == null)return;

	   }else
	   if(com.equals("remove path"))
	   {
		   if(slide.getPaths().size()==0)return;
		   // Same wrapping as in edit path; the selected wrapper yields the path to remove.
		   SlideObjectPathWrapper[] paths = new SlideObjectPathWrapper[slide.getPaths().size()];

		   int i = 0;
		   for(SlideObjectPath sop : slide.getPaths())
		   {
		     paths[i] = new SlideObjectPathWrapper(sop);
		     i++;
		   }
		   JComboBox jcb_paths = new JComboBox(paths);
		   int opt = -1;
		   while(opt < 0)
		   {
		     opt =JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("select path"),jcb_paths},
                         "select path",
                         JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         null,new String[]{"okay","dismiss"},"okay");
		   }
		   SlideObjectPath sop = ((SlideObjectPathWrapper)jcb_paths.getSelectedItem()).getSlideObjectPath();
		   if (opt == 1 || sop == null)return;
		   // Only the path leaves the slide; the object it moved stays.
		   slide.removePath(sop);
	   }
  }
 
  /**
   * just process all doing to add an image or icon to the slide
   * @param f File
   * @param isBack boolean
   */
  void addImageToSlide(File f, boolean isBack)
  {
	  // Shared by background and icon commands: isBack true sets the slide image, false its icon.
	  System.out.println("ImagePane.addImageToSlide "+slide.toString());
	try{
			String filename = f.getName();
			
			// If the copy throws, the catch below skips the reference change and the media load,
			// so the slide never points at a file that failed to copy.
			saveFile(f,"projects");

			if(isBack)
			{
			slide.setImage(filename);
			}else
			{
			slide.setIcon(filename);
			}
			// The image is loaded from the copied file and keyed by its bare file name, the same
			// string stored on the slide, so MediaManager.getImage(slide.getImage()) finds it.
			SlideEditor.mediamanager.loadImage("./projects/"+
	   		  	   							   slider.getTitle().replace(" ","_")
	   		  	   							   +"/images/"+filename,filename);
		   }catch(Exception ex){ex.printStackTrace();}
  } 
  
  
  /**
   * just process all doing to add an image to a slideobject
   * @param f File
   * @param so SlideObject 
   * @param isImage boolean
   */
  void addImageToObject(File f, SlideObject so, boolean isImage)
  {
	  // Same flow as addImageToSlide, applied to one object: isImage true sets its image, false
	  // its icon.
	  System.out.println("ImagePane.addImageToSlide "+slide.toString());
	try{
			String filename = f.getName();
			
			saveFile(f,"projects");

			if(isImage)
			{
			  so.setImage(filename);
			}else
			{
			  so.setIcon(filename);
			}
			SlideEditor.mediamanager.loadImage("./projects/"+
	   		  	   							   slider.getTitle().replace(" ","_")
	   		  	   							   +"/images/"+filename,filename);
		   }catch(Exception ex){ex.printStackTrace();}
  }
  
  /**
   * save a File at the unique path for the project
   * @param f File
   * @param path String
   */
  void saveFile(File f, String path) throws Exception
  {
   try
   {
    // The buffer size comes from available(), which for a local file is normally the whole length,
    // and a single read fills it.
    FileInputStream fis = new FileInputStream(f);
    byte[] b = new byte[fis.available()];
    fis.read(b);
	fis.close(); 
	
	String filename = f.getName();
	// Spaces in the title become underscores, e.g. title "My Game" and file "bg.png" give
	// ./projects/My_Game/images/bg.png.
	String slidertitle = slider.getTitle().replace(" ","_");
	
	// The images folder is created when missing; a file of the same name there is overwritten.
	f = new File("./"+path+"/"+slidertitle+"/images/");  	
	if(!f.exists())f.mkdirs();
	FileOutputStream fos = new FileOutputStream(
			new File("./"+path+"/"+slidertitle+"/images/"+filename));
	fos.write(b);
	fos.flush();
	fos.close();
		   
   }catch(Exception ex){ex.printStackTrace(); throw ex;}
  }
  
  /**
   * returns all slideobjects
   * @return ArrayList<SlideObject>
   */
  public ArrayList<SlideObject> getAllSlideObjects()
  {
    // Collects objects from every slide of the presentation, each slide's visible objects before
    // its hidden ones.
    ArrayList<SlideObject> also = new ArrayList<SlideObject>();
    for(Slide sli : slider.getSlides())
    { 
      // The size checks only skip empty lists; addAll of an empty list would add nothing either.
      if(sli.getSlideObjects().size() > 0)also.addAll(sli.getSlideObjects());
      if(sli.getHiddenObjects().size()  > 0)also.addAll(sli.getHiddenObjects());
    }
    return also;
  }
  
  
  /**
   * Set only by the "add path" command and cleared by the next left-button release that reaches
   * the path branch.
   */
  private boolean mode_drawpath = false;
  /**
   * the component listens to mouse activities.
   * mouse actions will be used for adding or define anything 
   * p => mouse is pressed ? 
   * (d)x,(d)y => (draged) head contralpoints at x,y coordiantes
   * can open an popup-menu by release with rightbutton.
   * defines the position and size of a slideobject.
   * 
   */
  class Adapter4Mouse extends MouseAdapter
  {
    /**
     * pressed lets only the first press of a gesture set the start point; dragged is set during
     * left drags and cleared on reset.
     */
    boolean pressed = false;
    boolean dragged = false;
    /**
     * px,py hold the press point and dx,dy the current drag end, both in preview pixels; -10000
     * places the rubber band off screen when no gesture is active.
     */
    int px = -10000;
    int py = -10000;
    int dx = -10000;
    int dy = -10000;

    public Adapter4Mouse(){}

    public void mousePressed(MouseEvent me)
    {
      // Start and end both begin at the press point, so a click without dragging gives a zero-size
      // rectangle.
      if(!pressed)
      {
        pressed = true;
        px = dx = me.getX();
        py = dy = me.getY();
      }
      repaint();
    }

    public void mouseReleased(MouseEvent me)
    {
     if(pressed)
     {
      // each release ends the press, also where a popup or dialog returns early
      pressed = false;
      // isMetaDown is true for the right mouse button in AWT, so a right-click opens a popup and
      // never creates an object.
      if (me.isMetaDown() )
      {
      	// plugin
      	if(slide.hasPlugin() &&
      		slide.getPlugin().isOver(me.getX()*2,me.getY()*2)
      	   )
      	{
      		// Mouse coordinates are doubled for hit tests because slide objects and the plugin
      		// live in full-size coordinates.
      		openPluginPopup(me.getX(),me.getY());
      		return;
      	}
      	// slideobject
        ArrayList<SlideObject> also = slide.getSlideObjects();
        SlideObject so = null;
        // The first visible object in list order that contains the point wins; hidden objects are
        // tested only after none of them matched.
        for(int i = 0; i < also.size();i++)
        {
          so = also.get(i);
          if(so.isOver(me.getX()*2,me.getY()*2))
          {
        	currentSlideObject = so;
        	openObjectPopup(me.getX(),me.getY());
            return;
          }
        }
        
        for(SlideObject _so :slide.getHiddenObjects())
        {
        	if(_so.isOver(me.getX()*2,me.getY()*2))
             {
             	currentSlideObject = _so;
             	openObjectPopup(me.getX(),me.getY());
                 return;
             }
        }
        // Empty space clears the current object, so object commands do nothing until an object is
        // picked again.
        currentSlideObject = null;
        openStandardPopup(me.getX(),me.getY());
        
      } else 
      if(mode_drawpath)
      {
    	 // The mode is dropped first, so any dialog outcome below ends path drawing.
    	 mode_drawpath = false;
    	 int opt = -1;
    	 // Paths need a visible object to move; the message dialog offers only okay and ends the
    	 // gesture.
    	 if(slide.getSlideObjects().size() ==0)
    	 {
        	    while(opt < 0)opt =JOptionPane.showOptionDialog(SlideEditor.jf, new JComponent[]{new JLabel("There are no objects present in this slide!")},
        	                                     "no objects in this slide",
        	                                     JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
        	                                     null,new String[]{"okay"},"okay");
        	     
        	     return;
    	 }
    	
    	  JComboBox jcb_objects =  new JComboBox(slide.getSlideObjects().toArray());
    	  SlideObjectPath _path = new SlideObjectPath(Slider.getUid());
    	  opt = -1;
    	  // This pane collects the object, step width, image, loop and reverse settings for the
    	  // path.
    	  SlideEditorObjectPathPane seopp = new SlideEditorObjectPathPane(slider,slide);
    	  EditorOptionPane eop = new EditorOptionPane(seopp);
    	  while(opt < 0)
    	  				opt =JOptionPane.showOptionDialog(SlideEditor.jf, new JComponent[]{eop}, 
    	                                                  "Select and edit your path variables.",
    	                                     			  JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         				                  null,new String[]{"okay","dismiss"},"okay");
    	  if(opt == 1)return;
    	  
    	  // A path with no object, zero step width or no image reference is discarded even after
    	  // okay.
    	  if(seopp.getSelectedSlideObject() == null ||
    		 seopp.getStepwidth() == 0 ||
    		 seopp.getImage_ref() == null
    		)return;
    	  
    	  // The path starts at the object's current position and refers to the object by UID.
    	  _path.setSlideObject_ref(seopp.getSelectedSlideObject().getUID());
    	  // The goal is the drag end scaled to slide coordinates, e.g. release at (150,90) gives
    	  // goto (300,180); a click without dragging uses the press point.
    	  _path.setGoto(dx*2,dy*2);
    	  _path.setPosition(seopp.getSelectedSlideObject().getPosX(),
    			  			seopp.getSelectedSlideObject().getPosY());
    	  _path.setImage_ref(seopp.getImage_ref());
    	  _path.setStepwidth(seopp.getStepwidth());
    	  _path.setLoop(seopp.isLoop());
    	  _path.setReverse(seopp.isReverse());
    	  slide.addPath(_path);
      }else
      {
    	// A drag shorter than 5 preview pixels on either axis creates nothing.
    	if(Math.abs((dx-px)) < 5 || Math.abs((dy-py)) < 5)return;
    	// The rectangle is normalised to its top-left corner and doubled into slide coordinates,
    	// e.g. press (50,40), drag to (30,100) gives x 60, y 80, width 40, height 120.
    	SlideObject so = 
    	new SlideObject(Slider.getUid(), 
    					(px < dx) ? px*2 : dx*2,
    					(py < dy) ? py*2 : dy*2,
    					Math.abs((dx-px))*2, 
    					Math.abs((dy-py))*2);
    	   int opt = -1;
    	   while(opt < 0)opt =JOptionPane.showOptionDialog(SlideEditor.jf, new JComponent[]{new JLabel("add new object to the slide?")},
                         "add new slideobject",
                         JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                         null,new String[]{"okay","dismiss"},"okay");
           // Dismiss resets the gesture and drops the new object, so it never reaches the slide.
           if(opt == 1){px=py=dx=dy=-10000;pressed = false;dragged=false;repaint();return;}
           slide.addObject(so);
      }
      // Reset after a completed gesture so draw stops showing the rubber band.
      px=py=dx=dy=-10000;
      pressed = false;
      mode_drawpath = false;
      dragged = false;
    } 
    repaint();
    }

    public void mouseDragged(MouseEvent me)
    {
     if(pressed)
     {
      // Right-button drags are ignored so popup clicks keep their press point and draw no
      // rectangle.
      if(!me.isMetaDown()){
      dragged = true;
      dx = me.getX();
      dy = me.getY();}
     }
     repaint();
    }

    public void draw(Graphics g)
    {
      g.setColor(Color.cyan);
      // In path mode a horizontal line at the drag end's y marks the span between the press x and
      // the current x.
      if(mode_drawpath)
      {
    	  // Taking the smaller x as the start keeps the line correct when dragging leftwards; the
    	  // rectangle below uses the same min-and-abs rule for both axes.
    	  g.drawLine((px < dx) ? px : dx, dy, (px < dx) ? dx : px, dy);
      }else
      g.drawRect((px < dx) ? px : dx,
                      (py < dy) ? py : dy,
                      Math.abs((dx - px)), Math.abs((dy - py)));
     }

  }
}
