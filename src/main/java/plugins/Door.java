/*
 * Draws a door cell of a puzzle grid at its grid position scaled by cell size plus inset, and
 * reports object type 2 and type -100.
 */
package plugins;

import java.awt.Color;
import java.awt.Graphics;

class Door extends PuzzleCard {
  
  public int objectType = 2;
  
  public Door(String id,int posX, int posY,int type){
    super(id, posX, posY, type);
  }

  public void paint(Graphics g){
    
    // A selected door gets an opaque green fill first, which the translucent orange fill below
    // then tints.
    if(selected){
      g.setColor(Color.green);
      g.fillRect(insetX+posX*width-1,insetY+(posY)*height-1,width+1,height+1);
    }
    
    g.setColor(new Color(0x99ff9900,true));
    g.fillRect(insetX+posX*width-1,insetY+(posY)*height-1,width+1,height+1);
    g.setColor(Color.blue);
    g.drawRect(insetX+posX*width,insetY+(posY)*height,width-2,height-2);
    g.drawString("id : "+getUID(),insetX+posX*width+3,insetY+(posY)*height+13);
    
    g.setColor(Color.magenta);
    g.drawString("door "+type,insetX+posX*width+3,insetY+(posY)*height+33);
  }
  
  public int getObjectType(){
    return objectType;
  }

  public int getType(){
    return -100;
  }

}
