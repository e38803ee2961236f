/*
 * A match-pair board game that is driven by mouse releases and a periodic game-thread tick. The
 * first release calls generatePuzzle, which fills puzzlecards in row-major order, places the
 * player, door and two key cards, and registers for ticks. Later releases select two adjacent
 * cards, and proofPuzzle either picks up a key, finishes at the door, or swaps the cards and marks
 * equal neighbours. While mousedisabled is set, timeElapsed runs a small step machine on every
 * third tick that removes, refills and re-marks cards. stop scores the level, writes the points
 * gained into slidetargets 0 and 1, and kill later calls the one chosen by winLoose.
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
import plugins.puzzle.PuzzleLevelCondition;
import plugins.puzzle.PuzzleTicker;

/**
 * A puzzle level in the christmas slides. Neighbouring cards are swapped, pairs of the same
 * type are removed and refilled. The player has to pick up both keys and then reach the door.
 * 
 * Has at minimum 2 targets, one for winning the puzzle challenge and one for losing it.
 */
public class Puzzle3 extends Puzzle implements SlidePlugin,GameThreadListener
{
	/**
	 * sizeX is the number of columns; posX and posY are the grid's screen origin, which is handed
	 * to every card's setBounds.
	 */
	private int sizeX = 10, posX, posY;
	private int cardwidth,cardheight;

	/**
	 * oldpunkte keeps the slider's points from generation time, so stopWin and stopLoose report
	 * only punkte - oldpunkte, the points earned in this level.
	 */
	private int oldpunkte, punkte;

	private int sizeY = 6;
	/**
	 * Ordinary card types are drawn as abs(random) % maxtypes, so they fall in 0..maxtypes-1; the
	 * special cards use the negative types -1, -98, -99 and -100.
	 */
	private int maxtypes = 9;
	/**
	 * Flat row-major board. A card at column i and row j sits at index j*sizeX+i, and most methods
	 * rely on that, so every edit must leave exactly sizeX*sizeY cards in position order.
	 */
	private ArrayList<plugins.puzzle.PuzzleCard> puzzlecards = new ArrayList<plugins.puzzle.PuzzleCard>();

	private Random rnd = new Random();

	private plugins.puzzle.Player player = new plugins.puzzle.Player(-100,4,0,-100);
	private plugins.puzzle.Door door = new plugins.puzzle.Door(-100,sizeX-1,sizeY-1,-100);
	
	/**
	 * First card of a pending pair. It is set by hasNeighbor and kept after a swap without a match
	 * so that step 5 can swap back.
	 */
	private plugins.puzzle.PuzzleCard currentSelectedPuzzleCard = null;

	/**
	 * Once true, ticks do nothing and the next mouse release calls kill.
	 */
	private boolean gamestop = false;
	
	public ArrayList<SlideTarget> slidetargets = new ArrayList<SlideTarget>();
	private String name;
	/**
	 * Four catch-type goals. They are created in generatePuzzle, counted up in addCards and scored
	 * in stop.
	 */
	private ArrayList<PuzzleLevelCondition> conditions = new ArrayList<PuzzleLevelCondition>();
	/**
	 * Chooses slidetargets index 0 (win) or 1 (lose) in stopLoose, kill and getTarget.
	 */
	private boolean winLoose = true;
	private Slider slider;
	private ArrayList<plugins.puzzle.PuzzleCard> puzzlefigures;
	
	
	
	String uid = "Puzzle3";

	// state machine step and animation frame (0..2)
	private int step = 0;
	private int ani = 0;

