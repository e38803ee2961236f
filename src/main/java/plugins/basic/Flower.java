/*
 * A falling item with a point value. The episode creates each one at the ceiling, sets it moving
 * down, calls move once per tick, and removes it on a catch or when it passes the floor. Its
 * vertical position is a float so the growing step can add fractions, while bounds and drawing cut
 * it to whole pixels.
 */
package plugins.basic;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class Flower implements Thing {
    int posX;
    /**
     * moveY is the step per move, starting at 0.105 and growing as the flower falls.
     */
    float posY, moveY = 0.105F;
    int type;
    int value;
    String name;
    int width = 60;
    int height = 60;
    int ani = 0;
    boolean move = false;
    int direction = KeyEvent.VK_ESCAPE;
    
    public Flower(int posX, int posY, int type, int value, String name) {
        this.posX = posX;
        this.posY = posY;
        this.type = type;
        this.value = value;
        this.name = name;
        this.move = false;
    }
    
    public void paint(Graphics2D g) {
        if (move) {
            ani++;
        }
        
        if (ani >= 1) {
            ani = 0;
        }
        // The image name is built from name, so the episode's "Blume" flowers use
        // HH_plugin_blume_Blume.png; without that image, a green outline labelled with the name is
        // drawn.
        if (MediaManager.getImage("HH_plugin_blume_" + name + ".png") == null) {
            g.setColor(new Color(0xEE00CC00, true));
            g.drawRect(posX, (int)posY, width, height);
            g.drawString(name, posX + 3, posY + 15);
        } else   {
            g.drawImage(MediaManager.getImage("HH_plugin_blume_" + name + ".png"), posX, (int)posY, null);
        }
    }

    
    public void stop() {
        ani = 0;
        move = false;
        direction = KeyEvent.VK_ESCAPE;
    }

    
    public void moveTo(int direction) {
        this.direction = direction;
    }

    
    
    public void move() {
        
        // Each move multiplies the step by 8/7 until it reaches 19.8, so 0.105 becomes 0.12, then
        // about 0.137. The last growth can pass 19.8 slightly, and after that the step stays
        // fixed.
        if(moveY < 19.8){
          moveY += (moveY/7);
        }
        switch (direction) {
            case KeyEvent.VK_UP:
                posY -= moveY;
                break;
            case KeyEvent.VK_DOWN:
                posY += moveY;
                break;
            default:
                move = false;
        }
        
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setValue(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
    /**
     * This int overload satisfies Thing; the float version below keeps fractions.
     */
    public void setPosY(int posY) {
        this.posY = posY;
    }
    
    public Rectangle getBounds() {
        return new Rectangle(posX, (int)posY, width, height);
    }
    
    public boolean intersects(Rectangle r) {
        return r.intersects(getBounds());
    }
    
    public int getHeight() {
        return height;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getPosX() {
        return posX;
    }
    
    public void setPosX(int posX) {
        this.posX = posX;
    }
    
    public float getPosY() {
        return posY;
    }
    
    public void setPosY(float posY) {
        this.posY = posY;
    }
    
    public int getWidth() {
        return width;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
}
