/*
 * Runs a swap-and-match card puzzle on a grid, driven by a repeating game-thread timer. The grid
 * is the flat list puzzlecards, kept in row order so that the card at column x, row y sits at
 * index y*sizeX + x. The first mouse release builds the grid through generatePuzzle. Later
 * releases pick two neighbouring cards, and proofPuzzle swaps them and marks equal pairs.
 * timeElapsed then steps through removing and refilling cards until no pairs are left and input
 * unlocks. Moving the player to the key and then to the door, or running out of moves, calls stop,
 * which scores the level and writes the point gain into the win or loss slide target.
 */
package plugins;

import evletec.basic.DialogUtil;
import evletec.basic.DumpUtil;
import evletec.basic.GameThread;
import evletec.basic.GameThreadListener;
import evletec.basic.MediaManager;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;

import plugins.puzzle.Key;
import plugins.puzzle.Puzzle;
import plugins.puzzle.PuzzleCard;
import plugins.puzzle.PuzzleLevelCondition;
import plugins.puzzle.PuzzleTicker;

/**
 * Serves both as a slide plugin, taking painting, mouse and save/load calls, and as a game thread
 * listener whose timeElapsed is registered with the interval from getFrequenceTime.
 */
public class Puzzle2 extends Puzzle implements SlidePlugin, GameThreadListener
{
	/**
	 * The grid sizes and maxtypes start with defaults, and generatePuzzle overwrites them.
	 */
	private int sizeX = 10;
	private int posX;
	private int posY;
	private int cardwidth;
	private int cardheight;
	/**
	 * Running score: generatePuzzle seeds it from the slider, clicks and removed cards subtract
	 * from it, and the key, conditions and win bonuses add to it.
	 */
	private int punkte = 1000;
	private int sizeY = 6;
	private int maxtypes = 9;

	private ArrayList<PuzzleCard> puzzlecards = new ArrayList<PuzzleCard>();
	private Random rnd = new Random();
	/**
	 * A placeholder until generatePuzzle places the real player at the bottom-left cell.
	 */
	private plugins.puzzle.Player player = new plugins.puzzle.Player(-100, 4, 0,
			-100);
	private plugins.puzzle.Door door = new plugins.puzzle.Door(-100,
			sizeX - 1, sizeY - 1, -100);

	/**
	 * The first card of a pair; hasNeighbor sets it on a first click and proofPuzzle clears it
	 * once a swap is settled.
	 */
	private PuzzleCard currentSelectedPuzzleCard = null;
	private boolean gamestop = false;

	/**
	 * Index 0 is used as the win target and index 1 as the loss target, in kill, getTarget,
	 * stopWin and stopLoose.
	 */
	public ArrayList<SlideTarget> slidetargets = new ArrayList<SlideTarget>();
	private String name;
	private ArrayList<PuzzleLevelCondition> conditions = new ArrayList<PuzzleLevelCondition>();

	/**
	 * True means won; stop recomputes it, and kill and getTarget choose a target by it.
	 */
	private boolean winLoose = true;
	private Slider slider;
	private boolean gamestart;

	/**
	 * Lets stopWin and stopLoose report only the points gained in this level, as punkte -
	 * oldpunkte.
	 */
	private int oldpunkte; // anzahl punkte vorher
	
	private ArrayList<PuzzleCard> puzzlefigures;

	/**
	 * A step state machine that moves only while input is locked. Because ani cycles 0, 1, 2, one
	 * step runs every third tick. proofPuzzle starts it at 0 after a matching swap, or at 4 after
	 * a swap that matched nothing.
	 */
	public void timeElapsed(long t)
	{
		if (mousedisabled && !gamestop)
		{

			// Checked on every locked tick, so a grid with no move pattern left jumps straight to
			// the ending step.
			if (!canMoveCard())
				step = 7;

			// Each case sets step one below the step it wants next, because step++ runs after
			// every case.
			if (ani == 0)
			{
				switch (step)
				{
				case 0:
					removeCards();
					break;
				case 1:
					// While hidden cards remain, step is set to 0, and the increment brings it
					// back to 1, so refilling repeats before step 2 is reached.
					addCards();
					if (hasToAddCards())
						step = 0;
					break;
				case 2:
					break;
				case 3:
					// New pairs after a refill keep input locked and loop back to removal through
					// step -1 → 0. With no pairs, cards are unmarked and mouse input resumes.
					mousedisabled = getRemovableCards();
					if (!mousedisabled)
						for (int i = 0; i < puzzlecards.size(); i++)
						{
							puzzlecards.get(i).unmark();
						}
					step = -1;
					break;
				case 4:
					break;
				case 5:
					// Reached one tick after step 4: looks for the other selected card and swaps
					// it back, undoing a swap that made no pair.
					PuzzleCard puzzlecard = null;
					for (int i = 0; i < puzzlecards.size(); i++)
					{
						if (puzzlecards.get(i).getId() != currentSelectedPuzzleCard
								.getId() && puzzlecards.get(i).isSelected())
						{
							puzzlecard = puzzlecards.get(i);
						}
					}
					changeCards(currentSelectedPuzzleCard, puzzlecard);
					currentSelectedPuzzleCard = null;

					mousedisabled = false;
					step = -1;
					break;
				case 6:
					gamestop = true;
					mousedisabled = true;
				
					break;
				case 7:
					gamestop = true;
					mousedisabled = true;
					// Halves the score and rounds up, e.g. 25 becomes 12 + 1 = 13.
					punkte = (punkte / 2) + (punkte%2);
					// no move left: the game ends as at the door, won or lost
					stop();
					
					break;
				default:
					step = -1;
					break;
				}
				step++;
			}
			ani++;
			if (ani == 3)
				ani = 0;
		}
	}

