package quanelix.api;

import java.util.HashSet;
import java.util.Set;

/** A place on the hex board, in axial coordinates. Two positions are equal when their x and y
 * are.
 *
 */
public class Position implements Positionable {

    private final int x;
    private final int y;

    public Position(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    /** A position is its own position. */
    @Override
    public Position position() {
        return this;
    }

    /** Number of steps between two positions on the hex board.
     * @param other - position to measure to.
     * @return hex distance to other.
     */
    public int distance(final Position other) {
        final int dx = other.x - x, dy = other.y - y;
        // From (0, 0) to (2, -1): dx = 2 and dy = -1, so (2 + 1 + 1) / 2 = 2.
        return (Math.abs(dx) + Math.abs(dy) + Math.abs(dx + dy)) / 2;
    }

    /** Every position within distance d of this one, this one included.
     * @param d - distance to look within.
     * @return positions within distance d.
     */
    public Set<Position> neighbors(final int d) {
        final Set<Position> neighbors = new HashSet<Position>();
        for( int dx = -d; dx <= d; dx++ ) {
            // Bounding dy keeps |dx + dy| within d as well. For d = 1 this gives 7 positions, d =
            // 0 gives only this one, and a negative d gives none.
            for( int dy = Math.max(-d, -dx - d); dy <= Math.min(d, -dx + d); dy++ ) {
                neighbors.add( new Position(x + dx, y + dy) );
            }
        }
        return neighbors;
    }

    /** @return every position within distance 1, this one included. */
    public Set<Position> neighbors() {
        return neighbors( 1 );
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Position && ((Position) o).x == x && ((Position) o).y == y;
    }

    @Override
    public int hashCode() {
        // Equal positions always hash alike.
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
