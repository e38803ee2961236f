/*
 * Implements a Swing editor that builds a slide-based game project, keeps it in the folder
 * projects/<title> and exports it into games/<title> and resources.jar. The menu items created by
 * menuBar all report to actionPerformed, which picks the branch by the item's text. The fields
 * slider, dialogs and the static mediamanager hold the open project: slider holds its slides and
 * bag objects, dialogs and the static DialogUtil calls hold its texts, and mediamanager holds its
 * images and sounds, keyed by file name. Each slide has a tab in jtp_slides and a place in the
 * overview pane. Everywhere, the project folder name is the game title with spaces replaced by
 * underscores, so the title "My Game" gives projects/My_Game.
 */
package evletec.editor;

import evletec.basic.DialogUtil;
import evletec.basic.GZip;
import evletec.basic.MediaManager;
import evletec.basic.Slide;
import evletec.basic.SlideObject;
import evletec.basic.Slider;
import evletec.game.SlideGame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Slide-Editor.
 */
class SlideEditor extends JPanel implements ActionListener {

    /**
     * The editor's dialog store. Its language starts as "de", and it is replaced on "new",
     * "translate" and "select dialog language". save, export and cleanUp write it into the project
     * or game folder.
     */
    DialogUtil dialogs = new DialogUtil("de");
    /**
     * Set only in main. Option dialogs use it as their parent, and the wait dialogs take their
     * position from it, so those wait dialogs need main to have run first.
     */
    static JFrame jf = null;
    /**
     * The open project. It is replaced on "new" and on load, and every path in this class is built
     * from its title.
     */
    Slider slider = new Slider("Gametitle", "Insert description of the game.");
    
    /**
     * One tab per slide. addSlideTabs adds them in slider order, so tab index i shows slide i
     * after a load or rebuild.
     */
    JTabbedPane jtp_slides;

    /**
     * The overview pane of slide boxes for the same slider. It is saved next to the project by
     * save and cleanUp.
     */
    OverviewPane overview;

	/**
	 * Static media registry keyed by bare file names such as "a.png". A key ending in ".mp3" lives
	 * in a sounds folder and any other key lives in an images folder.
	 */
	static MediaManager mediamanager = new MediaManager();

    /**
     * Source of the menu icons loaded in menuBar.
     */
    Toolkit t = Toolkit.getDefaultToolkit();

    /**
     * Builds the frame with the editor filling its center. The frame closes the JVM on exit.
     */
    public static void main(String[] args) {
        jf = new JFrame("SlideEditor");
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container c = jf.getContentPane();     
        c.setLayout(new BorderLayout(5, 5));
        SlideEditor se = new SlideEditor();
        c.add(se, BorderLayout.CENTER);

        // The preferred size of 800 by 480 is the size that pack gives the frame.
        jf.setPreferredSize(new Dimension(800, 480));
        jf.setVisible(true);
        jf.pack();
    }