	/**
	 * Every unmet condition turns the result into a loss. Each met condition adds its maximum
	 * squared, so a maximum of 10 adds 100, plus 125 more when the caught amount equals that
	 * maximum exactly. With no conditions the result stays a win.
	 */
	public void stop()
	{

		ticker.stop();

		gamestop = true;
		mousedisabled = true;
		winLoose = true;

		for (PuzzleLevelCondition plc : conditions)
		{
			if (!plc.conditionReleased())
			{
				winLoose = false;
			}
			else
			{
				punkte += plc.getCatchTypeMax() * plc.getCatchTypeMax();
				if (plc.getCatchTypeMax() == plc.getCatchTypeAmount())
					punkte += 125;
			}
		}

		if (winLoose)
			stopWin();
		else
			stopLoose();
	}

	/**
	 * Integer halving of a positive score, e.g. 25 becomes 12. The first and third values of the
	 * loss target are kept, and the point gain goes in the middle slot of both targets.
	 */
	public void stopLoose()
	{
		if (punkte > 0)
			punkte /= 2;

		Object[] obs = slidetargets.get(1).getValues();
		Object[] newobs = new Object[] { obs[0], punkte - oldpunkte, obs[2] };

		slidetargets.get(0).setValues(newobs);
		slidetargets.get(1).setValues(newobs);
	}

	/**
	 * The win bonus scales with the grid: an 8×7 grid adds 56*3 = 168, and 56*4 = 224 more when
	 * the ticker's time condition holds.
	 */
	public void stopWin()
	{
		// Victory - Bonus
		punkte += sizeX * sizeY * 3;

		if (ticker.timeConditionReleased())
			punkte += sizeX * sizeY * 4;

		Object[] obs = slidetargets.get(0).getValues();

		Object[] newobs = new Object[] { obs[0], punkte - oldpunkte, obs[2] };

		slidetargets.get(0).setValues(newobs);
		slidetargets.get(1).setValues(newobs);
	}

