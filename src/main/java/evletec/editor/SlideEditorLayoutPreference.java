/*
 * Builds a Swing preferences panel for slide layout settings. It has five image reference text
 * fields, each beside a button, and five font and colour fields with preset defaults. The two sets
 * sit in titled groups inside a scroll pane, under a file menu bar with load and save items. The
 * fields hold their values only as text, and nothing in this class reads, parses or stores them. A
 * main method shows the panel on its own in a frame.
 */
package evletec.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class SlideEditorLayoutPreference extends JPanel implements ActionListener{
    /**
     * Image reference fields start empty; each sits to the right of a button labelled with the
     * same name.
     */
    JTextField image_ref_titelbar = new JTextField("");
    JTextField image_ref_up = new JTextField("");
    JTextField image_ref_down = new JTextField("");
    JTextField image_ref_splashscreen = new JTextField("");
    JTextField image_ref_pocket_default = new JTextField("");
    /**
     * Font defaults are kept as plain text: family Arial, size 12, weight 0, a hex colour string,
     * and the alpha flag as the word false.
     */
    JTextField defaultFont = new JTextField("Arial");
    JTextField defaultFontSize = new JTextField("12");
    JTextField defaultFontWeight = new JTextField("0");
    JTextField defaultFontColor = new JTextField("0xff000000");
    JTextField defaultFontColorAlpha = new JTextField("false");
    /**
     * Shows the panel alone in a 600 by 350 frame that ends the program when closed.
     */
    public static void main(String [] args){
        JFrame jf = new JFrame("SlideEditor");
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container c = jf.getContentPane();
        c.setLayout(new BorderLayout(5,5));
        SlideEditorLayoutPreference se = new SlideEditorLayoutPreference();
        c.add(se,BorderLayout.CENTER);
        jf.setPreferredSize(new Dimension(600,350));
        jf.setVisible(true);
        jf.pack();
    }
    public SlideEditorLayoutPreference(){
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(600,350));
        // Outer one-column grid with 5 pixel gaps; each titled group becomes one row, and a
        // GridLayout gives both rows the same height.
        JPanel jp = new JPanel(new GridLayout(0,1,5,5));
        
        JPanel jp_image = new JPanel(new GridLayout(0,2,5,5));
        // Two-column grid: each pair of adds fills one row, button on the left and its field on
        // the right, so the order of the adds sets the rows.
        jp_image.setBorder(new TitledBorder(new LineBorder(Color.GRAY),"image preferences",TitledBorder.LEFT,TitledBorder.TOP,new Font("Lucida",Font.PLAIN,10),Color.GRAY));
        jp_image.add(new JButton("image_ref_titelbar"));
        jp_image.add(image_ref_titelbar);
        jp_image.add(new JButton("image_ref_up"));
        jp_image.add(image_ref_up);
        jp_image.add(new JButton("image_ref_down"));
        jp_image.add(image_ref_down);
        jp_image.add(new JButton("image_ref_splashscreen"));
        jp_image.add(image_ref_splashscreen);
        jp_image.add(new JButton("image_ref_pocket_default"));
        jp_image.add(image_ref_pocket_default);
        jp.add(jp_image);
        
        JPanel jp_font = new JPanel(new GridLayout(0,2,5,5));
        jp_font.setBorder(new TitledBorder(new LineBorder(Color.GRAY),"fonts & colors",TitledBorder.LEFT,TitledBorder.TOP,new Font("Lucida",Font.PLAIN,10),Color.GRAY));
        jp_font.add(new JLabel("defaultFont"));
        jp_font.add(defaultFont);
        jp_font.add(new JLabel("defaultFontSize"));
        jp_font.add(defaultFontSize);
        jp_font.add(new JLabel("defaultFontWeight"));
        jp_font.add(defaultFontWeight);
        jp_font.add(new JLabel("defaultFontColor"));
        jp_font.add(defaultFontColor);
        jp_font.add(new JLabel("defaultFontColorAlpha"));
        jp_font.add(defaultFontColorAlpha);
        jp.add(jp_font);
        
        // Both groups scroll when the 320 pixel preferred height is too small; the menu bar goes
        // above them in the north slot.
        JScrollPane jsp = new JScrollPane(jp);
        jsp.setPreferredSize(new Dimension(600,320));
        jsp.setMaximumSize(new Dimension(600,350));
        
        add(jsp,BorderLayout.CENTER);
        
        JMenuBar bar = new JMenuBar();
        JMenu jm = new JMenu("file");
        JMenuItem load = new JMenuItem("load");
        jm.add(load);
        JMenuItem save = new JMenuItem("save");
        jm.add(save);
        bar.add(jm);
        add(bar,BorderLayout.NORTH);
        
    }
    /**
     * Only prints the received action command to standard output; no setting changes here.
     */
    public void actionPerformed(ActionEvent ae){
        String com = ae.getActionCommand();
        System.out.println("SlideEditorLayoutPreference.actionPerformed -> "+com);
    }
}
