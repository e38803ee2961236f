/*
 * Runs a tile-swapping puzzle on a grid of typed cards held in one row-major list, with a player
 * card and a door card placed among them. The first mouse release builds the board with
 * generatePuzzle and registers the plugin with the game thread. After that, two clicks on
 * neighbouring cards swap them in proofPuzzle. When equal-type neighbours appear, timeElapsed runs
 * a step machine that removes them, refills the gaps from the edge opposite the swap and checks
 * for chain matches. Points go down for each click and each removed card. stop() scores the two
 * level conditions and finishes in stopWin or stopLoose, which pass the point gain to the slide
 * targets; the next click calls kill.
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
import plugins.puzzle.Player;
import plugins.puzzle.Puzzle;
import plugins.puzzle.PuzzleCard;
import plugins.puzzle.PuzzleLevelCondition;
import plugins.puzzle.PuzzleTicker;

public class Puzzle1 extends Puzzle implements SlidePlugin, GameThreadListener {
	
	/**
	 * Grid columns; sizeY holds the rows. A card's slot in puzzlecards is posY*sizeX+posX, and all
	 * index arithmetic below depends on it. generatePuzzle overwrites both values.
	 */
	private int sizeX = 10;
	private int posX, posY;
	private int cardwidth, cardheight;
	/**
	 * Running score shown on screen. generatePuzzle starts it from the slider's points and keeps
	 * that start in oldpunkte, so punkte-oldpunkte is the gain handed to the slide targets.
	 */
	private int punkte = 1000;
	private int sizeY = 6;
	/**
	 * Number of card types; random types are taken modulo this value.
	 */
	private int maxtypes = 9;
	
	/**
	 * Every grid cell, player and door included, in row-major order; list order must always agree
	 * with each card's posX/posY.
	 */
	private ArrayList<PuzzleCard> puzzlecards = new ArrayList<PuzzleCard>();
	private ArrayList<PuzzleCard> puzzlefigures = new ArrayList<PuzzleCard>();
	
	private Random rnd = new Random();
	private Player player = new Player(-100, 4, 0, -100);
	private Door door = new Door(-100, sizeX - 1, sizeY - 1, -100);
	
	/**
	 * First card of a pending swap, stored by hasNeighbor. The swap-back in step 5 still needs it,
	 * so it is kept until then.
	 */
	private PuzzleCard currentSelectedPuzzleCard = null;	
	
	private boolean gamestop = false;
	/**
	 * Index 0 is used after a win and index 1 after a loss; stopWin, stopLoose and kill need at
	 * least two entries.
	 */
	public ArrayList<SlideTarget> slidetargets = new ArrayList<SlideTarget>();
	private String name;
	private ArrayList<PuzzleLevelCondition> conditions = new ArrayList<PuzzleLevelCondition>();
	private boolean winLoose = true;
	private Slider slider;
	private boolean gamestart = false;
	private int oldpunkte;
	/**
	 * State of the machine in timeElapsed. Every pass adds one after the switch, so a case that
	 * sets -1 leads to case 0 on the next pass.
	 */
	private int step = 0;
	/**
	 * Cycles 0,1,2. The step machine only advances when it is 0, and paint also receives it as an
	 * animation frame.
	 */
	private int ani = 0;
	@Override
	public void timeElapsed(long t) {
		// Runs only while input is locked for a running game, so an idle board or a finished game
		// does nothing here.
		if(mousedisabled && !gamestop) {
				// check if we could remove cards
				if(!canMoveCard()) {
					step = 7;
				}
			if(ani == 0) {
				switch(step) {
					case 0:
						// Step 0: flags marked cards as removed, then step 1 refills them.
						removeCards();
						break;
					case 1:
						addCards();
						// addCards loops until nothing is hidden, so this is normally false. If it
						// is true, step becomes 0 and the ++ returns the machine to step 1.
						if(hasToAddCards()) {
							step = 0;
						}
						break;
					case 2:
						// performs animation ...
						break;
					case 3:
						// Step 3 looks for chain matches. If there are any, input stays locked and
						// step -1 plus the ++ restarts removal at step 0. Otherwise all marks are
						// cleared and input is released.
						mousedisabled = getRemovableCards();
						if(!mousedisabled) {
							for(int i=0;i<puzzlecards.size();i++) {
								puzzlecards.get(i).unmark();
							}
						}
						step = -1;
						break;
					case 4:
						// performs animation ...
						break;
					case 5:
						// Step 5 undoes a swap that matched nothing: the other selected card is
						// found and swapped back.
						PuzzleCard puzzlecard = null;
						for(int i=0;i<puzzlecards.size();i++) {
							if(puzzlecards.get(i).getId() != currentSelectedPuzzleCard.getId() && puzzlecards.get(i).isSelected()) {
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
						// Halves the score and rounds up, e.g. 25 becomes 12+1 = 13.
						punkte = punkte / 2 + punkte % 2;
						// no move left: the game ends as at the door, won or lost
						stop();
						break;	
					default:
						
						step = -1;
						break;
				
				}
				step ++;
			}
			ani++;
			if(ani == 3) {
				ani = 0;
			}
		}
	}
	
		
	private PuzzleTicker ticker; 
	/**
	 * Sets winLoose from the conditions, adds condition bonuses to punkte and hands over to
	 * stopWin or stopLoose.
	 */
	public void stop() { 
		ticker.stop();
		gamestop = true;
		mousedisabled = true;
		winLoose = true;
		for(PuzzleLevelCondition plc:conditions) {
			// Any condition whose conditionReleased() returns false turns the result into a loss.
			// Each one that passes adds max², plus 100 when the caught amount equals max exactly,
			// e.g. max 8 gives 64+100 = 164.
			if(plc.conditionReleased() == false) {
				winLoose = false;
			} else {
				punkte += plc.getCatchTypeMax() * plc.getCatchTypeMax();
				if(plc.getCatchTypeMax() == plc.getCatchTypeAmount()) {
					punkte += 100;
				}
			}
		}
		
		if(winLoose) stopWin();
		else stopLoose();
		
		
	}

	public void stopLoose() { 
		// ad coins / experience
		if(punkte > 0) {
			punkte /= 2;
		}
		
			// Keeps elements 0 and 2 of target 1's values and replaces element 1 with the gain
			// since the start. The same array then goes to both targets, so the values need at
			// least three entries.
			Object[] obs =slidetargets.get(1).getValues(); 
			Object[] newobs = {obs[0], punkte-oldpunkte, obs[2]}; 
	 		slidetargets.get(0).setValues(newobs);
	 		slidetargets.get(1).setValues(newobs);
	}

	public void stopWin() { 
			// ad coins / experience
			punkte += sizeX * sizeY * 3;
			
			if(ticker.timeConditionReleased()) {
				punkte += sizeX * sizeY * 3;
			}
			
			
			
			Object[] obs =slidetargets.get(0).getValues(); 
			Object[] newobs = {obs[0], punkte-oldpunkte, obs[2]}; 
	 		slidetargets.get(0).setValues(newobs);
	 		slidetargets.get(1).setValues(newobs);
	}

	public void kill() { 
	
		// Unregisters first so timeElapsed stops, then moves on through the target that matches
		// the outcome.
		GameThread.removeGameThreadListener(this);
		if(winLoose) {
			slidetargets.get(0).callMethod(slider);
		} else {
			slidetargets.get(1).callMethod(slider);
		}
	}

	/**
	 * w and h give the card size, and posX/posY give the grid origin passed to each card. It needs
	 * slider to be set through load, because the starting points are read from it.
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
		
		// create puzzlecards
		PuzzleCard pzc = null;
		for(int j=0;j<sizeY;j++) {
			for(int i=0;i<sizeX;i++) {				
				// Each new type comes from the previous one plus a random offset, modulo maxtypes.
				// The while loop rerolls it until it differs from the card above (index
				// (j-1)*sizeX+i) and the card to the left. No two equal neighbours exist at the
				// start, which getRemovableCards would otherwise remove at once.
				currentValueOfType = (lastValueOfType + Math.abs((rnd.nextInt() * (maxtypes-1))))%maxtypes;
				pzc = new PuzzleCard(puzzlecards.size(), i,j,lastValueOfType); 
				while( ( j>0 && currentValueOfType == puzzlecards.get( (j-1)*sizeX + i ).getType() )
	 				|| ( i>0 && currentValueOfType == puzzlecards.get( j*sizeX + (i-1) ).getType() ) ) {
					currentValueOfType = (lastValueOfType + Math.abs((rnd.nextInt() * (maxtypes-1))))%maxtypes;
				}
				pzc = new PuzzleCard(j*sizeX + i, i,j,currentValueOfType); 
				puzzlecards.add(pzc);
				lastValueOfType = currentValueOfType;
			}
		}
		  
		int type = -1;
		// Picks two distinct condition types, rerolling while negative or already used, so at
		// least two types are needed. Targets are 5+3*(i+1): 8 for the first and 11 for the
		// second.
		for(int i=0;i<2;i++) {
			while(type < 0 || conditionExits(type)) 
				type = Math.abs( rnd.nextInt() % maxtypes);
			
			// create puzzle condition
			conditions.add( new PuzzleLevelCondition(type+"", type, 5+3*(i+1)) );
		}
		
		// add the guy
		player = new Player(-1, 3, 0, -1);
		// Index 3 is column 3 of row 0 in row-major order.
		puzzlecards.remove(3);
		puzzlecards.add(3, player);
		
		// add the door / exit 
		door = new Door(-100, sizeX - 1, sizeY - 1, -100);
		door.setImage_ref("xmas_door.png");
		// The last slot is the bottom-right cell, where the door goes.
		puzzlecards.remove(puzzlecards.size()-1);
		puzzlecards.add(puzzlecards.size(), door);
				
		for(int i=0;i<puzzlecards.size();i++) {
			puzzlecards.get(i).setBounds(posX, posY, w, h);
		}
		
		oldpunkte = slider.getPoints();
		punkte = slider.getPoints();
		
		GameThread.addGameThreadListener(this, getFrequenceTime());
		// Time limit is five per cell, e.g. 42*5 = 210 on the 7x6 board.
		ticker = new PuzzleTicker(  ( sizeY * sizeX ) * 5 );
		gamestart = true;
	}


		
	@Override
	public void paint(Graphics2D g) {
		g.setColor(new Color(0x99083061, true));
		if(!gamestart) {
			paintFormatString(g, formatString(g, DialogUtil.getDialog("54i6cx8hXFdtDkIyBIGRGbQbe")));
		} else {
		
			// paint the puzzlestones
			if( puzzlecards != null ) {
				PuzzleCard pzc = null;
				for(int i=0;i<puzzlecards.size();i++) {
					pzc = puzzlecards.get(i);
					// Hidden cards are painted with the animation frame and the last swap
					// direction instead of their normal image.
					if(pzc.isVisible()) {
						pzc.paint(g); 
					} else {
						pzc.paint(g,ani,currentdirection); 
					}
				}
				// When the player is at or below the door's row and at or left of its column, the
				// door is drawn first so the player appears on top. Otherwise the door is drawn
				// over the player.
				if(player.getPosY() >= door.getPosY() && player.getPosX() <= door.getPosX()) {
					door.paint(g);
					player.paint(g);
				} else {
					player.paint(g);
					door.paint(g);
				}
			}
			
			
			switch(currentdirection) {
			case PuzzleCard.DIRECTION_TOP:	g.drawImage(MediaManager.getImage("direction_top.png")		, 700, 360, null); break;
			case PuzzleCard.DIRECTION_LEFT:	g.drawImage(MediaManager.getImage("direction_left.png")		, 700, 360, null); break;
			case PuzzleCard.DIRECTION_BOTTOM:	g.drawImage(MediaManager.getImage("direction_bottom.png")	, 700, 360, null); break;
			case PuzzleCard.DIRECTION_RIGHT:	g.drawImage(MediaManager.getImage("direction_right.png")	, 700, 360, null); break;
	
			}
			
			
			g.setColor(new Color(0xddf1f4f8, true));
			g.drawString("PUNKTE : ", 700, 30);
			if(slider != null) {
				g.drawString("" + (punkte), 700, 47);
			} else {
				g.drawString("" + (punkte), 700, 47);
			}
			
			g.drawString("ZEIT : ", 700, 75);
			g.drawString(ticker.getTime() + " / " + ticker.getMaxTime(), 700, 93);
			
			// paint conditions
			PuzzleLevelCondition plc = null;
			// Each condition row sits 55 pixels below the last: icon at y 140 and 195, counts at
			// 162 and 217.
			for(int i=0;i<conditions.size();i++) {
				plc = conditions.get(i);
				g.drawImage(MediaManager.getImage("xmas_type_" + plc.getCatchType() + ".png"), 675, 140+i*55, null);
				g.drawString(plc.getCatchTypeAmount() + " / " + plc.getCatchTypeMax(), 730, 162+i*55);
			}
			
			
			if(gamestop) {
				String s = null;
				if(winLoose) { 
					s = DialogUtil.getDialog("hHQHUAoc2zZZFKgdLIegh7Esu");
					// The dialog text contains the placeholder xxx, which is replaced by the final
					// score.
					s = s.replace("xxx", punkte+""); 
					paintFormatString(g, formatString(g, s));
				}
				else { 
					s = DialogUtil.getDialog("ehnxz3fTJET8FP7ZwhtwkF5ul");
					s = s.replace("xxx", punkte+"");
					paintFormatString(g, formatString(g,s)); 
				}
			}
			
		
		}
		
	}
	
	/**
	 * True if any existing condition already uses this type; used when picking distinct condition
	 * types.
	 */
	public boolean conditionExits(int type) {
		for(PuzzleLevelCondition plc : conditions) {
			if(type ==  plc.getCatchType())
				return true;
		}
		return false;
	}
	

	/**
	 * Draws an arrow for currentdirection from the centre (573,193) of a 47-pixel box. The shaft
	 * is one box long and the head is two 10-pixel strokes; DIRECTION_NONE draws nothing.
	 */
	public void drawDirection(Graphics g) {
		g.setColor(Color.black);
		int insetX = 550;
		int insetY = 170;
		int height = 47;
		int width = 47;
		switch(currentdirection) {
		case PuzzleCard.DIRECTION_TOP:
			// TOP ^
			g.drawLine(	insetX + width / 2, 
					insetY + height / 2, 					
					insetX + width / 2, 
					insetY + -1*height + height / 2);
			g.drawLine(
					insetX + width / 2, 
					insetY + -1*height + height / 2, 	
					insetX + width / 2 - 10, 
					insetY + -1*height + height / 2 + 10);
			g.drawLine(
					insetX + width / 2, 
					insetY + -1*height + height / 2, 	
					insetX + width / 2 + 10, 
					insetY + -1*height + height / 2 + 10);
			break;
		case PuzzleCard.DIRECTION_LEFT:
			// LEFT <
			g.drawLine(	insetX + width / 2, 
					insetY + height / 2, 					
					insetX + -1*width + width / 2, 
					insetY + height / 2);
			g.drawLine(
					insetX + -1*width + width / 2 , 
					insetY + height / 2, 	
					insetX + -1*width + width / 2 + 10, 
					insetY + height / 2 + 10);
			g.drawLine(
					insetX + -1*width + width / 2, 
					insetY + height / 2 , 
					insetX + -1*width + width / 2 + 10, 
					insetY + height / 2 - 10);
			break;
		case PuzzleCard.DIRECTION_BOTTOM:
			// BOTTOM v
			g.drawLine(	insetX + width / 2, 
					insetY + height / 2, 					
					insetX + width / 2, 
					insetY + 1*height + height / 2);
			g.drawLine(
					insetX + width / 2, 
					insetY + 1*height + height / 2, 	
					insetX + width / 2 - 10, 
					insetY + 1*height + height / 2 - 10);
			g.drawLine(
					insetX + width / 2, 
					insetY + 1*height + height / 2, 	
					insetX + width / 2 + 10, 
					insetY + 1*height + height / 2 - 10);

			break;
		case PuzzleCard.DIRECTION_RIGHT:
			// RIGHT >
			g.drawLine(	insetX + width / 2, 
					insetY + height / 2, 					
					insetX + 1*width + width / 2, 
					insetY + height / 2);
			g.drawLine(
					insetX + 1*width + width / 2, 
					insetY + height / 2, 	
					insetX + 1*width + width / 2 - 10, 
					insetY + height / 2 + 10);
			g.drawLine(
					insetX + 1*width + width / 2, 
					insetY + height / 2, 	
					insetX + 1*width + width / 2 - 10, 
					insetY + height / 2 - 10);
			break;
		case 0:
			break;
		
		}
	}

	@Override
	public void mousePressed(int x, int y, boolean isMetaDown) {
		if(mousedisabled)
			return;

	}
	public void mouseReleased(int x, int y, boolean isMetaDown) {
		if(!gamestart) {
			// Before the game starts, any release builds the default board: 7x6 cards of 51 pixels
			// at (50,55), with 8 types.
			generatePuzzle( 50, 55, 7, 6, 51, 51, 5, 5, 8, null);
			return;
		}
		if(!mousedisabled && !gamestop) {	
		 	// Every click during play costs 12 points, hit or miss.
		 	punkte -= 12;
		 	int i=-1;
		 	PuzzleCard pzc = puzzlecards.get(0);
		 	// Starts at i=-1 with card 0, so a hit on card 0 leaves i at -1 and still counts. i
		 	// equal to the list size means nothing was hit.
		 	while(i < puzzlecards.size() && !pzc.isHit(x,y)) {
		 		i++;
		 		if(i < puzzlecards.size()) {
		 			pzc = puzzlecards.get(i);
		 		}
		 	}
		 	if(i < puzzlecards.size()) {
		 		mousedisabled = true;
		 		proofPuzzle(pzc);	
		 	}
		 	System.out.println("puzzlefield.mouseReleased x,y -> " + x + "," + y);
		 	System.out.println("currentdirection is -> " + currentdirection);
			
		} else if(gamestop) { 
			kill();
		}
	}

	private boolean mousedisabled = false;
	private int currentdirection = PuzzleCard.DIRECTION_NONE;
	// 0: none, 1: top, 2: left, 3: bottom, 4: right
	
	
	void proofPuzzle(PuzzleCard puzzlecard) {
		for(int i=0;i<puzzlecards.size();i++) {
			puzzlecards.get(i).setSelected(false);
		}
		 currentdirection = PuzzleCard.DIRECTION_NONE;
		 if(hasNeighbor(puzzlecard)) {
			 // the player and the door were swapped
			 if(currentSelectedPuzzleCard.getObjectType() == PuzzleCard.OBJ_PLAYER && puzzlecard.getObjectType() == PuzzleCard.OBJ_DOOR ||
			   currentSelectedPuzzleCard.getObjectType() == PuzzleCard.OBJ_DOOR && puzzlecard.getObjectType() == PuzzleCard.OBJ_PLAYER) {
				 changeCards(currentSelectedPuzzleCard, puzzlecard);
				 gamestop = true;
				 mousedisabled = true;
				 stop();
				 return;
			 } else {
			 
				changeCards(currentSelectedPuzzleCard, puzzlecard);
				mousedisabled = getRemovableCards();
				
				
				
				// With a match, step 0 starts removal on the next tick. Without one, step 4 locks
				// input and leads to step 5, which swaps back; the selection is kept for that.
				step = 0;
				if(!mousedisabled) {
					mousedisabled = true;
					step = 4;
					return;
				}
				currentSelectedPuzzleCard = null;
			 }
		 } else {
			 mousedisabled = false;
		 }
	}
	
	/**
	 * Swaps both position fields and both list slots. Both cards are removed and then reinserted
	 * at each other's index, lower index first, so the higher index is still right. E.g. slots 3
	 * and 4 in 42 cards leave 40, inserting at 3 gives 41, inserting at 4 gives 42. It also
	 * records the selected card's direction for refilling and the arrow.
	 */
	void changeCards(PuzzleCard currentSelectedPuzzleCard, PuzzleCard puzzlecard) {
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
		 if(indexcurrent < indexpuzzlecard) {
			 if(indexcurrent > puzzlecards.size()) {
				 indexcurrent = puzzlecards.size();
			 }
			 puzzlecards.add(indexcurrent, puzzlecard);			 
			 puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
			 
		 } else {
			 if(indexpuzzlecard > puzzlecards.size()) {
				 indexpuzzlecard = puzzlecards.size();
			 }
		
			 puzzlecards.add(indexpuzzlecard, currentSelectedPuzzleCard);
			 puzzlecards.add( indexcurrent , puzzlecard);
		 }
	}
	 
	/**
	 * Looks for two equal types two cells apart in a column or in a row, or diagonally adjacent in
	 * either direction. It returns false only when none of these pairs exist.
	 */
	boolean canMoveCard() {
		for(int i=0;i<sizeX;i++) {
			for(int j=0;j<sizeY-2;j++) {
				if( puzzlecards.get( i + (j)*sizeX ).getType() == puzzlecards.get( i + (j+2)*sizeX ).getType() )
					return true;
				
			}
		}
		for(int i=0;i<sizeY;i++) {
			for(int j=0;j<sizeX-2;j++) {
				if( puzzlecards.get( (j) + i*sizeX ).getType() == puzzlecards.get( (j+2) + i*sizeX ).getType() )
					return true;
				
			}
		}
		for(int i=0;i<sizeX-1;i++) {
			for(int j=1;j<sizeY;j++) {
				if( puzzlecards.get( i + (j)*sizeX ).getType() == puzzlecards.get( i + 1 + (j-1)*sizeX ).getType() )
					return true;
				
			}
		}
		for(int i=1;i<sizeX;i++) {
			for(int j=0;j<sizeY-1;j++) {
				if( puzzlecards.get( i - 1 + (j)*sizeX ).getType() == puzzlecards.get( i + (j+1)*sizeX ).getType() )
					return true;				
			}
		}
		return false;
	}
	
	/**
	 * Walks the list from the end. Each hidden card is removed, counted toward matching conditions
	 * and costs 2 points. The cards between the gap and the edge then shift one cell toward the
	 * gap along currentdirection, and a new card fills the freed edge cell. With DIRECTION_NONE
	 * the new card goes into the gap itself.
	 */
	void addCards() {
		while(hasToAddCards()) {
			PuzzleCard pzc = null;
			PuzzleCard h_pzc = null;
			for(int i=puzzlecards.size() - 1;i>=0;i--) {
				pzc = puzzlecards.get(i);
				 
				int currentValueOfType = pzc.getType();
				int lastValueOfType = pzc.getType();
				pzc.setSelected(false);
				
				if(!pzc.isVisible()) {
					puzzlecards.remove(pzc);
					
					// collect points
					for(PuzzleLevelCondition condi: conditions) {
						if(pzc.getType() == condi.getCatchType()) {
							condi.setCatchTypeAmount(condi.getCatchTypeAmount() + 1);
						}
					}
					
					punkte -= 2;
					int newPosX = pzc.getPosX();
					int newPosY = pzc.getPosY();				
					
					switch(currentdirection) {
					// shift right - left ---------------
					case PuzzleCard.DIRECTION_LEFT:
						// The list removal has already shifted the rest of the row one slot left,
						// so only posX needs updating. E.g. gap at column 4 of row 2 with sizeX 7:
						// indices 19 and 18 get posX 5 and 4, and the new card goes in at index
						// 20.
						for(int h=sizeX - 2;h>=newPosX;h--) {
							h_pzc = puzzlecards.get(newPosY*sizeX + h );
							h_pzc.setPosX(h);
						}
						newPosX = sizeX - 1;
						break;
					case PuzzleCard.DIRECTION_RIGHT:
						// Cards left of the gap get posX one higher, and the new card is inserted
						// at column 0 of the row, which moves them one slot right in the list.
						for(int h=newPosX;h>0;h--) {
							h_pzc = puzzlecards.get(newPosY*sizeX + ( h-1 ));
							h_pzc.setPosX(h);
						}
						newPosX = 0;
						break;
					case PuzzleCard.DIRECTION_TOP:
						// A vertical shift changes row-major indexes, so each moved card is also
						// taken out and reinserted in the list.
						for(int h=newPosY;h<sizeY-1;h++) {
							h_pzc = puzzlecards.get( (h+1)*sizeX  + newPosX-1 );
							puzzlecards.remove(h_pzc);
							puzzlecards.add(h*sizeX + newPosX,  h_pzc );
							h_pzc.setPosY(h);
							System.out.println("move from "+ ((h+1)*sizeX  + newPosX-1) + " to "+(h*sizeX + newPosX));
						}
						newPosY = sizeY-1;
						break;
					case PuzzleCard.DIRECTION_BOTTOM:
						for(int h=1;h<=newPosY;h++) {
							h_pzc = puzzlecards.get( (h-1)*sizeX  + newPosX );
							puzzlecards.remove(h_pzc);
							puzzlecards.add(h*sizeX + newPosX -1 , h_pzc );
							h_pzc.setPosY(h);
						}
						newPosY = 0;
						break;
					}	
					currentValueOfType = Math.abs(rnd.nextInt()) % maxtypes;
					PuzzleCard newelement = new PuzzleCard(getNewId(), newPosX, newPosY, currentValueOfType); 
					newelement.setBounds(posX, posY, cardwidth, cardheight);
					puzzlecards.add(newPosY*sizeX + newPosX, newelement);
					// Rerolls the new card's type while checkForType finds the same type near it.
					while(checkForType(currentValueOfType, newPosX, newPosY)) {
						currentValueOfType = Math.abs(rnd.nextInt()) % maxtypes;
						newelement.setType(currentValueOfType);
					}
				}
			
			}
		}
	}
	
	/**
	 * True while any card reports not visible; addCards loops on this and step 1 tests it.
	 */
	boolean hasToAddCards() {
		for(PuzzleCard pzc:puzzlecards) {
			if(!pzc.isVisible())
				return true;
		}		
		return false;
	}
	
	void removeCards() {
		PuzzleCard pzc = null;
		for(int i=puzzlecards.size() - 1;i>=0;i--) {
			pzc = puzzlecards.get(i);
			// Only cards flagged by getRemovableCards are turned into removed cards, which
			// addCards then replaces.
			if(pzc.isRemovable()) {
					pzc.setRemoved();
			}
		}
	}
	
	boolean checkForType(int currentValueOfType, int newPosX, int newPosY) {
	
		// Scans the 3x3 block around the new cell and skips cells outside the grid. Only cells
		// whose column and row both differ from the new one are compared, which are the four
		// diagonal cells.
		for(int i=newPosX-1; i<=newPosX+1; i++) {
			for(int j=newPosY-1;j<=newPosY+1;j++) {
				if( i != newPosX && newPosY != j && i < sizeX && j < sizeY && i >= 0 && j >= 0)  {
					if(currentValueOfType ==  puzzlecards.get(j*sizeX + i).getType()) {
						return true;
					}
				}
			}
		}	
		
		return false;
	}
	
	/**
	 * Marks every pair of horizontally or vertically adjacent cards with equal types, so two equal
	 * neighbours are enough for a match. Returns whether any pair was marked.
	 */
	boolean getRemovableCards() {
		
		PuzzleCard pzc = null;
		boolean marked = false;
		System.out.println(sizeX+" sx,sy "+sizeY);
		for(int j=0;j<sizeY;j++) {
	 		for(int i=0;i<sizeX;i++) {				
				
	 			pzc = puzzlecards.get(j*sizeX  + i);
 				if(i>0 && puzzlecards.get(j*sizeX + (i-1)).getType() == pzc.getType()) {
					 
					 pzc.setRemovable();
					 puzzlecards.get( j*sizeX + (i-1)).setRemovable();
					 marked = true;
				 }
	 			 if(j>0 && puzzlecards.get((j-1)*sizeX + i).getType() == pzc.getType()) {
					 
					 pzc.setRemovable();
					 puzzlecards.get( (j-1)*sizeX + i).setRemovable();
					 marked = true;
				 }
			}
		}
		return marked;
	}
	 
	
	boolean hasNeighbor(PuzzleCard puzzlecard) {
		// The clicked card is always marked. It becomes the pending first card unless a pending
		// card exists and getDirection toward it is nonzero. In that case both stay selected and
		// true is returned.
		puzzlecard.setSelected(true);
		if(currentSelectedPuzzleCard != null) {
		
			if(currentSelectedPuzzleCard.getDirection(puzzlecard) != 0) {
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
	public void setPosition(int newposX, int newposY) {

	}

	@Override
	public boolean isOver(int x, int y) { 
		return true;
	}

	@Override
	public void setTarget(SlideTarget slidetarget) {
		slidetargets.add(slidetarget);
	}

	@Override
	public SlideTarget getTarget() {
		// With no targets, a fresh SlideTarget is returned; otherwise the one matching the
		// outcome.
		if(slidetargets.size() == 0) 
			return new SlideTarget();
		if(winLoose)
			return slidetargets.get(0);
		else 
			return slidetargets.get(1);
	}

	@Override
	public ArrayList<SlideTarget> getTargets() {
		return slidetargets;
	}

	String uid = "Puzzle1";
	@Override
	public String getUID() { 
		return uid;
	}

	@Override
	public void setUID(String uid) { 
	}

	@Override
	public boolean hasUID(String id) {
		return id.equals(uid);
	}
	
	@Override
	public String toString() {
		return uid;
	}

	@Override
	public void mouseDragged(int newx, int newy, boolean isMetaDown) {

	}

	@Override
	public void mouseMoved(int newx, int newy, boolean isMetaDown) {
	}

	@Override
	public void keyPressed(int keycode) {
	}

	@Override
	public void keyReleased(int keycode) {
	}

	@Override
	public void save(String path) {
		// Stores this plugin through DumpUtil at the given path.
		DumpUtil.save(this, path);
	}

	@Override
	public Object load(Slider slider, String path, String filename) {
		// Keeps the slider, which generatePuzzle reads points from.
		this.slider = slider;
		System.out.println( "load dump ::: " + path + " : " + filename);
		return DumpUtil.load(slider, path, filename);
	}

	@Override
	public int getFrequenceTime() {
		// Interval passed to the game thread when registering in generatePuzzle.
		return 120;
	}

	@Override
	public boolean isRunning() {
		return true;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
	}

	@Override
	public Rectangle getBounds() {
		// Fixed 800x480 area; isOver returns true for every point, so every mouse position counts
		// as inside.
		return new Rectangle(0, 0, 800, 480);
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name != null ? name : uid;
	}

	private int counter = 0;

	/**
	 * Ids start above sizeX*sizeY, so they differ from the 0..sizeX*sizeY-1 ids of the first
	 * board. E.g. on 7x6 the first new id is 43. The counter is never reset.
	 */
	public int getNewId() {
		counter++;
		return (sizeX * sizeY) + counter;
	}
}