	/**
	 * load must already have set slider, because its points seed oldpunkte and punkte. The grid is
	 * filled row by row, then three conditions are added, then the player, door and key replace
	 * fixed cells. Finally the listener is registered and the ticker is started.
	 */
	public void generatePuzzle(int posX, int posY, int sizeX, int sizeY, int w,
			int h, int insetW, int insetH, int typeamount, Properties p)
	{
		this.cardwidth = w;
		this.cardheight = h;
		this.posY = posY;
		this.posX = posX;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		int lastValueOfType = -1;
		int currentValueOfType = -1;
		this.maxtypes = typeamount;
		this.puzzlecards = new ArrayList<PuzzleCard>();
		this.conditions = new ArrayList<PuzzleLevelCondition>();

		PuzzleCard pzc = null;

		for (int j = 0; j < sizeY; j++)
		{
			for (int i = 0; i < sizeX; i++)
			{
				// Steps onward from the previous type. The loop below rerolls until the type
				// differs from the card above and the card to the left, so the new grid starts
				// with no adjacent pair.
				currentValueOfType = (lastValueOfType + Math.abs(rnd.nextInt()
						* (maxtypes - 1)))
						% maxtypes;

				pzc = new plugins.puzzle.PuzzleCard(puzzlecards.size(), i, j,
						lastValueOfType);

				while ((j > 0 && (currentValueOfType == puzzlecards.get(
						(j - 1) * sizeX + (i)).getType()))
						|| (i > 0 && (currentValueOfType == puzzlecards
								.get((j) * sizeX + i - 1).getType())))
				{
					currentValueOfType = (lastValueOfType + Math.abs(rnd
							.nextInt() * (maxtypes - 1)))
							% maxtypes;
				}
				pzc = new plugins.puzzle.PuzzleCard(j * sizeX + i, i, j,
						currentValueOfType);

				puzzlecards.add(pzc);
				lastValueOfType = currentValueOfType;
			}
		}
		int type = -1;

		// type starts at -1, which forces a roll. Later rounds reroll until conditionExits finds a
		// new type, so the three conditions need at least three distinct types.
		for (int i = 0; i < 3; i++)
		{
			while (type < 0 || conditionExits(type))
				type = Math.abs(rnd.nextInt() % maxtypes);

			// Catch targets grow by five per condition: 10, 15, then 20.
			conditions.add(new PuzzleLevelCondition("" + type, type,
					5 + 5 * (i + 1)));
		}

		player = new plugins.puzzle.Player(-1, 0, sizeY - 1, -1);
		// Removing and then adding at the same index keeps row order. The player goes to the
		// bottom-left cell, the door to the top-right cell (index sizeX-1), and the key to cell
		// (1,1).
		puzzlecards.remove(sizeX * (sizeY - 1));
		puzzlecards.add(sizeX * (sizeY - 1), player);

		door = new plugins.puzzle.Door(-100, sizeX - 1, 0, -100);

		door.setImage_ref("xmas_door.png");

		puzzlecards.remove(sizeX - 1);

		puzzlecards.add(sizeX - 1, door);

		key = new Key(-99, 1, 1, -99);
		key.setImage_ref("xmas_key.png");

		puzzlecards.remove(sizeX + 1);
		puzzlecards.add(sizeX + 1, key);
		this.hasKey = false;

		for (int i = 0; i < puzzlecards.size(); i++)
			puzzlecards.get(i).setBounds(posX, posY, w, h);

		oldpunkte = slider.getPoints();
		punkte = slider.getPoints();

		GameThread.addGameThreadListener(this, getFrequenceTime());

		// The time limit scales with the grid, e.g. 8*7*4 = 224.
		ticker = new PuzzleTicker(sizeY * sizeX * 4);
		this.gamestart = true;
	}

	/**
	 * Before the game starts, only the intro dialog is drawn. Afterwards the order is cards, then
	 * key, then player and door, then the direction icon, score, time, condition rows 55 pixels
	 * apart, and the end dialog with "xxx" replaced by the score.
	 */
	@Override
	public void paint(Graphics2D g)
	{
		g.setColor(new Color(0x99083061, true));

		if (!gamestart)
		{
			paintFormatString(g,
					formatString(g, DialogUtil.getDialog("rD6Zno6KTIGJiv7NJ3IlUTetK")));
			return;
		}

		if (puzzlecards != null)
		{
			PuzzleCard pzc = null;
			for (int i = 0; i < puzzlecards.size(); i++)
			{

				pzc = puzzlecards.get(i);
				if (pzc.isVisible())
					pzc.paint(g);
				else
				{
					// Hidden cards are drawn with the animation frame ani and the last swap
					// direction.
					pzc.paint(g, ani, currentdirection);

				}

			}

			if (!hasKey)
			{
				key.paint(g);

				g.drawString("Kein Schl\u00fcssel", 550, 50);
			}

			// When the player is at or below the door's row and at or left of its column, the door
			// is drawn first so the player appears on top.
			if (player.getPosY() >= door.getPosY()
					&& player.getPosX() <= door.getPosX())
			{
				door.paint(g);
				player.paint(g);
			}
			else
			{
				player.paint(g);
				door.paint(g);
			}

		}
		switch (currentdirection)
		{
		case PuzzleCard.DIRECTION_TOP:
			g.drawImage(MediaManager.getImage("direction_top.png"), 700, 360,
					null);
			break;
		case PuzzleCard.DIRECTION_LEFT:
			g.drawImage(MediaManager.getImage("direction_left.png"), 700, 360,
					null);
			break;
		case PuzzleCard.DIRECTION_BOTTOM:
			g.drawImage(MediaManager.getImage("direction_bottom.png"), 700, 360,
					null);
			break;
		case PuzzleCard.DIRECTION_RIGHT:
			g.drawImage(MediaManager.getImage("direction_right.png"), 700, 360,
					null);
			break;
		default:
			break;
		}

		// PUNKTE
		g.setColor(new Color(0xDDF1F4F8, true));

		g.drawString("PUNKTE : ", 700, 30);
		if (slider != null)
			g.drawString(punkte + "", 700, 47);
		else
			g.drawString("" + punkte, 700, 47);

		g.drawString("ZEIT : ", 700, 75);
		g.drawString(ticker.getTime() + " / " + ticker.getMaxTime(), 700, 93);

		PuzzleLevelCondition plc = null;

		for (int i = 0; i < conditions.size(); i++)
		{
			plc = conditions.get(i);

			g.drawImage(MediaManager.getImage("xmas_type_"
					+ plc.getCatchType() + ".png"), 675, 140 + i * 55, null);

			g.drawString(plc.getCatchTypeAmount() + " / "
					+ plc.getCatchTypeMax(), 730, 162 + i * 55);

		}

		if (gamestop)
		{
			String s = null;
			if (winLoose)
			{
				s = DialogUtil.getDialog("IDy8ONNvosChMRNW38GM40puM");
				s = s.replace("xxx", "" + this.punkte);
				paintFormatString(g, formatString(g, s));

			}
			else
			{
				s = DialogUtil.getDialog("2xeEOMnnoHHeSYIE5g6TuUnX2");
				s = s.replace("xxx", "" + this.punkte);
				paintFormatString(g, formatString(g, s));

			}

		}

	}

