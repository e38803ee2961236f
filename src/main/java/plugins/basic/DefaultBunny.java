/*
 * The player figure. Keys set a direction, each move() steps it 5 pixels left or right within a
 * horizontal range, and paint() picks a frame image for that direction. As a game-thread listener,
 * timeElapsed marks a frame step while moving and plays a sound at the start of each six-frame
 * cycle. paint consumes that mark, so animation speed follows the listener frequency, not the
 * repaint rate.
 */
package plugins.basic;

import evletec.basic.GameThreadListener;
import evletec.basic.MediaManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class DefaultBunny implements Thing, GameThreadListener {
    public int posX, posY, posXMin, posXMax;
        public  int width = 80;
        public  int height = 110;
        int ani = 0;
        public boolean move = false;
      
        int direction = KeyEvent.VK_ESCAPE;
        private boolean animate = false;
        private boolean caught = false;

        public DefaultBunny(int posX, int posY, int posXMin, int posXMax) {
          this.posX = posX;
          this.posY = posY;
          this.posXMin = posXMin;
          this.posXMax = posXMax;
          this.move = false;
          this.animate = false;
          this.caught = false;
        }

        public int getHeight() {
          return height;
        }

        public int getPosY() {
     // Reported 20 below the stored top, matching the top of the collision box in getBounds.
     return posY+20;
  }

        public int getDirection() {
          return direction;
        }

        public void setDirection(int direction) {
          this.direction = direction;
        }

        public int getPosX() {
          return posX;
        }

        public int getWidth() {
          return width;
        }
    
        public void paint(Graphics2D g) {

          // animate is set by timeElapsed and cleared here, so extra repaints between ticks do not
          // advance the frame; ani cycles 0 to 5.
          if (animate) {
            ani++;
            animate = false;
          }

          if (ani >= 6) {
            ani = 0;
          }
            String image = null;
            switch (direction) {
                case KeyEvent.VK_LEFT:
                    image = "HH_plugin_bunny_left_"+ani+".png";
                    break;
                case KeyEvent.VK_RIGHT:
                    image = "HH_plugin_bunny_right_"+ani+".png";
                    break;
                default:
                     image = "HH_plugin_bunny_default.png";
            }
             // The caught image is drawn on top, then the flag clears, so it shows for a single
             // paint only.
             if(caught && MediaManager.getImage("bunnycaught.png")!= null){
                 g.drawImage(MediaManager.getImage("bunnycaught.png"), posX, posY, null);
                caught = false;
            }
          if (MediaManager.getImage(image) == null) {
            g.setColor(new Color(0xEEFF0000, true));
            g.drawRect(posX, posY, width, height);
          } else {
            g.drawImage(MediaManager.getImage(image), posX, posY, null);
          }
        }

        public void moveTo(int direction) {
          this.direction = direction;
        }

        public void stop() {
          ani = 0;
          move = false;
          direction = KeyEvent.VK_ESCAPE;
        }

        public void setCatch(boolean caught) {
        this.caught = caught;
    }
        
        
        public void move() {
   
          switch (direction) {
            case KeyEvent.VK_LEFT:
              this.move = true;
              posX -= 5;
              if (posX < posXMin) {
                posX = posXMin;
              }
              break;
            case KeyEvent.VK_RIGHT:
              this.move = true;
              posX += 5;

              // Keeps the right edge at posXMax: with posXMax 640 and width 80, moving right from
              // 560 gives 565 + 80 = 645 > 640, so posX returns to 560.
              if (posX + width > posXMax) {
                posX = posXMax - width;
              }
              break;
            default:
                move = false;
          }

        }

        public Rectangle getBounds() {
          // The collision box is shifted 9 right and 20 down and is 20 shorter than the drawn
          // size, so flowers touching only the top margin of the image do not count.
          return new Rectangle(posX+9, posY+20, width, height-20);
        }

        public boolean intersects(Rectangle r) {
          return r.intersects(getBounds());
        }

        public void setPosY(int posY) {
          this.posY = posY;
        }

        public void timeElapsed(long t) {
           if (move) {
               this.animate = true;
               // The sound plays when the cycle is at frame 0, roughly once per six animation
               // steps while moving.
               if (ani == 0) {
                MediaManager.playSound("boings.mp3");
              }
           }
           
        }

        public int getFrequenceTime() {
           return 60;
        }

        public boolean isRunning() {
           return true;
        }
    }
