package evletec.basic;

/**
 * Der aeltere Name des MediaManagers, den einige Plugins noch benutzen
 */
public class ImageLoader extends MediaManager {
}