	/**
	 * Works only while a move is being processed (mousedisabled) and the game is not over. Steps:
	 * 0 removes marked cards, 1 refills and repeats if hidden cards remain, 3 re-scans for new
	 * pairs, 4 and 5 swap back a move that made no pair, and 7 ends the game.
	 */
	public void timeElapsed(long t)
	{
		if (!mousedisabled)
			return;
		if (gamestop)
			return;

		// This check runs on every active tick, before the animation gate. A board with no
		// pairable layout forces step 7 so that the game ends instead of waiting for a move.
		if (!canMoveCard())
		{
			step = 7;
			
		}

		if (ani == 0)
		{
			switch (step)
			{
				case 0:
					removeCards();
					break;
				case 1:
					addCards();
					if (hasToAddCards())
						step = 0;
					break;
				case 2:
					break;
				case 3:
					// A refill can create new pairs. If it does, mousedisabled stays true and step
					// wraps to 0, so removal cascades; if not, the marks are cleared and input
					// opens again.
					mousedisabled = getRemovableCards();
					
					if (!mousedisabled)
					{
						for (int i = 0; i < puzzlecards.size(); i++)
							puzzlecards.get(i).unmark();
					}
					
					// -1 so that the step++ below lands on 0.
					step = -1;
					break;
				case 4:
					break;
				case 5:
					// Step 5 is reached only from step 4, which proofPuzzle sets after a swap that
					// made no pair. The other card that is still selected is the partner, and both
					// cards go back to their earlier places.
					plugins.puzzle.PuzzleCard puzzlecard = null;
					for (int i = 0; i < puzzlecards.size(); i++)
					{
						if (puzzlecards.get(i).getId() != currentSelectedPuzzleCard
								.getId() && puzzlecards.get(i).isSelected())
							puzzlecard = puzzlecards.get(i);
					}
					changeCards(currentSelectedPuzzleCard, puzzlecard);
					currentSelectedPuzzleCard = null;
					mousedisabled = false;
					step = -1;
					
					break;
				// Any step value without a case, such as 8, restarts the cycle at 0.
				default:
					step = -1;
					
					break;
				// Step 6 freezes the game without running stop, so no score is computed.
				case 6:
					
					gamestop = true;
					mousedisabled = true;
					
					break;
				// No pairable layout is left. The points are halved and rounded up, so 25 becomes
				// 12 + 1 = 13, before stop adds the condition scores.
				case 7:
					gamestop = true;
					mousedisabled = true;
					// nicht verdoppeln... sondern halbieren
					punkte = punkte / 2 + punkte % 2;
					// kein Zug mehr: das Spiel endet wie an der Tuer, mit Gewinn oder Verlust
					stop();
					break;
			}
			// Every executed case advances the step, which is why cases that want step 0 set it to
			// -1.
			step++;
		}

		// ani cycles 0, 1, 2. The step switch runs only on 0, and paint passes ani to hidden cards
		// as their animation frame.
		ani++;
		if (ani == 3)
			ani = 0;

	}

	/**
	 * Starts from a win and turns it into a loss if any condition is not released. Each released
	 * condition adds its getCatchTypeMax squared, for example 13 gives 169, plus 125 when the
	 * caught amount equals the maximum exactly.
	 */
	public void stop()
	{

		ticker.stop();
		gamestop = true;
		mousedisabled = true;
		winLoose = true;
		

		
		for(PuzzleLevelCondition plc: conditions)
		{
			if(!plc.conditionReleased())
			{
				winLoose = false;
			}else
			{
				punkte += plc.getCatchTypeMax()*plc.getCatchTypeMax();
				if(plc.getCatchTypeMax() == plc.getCatchTypeAmount())
				{
					punkte += 125;
				}
			}
		}
		if(winLoose)
		{
			stopWin();
		}else{
			stopLoose();
		}
		
	}
	
	/**
	 * Integer division halves positive points, so 25 becomes 12. The first and third values are
	 * taken from target 1, and both targets receive the same array with the level delta in the
	 * middle, so at least two targets must be registered.
	 */
	public void stopLoose()
	{
		if(punkte > 0)
		{
			
			// nicht verdoppeln... sondern halbieren
			punkte = punkte/2;
		}
		
		Object[] obs = slidetargets.get(1).getValues();
		Object[] newobs = {obs[0],(punkte- oldpunkte),obs[2]};
		slidetargets.get(0).setValues(newobs);
		slidetargets.get(1).setValues(newobs);
	}
	
	/**
	 * The base bonus is three points per cell: 9 × 8 × 3 = 216 on the board built by the first
	 * release, plus 288 more if the ticker reports its time condition released. Values are copied
	 * from target 0 into both targets.
	 */
	public void stopWin()
	{
		punkte += sizeX*sizeY*3;
		if(ticker.timeConditionReleased())
		{
			punkte += sizeX*sizeY*4;
		}
		Object[] obs = slidetargets.get(0).getValues();
		Object[] newobs = {obs[0],(punkte - oldpunkte),obs[2]};
		slidetargets.get(0).setValues(newobs);
		slidetargets.get(1).setValues(newobs);
	}

	/**
	 * The listener is removed before the target is called, so no tick reaches this level after it
	 * has been left.
	 */
	public void kill()
	{
		GameThread.removeGameThreadListener(this);
		if (winLoose)
		{
			slidetargets.get(0).callMethod(slider);
		}else
		{
			slidetargets.get(1).callMethod(slider);
		}
	}

