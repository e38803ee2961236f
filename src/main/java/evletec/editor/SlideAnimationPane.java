/*
 * Provides a Swing editor panel for building a SlideAnimation from a list of image keys, with a
 * live preview and file load and save under a per-game project folder. User actions from buttons,
 * the combo box and a popup menu on the key list all arrive in actionPerformed, which dispatches
 * on the action command string. The key list text area is the working copy: after most edits
 * updateSpriteList reads it line by line and replaces the animation's keys. The Preview component
 * repaints on each GameThread tick. The static MediaManager is shared by every instance and must
 * be set before loading or adding images.
 */
package evletec.editor;

import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;
import evletec.basic.MediaManager;
import evletec.basic.SlideAnimation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
	Tool to create SlideAnimations
*/
public class SlideAnimationPane extends JPanel implements ActionListener{

	/**
	 * The animation being edited; setAnimation swaps it without refreshing any of the text fields.
	 */
	SlideAnimation animation = new SlideAnimation("an animation");
	JLabel jl_preview;
	JTextField jtf_preview, jtf_sprite, jtf_time;
	JTextArea jta_imageKeys;
	/**
	 * Holds the integer frequency time typed by the user or filled in from the combo box; it is
	 * parsed on save and on "set time".
	 */
	JComboBox jcb_time;// 10 15 22 2/9 33 1/3
	JButton jb_startstop;

	/**
	 * Standalone launcher; it creates the shared MediaManager before the pane because the load and
	 * add actions use it.
	 */
	public static void main(String[] args){
		try{
		    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}catch(Exception e){}
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);

