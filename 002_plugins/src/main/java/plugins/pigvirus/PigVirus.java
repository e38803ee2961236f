package plugins.pigvirus;

import evletec.basic.GameThreadListener;
import evletec.basic.SlidePlugin;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Random;

public class PigVirus implements GameThreadListener,SlidePlugin  {

    String name;

    Image image;
    Image title;
    Image bonusTypeImage[];

    String backrGoundImage_ref = "";


    private Card cards[];
    private int cardCounter = 0;
    private int points = 0;
    private int clicks = 0;

    private boolean gamestart = false;
    private boolean gameover = false;
    private boolean showPosibles = false;

    private Random random = new Random();
    private ArrayList<Card> stack;
    private boolean mouseblocked = false;
    private int sizeX = 8;
    private int sizeY = 8;
    private int step = 0;
    private int ani = 0;
    private int direction = 0;

    final static int DIR_UP = 1;
    final static int DIR_DOWN = 2;
    final static int DIR_LEFT = 3;
    final static int DIR_RIGHT = 4;

    private int anchorX = 25;
    private int anchorY = 22;
    private int cardWidth = 55;
    private int cardHeight = 55;

    private Slider slider;

    ArrayList<SlideTarget> targets = new ArrayList<SlideTarget>();

    public PigVirus(){
        try
            {
                image = Toolkit.getDefaultToolkit().getImage("graphics/background.jpg");
                title = Toolkit.getDefaultToolkit().getImage("graphics/TITLE.jpg");

            }
        catch (Exception ex)
            {

            }
    }

    public boolean isGamestart() {
        if(cards==null) return false;
        return gamestart;
    }

    public void setGamestart(boolean gamestart) {
        this.gamestart = gamestart;
    }
    int []typeOrder;
    private int level = 0;
    private boolean levelover = false;

    private int levelpoints = 0;
    private int maxPoints=3500;
    private boolean hasBonus = false;
    private int bonusTypes[];
    private int maxstones;


    boolean inTypeOrder(int i,int typeOrder[]){
        for(int j=0;j<i;j++){
            if(typeOrder[j] == typeOrder[i]) return true;
        }
        return false;
    }
    public void init(int level,int boxeSize,int maxStone,int points,int maxPoints,int bonuscount){
        this.sizeX = boxeSize;
        this.sizeY = boxeSize;
        cards = new Card[sizeX*sizeY];
        clicks = 0;
        cardCounter = 0;
        this.level = level;
        this.points = points;
        gamestart = false;
        levelpoints = 0;
        this.maxPoints = maxPoints;


        maxstones = 12 - (3 - level);
        typeOrder = new int[maxstones];

        typeOrder[0] = 0;
        for(int i=1;i < maxstones;i++){
            typeOrder[i] = Math.abs(random.nextInt() % 14);
            while (inTypeOrder(i,typeOrder)){
                typeOrder[i] = Math.abs(random.nextInt() % 14);
            }
        }


        //bonustypen suchen
        if(bonuscount > 0){
            bonusTypes = new int[bonuscount];
            bonusTypeImage = new Image[bonuscount];

            for(int i=0;i<bonuscount;i++){
                bonusTypes[i] = typeOrder[maxstones-1-i];
                bonusTypeImage[i] = Toolkit.getDefaultToolkit().getImage("graphics/virus_"+bonusTypes[i]+".png");
            }
        }
        int type = 0;
        for(int j=0;j<sizeY;j++)
            for(int i=0;i<sizeX;i++){
                type = (level > 1) ? 0 : 1;
                type += Math.abs(random.nextInt() % ( level < 3 ? 5 : 6 ));
                cards[i*sizeY+j] = new Card(cardCounter,i,j,typeOrder[type]);
                cards[i*sizeY+j].setBounds(cardWidth, cardHeight,anchorX + (i * cardWidth),anchorY + (j * cardHeight));
                cardCounter++;
            }
        cards = addCards(cards,true);
        gameover = false;
        levelover = false;
        gamestart = true;

    }