	/**
	 * Draws an arrow from the centre of a 47-pixel box at (550,170), one box length in the current
	 * direction, with two 10-pixel head strokes. For the top direction the line runs from
	 * (573,193) to (573,146).
	 */
	public void drawDirection(Graphics g)
	{
		g.setColor(Color.black);
		int insetX = 550;
		int insetY = 170;
		int height = 47;
		int width = 47;

		switch (currentdirection)
		{
		case PuzzleCard.DIRECTION_TOP:
			g.drawLine(insetX + width / 2, insetY + height / 2, insetX + width
					/ 2, insetY + -1 * height + height / 2);
			g.drawLine(insetX + width / 2, insetY + -1 * height + height / 2,
					insetX + width / 2 - 10, insetY + -1 * height + height / 2
							+ 10);
			g.drawLine(insetX + width / 2, insetY + -1 * height + height / 2,
					insetX + width / 2 + 10, insetY + -1 * height + height / 2
							+ 10);
			break;
		case PuzzleCard.DIRECTION_LEFT:
			g.drawLine(insetX + width / 2, insetY + height / 2, insetX + -1
					* width + width / 2, insetY + height / 2);
			g.drawLine(insetX + -1 * width + width / 2, insetY + height / 2,
					insetX + -1 * width + width / 2 + 10, insetY + height / 2
							+ 10);
			g.drawLine(insetX + -1 * width + width / 2, insetY + height / 2,
					insetX + -1 * width + width / 2 + 10, insetY + height / 2
							- 10);

			break;
		case PuzzleCard.DIRECTION_BOTTOM:
			g.drawLine(insetX + width / 2, insetY + height / 2, insetX + width
					/ 2, insetY + 1 * height + height / 2);
			g.drawLine(insetX + width / 2, insetY + 1 * height + height / 2,
					insetX + width / 2 - 10, insetY + 1 * height + height / 2
							- 10);
			g.drawLine(insetX + width / 2, insetY + 1 * height + height / 2,
					insetX + width / 2 + 10, insetY + 1 * height + height / 2
							- 10);
			break;
		case PuzzleCard.DIRECTION_RIGHT:
			g.drawLine(insetX + width / 2, insetY + height / 2, insetX + 1
					* width + width / 2, insetY + height / 2);

			g.drawLine(insetX + 1 * width + width / 2, insetY + height / 2,
					insetX + 1 * width + width / 2 - 10, insetY + height / 2
							+ 10);
			g.drawLine(insetX + 1 * width + width / 2, insetY + height / 2,
					insetX + 1 * width + width / 2 - 10, insetY + height / 2
							- 10);

			break;
		default:
			break;
		}
	}

	/**
	 * Unregisters the timer listener, then passes the slider to the win target (index 0) or the
	 * loss target (index 1).
	 */
	public void kill()
	{
		GameThread.removeGameThreadListener(this);
		if (winLoose)
		{
			slidetargets.get(0).callMethod(slider);

		}
		else
		{

			slidetargets.get(1).callMethod(slider);
		}
	}

	@Override
	public void mousePressed(int x, int y, boolean isMetaDown)
	{
		if (mousedisabled)
			return;

	}