		JFrame jf = new JFrame("SpritePane");
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container c = jf.getContentPane();
		c.setLayout(new BorderLayout(5,5));
		mediamanager = new MediaManager();
		SlideAnimationPane se = new SlideAnimationPane();
		c.add(se,BorderLayout.CENTER);
		jf.setVisible(true);
		jf.pack();
	}

	/**
	 * Spaces are replaced by underscores when this forms the folder name, so "my game" maps to
	 * ./projects/my_game/images/.
	 */
	String gametitle = "gametitle";
	static MediaManager mediamanager;

	public SlideAnimationPane(){

		init();
	}
	/**
	 * Replaces the static MediaManager, so the last pane constructed decides the manager for all
	 * instances.
	 */
	public SlideAnimationPane(String gametitle, MediaManager manager){

		this.gametitle = gametitle;
		mediamanager = manager;
		init();
	}


	void init(){

		setLayout(new BorderLayout());
		jtf_sprite = new JTextField(animation.getFilename());
		jtf_sprite.addActionListener(this);
		jtf_sprite.setActionCommand("filename");
		// Buttons given no explicit action command report their label, so "load", "save",
		// "browse", "add" and "set time" reach actionPerformed as those strings.
		JButton jb_load = new JButton("load");
		jb_load.addActionListener( this );
		JButton jb_save = new JButton("save");
		jb_save.addActionListener( this );
		JPanel jpb = new JPanel(new BorderLayout(5,5));
		JPanel jp = new JPanel(new GridLayout(0,1,5,5));
		JPanel _jp5 = new JPanel(new GridLayout(0,2,5,5));
		JPanel _jp4 = new JPanel(new GridLayout(0,2,5,5));
		JPanel _jp3 = new JPanel(new GridLayout(0,3,5,5));
		JPanel _jp2 = new JPanel(new GridLayout(0,2,5,5));
		JPanel _jp1 = new JPanel(new GridLayout(0,3,5,5));
		JPanel _jp = new JPanel(new GridLayout(0,2,5,5));
		JPanel jp3 = new JPanel(new GridLayout(0,2,5,5));
		JPanel jp2 = new JPanel(new GridLayout(0,2,5,5));
		JPanel jp1 = new JPanel(new GridLayout(0,2,5,5));

		jtf_preview = new JTextField();
		jl_preview = new JLabel("");
		jl_preview.setPreferredSize(new Dimension(150,100));
		Preview p_preview = new Preview();
		p_preview.setPreferredSize(new Dimension(200,200));
		JButton jb_preview = new JButton("browse");
		jb_preview.addActionListener( this );
		JButton jb_add = new JButton("add");
		jb_add.addActionListener( this );

		jp2.add(jtf_preview);
		_jp.add( jb_preview );
		_jp.add( jb_add );
		_jp1.add(jb_load);
		_jp1.add(new JLabel(""));
		_jp1.add(jb_save);
		jp2.add(_jp);

		jtf_time = new JTextField( "" );
		jcb_time = new JComboBox(new String[]{"10","15","22 2/9","33 1/3"});
		jcb_time.setSelectedItem("33 1/3");
		jcb_time.addActionListener( this);
		jcb_time.setActionCommand("set_time");

		_jp3.add(jtf_time);
		_jp3.add(new JLabel("time frequence"));
		_jp3.add(jcb_time);

		JButton jb_setTime = new JButton("set time");
		jb_setTime.addActionListener( this );
		jb_startstop = new JButton("start");
		jb_startstop.addActionListener( this );
		jb_startstop.setActionCommand("startstop");
		// Stays disabled until "set time" has stored a frequency in the animation.
		jb_startstop.setEnabled( false );
		_jp5.add(jb_startstop);
		_jp5.add(new JLabel(""));

		_jp4.add(_jp5);
		_jp4.add(jb_setTime);

		jp1.add(jtf_sprite);
		jp1.add(_jp1);

		jp3.add(_jp3);
		jp3.add(_jp4);

		jp.add(jp1);
		jp.add(jp3);
		jp.add(jp2);

		jpb.add(jp, BorderLayout.CENTER);
		jpb.add(_jp2, BorderLayout.SOUTH);
		add(jpb, BorderLayout.CENTER);

		jta_imageKeys = new JTextArea();
		jta_imageKeys.addMouseListener( new Adapter4Mouse() );
		JScrollPane jsp = new JScrollPane(jta_imageKeys);
		jsp.setPreferredSize(new Dimension(200,200));
		_jp2.add(jsp);
		_jp2.add(p_preview);

		add(_jp2, BorderLayout.SOUTH);
	}

	public SlideAnimation getAnimation(){
		return animation;
	}
	public void setAnimation(SlideAnimation animation){
		this.animation = animation;
	}

	public void actionPerformed(ActionEvent ae){

		String com = ae.getActionCommand();
		System.out.println("SpritePane.actionPerformed -> "+com);
		// An empty time field saves 0; non-numeric text clears the field and aborts before
		// anything is written.
		if(com.equals("save")){

			updateSpriteList();
			String s = jtf_time.getText();
			int ft = 0;
			if(!s.trim().equals("")){
				try{
					ft = new Integer(s).intValue();
				}catch(Exception ex){
					jtf_time.setText("");
					return;
				}
			}
			animation.setFrequenceTime( ft );

			String filename = jtf_sprite.getText();
			// For title "my game" and name "walk", this saves to
			// ./projects/my_game/images/walk.ani.xml.
			String filepath = "./projects/"+ gametitle.replace(" ", "_")+ "/images/";
			animation.setFilename(filename+".ani.xml");
			animation.save(filepath+filename+".ani.xml",filename+".ani.xml");
		}
		/**
			load corresponding file. It has to be an xml file
		*/
		if(com.equals("load")){

			String filename = jtf_sprite.getText();
			String filepath = "./projects/"+gametitle.replace(" ", "_")+ "/images/";
			animation.setFilename(filename+".ani.xml");
			animation.load(filepath+filename+".ani.xml",filename+".ani.xml");
			animation.stop();
			ArrayList<String> als = animation.getImage_keys();
			jta_imageKeys.setText("");
			for(int i=0; i<als.size(); i++){

				// Each key is loaded from the same images folder as the animation file, so the key
				// names must be plain file names in that folder.
				mediamanager.loadImage(filepath+als.get(i), als.get(i));
				jta_imageKeys.append(als.get(i)+"\n");
				System.out.println("SlideAnimation.actionperformed.load -> "+als.get(i));
			}
			jtf_time.setText(""+animation.getFrequenceTime());
			repaint();
		}
		else if(com.equals("set_time")){
			String s = (String)jcb_time.getSelectedItem();

			// Maps the chosen label to a value in the time field; for example "33 1/3" writes 30
			// and "10" falls to the else branch and writes 100.
			if(s.equals("15")){
				jtf_time.setText("60");
			}
			else if(s.equals("22 2/9")){
				jtf_time.setText("45");
			}
			else if(s.equals("33 1/3")){
				jtf_time.setText("30");
			}
			else{
				jtf_time.setText("100");
			}
			updateSpriteList();
		}
		/**
			takes frequence time from textfield and writes it into the animation's
			variable
		*/
		else if(com.equals("set time")){

			String s = jtf_time.getText();
			int ft = 0;
			if(!s.trim().equals("")){
				try{
					ft = new Integer(s).intValue();
				}catch(Exception ex){
					jtf_time.setText("");
					return;
				}
			}
			animation.setFrequenceTime( ft );
			jb_startstop.setEnabled( true );
			jb_startstop.setText("start");
			updateSpriteList();
		}
		/**
			starts or stops SlideAnimation
		*/
		else if(com.equals("startstop") ){

			// The button's label is the only record of the running state, so it decides whether
			// this press stops or starts.
			if(jb_startstop.getText().equals("stop") ){
				jb_startstop.setText("start");
				animation.stop();
			}
			else{
				jb_startstop.setText("stop");
				animation.start();
			}
			updateSpriteList();
		}
		/**
			changes the animation's filename
		*/
		else if(com.equals("filename")){

			animation.setFilename(jtf_sprite.getText() );
		}
		/**
			moves complete selected line upwards that means toward the FIRST line
		*/
		else if(com.equals("line up")){
			// The mouse adapter has already selected the whole line, including its line break, so
			// s is that full line.
			String s = jta_imageKeys.getSelectedText();
			int i=0, ie=0;
			try{
				// Looks up the line above; when the selection starts at offset 0 the lookup fails
				// and the action returns with the text unchanged.
				i = jta_imageKeys.getLineOfOffset( jta_imageKeys.getSelectionStart()-1 );
			}
			catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			if(i < 0 )
				return;
			jta_imageKeys.replaceSelection("");
			try{
				// After the removal, line i is still the line above, so inserting at its start
				// puts the moved line before it.
				jta_imageKeys.setSelectionStart(jta_imageKeys.getLineStartOffset(i) );
				jta_imageKeys.setSelectionEnd(jta_imageKeys.getLineEndOffset(i) );
				i = jta_imageKeys.getSelectionStart();
			}
			catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			jta_imageKeys.insert(s,i);
			updateSpriteList();
		}
		/**
			moves complete selected line down that means toward the LAST line
		*/
		else if(com.equals("line down")){
			String s = jta_imageKeys.getSelectedText();
			int i=0, ie=0;
			try{
				// Offset start+1 stays inside the selected line, so i is that line's own index.
				i = jta_imageKeys.getLineOfOffset( jta_imageKeys.getSelectionStart()+1 );
			}
			catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			jta_imageKeys.replaceSelection("");
			try{
				jta_imageKeys.setSelectionStart(jta_imageKeys.getLineStartOffset(i) );
				jta_imageKeys.setSelectionEnd(jta_imageKeys.getLineEndOffset(i) );
				// After the removal, the following line has moved up to index i, so inserting at
				// its end places the moved line after it.
				i = jta_imageKeys.getSelectionEnd();
			}
			catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			jta_imageKeys.insert(s,i);
			updateSpriteList();
		}
		/**
			appends selected line to the END
		*/
		else if(com.equals("line append")){
			jta_imageKeys.append( jta_imageKeys.getSelectedText() );
			updateSpriteList();
		}
		/**
			duplicates the selected line
		*/
		else if(com.equals("line duplicate")){
			int i=0;
			try{
				i = jta_imageKeys.getSelectionEnd();
			}
			catch(Exception ex){
				return;
			}
			// Inserting at the selection end puts the copy directly below the original line.
			jta_imageKeys.insert(jta_imageKeys.getSelectedText(),i );
			updateSpriteList();
		}
		/**
			removes selected line
		*/
		else if(com.equals("line remove")){
			int i=0;
			try{
				// An exception from this lookup aborts before anything is removed.
				i = jta_imageKeys.getLineOfOffset( jta_imageKeys.getSelectionStart()+1 );
			}
			catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			jta_imageKeys.replaceSelection("");
			updateSpriteList();
		}
		else if( com.equals("browse") ){

			// The chooser opens in the directory that the class loader resolves for ".".
			JFileChooser chooser = new JFileChooser( getClass().getClassLoader().getResource(".").getFile() );
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					   "PNG, JPG & GIF Images", "jpg", "gif", "png");
			chooser.setFileFilter(filter);
			int returnVal = chooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				String filepath = chooser.getSelectedFile().getAbsolutePath();
				jtf_preview.setText( filepath );
				jl_preview.setIcon(new ImageIcon(filepath));
			}
		}
		/**
			add image to current animation
		*/
		else if( com.equals("add") ){

			String s = jtf_preview.getText();
			if( s == null || s.trim().equals("") )
				return;
			File f = new File( s );
			try{
				String filename = f.getName();
				saveFile( f, "projects");
				String filepath = "./projects/"+ gametitle.replace(" ", "_")+ "/images/" +filename;
				// Waits half a second after copying before the media manager loads the new file.
				try{ Thread.sleep(500); } catch(Exception ex){}
				mediamanager.loadImage(filepath, filename);
				jta_imageKeys.append(filename+"\n");
				// The key is added here directly, and updateSpriteList then rebuilds the full list
				// from the text area.
				animation.addImage(filename);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			updateSpriteList();
		}
		repaint();
	}

	/**
	 * Makes the text area the source of truth: each non-blank line, trimmed, becomes one key, in
	 * order. For "a.png\n\nb.png\n" the count is four lines and the result is [a.png, b.png]. It
	 * moves the selection as it works, so it resets the selection at the end. On an exception it
	 * returns before touching the animation.
	 */
	void updateSpriteList(){

		int linecount = jta_imageKeys.getLineCount();

			System.out.println("linecount -> "+linecount);
		ArrayList<String> image_keys = new ArrayList<String>();
		String s;
		try{
			for(int i=0;  i<linecount; i++){

				jta_imageKeys.select( jta_imageKeys.getLineStartOffset(i), jta_imageKeys.getLineEndOffset(i) );
				s = jta_imageKeys.getSelectedText();
				if( s == null || s.trim().equals("") )
					continue;
				image_keys.add( s.trim() );
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			return;
		}
		jta_imageKeys.select(0,0);
		animation.setImage_keys( image_keys );
	}

	/**
	 * Copies f into ./path/<title with underscores>/images/ under the same file name, creating the
	 * folders if needed and overwriting any existing file. The buffer is sized from available()
	 * and filled with a single read. Errors are printed and rethrown so the add action skips
	 * loading the image.
	 */
	void saveFile(File f, String path ) throws Exception{

		try{
			FileInputStream fis = new FileInputStream( f );
			byte[] b = new byte[ fis.available() ];
			fis.read( b );
			fis.close();

			String filename = f.getName();
			String slidertitle = gametitle.replace(" ", "_");
			f = new File( "./"+path+"/"+slidertitle+"/images/" );
			if( !f.exists() )
				f.mkdirs();
			FileOutputStream fos = new FileOutputStream( new File("./"+path+"/"+slidertitle+"/images/"+filename) );
			fos.write(b);
			fos.flush();
			fos.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Registers with GameThread using the value 10 and repaints on every timeElapsed call, which
	 * keeps the preview following the animation's current frame.
	 */
	class Preview extends JComponent implements GameThreadListener{

		public Preview(){

			setMinimumSize(new Dimension(150,100));
			setPreferredSize(new Dimension(150,100));
			GameThread.addGameThreadListener(this,10);
		}
		public void paintComponent(Graphics g){

			if(animation.isRunning() ){
				animation.paint((Graphics2D)g,0,0);
			}

			// Clears a 200 by 200 area to black, then, when the animation holds any images, draws
			// the image for its current key stretched to that area.
			g.setColor(Color.BLACK);
			g.fillRect(0,0, 200,200);
			if( animation.getSize() > 0 )
			g.drawImage(MediaManager.getImage( animation.getImageKey() ), 0,0, 200,200,null);
		}
		public void timeElapsed(long t){
			repaint();
		}
		public int getFrequenceTime(){return 10;}
		public boolean isRunning(){return true;}
	}

	/**
	 * Each item sends its command back to actionPerformed, which acts on the line selected by
	 * Adapter4Mouse.
	 */
	void showCaretPopup(int x, int y) {

		JPopupMenu jpop = new JPopupMenu();
		JMenuItem jmi_dup = new JMenuItem("duplicate image");
		jmi_dup.addActionListener(this);
		jmi_dup.setActionCommand("line duplicate");
		jpop.add(jmi_dup);

		JMenuItem jmi_app = new JMenuItem("append image");
		jmi_app.addActionListener(this);
		jmi_app.setActionCommand("line append");
		jpop.add(jmi_app);

		jpop.addSeparator();

		JMenuItem jmi_up = new JMenuItem("up");
		jmi_up.addActionListener(this);
		jmi_up.setActionCommand("line up");
		jpop.add(jmi_up);
		JMenuItem jmi_down = new JMenuItem("down");
		jmi_down.addActionListener(this);
		jmi_down.setActionCommand("line down");
		jpop.add(jmi_down);

		jpop.addSeparator();

		JMenuItem jmi_rem = new JMenuItem("remove image");
		jmi_rem.addActionListener(this);
		jmi_rem.setActionCommand("line remove");
		jpop.add(jmi_rem);

		jpop.show( jta_imageKeys , x, y);
	}

	class Adapter4Mouse extends MouseAdapter{

		/**
		 * On release it selects the entire line under the caret, including its line break when it
		 * has one, so the popup actions move, copy or remove whole lines. Offset errors are
		 * ignored and no menu is shown.
		 */
		public void mouseReleased(MouseEvent me){

			try{
				int line = jta_imageKeys.getLineOfOffset( jta_imageKeys.getCaretPosition() );
				int linestart = jta_imageKeys.getLineStartOffset(line);
				int lineend = jta_imageKeys.getLineEndOffset(line);
				System.out.println( line +","+linestart+","+lineend );
				jta_imageKeys.setSelectionStart(linestart);
				jta_imageKeys.setSelectionEnd(lineend);
				showCaretPopup(me.getX(), me.getY() );
			}catch(Exception ex){}
		}
	}
}
