/*
 * Runs a match-three board game as a slide plugin. Cards sit in one column-major array; the player
 * marks two adjacent cards, and timeElapsed drives a numbered step machine that animates the swap,
 * checks for runs of three, removes and refills the matched cards, then rescans for chain
 * reactions. mouseReleased only marks cards and picks the first step, while mouseblocked keeps
 * input out during a swap until step 5 hands control back. init must run first, since it builds
 * the board, the type table and the bonus arrays that checkRows, addCards, checkDeath and draw
 * read. Points gather in levelpoints during a level, are added to points when the level ends, and
 * getLevelpoints hands out what the level earned.
 */
package plugins.pigvirus;

import evletec.basic.GameThreadListener;
import evletec.basic.MediaManager;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Random;

/**
 * Juwel Style game
 */
public class PigVirus implements GameThreadListener, SlidePlugin {

    String name;
    /**
     * Image names built by init, one per bonus type; draw treats a non-null value as the sign that
     * bonus has entries to show.
     */
    String[] bonusTypeImage_ref;
    String backrGoundImage_ref="";
    /**
     * Board in column-major order: the card in column x, row y sits at x*sizeY+y, so each column's
     * cards are contiguous. Each Card also keeps its own x and y, which stay fixed because
     * removeCards moves types between cards rather than moving the cards.
     */
    private Card[] cards;
    /**
     * Running id handed to every new Card, refills included.
     */
    private int cardCounter = 0;
    private int points = 0;
    /**
     * Counted once per move attempt in step 5; checkDeath ends the level once it reaches 35.
     */
    private int clicks=0;
    private boolean gamestart=false;
    private boolean gameover=false;
    /**
     * Set by a meta click so that checkDeath flags the cards of one possible move; the next normal
     * click clears it.
     */
    private boolean showPosibles=false;
    private Random random=new Random();
    /**
     * The marked cards in board order; steps 1, 10 and 11 read entries 0 and 1 as the pair being
     * swapped.
     */
    private ArrayList<Card> stack;
    /**
     * Set while a swap animates so that clicks cannot change stack mid-sequence; step 5 clears it.
     */
    private boolean mouseblocked=false;
    private int sizeX=8,sizeY=8; // spalten, reihen
    /**
     * Current state of the timeElapsed machine; 0 means idle until mouseReleased picks a step.
     */
    private int step=0;
    /**
     * Tick counter for the five-tick animations of steps 4, 10 and 11.
     */
    private int ani=0;
    /**
     * Set by checkNeighbors. Once it is nonzero, addCards places refills one row higher so that
     * step 4 can slide them in.
     */
    private int direction=0;
    static final int DIR_UP = 1;
    static final int DIR_DOWN = 2;
    static final int DIR_LEFT = 3;
    static final int DIR_RIGHT = 4;

    /**
     * Pixel position of the board's top-left corner; every card slot and every animation snap is
     * computed from these and the card size.
     */
    private int anchorX=25, anchorY=22;
    private int cardWidth=55, cardHeight=55;
    private Slider slider;
    ArrayList<SlideTarget> targets=new ArrayList<>();
    /**
     * Maps a type index to the card type actually used. Entry 0 is fixed at 0, and matches of that
     * type score less.
     */
    int[] typeOrder;
    private int level=0;
    private boolean levelover=false;
    private int levelpoints=0;
    // the Slider's points when the level started: the target adds only what the level earned
    private int startpoints=0;
    /**
     * The levelpoints total at which the level counts as won; init overwrites it.
     */
    private int maxPoints=3500;
    private boolean hasBonus=false;
    /**
     * Card types whose matches raise the matching bonus counter; the entry at position j pairs
     * with bonus[j].
     */
    private int[] bonusTypes;
    /**
     * Number of entries in typeOrder; init sets it to 9+level, so level 1 gives 10.
     */
    private int maxstones;
    /**
     * Per-bonus match counts, capped at the level number by checkRows and paid out in step 5.
     */
    private int[] bonus;

    /**
     * Reports false until init has built a board, whatever gamestart holds.
     */
    public boolean isGamestart() {
        if (cards==null) return false;
        return gamestart;
    }

    public void setGamestart(boolean gamestart) {
        this.gamestart = gamestart;
    }
    

    /**
     * True when to[i] repeats any of to[0..i-1]; init redraws an entry until this is false, so the
     * entries are distinct.
     */
    boolean inTypeOrder(int i, int[] to) {
        for (int j = 0; j < i; j++) {
            if (to[j] == to[i]) {
                return true;
            }
        }
        return false;
    }


