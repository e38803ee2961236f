package evletec.game;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Eine "JOptionPane"-artige Komponente, welche sich
 * in der Mitte des übergebenen JLayeredPanes befindet.
 */
class SlideOptionPane implements ActionListener {
	
	////// MEMBER //////////////////////////////////////////////////////////////

	private static JPanel dialog;
	private static JPanel holder;
	private static int value = -1;
	private static String defaultoption = "";
	private static String [] options = new String [1];
	
	static SlideOptionPane sop;

	private SlideOptionPane(){
		System.out.println("new SlideOptionPane");
	}
	/**
	 * Args: das LayeredPane, die Componenten, den Titel, die Optionen
	 * (Buttons) und die Default-Option.
	 * @return int Index der gewählten Option, -1 solange keine gewählt wurde
	 */
  public static int showOptionDialog(JLayeredPane jf, JComponent [] jcomps,
                                  String title, String [] options, String defaultoption){
  	/// die gewählte Option wird einmal zurückgegeben, dann beginnt ein neuer Dialog
  	if(value >= 0){
  		// A chosen index is handed out once and reset to -1, so the next call opens a new dialog.
  		int chosen = value;
  		value = -1;
  		return chosen;
  	}
  	// All state is static, so only one dialog exists at a time. While it is open, calls ignore
  	// their arguments and return -1.
  	if(dialog == null){
  		sop = new SlideOptionPane();
  		/// Panel mit dem BorderlLayout
  		dialog = new JPanel(new BorderLayout());
  		/// dialog bekommt einen BevelBorder mit dem Titel
  		dialog.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), title));
  		/// und hat eine GRöße, an welche sich gehalten werden soll
  		dialog.setMinimumSize(new Dimension(200, 100));
  		dialog.setPreferredSize(new Dimension(280, 150));
  		dialog.setMaximumSize(new Dimension(780, 450));
  		/// das JPanel _jp bekommt ein FlowLayout, welches abhängig
  		/// von der Breite alle Components einfüg´t (ueber For Schleife)
  		JPanel _jp = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
  		for(int i = 0; i < jcomps.length; i++){
  			_jp.add(jcomps[i]);
  		}
  		/// hier  sollen sich die Options´s, den Button´s, Werte merken
  		SlideOptionPane.options = options;
  		/// das selbe sollte für eine Standard Option gemacht werden
  		SlideOptionPane.defaultoption = defaultoption;
  		
  		
  		/// ein weiteres JPanel mit GridLayout bekommt 3 Componenten (btnslength/row)
  		/// mit einer horizontalen-/vertikalen Abständen von je 5 px (sep)
  		JPanel jp = new JPanel(new GridLayout(0, 3, 5, 5));
  		// Buttons go in rows of three. A button's text is matched back against options to find its
  		// index.
  		for(int i = 0; i < SlideOptionPane.options.length; i++){
  			JButton jb = new JButton(SlideOptionPane.options[i]);
  			jb.addActionListener(sop);
  			jp.add(jb);
  		}
  		_jp.add(jp);
  		/// "_jp" -> Center,(hat die volle Breite)
  		dialog.add(_jp, BorderLayout.CENTER);
  		/// das Panel "dialog" soll in der Mitte des JLayered stehen
  		dialog.setSize(dialog.getPreferredSize());
  		// Centred on the pane's current size. An 800x480 pane and a 280x150 dialog give (260,
  		// 165).
  		dialog.setBounds((jf.getWidth() / 2) - (dialog.getWidth() / 2),
			          (jf.getHeight() / 2) - (dialog.getHeight() / 2),
			          dialog.getWidth(),
			          dialog.getHeight());
  		
  		jf.add(dialog);
  		// DRAG_LAYER keeps the dialog above the default and palette layers.
  		jf.setLayer(dialog, JLayeredPane.DRAG_LAYER);
  		jf.repaint();
  	}
    return value;
  }

	public void actionPerformed(ActionEvent ae) {
		String com = ae.getActionCommand();
		for(int i = 0; i < options.length; i++){
			if(com.equals(options[i])){
				// Removing the dialog and clearing the static field lets the next call, after the
				// index is consumed, build a fresh dialog.
				value = i;
				/// um ggf. mehrfach die Option anzuzeigen
				Container layered = dialog.getParent();
				layered.remove(dialog);
				layered.repaint();
				dialog = null;
				holder = null;
			}
		}
	}
}
