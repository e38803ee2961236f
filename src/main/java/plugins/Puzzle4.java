/*
 * Runs a game where two neighbouring cards are swapped to make matches, on a grid of PuzzleCards
 * kept row-major in puzzlecards (index row*sizeX+column), shown inside a slide show and driven by
 * GameThread ticks. The first click builds the board through generatePuzzle. Later clicks go to
 * proofPuzzle, which swaps adjacent cards and sets mousedisabled; while that flag is set,
 * timeElapsed removes matched pairs, refills the gaps with addCards and checks for cascades before
 * it releases input. Swapping a key with the player or the door collects that key, and once both
 * keys are held, swapping player and door ends the game. stop scores the level conditions and
 * writes the point gain to the win target (index 0) or the loss target (index 1), and the next
 * click leaves through kill.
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

import plugins.puzzle.Door;
import plugins.puzzle.Key;
import plugins.puzzle.Player;
import plugins.puzzle.Puzzle;
import plugins.puzzle.PuzzleCard;
import plugins.puzzle.PuzzleLevelCondition;
import plugins.puzzle.PuzzleTicker;

public class Puzzle4 extends Puzzle implements SlidePlugin,GameThreadListener {
	/**
	 * Grid width; sizeY is the height. generatePuzzle replaces both defaults, and every index
	 * computation assumes puzzlecards holds exactly sizeX*sizeY cards in row-major order.
	 */
	private int sizeX = 10;
	private int posX;
	private int posY;
	private int cardwidth;
	private int cardheight;
	/**
	 * punkte is the running score; oldpunkte is the slider's score when the board was built, so
	 * punkte-oldpunkte is the gain written to the slide targets.
	 */
	private int punkte;
	private int oldpunkte;
	private int sizeY = 6;
	/**
	 * Number of ordinary card types, used as the modulus whenever a random type is drawn.
	 */
	private int maxtypes = 9;
	private ArrayList<PuzzleCard> puzzlecards = new ArrayList<PuzzleCard>();
	private Random rnd = new Random();
	/**
	 * Placeholders until generatePuzzle puts the real player and door into the grid.
	 */
	private Player player = new Player(-100, 4, 0, -100);
	private Door door = new Door(-100, sizeX - 1, sizeY - 1, -100);
	/**
	 * First card of a pending swap. hasNeighbor sets it on a first click, and it is kept through a
	 * swap without a match so that step 5 of timeElapsed can swap back.
	 */
	private PuzzleCard currentSelectedPuzzleCard = null;
	private boolean gamestop = false;
	/**
	 * Index 0 is taken on a win and index 1 on a loss; stopWin, stopLoose and kill need both
	 * entries present.
	 */
	public ArrayList<SlideTarget> slidetargets = new ArrayList<SlideTarget>();
	private String name; 
	/**
	 * Four per board, each asking for a number of cards of one type to be removed.
	 */
	private ArrayList<PuzzleLevelCondition> conditions = new ArrayList<PuzzleLevelCondition>();
	/**
	 * True for a win; stop decides it, and kill, getTarget and paint read it.
	 */
	private boolean winLoose = true;
	private Slider slider;
	private ArrayList<PuzzleCard> puzzlefigures;
	String uid = "Puzzle4";
	/**
	 * State of the timeElapsed machine; ani counts ticks 0..2, and a step runs only when ani is 0.
	 */
	private int step = 0;
	private int ani = 0;
	private PuzzleTicker ticker;
	private Key key;
	private boolean hasKey = false;
	private Key key2;
	private boolean hasKey2 = false;
	/**
	 * False until the first click builds the board; until then paint shows only the intro dialog,
	 * and ticker is still null.
	 */
	private boolean gamestart = false; 

	// Animation state machine: runs one step every third tick while input is blocked
	public void timeElapsed(long t) {
		// Ticks do nothing while input is enabled or after the end, so the machine runs only after
		// proofPuzzle has set mousedisabled.
		if (mousedisabled == true && gamestop == false) {
			// Checked on every active tick: once no single swap can form a pair, step 7 ends the
			// game at the next step slot.
			if(!canMoveCard())step=7;
			if (ani == 0) {
				// After a matching swap the order is 0 remove, 1 refill, 2 pause, 3 look for
				// cascades. A swap without a match starts at 4 and is undone at 5. The step++
				// below turns each -1 into 0.
				switch (step) {
				case 0:
					removeCards();
					break;
				case 1:
					addCards();
					if (hasToAddCards()) {
						step = 0;
					}
					break;
				case 2:
					break;
				case 3:
					// Pairs formed by the refill keep input locked and, through -1 then ++, rerun
					// the sequence from step 0; with no pair, the marks are cleared and input is
					// released.
					mousedisabled = getRemovableCards();
					if (!mousedisabled) {
						for (int i = 0; i < puzzlecards.size(); i++) {
							puzzlecards.get(i).unmark();
						}
					}
					step = -1;
					break;
				case 4:

					break;
				case 5:
					// no match after the swap: swap the two selected cards back
					PuzzleCard puzzlecard = null;
					for (int i = 0; i < puzzlecards.size(); i++) {
						// Ids are unique, so this finds the single other selected card, which is
						// the second card of the failed swap.
						if (puzzlecards.get(i).getId() != currentSelectedPuzzleCard.getId() && puzzlecards.get(i).isSelected()) {
							puzzlecard = puzzlecards.get(i);
						}
					}
					changeCards(currentSelectedPuzzleCard, puzzlecard);
					currentSelectedPuzzleCard = null;
					mousedisabled = false;
					step = -1;
					break;
				case 6:
					gamestop=true;
					mousedisabled=true;
					break;
				case 7:
					gamestop=true;
					mousedisabled=true;
					// Halves the score, rounding away from zero: 7 becomes 3+1 = 4, and -7 becomes
					// -3-1 = -4.
					punkte=punkte/2 +punkte%2;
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
	 * Decides the outcome from the level conditions and adds their bonuses. Every condition must
	 * be released for a win, and a list with no conditions counts as a win. Each released
	 * condition adds its target squared, plus 125 when exactly the target was collected; a target
	 * of 14 adds 196, or 321 on an exact hit.
	 */
	public void stop() {
		ticker.stop();
		gamestop = true;
		mousedisabled = true;

		winLoose = true;
		for (PuzzleLevelCondition plc : conditions) {
			if (plc.conditionReleased() == false) {
				winLoose = false;
			}
			else{
				punkte = punkte + plc.getCatchTypeMax() * plc.getCatchTypeMax();
				if (plc.getCatchTypeMax() == plc.getCatchTypeAmount()) {
					punkte = punkte + 125;
				}
			}
		}
		if (winLoose)
			stopWin();
		else
			stopLoose();
	}

	/**
	 * A loss halves a positive score with integer division (9 becomes 4). The gain
	 * punkte-oldpunkte is then stored as element 1 of both targets' values, with elements 0 and 2
	 * copied from the loss target, so that array needs at least three entries.
	 */
	public void stopLoose() {
		if (punkte > 0) punkte = punkte / 2;
		Object[] obs = slidetargets.get(1).getValues();
		Object[] newobs = {obs[0],punkte-oldpunkte,obs[2]}; 
		slidetargets.get(0).setValues(newobs);
		slidetargets.get(1).setValues(newobs);

	}

	/**
	 * A win adds three points per cell, and four more per cell when the ticker's time condition
	 * holds; on the 11 by 8 board started by mouseReleased that is 264 plus 352. The gain is
	 * written to both targets as in stopLoose, but copying from target 0's values.
	 */
	public void stopWin() {
		punkte += (sizeX * sizeY * 3);
		if (ticker.timeConditionReleased()) {
			punkte += (sizeX * sizeY * 4);
		}
		Object[] obs = slidetargets.get(0).getValues();
		Object[] newobs = {obs[0],punkte-oldpunkte,obs[2]}; 
		slidetargets.get(0).setValues(newobs);
		slidetargets.get(1).setValues(newobs);
	}

	/**
	 * Unregisters from GameThread so no further ticks arrive, then leaves through the win or loss
	 * target using the slider kept by load.
	 */
	public void kill() {
		GameThread.removeGameThreadListener(this);
		if (winLoose) 
			slidetargets.get(0).callMethod(slider);
		else 
			slidetargets.get(1).callMethod(slider);
	}

	/**
	 * Builds a fresh board and starts the game. Cards are drawn row by row, and a type is
	 * re-rolled while it equals the card above or to the left, so no two ordinary neighbours match
	 * at the start. Four cells are then overwritten with special cards.
	 */
	public void generatePuzzle(int posX, int posY, int sizeX, int sizeY, int w, int h, int insetW, int insetH, int typeamount, Properties p) {
		cardwidth = w;
		cardheight = h;
		this.posY = posY;
		this.posX = posX;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		int lastValueOfType = -1;
		int currentValueOfType = -1;
		maxtypes = typeamount;
		puzzlecards = new ArrayList<PuzzleCard>();
		conditions = new ArrayList<PuzzleLevelCondition>();
		PuzzleCard pzc = null; 
		for (int j = 0; j < sizeY; j++)
			for (int i = 0; i < sizeX; i++) {
				// The next type is offset from the previous card's type, modulo maxtypes.
				currentValueOfType = (lastValueOfType+Math.abs((rnd.nextInt()*(maxtypes-1)))) % maxtypes;
				pzc = new PuzzleCard(puzzlecards.size(), i, j, lastValueOfType);
				while ((j > 0 && currentValueOfType == puzzlecards.get((j - 1) *  sizeX + i).getType()) || 
						(i > 0 && currentValueOfType == puzzlecards.get( j * sizeX + i - 1).getType())) {
					currentValueOfType = (lastValueOfType+Math.abs((rnd.nextInt()*(maxtypes-1)))) % maxtypes;
				}
				// Card ids equal their row-major index, which stays below the range used by
				// getNewId.
				pzc = new PuzzleCard((j * sizeX + i), i, j, currentValueOfType);
				puzzlecards.add(pzc);
				lastValueOfType = currentValueOfType;
			}
		// type starts at -1 to force a draw, and conditionExits keeps the four types distinct, so
		// maxtypes must be at least 4 or this loop never ends. Targets are 9+5*(i+1): 14, 19, 24
		// and 29.
		int type=-1; 
		for(int i=0;i<4;i++){
			while((type<0) || (conditionExits(type)==true)  ){
				type = Math.abs(rnd.nextInt() % maxtypes);
			}
			conditions.add(new PuzzleLevelCondition(""+type,type,9+5*(i+1)));
		}
		// Each special card replaces the ordinary card at its cell's index: door bottom-left,
		// player top-right, key at column 1 row 1, and key2 bottom-right. proofPuzzle tests for
		// the key types -99 and -98.
		door = new Door(-1, 0, sizeY - 1, -1);
		door.setImage_ref("xmas_door.png");
		puzzlecards.remove(sizeX * (sizeY - 1));
		puzzlecards.add(sizeX * (sizeY - 1), door);
		player = new Player(-100, sizeX - 1, 0, -100);
		puzzlecards.remove(sizeX -1);
		puzzlecards.add(sizeX -1, player);
		key = new Key(-99, 1, 1, -99);
		key.setImage_ref("xmas_elf.png");
		puzzlecards.remove(sizeX + 1);
		puzzlecards.add(sizeX + 1, key);
		hasKey = false;
		key2 = new Key(-98, sizeX - 1, sizeY - 1, -98);
		key2.setImage_ref("xmas_key.png");
		puzzlecards.remove(sizeX * sizeY - 1);
		puzzlecards.add(sizeX * sizeY - 1, key2);
		hasKey2 = false;

		// Every card gets the board origin and card size, as do the cards created later in
		// proofPuzzle and addCards.
		for(int i=0;i<puzzlecards.size();i++){
			puzzlecards.get(i).setBounds(posX, posY, w, h);
		}
		
		// Needs slider, which load sets; oldpunkte keeps the starting score so that only the gain
		// is reported.
		oldpunkte = slider.getPoints(); 
		punkte = slider.getPoints(); 
		
		GameThread.addGameThreadListener(this,getFrequenceTime());
		
		// The ticker is built with four per cell (352 on the 11 by 8 board); paint reads it from
		// now on.
		ticker = new PuzzleTicker(sizeY * sizeX * 4);
		gamestart=true;
	}

	/**
	 * True if some existing condition already catches this type.
	 */
	public boolean conditionExits(int type){
		for (PuzzleLevelCondition plc : conditions) {
			if(type==plc.getCatchType()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Before the first click only the intro dialog is drawn. Afterwards paint draws the board, any
	 * uncollected keys with their hint text, player and door, the last swap direction, score,
	 * time, condition progress and, once stopped, the win or loss dialog with xxx replaced by the
	 * score.
	 */
	public void paint(Graphics2D g) {	
		g.setColor(new Color(0x99083061, true));
		if(gamestart==false){
			paintFormatString(g, formatString(g,DialogUtil.getDialog("JFWrOQdHMv4RgckpcHIHhGEuC")));
			return; 
		}
		if (puzzlecards != null) {
			PuzzleCard pzc = null;
			for (int i = 0; i < puzzlecards.size(); i++) {
				pzc = puzzlecards.get(i);
				// Removed cards are not painted plainly; they get the animated paint with the
				// current tick phase and swap direction.
				if (pzc.isVisible()) {
					pzc.paint(g);
				} else {
					pzc.paint(g, ani, currentdirection);
				}
			}

			// While a key is not collected it is drawn again on top, with its hint text.
			if(hasKey==false) {
				key.paint(g);
				g.drawString("Kein Wasser", 550, 50);
			}
			if(hasKey2==false) {
				key2.paint(g);
				g.drawString("Kein Schneehase", 550, 80);
			}
			
			// The card painted second ends up on top. When the player is at or below the door's
			// row and left of it, the player is drawn over the door; otherwise the door is drawn
			// over the player.
			if (player.getPosY() >= door.getPosY() && player.getPosX() < door.getPosX()) {
				door.paint(g);
				player.paint(g);
			} else {
				player.paint(g);
				door.paint(g);
			}
		}
		switch (currentdirection) {
		case PuzzleCard.DIRECTION_TOP:
			g.drawImage(MediaManager.getImage("direction_top.png"), 700, 360, null);
			break;
		case PuzzleCard.DIRECTION_LEFT:
			g.drawImage(MediaManager.getImage("direction_left.png"), 700, 360, null);
			break;
		case PuzzleCard.DIRECTION_BOTTOM:
			g.drawImage(MediaManager.getImage("direction_bottom.png"), 700, 360, null);
			break;
		case PuzzleCard.DIRECTION_RIGHT:
			g.drawImage(MediaManager.getImage("direction_right.png"), 700, 360, null);
			break;
		case 0:
			break;
		}
		g.setColor(new Color(0xddf1f4f8, true));
		g.drawString("PUNKTE : ", 700, 30);
		if (slider != null) {
			g.drawString("" + punkte, 700, 47);
		} else {
			g.drawString("" + punkte, 700, 47);
		}
		g.drawString("ZEIT : ", 700, 75);
		g.drawString(ticker.getTime()+" / "+ticker.getMaxTime(), 700, 93);
		PuzzleLevelCondition plc = null;
		// One row per condition, 55 pixels apart, showing the type's image and the amount
		// collected against the target.
		for (int i = 0; i < conditions.size(); i++) {
			plc = conditions.get(i);
			g.drawImage(MediaManager.getImage("xmas_type_"+plc.getCatchType()+".png"), 675, 140+i*55, null);
			g.drawString(plc.getCatchTypeAmount()+" / "+plc.getCatchTypeMax() , 730, 162+i*55);
		}

		if (gamestop) {
			String s = null;
			if (winLoose) {
				s = DialogUtil.getDialog("KLJxfe2i3b7LnVPWDbp8yOkQ7");
				s = s.replace("xxx", ""+punkte);
				paintFormatString(g, formatString(g,s));
				
			} else {
				s = DialogUtil.getDialog("Lhc7HM1xl6u86jZiwlogElLkX");
				s = s.replace("xxx", ""+punkte); 
				paintFormatString(g, formatString(g,s));

			}
		}
	}
	
	/**
	 * Draws an arrow from the centre of a 47 by 47 cell at (550, 170) to the centre of the
	 * neighbouring cell in currentdirection, with two 10-pixel barbs at the tip; nothing is drawn
	 * for direction 0.
	 */
	public void drawDirection(Graphics g){
		g.setColor(Color.black);
		int insetX = 550;
		int insetY = 170;
		int height = 47;
		int width = 47;
		switch (currentdirection) {
		case PuzzleCard.DIRECTION_TOP:
			g.drawLine(insetX+width/2, insetY+height/2, insetX+width/2, insetY+(-1)*height+height/2);
			g.drawLine(insetX+width/2, insetY+(-1)*height+height/2, insetX+width/2-10, insetY+(-1)*height+height/2+10);
			g.drawLine(insetX+width/2, insetY+(-1)*height+height/2, insetX+width/2+10, insetY+(-1)*height+height/2+10);
			break;
		case PuzzleCard.DIRECTION_LEFT:
			g.drawLine(insetX+width/2, insetY+height/2, insetX+(-1)*width+width/2, insetY+height/2);
			g.drawLine(insetX+(-1)*width+width/2, insetY+height/2, insetX+(-1)*width+width/2+10, insetY+height/2+10);
			g.drawLine(insetX+(-1)*width+width/2, insetY+height/2, insetX+(-1)*width+width/2+10, insetY+height/2-10);
			break;
		case PuzzleCard.DIRECTION_BOTTOM:
			g.drawLine(insetX+width/2, insetY+height/2, insetX+width/2, insetY+1*height+height/2);
			g.drawLine(insetX+width/2, insetY+1*height+height/2, insetX+width/2-10, insetY+1*height+height/2-10);
			g.drawLine(insetX+width/2, insetY+1*height+height/2, insetX+width/2+10, insetY+1*height+height/2-10);
			break;
		case PuzzleCard.DIRECTION_RIGHT:
			g.drawLine(insetX+width/2, insetY+height/2, insetX+1*width+width/2, insetY+height/2);
			g.drawLine(insetX+1*width+width/2, insetY+height/2, insetX+1*width+width/2-10, insetY+height/2+10);
			g.drawLine(insetX+1*width+width/2, insetY+height/2,insetX+1*width+width/2-10, insetY+height/2-10);
			break;
		case 0:
			break;
		}
	}
	
	
	public void mousePressed(int x, int y, boolean isMetaDown) {
		if (mousedisabled)
			return;

	}

	/**
	 * The first click builds an 11 by 8 board of 51-pixel cards with 12 types at (50, 55). During
	 * play each accepted click costs 12 points and sends the hit card to proofPuzzle. After the
	 * end, a click leaves through kill.
	 */
	public void mouseReleased(int x, int y, boolean isMetaDown) {
		if (gamestart == false) {
			generatePuzzle(50,55,11, 8, 51,51,5,5, 12, null);			
			return;
		}
		if (mousedisabled == false && gamestop == false) {
			punkte-=(12);
			// The search starts at -1 with card 0 already fetched, so a hit on card 0 leaves i at
			// -1; if nothing is hit, i ends at the list size and the click only costs points.
			int i = -1;
			PuzzleCard pzc = puzzlecards.get(0);
			while(i<puzzlecards.size()&&pzc.isHit(x,y)==false){
				i++;
				if(i<puzzlecards.size()) pzc = puzzlecards.get(i);
			}
			if(i<puzzlecards.size()){
				// Input is locked before proofPuzzle, which releases it again on a first, unpaired
				// click.
				mousedisabled=true;
				proofPuzzle(pzc);
			}
			System.out.println("puzzlefield.mouseReleased x,y -> "+x+","+y);		
			System.out.println("currentdirection is -> "+currentdirection);
		} else if (gamestop == true) {
			kill();
		}
	}

	/**
	 * Input lock, and also the switch that lets timeElapsed run.
	 */
	private boolean mousedisabled=false;
	/**
	 * Direction of the last swap; paint uses it for the removal animation and the arrow icon, and
	 * addCards uses it to choose which way to shift.
	 */
	private int currentdirection=PuzzleCard.DIRECTION_NONE;

	/**
	 * Handles a clicked card. A first click only records the selection. A click on a neighbour of
	 * the selection then collects a key, ends the game at the door, or performs an ordinary swap.
	 * After an ordinary swap without pairs, step 4 leads to the swap back in step 5, which is why
	 * the selection is kept.
	 */
	void proofPuzzle(PuzzleCard puzzlecard) {
		for (int i = 0; i < puzzlecards.size(); i++) {
			puzzlecards.get(i).setSelected(false);
		}
		currentdirection=PuzzleCard.DIRECTION_NONE;
		if (hasNeighbor(puzzlecard)) {
			// The second key (type -98) meets the door, in either click order: swap them, set
			// hasKey2 and add 100 points.
			if(hasKey2==false
					&& 	(currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_DOOR&& puzzlecard.getObjectType()==PuzzleCard.OBJ_KEY && puzzlecard.getType()==-98)||
					(currentSelectedPuzzleCard.getType()==-98 && currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_KEY&& puzzlecard.getObjectType()==PuzzleCard.OBJ_DOOR)) {
				changeCards(currentSelectedPuzzleCard, puzzlecard);
				hasKey2 = true;
				punkte += 100;
				// After the swap the key sits in the other card's old cell. It is replaced there
				// by a new ordinary card with a fresh id and random type, inserted at its
				// row-major index.
				if (currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_KEY) {
					puzzlecards.remove(currentSelectedPuzzleCard);
					currentSelectedPuzzleCard = new PuzzleCard(getNewId(), currentSelectedPuzzleCard.getPosX(), currentSelectedPuzzleCard.getPosY(), Math.abs(rnd.nextInt() % maxtypes));
					
					currentSelectedPuzzleCard.setBounds(posX, posY, cardwidth, cardheight);
					puzzlecards.add(sizeX * currentSelectedPuzzleCard.getPosY() + currentSelectedPuzzleCard.getPosX(), currentSelectedPuzzleCard);
				} else if(puzzlecard.getObjectType()==PuzzleCard.OBJ_KEY) {
					puzzlecards.remove(puzzlecard);
					puzzlecard=new PuzzleCard(getNewId(), puzzlecard.getPosX(), puzzlecard.getPosY(), Math.abs(rnd.nextInt() % maxtypes));
					puzzlecard.setBounds(posX, posY, cardwidth, cardheight);
					puzzlecards.add(sizeX * puzzlecard.getPosY() + puzzlecard.getPosX(), puzzlecard);
				}
				// The lock stays on, so the tick machine runs its sequence and releases input once
				// no pair is found.
				mousedisabled=true;
				currentSelectedPuzzleCard=null;
				return;
			} else if(hasKey==false
					&& 	(currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_PLAYER&& puzzlecard.getObjectType()==PuzzleCard.OBJ_KEY && puzzlecard.getType()==-99)||
					(currentSelectedPuzzleCard.getType()==-99 && currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_KEY&& puzzlecard.getObjectType()==PuzzleCard.OBJ_PLAYER)) {
				changeCards(currentSelectedPuzzleCard, puzzlecard);
				hasKey = true;
				punkte += 200;
				if (currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_KEY) {
					puzzlecards.remove(currentSelectedPuzzleCard);
					currentSelectedPuzzleCard = new PuzzleCard(getNewId(), currentSelectedPuzzleCard.getPosX(), currentSelectedPuzzleCard.getPosY(), Math.abs(rnd.nextInt() % maxtypes));
					currentSelectedPuzzleCard.setBounds(posX, posY, cardwidth, cardheight);
					puzzlecards.add(sizeX * currentSelectedPuzzleCard.getPosY() + currentSelectedPuzzleCard.getPosX(), currentSelectedPuzzleCard);
				} else if(puzzlecard.getObjectType()==PuzzleCard.OBJ_KEY) {
					puzzlecards.remove(puzzlecard);
					puzzlecard=new PuzzleCard(getNewId(), puzzlecard.getPosX(), puzzlecard.getPosY(), Math.abs(rnd.nextInt() % maxtypes));
					puzzlecard.setBounds(posX, posY, cardwidth, cardheight);
					puzzlecards.add(sizeX * puzzlecard.getPosY() + puzzlecard.getPosX(), puzzlecard);
				}
				mousedisabled=true;
				currentSelectedPuzzleCard=null;
				return;
			} else if(hasKey==true && hasKey2==true
					&&	((currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_PLAYER&& puzzlecard.getObjectType()==PuzzleCard.OBJ_DOOR)||
					(currentSelectedPuzzleCard.getObjectType()==PuzzleCard.OBJ_DOOR&& puzzlecard.getObjectType()==PuzzleCard.OBJ_PLAYER))) {
				changeCards(currentSelectedPuzzleCard, puzzlecard);
				gamestop=true;
				mousedisabled=true;
				stop();
				return;
			} 
			
			changeCards(currentSelectedPuzzleCard, puzzlecard);
				
			// getRemovableCards scans the whole board, so any pair counts, not only one involving
			// the swapped cards.
			mousedisabled = getRemovableCards();
			step = 0;
			if (mousedisabled == false) {
				mousedisabled = true;
				step = 4;
				return;
			}
			currentSelectedPuzzleCard = null;
		} else {
			// hasNeighbor made the clicked card the new selection, so input is released for the
			// second click.
			mousedisabled = false;
		}
	}

	/**
	 * Swaps two cards in both coordinates and list position, and sets currentdirection from the
	 * first card. Both cards are removed and reinserted lower index first so the indices stay
	 * valid: swapping indices 1 and 3 in [A,B,C,D] gives [A,C], then [A,D,C], then [A,D,C,B].
	 */
	void changeCards(PuzzleCard currentSelectedPuzzleCard, PuzzleCard puzzlecard) {
		System.out.println(currentSelectedPuzzleCard + " , " + puzzlecard);
		int oldPosX = currentSelectedPuzzleCard.getPosX();
		int oldPosY = currentSelectedPuzzleCard.getPosY();
		int indexcurrent = puzzlecards.indexOf(currentSelectedPuzzleCard);
		int indexpuzzlecard = puzzlecards.indexOf(puzzlecard);
		currentdirection=currentSelectedPuzzleCard.getDirection();
		puzzlecards.remove(currentSelectedPuzzleCard);
		puzzlecards.remove(puzzlecard);
		currentSelectedPuzzleCard.setPosX(puzzlecard.getPosX());
		currentSelectedPuzzleCard.setPosY(puzzlecard.getPosY());
		
		
		puzzlecard.setPosX(oldPosX);
		puzzlecard.setPosY(oldPosY);
		if (indexcurrent < indexpuzzlecard) {
			if (indexcurrent > puzzlecards.size()) {
				indexcurrent = puzzlecards.size();
			}
			puzzlecards.add(indexcurrent, puzzlecard);
			puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
		} else {
			if (indexpuzzlecard > puzzlecards.size()) {
				indexpuzzlecard = puzzlecards.size();
			}
			puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
			puzzlecards.add(indexcurrent, puzzlecard);
		}

	}
	/**
	 * True if some single neighbour swap could form a pair. That means two equal types two cells
	 * apart in a row or column, or diagonally adjacent in either direction. Pairs that are already
	 * adjacent are not tested.
	 */
	boolean canMoveCard(){
		for (int i = 0; i < sizeX; i++) {
			for (int j = 0; j < sizeY - 2; j++) {
				if (puzzlecards.get(i + j * sizeX).getType() == puzzlecards.get(i + (j + 2) * sizeX).getType()) {
					return true;
				}
			}
		}
		for (int i = 0; i < sizeY; i++) {
			for (int j = 0; j < sizeX - 2; j++) {
				if (puzzlecards.get(j + i *sizeX).getType() == puzzlecards.get((j + 2) + i * sizeX).getType()) {
					return true;
				}
			}
		}
		for (int i = 0; i < sizeX - 1; i++) {
			for (int j = 1; j < sizeY; j++) {
				if (puzzlecards.get((i + j * sizeX)).getType() == puzzlecards.get((i + 1 + (j - 1) * sizeX)).getType()) {
					return true;
				}
			}
		}
		for (int i = 1; i < sizeX; i++) {
			for (int j = 0; j < sizeY - 1; j++) {
				if (puzzlecards.get((i - 1 + j * sizeX)).getType() == puzzlecards.get((i + (j + 1) * sizeX)).getType()) {
					return true;
				}
			}
		}
		return false;
	}
	// Replaces removed cards: shifts the row or column in the current direction and fills the gap with a new card
	void addCards() {
		while (hasToAddCards()) {
			PuzzleCard pzc = null;
			PuzzleCard h_pzc = null;
			int newPosX=0;
			int newPosY=0;
			// The list is changed while walking it backwards; the outer while repeats the walk
			// until no invisible card remains.
			for (int i = puzzlecards.size()-1; i >= 0; i--) {
				pzc = puzzlecards.get(i);
				int currentValueOfType = pzc.getType();
				pzc.setSelected(false);
				if (pzc.isVisible() == false) {
					puzzlecards.remove(pzc);
					// Each removed card counts towards the condition for its type and costs 2
					// points.
					for(PuzzleLevelCondition condi : conditions){
						if (pzc.getType() == condi.getCatchType()) {
							condi.setCatchTypeAmount(condi.getCatchTypeAmount() + 1);
						}
					}
					punkte = punkte -2;
					newPosX = pzc.getPosX();
					newPosY = pzc.getPosY();
					PuzzleCard newelement = null;
					switch (currentdirection) {
					// Cards below move up one row. The removal shifted later indices down by one,
					// hence the -1 when reading, and each card is reinserted one row higher, so
					// the gap ends in the bottom row, where the new card goes.
					case PuzzleCard.DIRECTION_TOP:
						for(int h=newPosY;h<sizeY-1;h++){
							h_pzc = puzzlecards.get(((h+1) *  sizeX + newPosX-1));
							puzzlecards.remove(h_pzc);
							puzzlecards.add( (h * sizeX)+newPosX, h_pzc);
							h_pzc.setPosY(h);
							System.out.println("move from "+((h+1) *  sizeX + newPosX -1) +" to "+((h * sizeX) + newPosX));
						}
						newPosY = sizeY -1;
						break;
					// Cards to the right move left. The removal already shifted them in the list,
					// so only posX changes, and the new card goes at the row's end.
					case PuzzleCard.DIRECTION_LEFT:
						for(int h=sizeX-2;h>=newPosX;h--){
							h_pzc = puzzlecards.get(newPosY * sizeX + h);
							h_pzc.setPosX(h);
						}
						newPosX = sizeX - 1;
						break;
					// Cards above move down one row, and the new card enters at row 0.
					case PuzzleCard.DIRECTION_BOTTOM:
						for(int h=1;h<=newPosY;h++){
							h_pzc = puzzlecards.get((h-1) * sizeX + newPosX);
							puzzlecards.remove(h_pzc);
							puzzlecards.add( (h * sizeX)+newPosX-1, h_pzc);
							h_pzc.setPosY(h);
						}
						newPosY = 0;
						break;
					// Cards to the left move right by relabelling posX, and the new card enters at
					// column 0.
					case PuzzleCard.DIRECTION_RIGHT:
						for(int h=newPosX;h>0;h--){
							h_pzc = puzzlecards.get(newPosY * sizeX + (h-1));
							h_pzc.setPosX(h);
						}
						newPosX = 0;
						break;
					// Without a direction, the new card takes the removed card's own cell.
					default:
						break;
					}
					currentValueOfType = Math.abs(rnd.nextInt()) % maxtypes;
					newelement = new PuzzleCard(getNewId(), newPosX, newPosY, currentValueOfType);
					newelement.setBounds(posX, posY, cardwidth, cardheight);
					puzzlecards.add((newPosY * sizeX) + newPosX, newelement);
					
					// Re-rolls the new card's type while checkForType finds the same type beside
					// it.
					while(checkForType(currentValueOfType, newPosX, newPosY)==true){
						currentValueOfType = Math.abs(rnd.nextInt()) % maxtypes;
						newelement.setType(currentValueOfType);
					}					
				}
			}
		}
	}

	/**
	 * True while any card is invisible, meaning it still has to be replaced.
	 */
	boolean hasToAddCards() {
		for (PuzzleCard pzc : puzzlecards) {
			if (pzc.isVisible() == false) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls setRemoved on every card that getRemovableCards marked.
	 */
	void removeCards() {
		PuzzleCard pzc = null;
		for (int i = puzzlecards.size()-1; i >=0; i--) {
			pzc = puzzlecards.get(i);
			if (pzc.isRemovable() == true) {
				pzc.setRemoved();
			}
		}
	}

	/**
	 * Tests only the up to four diagonal neighbours of the cell (cells whose row and column both
	 * differ), skipping cells off the board.
	 */
	boolean checkForType(int currentValueOfType, int newPosX, int newPosY) {
		for(int i=newPosX-1;i<=newPosX+1;i++){
			for(int j=newPosY-1;j<=newPosY+1;j++){
				if( (i!=newPosX && newPosY!=j)
						&& (i<sizeX && j<sizeY)
						&& (i>=0 && j>=0) 
						&&(currentValueOfType==puzzlecards.get( j* sizeX + i).getType())
				){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks both cards of every pair of equal types side by side in a row or column, so a run of
	 * three marks all three, and returns whether anything was marked. Marks are cleared in step 3
	 * of timeElapsed, not here.
	 */
	boolean getRemovableCards() {
		PuzzleCard pzc = null;
		boolean marked = false;
		System.out.println(sizeX+" sx,sy "+sizeY);
		for (int j = 0; j < sizeY; j++) {
			for (int i = 0; i < sizeX; i++) {
				pzc = puzzlecards.get((j * sizeX) + i);
				if (i > 0) {
					if(puzzlecards.get(j *  sizeX + i - 1).getType()==pzc.getType()){
						pzc.setRemovable();
						puzzlecards.get(j * sizeX + i - 1).setRemovable();
						marked = true;
					}
				}
				if (j > 0) {
					if(puzzlecards.get((j - 1) *  sizeX + i).getType()==pzc.getType()){
						pzc.setRemovable();
						puzzlecards.get((j - 1) * sizeX + i).setRemovable();
						marked = true;
					}
				} 
			}
		}
		return marked;
	}

	/**
	 * Marks the clicked card selected. If a selection is pending and getDirection to the clicked
	 * card is non-zero, it marks the pending card too and returns true. Otherwise the clicked card
	 * becomes the new pending selection, so a second click that is not a neighbour starts over.
	 */
	boolean hasNeighbor(PuzzleCard puzzlecard) { 
		puzzlecard.setSelected(true);
		if (currentSelectedPuzzleCard != null) {
			if (currentSelectedPuzzleCard.getDirection(puzzlecard)!=0){
				currentSelectedPuzzleCard.setSelected(true);
				return true;
			}
		} 
		currentSelectedPuzzleCard = puzzlecard;
		return false;
	}

	public int getMaxtypes() {
		return maxtypes;
	}

	public void setMaxtypes(int maxtypes) {
		this.maxtypes = maxtypes;
	}

	public int getPunkte() {
		return punkte;
	}

	public void setPunkte(int punkte) {
		this.punkte = punkte;
	}

	public int getSizeX() {
		return sizeX;
	}

	/**
	 * The grid index math assumes the list matches sizeX*sizeY, so sizes should change only
	 * through generatePuzzle.
	 */
	public void setSizeX(int sizeX) {
		this.sizeX = sizeX;
	}

	public int getSizeY() {
		return sizeY;
	}

	public void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}

	@Override
	public void setPosition(int posX, int posY) {
	}

	/**
	 * Claims every point, so all mouse events reach this plugin.
	 */
	@Override
	public boolean isOver(int x, int y) {
		return true;
	}

	/**
	 * Targets are appended in call order: the first registered is the win target, the second the
	 * loss target.
	 */
	@Override
	public void setTarget(SlideTarget slidetarget) {
		slidetargets.add(slidetarget);
	}

	/**
	 * Returns a new empty SlideTarget when none is registered.
	 */
	@Override
	public SlideTarget getTarget() {
		if(slidetargets.size()==0){
			return new SlideTarget();
		}
		if(winLoose){
			return slidetargets.get(0);
		}else{
			return slidetargets.get(1);
		}
	}

	@Override
	public ArrayList<SlideTarget> getTargets() {
		return slidetargets;
	}

	@Override
	public String getUID() {
		return uid;
	}

	/**
	 * The uid is fixed, and the argument is ignored.
	 */
	@Override
	public void setUID(String uid) {
	}

	@Override
	public boolean hasUID(String id) {
		// Throws NullPointerException for a null id.
		return id.equals(uid);
	}

	public String toString() {
		return uid;
	}

	public void mouseDragged(int x, int y, boolean metadown) {
	}

	@Override
	public void mouseMoved(int x, int y, boolean metadown) {
	}

	public void keyPressed(int keycode) {
	}

	public void keyReleased(int keycode) {
	}

	@Override
	public void save(String path) {
		DumpUtil.save(this, path);
	}

	@Override
	public Object load(Slider slider, String path, String filename) {
		// The slider is kept first because generatePuzzle and kill use it.
		this.slider = slider;
		System.out.println("load dump ::: "+path+" : "+filename);
		return DumpUtil.load(slider,path, filename);
	}

	/**
	 * Value passed to GameThread when generatePuzzle registers this listener.
	 */
	@Override
	public int getFrequenceTime() {
		int fps = 120;
		return fps;
	}

	@Override
	public boolean isRunning() {
		return true;
	}

	@Override
	public void setBounds(int posX, int posY, int width, int height) {
	}

	/**
	 * Fixed 800 by 480 area at the origin; setBounds ignores its arguments.
	 */
	@Override
	public Rectangle getBounds() {
		return new Rectangle(0, 0, 800, 480);
	}
	@Override
	public void setName(String name) {
		this.name=name;
	}
	@Override
	public String getName() {
		// Falls back to the uid when no name was set.
		return name != null ? name : uid;
	}

	
	private int counter = 0;
	/**
	 * Ids start at sizeX*sizeY+1, above the 0..sizeX*sizeY-1 given at generation, so new cards
	 * never share an id with a generated card, which the id comparison in step 5 relies on.
	 */
	public int getNewId(){
		counter++; 
		return sizeX*sizeY+counter;
	}
}