    /**
     * Resets all per-level state and builds a new board. pnts is the score carried in, and
     * bonusAmount is the number of bonus types to track.
     */
    public void init(int level, int sX, int sY, int pnts, int maxPnts, int bonusAmount ) {
        sizeX=sX;
        sizeY=sY;
        cards=new Card[sizeX*sizeY];
        clicks=0;
        cardCounter=0;
        this.level=level;
        this.points=pnts;
        startpoints=pnts;
        gamestart=false;
        levelpoints=0;
        maxPoints=maxPnts;
        maxstones=12-(3-level);
        typeOrder=new int[maxstones];
        typeOrder[0]=0;
        // Each entry is drawn from 0..15 and redrawn until it is new; because entry 0 is already
        // 0, no other entry is 0. The distinct draw has only 16 values to pick from, so maxstones
        // must stay at most 16.
        for (int i=1;i<maxstones;i++) {
            typeOrder[i]=Math.abs(random.nextInt()%16);
            while (inTypeOrder(i,typeOrder)) {
                typeOrder[i]=Math.abs(random.nextInt()%16);
            }
        }
        // Bonus Ini
        if (bonusAmount>0) {
            bonusTypes=new int[bonusAmount];
            bonusTypeImage_ref=new String[bonusAmount];
            bonus=new int[bonusAmount];
            for (int i=0;i<bonusAmount;i++) {
                // Bonus types count down from index maxstones-2. At level 1 (maxstones 10) bonus 0
                // is typeOrder[8], which refills only reach once cc is at least 8, that is at
                // levelpoints 1500 or more.
                bonusTypes[i]=typeOrder[maxstones-2-i];
                bonusTypeImage_ref[i]="virus_"+bonusTypes[i]+".png";
                System.out.println(bonusTypeImage_ref[i]);
            }
        }

        // Initial Level create
        int type=0;
        // Fills slot i*sizeY+j with column i, row j and places it at the pixel cell for that
        // column and row.
        for (int j=0; j<sizeY; j++) {
            for (int i=0;i<sizeX; i++) {

                // Type index range: level 1 draws 1..5, level 2 draws 0..4, and level 3 and up
                // draw 0..5. Only level 1 therefore starts without typeOrder[0].
                type=(level>1?0:1)+Math.abs(random.nextInt()%(level<3?5:6));
                cards[i*sizeY+j]=new Card(cardCounter,i,j,typeOrder[type]);
                cards[i*sizeY+j].setBounds(cardWidth,cardHeight,anchorX+i*cardWidth,anchorY+j*cardHeight);
                cardCounter++;
            }
        }
        // The init refill rerolls the cards of any run of three until none remain, so the board
        // never starts with a ready match.
        addCards(cards,true);
        gameover=false;
        levelover=false;
        gamestart=true;
    }

    /**
     * Draws the cards, the end-of-level score box when levelover is set, and the side panel with
     * level, level units, the running total and clicks.
     */
    public void draw(Graphics2D g) {

        if (cards==null) return;

        for (int i=0;i<cards.length;i++) {
           cards[i].draw(g);
        }
        g.setColor(Color.BLACK);
        if (levelover) {
            g.setColor(new Color(0x99eef4f8, true));
            g.fillRoundRect(170,120,400,200,15,15);
            g.setColor(Color.BLACK);
            g.drawRoundRect(170,120,400,200,15,15);
            g.drawString("Sie haben " + points + " Punkte erreicht! ",180,200);
        }
        // The panel is shorter at level 1, where the bonus row is not reached.
        int bh=200;
        if (level==1) bh=135;
        g.setColor(new Color(0x99eef4f8, true));
        g.fillRoundRect(585,10,200,bh,15,15);
        g.setColor(Color.BLACK);
        g.drawRoundRect(585,10,200,bh,15,15);
        
        g.drawString("Level : " + level, 600, 35);
        g.drawString("Einheiten : " + levelpoints, 600, 60);
        // The total shown includes levelpoints not yet added to points.
        g.drawString("Punkte : " + (points + levelpoints), 600, 85);
        g.drawString("Klicks : " + clicks, 600, 110);
        
        // One icon per bonus type, 65 px apart, with its count over the goal, which equals the
        // level. bonus has the same length because init creates both arrays together.
        if (bonusTypeImage_ref!=null) {
            for (int i=0;i<bonusTypeImage_ref.length;i++) {
                // Skips the icon while MediaManager returns no image for that name.
                if (MediaManager.getImage(bonusTypeImage_ref[i])!=null) g.drawImage(MediaManager.getImage(bonusTypeImage_ref[i]), 600+i*65, 125,null);
                g.drawString(bonus[i] + "/" + level,610+i*65, 195);
            }
        }



    }

