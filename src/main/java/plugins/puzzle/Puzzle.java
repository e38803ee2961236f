/*
 * A SlidePlugin component whose input and positioning hooks do nothing. It reports fixed values:
 * bounds of 800x480, a frequency of 120 and a running state of true. formatString wraps text into
 * lines narrower than 450 pixels using the current font, and paintFormatString draws those lines
 * in a box centred vertically on an 800x480 area. save and load pass the work to DumpUtil.
 */
package plugins.puzzle;

import evletec.basic.DumpUtil;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

public class Puzzle extends JComponent implements SlidePlugin
{

	public String name = "Puzzle";
	public String uid = "Puzzle";

	public void mousePressed(int x, int y, boolean metadown)
	{
	}

	public void mouseReleased(int x, int y, boolean metadown)
	{
	}

	public void paint(Graphics2D g)
	{
	}

	public void paintFormatString(Graphics2D g, ArrayList<String> formatString)
	{
		// Each line takes 17 pixels, plus 50 for margins; 3 lines give h=101, so the box top is at
		// 240-50=190 and the box is centred on y=240.
		int h = 17 * formatString.size() + 50;
		g.setColor(new Color(0xDDE1E4E8, true));
		g.fillRect(150, 240 - h / 2, 500, h);
		g.setColor(Color.black);
		g.drawRect(150, 240 - h / 2, 500, h);
		// With 3 lines stsize = 51/2 = 25 in integer division, so the baselines fall at 225, 242
		// and 259.
		int stsize = 17 * formatString.size() / 2;
		for (int i = 0; i < formatString.size(); i++)
		{
			g.drawString(formatString.get(i), 175, 250 - stsize + i * 17);
		}
	}

	public ArrayList<String> formatString(Graphics2D g, String s)
	{
		ArrayList<String> list = new ArrayList<>();
		if (s == null)
			return list;
		// Each newline becomes its own "[br]" token so the split on spaces keeps it as a separate
		// word; a literal "[br]" word in the input also forces a break.
		s = s.replace("\n", " [br] ");
		String[] txt = s.split(" ");
		s = "";
		int width = 450;
		int w = 0;
		FontMetrics fm = g.getFontMetrics(g.getFont());
		int h = fm.getLeading() + fm.getAscent() + fm.getDescent();
		int height = h;
		for (int i = 0; i < txt.length; i++)
		{
			if (txt[i].equals("[br]"))
			{
				list.add(s);
				s = "";
				height += h;
			}
			else
			{
				w = fm.stringWidth(s + txt[i]);
				// The width is measured with the candidate word added. When it reaches 450, the
				// current line is emitted and the word starts a new one. A word too wide on its
				// own still gets a line to itself, and if it is the first word an empty line is
				// emitted before it.
				if (w >= width)
				{
					list.add(s);
					s = "";
					height += h;
				}
				// Every word keeps a trailing space, so each returned line ends with a space.
				s += txt[i] + " ";
			}
		}
		// The last line is always added, so any non-null input yields at least one entry.
		list.add(s);
		return list;
	}

	public int getFrequenceTime()
	{
		return 120;
	}

	public boolean isRunning()
	{
		return true;
	}

	public void keyPressed(int keycode)
	{

	}

	public void keyReleased(int keycode)
	{

	}

	public void setPosition(int posX, int posY)
	{

	}

	public boolean isOver(int x, int y)
	{
		return true;
	}

	public void setTarget(SlideTarget slidetarget)
	{

	}

	public SlideTarget getTarget()
	{
		// A new SlideTarget is returned on each call.
		return new SlideTarget();
	}

	public ArrayList<SlideTarget> getTargets()
	{
		ArrayList<SlideTarget> al = new ArrayList<>();
		al.add(new SlideTarget());
		return al;
	}

	public String getUID()
	{
		return uid;
	}

	public void setUID(String uid)
	{

	}

	public boolean hasUID(String id)
	{
		// A null id throws NullPointerException.
		return id.equals(uid);
	}

	public void mouseDragged(int x, int y, boolean metadown)
	{

	}

	public void mouseMoved(int x, int y, boolean metadown)
	{

	}

	public void save(String path)
	{
		DumpUtil.save(this, path);
	}

	public Object load(Slider slider, String path, String filename)
	{
		System.out.println("load dump ::: " + path + " : " + filename);
		// The path and file name are printed first, then whatever DumpUtil.load returns is passed
		// back.
		return DumpUtil.load(slider, path, filename);
	}

	@Override
	public void setBounds(int posX, int posY, int width, int height)
	{
	}

	@Override
	public Rectangle getBounds()
	{
		return new Rectangle(0, 0, 800, 480);
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return uid;
	}
}
