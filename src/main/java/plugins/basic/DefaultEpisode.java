/*
 * A catch-the-falling-flowers game on a 480 by 480 field at x 160 inside an 800 by 480 component.
 * init builds the floor, ceiling and bunny and registers the bunny with the game thread, and a
 * mouse release then starts play. Each tick moves the bunny, spawns a flower at the ceiling after
 * a random delay and moves every flower. A caught flower adds its value, and one that passes the
 * floor subtracts half. After stop, the next release calls init again.
 */
package plugins.basic;

import evletec.basic.GameThread;
import evletec.basic.SlideTarget;
import evletec.basic.Slider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.Random;

public class DefaultEpisode extends Episode {

    private boolean isRunning = false;
    private boolean gameFinished = false;
    int width = 480;
    int height = 480;
    int posX = 160;
    int posY = 0;
    SlideTarget slidetarget;
    String uid = "DefaultEpisode";
    private DefaultBunny bunny;
    private ArrayList<Flower> flowers = new ArrayList<Flower>();
    private Flower currentflower;
    private Floor currentfloor;
    private Ceiling currentceiling;
    private Random rnd = new Random();
    private long nextTime = 0;
    private long currentTime = 0;
    private int minNextTime = 250;
    private int modulateNextTime = 50;
    private int multiplicateNextTime = 30;
    private int points = 0;

    public DefaultEpisode() {
    }

    @Override
    public Rectangle getBounds() {
        return new Rectangle(0, 0, 800, 480);
    }

    @Override
    public void paintComponent(Graphics g) {
        paint((Graphics2D) g);
    }

    public void paint(Graphics2D g) {
        g.setColor(new Color(0xEEEEDDCC));
        g.fillRect(0, 0, 800, 480);
        // bunny is null until init, which creates the floor and ceiling along with it, so this
        // check covers all three.
        if (bunny != null) {
            bunny.paint(g);
            currentfloor.paint(g);
            currentceiling.paint(g);
            for (int i = 0; i < flowers.size(); i++) {
                flowers.get(i).paint(g);
            }
        }
        g.setColor(new Color(0x99993366, true));
        // Shades the areas outside the playfield: x 0 to 160, and from 640 to the right edge.
        g.fillRect(0, 0, posX, posY + height);
        g.fillRect(posX + width, 0, 800, posY + height);
        // draw points
        g.setColor(new Color(0xDDFFDD33, true));
        g.setStroke(new BasicStroke(0.75F));
        Font font = new Font("Arial", Font.BOLD, 15);
        GlyphVector gv = font.createGlyphVector(g.getFontRenderContext(), "points:");
        Shape shape = gv.getOutline();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // The label goes right of the playfield at (660, 20); the second translate is relative,
        // which puts the score at (660, 40).
        g.translate(posX + width + 20, 20);
        g.draw(shape);

        gv = font.createGlyphVector(g.getFontRenderContext(), "" + points);
        shape = gv.getOutline();
        g.translate(0, 20);
        g.draw(shape);
    }

    @Override
    public void init() {
        isRunning = false;
        gameFinished = false;
        rnd = new Random();
        flowers.removeAll(flowers);
        this.flowers = new ArrayList<Flower>();
        nextTime = 0;
        currentTime = 0;
        points = 0;
        // With posX 160, width 480 and height 480, the floor starts at (90, 470) and the ceiling
        // at (90, -50), each reaching 70 past both field edges; the bunny starts at (160, 360),
        // limited to x 160 to 640.
        currentfloor = new Floor(posX - 70, height - 10, posX + width + 70, height + 10);
        currentceiling = new Ceiling(posX - 70, -50, posX + width + 70, 10);
        bunny = new DefaultBunny(posX, height - 120, posX, posX + width);
        GameThread.addGameThreadListener(bunny, bunny.getFrequenceTime());

    }

    public void keyPressed(int keyCode) {
        if (isRunning) {
            bunny.moveTo(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        // Any key release stops the bunny, even while the game is not running.
        bunny.stop();
    }

    @Override
    public void timeElapsed(long t) {
        if (!isRunning) {
            return;
        }
        bunny.move();

        currentTime += t;
        if (currentTime >= nextTime) {
            // The x offset is |nextInt % 430|, so flowers start between x 160 and 589 at the
            // ceiling's y of -50, each worth 10 points.
            Flower f = new Flower(posX + Math.abs(rnd.nextInt() % (width - 50)), currentceiling.getPosY(), 0, 10, "Blume");
            f.moveTo(KeyEvent.VK_DOWN);
            flowers.add(f);
            System.out.println("flower@" + f.getPosX() + ", " + f.getPosY());
            currentTime = 0;
            // The next delay, in the units of t, is 250 plus a multiple of 30 up to 1470; a
            // remainder of 7 gives 250 + 210 = 460.
            nextTime = minNextTime + Math.abs(rnd.nextInt() % modulateNextTime) * multiplicateNextTime;
        }
        Flower f = null;
        for (int i = 0; i < flowers.size(); i++) {
            f = flowers.get(i);
            if (f.intersects(bunny.getBounds())) {
                flowers.remove(f);
                // Stepping i back after a removal keeps the flower that shifted into index i from
                // being skipped.
                i--;
                points += f.getValue();
            } else if (f.getPosY() + f.getHeight() > currentfloor.getPosY()) {
                flowers.remove(f);
                i--;
                points -= (f.getValue() / 2);
            } else {
                f.move();
            }
        }
    }

    @Override
    public void stop() {
        isRunning = false;
        gameFinished = true;
    }

    @Override
    public void start() {
        isRunning = true;
    }

    public void mouseDragged(int x, int y, boolean metaDown) {
    }

    public void mouseMoved(int x, int y, boolean metaDown) {
    }

    public void mousePressed(int x, int y, boolean metaDown) {
    }

    public void mouseReleased(int x, int y, boolean metaDown) {
        // A release before any start begins play. After stop, a release resets through init, and
        // another release is then needed to start. Releases during play do nothing.
        if (!isRunning && !gameFinished) {
            start();
        } else if (gameFinished) {
            init();
        }
    }

    public void setPosition(int posX, int posY) {
    }

    public boolean isOver(int x, int y) {
        return true;
    }

    public void setTarget(SlideTarget slidetarget) {
        this.slidetarget = slidetarget;
    }

    public SlideTarget getTarget() {
        return slidetarget;
    }

    public ArrayList<SlideTarget> getTargets() {
        ArrayList<SlideTarget> al = new ArrayList<SlideTarget>();
        al.add(slidetarget);
        return al;
    }

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
    }

    public boolean hasUID(String id) {
        return id.equals(uid);
    }

    public void save(String path) {
    }

    public Object load(Slider slider, String path, String filename) {
        return this;
    }

    @Override
    public String toString() {
        return uid;
    }
}