    /**
     * A meta click only asks checkDeath to flag a hint. A normal click marks the hit card and
     * rebuilds stack from every marked card, so a mark from the previous click still counts.
     */
    @Override
    public void mouseReleased(int px, int py, boolean isMetaDown) {
        
        if (mouseblocked) return;
        if (isMetaDown) {
            showPosibles=true;
            checkDeath(cards);
            return;
        } else showPosibles=false;
        
        // A one-card stack changes nothing and simply waits; the mark stays set for the next
        // click.
        if (stack!=null) {
            stack.clear();
            
        }
        stack=new ArrayList<Card>();
        for (int i=0;i<cards.length;i++) {
            if (cards[i].isHit(px, py)) {
                cards[i].setMarked(true);
                if (MediaManager.hasSound("glass_click.mp3"))
                    MediaManager.playSound("glass_click.mp3");
            }
            // Marks persist between clicks, so the second click yields the two-card stack.
            if (cards[i].marked) stack.add(cards[i]);
        }
        System.out.println("stack.size = "+stack.size());
        // Two adjacent cards block input and start the swap animation. Two apart, or more than
        // two, go straight to step 5, which unmarks all cards and counts a click.
        if (stack.size()==2) {
            if (checkNeighbors(stack)) {
                mouseblocked=true;
                step=10;
            } else {
                step=5;
            }

        } else if (stack.size()>=2) {
            step=5;
        }
    }

    /**
     * stack follows array order, so card0 has the smaller index: the upper card in a column or the
     * left card in a row. A vertical pair sets DIR_UP and a horizontal pair DIR_LEFT; the
     * animations treat UP with DOWN and LEFT with RIGHT alike.
     */
    boolean checkNeighbors(ArrayList<Card> twoCards) {
        Card card0=twoCards.get(0);
        Card card1=twoCards.get(1);
        // abstand in x=0 und Abstand in y == 1
        if (card0.x==card1.x && (card0.y==card1.y-1 || card0.y==card1.y+1)) {
          direction=DIR_UP;
        }  else
            // abstand x==1 und abstand y==0
            if (card0.y==card1.y && (card0.x==card1.x-1 || card0.x==card1.x+1)) {
                direction=DIR_LEFT;
            }
            else {
                // sonst nicht benachbart
                direction=0;
            }
        return direction>0;
    }

    /**
     * Matches of type 0 since the last scoring; step 3 subtracts 20 for each.
     */
    int zerocounter=0;
    /**
     * Set when a match raises a bonus count; timeElapsed plays the sound and clears it.
     */
    boolean playBonus=false;
    
    /**
     * Scans all of column x, then all of row y. A centre card whose type passes hasType against
     * both neighbours marks all three removeable and adds one to the count. A run of n therefore
     * counts n-2: a run of four counts 2 and a run of five counts 3.
     */
    int checkRows(int x, int y) {
        int counter=0;

        // i runs 1..sizeY-2 so that both neighbours stay inside column x; the index i+x*sizeY is
        // row i of that column.
        for (int i=1; i<sizeY-1;i++) {
            if (cards[i+x*sizeY].hasType(cards[i-1+x*sizeY].getType()) &&
                cards[i+x*sizeY].hasType(cards[i+1+x*sizeY].getType())) {
                    cards[i+x*sizeY].removeable=true;
                    cards[i-1+x*sizeY].removeable=true;
                    cards[i+1+x*sizeY].removeable=true;
                    if (cards[i+x*sizeY].getType()==0) zerocounter++;
                    else if (bonus!=null) {
                        for (int j=0;j<bonus.length;j++) {
                            // The count stops at level: at level 2 a third matching centre leaves
                            // it at 2.
                            if (cards[i+x*sizeY].getType()==bonusTypes[j] && bonus[j]<level) {
                                bonus[j]++;
                                playBonus=true;
                            }
                        }
                    }
                    counter++;
                }
        }

        // Row pass: (i)*sizeY+y is column i, row y, and i runs 1..sizeX-2.
        for (int i=1; i<sizeX-1;i++) {
            if (cards[i*sizeY+y].hasType(cards[(i-1)*sizeY+y].getType()) &&
                cards[i*sizeY+y].hasType(cards[(i+1)*sizeY+y].getType())) {
                    cards[i*sizeY+y].removeable=true;
                    cards[(i-1)*sizeY+y].removeable=true;
                    cards[(i+1)*sizeY+y].removeable=true;
                    if (cards[i*sizeY+y].getType()==0) zerocounter++;
                    else if (bonus!=null) {
                        for (int j=0;j<bonus.length;j++) {
                            if (cards[i*sizeY+y].getType()==bonusTypes[j] && bonus[j]<level) {
                                bonus[j]++;
                                playBonus=true;
                            }
                        }
                    }
                    counter++;
                }
        }

        return counter;
    }

