/*
 * Its paint method accepts a Graphics2D and draws nothing.
 */
package plugins.majoram;

import java.awt.Graphics2D;

public class MajoField
{

	public void paint(Graphics2D g)
	{
	}
}
