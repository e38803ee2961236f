/*
 * Shows the dialog texts of a language file one at a time in a read-only upper area and lets the
 * user type the matching text in a lower area. Four pieces of state travel together: keys_from
 * fixes the order of dialog keys, dutil_from holds the source texts, dutil_to holds the edited
 * texts, and index_from points at the current key. Every action first copies the lower area into
 * dutil_to through readBack, then moves, reseeds, loads or saves. Built with an empty language and
 * path, it runs standalone with a menu for loading, choosing a target language and saving. Given
 * both, it loads them at once and shows no menu.
 */
package evletec.editor;

import evletec.basic.DialogUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;

class DialogPane extends JPanel implements ActionListener
{
    /**
     * Static, so every DialogPane shares the frame set by main or setFrame.
     */
    static JFrame jf;
    boolean isControlled = false;

    JTextArea jta_lan_from;
    JTextArea jta_lan_to;
    Properties dutil_from = new Properties();
    int index_from = 0;
    Properties dutil_to = new Properties();
    String path = "";

    String language_from = "de";
    String language_to = "en";

    /**
     * Choices offered by the target-language combo box.
     */
    static String languages[] = {"ch", "de", "en", "es", "fr","it","jp","po","pr","ru"};
    /**
     * Dialog keys in enumeration order, without the "language" key; index_from indexes this list.
     */
    ArrayList<String> keys_from = new ArrayList<String>();

    JLabel jl_of;
    JLabel jl_from;
    JLabel jl_to;

