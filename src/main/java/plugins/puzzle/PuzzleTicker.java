package plugins.puzzle;

/**
 * The seconds of a level since it was made, against its maximum
 */
public class PuzzleTicker
{

	int maxTime;
	/**
	 * Counting starts when the ticker is constructed.
	 */
	long start = System.currentTimeMillis();
	long stopped = -1;

	public PuzzleTicker(int maxTime)
	{
		this.maxTime = maxTime;
	}

	public int getTime()
	{
		// The millisecond difference is cast before dividing, and 1999 ms gives 1.
		return (int) (((stopped < 0) ? System.currentTimeMillis() : stopped) - start) / 1000;
	}

	public int getMaxTime()
	{
		return maxTime;
	}

	public void stop()
	{
		stopped = System.currentTimeMillis();
	}

	public boolean timeConditionReleased()
	{
		// Exactly maxTime still counts as in time.
		return getTime() <= maxTime;
	}
}