	@Override
	public void mouseReleased(int x, int y, boolean isMetaDown)
	{
		// The first release only builds an 8×7 grid at (50,55) with 51-pixel cards and 8 types.
		if (!gamestart)
		{
			this.generatePuzzle(50, 55, 8, 7, 51, 51, 5, 5, 8, null);

			return;
		}
		if (mousedisabled || gamestop)
		{
			// Once the game has stopped, any click ends the plugin through kill.
			if (this.gamestop)
				kill();
			return;
		}
		// Every accepted click costs 12 points, even one that hits no card.
		punkte -= 12;

		
		int i = -1;
		PuzzleCard pzc = puzzlecards.get(0);
		// Scans the list until a card reports the point inside it. The isHit check after the loop
		// confirms a hit, because the scan also ends at the last card.
		while (i < puzzlecards.size() - 1 && !pzc.isHit(x, y))
		{
			i++;
			pzc = puzzlecards.get(i);

		}
		if (pzc.isHit(x, y))
		{
			this.mousedisabled = true;
			this.proofPuzzle(pzc);

		}

		System.out.println("puzzlefield.mouseReleased x,y -> " + x + "," + y);
		System.out
				.println("currentdirection is -> " + this.currentdirection);
	}

	/**
	 * Locks mouse input while the timer steps run; it is set here and in proofPuzzle, and cleared
	 * by steps 3 and 5.
	 */
	private boolean mousedisabled = false;
	/**
	 * Direction of the last swap. addCards uses it to decide which way cards slide into a gap.
	 */
	private int currentdirection = PuzzleCard.DIRECTION_NONE;
	private int step = 0;
	private int ani = 0;
	private PuzzleTicker ticker;
	private Key key;
	private boolean hasKey = false;

	/**
	 * Takes the clicked card. If hasNeighbor records it as the first of a pair, input unlocks
	 * again. For a second card there are three cases: a player/key swap collects the key, a
	 * player/door swap with the key ends the game, and any other swap either starts removal or
	 * queues the swap-back.
	 */
	void proofPuzzle(PuzzleCard puzzlecard)
	{
		// reset selection
		for (int i = 0; i < puzzlecards.size(); i++)
		{
			puzzlecards.get(i).setSelected(false);
		}

		currentdirection = PuzzleCard.DIRECTION_NONE;
		if (hasNeighbor(puzzlecard))
		{
			if (!this.hasKey
					&& currentSelectedPuzzleCard.getObjectType() == PuzzleCard.OBJ_PLAYER&& puzzlecard.getObjectType() == PuzzleCard.OBJ_KEY
					|| (currentSelectedPuzzleCard.getObjectType() == PuzzleCard.OBJ_KEY && puzzlecard
							.getObjectType() == PuzzleCard.OBJ_PLAYER))
			{
				// The key card ends up on the player's old cell and is replaced there by a random
				// ordinary card, inserted at its row-order index.
				changeCards(currentSelectedPuzzleCard, puzzlecard);

				this.hasKey = true;
				this.punkte += 150;

				if (currentSelectedPuzzleCard.getObjectType() == PuzzleCard.OBJ_KEY)
				{
					puzzlecards.remove(currentSelectedPuzzleCard);

					currentSelectedPuzzleCard = new PuzzleCard(getNewId(),
							currentSelectedPuzzleCard.getPosX(),
							currentSelectedPuzzleCard.getPosY(), Math.abs(rnd
									.nextInt()
									% maxtypes));

					currentSelectedPuzzleCard.setBounds(posX, posY,
							cardwidth, cardheight);
					puzzlecards.add(this.sizeX
							* currentSelectedPuzzleCard.getPosY()
							+ currentSelectedPuzzleCard.getPosX(),
							currentSelectedPuzzleCard);

				}
				else if (puzzlecard.getObjectType() == PuzzleCard.OBJ_KEY)
				{
					puzzlecards.remove(puzzlecard);

					puzzlecard = new PuzzleCard(getNewId(),
							puzzlecard.getPosX(), puzzlecard.getPosY(),
							Math.abs(rnd.nextInt() % maxtypes));

					puzzlecard.setBounds(posX, posY, cardwidth, cardheight);
					puzzlecards.add(this.sizeX * puzzlecard.getPosY()
							+ puzzlecard.getPosX(), puzzlecard);
				}
				this.mousedisabled = true;
				currentSelectedPuzzleCard = null;

				return;

			}
			else if (this.hasKey
					&& (currentSelectedPuzzleCard.getObjectType() == PuzzleCard.OBJ_PLAYER && puzzlecard
					.getObjectType() == PuzzleCard.OBJ_DOOR
					|| (currentSelectedPuzzleCard.getObjectType() == PuzzleCard.OBJ_DOOR && puzzlecard
							.getObjectType() == PuzzleCard.OBJ_PLAYER)))
			{

				changeCards(currentSelectedPuzzleCard, puzzlecard);
				this.gamestop = true;
				this.mousedisabled = true;
				this.stop();

				return;

			}

			changeCards(currentSelectedPuzzleCard, puzzlecard);

			// Any pair formed starts the removal cycle at step 0. Otherwise step 4 makes the next
			// timer step undo the swap.
			mousedisabled = getRemovableCards();

			this.step = 0;

			if (!mousedisabled)
			{
				mousedisabled = true;
				this.step = 4;
				return;
			}
			currentSelectedPuzzleCard = null;

		}
		else
		{
			mousedisabled = false;
		}
	}