	/**
	 * Builds a fresh board and goal list, so a call also discards any earlier state. It reads
	 * points from slider, so load must have run first.
	 */
	public void generatePuzzle(int posX, int posY, int sizeX, int sizeY, int w,
			int h, int insetW, int insetH, int typeamount,Properties p)
	{

		cardwidth = w;
		cardheight = h;
		
		this.posY = posY;
		this.posX = posX;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		
		int lastValueOfType = -1;
		int currentValueOfType = -1;

		maxtypes = typeamount;
		puzzlecards = new ArrayList<plugins.puzzle.PuzzleCard>();
		conditions = new ArrayList<PuzzleLevelCondition>();
		
		
		
		plugins.puzzle.PuzzleCard pzc = null;
		for (int j = 0; j < sizeY; j++)
		{
			for (int i = 0; i < sizeX; i++)
			{
				// The next type is the previous type plus a random offset, modulo maxtypes. The
				// while loop below redraws it as long as it matches the card above or to the left.
				currentValueOfType = (lastValueOfType
						+ Math.abs(rnd.nextInt() * (maxtypes - 1)))
						% maxtypes;

				pzc = new plugins.puzzle.PuzzleCard(
						puzzlecards.size(), i, j,lastValueOfType);
				// no card of the same type directly above or left of the new one
				while ((j > 0 && (currentValueOfType == puzzlecards.get((j - 1)
						* sizeX + i).getType()))
						||
						(i > 0 && (currentValueOfType == puzzlecards.get(j
								* sizeX + i - 1).getType())))
					currentValueOfType = (lastValueOfType
							+ Math.abs(rnd.nextInt() * (maxtypes - 1)))
							% maxtypes;
				// The id equals the list index j*sizeX+i, so the initial board uses ids
				// 0..sizeX*sizeY-1 and getNewId hands out ids above that range.
				pzc = new plugins.puzzle.PuzzleCard(
						j * sizeX + i, i, j,currentValueOfType);

				puzzlecards.add(pzc);

				lastValueOfType = currentValueOfType;
			}
		}
	
		int type = -1;
		
		// Four distinct catch types are drawn, each redrawn while it is -1 or already used, so
		// maxtypes must be at least four or the loop never ends. The third argument 9+4*(i+1)
		// gives 13, 17, 21 and 25.
		for(int i = 0;i < 4;i++)
		{
			while( type < 0 || conditionExits(type))
				type = Math.abs(rnd.nextInt()%maxtypes);
			
			conditions.add(new PuzzleLevelCondition(""+type,type,9+4*(i+1)));
			
		}

		
		// Each special card replaces a grid cell by removing and re-adding at the same index,
		// which keeps the list length and the row-major order. The door goes bottom-left, the
		// player top-right, key at (1,1) and key2 bottom-right.
		door = new plugins.puzzle.Door(-1,0,sizeY-1,-1);
		door.setImage_ref("xmas_kamin_1.png");
		puzzlecards.remove(sizeX * (sizeY - 1));
		puzzlecards.add(sizeX * (sizeY - 1), door);

		player = new plugins.puzzle.Player(-100,sizeX-1,0,-100);
		puzzlecards.remove(sizeX - 1);
		puzzlecards.add(sizeX - 1, player);

		// The types -99 and -98 are what proofPuzzle uses to tell the two keys apart.
		key = new Key(-99,1,1,-99);
		key.setImage_ref("xmas_elf.png");

		puzzlecards.remove(sizeX + 1);
		puzzlecards.add(sizeX + 1, key);
		hasKey = false;

		key2 = new Key(-98,sizeX-1,sizeY-1,-98);
		key2.setImage_ref("xmas_eimer.png");
		puzzlecards.remove(sizeX * sizeY-1);
		puzzlecards.add(sizeX * sizeY-1, key2);
		hasKey2 = false;

		for (int i = 0; i < puzzlecards.size(); i++)
			puzzlecards.get(i).setBounds(posX, posY, w, h);

		oldpunkte = slider.getPoints();
		punkte = slider.getPoints();
		
		

		// Ticks start only now, at the period getFrequenceTime returns, so timeElapsed never runs
		// on an empty board.
		GameThread.addGameThreadListener(this, getFrequenceTime());

		
		// The time budget scales with the board size: 9 × 8 × 4 = 288 for the first-release board.
		ticker = new PuzzleTicker(sizeY*sizeX*4);
		
		// From here on, paint draws the board instead of the intro dialog, and mouse releases play
		// moves.
		gamestart = true;
	}
	
	public boolean conditionExits(int type)
	{
		for(PuzzleLevelCondition plc : conditions)
		{
			if(type == plc.getCatchType())
			{
				return true;
			}
		}
		return false;
	}

	
	private PuzzleTicker ticker;
	
