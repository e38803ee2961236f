package evletec.basic;

public abstract interface GameThreadListener {
    public abstract void timeElapsed(long future_time);
    public abstract int getFrequenceTime();
    //Abfrage ob thread schon gestartet wurde oder nicht
    public abstract boolean isRunning();
}