	/**
	 * Exchanges grid coordinates and list slots, so row order still matches the positions. The
	 * direction comes from the first card, taken before the swap.
	 */
	void changeCards(PuzzleCard currentSelectedPuzzleCard,
			PuzzleCard puzzlecard)
	{
		System.out.println(currentSelectedPuzzleCard + " , " + puzzlecard);
		int oldPosX = currentSelectedPuzzleCard.getPosX();
		int oldPosY = currentSelectedPuzzleCard.getPosY();
		int indexcurrent = puzzlecards.indexOf(currentSelectedPuzzleCard);
		int indexpuzzlecard = puzzlecards.indexOf(puzzlecard);

		currentdirection = currentSelectedPuzzleCard.getDirection();

		puzzlecards.remove(currentSelectedPuzzleCard);
		puzzlecards.remove(puzzlecard);

		currentSelectedPuzzleCard.setPosX(puzzlecard.getPosX());
		currentSelectedPuzzleCard.setPosY(puzzlecard.getPosY());
		puzzlecard.setPosX(oldPosX);
		puzzlecard.setPosY(oldPosY);

		// After both cards are removed, inserting at the lower index first restores both slots.
		// For indices 3 and 11, the second card goes to 3, then the first card goes to 11.
		if (indexcurrent < indexpuzzlecard)
		{
			if (indexcurrent > puzzlecards.size())
				indexcurrent = puzzlecards.size();
			puzzlecards.add(indexcurrent, puzzlecard);
			puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
		}
		else
		{
			if (indexpuzzlecard > puzzlecards.size())
				indexpuzzlecard = puzzlecards.size();
			puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
			puzzlecards.add(indexcurrent, puzzlecard);

		}
	}

	/**
	 * Returns true on the first pattern found: equal types two apart in a column or a row, or
	 * equal types on diagonal neighbours toward up-right or down-right. false sends timeElapsed to
	 * the ending step.
	 */
	boolean canMoveCard()
	{
		for (int i = 0; i < sizeX; i++)
			for (int j = 0; j < sizeY - 2; j++)
			{
				if (puzzlecards.get(i + (j) * sizeX).getType() == puzzlecards
						.get(i + (j + 2) * sizeX).getType())
				{
					return true;

				}
			}

		for (int i = 0; i < sizeY; i++)
			for (int j = 0; j < sizeX - 2; j++)
			{
				if (puzzlecards.get((j) + i * sizeX).getType() == puzzlecards
						.get((j + 2) + i * sizeX).getType())
				{
					return true;

				}
			}

		for (int i = 0; i < sizeX - 1; i++)
			for (int j = 1; j < sizeY; j++)
			{
				if (puzzlecards.get(i + (j) * sizeX).getType() == puzzlecards
						.get(i + 1 + (j - 1) * sizeX).getType())
					return true;
			}

		for (int i = 1; i < sizeX ; i++)
			for (int j = 0; j < sizeY - 1; j++)
			{
				if (puzzlecards.get(i - 1 + (j) * sizeX).getType() == puzzlecards
						.get(i + (j + 1) * sizeX).getType())
					return true;
			}
		
	
		return false;
	}

