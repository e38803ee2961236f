/*
 * Shows a help browser whose left tab lists topic links and whose right pane shows help pages from
 * the htmlhelp directory. The constructor reads a template file and an XML map from topic name to
 * page file. generateIndex then builds index.htm from them, writes both files back and reloads the
 * index pane. A clicked link loads its file, passes the text through WordSearcher.search with that
 * map and shows the result. The optional menu adds or removes topics, or edits a page's headline
 * or body through editText. The static frame jf is the dialog parent for every instance.
 */
package evletec.editor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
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
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HelpPane
    extends JPanel
    implements ActionListener, HyperlinkListener{
  /**
   * Sorted topic names; String order sets the order of the index links.
   */
  TreeSet<String> indices = new TreeSet<String>();
  JEditorPane jep_document;
  JEditorPane jep_index;
  /**
   * Raw bytes of htmlhelp/template, used as the index skeleton and as the starting content of any
   * new page in editText.
   */
  byte[] templateBytes;
  /**
   * Topic name to page file name; written to indices.config on every generateIndex.
   */
  Properties pindices = new Properties();
  /**
   * Static, so setFrame on any instance or a run of main changes the dialog parent for all
   * instances.
   */
  static JFrame jf;
  WordSearcher searcher = new WordSearcher();

  public static void main(String[] args){
    try {
      UIManager.setLookAndFeel(UIManager.
                               getSystemLookAndFeelClassName());
    }catch(Exception exx){
    }
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);

    jf = new JFrame("SlideShowEditor");
    jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    Container c = jf.getContentPane();
    c.setLayout(new BorderLayout());
    HelpPane ts = new HelpPane(true);
    c.add(ts, BorderLayout.CENTER);

    jf.pack();
    jf.setVisible(true);
  }

  public void setFrame(JFrame fr){
    jf = fr;
  }

  public HelpPane(boolean hasMenu){
    setLayout(new BorderLayout());

    if (hasMenu)
      add(getMenubar(), BorderLayout.NORTH);

    jep_index = new JEditorPane();
    jep_index.setContentType("text/html");
    JScrollPane jsp_index = new JScrollPane(jep_index);
    jsp_index.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jsp_index.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jsp_index.setPreferredSize(new Dimension(250, 300));
    indices = new TreeSet<String>();

    jep_document = new JEditorPane();
    jep_document.setContentType("text/html");

    try{

      // Files are read and written relative to the working directory, but index.htm is shown
      // through the class loader, so the freshly written index appears only when the class path
      // resolves htmlhelp/ to that same directory.
      File f = new File("htmlhelp/template");
      FileInputStream fis = new FileInputStream(f);
      templateBytes = new byte[fis.available()];
      fis.read(templateBytes);
      fis.close();

      pindices = new Properties();
      pindices
          .loadFromXML(new FileInputStream(new File("htmlhelp/indices.config")));

      // Keys are copied into the sorted set so the index lists topics alphabetically.
      Enumeration enumeration = pindices.keys();
      String key;

      while (enumeration.hasMoreElements()) {
        key = (String) enumeration.nextElement();
        indices.add(key);
      }

      // Needs templateBytes and pindices loaded first; any exception above skips the rest of this
      // block and is only printed, leaving both panes empty.
      generateIndex();

      jep_document.setPage(getClass().getClassLoader().getResource(
          "htmlhelp/index.htm"));
      jep_document.setContentType("text/html");

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    JScrollPane jsp_todo = new JScrollPane(new JLabel("<html><body>"
        +
        "todo:<br>" +
        "<br>" +
        "add a todo list here!"));
    jsp_todo.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jsp_todo.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jsp_todo.setPreferredSize(new Dimension(250, 300));

    JScrollPane jsp_document = new JScrollPane(jep_document);
    jsp_document.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jsp_document.setPreferredSize(new Dimension(450,300));

    searcher = new WordSearcher();

    JTabbedPane jtab = new JTabbedPane();
    jtab.addTab("index", jsp_index);
    if(hasMenu)
      jtab.addTab("todo", jsp_todo);

    JSplitPane jsplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jtab,
        jsp_document);
    add(jsplit, BorderLayout.CENTER);

    // Both panes report here; they are made non-editable because a Swing HTML pane fires hyperlink
    // events only when not editable.
    jep_document.addHyperlinkListener(this);
    jep_index.addHyperlinkListener(this);
    jep_index.setEditable(false);
    jep_document.setEditable(false);
  }

  public void hyperlinkUpdate(HyperlinkEvent e) {
    try {
        // Only clicks are handled; entering or leaving a link does nothing. Links from either pane
        // open in jep_document.
        if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
          if(e instanceof javax.swing.text.html.HTMLFrameHyperlinkEvent){
            System.out.println("help >>");
            HTMLFrameHyperlinkEvent evt = (javax.swing.text.html.HTMLFrameHyperlinkEvent)e;
            HTMLDocument doc = (HTMLDocument)jep_document.getDocument();
            doc.processHTMLFrameHyperlinkEvent(evt);
          } else {
            try{
                System.out.println("loading:"+e.getURL().toURI().toURL().toString().replace("file:",""));
                // The URL becomes a local path by dropping "file:" and percent-decoding, e.g.
                // "file:/x/htmlhelp/a%20b.htm" gives "/x/htmlhelp/a b.htm".
                String filepath = e.getURL().toURI().toURL().toString().replace("file:","");
                filepath = URLDecoder.decode(filepath, "UTF-8");
		FileInputStream fis = new FileInputStream(filepath);
                byte[] b = new byte[fis.available()];
                fis.read(b);
                fis.close();
                String s = new String(b);
                jep_document.setText(searcher.search(pindices, s));
                // Scrolls the new page back to the top.
                jep_document.setCaretPosition(0);
              } catch(Throwable th){
                // A read failure is only printed; the pane keeps the previous page.
                System.out.println(" throws fileinputstream of hyperlink: " + th);
              }
          }
        }
    }
    catch (Exception ex) {
        ex.printStackTrace();
    }
    validate();
    repaint();
  }

  /**
   * Item labels double as action commands, so renaming one means changing the matching string in
   * actionPerformed.
   */
  JMenuBar getMenubar() {
    Toolkit t = Toolkit.getDefaultToolkit();
    JMenuBar menubar = new JMenuBar();
    JMenu menu_file = new JMenu("file");
    menu_file.setIcon(new ImageIcon(t.getImage(getClass().getClassLoader().
        getResource("icons/File.gif"))));
    menubar.add(menu_file);

    JMenuItem jmi_addIndex = new JMenuItem("add Index",
                                           new ImageIcon(t.getImage(
        getClass().getClassLoader().
        getResource("icons/LineBullet.gif"))));
    menu_file.add(jmi_addIndex);
    jmi_addIndex.addActionListener(this);

    JMenuItem jmi_removeIndex = new JMenuItem("remove Index",
                                              new ImageIcon(t.getImage(
        getClass().getClassLoader().
        getResource("icons/X1.gif"))));
    menu_file.add(jmi_removeIndex);
    jmi_removeIndex.addActionListener(this);

    JMenuItem jmi_edithead = new JMenuItem("edit headline",
                                           new ImageIcon(t.getImage(
        getClass().getClassLoader().
        getResource("icons/icn_titel.gif"))));
    menu_file.add(jmi_edithead);
    jmi_edithead.addActionListener(this);

    JMenuItem jmi_edit = new JMenuItem("edit document",
                                       new ImageIcon(t.getImage(
        getClass().getClassLoader().
        getResource("icons/icn_edit.gif"))));
    menu_file.add(jmi_edit);
    jmi_edit.addActionListener(this);
    return menubar;
  }

  public void actionPerformed(ActionEvent ae){
    String com = ae.getActionCommand();
    System.out.println("HelpPane.actionPerformed->" + com);

    if(com.equals("add Index")){
      String indexname = JOptionPane.showInputDialog(jf,
          "input a value",
          null,
          JOptionPane.PLAIN_MESSAGE);
      // Cancel returns null. The name is only added to the set; generateIndex then finds no
      // mapping for it and asks for its link target. A name already present changes nothing and
      // prompts nothing.
      if(indexname == null)
        return;
      System.out.println("HelpPane.addIndex : " + indexname);
      indices.add(indexname);
      generateIndex();
    }
    else if(com.equals("remove Index")){
      String indexname = (String) JOptionPane.showInputDialog(
        jf,
        "select a value",
        "",
        JOptionPane.PLAIN_MESSAGE,
        null,
        indices.toArray(),
        null);
      if(indexname == null)
        return;
      System.out.println("HelpPane.removeIndex : " + indexname);
      indices.remove(indexname);
      // Removed from both collections so it is dropped from the next indices.config.
      pindices.remove(indexname);
      generateIndex();
    }
    else if(com.equals("edit document")){
      // Several topics can share one page, so the file names are de-duplicated before being
      // offered; they come in the map's value order.
      Object[] o = pindices.values().toArray();
      Vector<String> v = new Vector<String>();
      for (int i=0; i<o.length; i++){
        if(!v.contains((String)o[i]))
          v.add((String)o[i]);
      }

      String indexname = (String) JOptionPane.showInputDialog(
        jf,
        "select a value",
        "",
        JOptionPane.PLAIN_MESSAGE,
        null,
        v.toArray(),
        null);
      if(indexname == null)
        return;
      System.out.println("HelpPane . edit: "+indexname);
      // "text" is the marker pair around a page's body.
      editText(indexname, "text");
    }
    else if(com.equals("edit headline")){
            Object[] o = pindices.values().toArray();
            Vector<Object> v = new Vector<Object>();
            for (int i=0; i<o.length; i++){
              if (! v.contains(o[i])) {
                v.add(o[i]);
              }
            }
            String filename = (String)JOptionPane.showInputDialog(
                                      jf,
                                      "select a value",
                                      "",
                                      JOptionPane.PLAIN_MESSAGE,
                                      null,
                                      v.toArray(),
                                      null);
            if(filename == null)
              return;
            // "ueberschrift" is the marker pair around a page's headline.
            editText(filename, "ueberschrift");
    }
  }

  void generateIndex(){
    try{
      // The template must contain <!--text--> once: split gives the part before and after it;
      // without it template[1] throws and the index is not rebuilt, and a second marker would drop
      // everything after it.
      String[] template = new String(templateBytes).split("<!--text-->");
      String key = "";
      // Starts with the marker itself so the written index keeps it.
      String txt = "<!--text-->";
      Iterator iter = indices.iterator();
      while(iter.hasNext()){
        key = (String)iter.next();
        String value = pindices.getProperty(key);
        // Only topics without a page prompt for one.
        if (value == null){
          File f = new File("htmlhelp/");
          String[] fs = f.list();
          Vector<String> v = new Vector<String>();
          int opt = -1;
          // Candidate pages are the .htm files in htmlhelp; a list selection wins over a typed
          // name.
          for(int i=0;i<fs.length;i++){
            if(fs[i].endsWith(".htm"))
              v.add(fs[i]);
          }
          JList jlist = new JList(v);
          JScrollPane jsp = new JScrollPane(jlist);
          jsp.setPreferredSize(new Dimension(230,75));
          JTextField jtf = new JTextField();

          // ask until a link target is chosen or entered
          while(opt < 0 && value == null || value.trim().equals("")){
            opt = JOptionPane.showOptionDialog(
              jf,
              new JComponent[] {
              new JLabel("select a link"), jsp,
              new JLabel("or create a new one:"), jtf},
              "",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.PLAIN_MESSAGE,
              null, new String[] {"okay", "dismiss"}, "okay");
            value = (String)jlist.getSelectedValue();
            if (value == null){
              value = jtf.getText();
            }
          }
          pindices.setProperty(key, value);
        }
        // For key "Start" and value "start.htm" this appends <a href="start.htm"><img
        // src="bullet.gif" border="0">&nbsp;Start</a><br>.
        txt = txt +
              "<a href=\""+ value +"\">" +
              "<img src=\"bullet.gif\" border=\"0\">&nbsp;" +
              key +
              "</a><br>";
      }
      String index = template[0]+txt+template[1];
      FileOutputStream fos = new FileOutputStream(new File("htmlhelp/index.htm"));
      fos.write(index.getBytes());
      fos.flush();
      fos.close();
      try (FileOutputStream fos_indices = new FileOutputStream("htmlhelp/indices.config")) {
        // Written as ISO-8859-1 XML, the form loadFromXML reads back in the constructor.
        pindices.storeToXML(fos_indices, "", "ISO-8859-1");
      }

      // the same address again: the pane reads it anew only without its old one
      jep_index.getDocument().putProperty(Document.StreamDescriptionProperty, null);
      jep_index.setPage(getClass().getClassLoader().getResource(
          "htmlhelp/index.htm"));
      jep_index.repaint();

    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * filename is relative to htmlhelp; splitter names the marker pair <!--splitter--> ...
   * <!--/splitter--> whose content is edited.
   */
  void editText(String filename, String splitter){
    try{

      File f = new File("htmlhelp/"+filename);

      // A missing page is first created from the template, so the template should hold both marker
      // pairs.
      if(!f.exists()){
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(templateBytes);
        fos.flush();
        fos.close();
      }

      FileInputStream fis = new FileInputStream(f);
      byte[] b = new byte[fis.available()];
      fis.read(b);
      fis.close();

      // For "A<!--text-->B<!--/text-->C" this gives s_begin "A<!--text-->", s[0] "B" and s_end
      // "<!--/text-->C"; text after any repeated marker is lost.
      String[] s = new String(b).split("<!--"+splitter+"-->");
      String s_begin = s[0] + "<!--"+splitter+"-->";
      s = s[1].split("<!--/"+splitter+"-->");
      String s_end = "<!--/"+splitter+"-->"+s[1];

      // The headline's h1 tags and bullet are stripped for editing and put back around the new
      // text, so the user sees only the plain headline.
      if (splitter.equals("ueberschrift") ) {
        s[0] = s[0].replace("<h1>", "");
        s[0] = s[0].replace("<img src=\"bullet.gif\" border=\"0\">&nbsp;", "");
        s[0] = s[0].replace("</h1>", "");
        s_begin += "<h1>" +
                  "<img src=\"bullet.gif\" border=\"0\">&nbsp;";
        s_end = "</h1>" + s_end;
      }

      JTextField jtf_textline    = new JTextField(s[0]);
      JTextArea  jta_textline    = new JTextArea(s[0]);
      jta_textline.setLineWrap(true);
      jta_textline.setWrapStyleWord(true);
      JScrollPane jsp = new JScrollPane(jta_textline);
      jsp.setPreferredSize(new Dimension(450,250));

      int opt = -1;
      // Shown again only when the dialog is closed without a button, which returns -1.
      while (opt < 0) {
        if (splitter.equals("ueberschrift") ) {
          opt = JOptionPane.showOptionDialog(
                                        jf,
                                        new JComponent[] {
                                        new JLabel("enter a new  headline"),
                                        jtf_textline
                                        },
                                        "enter headline",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.PLAIN_MESSAGE,
                                        null,
                                        new String[] {"okay", "dismiss"},
                                        "okay");
        } else {
          opt = JOptionPane.showOptionDialog(
                                        jf,
                                        new JComponent[] {
                                        new JLabel("edit the text"),
                                        jsp
                                        },
                                        "enter headline",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.PLAIN_MESSAGE,
                                        null,
                                        new String[] {"okay", "dismiss"},
                                        "okay");

        }
      }

      String textline = null;
      if(splitter.equals("ueberschrift"))
        textline   = jtf_textline.getText();
      else
        textline   = jta_textline.getText();
      // Index 1 is "dismiss"; leaving the file unchanged.
      if(opt == 1)
        return;
      // A blank entry also leaves the file as it was.
      if(textline == null || textline.trim().equals(""))
        return;

      FileOutputStream fos = new FileOutputStream(f);
      fos.write((s_begin + textline + s_end).getBytes());
      fos.flush();
      fos.close();

      jep_document.setPage(getClass().getClassLoader().getResource(
          "htmlhelp/index.htm"));
      // Shows the edited page through the same search pass used for clicked links.
      jep_document.setText(searcher.search(pindices, s_begin + textline + s_end));
      jep_document.repaint();

    }catch(Exception ex){
      ex.printStackTrace();
    }
  }
}