    /**
     * Lifts removeable cells to the top of each column by swapping type and flag with the card
     * above, from the bottom row upward. A lifted cell keeps rising within the same pass, and
     * sizeY passes suffice for every one. Example: in a column of 8 with rows 5-7 removeable,
     * three passes leave rows 0-2 removeable and the old types of rows 0-4 in rows 3-7, in the
     * same order.
     */
    Card[] removeCards(Card[] cards)  {
        for (int h=0;h<sizeY;h++)
        for (int i=0;i<sizeX;i++) {
            for (int j=sizeY-1;j>0;j--) {
                if (cards[j+i*sizeY].removeable) {
                    int oldtype=cards[j+i*sizeY].getType();
                    boolean oldremoveable=cards[j+i*sizeY].removeable;
                    cards[j+i*sizeY].setType(cards[(j-1)+i*sizeY].getType());
                    cards[j+i*sizeY].removeable=cards[(j-1)+i*sizeY].removeable;
                    cards[(j-1)+i*sizeY].setType(oldtype);
                    cards[(j-1)+i*sizeY].removeable=oldremoveable;
                }
           }
        }
        return cards;
    }
    /**
     * Replaces every removeable card with a new Card in the same x, y slot with a random type, and
     * clears posible on each card. With init it rescans after every pass and repeats until
     * checkRows finds no run; otherwise it runs exactly once.
     */
    Card[] addCards(Card[] cards, boolean init)  {
        int crc=1;
        while (crc>0) {
            crc=0;
            for (int i=0;i<cards.length;i++) {
                if (cards[i].removeable) {
                    int type;
                    if (!init) {
                        // neuzufügung von elementen...
                        int cl=(int)Math.floor(levelpoints/(500-100*(level-1)));
                        int cc=5+cl;
                        if (cc>=maxstones) cc=maxstones-1;
                        // The index starts at 1, so player-time refills never bring typeOrder[0].
                        type=1+Math.abs(random.nextInt()%(cc));
                    } else type=Math.abs(random.nextInt()%6);

                    // card new
                    cards[i]=new Card(cardCounter,cards[i].x,cards[i].y,typeOrder[type]); // change the card

                    // After a player swap, a new card starts one cardHeight above its slot and is
                    // flagged moveable so that step 4 slides it down.
                    if (direction>0 && !init) {
                        cards[i].setBounds(cardWidth,cardHeight,anchorX+cards[i].x*cardWidth,anchorY+cards[i].y*cardHeight-cardHeight);
                        cards[i].setMoveable(true);
                    } else {
                        cards[i].setBounds(cardWidth,cardHeight,anchorX+cards[i].x*cardWidth,anchorY+cards[i].y*cardHeight);
                    }

                    cardCounter++;

                }
               // Clearing posible here means any shown hint disappears after the next refill.
               cards[i].posible=false;
            }

            // Only the init pass rescans; a nonzero crc marks more cards and sends the loop round
            // again.
            if (init) {
                for (int i=0;i<cards.length;i++) {
                     crc+=checkRows(cards[i].x, cards[i].y);
                }
            }
        }
        // matches of the board as it is made count for nothing
        if (init) { zerocounter=0; playBonus=false; if (bonus!=null) java.util.Arrays.fill(bonus, 0); }
        return cards;
    }
    // finds if no posible change is posible in the current array
    boolean checkDeath(Card[] cards) {
        // lose after 35 clicks
        if (clicks>=35) {
            // Reaching 35 clicks ends the level as if no move remained.
            return true;
        }
        // A won level also reads as over, which keeps levelover true when step 5 calls this after
        // step 4 set it.
        if (levelpoints>=maxPoints) return true;

        // FIND 2D MATCH H
        for (int i=0;i<sizeY;i++) {
            // Index i+j*sizeY here is row i of column j. This group finds two same-type cards at
            // columns j and j+2 of a row, or rows i and i+2 of a column, with a third card that
            // one swap moves into the gap. The first hit returns false, so at most one hint is
            // flagged.
            for (int j=0;j<sizeY;j++) {

                // Gap in row i filled from below: row i+1, column j+1.
                if (i<sizeX-1 && i+(j+2)*sizeY<cards.length &&
                    cards[i+j*sizeY].hasType(cards[i+(j+2)*sizeY].getType()) &&
                    cards[i+1+(j+1)*sizeY].hasType(cards[i+(j+2)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i+1+(j+1)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+(j+2)*sizeY].posible=true;
                        }
                        System.out.println("scan kreuz h+");
                        return false;
                    }

                // Gap in row i filled from above: row i-1, column j+1.
                if (i>0 && i+(j+2)*sizeY<cards.length &&
                    cards[i+j*sizeY].hasType(cards[i+(j+2)*sizeY].getType()) &&
                    cards[i-1+(j+1)*sizeY].hasType(cards[i+(j+2)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i-1+(j+1)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+(j+2)*sizeY].posible=true;
                        }
                        System.out.println("scan kreuz h-");
                        return false;
                    }

                // Gap in column j between rows i and i+2, filled from the right: column j+1, row
                // i+1.
                if (i<sizeX-2 && i+1+(j+1)*sizeY<cards.length &&
                    cards[i+j*sizeY].hasType(cards[i+1+(j+1)*sizeY].getType()) &&
                    cards[i+1+(j+1)*sizeY].hasType(cards[2+i+j*sizeY].getType())) {
                        if (showPosibles) {
                            cards[1+i+(j+1)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+2+j*sizeY].posible=true;
                        }
                        System.out.println("scan kreuz v+");
                        return false;
                    }

                // Same vertical gap, filled from the left: column j-1, row i+1.
                if (i<sizeX-2 && j>0 &&
                    cards[i+j*sizeY].hasType(cards[1+i+(j-1)*sizeY].getType()) &&
                    cards[1+i+(j-1)*sizeY].hasType(cards[2+i+j*sizeY].getType())) {
                        if (showPosibles) {
                            cards[1+i+(j-1)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+2+j*sizeY].posible=true;
                        }
                        System.out.println("scan kreuz v-");
                        return false;
                    }

            }
        }

        // FIND 1D MATCH H
        for (int i=0;i<sizeY;i++) {
            // This group takes a horizontal pair at columns j and j+1 of row i and tests the six
            // cells from which one swap makes three in a row.
            for (int j=0;j<sizeY-1;j++) {

                // Third card two columns left, at j-2; swapping it into column j-1 completes the
                // run.
                if ((i+(j-2)*sizeY)>=0 &&
                    cards[i+j*sizeY].hasType(cards[i+(j-2)*sizeY].getType()) &&
                    cards[i+(1+j)*sizeY].hasType(cards[i+(j-2)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i+(1+j)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+(j-2)*sizeY].posible=true;
                        }
                        System.out.println("scan horizontal 1");
                        return false;
                    }

                // Third card above-left: row i-1, column j-1.
                if (i>0 && (i-1+(j-1)*sizeY)>=0 &&
                    cards[i+j*sizeY].hasType(cards[i-1+(j-1)*sizeY].getType()) &&
                    cards[i+(1+j)*sizeY].hasType(cards[i-1+(j-1)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i+(1+j)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i-1+(j-1)*sizeY].posible=true;
                        }
                        System.out.println("scan horizontal 2");
                        return false;
                    }

                // Third card above-right: row i-1, column j+2.
                if (i>0 && (i-1+(j+2)*sizeY)>=0 && i-1+(j+2)*sizeY<cards.length && i+(1+j)*sizeY<cards.length &&
                    cards[i+j*sizeY].hasType(cards[i-1+(j+2)*sizeY].getType()) &&
                    cards[i+(1+j)*sizeY].hasType(cards[i-1+(j+2)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i+(1+j)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i-1+(j+2)*sizeY].posible=true;
                        }
                        System.out.println("scan horizontal 3");
                        return false;
                    }

                // Third card two columns right, at j+3.
                if ((i+(j+3)*sizeY)<cards.length &&
                    cards[i+j*sizeY].hasType(cards[i+(j+3)*sizeY].getType()) &&
                    cards[i+(1+j)*sizeY].hasType(cards[i+(j+3)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i+(1+j)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+(j+3)*sizeY].posible=true;
                        }
                        System.out.println("scan horizontal 4");
                        return false;
                    }

                // Third card below-left: row i+1, column j-1.
                if (i<sizeX-1 && (i+1+(j-1)*sizeY)>=0 && (i+(1+j)*sizeY)<cards.length &&
                    cards[i+j*sizeY].hasType(cards[i+1+(j-1)*sizeY].getType()) &&
                    cards[i+(1+j)*sizeY].hasType(cards[i+1+(j-1)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i+(1+j)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+1+(j-1)*sizeY].posible=true;
                        }
                        System.out.println("scan horizontal 5");
                        return false;
                    }

 // Third card below-right: row i+1, column j+2.
 if (i<sizeX-1 && (i+1+(j+2)*sizeY)<cards.length &&
                    cards[i+j*sizeY].hasType(cards[i+1+(j+2)*sizeY].getType()) &&
                    cards[i+(1+j)*sizeY].hasType(cards[i+1+(j+2)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i+1+(j+2)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+(1+j)*sizeY].posible=true;
                        }
                        System.out.println("scan horizontal sizeY");
                        return false;
                    }

            }
        }

        // FIND 1D MATCH V
        for (int i=0;i<sizeX-1;i++) {
            // This group takes a vertical pair at rows i and i+1 of column j and tests the six
            // cells that can complete it.
            for (int j=0;j<sizeY;j++) {
                // Third card two rows above, at row i-2.
                if (i>1 && (i-2+j*sizeY)>=0 &&
                    cards[i+j*sizeY].hasType(cards[i-2+j*sizeY].getType()) &&
                    cards[i+1+j*sizeY].hasType(cards[i-2+j*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i-2+j*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+1+j*sizeY].posible=true;
                        }
                        System.out.println("scan vertical a");
                        return false;
                    }
                // Third card above-left: row i-1, column j-1.
                if (i>0 && (i-1+(j-1)*sizeY)>=0 &&
                    cards[i+j*sizeY].hasType(cards[i-1+(j-1)*sizeY].getType()) &&
                    cards[i+1+j*sizeY].hasType(cards[i-1+(j-1)*sizeY].getType())) {
                        if (showPosibles) {
                            cards[i-1+(j-1)*sizeY].posible=true;
                            cards[i+j*sizeY].posible=true;
                            cards[i+1+j*sizeY].posible=true;
                        }
                        System.out.println("scan vertical b");
                        return false;
                    }
                    // Third card above-right: row i-1, column j+1.
                    if (i>0 && (i-1+(j+1)*sizeY)>=0 && (i-1+(j+1)*sizeY)<cards.length &&
                        cards[i+j*sizeY].hasType(cards[i-1+(j+1)*sizeY].getType()) &&
                        cards[i+1+j*sizeY].hasType(cards[i-1+(j+1)*sizeY].getType())) {
                            if (showPosibles) {
                                cards[i+1+j*sizeY].posible=true;
                                cards[i+j*sizeY].posible=true;
                                cards[i-1+(j+1)*sizeY].posible=true;
                            }
                            System.out.println("scan vertical c");
                            return false;
                        }
                    // Third card two rows below, at row i+3.
                    if (i<sizeX-3 && (i+3+j*sizeY)<cards.length &&
                        cards[i+j*sizeY].hasType(cards[i+3+j*sizeY].getType()) &&
                        cards[i+1+j*sizeY].hasType(cards[i+3+j*sizeY].getType())) {
                            if (showPosibles) {
                                cards[i+1+j*sizeY].posible=true;
                                cards[i+j*sizeY].posible=true;
                                cards[i+3+j*sizeY].posible=true;
                            }
                            System.out.println("scan vertical d i="+i+", j="+j);
                            return false;
                        }

                    // Third card below-left: row i+2, column j-1.
                    if (i<sizeX-2 && (i+2+(j-1)*sizeY)>=0 &&
                        cards[i+j*sizeY].hasType(cards[i+2+(j-1)*sizeY].getType()) &&
                        cards[i+1+j*sizeY].hasType(cards[i+2+(j-1)*sizeY].getType())) {
                            if (showPosibles) {
                                cards[i+1+j*sizeY].posible=true;
                                cards[i+j*sizeY].posible=true;
                                cards[i+2+(j-1)*sizeY].posible=true;
                            }
                            System.out.println("scan vertical e");
                            return false;
                        }

                    // Third card below-right: row i+2, column j+1.
                    if (i<sizeX-2 && (i+2+(j+1)*sizeY)<cards.length &&
                        cards[i+j*sizeY].hasType(cards[i+2+(j+1)*sizeY].getType()) &&
                        cards[i+1+j*sizeY].hasType(cards[i+2+(j+1)*sizeY].getType())) {
                            if (showPosibles) {
                                cards[i+1+j*sizeY].posible=true;
                                cards[i+j*sizeY].posible=true;
                                cards[i+2+(j+1)*sizeY].posible=true;
                            }
                            System.out.println("scan vertical h");
                            return false;
                        }
            }
        }

        // No pattern matched, so no single swap makes a run and step 5 treats the level as over.
        return true;
    }