	// add new cards to suitable positions, remove all cards with visible ==
	// false
	void addCards()
	{

		PuzzleCard newelement;

		// Repeats until no hidden card is left.
		while (hasToAddCards())
		{
			PuzzleCard pzc = null;
			PuzzleCard h_pzc = null;
			int newPosX;
			int newPosY;

			for (int i = puzzlecards.size() - 1; i >= 0; i--)
			{
				pzc = puzzlecards.get(i);
				int currentValueOfType = pzc.getType();
				currentValueOfType = pzc.getType();
				pzc.setSelected(false);

				if (!pzc.isVisible())
				{
					puzzlecards.remove(pzc);

					// Each removed card counts toward every condition of its type and costs 2
					// points.
					for (PuzzleLevelCondition condi : conditions)
					{
						if (pzc.getType() == condi.getCatchType())
							condi
									.setCatchTypeAmount(condi
											.getCatchTypeAmount() + 1);
					}

					punkte -= 2;

					newPosX = pzc.getPosX();
					newPosY = pzc.getPosY();

					// Closes the gap by sliding cards along the swap direction. The new card
					// enters at the far edge: the bottom row for top, the right column for left,
					// the top row for bottom, and the left column for right.
					switch (currentdirection)
					{
					case PuzzleCard.DIRECTION_TOP:

						for (int h = newPosY; h < sizeY - 1; h++)
						{
							// remove and add to next location !
							h_pzc = puzzlecards.get((h + 1) * sizeX + newPosX
									- 1);
							puzzlecards.remove(h_pzc);
							puzzlecards.add(h * sizeX + newPosX, h_pzc);
							h_pzc.setPosY(h);
							System.out.println("move from "
									+ ((h + 1) * sizeX + newPosX - 1) + " to "
									+ ((h) * sizeX + newPosX));

						}

						newPosY = sizeY - 1;

						break;
					case PuzzleCard.DIRECTION_LEFT:
						for (int h = sizeX - 2; h >= newPosX; h--)
						{
							h_pzc = puzzlecards.get(newPosY * sizeX + h);
							h_pzc.setPosX(h);

						}
						newPosX = sizeX - 1;

						break;
					case PuzzleCard.DIRECTION_BOTTOM:
						for (int h = 1; h <= newPosY; h++)
						{
							// remove and add to next location !
							h_pzc = puzzlecards.get((h - 1) * sizeX + newPosX);

							puzzlecards.remove(h_pzc);
							puzzlecards.add(h * sizeX + newPosX - 1, h_pzc);

							h_pzc.setPosY(h);

						}
						newPosY = 0;
						break;
					case PuzzleCard.DIRECTION_RIGHT:
						for (int h = newPosX; h > 0; h--)
						{
							h_pzc = puzzlecards.get(newPosY * sizeX + h - 1);
							h_pzc.setPosX(h);

						}

						newPosX = 0;

						break;
					default:
						break;
					}

					currentValueOfType = (Math.abs(rnd.nextInt()))
							% maxtypes;

					newelement = new PuzzleCard(getNewId(), newPosX, newPosY,
							currentValueOfType);

					newelement.setBounds(posX, posY, cardwidth, cardheight);

					puzzlecards.add(newPosY * sizeX + newPosX, newelement);

					// Rerolls the new card's type while a diagonal neighbour shares it.
					while (checkForType(currentValueOfType, newPosX, newPosY))
					{
						currentValueOfType = (Math.abs(rnd.nextInt()))
								% maxtypes;
						newelement.setType(currentValueOfType);

					}
				}

			}

		}

	}

	private int counter = 0;

	/**
	 * New ids follow the sizeX*sizeY ids of the first grid; on an 8×7 grid the first new id is 57.
	 */
	public int getNewId()
	{
		counter++;
		return sizeX * sizeY + counter;

	}

	boolean hasToAddCards()
	{
		for (PuzzleCard pzc : puzzlecards)
		{
			if (!pzc.isVisible())
				return true;
		}
		return false;
	}

	/**
	 * Turns each card marked removable into a removed, hidden card, which hasToAddCards and
	 * addCards then detect and replace.
	 */
	void removeCards()
	{

		PuzzleCard pzc = null;

		for (int i = puzzlecards.size() - 1; i >= 0; i--)
		{
			pzc = puzzlecards.get(i);
			if (pzc.isRemovable())
			{
				pzc.setRemoved();
			}

		}

	}

	/**
	 * checks whether a diagonal neighbour of the given position has the given
	 * type
	 */
	boolean checkForType(int currentValueOfType, int newPosX, int newPosY)
	{
		for (int i = newPosX - 1; i <= newPosX + 1; i++)
			for (int j = newPosY - 1; j <= newPosY + 1; j++)
			{
				if (i == newPosX || newPosY == j || i >= sizeX || j >= sizeY
						|| i < 0 || j < 0)
					continue;

				if (currentValueOfType == puzzlecards.get(j * sizeX + i)
						.getType())
					return true;
			}

		return false;
	}

