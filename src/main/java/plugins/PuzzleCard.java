package plugins;

/**
 * A card of the old puzzles with a String id (plugins.puzzle.PuzzleCard has the newer one): the members that Door and Player use
 */
class PuzzleCard {

  /**
   * getUID returns this id unchanged, so two cards with the same id also report the same UID.
   */
  String id;
  int posX = -1000;
  int posY = -1000;
  int width = 47;
  int height = 47;
  int insetX;
  int insetY;
  int type = 0;
  boolean selected = false;

  public PuzzleCard(String id, int posX, int posY, int type){
    this.id = id;
    this.posX = posX;
    this.posY = posY;
    this.type = type;
  }

  public String getUID(){
    return id;
  }
}