	/**
	 * Visible cards paint normally, while hidden (removed) cards get the ani frame and the refill
	 * direction. Keys are drawn again on top, with a status line, until they are picked up.
	 */
	@Override
	public void paint(Graphics2D g)
	{
		g.setColor(new Color(0x99083061, true));
		
		if(!gamestart)
		{
			String s = DialogUtil.getDialog("2nbEiXCm0LDB3luYVXBQipgL0");
			paintFormatString(g,formatString(g, s));
			return;
		}
		
		if (puzzlecards != null)
		{
			plugins.puzzle.PuzzleCard pzc = null;
			for (int i = 0; i < puzzlecards.size(); i++)
			{
				pzc = puzzlecards.get(i);
				if (pzc.isVisible())
					pzc.paint(g);
				else
					pzc.paint(g, ani, currentdirection);
			}

			if (!hasKey)
			{
				key.paint(g);
				
				g.drawString("Kein Wasser", 550, 50);
			}

			if (!hasKey2)
			{
				key2.paint(g);
				g.drawString("Kein Schneehase", 550, 80);
			}

			// When the player is at or below the door's row and at or left of its column, the
			// player is drawn last and so appears on top of the door; otherwise the door is on
			// top.
			if (player.getPosY() >= door.getPosY() && (player.getPosX() <= door.getPosX()))
			{
				door.paint(g);
				player.paint(g);
				
			}else
			{
				player.paint(g);
				door.paint(g);
			}

		}

		switch (currentdirection)
		{
			case plugins.puzzle.PuzzleCard.DIRECTION_TOP:
				g.drawImage(MediaManager.getImage("direction_top.png"), 700,360, null);
				break;
			case plugins.puzzle.PuzzleCard.DIRECTION_LEFT:
				g.drawImage(MediaManager.getImage("direction_left.png"), 700,360, null);
				break;
			case plugins.puzzle.PuzzleCard.DIRECTION_BOTTOM:
				g.drawImage(MediaManager.getImage("direction_bottom.png"), 700,360, null);
				break;
			case plugins.puzzle.PuzzleCard.DIRECTION_RIGHT:
				g.drawImage(MediaManager.getImage("direction_right.png"), 700,360, null);
				break;
		}
		
		g.setColor(new Color(0xddf1f4f8,true));
		g.drawString("PUNKTE : ", 700, 30);
		if (slider != null)
		{
			g.drawString("" + punkte, 700, 47);
		} else
		{
			g.drawString("" + punkte, 700, 47);
		}
		
		g.drawString("ZEIT : ", 700, 75);
		g.drawString(ticker.getTime()+ " / " +ticker.getMaxTime(),700,93);
		
		
		PuzzleLevelCondition plc = null;
		// Each goal gets a type icon and an amount/maximum line, with rows 55 pixels apart.
		for(int i = 0; i < conditions.size();i++)
		{
			plc = conditions.get(i);
			
			g.drawImage(MediaManager.getImage("xmas_type_"+plc.getCatchType()+".png"), 675,140+i*55, null);
			g.drawString(plc.getCatchTypeAmount() +" / "+plc.getCatchTypeMax(),730,162+i*55);
		}
		
		
		// The end dialog text has its "xxx" marker replaced by the final points.
		if ((gamestop))
		{
			String s = null;
			if(winLoose)
			{
				s = DialogUtil.getDialog("yxb6hg3Zwr8hbnAQUx7zjHJRZ");
				
				s = s.replace("xxx",""+punkte);
				paintFormatString(g,formatString(g, s));
			}else
			{
				s = DialogUtil.getDialog("PuVKIhBCN2sdWbeh1mFQ2cn0x");
				s = s.replace("xxx",""+punkte);
				paintFormatString(g,formatString(g, s));
				
			}
		}
	}
	
	