    /**
     * Lays out the menu bar on top and a split pane below, with the slide tabs on the left and the
     * scrolling overview on the right.
     */
    public SlideEditor() {
        setLayout(new BorderLayout(5, 5));

        t = Toolkit.getDefaultToolkit();
        JMenuBar jmb = menuBar();
        add(jmb, BorderLayout.NORTH);

        jtp_slides = new JTabbedPane();
        jtp_slides.setPreferredSize(new Dimension(390, 420));
        // A minimum width of 1 on both sides lets the divider be dragged almost fully to either
        // side.
        jtp_slides.setMinimumSize(new Dimension(1, 420));
        
        overview = new OverviewPane(this);
		// The starting slider is given an empty folder here. "new" and load later set
		// projects/<title>/ instead.
		overview.setSlider(slider, "");
        JScrollPane jsp = new JScrollPane(overview);
        jsp.setMinimumSize(new Dimension(1, 420));

        // Continuous layout is on, so both sides redraw while the divider moves. The one-touch
        // arrows collapse either side.
        JSplitPane jsplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, jtp_slides, jsp);
        jsplit.setOneTouchExpandable(true);
        add(jsplit, BorderLayout.CENTER);

    }

    /**
     * Builds five menus. Except for "print", no item sets an action command, so Swing uses the
     * item text as the command, and actionPerformed compares exactly that text. Renaming a label
     * therefore breaks its branch unless that branch is renamed too.
     */
    JMenuBar menuBar() {
        JMenuBar menubar = new JMenuBar();

        // file
        JMenu jm_file = new JMenu("file");
        jm_file.setMnemonic(KeyEvent.VK_F);
        // Icons are read through the class loader from the icons/ folder on the classpath.
        jm_file.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/File.gif"))));

			JMenuItem jmi_save = new JMenuItem("save", KeyEvent.VK_S);
				jmi_save.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/save.gif"))));
				jmi_save.addActionListener(this);
			jm_file.add(jmi_save);
			
			JMenuItem jmi_load = new JMenuItem("load", KeyEvent.VK_L);
				jmi_load.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/load.gif"))));
				jmi_load.addActionListener(this);
			jm_file.add(jmi_load);
			
			JMenuItem jmi_new = new JMenuItem("new", KeyEvent.VK_N);
				jmi_new.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/New.gif"))));
				jmi_new.addActionListener(this);
			jm_file.add(jmi_new);
			
			JMenuItem jmi_remove = new JMenuItem("remove project", KeyEvent.VK_R);
				jmi_remove.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/X1.gif"))));
				jmi_remove.addActionListener(this);
			jm_file.add(jmi_remove);
			
        jm_file.addSeparator();
			
			JMenuItem jmi_gamelayout = new JMenuItem("game layout", KeyEvent.VK_Y);
				jmi_gamelayout.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/properties.gif"))));
				jmi_gamelayout.addActionListener(this);
			jm_file.add(jmi_gamelayout);
			
			JMenuItem jmi_gametitle = new JMenuItem("game title", KeyEvent.VK_T);
				jmi_gametitle.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_titel.gif"))));
				jmi_gametitle.addActionListener(this);
			jm_file.add(jmi_gametitle);
			
        jm_file.addSeparator();
			
			JMenuItem jmi_export = new JMenuItem("export game", KeyEvent.VK_E);
				jmi_export.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Export.gif"))));
				jmi_export.addActionListener(this);
			jm_file.add(jmi_export);
			
			JMenuItem jmi_cleanup = new JMenuItem("clean up", KeyEvent.VK_C);
				jmi_cleanup.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/CleanUp.gif"))));
				jmi_cleanup.addActionListener(this);
			jm_file.add(jmi_cleanup);
			
        jm_file.addSeparator();
			
			JMenuItem jmi_exit = new JMenuItem("exit game", KeyEvent.VK_X);
				jmi_exit.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/X1.gif"))));
				jmi_exit.addActionListener(this);
        	jm_file.add(jmi_exit);

	        JMenuItem jmi_swap = new JMenuItem("swap screenmode", KeyEvent.VK_S);
	        	jmi_swap.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/swap.gif"))));
		        jmi_swap.addActionListener(this);
		    jm_file.add(jmi_swap);

			JMenuItem jmi_print = new JMenuItem("print", KeyEvent.VK_P);
				jmi_print.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/icn_print.gif"))));
				// This item alone has a command that differs from its label, so actionPerformed
				// matches "print overview" instead of "print".
				jmi_print.setActionCommand("print overview");
				jmi_print.addActionListener(this);
			jm_file.add(jmi_print);
			
        menubar.add(jm_file);

        // slide
        JMenu jm_slide = new JMenu("slide");
        jm_slide.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Card.gif"))));
			
			JMenuItem jmi_slide_add = new JMenuItem("add slide");
				jmi_slide_add.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Card.gif"))));
				jmi_slide_add.addActionListener(this);
			jm_slide.add(jmi_slide_add);

			JMenuItem jmi_slide_remove = new JMenuItem("remove slide");
				jmi_slide_remove.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Card_remove.gif"))));
				jmi_slide_remove.addActionListener(this);
			jm_slide.add(jmi_slide_remove);
			

        jm_slide.addSeparator();

			JMenuItem jmi_image_add = new JMenuItem("add image");
				jmi_image_add.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_add.gif"))));
				jmi_image_add.addActionListener(this);
			jm_slide.add(jmi_image_add);
			
			JMenuItem jmi_image_remove = new JMenuItem("remove image");
				jmi_image_remove.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_remove.gif"))));
				jmi_image_remove.addActionListener(this);
			jm_slide.add(jmi_image_remove);
			

        jm_slide.addSeparator();

			JMenuItem jmi_object_add = new JMenuItem("add object to bag");
				jmi_object_add.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_add.gif"))));
				jmi_object_add.addActionListener(this);
			jm_slide.add(jmi_object_add);
			
			JMenuItem jmi_object_edit = new JMenuItem("edit object in bag");
				jmi_object_edit.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_add.gif"))));
				jmi_object_edit.addActionListener(this);
			jm_slide.add(jmi_object_edit);
			
			JMenuItem jmi_object_remove = new JMenuItem("remove object from bag");
				jmi_object_remove.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_add.gif"))));
				jmi_object_remove.addActionListener(this);
			jm_slide.add(jmi_object_remove);

        jm_slide.addSeparator();

			JMenuItem jmi_image_import = new JMenuItem("import image");
				jmi_image_import.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/img_import.gif"))));
				jmi_image_import.addActionListener(this);
				jmi_image_import.setToolTipText("import images for a plugin");
			jm_slide.add(jmi_image_import);
			
			JMenuItem jmi_sound_import = new JMenuItem("import sound");
				jmi_sound_import.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/snd_import.gif"))));
				jmi_sound_import.addActionListener(this);
				jmi_sound_import.setToolTipText("import background sound(mp3) for the game or a plugin");
			jm_slide.add(jmi_sound_import);

		menubar.add(jm_slide);
		
		// test 
		
        JMenu jm_test = new JMenu("test");
        jm_test.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Build.gif"))));

			JMenuItem jmi_test_run = new JMenuItem("run");
				jmi_test_run.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Run.gif"))));
				jmi_test_run.addActionListener(this);
			jm_test.add(jmi_test_run);
			
			JMenuItem jmi_test_build = new JMenuItem("build");
				jmi_test_build.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Build.gif"))));
				jmi_test_build.addActionListener(this);
			jm_test.add(jmi_test_build);
			
			JMenuItem jmi_test_build_run = new JMenuItem("build & run");
				jmi_test_build_run.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/BuildRun.gif"))));
				jmi_test_build_run.addActionListener(this);
			jm_test.add(jmi_test_build_run);

		menubar.add(jm_test);

		// dialogs
		
        JMenu jm_dialog = new JMenu("dialog");
        jm_dialog.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/dialogs.gif"))));
			
			JMenuItem jmi_dialog_add = new JMenuItem("add dialog");
				jmi_dialog_add.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/dialog_add.gif"))));
				jmi_dialog_add.addActionListener(this);
			jm_dialog.add(jmi_dialog_add);

			JMenuItem jmi_dialog_edit = new JMenuItem("edit dialog");
				jmi_dialog_edit.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/dialog_add.gif"))));
				jmi_dialog_edit.addActionListener(this);
			jm_dialog.add(jmi_dialog_edit);

			JMenuItem jmi_dialog_remove = new JMenuItem("remove dialog");
				jmi_dialog_remove.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/dialog_remove.gif"))));
				jmi_dialog_remove.addActionListener(this);
			jm_dialog.add(jmi_dialog_remove);

	        jm_dialog.addSeparator();
			
			JMenuItem jmi_dialog_translate = new JMenuItem("translate");
				jmi_dialog_translate.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/dialogs_trans.gif"))));
				jmi_dialog_translate.addActionListener(this);
			jm_dialog.add(jmi_dialog_translate);

			JMenuItem jmi_dialog_language = new JMenuItem("select dialog language");
				jmi_dialog_language.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Card.gif"))));
				jmi_dialog_language.addActionListener(this);
			jm_dialog.add(jmi_dialog_language);

	        jm_dialog.addSeparator();
			
			JMenuItem jmi_dialog_sound = new JMenuItem("record sound");
				jmi_dialog_sound.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/snd.gif"))));
				jmi_dialog_sound.addActionListener(this);
			jm_dialog.add(jmi_dialog_sound);

		menubar.add(jm_dialog);

		// help
		
		menubar.add(Box.createHorizontalGlue()); 
		
        // The horizontal glue added before this menu pushes "help" to the right end of the bar.
        JMenu jm_help = new JMenu("help");

			JMenuItem jmi_about = new JMenuItem("about");
				jmi_about.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/flag_green.png"))));
				jmi_about.addActionListener(this);
			jm_help.add(jmi_about);

        	jm_help.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Help2.gif"))));

			JMenuItem jmi_help = new JMenuItem("help");
				jmi_help.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().getResource("icons/Help.gif"))));
				jmi_help.addActionListener(this);
			jm_help.add(jmi_help);
			
		menubar.add(jm_help);
		
		
		

        return menubar;
    }

    /**
     * Toggles the screen mode by having a java.awt.Robot press F11 on Windows, or Alt+F11 on other
     * systems, as if the user typed it. Any failure, such as a system that refuses Robot, only
     * prints "no robot".
     */
    void swapMode() {
        try {
            GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice mydevice = env.getDefaultScreenDevice();

            Robot r = new Robot(mydevice);
            // The OS name is lower-cased, so "Windows 10" matches "windows" and takes the plain
            // F11 branch.
            if (System.getProperty("os.name").toLowerCase().lastIndexOf("windows") > -1) {
                r.keyPress(KeyEvent.VK_F11);
                r.keyRelease(KeyEvent.VK_F11);
            } else {
                r.keyPress(KeyEvent.VK_ALT);
                r.keyPress(KeyEvent.VK_F11);
                r.keyRelease(KeyEvent.VK_F11);
                r.keyRelease(KeyEvent.VK_ALT);
            }
        } catch (Exception e) {
            // The exception is swallowed here and nothing is rethrown.
            System.out.println("no robot");
        }
    }

    /**
     * Dispatches every menu command by its text and returns early on cancel or empty input. Each
     * option dialog lists "okay" at index 0 and "dismiss" at index 1, so opt == 1 means dismissed.
     * The last line prints every command that falls through.
     */
    public void actionPerformed(ActionEvent ae) {
        String com = ae.getActionCommand();
        if (com.equals("add slide") ){
            // The new slide gets a tab labeled "new slide" at the end of jtp_slides, keeping tab
            // order equal to slide order.
            Slide slide = new Slide(Slider.getUid());
            slider.addSlide(slide);
            SlideEditorPane sep = new SlideEditorPane(slide, slider);
            jtp_slides.addTab("new slide", sep);

            // Places the slide's box diagonally by count. With getSize() at 3 after the add, the
            // box goes to 40,40.
            overview.addSlide(slide, slider.getSize()*10+10, slider.getSize()*10+10);
        } else if (com.equals("remove slide")) {
            // Removes the slide of the selected tab from the slider, the tabs and the overview.
            // With no tab selected it does nothing.
            SlideEditorPane sep = (SlideEditorPane)jtp_slides.getSelectedComponent();
            if (sep == null) return;
            slider.removeSlide(sep.slide);
            jtp_slides.remove(sep);
            
            overview.removeSlide(sep.slide);
        } else if (com.equals("load")) {
            load();
        } else if (com.equals("save")) {
            save();
		} else if (com.equals("new")) {
			// "new" resets the editor. It clears the tabs, makes a fresh slider, points the
			// overview at its folder, empties the media keys and opens a dialog store in the new
			// slider's language.
			jtp_slides.removeAll();
            
            slider = new Slider("Gametitle", "Insert description of the game.");
            // For the default title "Gametitle" the folder is projects/Gametitle/.
            overview.setSlider(slider, "projects/"+slider.getTitle()+"/");
            // a new project starts with no media and no texts
            mediamanager.getAllKeys().clear();
            dialogs = new DialogUtil(slider.getLanguage());

            // Each new project starts with two slides, "start" and "credits". Each one's title is
            // also stored as a dialog whose key equals its text, so addSlideTabs can later look
            // the tab label up.
            Slide slide = new Slide(Slider.getUid());
            slider.addSlide(slide);
            slide.setTitle("start");
            DialogUtil.addTitleDialog("start", "start");
            SlideEditorPane sep = new SlideEditorPane(slide, slider);
            jtp_slides.addTab("start", sep);
            overview.addSlide(slide, slider.getSize()*10+10, slider.getSize()*10+10);

            slide = new Slide(Slider.getUid());
            slider.addSlide(slide);
            slide.setTitle("credits");
            DialogUtil.addTitleDialog("credits", "credits");
            sep = new SlideEditorPane(slide, slider);
            jtp_slides.addTab("credits", sep);
            overview.addSlide(slide, slider.getSize()*10+10, slider.getSize()*10+10);
        
        } else if (com.equals("run")) {
            // The project is saved first, so the game reads what is on screen. The game then loads
            // projects/<title> with the underscored title as its name.
            save();
            SlideGame sg = new SlideGame(true);
            String filename = slider.getTitle().replace(" ", "_");
            sg.load("projects/"+filename, filename);
        } else if (com.equals("build")) {
            build();
        } else if (com.equals("build & run")) {
            // "build & run" builds first and then loads the game from the projects folder, as
            // "run" does.
            build();
            SlideGame sg = new SlideGame(true);
            String filename = slider.getTitle().replace(" ", "_");
            sg.load("projects/"+filename, filename);

            // dialogs
        } else if (com.equals("add dialog")) {
            // opt starts at -1, which is JOptionPane.CLOSED_OPTION. Each loop below reopens its
            // dialog until a button is pressed, because closing the window also returns -1.
            int opt = -1;
            JTextArea jta = new JTextArea();
            jta.setLineWrap(true);
            jta.setWrapStyleWord(false);
            jta.setPreferredSize(new Dimension(700,300));
            jta.setMinimumSize(new Dimension(700,300));
            jta.setMaximumSize(new Dimension(700,300));
            JScrollPane jsp = new JScrollPane(jta);            
            jsp.setPreferredSize(new Dimension(500,200));
            jsp.setMaximumSize(new Dimension(500,200));
            jsp.setMinimumSize(new Dimension(500,200));
            // Blank text ends the command before the choice is checked, so a blank "okay" adds
            // nothing.
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("You can add a dialog for the plugin (e.g.)."), jsp}, "Add dialogs", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            if (jta.getText() == null || jta.getText().trim().equals("")) return;
            if (opt == 1) return;

            JTextField jtf = new JTextField();
            // addDialog's return value is shown in an editable field so the user can copy it as
            // the key for the new text.
            jtf.setText(DialogUtil.addDialog("", jta.getText()));

            opt = -1;
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("here is the key for the dialog:"), jtf}, "Added dialog key", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }

        } else if (com.equals("remove dialog")) {
            int opt = -1;
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("You can not remove dialogs in the moment.")}, "You can not remove dialogs", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay"}, "okay");
            }
        } else if (com.equals("edit dialog")) {
            int opt = -1;
            // Saving first lets the DialogPane read the current texts from the project folder.
            save();
            DialogPane dp = new DialogPane(slider.getLanguage(), "projects/"+slider.getTitle().replace(" ", "_")+"/");
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{dp}, "edit dialogs", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            if (opt == 1) return;
            // what was typed goes into the project's dialogs
            dp.readBack();
            // Each key of the pane's source list is stored with the text from its target
            // properties. For a slide title key, this changes what the tab shows once it is
            // rebuilt.
            for (String key : dp.keys_from) {
                DialogUtil.addTitleDialog(key, dp.dutil_to.getProperty(key));
            }
            // Tabs are rebuilt so their labels show the edited texts at once.
            rebuildSlideTabs();
        
        } else if (com.equals("translate")) {
            int opt = -1;
            // texts is taken before the translator opens so it can be put back into the new store
            // afterwards.
            Properties texts = dialogs.getAllDialogs();
            DialogPane dp = new DialogPane(true);
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{dp}, "translate dialogs", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            // the translator's load and save replace the dialogs: the editor keeps its own
            dialogs = new DialogUtil(slider.getLanguage());
            dialogs.getAllDialogs().putAll(texts);
        } else if (com.equals("select dialog language")) {
            // The combo starts on the slider's current language, so pressing "okay" without a
            // change reloads that same language.
            JComboBox<String> jcb = new JComboBox<String>(DialogPane.languages);
            jcb.setSelectedItem(slider.getLanguage());
            int opt = -1;
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("dialog language"), jcb}, "select dialog language", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            if (opt == 1) return;
            // the project's dialogs follow: its translation where there is one, else the texts as they are
            String language = (String) jcb.getSelectedItem();
            // The translation file is looked up as projects/<title>/<language>.config.xml, for
            // example projects/My_Game/de.config.xml.
            String path = "projects/" + slider.getTitle().replace(" ", "_");
            Properties texts = dialogs.getAllDialogs();
            dialogs = new DialogUtil(language);
            // DialogUtil.load only runs when that file exists. Otherwise the new store is filled
            // entirely from the previous texts below.
            if (new File(path + "/" + language + ".config.xml").exists()) {
                DialogUtil.load(language, path);
            }
            // keys that the other language lacks keep their current text
            for (String key : texts.stringPropertyNames()) {
                dialogs.getAllDialogs().putIfAbsent(key, texts.getProperty(key));
            }
            // The chosen language is itself stored as a dialog under the key "language" before the
            // slider adopts it.
            DialogUtil.addTitleDialog("language", language);
            slider.setLanguage(language);
            rebuildSlideTabs();
        } else if (com.equals("remove project")) {
            // remove project: its folder goes, the editor starts a new project
            try (Stream<Path> files = Files.walk(new File("projects/" + slider.getTitle().replace(" ", "_")).toPath())) {
                // Reverse order deletes the deepest paths first, so each directory is already
                // empty when its turn comes.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A "new" event is fired back into this method, leaving the editor on a fresh default
            // project.
            actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "new"));
        } else if (com.equals("add object to bag")) {
            JFileChooser jfc = new JFileChooser(new File("."));
            ExtensionFilter filter = new ExtensionFilter();
            filter.setExtensions(new String[]{".jpg", ".png", ".gif"});
            jfc.setFileFilter(filter);
            // The name is asked only after a file is picked. Cancelling either dialog stops before
            // anything is copied.
            if (jfc.showOpenDialog(jf) != JFileChooser.APPROVE_OPTION) return;
            String name = askBagObjectName("");
            if (name == null) return;
            String filename = jfc.getSelectedFile().getName();
            // The image is copied into projects/<title>/images and registered under its bare file
            // name. The object then refers to that name as its image.
            saveFile(jfc.getSelectedFile(), "projects");
            mediamanager.loadImage("projects/"+slider.getTitle().replace(" ", "_")+"/images/"+filename, filename);
            SlideObject so = new SlideObject(Slider.getUid());
            so.setImage(filename);
            // The object's name is the dialog key returned for the entered name, not the typed
            // text itself.
            so.setName(DialogUtil.addDialog(name, name));
            slider.getBag().add(so);
        } else if (com.equals("edit object in bag") || com.equals("remove object from bag")) {
            JList<String> jlist = new JList<String>(slider.getBag().stream().map(so -> DialogUtil.getDialog(so.getName())).toArray(String[]::new));
            JScrollPane jsp = new JScrollPane(jlist);
            jsp.setPreferredSize(new Dimension(230, 75));
            int opt = -1;
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("select object"), jsp}, com, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            if (opt == 1 || jlist.getSelectedIndex() < 0) return;
            // Nothing happens on "dismiss" or when no row is selected.
            SlideObject so = slider.getBag().get(jlist.getSelectedIndex());
            if (com.equals("remove object from bag")) {
                slider.getBag().remove(so);
                return;
            }
            String name = askBagObjectName(jlist.getSelectedValue());
            if (name == null) return;
            // The existing name key is passed with the new text, and the object keeps whatever key
            // is returned.
            so.setName(DialogUtil.addDialog(so.getName(), name));
        } else if (com.equals("record sound")) {
            int opt = -1;
            // The recorder is given projects/<title>/sounds/ as its folder.
            RecorderPanel rp = new RecorderPanel("projects/"+slider.getTitle().replace(" ", "_")+"/sounds/");
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{rp}, "record dialogs", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            
            if (opt == 1) return;
            
            
        } else if (com.equals("object import sound") || com.equals("background import sound")) {
        } else if (com.equals("remove image")) {
            ((SlideEditorPane) jtp_slides.getSelectedComponent()).imagepane.actionPerformed(ae);
        } else if (com.equals("swap screenmode")) {
            // See swapMode for how the key press is produced.
            swapMode();
        } else if (com.equals("add image")) {
            JFileChooser jfc = new JFileChooser(new File("."));
            ExtensionFilter filter = new ExtensionFilter();
            filter.setExtensions(new String[]{".jpg", ".png", ".gif"});
            jfc.setFileFilter(filter);
            int returnVal = jfc.showOpenDialog(jf);

            if(returnVal == JFileChooser.APPROVE_OPTION) {
                System.out.println("You chose to open this file: " +
                    jfc.getSelectedFile().getName());
                // The chosen file becomes the image of the slide in the selected tab.
                addImageToSlide(jfc.getSelectedFile());
            }
        

		} else if (com.equals("import image")) {
            JFileChooser jfc = new JFileChooser(new File("."));
            ExtensionFilter filter = new ExtensionFilter();
            filter.setExtensions(new String[]{".jpg", ".png", ".gif"});
            jfc.setFileFilter(filter);
            int returnVal = jfc.showOpenDialog(jf);
		    if(returnVal == JFileChooser.APPROVE_OPTION) {
                System.out.println("You chose to open this file: " + jfc.getSelectedFile().getName());
                try {
                    String filename = jfc.getSelectedFile().getName();
                    // The image is copied into the project's images folder and registered under
                    // its file name, without being tied to any slide.
                    saveFile(jfc.getSelectedFile(), "projects");
                    mediamanager.loadImage("projects/"+slider.getTitle().replace(" ", "_") + "/images/" + filename, filename);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (com.equals("import sound")) {
            JFileChooser jfc = new JFileChooser(new File("."));
            ExtensionFilter filter = new ExtensionFilter();
            filter.setExtensions(new String[]{".mp3"});
            jfc.setFileFilter(filter);
            int returnVal = jfc.showOpenDialog(jf);
		    if(returnVal == JFileChooser.APPROVE_OPTION) {
                System.out.println("You chose to open this file: " + jfc.getSelectedFile().getName());
                try {
                    String filename = jfc.getSelectedFile().getName();
                    // Sounds go to the sounds folder, and their ".mp3" keys keep them there in
                    // export and on retitling.
                    saveFile(jfc.getSelectedFile(), "projects", "sounds");
                    mediamanager.loadSound("projects/"+slider.getTitle().replace(" ", "_") + "/sounds/" + filename, filename);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
        } else if (com.equals("export game")) {
            export();
        } else if (com.equals("exit game")) {
            // The frame is disposed before the JVM ends.
            jf.dispose();
            System.exit(0);                

        } else if (com.equals("clean up")) {
            cleanUp();
		} else if (com.equals("help")) {
            help();
		} else if (com.equals("about")) {
			int opt = -1;
			JButton jb = new JButton("visit game-site.example");
			jb.addActionListener(this);
			jb.setActionCommand("visit");
			JPanel jp = new JPanel(new BorderLayout(5,5));
			JLabel jl = new JLabel("<html><body><div style=\"text-align: center; width: 150px; height: 100px;\">storyteller's editor<br /><br /><copy>2007-2010<br />jane doe</div>");
			jp.add(jl, BorderLayout.CENTER);
			jp.add(jb, BorderLayout.SOUTH);
			jp.setBorder(new TitledBorder(jp.getBorder()));
			while (opt < 0) {
				// The icon is loaded relative to this class's package and scaled to 120 by 96
				// pixels.
				opt = JOptionPane.showOptionDialog(this, new Object[]{jp}, "about", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("../../evletec_icon.png")).getScaledInstance(120, 96, Image.SCALE_SMOOTH)), new String[]{"back"}, "back");
			}
		} else if (com.equals("game layout")) {
			// Shows the layout preference pane in a dialog that is titled "game title".
			SlideEditorLayoutPreference selp = new SlideEditorLayoutPreference();
			int opt = -1;
			while (opt < 0) {
				opt = JOptionPane.showOptionDialog(jf, new JComponent[]{selp}, "game title", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
			}
		} else if (com.equals("game title")) {
			int opt = -1;
			JTextField jtf = new JTextField(slider.getTitle());
            while (opt < 0) {
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("game title"), jtf}, "game title", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
            String gametitle = jtf.getText();
            if (opt == 1 || gametitle == null || gametitle.trim().equals("")) return;
            // The old folder name is taken before setTitle, because saveFile below builds its
            // destination from the new title.
            String oldtitle = slider.getTitle().replace(" ", "_");
			DialogUtil.addTitleDialog(gametitle, gametitle);
            // From here on, every project path uses the new title.
            slider.setTitle(gametitle);
            // the imported media go with the project into the folder of its new title
            for (String key : mediamanager.getAllKeys()) {
                // Copies each media file from the old folder to the new one. For "Old Game"
                // renamed to "New Game", the key a.png goes from projects/Old_Game/images/a.png to
                // projects/New_Game/images/a.png, and a key ending in .mp3 goes through sounds
                // instead.
                String folder = key.endsWith(".mp3") ? "sounds" : "images";
                saveFile(new File("projects/"+oldtitle+"/"+folder+"/"+key), "projects", folder);
            }
		} else if (com.equals("print overview")) {
			if (slider == null) return;
			PrintUtilities.printComponent(overview);
		}
    // Logs every command, including those that matched no branch.
    System.out.println("sep.actionPerformed -> "+com);
    }

    /** asks the name of an object in the bag; null when dismissed or empty */
    String askBagObjectName(String name) {
        int opt = -1;
        JTextField jtf = new JTextField(name);
        while (opt < 0) {
            opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("object name"), jtf}, "object in bag", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
        }
        // Whitespace-only text counts as empty. The untrimmed text is what gets returned.
        if (opt == 1 || jtf.getText().trim().equals("")) return null;
        return jtf.getText();
    }

    /**
     * Copies the file into the project's images folder. It sets its name as the image of the slide
     * in the selected tab, registers it in the media manager and repaints that tab's image pane.
     * Failures are printed and leave the slide as far as it got.
     */
    void addImageToSlide(File f) {
        SlideEditorPane sep = (SlideEditorPane) jtp_slides.getSelectedComponent();
        Slide slide = sep.slide;
        System.out.println("SlideshowEditorPane.addImageToSlide "+slide.toString());

        try {
            String filename = f.getName();
            saveFile(f, "projects");
            // The slide stores only the bare file name, which is also the media key.
            slide.setImage(filename);
            mediamanager.loadImage("projects/"+slider.getTitle().replace(" ", "_")+"/images/"+filename, filename);
            sep.imagepane.setImage(filename);
            sep.imagepane.repaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs cleanUp, save and export in that order behind a "saving now" notice. The project folder
     * is rewritten before the game folder and resources.jar are produced from the same slider.
     */
    void build() {
		JDialog dialog = new JDialog(jf);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setPreferredSize(new Dimension(200, 100));
        dialog.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
        dialog.add(new JLabel("<html><body>saving now,<br>please wait."));
		dialog.setLocation(jf.getLocation().x+300, jf.getLocation().y+200);
		dialog.pack();
        dialog.setVisible(true);
        // The work runs on the event thread, so nothing would paint until it ends. Painting
        // directly makes the notice visible first. save, export and cleanUp each show their own
        // notice the same way.
        dialog.update(dialog.getGraphics());

		// cleanUp already writes the project again, and save then writes it a second time with its
		// own notice.
		cleanUp();
		save();
		export();

        dialog.setVisible(false);
        dialog.dispose();
        dialog = null;

    }

    /**
     * Lists the entries of projects/ and loads the chosen project. The slider, its dialogs in the
     * slider's language, the media and the uid counter are all loaded, the tabs and overview are
     * rebuilt, and the current slide is selected. Without a projects folder, only validate runs.
     */
    void load() {
        File f = new File("projects/");
        if (f.exists() && f.isDirectory()) {
            // Every entry, including plain files, is offered as a project name.
            String[] fileNames = f.list();
            
            int opt = -1;
            JList jlist = new JList(fileNames);
            JScrollPane jsp = new JScrollPane(jlist);
            jsp.setPreferredSize(new Dimension(230, 75));
            while(opt < 0) { 
                opt = JOptionPane.showOptionDialog(jf, new JComponent[]{new JLabel("select file"), jsp}, "load file", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay", "dismiss"}, "okay");
            }
			String filename = (String)jlist.getSelectedValue();
            // On "dismiss" or with no selection, the open project stays unchanged.
            if (opt == 1 || filename == null || filename.trim().equals("")) return;
            jtp_slides.removeAll();

			JDialog dialog = new JDialog(jf);
        	dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        	dialog.setPreferredSize(new Dimension(200, 100));
        	dialog.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
        	dialog.add(new JLabel("<html><body>loading now,<br>please wait."));
			dialog.setLocation(jf.getLocation().x+300, jf.getLocation().y+200);
			dialog.pack();
        	dialog.setVisible(true);
        	dialog.update(dialog.getGraphics());
            // The loaded slider replaces the current one. All later steps read its title and
            // language.
            slider = (Slider)slider.load(slider, "projects/" + filename, filename);
			// Dialogs must be loaded before addSlideTabs, because the tab labels are looked up
			// from them by slide title.
			DialogUtil.load(slider.getLanguage(), "projects/"+filename);
			mediamanager.load("projects", filename);
            addSlideTabs();
            // The selected tab index is taken from the current slide's position in the slide list,
            // which matches tab order.
            if (slider.getCurrentSlide() != null) {
                jtp_slides.setSelectedIndex(slider.getSlides().indexOf(slider.getCurrentSlide()));
            }
            overview.setSlider(slider, "projects/"+filename+"/");
			// The uid counter is restored from the project, so new slides and objects continue its
			// numbering.
			Slider.uidCounter.load("projects/"+filename);
			dialog.setVisible(false);
        	dialog.dispose();
        	dialog = null;

        }
        validate();
    }

    /** a tab per slide, with its texts as the dialogs hold them */
    void addSlideTabs() {
        // The slide title is used as a dialog key. If that key has no text, getDialog's result
        // becomes the label as it is.
        for (int i = 0; i < slider.getSize(); i++) {
            Slide slide = slider.getSlides().get(i);
            SlideEditorPane sep = new SlideEditorPane(slide, slider);
            System.out.println(slide.getUID()+"."+slide.getTitle()+","+DialogUtil.getDialog(slide.getTitle()));
            String title = DialogUtil.getDialog(slide.getTitle());
            // Labels are cut to 22 characters, so a 30-character title shows only its first 22.
            if (title != null && title.length() > 22) { title = title.substring(0,22); }
            jtp_slides.addTab(title, sep);
            // The pane loads its contents only after it has been added as a tab.
            sep.load();
        }
    }

    /** the slide tabs built anew from the dialogs; the selected tab stays selected */
    void rebuildSlideTabs() {
        // The tabs are recreated in slide order, so the old index points at the same slide
        // afterwards, provided the slide count has not changed.
        int selected = jtp_slides.getSelectedIndex();
        jtp_slides.removeAll();
        addSlideTabs();
        jtp_slides.setSelectedIndex(selected);
    }

    /**
     * Writes the slider, dialogs, media, overview and uid counter into projects/<title> behind a
     * wait notice. load reads back the same set.
     */
    void save() {
		JDialog dialog = new JDialog(jf);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setPreferredSize(new Dimension(200, 100));
        dialog.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
        dialog.add(new JLabel("<html><body>saving now,<br>please wait."));
		dialog.setLocation(jf.getLocation().x+300, jf.getLocation().y+200);
		dialog.pack();
        dialog.setVisible(true);
        dialog.update(dialog.getGraphics());
		
        // With the title "My Game", this is projects/My_Game.
        String filepath = "projects/"+slider.getTitle().replace(" ", "_");
        slider.save(filepath);
        dialogs.save(""+filepath);
		mediamanager.save("projects", slider.getTitle().replace(" ", "_"));
        overview.saveOverview(""+filepath);
		// The counter is saved with the project so that load can continue it.
		Slider.uidCounter.save(filepath);

		dialog.setVisible(false);
        dialog.dispose();
        dialog = null;
    }

    /**
     * Writes the slider, dialogs and media into games/<title> and copies every media file there
     * from the project. It then packs the media paths plus the plain files at the top of
     * games/<title> into resources.jar in the working directory.
     */
    void export() {
		JDialog dialog = new JDialog(jf);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setPreferredSize(new Dimension(200, 100));
        dialog.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
        dialog.add(new JLabel("<html><body>exporting now,<br>please wait."));
		dialog.setLocation(jf.getLocation().x+300, jf.getLocation().y+200);
		dialog.pack();
        dialog.setVisible(true);
        dialog.update(dialog.getGraphics());
	
        String slidertitle = slider.getTitle().replace(" ", "_");
        slider.save("games/"+slidertitle);
        dialogs.save("games/"+slidertitle);
		mediamanager.save("games", slidertitle);

		// Media keys select the source folder by extension. For "a.png" in "My Game", the copy
		// goes from projects/My_Game/images/a.png to games/My_Game/images/a.png, and that path
		// joins the list to zip.
		ArrayList<String> oldfilelist = mediamanager.getAllKeys();
        String key = "";
        ArrayList<String> filelist = new ArrayList<String>();
		for (int i = 0; i < oldfilelist.size(); i++) {
			key = oldfilelist.get(i);
            File f = new File("projects/"+slidertitle+"/images/"+key);
            // A key ending in ".mp3" is read from the sounds folder instead and listed under
            // games/<title>/sounds.
            if (key.endsWith(".mp3")) {
                f = new File("projects/"+slidertitle+"/sounds/"+key);
                filelist.add("games/"+slidertitle+"/sounds/"+key);
            } else {
                filelist.add("games/"+slidertitle+"/images/"+key);
            }
			saveFile(f, "games", key.endsWith(".mp3") ? "sounds" : "images");
        }

        // Only non-directory entries are added here, because the images and sounds folders are
        // already covered file by file above.
        String[] files = new File("games/"+slidertitle).list();
        for (int i = 0; i < files.length; i++) {
			System.out.println("export -> "+files[i]);
            File f = new File("games/"+slidertitle+"/"+files[i]);
            if (!f.isDirectory()) { filelist.add("games/"+slidertitle+"/"+files[i]);
            }
        }

        // The archive holds exactly the paths gathered in filelist.
        GZip.zipFiles("resources.jar", filelist);
		dialog.setVisible(false);
        dialog.dispose();
        dialog = null;
    }

    /**
     * Uses the images folder by default.
     */
    void saveFile(File f, String path) {
		saveFile(f, path, "images");
	}

	void saveFile(File f, String path, String folder) {
		try {
            FileInputStream fis = new FileInputStream(f);
            // The whole file is read into one byte array sized by available().
            byte[] b = new byte[fis.available()];
            fis.read(b);
            fis.close();

            String filename = f.getName();
            String slidertitle = slider.getTitle().replace(" ", "_");
            // f is reused to mean the target directory from here on.
            f = new File(""+path+"/"+slidertitle+"/"+folder+"/");
            if(!f.exists()){ f.mkdirs(); }
        
            FileOutputStream fos = new FileOutputStream(new File(""+path+"/"+slidertitle+"/"+folder+"/"+filename));
            fos.write(b);
            fos.flush();
            fos.close();
        } catch (Exception ex) { ex.printStackTrace(); }
	}

    /**
     * Deletes the project folder apart from its images and sounds folders, then writes the project
     * anew from memory. Files the current project no longer writes are left out, while imported
     * media stay in place.
     */
    void cleanUp() {
		JDialog dialog = new JDialog(jf);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.setPreferredSize(new Dimension(200, 100));
        dialog.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
        dialog.add(new JLabel("<html><body>cleaning now,<br>please wait."));
		dialog.setLocation(jf.getLocation().x+300, jf.getLocation().y+200);
		dialog.pack();
        dialog.setVisible(true);
        dialog.update(dialog.getGraphics());

		// The folder name uses the underscored title, like every other project path.
		File f = new File("projects/"+slider.getTitle().replace(" ", "_"));
		if (f.exists()) {
            deleteFile(f);
        }
        // mkdirs recreates the folder when deleteFile could remove it and does nothing when the
        // media folders kept it in place.
        f.mkdirs();

        // Writes the same set of files as save, into the folder just cleared.
        slider.save("projects/"+slider.getTitle().replace(" ", "_"));
        dialogs.save("projects/"+slider.getTitle().replace(" ", "_"));
		mediamanager.save("projects", slider.getTitle().replace(" ", "_"));
        overview.saveOverview("projects/"+slider.getTitle().replace(" ", "_"));
		Slider.uidCounter.save("projects/"+slider.getTitle().replace(" ", "_"));

		dialog.setVisible(false);
        dialog.dispose();
        dialog = null;
    }

    /**
     * Deletes f and everything under it, except that folders named images or sounds are not
     * descended. File.delete only removes a directory that is empty, so a media folder that still
     * has files survives, and so do its parents.
     */
    void deleteFile(File f) {
        File[] ff = f.listFiles();
        for (int i = 0; i < ff.length; i++) {
            // Any other subdirectory is emptied recursively before its own delete.
            if (ff[i].isDirectory() && !(ff[i].getName().equals("images") || ff[i].getName().equals("sounds"))) {
                deleteFile(ff[i]);
            } else {
                ff[i].delete();
            }
        }
        f.delete();
    }

	/**
	 * The help pane is given the frame before it is shown in a modal dialog with a single button.
	 */
	void help() {
        HelpPane help = new HelpPane(true);
        help.setFrame(jf);
        JOptionPane.showOptionDialog(jf, help, "Help", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[]{"okay"}, "okay");
	}

    /**
     * The flag goes straight to setUndecorated, so true removes the frame's title bar and border.
     * The frame is hidden before the change and shown again after it.
     */
    void setFrameDecoration(boolean show) {
        jf.setVisible(false);
        jf.setUndecorated(show);
        jf.setVisible(true);
    }
    
}
