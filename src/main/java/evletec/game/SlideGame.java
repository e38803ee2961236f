/*
 * Hosts the game in an 800x480 window and connects it to input, timing, sound and files. The
 * constructor builds the frame and a SlideGamePane, sends mouse events to the pane through
 * Adapter4Mouse, and routes key events back through this panel. It registers with GameThread so
 * that every tick repaints through paintComponent's offscreen image. Releasing F8 opens a popup
 * menu whose item labels arrive as commands in actionPerformed, which loads games or savegames,
 * saves, shows help or credits, or closes the window. Each load builds a Slider, loads its media
 * and dialog text, and hands it to the pane; the frame in jf is static and each new instance
 * replaces it.
 */
package evletec.game;

import evletec.basic.DialogUtil;
import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;
import evletec.basic.MediaManager;
import evletec.basic.Slider;
import evletec.editor.HelpPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SlideGame extends JPanel implements ActionListener, GameThreadListener {

    /**
     * a JFrame
     */
    static JFrame jf = null;

    /**
     * to problem-free rendering
     */
    Graphics offg;
    
    /**
     * to problem-free rendering
     */
    Image offi;
    
    /**
     * Receives every paint, mouse and key event of this panel; it is created in the constructor
     * and keeps this panel as a back reference.
     */
    private SlideGamePane slidepane;
    
    /**
     * Music is kept under the keys "music.mp3" and "music2.mp3"; each stop or loop is guarded by
     * hasSound, so a game without a track is not an error.
     */
    private MediaManager mediamanager = new MediaManager();
    
    /**
     * Replaced on every load, using the language of the loaded slider.
     */
    DialogUtil dialogutil;
    
    /**
     * Starts false, is reset by initGame, and is set by the first exit call so that later exits
     * skip saveGame.
     */
    private boolean saved;
    
    /**
     * Uncontrolled mode: closing the window ends the JVM.
     */
    public static void main(String[] args)
    {
        new SlideGame(false);
    }

    /**
     * creates the game window; a controlled window only stops the music
     * when closed instead of exiting
     */
    public SlideGame(boolean controlled)
    {
        super();
        // A controlled window is disposed on close instead, and its listener only unregisters from
        // the game thread and stops both music tracks, so the rest of the process keeps running.
        if(controlled)
        {
            jf = new JFrame("SlideGame");
            jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            jf.addWindowListener(new WindowAdapter() 
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    GameThread.removeGameThreadListener(SlideGame.this);
                    if(mediamanager.hasSound("music.mp3"))
                    {
                        mediamanager.stopSound("music.mp3");
                    }
                    if(mediamanager.hasSound("music2.mp3"))
                    {
                        mediamanager.stopSound("music2.mp3");
                    }
                }
            });
        }
        else
        {
            jf = new JFrame("SlideGame");
            jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        }
        // Matches the 800x480 offscreen image and the bounds the popup menu keeps to; pack uses it
        // to size the frame.
        this.setPreferredSize(new Dimension(800, 480));
        Container c = jf.getContentPane();
        c.setLayout(new BorderLayout(0, 0));
        // The frame is shown before the panel is added; pack then resizes it to the panel's
        // preferred size.
        jf.setVisible(true);
        this.setLayout(new BorderLayout());
        slidepane = new SlideGamePane(this);
        slidepane.setSize(800, 480);
        c.add(this, BorderLayout.CENTER);
        jf.pack();
        // A single adapter object serves as both mouse and motion listener and forwards everything
        // to the pane.
        Adapter4Mouse a4m = new Adapter4Mouse(slidepane);
        this.addMouseListener(a4m);
        this.addMouseMotionListener(a4m);
        // The tick frequency is read once here; changing getFrequenceTime later has no effect on
        // this registration.
        GameThread.addGameThreadListener(this, getFrequenceTime());
        // Key events only reach the key listener while this panel has focus; mouseReleased
        // requests it again.
        this.requestFocus();
        this.addKeyListener(new Adapter4Key(this));
    }
    
    /**
     * Compares the command with the menu labels, because a JMenuItem's action command defaults to
     * its text. "settings" and unknown commands do nothing, but every command is still logged.
     * "credits" installs a fresh, unloaded Slider. "exit" sends WINDOW_CLOSING, so the close
     * operation chosen in the constructor decides whether the JVM exits.
     */
    public void actionPerformed(ActionEvent ae)
    {
        String com = ae.getActionCommand();
        if (com.equals("load"))
        {
            load();
        }
        else if (com.equals("load savegame"))
        {
            loadSavegame();
        }
        else if (com.equals("save"))
        {
            save();
        }
        else if(com.equals("help"))
        {
            JOptionPane.showMessageDialog(jf, new HelpPane(false), "help", JOptionPane.PLAIN_MESSAGE);
        }
        else if(com.equals("credits"))
        {
            Slider slider = new Slider();
            slidepane.setSlider(slider);
            jf.setTitle("SlideGame: credits - " + slider.getTitle());
        }
        else if(com.equals("settings"))
        {
            
        }
        else if (com.equals("exit"))
        {
            // closes as the window does: a controlled window only stops the music
            jf.dispatchEvent(new WindowEvent(jf, WindowEvent.WINDOW_CLOSING));
        }
        System.out.println("SlideGame.actionPerformed -> " + com);
    }

    /**
     * Word-wraps s to lines narrower than 760 px in the bold font. Each "\n" becomes a "[br]"
     * token that forces a break, and every word keeps a trailing space. A word that would push a
     * line to 760 px or more first flushes the current line and then starts the next one. Example:
     * "a\nb" splits into "a", "[br]", "b" and gives ["a ", "b "]. The last line is always added,
     * even when empty, while a null input gives an empty list.
     */
    public ArrayList<String> formatString(String s)
    {
        ArrayList<String> list = new ArrayList<String>();
        Graphics g = getGraphics();
        if(s == null) return list;

        s = s.replace("\n", " [br] ");
        String[] txt = s.split(" ");
        s = "";
        int width = 760;
        int w = 0, h, height;
        FontMetrics fm = g.getFontMetrics(slidepane.getBoldFont());
        // The Graphics is only needed to obtain the FontMetrics, which stay usable after dispose.
        g.dispose();
        // Line height is leading plus ascent plus descent.
        h = fm.getLeading() + fm.getAscent() + fm.getDescent();
        height = h;

        for(int i = 0; i < txt.length; i++)
        {
            if(txt[i].equals("[br]"))
            {
                list.add(s);
                s = "";
                height += h;
            }
            else
            {
                w = fm.stringWidth(s + txt[i]);
                if(w >= width)
                {
                    list.add(s);
                    s = "";
                    height += h;
                }
                s = s + txt[i] + " ";
            }
        }
        list.add(s);
        return list;
    }

    /**
     * GameThread is static, so this stops the game thread for every listener and not only for this
     * panel.
     */
    private void kill()
    {
        GameThread.kill();
    }

    /**
     * Loads the game named by SlideOptions, which also restarts its music.
     */
    public void initGame()
    {
        mediamanager.stopSound("music.mp3");
        saved = false;
        load(SlideOptions.PATH, SlideOptions.FILENAME);
    }

    public void saveGame()
    {
        // TODO: save gamestate
    }

    /**
     * Saves only when saved is still false, then stops both tracks and stops the game thread.
     */
    public void exit()
    {
        if (!saved)
        {
            saveGame();
            saved = true;
        }
        if(mediamanager.hasSound("music.mp3"))
        {
            mediamanager.stopSound("music.mp3");
        }
        if(mediamanager.hasSound("music2.mp3"))
        {
            mediamanager.stopSound("music2.mp3");
        }
        // Any exception from kill or from the 250 ms sleep, including an interruption, is printed
        // and swallowed, so exit always returns normally.
        try
        {
            kill();
            Thread.sleep(250);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each game-thread tick and paints directly through getGraphics rather than through
     * repaint. getGraphics may be null before the panel is displayable; paintComponent returns
     * early in that case, and dispose runs only on a real Graphics.
     */
    public void timeElapsed(long timeElapsed)
    {
        Graphics g = this.getGraphics();
        this.paintComponent(g);
        if(g != null)
        {
            g.dispose();
        }
    }

    public int getFrequenceTime()
    {
        return 10;
    }

    /**
     * Always true, so the game thread is never told to drop this listener through this method.
     */
    public boolean isRunning()
    {
        return true;
    }

    @Override
    public void paintComponent(Graphics g)
    {
        // the game thread paints into the same image: one at a time
        synchronized(GameThread.class)
        {
        // A null Graphics, for example from timeElapsed before the panel is shown, skips the
        // frame.
        if(g == null)
        {
            return;
        }
        // The image is created lazily. createImage returns null while the component is not
        // displayable, so frames are skipped until it can be created.
        if(offi == null)
        {
            offi = createImage(800, 480);
            if(offi == null)
            {
                return;
            }
        }
        // A new Graphics is taken for every frame and disposed after the pane has drawn, so no
        // rendering state carries over between frames.
        offg = offi.getGraphics();
        Graphics2D g2d = (Graphics2D) offg;
        slidepane.paint(g2d);
        offg.dispose();
        g.drawImage(offi, 0, 0, this);
        }
    }

    /**
     * Loads the slider from path/filename and the media from the parent directory of path.
     * Example: path "./games/demo" with filename "demo" uses "./games". The track
     * games/demo/sounds/music.mp3 is registered as "music.mp3", and any track present is stopped
     * and then looped. Dialog text is loaded for the slider's language from path before the pane
     * and the title switch to the new slider.
     */
    public void load(String path, String filename)
    {
        Slider slider = new Slider();
        slider = (Slider) slider.load(slider, path, filename);
        mediamanager.load(new File(path).getParent(), filename);
        mediamanager.loadSound("games/" + filename + "/sounds/music.mp3", "music.mp3");
        if (mediamanager.hasSound("music.mp3"))
        {
            mediamanager.stopSound("music.mp3");
            mediamanager.loopSound("music.mp3");
        }
        if(mediamanager.hasSound("music2.mp3"))
        {
            mediamanager.stopSound("music2.mp3");
            mediamanager.loopSound("music2.mp3");
        }
        dialogutil = new DialogUtil(slider.getLanguage());
        DialogUtil.load(slider.getLanguage(), path);
        slidepane.setSlider(slider);
        jf.setTitle("SlideGame: " + slider.getTitle());
    }
    
    /**
     * to load a game
     */
    public void load()
    {
        // When ./games is missing, every entry of resources.jar is extracted relative to the
        // working directory. Parent directories are created for each file because a file entry may
        // appear before, or without, its directory entry.
        File file = new File("./games/");
        if(!file.exists())
        {
            // unpack the games from resources.jar first
            try (JarFile jar = new JarFile(new File("resources.jar"), true, JarFile.OPEN_READ))
            {
                Enumeration<JarEntry> e = jar.entries();
                System.out.println("resources.jar.files -> " + jar.size());
                while(e.hasMoreElements())
                {
                    JarEntry entry = e.nextElement();
                    File entryFile = new File(entry.getName());
                    System.out.println("resources.jar.file -> " + entry.getName());
                    if(entry.isDirectory())
                    {
                        entryFile.mkdirs();
                        continue;
                    }
                    if(entryFile.getParentFile() != null) entryFile.getParentFile().mkdirs();
                    InputStream input = jar.getInputStream(entry);
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    while(input.available() > 0)
                    {
                        fos.write(input.read());
                    }
                    fos.flush();
                    fos.close();
                    input.close();
                }
            }
            catch(Exception e)
            {
                // Any extraction failure aborts the whole load, and files already written stay on
                // disk.
                e.printStackTrace();
                return;
            }
        }
        // Skipped when the jar held no games directory; the panel is then only revalidated and
        // repainted.
        if(file.exists() && file.isDirectory())
        {
            String[] names = file.list();
            int opt = -1;
            JList<String> jlist = new JList<String>(names);
            JScrollPane jsp = new JScrollPane(jlist);
            jsp.setPreferredSize(new Dimension(230, 75));
            // showOptionDialog returns -1 when the dialog is closed from its window, so it
            // reappears until "okay" (0) or "dismiss" (1) is chosen.
            while(opt < 0)
            {
                opt =
                    JOptionPane.showOptionDialog(jf, new JComponent[] { new JLabel("select file"), jsp }, "load file",
                        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[] { "okay", "dismiss" }, "okay");
            }
            String filename = jlist.getSelectedValue();
            // Dismiss, or okay with no selection, cancels without loading.
            if(opt == 1 || filename == null || filename.trim().equals(""))
            {
                return;
            }
            // This dialog is not modal and runs on the event thread that load then blocks. update
            // paints it immediately, and DO_NOTHING_ON_CLOSE keeps it open until the load
            // finishes.
            JDialog dialog = new JDialog(jf);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.setPreferredSize(new Dimension(200, 100));
            dialog.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
            dialog.add(new JLabel("<html><body>loading now,<br>please wait."));
            dialog.setLocation(jf.getLocation().x + 300, jf.getLocation().y + 200);
            dialog.pack();
            dialog.setVisible(true);
            dialog.update(dialog.getGraphics());
            // The directory name serves as both folder and game file name, so the media load uses
            // "./games".
            load("./games/" + filename, filename);
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
        }
        validate();
        repaint();
    }
    
    /**
     * to load a savegame
     */
    public void loadSavegame()
    {
        // Uses the same chooser as load, but over ./savegames. The slider comes from the save
        // directory, while media and dialog text come from the game folder named after the slider
        // title with spaces turned into underscores, for example "My Game" giving games/My_Game.
        // Music is not restarted here, and nothing is shown if ./savegames does not exist.
        Slider slider = new Slider();
        File f = new File("./savegames/");
        if(f.exists() && f.isDirectory())
        {
            String[] names = f.list();
            int opt = -1;
            JList<String> jlist = new JList<String>(names);
            JScrollPane jsp = new JScrollPane(jlist);
            jsp.setPreferredSize(new Dimension(230, 75));
            while(opt < 0)
            {
                opt =
                    JOptionPane.showOptionDialog(jf, new JComponent[] { new JLabel("select file"), jsp }, "load file",
                        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[] { "okay", "dismiss" }, "okay");
            }
            String filename = jlist.getSelectedValue();
            if(opt == 1 || filename == null || filename.trim().equals(""))
            {
                return;
            }
            JDialog dialog = new JDialog(jf);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.setPreferredSize(new Dimension(200, 100));
            dialog.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 25));
            dialog.add(new JLabel("<html><body>loading now,<br>please wait."));
            dialog.setLocation(jf.getLocation().x + 300, jf.getLocation().y + 200);
            dialog.pack();
            dialog.setVisible(true);
            dialog.update(dialog.getGraphics());
            slider = (Slider) slider.load(slider, "./savegames/" + filename, filename);
            mediamanager.load("games", slider.getTitle().replace(" ", "_"));
            dialogutil = new DialogUtil(slider.getLanguage());
            DialogUtil.load(slider.getLanguage(), "./games/" + slider.getTitle().replace(" ", "_"));
            slidepane.setSlider(slider);
            jf.setTitle("SlideGame: " + slider.getTitle());
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
        }
        validate();
        repaint();
    }

    /**
     * to save the current slider
     */
    public void save()
    {
        // Asks for a name until okay or dismiss is chosen. Spaces become underscores, so "my save
        // 1" is stored in ./savegames/my_save_1, and mkdirs also creates ./savegames. Each save is
        // a directory, which is what loadSavegame lists.
        int opt = -1;
        JTextField jtf = new JTextField();
        while(opt < 0)
        {
            opt =
                JOptionPane.showOptionDialog(jf, new JComponent[] { new JLabel("savegame name"), jtf }, "save game",
                    JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, new String[] { "okay", "dismiss" }, "okay");
        }
        String filename = jtf.getText();
        if(opt == 1 || filename == null || filename.trim().equals(""))
        {
            return;
        }
        filename = filename.replace(" ", "_");
        File f = new File("./savegames/" + filename);
        if(!f.exists())
        {
            f.mkdirs();
        }
        slidepane.getSlider().save("./savegames/" + filename, filename);
    }
    
    /**
     * shows the main menu
     */
    void showMenu()
    {
        // A heavyweight popup is shown at (300, 120) inside the panel, and every item reports to
        // actionPerformed.
        JPopupMenu jpm = new JPopupMenu("Menu");
        // a window of its own, so that the game's painting does not cover it
        jpm.setLightWeightPopupEnabled(false);
        
        JMenuItem jmi_load = new JMenuItem("load");
        jmi_load.addActionListener(this);
        jpm.add(jmi_load);
        
        JMenuItem jmi_savegame = new JMenuItem("load savegame");
        jmi_savegame.addActionListener(this);
        jpm.add(jmi_savegame);
        
        JMenuItem jmi_save = new JMenuItem("save");
        jmi_save.addActionListener(this);
        jpm.add(jmi_save);
        
        JMenuItem jmi_exit = new JMenuItem("exit");
        jmi_exit.addActionListener(this);
        jpm.add(jmi_exit);
        
        jpm.addSeparator();
        
        JMenuItem jmi_credits = new JMenuItem("credits");
        jmi_credits.addActionListener(this);
        jpm.add(jmi_credits);
        
        JMenuItem jmi_help = new JMenuItem("help");
        jmi_help.addActionListener(this);
        jpm.add(jmi_help);
        
        jpm.addSeparator();
        
        JMenuItem jmi_settings = new JMenuItem("settings");
        jmi_settings.addActionListener(this);
        jpm.add(jmi_settings);
        
        
        jpm.show(this, 300, 120);
    }
    
    /**
     * event for key pressed
     */
    public void keyPressed(int keycode)
    {
        slidepane.keyPressed(keycode);
    }
    
    /**
     * event for key released
     */
    public void keyReleased(int keycode)
    {
        // F8 opens the menu and its release is not forwarded, although its press still reaches the
        // pane through keyPressed.
        if(keycode != KeyEvent.VK_F8)
        {
            slidepane.keyReleased(keycode);
        }
        else
        {
            showMenu();
        }
    }
    
    /**
     * to control the keyevents (Adapter)
     */
    class Adapter4Key extends KeyAdapter
    {
        /**
         * Turns Swing key events into plain key codes for the owning game.
         */
        SlideGame sg;

        public Adapter4Key(SlideGame sg)
        {
            this.sg = sg;
        }

        /**
         * released-event
         */
        @Override
        public void keyReleased(KeyEvent ke)
        {
            int key = ke.getKeyCode();
            sg.keyReleased(key);
            System.out.println("SlideGame.Adapter4Key.keyReleased -> " + key);
        }

        @Override
        public void keyPressed(KeyEvent ke)
        {
            sg.keyPressed(ke.getKeyCode());
        }
    }

    /**
     * to control the mouseevents (Adapter)
     */
    class Adapter4Mouse extends MouseAdapter implements MouseMotionListener
    {
        /**
         * Forwards every mouse and motion event unchanged to the pane.
         */
        SlideGamePane pane;
        
        public Adapter4Mouse(SlideGamePane pane)
        {
            this.pane = pane;
        }

        /**
         * pressed-event
         */
        @Override
        public void mousePressed(MouseEvent me)
        {
            pane.mousePressed(me);
        }
        
        /**
         * released-event
         */
        @Override
        public void mouseReleased(MouseEvent me)
        {
            // Takes keyboard focus back on every click, so key handling keeps working after focus
            // has moved elsewhere.
            requestFocus();
            pane.mouseReleased(me);
        }

        /**
         * dragged-event
         */
        @Override
        public void mouseDragged(MouseEvent me)
        {
            pane.mouseDragged(me);
        }
        
        /**
         * moved-event
         */
        @Override
        public void mouseMoved(MouseEvent me)
        {
            pane.mouseMoved(me);
        }
        
    }
    
}
