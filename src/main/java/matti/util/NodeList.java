package matti.util;

import java.util.Vector;

/**
 * The children of a parsed node, in document order.
 */
public class NodeList extends Vector
{
}
