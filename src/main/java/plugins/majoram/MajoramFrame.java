/*
 * Swing panel that hosts a Majoram game object and passes drawing and mouse input to it. The
 * constructor creates the game object, fixes the preferred size at 800x480 and registers the panel
 * with GameThread using getFrequenceTime (10). Each tick arrives in timeElapsed and only schedules
 * a repaint. paint then sets antialiasing and hands the Graphics2D to the game object. main wraps
 * the panel in a JFrame that exits the program on close.
 */
package plugins.majoram;

import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import plugins.Majoram;

public class MajoramFrame extends JPanel implements GameThreadListener
{

	/**
	 * Created in the constructor; it receives every paint call and every forwarded press and
	 * release.
	 */
	Majoram majoram;
	public static void main(String args[])
	{
		JFrame jf = new JFrame();
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		final MajoramFrame pf = new MajoramFrame();
		jf.add(pf);
		jf.setVisible(true);
		// pack sizes the frame from the panel's preferred 800x480.
		jf.pack();
	}

	public MajoramFrame()
	{
		setLayout(new BorderLayout());
		majoram = new Majoram();
		setPreferredSize(new Dimension(800, 480));
		addMouseListener(new Adapter4Mouse());
		GameThread.addGameThreadListener(this, getFrequenceTime());
	}

	@Override
	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		// The hints are set before delegating, so shapes and text drawn by the game object are
		// antialiased.
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		majoram.paint(g2);
	}

	public void timeElapsed(long t)
	{
		// The tick only requests a repaint; the drawing itself happens later in paint.
		repaint();
	}

	public int getFrequenceTime()
	{
		return 10;
	}

	public boolean isRunning()
	{
		return true;
	}

	class Adapter4Mouse extends MouseAdapter
	{

		/**
		 * Keeps press and release in strict alternation: a second press before a release is
		 * ignored, and so is a release with no recorded press.
		 */
		boolean pressed = false;

		public Adapter4Mouse()
		{
			pressed = false;
		}

		@Override
		public void mousePressed(MouseEvent me)
		{
			if (!pressed)
			{
				// isMetaDown is also true for the right mouse button in AWT, so the game object
				// can tell the buttons apart.
				majoram.mousePressed(me.getX(), me.getY(), me.isMetaDown());
				pressed = true;
			}
		}

		@Override
		public void mouseReleased(MouseEvent me)
		{
			if (pressed)
			{
				majoram.mouseReleased(me.getX(), me.getY(), me.isMetaDown());
				pressed = false;
			}
		}
	}
}
