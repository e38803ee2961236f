/*
 * One daemon thread, started by the first add, calls each registered listener once the
 * milliseconds collected for it reach that listener's frequency. The listener maps are static and
 * guarded by the class lock, in the synchronized methods and in the block inside run. Listeners
 * can therefore be added or removed while the loop runs, even from inside timeElapsed. kill ends
 * the current thread but keeps the maps, so the next add starts a fresh thread for the same
 * listeners.
 */
package evletec.basic;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Der Spieltakt: ein Thread ruft jeden GameThreadListener nach seiner Frequenz auf
 */
public class GameThread extends Thread {

    /**
     * The one running loop, or null before the first add and after kill.
     */
    private static GameThread thread = null;
    //Frequenz und Zaehler je Listener
    private static LinkedHashMap<GameThreadListener, Integer> frequences = new LinkedHashMap<GameThreadListener, Integer>();
    /**
     * Milliseconds collected for each listener since it was last called.
     */
    private static LinkedHashMap<GameThreadListener, Long> counters = new LinkedHashMap<GameThreadListener, Long>();
    private boolean running = true;
    private Chronometer chronometer = new Chronometer();

    private GameThread() {
        // Daemon, so a running tick never keeps the JVM alive.
        setDaemon(true);
    }

    /**
     * Meldet den Listener an; ist er schon angemeldet, wird nur die Frequenz neu gesetzt
     */
    public static synchronized void addGameThreadListener(GameThreadListener listener, int frequenceMillis) {
        if (!frequences.containsKey(listener)) {
            // The counter is set only for new listeners, so re-adding a listener keeps the time it
            // has already collected.
            counters.put(listener, 0L);
        }
        frequences.put(listener, frequenceMillis);
        if (thread == null) {
            thread = new GameThread();
            thread.start();
        }
    }

    public static synchronized void removeGameThreadListener(GameThreadListener listener) {
        frequences.remove(listener);
        counters.remove(listener);
    }

    /**
     * Beendet den Thread; ein spaeteres add startet einen neuen
     */
    public static synchronized void kill() {
        if (thread != null) {
            // The old thread sees the flag at its next check and returns.
            thread.running = false;
            thread = null;
        }
    }

    public void run() {
        while (running) {
            long elapsed;
            try {
                elapsed = chronometer.getElapsedMillis();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            synchronized (GameThread.class) {
                // kill may have run while this thread waited for the lock.
                if (!running) {
                    return;
                }
                // Iterates over a copy, so a callback that adds or removes listeners does not
                // break the loop; the lock is reentrant for this thread.
                for (GameThreadListener listener : new ArrayList<GameThreadListener>(frequences.keySet())) {
                    //von einem anderen Listener schon entfernt
                    if (!frequences.containsKey(listener)) {
                        continue;
                    }
                    long counter = counters.get(listener) + elapsed;
                    // With frequency 100 and 30 ms per turn, the counter goes 30, 60, 90 and is
                    // stored. At 120 it is reset to 0 and the listener is called with 120, so the
                    // 20 ms over is dropped.
                    if (counter < frequences.get(listener)) {
                        counters.put(listener, counter);
                        continue;
                    }
                    counters.put(listener, 0L);
                    try {
                        listener.timeElapsed(counter);
                    } catch (Exception ex) {
                        // A failing listener is logged and the others still run.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
