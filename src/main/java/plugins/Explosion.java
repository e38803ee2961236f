/*
 * Animates an explosion image growing from the centre of a 100x100 box at (posX, posY) while move
 * is set.
 */
package plugins;

import evletec.basic.MediaManager;

import java.awt.Graphics2D;

class Explosion {
  
  int posX = 400;
  int posY = 30;
  int width = 100;
  int height = 100;
  boolean move = false;
  int ani = 0;
  
  Explosion(int posX, int posY){
    this.posX = posX;
    this.posY = posY;
  }
  
  public void draw(Graphics2D g){

    if(ani<5 && move){
      ani++;
    }

    String image = "explosion";
    // ani 1..4 gives sizes 25..100 centred on posX+50; at 5 nothing is drawn.
    if(MediaManager.getImage(image)!=null && ani<=4){
      g.drawImage( MediaManager.getImage(image), posX+50-(int)(12.5*ani), posY+50-(int)(12.5*ani), 25*ani, 25*ani, null);
    }
  }

  public void move(){
    move = true;
  }

  public void stop(){
    move = false;
  }

}
