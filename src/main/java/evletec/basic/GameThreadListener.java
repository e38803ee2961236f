package evletec.basic;

/**
 * GameThread only calls timeElapsed, passing the milliseconds gathered since the previous call.
 */
public interface GameThreadListener {
    public void timeElapsed(long elapsed);
    public int getFrequenceTime();
    //Abfrage ob thread schon gestartet wurde oder nicht
    public boolean isRunning();
}