	/**
	 * Draws an arrow from the centre of a 47 by 47 box at (550,170), one box length toward
	 * currentdirection, with two 10-pixel barbs at the tip.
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
			case plugins.puzzle.PuzzleCard.DIRECTION_TOP:
				g.drawLine(insetX + width / 2, insetY + height / 2, insetX + width
						/ 2, insetY + -1 * height + height / 2);
				g.drawLine(insetX + width / 2, insetY + -1 * height + height / 2,
						insetX + width / 2 - 10, insetY + -1 * height + height
								/ 2 + 10);
				g.drawLine(insetX + width / 2, insetY + -1 * height + height / 2,
						insetX + width / 2 + 10, insetY + -1 * height + height
								/ 2 + 10);
				break;
			case plugins.puzzle.PuzzleCard.DIRECTION_LEFT:
				g.drawLine(insetX + width / 2, insetY + height / 2, insetX + -1
						* width + width / 2, insetY + height / 2);
				g.drawLine(insetX + -1 * width + width / 2,
						insetY + height / 2, insetX + -1 * width + width / 2
								+ 10, insetY + height / 2 + 10);
				g.drawLine(insetX + -1 * width + width / 2,
						insetY + height / 2, insetX + -1 * width + width / 2
								+ 10, insetY + height / 2 - 10);
				break;
			case plugins.puzzle.PuzzleCard.DIRECTION_BOTTOM:
				g.drawLine(insetX + width / 2, insetY + height / 2, insetX + width
						/ 2, insetY + 1 * height + height / 2);
				g.drawLine(insetX + width / 2, insetY + 1 * height + height / 2,
						insetX + width / 2 - 10, insetY + 1 * height + height
								/ 2 - 10);
				g.drawLine(insetX + width / 2, insetY + 1 * height + height / 2,
						insetX + width / 2 + 10, insetY + 1 * height + height
								/ 2 - 10);
				break;
			case plugins.puzzle.PuzzleCard.DIRECTION_RIGHT:
				g.drawLine(insetX + width / 2, insetY + height / 2, insetX + 1
						* width + width / 2, insetY + height / 2);
				g.drawLine(insetX + 1 * width + width / 2,
						insetY + height / 2, insetX + 1 * width + width / 2 -10,
						insetY + height / 2 +10);
				g.drawLine(insetX + 1 * width + width / 2,
						insetY + height / 2, insetX + 1 * width + width / 2 -10,
						insetY + height / 2 -10);
				break;
		}
	}

	@Override
	public void mousePressed(int x, int y, boolean isMetaDown)
	{
		if (mousedisabled)
			return;
	}

	private Key key;
	private boolean hasKey = false;
	 private Key key2; 
	    private boolean hasKey2 = false; 
	    private boolean gamestart = false; 
	

	/**
	 * The first release only builds a 9 by 8 board at (50,55) with 51-pixel cards and 10 types.
	 * After that, each accepted release costs 12 points, even one that hits no card.
	 */
	@Override
	public void mouseReleased(int x, int y, boolean isMetaDown)
	{
		if(!gamestart)
		{
			generatePuzzle(50,55,9,8,51,51,5,5,10,null);
			return;
		}
		if (!mousedisabled && !gamestop)
		{
			punkte -= 12;

			int i = -1;
			plugins.puzzle.PuzzleCard pzc = puzzlecards.get(0);
			// The search starts at -1 with card 0 preloaded, so a hit on card 0 leaves i at -1,
			// which still counts as found. A miss on every card ends with i equal to the list
			// size.
			while (i < puzzlecards.size() && !pzc.isHit(x, y))
			{
				i++;
				if (i < puzzlecards.size())
					pzc = puzzlecards.get(i);
			}
			if (i < puzzlecards.size())
			{
				mousedisabled = true;

				proofPuzzle(pzc);
			}

			System.out.println("puzzlefield.mouseReleased x,y -> " + x + ","
					+ y);
			System.out.println("currentdirection is -> " + currentdirection);
			
		} else
		if(gamestop)
		{
			kill();
		}
	}

	private boolean mousedisabled = false;
	private int currentdirection = plugins.puzzle.PuzzleCard.DIRECTION_NONE;

