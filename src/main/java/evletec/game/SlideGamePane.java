/*
 * Draws the Slider's current slide and routes mouse and key input for it. setSlider registers the
 * pane as the slider's listener and picks a slide. setCurrentSlide rebuilds all per-slide view
 * state: answer buttons, object wrappers and the side bag. paint shows the background, objects,
 * title, points, bag, description or question with answers, the action popup and a wait message.
 * The mouse handlers lock on GameThread.class and let a slide plugin under the pointer take the
 * event first; otherwise a press/release pair is checked against the popup, bag, answer buttons
 * and then objects. A hit object opens a popup, and actionPerformed runs the target of the chosen
 * command.
 */
package evletec.game;

import evletec.basic.DialogUtil;
import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;
import evletec.basic.MediaManager;
import evletec.basic.Slide;
import evletec.basic.SlideAnswer;
import evletec.basic.SlideObject;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;
import evletec.basic.SliderListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JComponent;

public class SlideGamePane extends JComponent implements GameThreadListener,
		ActionListener, SliderListener
{
	SlideGame slidegame = null;

	/**
	 * Replaced on every setCurrentSlide, with one entry per answer of that slide.
	 */
	ArrayList<SlideGameButton> buttons = new ArrayList<SlideGameButton>();

	ArrayList<SlideGameObject> objects = new ArrayList<SlideGameObject>();

	private Slider slider = null;

	/**
	 * The object whose action popup is open; mouseReleased sets it and actionPerformed reads it,
	 * then clears it.
	 */
	private SlideObject currentObject = null;

	/**
	 * These static fonts are shared with SlideGameSideButton, and every new pane reloads all three
	 * from Bauhaus_.ttf.
	 */
	static Font font = new Font("Arial", Font.PLAIN, 12);

	static Font smfont = new Font("Arial", Font.PLAIN, 9);

	static Font bfont = new Font("Arial", Font.PLAIN, 13);

	private SlideGameBag slidegamebag;

	/**
	 * While true, paint draws a wait box over everything else, even when no slider is set.
	 */
	private boolean showdialog = false;

	private GamePopupMenu jpm_actions = null;

	public SlideGamePane(SlideGame slidegame)
	{
		this.slidegame = slidegame;
		try
		{				
			// Each font opens its own stream because createFont consumes it; if any step throws,
			// the exception is printed and that font and the ones after it keep their previous
			// values.
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("Bauhaus_.ttf")) { font = Font.createFont(Font.TRUETYPE_FONT, in); }
			font = font.deriveFont(Font.PLAIN, 13);

			try (InputStream in = getClass().getClassLoader().getResourceAsStream("Bauhaus_.ttf")) { smfont = Font.createFont(Font.TRUETYPE_FONT, in); }
			smfont = smfont.deriveFont(Font.PLAIN, 10);

			try (InputStream in = getClass().getClassLoader().getResourceAsStream("Bauhaus_.ttf")) { bfont = Font.createFont(Font.TRUETYPE_FONT, in); }
			bfont = bfont.deriveFont(Font.BOLD, 13);
		} catch (Exception ex)
		{
			System.out.println(ex);
			ex.printStackTrace();
		} 
	}

	public boolean isRunning()
	{
		return true;
	}

	public int getFrequenceTime()
	{
		return 10;
	}

	public void timeElapsed(long time)
	{
	}

	/**
	 * The pane registers for slider events before it picks a slide. An empty slider keeps the
	 * previous per-slide state, and a slider with no current slide starts at its first slide.
	 */
	public void setSlider(Slider _slider)
	{
		this.slider = _slider;
		this.slider.setSliderListener(this);

		if (this.slider.getSize() == 0)
			return;

		if (this.slider.getCurrentSlide() == null)
			setCurrentSlide(this.slider.getSlides().get(0));
		else
			setCurrentSlide(this.slider.getCurrentSlide());
	}

	public void setCurrentSlide(Slide cs)
	{
		setCurrentSlide(cs, true);
	}

	/**
	 * Sets the slide on the slider and passes _runner to the slide, then discards the old buttons,
	 * object wrappers and bag and builds new ones from the slide and slider.
	 */
	public void setCurrentSlide(Slide cs, boolean _runner)
	{
		this.slider.setCurrentSlide(cs);
		cs.setRunner(_runner);

		buttons = new ArrayList<SlideGameButton>();
		ArrayList<SlideAnswer> al = cs.getAnswers();
		// Answers stack upward from y=480 in 22-pixel rows; with 3 answers the rows sit at y=414,
		// 436 and 458.
		for (int i = 0; i < al.size(); i++)
			buttons.add(new SlideGameButton(

			90, 480 - al.size() * 22 + i * 22, DialogUtil.getDialog(al
					.get(i).getAnswer()), al.get(i).getSlideTarget()));

		ArrayList<SlideObject> also = cs.getSlideObjects();
		objects.removeAll(objects);
		objects = new ArrayList<SlideGameObject>();
		for (int i = 0;i < also.size(); i++)
		{
			// An object that fails to wrap is logged with the list size and its index and skipped,
			// so the remaining objects are still added.
			try
			{
				objects.add(new SlideGameObject(also.get(i)));
			} catch (Exception ex)
			{
				ex.printStackTrace();
				System.out
						.println("Slidegamepane.setCurrentSlide -> " + also.size() + " " + i);
			}
		}

		ArrayList<SlideGameSideButton> baglist = new ArrayList<SlideGameSideButton>();
		ArrayList<SlideObject> bag = slider.getBag();
		// Bag items form a right-hand column 70 pixels apart from y=30. x=70 is a distance from
		// the right edge, so the tiles are drawn at 800-70=730.
		for (int i = 0; i < bag.size(); i++)
			baglist.add(new SlideGameSideButton(bag.get(i),
					SlideGameSideButton.ORIENT_RIGHT, 70, 30 + i * 70, 64, 64));

		ArrayList<SlideGameSideButton> visitedlist = new ArrayList<SlideGameSideButton>();
		ArrayList<Slide> sls = slider.getVisitedSlides();
		for (int i = 0; i < sls.size(); i++)
			visitedlist.add(new SlideGameSideButton(sls.get(i),
					SlideGameSideButton.ORIENT_LEFT, 5, 30 + i * 70, 64, 64));

		slidegamebag = new SlideGameBag();
		slidegamebag.setBaglist(baglist);
		slidegamebag.setVisitedlist(visitedlist);

		// Only a slide that reports itself running is handed to GameThread, and it gets ticks at
		// its own frequency.
		if (cs.isRunning())
			GameThread.addGameThreadListener(cs, cs.getFrequenceTime());
	}

	public Slider getSlider()
	{
		return slider;
	}

	public static Font getBoldFont()
	{	
		return bfont;
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		paint(g2);
	}

	public void paint(Graphics2D g2)
	{
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2
				.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
						RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(Color.black);
		g2.fillRect(0, 0, getWidth(), getHeight());

		// Without a slider or current slide, a title image scaled to 800x480 is drawn if
		// MediaManager has it.
		if (slider == null || slider.getCurrentSlide() == null)
		{
			g2.setColor(Color.black);
			g2.fillRect(0, 0, getWidth(), getHeight());
			if (MediaManager.getImage("hasen_halloween_titel.jpg") != null)
				g2.drawImage(MediaManager
						.getImage("hasen_halloween_titel.jpg"), 0, 0, 800, 480, this);
		} else
		{
			g2.setFont(font);
			Slide cs = slider.getCurrentSlide();
			Image img = MediaManager.getImage(cs.getImage());
			if (img != null)
				g2.drawImage(img, 0, 0, 800, 480, null);

			for (int i = 0; i < objects.size(); i++)
			{
				objects.get(i).paint(g2);
			}

			// A plugin slide gets only the plugin's drawing and the title on top; the title bar,
			// points, bag, description, answer buttons and popup are all skipped.
			if (cs.hasPlugin())
			{
				cs.getPlugin().paint(g2);
				g2.setFont(bfont);
				g2.drawString(DialogUtil.getDialog(cs.getTitle()), 20, 15);
			} else
			{
				g2.setColor(Color.black);
				g2.setFont(bfont);

				g2.setColor(new Color(0x99FFCC00, true));
				// The bar starts at y=-20, so only its lower 22 pixels show and its top corners
				// are off-screen.
				g2.fillRoundRect(5, -20, 790, 42, 25, 25);
				g2.setColor(Color.black);
				g2.drawRoundRect(5, -20, 790, 42, 25, 25);

				if (cs != null && cs.getTitle() != null)
					g2.drawString(DialogUtil.getDialog(cs.getTitle()), 20, 15);
				g2.drawString("Punkte: ", 680, 15);
				// The score is right-aligned to end at x=780 by subtracting its measured text
				// width.
				int w = g2.getFontMetrics().stringWidth("" + slider.getPoints());
				g2.drawString("" + slider.getPoints(), 780 - w, 15);

				slidegamebag.draw(g2);

				// While the slide is running and has a non-blank description, the description box
				// replaces the question and answer buttons. The box is 15 pixels per line plus 10,
				// so 3 lines make it 55 pixels tall.
				if (cs.isRunning() && DialogUtil.getDialog(cs.getDescription()) != null && !DialogUtil.getDialog(cs.getDescription()).trim().equals(""))
				{
					ArrayList<String> s = formatString(DialogUtil.getDialog(cs
							.getDescription()));
					g2.setColor(new Color(0x99FFFFFF, true));
					g2.fillRoundRect(75, 33, 640, 15 * s.size() + 10, 25, 25);
					g2.setColor(Color.black);
					g2.drawRoundRect(75, 33, 640, 15 * s.size() + 10, 25, 25);
					for (int i = 0; i < s.size(); i++)
						g2.drawString(s.get(i), 90, 50 + i * 15);

				} else
				{
					if (cs != null && DialogUtil.getDialog(cs.getQuestion()) != null && !DialogUtil.getDialog(cs.getQuestion()).trim().equals(""))
					{
						ArrayList<String> s = formatString(DialogUtil
								.getDialog(cs.getQuestion()));
						// The answer count is raised to 1 when zero, so a question without answers
						// still leaves one row free at the bottom.
						int as = cs.getAnswers().size();
						if (as == 0)
							as = 1;
						g2.setColor(new Color(0x99FFFFFF, true));
						// The box sits just above the answer rows: with 2 lines and 3 answers its
						// top is 465-30-66=369 and its height 40, so it ends at 409, above the
						// first row at 414.
						g2.fillRoundRect(75, 465 - 15 * s.size() - as * 22,
								640, 15 * s.size() + 10, 25, 25);
						g2.setColor(Color.black);
						g2.drawRoundRect(75, 465 - 15 * s.size() - as * 22,
								640, 15 * s.size() + 10, 25, 25);
						// Lines are drawn from last to first, moving up: with 2 lines and 3
						// answers, the baselines fall at 482-15*2-66=386 and 482-15-66=401, inside
						// the 369..409 box.
						for (int i = s.size(); i > 0; i--)
							g2.drawString(s.get(i - 1), 90, 482 - 15 * i - as
									* 22);
					}

					for (int i = 0; i < buttons.size(); i++)
						buttons.get(i).paint(g2);

				}

				if (jpm_actions != null)
					jpm_actions.paint(g2);
			}
		}

		if (showdialog)
		{
			g2.setColor(Color.black);
			g2.setFont(bfont);		
			
			g2.setColor(new Color(0x99FFFF99, true));
			g2.fillRoundRect(205, 220, 390, 42, 25, 25);
			g2.setColor(Color.black);
			g2.drawRoundRect(205, 220, 390, 42, 25, 25);
			
			g2.drawString("Einen kleinen Moment noch...", 225, 246);
		}
	}

	public ArrayList<String> formatString(String s)
	{
		return slidegame.formatString(s);
	}

	/**
	 * Objects without actions get no popup. Each action command becomes a menu item that reports
	 * to this pane, so currentObject must already be set for actionPerformed.
	 */
	public void showObjectActions(int x, int y, SlideObject so)
	{
		if (so.getActions().size() == 0)
			return;

		jpm_actions = new GamePopupMenu();
		for (int i = 0; i < so.getActions().size(); i++)
		{
			GameMenuItem jmi = new GameMenuItem(so.getActions().get(i)
					.getCommand());
			jmi.addActionListener(this);
			jpm_actions.add(jmi);
		}

		jpm_actions.show(this, x, y);
	}

	/**
	 * A command other than exit needs currentObject to be set. Whatever the command, the popup and
	 * currentObject are cleared afterwards.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		String com = ae.getActionCommand();

		if (!com.equals("exit"))
		{
			if (com.equals("show description"))
				currentObject.getTarget(com).callMethod();
			else
			{
				SlideTarget st = currentObject.getTarget(com);
				// A target with fewer than 3 values is swapped for a copy whose values are {its
				// UID, its second value, currentObject}, so the invoked method receives the
				// clicked object.
				if (st.getValues().length < 3)
				{
					st = new SlideTarget(st.getUID(), st.getUIDOfTarget(), st
							.getInvokeMethod(), new Object[]
					{ st.getUID(), st.getValues()[1],
							currentObject });
				}

				st.callMethod(slider);
			}
		}

		jpm_actions = null;
		System.out.println("SlideGamePane.actionPerformed -> " + com);

		currentObject = null;
	}

	SlideObject getCurrentObject()
	{
		return currentObject;
	}

	public int getPoints()
	{
		return slider.getPoints();
	}

	public void setPoints(int i)
	{
		slider.setPoints(i);
	}

	void setCurrentObject(SlideObject object)
	{
		this.currentObject = object;
	}

	public void exit()
	{
		slidegame.exit();
	}

	public void saveGame()
	{
		slidegame.saveGame();
	}

	public void initGame()
	{
		slidegame.initGame();
	}

	public void setShowdialog(boolean showdialog)
	{
		this.showdialog = showdialog;
	}

	/**
	 * A release is processed only after a press has set this flag; the plugin path of mousePressed
	 * returns before setting it.
	 */
	boolean pressed = false;

	public void mousePressed(MouseEvent me)
	{
		// Each mouse handler that touches slide state holds this lock, so they do not interleave
		// with each other or with other code that locks the same class.
		synchronized (GameThread.class)
		{
			if (slider != null
					&& slider.hasPlugin()
					&& slider.getCurrentSlide().getPlugin().isOver(me.getX(),
							me.getY()))
			{
				slider.getCurrentSlide().getPlugin().mousePressed(me.getX(),
						me.getY(), me.isMetaDown());
				return;
			}

			if (!pressed)
				pressed = true;
		}
	}

	public void mouseReleased(MouseEvent me)
	{
		synchronized (GameThread.class)
		{
			// With no slider loaded, any release loads the game from SlideOptions.PATH and
			// SlideOptions.FILENAME, with the wait message shown meanwhile.
			if (slider == null)
			{
				showdialog = true;
				// one frame with the message before the loading holds this thread
				slidegame.timeElapsed(0);
				slidegame.load(SlideOptions.PATH, SlideOptions.FILENAME);
				pressed = false;
				showdialog = false;
				return;
			}

			if (slider.hasPlugin()
					&& slider.getCurrentSlide().getPlugin().isOver(me.getX(),
							me.getY()))
			{
				slider.getCurrentSlide().getPlugin().mouseReleased(me.getX(),
						me.getY(), me.isMetaDown());
				repaint();
				return;
			}

			if (pressed)
			{
				// A release inside the open popup returns at once and leaves pressed set.
				if (jpm_actions != null
						&& jpm_actions.isClicked(me.getX(), me.getY()))
				{
					return;
				}

				// The side bag is handed every release, even one that then goes on to hit an
				// answer or an object.
				slidegamebag.released(me.getX(), me.getY(), this);
				slidegamebag.buttonReleased(me.getX(), me.getY());

				SlideGameButton sgb = null;
				for (int i = 0; i < buttons.size(); i++)
				{
					sgb = buttons.get(i);
					if (sgb.isOver(me.getX(), me.getY()))
					{
						System.out
								.println("SlideGameButton.isOver -> target = "
										+ sgb.target);
						// A target with an empty UIDOfTarget makes the answer send an exit
						// ActionEvent to SlideGame instead of calling the target.
						if (!sgb.target.getUIDOfTarget().equals(""))
							sgb.target.callMethod();
						else
							slidegame.actionPerformed(new ActionEvent(this,
									ActionEvent.ACTION_PERFORMED, "exit"));

						return;
					}
				}
				SlideGameObject sgo = null;
				// This loop does not stop at the first hit, so with overlapping objects the last
				// one hit in list order becomes currentObject and owns the popup.
				for (int i = 0; i < objects.size(); i++)
				{
					sgo = objects.get(i);
					if (sgo.isOver(me.getX(), me.getY()))
					{
						currentObject = sgo.getObject();
						showObjectActions(me.getX(), me.getY(), currentObject);
					}
				}

				pressed = false;
			}
		}
	}

	/**
	 * Drags go only to a plugin under the pointer; nothing else on the pane reacts to them.
	 */
	public void mouseDragged(MouseEvent me)
	{

		if (slider == null)
			return;

		if (slider.getCurrentSlide() == null)
			return;

		synchronized (GameThread.class)
		{
			if (slider.hasPlugin()
					&& slider.getCurrentSlide().getPlugin().isOver(me.getX(),
							me.getY()))
			{
				slider.getCurrentSlide().getPlugin().mouseDragged(me.getX(),
						me.getY(), me.isMetaDown());
				repaint();
			}
		}
	}

	public void mouseMoved(MouseEvent me)
	{
		if (slider == null)
			return;

		if (slider.getCurrentSlide() == null)
			return;

		synchronized (GameThread.class)
		{
			int x = me.getX();
			int y = me.getY();

			if (slider.hasPlugin()
					&& slider.getCurrentSlide().getPlugin().isOver(x, y))
			{
				slider.getCurrentSlide().getPlugin().mouseMoved(x, y,
						me.isMetaDown());
				return;
			}

			if (jpm_actions != null)
			{
				// The returned value is ignored, so the call is made only for its effect on the
				// popup.
				jpm_actions.isOver(x, y);
			}

			slidegamebag.moved(me.getX(), me.getY());

			// Every hover flag is cleared first; after that only objects up to the first hit are
			// tested, because the loop returns there.
			for (int i = 0; i < objects.size(); i++)
			{
				objects.get(i).getObject().setOver(false);
			}

			for (int i = 0; i < objects.size(); i++)
				if (objects.get(i).isOver(x, y))
					return;
		}
	}

	/**
	 * Keys go only to the slide's plugin; unlike the mouse handlers, this needs a non-null slider.
	 */
	public void keyReleased(int keycode)
	{
		if (slider.hasPlugin())
		{
			slider.getCurrentSlide().getPlugin().keyReleased(keycode);
		}
	}

	public void keyPressed(int keycode)
	{
		if (slider.hasPlugin())
		{
			slider.getCurrentSlide().getPlugin().keyPressed(keycode);
		}
	}

}