    public static void main(String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }catch(Exception e){}
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);

        jf = new JFrame("Dialog Editor");
        jf.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        Container c = jf.getContentPane();
        c.setLayout(new BorderLayout());

        DialogPane ts = new DialogPane(true);
        c.add(ts, BorderLayout.CENTER);

        jf.pack();
        jf.setVisible(true);
    } // -- main

    public void setFrame(JFrame fr)
    {
        jf = fr;
    }

    JMenuBar buildMenu()
    {
        JMenuBar bar = new JMenuBar();

        JMenu jm = new JMenu("file");
        jm.setMnemonic(KeyEvent.VK_F);

        JMenuItem jmi_load = new JMenuItem("load language file", KeyEvent.VK_L);
        jmi_load.addActionListener(this);
        jm.add(jmi_load);

        JMenuItem jmi_save = new JMenuItem("save", KeyEvent.VK_S);
        jmi_save.addActionListener(this);
        jm.add(jmi_save);

        bar.add(jm);

        // Picking an entry fires actionPerformed with the command "translate to", which restarts
        // the translation at the first dialog.
        JComboBox jcb = new JComboBox(languages);
        jcb.addActionListener(this);
        jcb.setActionCommand("translate to");
        // Caps the box so it does not stretch across the menu bar; the glue added after it takes
        // the remaining width.
        jcb.setMaximumSize(new Dimension(125, 22));
        bar.add(jcb);

        bar.add(Box.createHorizontalGlue());

        return bar;
    } // -- buildMenu

    public DialogPane(boolean isControlled)
    {
        this.isControlled = isControlled;
        initDialogPane("", "");
    } // -- DialogPane

    public DialogPane(String language, String path)
    {
        isControlled = true;
        initDialogPane(language, path);
    } // -- DialogPane

    public void initDialogPane(String language, String path)
    {
        setLayout(new BorderLayout(5, 5));
        setPreferredSize(new Dimension(500, 350));
        setMaximumSize(new Dimension(750, 430));

        jl_from = new JLabel(" .. ");
        jl_to = new JLabel(" .. ");

        jta_lan_from = new JTextArea();
        jta_lan_from.setEditable(false);
        jta_lan_from.setForeground(new Color(0xff000066));
        jta_lan_from.setBackground(new Color(0xffdde0e0));

        // No dialogs are loaded yet, so this first reads "0 of 0".
        jl_of = new JLabel("0 of "+dutil_from.size(), JLabel.CENTER);
        jl_of.setPreferredSize(new Dimension(120, 25));
        jl_of.setBorder(new LineBorder(Color.GRAY));

        // -- read dialogs from file

        if(language.equals("") == false &&
           path.equals("") == false)
        {
            // DialogUtil.load is called statically with the language and path. The instance is
            // used only below to enumerate its dialog keys, and the texts are read through the
            // static DialogUtil.getDialog.
            DialogUtil dialogutil = new DialogUtil(language);
            DialogUtil.load(language, path);

            jl_from.setText("'" + language + "'");
            jl_to.setText("'" + language + "'");

            Enumeration ekeys = dialogutil.getDialogKeys();
            String s = null;
            keys_from = new ArrayList<String>();
            while(ekeys.hasMoreElements())
            {
                s = (String)ekeys.nextElement();
                // The "language" entry is skipped, so it is neither shown nor counted.
                if(s.equals("language") == true)
                {
                    continue;
                }
                keys_from.add(s);
                dutil_from.setProperty(s, DialogUtil.getDialog(s));
            }

            // Each translation starts as a copy of its source text. This also makes dutil_to as
            // large as dutil_from, which enables the "<<" and ">>" buttons.
            dutil_to = new Properties();
            for(int i=0; i<keys_from.size(); i++)
            {
                dutil_to.setProperty(keys_from.get(i),
                               dutil_from.getProperty(keys_from.get(i)));
            }
            jl_to.setText("'" + language + "'");

            index_from = 0;
            // Requires at least one dialog key besides "language"; with none, keys_from.get(0)
            // throws IndexOutOfBoundsException.
            jta_lan_from.setText(dutil_from.getProperty(keys_from.get(index_from)));
            jl_of.setText((index_from+1)+" of "+dutil_from.size());
        }
        else
        {
            // Only the standalone mode gets the file menu and the language box.
            add(buildMenu(), BorderLayout.NORTH);
        }

        JPanel jp = new JPanel();
        jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));

        JScrollPane jsp_lan_from = new JScrollPane(jta_lan_from);
        jsp_lan_from.setPreferredSize(new Dimension(500, 150));

        // The lower area starts empty even though dutil_to holds copies. Because readBack ignores
        // empty text, those copies stay until the user types.
        jta_lan_to = new JTextArea();
        JScrollPane jsp_lan_to = new JScrollPane(jta_lan_to);
        jsp_lan_to.setPreferredSize(new Dimension(500, 150));

        JToolBar jtools = new JToolBar();
        jtools.setFloatable(false);

        jtools.add(Box.createHorizontalStrut(5));
        if(language.equals("") == false &&
           path.equals("") == false)
        {
            jtools.add(new JLabel("edit dialogs of "));
        }
        else
        {
            jtools.add(new JLabel("translate from "));
        }
        jtools.add(jl_from);
        jtools.add(new JLabel(" to "));
        jtools.add(jl_to);

        jtools.add(Box.createHorizontalStrut(10));
        jtools.addSeparator();
        jtools.add(Box.createHorizontalStrut(10));

        JButton jb_prev = new JButton("<<");
        jb_prev.addActionListener(this);
        jtools.add(jb_prev);
        JButton jb_next = new JButton(">>");
        jb_next.addActionListener(this);
        jtools.add(jb_next);
        jtools.add(Box.createHorizontalStrut(10));

        jtools.add(jl_of);
        jtools.add(Box.createHorizontalGlue());

        jp.add(jsp_lan_from);
        jp.add(Box.createVerticalStrut(5));
        jp.add(jtools);
        jp.add(Box.createVerticalStrut(5));
        jp.add(jsp_lan_to);

        add(jp, BorderLayout.CENTER);
    } // -- initDialogPane

    public void actionPerformed(ActionEvent ae)
    {
        String com = ae.getActionCommand();
        System.out.println("DialogPane.actionPerformed -> "+com);
        // Runs before any branch so that the text typed for the current dialog is stored under the
        // current index. This must happen before index_from changes, before a reseed and before
        // save writes dutil_to.
        readBack();

        if(com.equals("<<") == true)
        {
            // Navigation is refused until every dialog has an entry in dutil_to. Example: after
            // loading a file with 3 dialogs, dutil_to is empty, readBack may add 1 entry, and 1 <
            // 3 returns here. Choosing a language in the box fills all 3 entries and unlocks
            // navigation.
            if(dutil_to.size() < dutil_from.size())
            {
                return;
            }
            index_from--; // prev. dialog
            // Wraps around: with 3 keys, stepping back from index 0 lands on index 2.
            if(index_from < 0)
            {
                index_from = keys_from.size()-1;
            }
            jta_lan_from.setText(dutil_from.getProperty(keys_from.get(index_from)));
            jta_lan_to.setText(dutil_to.getProperty(keys_from.get(index_from)));
            jl_of.setText((index_from+1)+" of "+dutil_from.size());
        }
        else if(com.equals(">>") == true)
        {
            if(dutil_to.size() < dutil_from.size())
            {
                return;
            }
            index_from++; // next dialog
            // Stepping past the last key wraps back to index 0.
            if(index_from >= keys_from.size())
            {
                index_from = 0;
            }
            jta_lan_from.setText(dutil_from.getProperty(keys_from.get(index_from)));
            jta_lan_to.setText(dutil_to.getProperty(keys_from.get(index_from)));
            jl_of.setText((index_from+1)+" of "+dutil_from.size());
        }
        else if(com.equals("translate to") == true)
        {
            // With fewer than two dialogs loaded, the choice is ignored and the target label stays
            // as it was.
            if(dutil_from.size() < 2)
            {
                return;
            }
            JComboBox jcb = (JComboBox)ae.getSource();
            String s = (String)jcb.getSelectedItem();

            // Discards everything typed so far and reseeds each translation with its source text,
            // starting again at the first dialog.
            dutil_to = new Properties();
            for(int i=0; i<keys_from.size(); i++)
            {
                dutil_to.setProperty(keys_from.get(i),
                dutil_from.getProperty(keys_from.get(i)));
            }
            jl_to.setText("'" + s + "'");
            index_from = 0;
            jta_lan_from.setText(dutil_from.getProperty(keys_from.get(index_from)));
            jta_lan_to.setText(dutil_to.getProperty(keys_from.get(index_from)));
            jl_of.setText((index_from+1)+" of "+dutil_from.size());
        }
        else if(com.equals("load language file") == true)
        {
            // Create a file chooser
            final JFileChooser chooser = new JFileChooser(".");

            DialogFilter filter = new DialogFilter();
            chooser.setFileFilter(filter);

            int returnVal = chooser.showOpenDialog(this);
            if(returnVal == JFileChooser.APPROVE_OPTION)
            {
                try
                {
                    File file = chooser.getSelectedFile();
                    // Strips the file name and then the trailing separator, so
                    // /data/lang/de.config.xml gives the directory /data/lang; save later writes
                    // to that directory.
                    path = file.getAbsolutePath().replace(file.getName(), "");
                    path = path.substring(0, path.length()-1);

                    // The language is the file name without ".config.xml", e.g. "de".
                    String language = file.getName().replace(".config.xml", "");
                    System.out.println(path+" - - "+language);

                    DialogUtil dialogutil = new DialogUtil(language);
                    DialogUtil.load(language, path);

                    jl_from.setText("'" + language + "'");

                    Enumeration ekeys = dialogutil.getDialogKeys();
                    String s = null;
                    keys_from = new ArrayList<String>();
                    // the dialogs of this file only; its translation begins anew
                    dutil_from = new Properties();
                    dutil_to = new Properties();
                    while(ekeys.hasMoreElements())
                    {
                        s = (String)ekeys.nextElement();
                        if(s.equals("language") == true)
                        {
                            continue;
                        }
                        keys_from.add(s);
                        dutil_from.setProperty(s, DialogUtil.getDialog(s));
                    }

                    index_from = 0;

                    // Only the source area and the counter are refreshed; the lower area is not
                    // changed here. Navigation stays locked until a target language is chosen, as
                    // the "<<" branch checks.
                    jta_lan_from.setText(dutil_from.getProperty(keys_from.get(index_from)));
                    jl_of.setText((index_from+1)+" of "+dutil_from.size());
                }catch(Exception ex){ex.printStackTrace();}
            }
        }
        else if(com.equals("save") == true)
        {
            // The target language is read back from the label by dropping the quotes, e.g. "'en'"
            // gives "en"; a blank label stops the save.
            String language = jl_to.getText();
            language = language.replace("'", "");
            if(language.trim().equals("") == true)
            {
                return;
            }

            // Each key's entry in dutil_to is passed to translateDialog in key order. The result
            // is then saved into path, the directory of the last loaded file.
            DialogUtil dialogutil = new DialogUtil(language);

            for(int i=0; i<keys_from.size(); i++)
            {
                dialogutil.translateDialog(keys_from.get(i),
                                           dutil_to.getProperty(keys_from.get(i)));
            }
            dialogutil.save(path);
        }
    } // -- actionPerformed

    // -- what is typed in the lower field goes into the translation of the current dialog

    void readBack()
    {
        // With no keys loaded there is no current dialog, so nothing is stored. Empty text is
        // never stored either, so clearing the lower area keeps the earlier translation.
        if(keys_from.size() > 0 && jta_lan_to.getText().equals("") == false)
        {
            dutil_to.setProperty(keys_from.get(index_from), jta_lan_to.getText());
        }
    } // -- readBack

    /**
     * Lets the chooser list directories, so the user can browse into them, plus files whose names
     * end in ".config.xml"; all other files are hidden.
     */
    class DialogFilter extends FileFilter
    {
        // Accept all directories and all language files (*.config.xml).

        public DialogFilter()
        {
        } // -- DialogFilter

        public boolean accept(File f)
        {
            if(f.isDirectory() == true)
            {
                return true;
            }

            if(f.getName().endsWith(".config.xml") == false)
            {
                return false;
            }

            return true;
        } // -- accept

        //The description of this filter
        public String getDescription()
        {
            // Text the chooser shows for this filter in its file-type list.
            return "language files";
        } // -- getDescription
    } // -- DialogFilter

} // -- DialogPane
