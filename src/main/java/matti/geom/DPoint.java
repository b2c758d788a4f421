/*
 * A point with public, mutable double coordinates.
 */
package matti.geom;

public class DPoint
{
	public double x, y;
	
	public DPoint (double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
