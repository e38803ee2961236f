/*
 * The bottom boundary of the playfield, whose posY the episode uses as the line past which falling
 * flowers count as missed. It draws the floor image from x 0, or a filled red box when the image
 * is missing. It never moves on its own.
 */
package plugins.basic;

import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class Floor implements Thing {
     int posX, posY, posXMin, posXMax;
        int width = 80;
        int height = 110;
        int ani = 0;
        boolean move = false;
      
        int direction = KeyEvent.VK_ESCAPE;
        private String imagefloor = "HH_plugin_floor.png";
        
        public Floor(int posX, int posY, int posXMin, int posXMax) {
            this.posX = posX;
            this.posY = posY;
            // Width and height are the third argument minus the first and the fourth minus the
            // second; the episode's (90, 470, 710, 490) gives 620 by 20.
            this.width = posXMin - posX;
            this.height = posXMax - posY;
            this.move = false;
        }

        public void paint(Graphics2D g) {

          if (move) {
            ani++;
          }

          if (ani >= 1) {
            ani = 0;
          }
          if (MediaManager.getImage(imagefloor) == null) {
            g.setColor(new Color(0xEEFF0000, true));
            g.fillRect(posX, posY, width, height);
          } else {
            // The image ignores posX and is drawn from the left edge, 33 pixels above posY, at 437
            // for the episode's floor.
            g.drawImage(MediaManager.getImage(imagefloor), 0, getPosY()-33, null);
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
         
        }

        public void setPosY(int y) {
          if (direction == KeyEvent.VK_UP) {
            posY -= y;
          } else if (direction == KeyEvent.VK_DOWN) {
            posY += y;
          }
        }
        
        public int getPosY(){
            return posY;
        }

        public Rectangle getBounds() {
          return new Rectangle(posX, posY, width, height);
        }

        public boolean intersects(Rectangle r) {
          return r.intersects(getBounds());
        }
       
       
    }
