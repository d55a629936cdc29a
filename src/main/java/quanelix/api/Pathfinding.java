package quanelix.api;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import quanelix.api.util.Utility;

/** Finds paths over the tiles of a turn. Units are not considered.
 *
 */
public class Pathfinding {

	/** A shortest path over the turn's tiles.
	 * @return the positions from the first to the last, or only from when to can't be reached.
	 */
	public static List<Position> getPath(final Turn turn, final Position from, final Position to) {
		final Set<Position> tiles = Utility.positions(turn.tiles());
		final Map<Position, Position> previous = new HashMap<Position, Position>();
		final Queue<Position> queue = new ArrayDeque<Position>();
		// from maps to itself. This marks it visited and ends the walk back.
		previous.put(from, from);
		queue.add(from);
		// Breadth-first, so the first time to is reached gives a shortest path. The search stops
		// there.
		while (!queue.isEmpty() && !previous.containsKey(to)) {
			final Position p = queue.remove();
			for (Position n : p.neighbors()) {
				// from need not be a tile itself, but only tiles are entered afterwards.
				if (tiles.contains(n) && !previous.containsKey(n)) {
					previous.put(n, p);
					queue.add(n);
				}
			}
		}
		final LinkedList<Position> path = new LinkedList<Position>();
		// If to was never reached, the loop body never runs and the result is just [from]. The
		// same holds when to equals from.
		for (Position p = to; previous.containsKey(to) && !p.equals(from); p = previous.get(p)) {
			path.addFirst(p);
		}
		path.addFirst(from);
		return path;
	}
}