	/**
	 * All selections are cleared first. A second click on an adjacent card triggers a key pickup,
	 * the door finish, or a plain swap; a first or non-adjacent click only records the card.
	 */
	void proofPuzzle(plugins.puzzle.PuzzleCard puzzlecard)
	{

		for (int i = 0; i < puzzlecards.size(); i++)
			puzzlecards.get(i).setSelected(false);
		currentdirection = plugins.puzzle.PuzzleCard.DIRECTION_NONE;
		if (hasNeighbor(puzzlecard))
		{
			// key2 (type -98) and the door may be clicked in either order. After the swap, the key
			// card is replaced at its new cell by a random card with a fresh id, so no -98 card
			// stays on the board.
			if ((!hasKey2)
					&& ((currentSelectedPuzzleCard.getObjectType() ==plugins.puzzle.PuzzleCard.OBJ_DOOR) && puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY && puzzlecard.getType() == -98) ||
					
					((currentSelectedPuzzleCard.getType() == -98) && currentSelectedPuzzleCard
					.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY && puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_DOOR ))
			{

				changeCards(currentSelectedPuzzleCard,puzzlecard);
				hasKey2 = true;
				punkte+=100;
				if (currentSelectedPuzzleCard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY)
				{
					puzzlecards.remove(currentSelectedPuzzleCard);
					currentSelectedPuzzleCard = new plugins.puzzle.PuzzleCard(getNewId(),currentSelectedPuzzleCard.getPosX(),
							currentSelectedPuzzleCard.getPosY(),
							Math.abs(rnd.nextInt() % maxtypes));
					currentSelectedPuzzleCard.setBounds(posX, posY, cardwidth,cardheight);
					// The card was removed just before, so adding at sizeY-row index y*sizeX+x
					// restores the list length and the row-major order.
					puzzlecards.add(sizeX
							* currentSelectedPuzzleCard.getPosY()
							+ currentSelectedPuzzleCard.getPosX(),
							currentSelectedPuzzleCard);
				} else if (puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY)
				{
					puzzlecards.remove(puzzlecard);
					puzzlecard = new plugins.puzzle.PuzzleCard(getNewId(),puzzlecard.getPosX(),
							puzzlecard.getPosY(),
							Math.abs(rnd.nextInt() % maxtypes));
					puzzlecard.setBounds(posX, posY, cardwidth,cardheight);
					puzzlecards.add(sizeX * puzzlecard.getPosY()
							+ puzzlecard.getPosX(), puzzlecard);
				}

				mousedisabled = true;
				currentSelectedPuzzleCard = null;
				door.setImage_ref("xmas_kamin_2.png");
				return;
			}else if ((!hasKey) && (currentSelectedPuzzleCard.getObjectType() ==plugins.puzzle.PuzzleCard.OBJ_PLAYER) && puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY && puzzlecard.getType() == -99 ||
					
					(currentSelectedPuzzleCard.getType() == -99) && currentSelectedPuzzleCard
					.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY && puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_PLAYER )
					
			{

				changeCards(currentSelectedPuzzleCard,puzzlecard);
				hasKey = true;
				punkte+=200;
				if (currentSelectedPuzzleCard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY)
				{
					puzzlecards.remove(currentSelectedPuzzleCard);
					currentSelectedPuzzleCard = new plugins.puzzle.PuzzleCard(getNewId(),currentSelectedPuzzleCard.getPosX(),
							currentSelectedPuzzleCard.getPosY(),
							Math.abs(rnd.nextInt() % maxtypes));
					currentSelectedPuzzleCard.setBounds(posX, posY, cardwidth,cardheight);
					puzzlecards.add(sizeX
							* currentSelectedPuzzleCard.getPosY()
							+ currentSelectedPuzzleCard.getPosX(),
							currentSelectedPuzzleCard);
				} else if (puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_KEY)
				{
					puzzlecards.remove(puzzlecard);
					puzzlecard = new plugins.puzzle.PuzzleCard(getNewId(),puzzlecard.getPosX(),
							puzzlecard.getPosY(),
							Math.abs(rnd.nextInt() % maxtypes));
					puzzlecard.setBounds(posX, posY, cardwidth,cardheight);
					puzzlecards.add(sizeX * puzzlecard.getPosY()
							+ puzzlecard.getPosX(), puzzlecard);
				}

				mousedisabled = true;
				currentSelectedPuzzleCard = null;
				return;
			} else if (hasKey
					&& hasKey2
					&& ((   currentSelectedPuzzleCard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_PLAYER && 
					puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_DOOR) ||
					(currentSelectedPuzzleCard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_DOOR && 
					puzzlecard.getObjectType() == plugins.puzzle.PuzzleCard.OBJ_PLAYER)) )
			{
				changeCards(currentSelectedPuzzleCard,puzzlecard);
				gamestop = true;
				mousedisabled = true;
				// Da puzzle erfolgreich war wird das stop anhand von punkteauswertung berechnet.
				stop();
				return;
			}

			changeCards(currentSelectedPuzzleCard,puzzlecard);
			// A plain swap either starts the removal cycle at step 0, or, if no pair formed, waits
			// at step 4 so the tick swaps the cards back at step 5.
			mousedisabled = getRemovableCards();
			step = 0;
			if (!mousedisabled)
			{
				// nothing to remove: swap back later in step 5
				mousedisabled = true;
				step = 4;
				return;
			}
			// The pair was accepted, so nothing needs a swap back.
			currentSelectedPuzzleCard = null;
		} else
		{
			// The card was only selected, so input opens again for the second click.
			mousedisabled = false;
		}
	}

