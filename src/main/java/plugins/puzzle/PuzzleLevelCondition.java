/*
 * Counts the cards caught of one type against a required number. The amount is set from outside,
 * and the condition is met once it reaches catchTypeMax: with max 3, amounts 3 and above meet it.
 */
package plugins.puzzle;

/**
 * A condition of a level: catch catchTypeMax cards of the type catchType
 */
public class PuzzleLevelCondition
{

	String name;
	int catchType;
	int catchTypeMax;
	int catchTypeAmount = 0;

	public PuzzleLevelCondition(String name, int catchType, int catchTypeMax)
	{
		this.name = name;
		this.catchType = catchType;
		this.catchTypeMax = catchTypeMax;
	}

	public int getCatchType()
	{
		return catchType;
	}

	public int getCatchTypeMax()
	{
		return catchTypeMax;
	}

	public int getCatchTypeAmount()
	{
		return catchTypeAmount;
	}

	public void setCatchTypeAmount(int catchTypeAmount)
	{
		this.catchTypeAmount = catchTypeAmount;
	}

	public boolean conditionReleased()
	{
		return catchTypeAmount >= catchTypeMax;
	}
}