	/**
	 * mark puzzlecards to be exploded !
	 * 
	 * @return true if any card was marked
	 */
	boolean getRemovableCards()
	{
		PuzzleCard pzc = null;
		boolean marked = false;
		System.out.println(sizeX + " sx,sy " + sizeY);

		for (int j = 0; j < sizeY; j++)
		{
			for (int i = 0; i < sizeX; i++)
			{
				pzc = puzzlecards.get(j * sizeX + i);
				if (i > 0
						&& puzzlecards.get((j) * sizeX + i - 1).getType() == pzc
								.getType())
				{
					pzc.setRemovable();
					puzzlecards.get((j) * sizeX + i - 1).setRemovable();
					marked = true;
				}
				if (j > 0
						&& puzzlecards.get((j - 1) * sizeX + (i)).getType() == pzc
								.getType())
				{
					pzc.setRemovable();
					puzzlecards.get((j - 1) * sizeX + (i)).setRemovable();
					marked = true;
				}
			}
		}

		return marked;
	}

	/**
	 * already neighbored?
	 */
	boolean hasNeighbor(PuzzleCard puzzlecard)
	{

		puzzlecard.setSelected(true);

		if (currentSelectedPuzzleCard != null
				&& ((currentSelectedPuzzleCard.getDirection(puzzlecard)) != 0))
		{
			currentSelectedPuzzleCard.setSelected(true);
			return true;
		}

		currentSelectedPuzzleCard = puzzlecard;
		return false;
	}

	public int getMaxtypes()
	{
		return maxtypes;
	}

	public void setMaxtypes(int maxtypes)
	{
		this.maxtypes = maxtypes;
	}

	public int getPunkte()
	{
		return punkte;
	}

	public void setPunkte(int punkte)
	{
		this.punkte = punkte;
	}

	public int getSizeX()
	{
		return sizeX;
	}

	public void setSizeX(int sizeX)
	{
		this.sizeX = sizeX;
	}

	public int getSizeY()
	{
		return sizeY;
	}

	public void setSizeY(int sizeY)
	{
		this.sizeY = sizeY;
	}

	@Override
	public void setPosition(int posX, int posY)
	{
	}

	/**
	 * Claims every point, so all mouse events reach this plugin.
	 */
	@Override
	public boolean isOver(int x, int y)
	{
		return true;
	}

	@Override
	public void setTarget(SlideTarget slidetarget)
	{
		slidetargets.add(slidetarget);
	}

	/**
	 * With no targets, a fresh SlideTarget is returned; otherwise the win or loss target is chosen
	 * by winLoose.
	 */
	@Override
	public SlideTarget getTarget()
	{
		if (slidetargets.size() == 0)
			return new SlideTarget();
		else if (winLoose)
			return slidetargets.get(0);
		else
			return slidetargets.get(1);
	}

	@Override
	public ArrayList<SlideTarget> getTargets()
	{
		return this.slidetargets;
	}

	String uid = "Puzzle2";

	@Override
	public String getUID()
	{
		return uid;
	}

	@Override
	public void setUID(String uid)
	{
	}

	@Override
	public boolean hasUID(String id)
	{
		return id.equals(uid);
	}

	@Override
	public String toString()
	{
		return uid;
	}

	@Override
	public void mouseDragged(int x, int y, boolean metadown)
	{
	}

	@Override
	public void mouseMoved(int x, int y, boolean metadown)
	{
	}

	@Override
	public void keyPressed(int keycode)
	{
	}

	@Override
	public void keyReleased(int keycode)
	{
	}

	@Override
	public void save(String path)
	{
		DumpUtil.save(this, path);

	}

	/**
	 * Keeps the slider that generatePuzzle later reads points from, then delegates the loading to
	 * DumpUtil.
	 */
	@Override
	public Object load(Slider slider, String path, String filename)
	{
		this.slider = slider;

		System.out.println("load dump ::: " + path + " : " + filename);

		return DumpUtil.load(slider, path, filename);
	}

	@Override
	public int getFrequenceTime()
	{
		return 120;
	}

	@Override
	public boolean isRunning()
	{
		return true;
	}

	@Override
	public void setBounds(int posX, int posY, int width, int height)
	{
	}

	/**
	 * A fixed 800×480 area, independent of setBounds.
	 */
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
		// Falls back to the uid when no name has been set.
		return name != null ? name : uid;
	}

	/**
	 * Used by generatePuzzle to keep the catch types of the conditions distinct.
	 */
	public boolean conditionExits(int type)
	{

		for (PuzzleLevelCondition plc : conditions)
		{
			if (type == plc.getCatchType())
				return true;

		}
		return false;
	}

}
