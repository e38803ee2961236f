/*
 * A rectangular clickable element of a slide, holding bounds, image and icon references, a name
 * and a list of SlideActions keyed by command word. Mouse code calls isOver(x, y) to hit-test and
 * cache the hover state, and paint later reads that state to draw a highlight frame. getTarget
 * maps a command word to the SlideTarget of the first matching action. load and save go through
 * DumpUtil, and save registers the uid with UidCounter first.
 */
package evletec.basic;

import java.util.ArrayList;

public class SlideObject implements Dumpable {

    String uid = "";
    /**
     * Kept in insertion order, so getTarget returns the first action whose command matches.
     * getActions hands out this live list.
     */
    ArrayList<SlideAction> actions = new ArrayList<SlideAction>();
    /**
     * Until bounds are set, the object sits at -10000,-10000 with zero size. A java.awt.Rectangle
     * with zero width contains no point, so isOver(x, y) stays false.
     */
    int posX = -10000,  posY = -10000,  width = 0,  height = 0;
    String image_ref = "";
    String icon_ref = "";
    String name = "SlideObject";
    /**
     * Hover state cached by isOver(x, y) and read by paint for the highlight frame; setOver can
     * also set it directly.
     */
    boolean over = false;

    public SlideObject() {
        super();
        actions = new ArrayList<SlideAction>();
    }

    public SlideObject(String uid) {
        this.uid = uid;
    }

    public SlideObject(String uid, int posX, int posY, int width, int height) {
        this.uid = uid;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
    }

    public void setBounds(int posX, int posY, int width, int height) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
    }

    public void setPosition(int _posX, int _posY) {
        this.posX = _posX;
        this.posY = _posY;
    }

    public java.awt.Rectangle getBounds() {
        return new java.awt.Rectangle(posX, posY, width, height);
    }

    public boolean isOver(int x, int y) {
        over = getBounds().contains(x, y);
        return over;
    }

    public boolean isOver() {
        return over;
    }

    /**
     * Scans actions in order and returns the target of the first action that reports the command
     * word, or null when none does.
     */
    public SlideTarget getTarget(String commandword) {
        for (SlideAction sact : actions) {
            if (sact.hasCommand(commandword)) {
                return sact.getTarget();
            }
        }
        return null;
    }

    /**
     * Removes stored actions that report the same command as the new one, then appends the new
     * action at the end of the list.
     */
    public void addAction(SlideAction action) {
        SlideAction sact = null;
        for (int i = 0; i < actions.size(); i++) {
            sact = actions.get(i);
            if (sact.hasCommand(action.getCommand())) {
                actions.remove(sact);
            }
        }
        actions.add(action);
    }

    public void removeAction(SlideAction action) {
        actions.remove(action);
    }

    public ArrayList<SlideAction> getActions() {
        return actions;
    }

    /**
     * setImage/getImage and setImage_ref/getImage_ref read and write the same image_ref field, and
     * the two icon pairs likewise share icon_ref.
     */
    public void setImage(String image_ref) {
        this.image_ref = image_ref;
    }

    public String getImage() {
        return image_ref;
    }

    public void setIcon(String icon_ref) {
        this.icon_ref = icon_ref;
    }

    public String getIcon() {
        return icon_ref;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
    * Der Name des Objekts
    */
    public String getName() {
        return name;
    }

    public String getUID() {
        return uid;
    }

    public Object load(Slider slider, String path, String filename) {
        System.out.println("load dump ::: " + path + " : " + filename);
        return DumpUtil.load(slider, path, filename);
    }

    public void save(String path) {
        UidCounter.register(uid);
        DumpUtil.save(this, path);
    }

    public String toString() {
        return uid + "_" + name;
    }

    public boolean hasUID(String id) {
        return uid.equals(id);
    }

    public void paint(java.awt.Graphics g) {
        // When MediaManager has an image for image_ref, it is drawn stretched to the object's
        // bounds. Otherwise the area is marked with a blue fill at alpha 102 of 255, a solid
        // outline and the uid text 15 pixels below the top edge.
        if (MediaManager.getImage(getImage()) != null) {
            g.drawImage(MediaManager.getImage(getImage()), posX, posY, width, height, null);
        } else {
            g.setColor(new java.awt.Color(0, 0, 255, 102));
            g.fillRect(posX, posY, width, height);
            g.setColor(java.awt.Color.blue);
            g.drawRect(posX, posY, width, height);
            g.drawString(" " + getUID(), posX, posY + 15);
        }
        // The hover frame is one pixel larger than the bounds on every side, so it stays visible
        // around a drawn image.
        if (isOver()) {
            g.setColor(new java.awt.Color(255, 0, 102, 153));
            g.drawRect(posX - 1, posY - 1, width + 2, height + 2);
        }
    }

    /**
    * Rueckgabe von Height
    */
    public int getHeight() {
        return height;
    }

    /**
    * Hoehe wird auf height gesetzt
    */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
    * Pfad fuer Icon
    */
    public String getIcon_ref() {
        return icon_ref;
    }

    /**
    * Pfad fur Icon
    */
    public void setIcon_ref(String icon_ref) {
        this.icon_ref = icon_ref;
    }

    /**
    * Pfad fuer Image
    */
    public String getImage_ref() {
        return image_ref;
    }

    /**
    * Pfad fuer Image
    */
    public void setImage_ref(String image_ref) {
        this.image_ref = image_ref;
    }

    /**
    * Rueckgabewert von posX
    */
    public int getPosX() {
        return posX;
    }

    /**
    * posX wird auf posX gesetzt
    */
    public void setPosX(int posX) {
        this.posX = posX;
    }

    /**
    * Rueckgabe von Position Y
    */
    public int getPosY() {
        return posY;
    }

    /**
    * posY wird auf posY gesetzt
    */
    public void setPosY(int posY) {
        this.posY = posY;
    }

    /**
    * Rueckgabe von width
    */
    public int getWidth() {
        return width;
    }

    /**
    * width wird auf width gesetzt
    */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setOver(boolean over) {
        this.over = over;
    }
}
