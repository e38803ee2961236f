/*
 * Calls a SlideTarget once. The constructor registers with GameThread using callTime as the
 * interval, and the first tick invokes the target and deregisters, leaving isRunning false.
 */
package evletec.basic;

/**
 * Ruft ein SlideTarget einmalig nach callTime auf
 */
public class SlideTargetCaller implements GameThreadListener{
    
    private int frequenceTime;
    private boolean runner;
    private SlideTarget target;
  
    public SlideTargetCaller(SlideTarget target,int callTime) {
        this.target = target;
        this.frequenceTime = callTime;
        runner = true;
        GameThread.addGameThreadListener(this, frequenceTime);
    }
    
    public void timeElapsed(long t) {
        // Uses the target's stored slider, so one must already be set.
        target.callMethod();
        runner = false;
        GameThread.removeGameThreadListener(this);
    }

    public int getFrequenceTime() {
        return frequenceTime;
    }

    public boolean isRunning() {
        return runner;
    }
}
