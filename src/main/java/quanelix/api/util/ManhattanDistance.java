package quanelix.api.util;

import java.util.Comparator;

import quanelix.api.Position;
import quanelix.api.Positionable;

/**
 * Orders positionables by distance to a fixed target, nearest first.
 */
public class ManhattanDistance implements Comparator<Positionable>
{
	public final Position target;
	
	
	/**
	 * Constructor for the distance class
	 * 
	 * @param target the target tile that the rest of the class uses as a requirement
	 */
	public ManhattanDistance(Positionable target)
	{
		// The target position is read once here, so later movement of the target object is not
		// tracked.
		this.target = target.position();
	}
	
	
	/**
	 * Compares the two given positions
	 * 
	 * @param position1 the first tile to be compared
	 * @param position2 the second tile to be compared
	 * 
	 * @return the distance of the first to the target minus the distance of the second to the target
	 */
	@Override
	public int compare(Positionable position1, Positionable position2)
	{
		// Subtraction is safe for ordering only while distances stay small enough not to overflow
		// an int.
		return position1.position().distance(target) - position2.position().distance(target);
	}
}