    /**
     * Selection happens on release only.
     */
    public void mousePressed(int x, int y, boolean metaDown) {

    }

    /**
     * Run count of the current swap and its chain reactions: set in step 1, added to in step 15,
     * scored and reset in step 3.
     */
    private int crc=0;

    /**
     * Path of a move: step 10 animates the swap, 1 swaps the types and tests, 2 removes, 3 refills
     * and scores, 4 lets the refills fall, and 15 scans for new runs, returning to 2 or ending at
     * 5. A swap without a run goes 1, then 11, then 5. Step 5 ends the move and sets 0, where
     * ticks do nothing.
     */
    @Override
    public void timeElapsed(long t) {

        // The bonus sound plays at most once per tick, however many bonus matches occurred.
        if (playBonus) { playBonus=false; if (MediaManager.hasSound("bonus")) MediaManager.playSound("bonus"); }

        switch (step) {
            case 1:
               int oc=0;
               // After step 10 each card is drawn at the other's slot. Swapping the types and the
               // anchors here keeps that picture while the logical board now holds the swapped
               // types.
               oc=stack.get(0).getType();
               stack.get(0).setType(stack.get(1).getType());

               if (direction==DIR_LEFT || direction==DIR_RIGHT) {
                   int ac=stack.get(0).anchorX;
                   stack.get(0).anchorX=stack.get(1).anchorX;
                   stack.get(1).anchorX=ac;
               } else {
                   int ac=stack.get(0).anchorY;
                   stack.get(0).anchorY=stack.get(1).anchorY;
                   stack.get(1).anchorY=ac;
               }
               stack.get(1).setType(oc);
               crc=0;
               crc+=checkRows(stack.get(0).x, stack.get(0).y);
               crc+=checkRows(stack.get(1).x, stack.get(1).y);

               // The swap formed a run, so removal proceeds; crc carries its size to step 3.
               if (crc>0) {
                   step=2; // remove
                   if (MediaManager.hasSound("glass_clack.mp3")) {
                       MediaManager.playSound("glass_clack.mp3");
                       System.out.println("play glas clack");
                   }
               } else {
                   // back to old
                   if (stack!=null) {
                       // No run, so the types revert. Swapping the anchors again keeps each card
                       // drawn at the other's slot, from where step 11 slides both back home.
                       oc=stack.get(0).getType();
                        stack.get(0).setType(stack.get(1).getType());
                        stack.get(1).setType(oc);

                        // positionen tauschen
                        if (direction==DIR_LEFT || direction==DIR_RIGHT) {
                            int ac=stack.get(0).anchorX;
                            stack.get(0).anchorX=stack.get(1).anchorX;
                            stack.get(1).anchorX=ac;
                        } else {
                            int ac=stack.get(0).anchorY;
                            stack.get(0).anchorY=stack.get(1).anchorY;
                            stack.get(1).anchorY=ac;
                        }

                        step=11;
                        break;
                   } else {
                   step=5;
                   break;
                   }
               }

            break;
            case 2:
                // Matched cells rise to the column tops, ready for addCards to replace them.
                cards=removeCards(cards);
                ani=0;
                step=3;

                // Unmarking here clears the selection highlight before the refill falls.
                for (int i=0;i<cards.length;i++) {
                    cards[i].setMarked(false);
                }
                break;

            case 3:
                // add new cards
                if (MediaManager.hasSound("glass_fall.mp3")) {
                    MediaManager.playSound("glass_fall.mp3");
                    System.out.println("play glas fall");
                }
                // Refill only the cleared cells; direction is set, so the new cards start one row
                // up.
                cards=addCards(cards, false);
                // points update
                levelpoints+=crc*30-(zerocounter*20);
                // The line above scores 30 per run centre minus 20 per type-0 centre. A run of
                // four gives 60, and a type-0 triple gives 10. Resetting here lets step 15 count
                // chain reactions from zero.
                crc=0;
                zerocounter=0;
                ani=0;
                step=4;
                break;
            case 4:
                // Falling cards move cardHeight/5 per tick; with 55 px that is 11 px, so five
                // ticks cover exactly one row, and the snap below absorbs any remainder for other
                // sizes.
                ani++;
                for (int i=0;i<cards.length;i++) {
                    if (cards[i].isMoveable()) cards[i].anchorY+=cardHeight/5;
                }
                if (ani>=5) {
                    for (int i=0;i<cards.length;i++) {
                        if (cards[i].isMoveable()) {
                            cards[i].anchorY=anchorY+cardHeight*cards[i].y;
                            cards[i].setMoveable(false);
                        }
                    }
                    ani=0;
                    // levelcheck
                    if (levelpoints>=maxPoints) {
                        // A won level skips the chain-reaction scan and goes straight to step 5 to
                        // add the score to points.
                        levelover=true;
                        step=5;
                        break;
                    }
                    // After the fall, look for runs the refill made.
                    step=15;
                }
                break;
            case 5: // adjust

                // unmark
                for (int i=0;i<cards.length;i++) {
                    cards[i].setMarked(false);
                }
                // check if death
                if (level<=3) {
                    // Only levels up to 3 are checked for an end; above that gameover is set
                    // instead. On a level end the level's units and bonuses go into points.
                    levelover=checkDeath(cards);
                    if (levelover) {
                        points+=levelpoints;
                        // berechnen wieviel hat er gesammelt...
                        if (level>1) {
                            // Reads bonus[0..level-2], so init must have been given at least
                            // level-1 bonus types. Example: at level 3 with counts {3,1} this adds
                            // 150+50 = 200.
                            for (int i=0;i<level-1;i++) {
                                points+=(bonus[i]<level?bonus[i]:level)*50;
                                bonus[i]=0;
                            }
                        }
                        levelpoints=0;
                    }
                } else gameover=true;
                // Every attempt counts: a non-adjacent pair, a swap without a run and a successful
                // swap alike.
                clicks++;
                stack.clear();
                // Dropping the list makes the next mouseReleased start a fresh selection.
                stack=null;
                mouseblocked=false;
                step=0;

                break;
            // Five ticks bring the two cards toward each other by one fifth of a cell each; card
            // 0, the upper or left one, moves down or right.
            case 10:

                // move elements to switch
                if (direction==DIR_UP || direction==DIR_DOWN) {
                    stack.get(0).anchorY+=  cardHeight/5;
                    stack.get(1).anchorY-=  cardHeight/5;
                } else
                if (direction==DIR_LEFT || direction==DIR_RIGHT) {
                    stack.get(0).anchorX+=  cardWidth/5;
                    stack.get(1).anchorX-= cardWidth/5;
                }
                ani++;
                if (ani>=5) {
                    // direct switch to new
                    if (direction==DIR_UP || direction==DIR_DOWN) {
                        // Snap each card exactly onto the other's slot, whatever the rounding of
                        // cardHeight/5 left behind.
                        stack.get(1).anchorY=anchorY+cardHeight*stack.get(0).y;
                        stack.get(0).anchorY=anchorY+cardHeight*stack.get(1).y;
                    } else
                    if (direction==DIR_LEFT || direction==DIR_RIGHT) {
                        stack.get(1).anchorX=anchorX+cardWidth*stack.get(0).x;
                        stack.get(0).anchorX=anchorX+cardWidth*stack.get(1).x;
                    }
                    step=1;
                    ani=0;
                }

            break;
            case 11:
                // The sound plays only on the first tick of the return animation.
                if (ani==0) if (MediaManager.hasSound("wrong.mp3")) MediaManager.playSound("wrong.mp3");

                // move elements cancle animation
                if (direction==DIR_UP || direction==DIR_DOWN) {
                    // The reverse of step 10: card 1 moves down or right and card 0 up or left,
                    // back toward their own slots.
                    stack.get(1).anchorY+=  cardHeight/5;
                    stack.get(0).anchorY-=  cardHeight/5;
                } else
                if (direction==DIR_LEFT || direction==DIR_RIGHT) {
                    stack.get(1).anchorX+=  cardWidth/5;
                    stack.get(0).anchorX-= cardWidth/5;
                }
                ani++;
                if (ani>=5) {
                    // back to the original positions
                    if (direction==DIR_UP || direction==DIR_DOWN) {
                        // Snap both cards back to their own slots before ending the move.
                        stack.get(1).anchorY=anchorY+cardHeight*stack.get(1).y;
                        stack.get(0).anchorY=anchorY+cardHeight*stack.get(0).y;
                    } else
                    if (direction==DIR_LEFT || direction==DIR_RIGHT) {
                        stack.get(1).anchorX=anchorX+cardWidth*stack.get(1).x;
                        stack.get(0).anchorX=anchorX+cardWidth*stack.get(0).x;
                    }
                    step=5;
                    ani=0;
                }

                break;
            case 15: // check for follow-up matches
                // (i,i) scans row i and column i: each once on the square board
                for (int i=0;i<Math.min(sizeX,sizeY);i++) {
                    crc+=checkRows(i, i);
                    // Stops scanning once the score the pending runs would bring reaches
                    // maxPoints; setting i past the bound ends the loop.
                    if (levelpoints+crc*30-zerocounter*20>=maxPoints) {
                        i=cards.length;
                    }
                }

                if (gamestart) {
                }
                // New runs go back through removal and refill, so chain reactions repeat until a
                // scan finds none.
                if (crc>0) {
                    step=2;
                }
                else {
                    step=5;
                }
                break;
        }

    }