	/**
	 * Both cards are removed, their grid coordinates are exchanged, and they are re-added at the
	 * lower index first. For indices 3 and 13, removing shifts 13 to 12, add(3) shifts it back,
	 * and add(13) fills the slot. The direction recorded here steers the refill in addCards and
	 * the arrow in paint.
	 */
	void changeCards(plugins.puzzle.PuzzleCard currentSelectedPuzzleCard,plugins.puzzle.PuzzleCard puzzlecard)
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
		if (indexcurrent < indexpuzzlecard)
		{
			if (indexcurrent > puzzlecards.size())
				indexcurrent = puzzlecards.size();
			puzzlecards.add(indexcurrent, puzzlecard);
			puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
		} else
		{
			if (indexpuzzlecard > puzzlecards.size())
				indexpuzzlecard = puzzlecards.size();
			puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
			puzzlecards.add(indexcurrent, puzzlecard);
		}
	}

	/**
	 * Returns true as soon as two cards of equal type are two apart in a column or row, or are
	 * diagonal neighbours in either diagonal. Each such layout can become an adjacent pair with
	 * one swap.
	 */
	boolean canMoveCard()
	{
		for (int i = 0; i < sizeX; i++)
		{
			for (int j = 0; j < sizeY - 2; j++)
			{
				if (puzzlecards.get(i + j * sizeX).getType() == puzzlecards.get(
						i + (j + 2) * sizeX).getType())
					return true;
			}

		}

		for (int i = 0; i < sizeY; i++)
		{
			for (int j = 0; j < sizeX - 2; j++)
			{
				if (puzzlecards.get(j + i * sizeX).getType() == puzzlecards.get(
						(j + 2) + i * sizeX).getType())
					return true;
			}

		}

		for (int i = 0; i < sizeX - 1; i++)
		{
			for (int j = 1; j < sizeY; j++)
			{
				if (puzzlecards.get(i + j * sizeX).getType() == puzzlecards.get(
						i + 1 + (j - 1) * sizeX).getType())
					return true;
			}
		}

		for (int i = 1; i < sizeX; i++)
		{
			for (int j = 0; j < sizeY - 1; j++)
			{
				if (puzzlecards.get(i - 1 + j * sizeX).getType() == puzzlecards.get(
						i + (j + 1) * sizeX).getType())
					return true;
			}
		}
		return false;
	}

	/**
	 * Hidden cards are found from the end of the list. Each one counts toward every condition of
	 * its type, costs 2 points, and is closed up by shifting its row or column along
	 * currentdirection; a new random card then enters at the opposite edge.
	 */
	void addCards()
	{
		while (hasToAddCards())
		{

			plugins.puzzle.PuzzleCard pzc = null, h_pzc = null;
			for (int i = puzzlecards.size() - 1; i >= 0; i--)
			{
				pzc = puzzlecards.get(i);
				int currentValueOfType = pzc.getType();
				final int lastValueOfType = pzc.getType();

				pzc.setSelected(false);

				if (!pzc.isVisible())
				{
					puzzlecards.remove(pzc);

					for(PuzzleLevelCondition condi: conditions)
					{
						if(pzc.getType()==condi.getCatchType())
						{
							condi.setCatchTypeAmount(condi
							.getCatchTypeAmount() + 1);
						}
					}
					punkte -= 2;
					int newPosX = pzc.getPosX();
					int newPosY = pzc.getPosY();

					// shift the remaining cards into the gap, the new card comes in at the opposite edge
					switch (currentdirection)
					{
						// After the removal, cards past the gap sit one index early. With sizeX 3
						// and the gap at (1,0), the card at (1,1) is read at index 3 and
						// reinserted at 1, so the gap moves down one row on each pass.
						case plugins.puzzle.PuzzleCard.DIRECTION_TOP:
							for (int h = newPosY; h < sizeY - 1; h++)
							{
								h_pzc = puzzlecards.get((h + 1) * sizeX
										+ newPosX - 1);
								puzzlecards.remove(h_pzc);
								puzzlecards.add(h * sizeX + newPosX, h_pzc);
								h_pzc.setPosY(h);
								System.out
										.println("move from "
												+ ((h + 1) * sizeX + newPosX - 1)
												+ " to " + (h * sizeX + newPosX));
							}

							newPosY = sizeY - 1;
							break;
						// For a horizontal shift, the list order is already right after the
						// removal, so only posX needs updating.
						case plugins.puzzle.PuzzleCard.DIRECTION_LEFT:
							for (int h = sizeX - 2; h >= newPosX; h--)
							{
								h_pzc = puzzlecards.get(newPosY * sizeX + h);
								h_pzc.setPosX(h);
							}

							newPosX = sizeX - 1;
							break;
						// Cards above the gap sit before it in the list and keep their indices, so
						// they are read at (h-1)*sizeX+x and reinserted one row lower.
						case plugins.puzzle.PuzzleCard.DIRECTION_BOTTOM:
							for (int h = 1; h <= newPosY; h++)
							{
								h_pzc = puzzlecards.get((h - 1) * sizeX
										+ newPosX);
								puzzlecards.remove(h_pzc);
								puzzlecards.add(h * sizeX + newPosX - 1, h_pzc);
								h_pzc.setPosY(h);
							}
							newPosY = 0;
							break;
						case plugins.puzzle.PuzzleCard.DIRECTION_RIGHT:
							for (int h = newPosX; h > 0; h--)
							{
								h_pzc = puzzlecards
										.get(newPosY * sizeX + (h - 1));
								h_pzc.setPosX(h);
							}
							newPosX = 0;
							break;
					}

					// For DIRECTION_NONE no cards shift, and the new card fills the gap itself.
					currentValueOfType = Math.abs(rnd.nextInt())
							% maxtypes;
					plugins.puzzle.PuzzleCard newelement = new plugins.puzzle.PuzzleCard(getNewId(),newPosX,
							newPosY, currentValueOfType);
					newelement.setBounds(posX, posY, cardwidth,cardheight);
					puzzlecards.add(newPosY * sizeX + newPosX,
							newelement);

					// The type is redrawn while a diagonal neighbour has the same type.
					while (checkForType(currentValueOfType, newPosX, newPosY))
					{
						currentValueOfType = Math.abs(rnd.nextInt())
								% maxtypes;
						newelement.setType(currentValueOfType);
					}

				}
			}
		}
	}

	boolean hasToAddCards()
	{
		for (plugins.puzzle.PuzzleCard pzc : puzzlecards)
			if (!pzc.isVisible())
				return true;
		return false;
	}

	/**
	 * Cards flagged by getRemovableCards are switched with setRemoved, and step 1 then refills
	 * every card that is no longer visible.
	 */
	void removeCards()
	{
		plugins.puzzle.PuzzleCard pzc = null;
		for (int i = puzzlecards.size() - 1; i >= 0; i--)
		{
			pzc = puzzlecards.get(i);
			if (pzc.isRemovable())
				pzc.setRemoved();
		}
	}

	/**
	 * The test i != newPosX && j != newPosY limits the check to the four diagonal corners inside
	 * the board; direct neighbours are not checked.
	 */
	boolean checkForType(int currentValueOfType, int newPosX, int newPosY)
	{
		for (int i = newPosX - 1; i <= newPosX + 1; i++)
		{
			for (int j = newPosY - 1; j <= newPosY + 1; j++)
			{
				if (i != newPosX && newPosY != j && i < sizeX && j < sizeY
						&& i >= 0 && j >= 0
						&& currentValueOfType == puzzlecards.get(j
								* sizeX + i).getType())
					return true;
			}
		}
		return false;
	}

	/**
	 * Compares each cell with its left and upper neighbour and flags both cards of every equal
	 * pair. A card in several pairs, or in a run of three, is flagged as well.
	 */
	boolean getRemovableCards()
	{
		
		plugins.puzzle.PuzzleCard pzc = null;

		boolean marked = false;
		System.out.println(sizeX + " sx,sy " + sizeY);
		// marks every pair of equal neighbours (left and above)
		for (int j = 0; j < sizeY; j++)
		{
			for (int i = 0; i < sizeX; i++)
			{
				pzc = puzzlecards.get(j * sizeX + i);

				if (i > 0
						&& (puzzlecards.get(j * sizeX + i - 1).getType() == pzc
								.getType()))
				{
					pzc.setRemovable();
					puzzlecards.get(j * sizeX + i - 1).setRemovable();
					marked = true;
				}

				if (j > 0
						&& (puzzlecards.get((j - 1) * sizeX + i).getType() == pzc
								.getType()))
				{
					pzc.setRemovable();
					puzzlecards.get(((j - 1) * sizeX + i)).setRemovable();
					marked = true;
				}

			}

		}

		return marked;
	}

	/**
	 * The clicked card is always selected. If there is no current card, or the current card's
	 * getDirection to it returns 0, it becomes the current card and false is returned.
	 */
	boolean hasNeighbor(plugins.puzzle.PuzzleCard puzzlecard)
	{
		puzzlecard.setSelected(true);
		if (currentSelectedPuzzleCard == null
				|| currentSelectedPuzzleCard.getDirection(puzzlecard) == 0)
		{
			currentSelectedPuzzleCard = puzzlecard;
			return false;
		} else
		{
			currentSelectedPuzzleCard.setSelected(true);
			return true;
		}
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
	 * Storing slider here is what lets generatePuzzle read the starting points.
	 */
	@Override
	public Object load(Slider slider, String path, String filename)
	{
		this.slider= slider;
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

	@Override
	public void setBounds(int posX, int posY, int width, int height)
	{

	}

	@Override
	public boolean isOver(int x, int y)
	{
		return true;
	}

	@Override
	public Rectangle getBounds()
	{
		// The whole 800 by 480 area is claimed, matching isOver, which returns true everywhere.
		return new Rectangle(0, 0, 800, 480);
	}

	@Override
	public void setTarget(SlideTarget slidetarget)
	{
		slidetargets.add(slidetarget);
	}

	/**
	 * With no registered targets, a new empty SlideTarget is returned instead of indexing an empty
	 * list.
	 */
	@Override
	public evletec.basic.SlideTarget getTarget()
	{
		
		if(slidetargets.size()==0)return new SlideTarget();
		if(winLoose)
		return slidetargets.get(0);
		else
		{
			return slidetargets.get(1);
		}
	}

	@Override
	public ArrayList<SlideTarget> getTargets()
	{
		
		return slidetargets;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name != null ? name : uid;
	}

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

	public String toString()
	{
		return uid;
	}
	
	private int counter = 0;
	/**
	 * Ids start just above the initial board's range. On the 9 by 8 board they are 73, 74 and so
	 * on, and counter is never reset.
	 */
	public int getNewId()
	{
		counter++;
		return (sizeX*sizeY) + counter;
	}
}