    public void draw(Graphics2D g) {
        if(!gamestart) {
                if(title != null) g.drawImage(title,0,0,null);
            }
        else{
                if(image != null) g.drawImage(image,0,0,null);
            }

        if(cards==null) return;

        for(int i=0;i<cards.length;i++)
            cards[i].draw(g);

        g.setColor(Color.BLACK);

        if(gameover)
            {
                g.setColor(new Color(0x99FF9900, true));
                g.fillRect(200,120,400,200);
                g.setColor(Color.BLACK);
                g.drawString("GAMEOVER with "+points+" POINTS! ",210,200);
            }
        else
            if(levelover){
                    g.setColor(new Color(0x9999FF00, true));
                    g.fillRect(200,120,400,200);
                    g.setColor(Color.BLACK);
                    g.drawString("LevelOVER with "+points+" POINTS! ",210,200);
                }

        g.setColor(new Color(0x99F4F0E8, true));
        g.fillRoundRect(585,10,200,130,15,15);
        g.setColor(Color.BLACK);
        g.drawRoundRect(585,10,200,130,15,15);
        g.drawString("Level : "     + level,600,25);
        g.drawString("Einheiten : " + levelpoints,600,50);
        g.drawString("Punkte : "    + (points+levelpoints),600,75);
        g.drawString("Klicks : "    + clicks,600,100);

    }

    public void mouseReleased(int px, int py,boolean isMetaDown) {
        if(mouseblocked) return;
        if(isMetaDown){

            showPosibles = true;
            checkDeath(cards);
            return;
        }
        showPosibles = false;

        if(stack!=null)
        stack.clear();
        stack = new ArrayList<Card>();
        for(int i=0;i<cards.length;i++){
            if(cards[i].isHit(px,py))  cards[i].setMarked(true);
            if(cards[i].marked) stack.add(cards[i]);
        }
        System.out.println("stack.size = "+stack.size());
        if(stack.size() == 2){
            if(checkNeighbors(stack)) {
                mouseblocked = true;
                step = 10;
            }
            else step = 5;
        }
        else
        if(stack.size() >= 2) step = 5;


    }

    boolean checkNeighbors(ArrayList<Card> twoCards){
        Card card0 = twoCards.get(0);
        Card card1 = twoCards.get(1);
        if(card0.x == card1.x && ((card0.y == card1.y-1) || (card0.y == card1.y+1)))
            direction = DIR_UP;
        else if(card0.y == card1.y && ((card0.x == card1.x-1) || (card0.x == card1.x+1)))
            direction = DIR_LEFT;
        else direction = 0;

        return direction > 0;
    }

    int zerocounter=0;

    int checkRows(int x,int y){
        int counter = 0;
        for(int i=1;i<sizeY-1;i++){
            if(cards[i + x * sizeY].hasType(cards[(i-1) + x * sizeY].getType()) && cards[i + x * sizeY].hasType(cards[(i+1) + x * sizeY].getType()))
                { cards[i + x * sizeY].removeable = true;
                  cards[(i-1) + x * sizeY].removeable = true;
                  cards[(i+1) + x * sizeY].removeable = true;
                  if(cards[i + x * sizeY].getType() == 0) zerocounter++;
                  counter++;
                }
        }
        for(int i=1;i<sizeX-1;i++){
            if(cards[i * sizeY + y].hasType(cards[(i-1) * sizeY + y].getType()) && cards[i * sizeY + y].hasType(cards[(i+1) * sizeY + y].getType()))
                { cards[i * sizeY + y].removeable = true;
                  cards[(i-1) * sizeY + y].removeable = true;
                  cards[(i+1) * sizeY + y].removeable = true;
                  if(cards[i * sizeY + y].getType() == 0) zerocounter++;
                  counter++;
                }
        }
        return counter;
    }