    @Override
    public int getFrequenceTime() {
        // The interval this listener reports to the game thread.
        return 15;
    }

    @Override
    public boolean isRunning() {
        // Always running, so timeElapsed keeps receiving ticks even when idle.
        return true;
    }

    @Override
    public void setBounds(int posX, int posY, int width, int height) {
    }

    @Override
    public void setPosition(int posX, int posY) {
    }

    @Override
    public Rectangle getBounds() {
        // A fixed 800 by 480 area that covers the board and the side panel, which reaches x 785.
        return new Rectangle(0, 0, 800, 480);
    }

    @Override
    public boolean isOver(int x, int y) {
        // Every point counts as over the plugin, so all mouse positions reach it.
        return true;
    }

    @Override
    public void setTarget(SlideTarget slidetarget) {
        // Targets accumulate; getTarget returns null while getTargets returns this list.
        targets.add(slidetarget);
    }

    @Override
    public SlideTarget getTarget() {
        return null;
    }

    @Override
    public ArrayList<SlideTarget> getTargets() {
        return targets;
    }

    @Override
    public void setName(String name) {
        this.name=name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setUID(String uid) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean hasUID(String id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void paint(Graphics2D g) {
        // Drawing goes through draw; this entry point throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void mouseDragged(int x, int y, boolean metadown) {
    }

    @Override
    public void mouseMoved(int x, int y, boolean metadown) {
    }

    @Override
    public void keyPressed(int keycode) {
    }

    @Override
    public void keyReleased(int keycode) {
    }

    @Override
    public void save(String path) {
    }

    @Override
    public Object load(Slider slider, String path, String filename) {
        // Keeps the Slider reference; path and filename are not read, and the plugin itself is
        // returned.
        this.slider=slider;
        return this;
    }

    public boolean cardsNull() {
        return cards==null;
    }

    public boolean isLevelover() {
        return levelover;
    }



    public Object getLevelpoints() {
        // Gives what was earned since init (points minus startpoints), boxed as an Integer. Points
        // is then zeroed, so read it once, after step 5 has added the level's score. Example:
        // starting at 1000 and ending at 1950 returns 950.
        int p=points-startpoints;
        points=0;
        return p;
    }


}
