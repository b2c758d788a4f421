/*
 * Polygon vertices kept in insertion order in an untyped Vector, so getPoint casts each one back.
 */
package matti.geom;

import java.util.Vector;

public class DPolygon
{
	private Vector points = new Vector();
	
	public void addPoint (DPoint point)
	{
		points.addElement (point);
	}
	
	public int size ()
	{
		return points.size();
	}
	
	public DPoint getPoint (int i)
	{
		return (DPoint) points.elementAt (i);
	}
}