    Card[] removeCards(Card[] cards){
        for(int h=0;h<sizeY;h++)
            for(int i=0;i<sizeX;i++)
                for(int j=sizeY-1;j>0;j--){
                    if(cards[j + i * sizeY].removeable){
                        int oldtype = cards[j + i * sizeY].getType();
                        boolean oldremoveable = cards[j + i * sizeY].removeable;
                        cards[j + i * sizeY].setType(cards[(j-1) + i * sizeY].getType());
                        cards[j + i * sizeY].removeable = cards[(j-1) + i * sizeY].removeable;
                        cards[(j-1) + i * sizeY].setType(oldtype);
                        cards[(j-1) + i * sizeY].removeable = oldremoveable;
                        }
                }
            return cards;
    }


    Card[] addCards(Card[] cards,boolean init){
        int crc = 1;
        while(crc>0){
            crc = 0;
            for(int i=0;i<cards.length;i++){
                if(cards[i].removeable){
                    int type;
                    if(!init)
                    {
                        int cl = (int)java.lang.Math.floor(levelpoints / (500 - ((level-1)*100)));
                        int cc = 5+cl;
                        if(cc > maxstones) cc = maxstones;
                        type = 1 + Math.abs(random.nextInt() % cc);
                    }
                    else
                        type = Math.abs(random.nextInt() % 6);

                    cards[i] = new Card(cardCounter,cards[i].x,cards[i].y,typeOrder[type]);
                    if(direction > 0 && !init){
                        cards[i].setBounds(cardWidth, cardHeight,anchorX + (cards[i].x * cardWidth),anchorY + (cards[i].y * cardHeight) - cardHeight);
                        cards[i].setMoveable(true);
                    }
                    else cards[i].setBounds(cardWidth, cardHeight,anchorX + (cards[i].x * cardWidth),anchorY + (cards[i].y * cardHeight));

                    cardCounter++;
                }
                cards[i].posible=false;
            }
            if(init)
            for(int i=0;i<cards.length;i++){
                crc += checkRows(cards[i].x,cards[i].y);
            }
        }
        return cards;
    } // addCards

