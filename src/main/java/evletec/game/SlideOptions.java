package evletec.game;

/**
 * Optionen des Spiels:
 * PATH to the reading/writing game directory (base dir) and the FILENAME
 */
public class SlideOptions{
	
	/**
	 * Not final, so any class can reassign both values at runtime.
	 */
	public static String PATH = "games/XmasPuzzleStrike";
	public static String FILENAME = "XmasPuzzleStrike";


}