    boolean checkDeath(Card[] cards){
        if(clicks >= 35) return true; //clicks erschöpft
        if(levelpoints >= 5000) return true; //genug punkte erreicht

        for(int i=0;i<sizeY;i++)
            for(int j=0;j<sizeY;j++){
                //kreuz oben
                if(i<sizeX-1 && i+((j+2) * sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[i + ((j+2) * sizeY)].getType()) && cards[(i+1) + ((j+1)*sizeY)].hasType(cards[i + ((j+2) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i+1) + ((j+1)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[i + ((j+2)*sizeY)].posible=true;
                    }
                    System.out.println("scan kreuz h+");
                    return false;
                }
                //kreuz unten
                if(i>0 && i+((j+2) * sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[i + ((j+2) * sizeY)].getType()) && cards[(i-1) + ((j+1)*sizeY)].hasType(cards[i + ((j+2) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i-1) + ((j+1)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[i + ((j+2)*sizeY)].posible=true;
                    }
                    System.out.println("scan kreuz h-");
                    return false;
                }
                //kreuz links
                if(i<sizeX-2 && i+1 +((j+1) * sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[(i+1) + ((j+1) * sizeY)].getType()) && cards[(i+1) + ((j+1)*sizeY)].hasType(cards[(i+2) + (j* sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i+1) + ((j+1)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+2)+(j*sizeY)].posible=true;
                    }
                    System.out.println("scan kreuz v+");
                    return false;
                }
                //kreuz rechts
                if(i<sizeX-2 && j>0 && cards[i + (j*sizeY)].hasType(cards[(i+1) + ((j-1) * sizeY)].getType()) && cards[(i+1) + ((j-1)*sizeY)].hasType(cards[(i+2) + (j* sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i+1) + ((j-1)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+2)+(j*sizeY)].posible=true;
                    }
                    System.out.println("scan kreuz v-");
                    return false;
                }
            }


        for(int i=0;i<sizeY;i++)//scanne horizontal
            for(int j=0;j<sizeY-1;j++){
                //stein 1 2 3
                if(i+((j-2) * sizeY)>=0 && cards[i + (j*sizeY)].hasType(cards[i + ((j-2) * sizeY)].getType()) && cards[i + ((1+j)*sizeY)].hasType(cards[i + ((j-2) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[i + ((1+j)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[i + ((j-2) * sizeY)].posible=true;
                    }
                    System.out.println("scan horizontal " + 1);
                    return false;
                }
                if(i>0 && i-1+((j-1) * sizeY)>=0 && cards[i + (j*sizeY)].hasType(cards[(i-1) + ((j-1) * sizeY)].getType()) && cards[i + ((1+j)*sizeY)].hasType(cards[(i-1) + ((j-1) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[i + ((1+j)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i-1) + ((j-1) * sizeY)].posible=true;
                    }
                    System.out.println("scan horizontal " + 2);
                    return false;
                }
                if(i>0 && i-1+((j+2) * sizeY)>=0 && i-1+((j+2) * sizeY)<cards.length && i + ((1+j)*sizeY)<cards.length &&
                   cards[i + (j*sizeY)].hasType(cards[(i-1) + ((j+2) * sizeY)].getType()) && cards[i + ((1+j)*sizeY)].hasType(cards[(i-1) + ((j+2) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[i + ((1+j)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i-1) + ((j+2) * sizeY)].posible=true;
                    }
                    System.out.println("scan horizontal " + 3);
                    return false;
                }

                if(i+((j+3) * sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[i + ((j+3) * sizeY)].getType()) && cards[i + ((1+j)*sizeY)].hasType(cards[i + ((j+3) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[i + ((1+j)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[i + ((j+3) * sizeY)].posible=true;
                    }
                    System.out.println("scan horizontal " + 4);
                    return false;
                }

                //stein 1 2 X
                if(i<sizeX-1 && i+ 1 + ((j-1) * sizeY)>=0 && i + ((1+j)*sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[(i+1) + ((j-1) * sizeY)].getType()) && cards[i + ((1+j)*sizeY)].hasType(cards[(i+1) + ((j-1) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[i + ((1+j)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+1) + ((j-1) * sizeY)].posible=true;
                    }
                    System.out.println("scan horizontal " + 5);
                    return false;
                }
                if(i<sizeX-1 && i+ 1 + ((j+2) * sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[(i+1) + ((j+2) * sizeY)].getType()) && cards[i + ((1+j)*sizeY)].hasType(cards[(i+1) + ((j+2) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[i + ((1+j)*sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+1) + ((j+2) * sizeY)].posible=true;
                    }
                    System.out.println("scan horizontal sizeY");
                    return false;
                }

            }


        for(int i=0;i<sizeX-1;i++)//scanne vertikal
            for(int j=0;j<sizeY;j++){
                //stein 1 2 3
                if(i>1 && i-2+(j*sizeY)>=0 && cards[i + (j*sizeY)].hasType(cards[(i-2) + (j* sizeY)].getType()) && cards[(i+1) + (j* sizeY)].hasType(cards[(i-2) + (j* sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i-2) + (j* sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+1) + (j* sizeY)].posible=true;
                    }
                    System.out.println("scan vertical " + "a");
                    return false;
                }
                if(i>0 && i-1+((j-1)*sizeY)>=0 && cards[i + (j*sizeY)].hasType(cards[(i-1) + ((j-1) * sizeY)].getType()) && cards[(i+1) + (j* sizeY)].hasType(cards[(i-1) + ((j-1) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i-1) + ((j-1) * sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+1) + (j* sizeY)].posible=true;
                    }
                    System.out.println("scan vertical " + "b");
                    return false;
                }
                if(i>0 && i-1+((j+1) * sizeY)>=0 && i-1+((j+1) * sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[(i-1) + ((j+1) * sizeY)].getType()) && cards[(i+1) + (j* sizeY)].hasType(cards[(i-1) + ((j+1) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i+1) + (j* sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i-1) + ((j+1) * sizeY)].posible=true;
                    }
                    System.out.println("scan vertical " + "c");
                    return false;
                }
                if(i<sizeX-3 && i+3+(j*sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[(i+3) + (j* sizeY)].getType()) && cards[(i+1) + (j* sizeY)].hasType(cards[(i+3) + (j* sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i+1) + (j* sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+3) + (j* sizeY)].posible=true;
                    }
                    System.out.println("scan vertical " + "d i="+i+", j="+j);
                    return false;
                }
                //- - o -
                if(i<sizeX-2 && i+2 + ((j-1) * sizeY)>=0 && cards[i + (j*sizeY)].hasType(cards[(i+2) + ((j-1) * sizeY)].getType()) && cards[(i+1) + (j* sizeY)].hasType(cards[(i+2) + ((j-1) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i+1) + (j* sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+2) + ((j-1) * sizeY)].posible=true;
                    }
                    System.out.println("scan vertical " + "e");
                    return false;
                }
                if(i<sizeX-2 && i+2 + ((j+1) * sizeY)<cards.length && cards[i + (j*sizeY)].hasType(cards[(i+2) + ((j+1) * sizeY)].getType()) && cards[(i+1) + (j* sizeY)].hasType(cards[(i+2) + ((j+1) * sizeY)].getType())) {
                    if(showPosibles){
                        cards[(i+1) + (j* sizeY)].posible=true;
                        cards[i + (j * sizeY)].posible=true;
                        cards[(i+2) + ((j+1) * sizeY)].posible=true;
                    }
                    System.out.println("scan vertical " + "h");
                    return false;
                }
            }


        return true;
    }


    public void mousePressed(int x, int y, boolean metaDown) {

    }
    private int crc = 0;

    public void timeElapsed(long t) {
        switch(step){
            case 1:// animation swap 1 2

                int oc = 0;
                oc = stack.get(0).getType();
                stack.get(0).setType(stack.get(1).getType());
                if(direction == DIR_LEFT || direction == DIR_RIGHT) {int ac = stack.get(0).anchorX;stack.get(0).anchorX = stack.get(1).anchorX;stack.get(1).anchorX = ac;}
                else {int ac = stack.get(0).anchorY;stack.get(0).anchorY = stack.get(1).anchorY;stack.get(1).anchorY = ac;}
                stack.get(1).setType(oc);
                crc = 0;
                crc += checkRows(stack.get(0).x, stack.get(0).y);
                crc += checkRows(stack.get(1).x, stack.get(1).y);
                if (crc > 0) {
                    step = 2;
                }
                else
                if(stack!=null){
                    oc = stack.get(0).getType();
                    stack.get(0).setType(stack.get(1).getType());
                    stack.get(1).setType(oc);
                    if(direction == DIR_LEFT || direction == DIR_RIGHT) {int ac = stack.get(0).anchorX;stack.get(0).anchorX = stack.get(1).anchorX;stack.get(1).anchorX = ac;}
                    else {int ac = stack.get(0).anchorY;stack.get(0).anchorY = stack.get(1).anchorY;stack.get(1).anchorY = ac;}
                    step = 11;

                }
                else step = 5;
                break;

            case 2: //swap remove cards
                cards = removeCards(cards);
                ani = 0;
                step = 3;
                for (int i = 0; i < cards.length; i++)
                    cards[i].setMarked(false);
                break;



            case 3: //nachschub cards
                cards = addCards(cards, false);
                levelpoints += crc * 30 - (zerocounter*20);
                crc = 0;
                zerocounter = 0;
                ani = 0;
                step = 4;
                break;

            case 4: //nachschub cards
                ani ++;
                for (int i = 0; i < cards.length; i++)
                if (cards[i].isMoveable()) cards[i].anchorY += cardHeight/5;
                if(ani >= 5){
                    for (int i = 0; i < cards.length; i++)
                        if (cards[i].isMoveable()){
                                cards[i].anchorY = anchorY + (cardHeight * cards[i].y);
                                cards[i].setMoveable(false);
                            }
                        ani = 0;
                        if(levelpoints >= 5000){
                                levelover = true;
                                step = 5;
                            }
                        else
                            step = 15;
                }
                break;

            case 5: // end of move: check level/game over
                    for (int i = 0; i < cards.length; i++) cards[i].setMarked(false);

                if(level < 3){
                    levelover = checkDeath(cards);
                    if(levelover){
                        points += levelpoints;
                        levelpoints = 0;
                    }
                }else{
                    gameover = checkDeath(cards);
                    if(gameover) {
                        points += levelpoints;
                        levelpoints = 0;
                    }
                }
                clicks++;
                stack.clear();
                stack = null;
                mouseblocked = false;
                step = 0;
                break;

            case 10:
                if(direction==DIR_DOWN || direction==DIR_UP) { stack.get(0).anchorY += cardHeight/5; stack.get(1).anchorY -= cardHeight/5; }
                else
                    if(direction==DIR_LEFT || direction==DIR_RIGHT) { stack.get(0).anchorX += cardWidth/5; stack.get(1).anchorX -= cardWidth/5; }
                ani ++;
                if(ani >= 5){
                    if(direction==DIR_DOWN || direction==DIR_UP) {  stack.get(1).anchorY = anchorY + (cardHeight * stack.get(0).y);
                                                                    stack.get(0).anchorY = anchorY + (cardHeight * stack.get(1).y); }
                    else
                        if(direction==DIR_LEFT || direction==DIR_RIGHT) {
                                                                    stack.get(1).anchorX = anchorX + (cardWidth * stack.get(0).x);
                                                                    stack.get(0).anchorX = anchorX + (cardWidth * stack.get(1).x); }
                    step = 1;
                    ani = 0;
                }
                break;
            case 11:
                if(direction==DIR_DOWN || direction==DIR_UP) { stack.get(1).anchorY += cardHeight/5; stack.get(0).anchorY -= cardHeight/5; }
                else
                if(direction==DIR_LEFT || direction==DIR_RIGHT) { stack.get(1).anchorX += cardWidth/5; stack.get(0).anchorX -= cardWidth/5; }
                ani ++;
                if(ani >= 5){
                    if(direction==DIR_DOWN || direction==DIR_UP) {  stack.get(1).anchorY = anchorY + (cardHeight * stack.get(1).y);
                                                                    stack.get(0).anchorY = anchorY + (cardHeight * stack.get(0).y); }
                    else
                    if(direction==DIR_LEFT || direction==DIR_RIGHT) { stack.get(1).anchorX = anchorX + (cardWidth * stack.get(1).x);
                                                                    stack.get(0).anchorX = anchorX + (cardWidth * stack.get(0).x); }
                    step = 5;// no swap
                    ani = 0;
                }

                break;

            case 15:// check for new rows after drop
                 for(int i = 0; i < cards.length; i++){
                     crc += checkRows(cards[i].x, cards[i].y);
                     if(levelpoints + (crc * 30) - (zerocounter*20) >= 5000){
                         i = cards.length;
                     }
                 }
                if(gamestart){
                    }
                if(crc > 0)
                    step = 2;
                else step = 5;
                break;
            }
    }

    public int getFrequenceTime() {
        return 15; // 15ms
    }

    public boolean isRunning() {
        return true;
    }

    public void setBounds(int posX, int posY, int width, int height) {

    }

    public void setPosition(int posX, int posY) {

    }

    public Rectangle getBounds() {
        return new Rectangle(0,0,800,480);
    }

    public boolean isOver(int x, int y) {
        return true;
    }

    public void setTarget(SlideTarget slidetarget) {
        targets.add(slidetarget);
    }

    public SlideTarget getTarget() {
        return null;
    }

    public ArrayList<SlideTarget> getTargets() {
        return targets;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setUID(String uid) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean hasUID(String id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void paint(Graphics2D g) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void mouseDragged(int x, int y, boolean metadown) {

    }

    public void mouseMoved(int x, int y, boolean metadown) {

    }

    public void keyPressed(int keycode) {

    }

    public void keyReleased(int keycode) {

    }

    public void save(String path) {

    }

    public Object load(Slider slider, String path, String filename) {
        this.slider = slider;
        return this;

    }
}
