package quanelix.api;

import java.util.HashSet;
import java.util.Set;

/** This describes a tile in the game.
 * A tile can be in the following four states:
 * 1) No longer a tile (not in list of tiles in the game).
 * 2) A tile not containing a base.
 * 3) A tile containing snow.
 * 4) A tile containing a base.
 *
 */
public class Tile extends Entity<Tile> implements Positionable {

    private final Turn turn;
    private final Position position;
    private final int snow;

    /** Copy constructor */
    protected Tile(final Turn turn, final Tile copy, Position position, int snow){
        super(copy);
        this.turn = turn;
        this.position = position;
        // Does this tile have a base on it?
        if( turn.baseAt(position) != null ) {
            this.snow = 0;
        }
        else if ( snow >= 2 ){
            // Snow is capped at 2 from above. For example, 1 held plus a throw of 1 plus a
            // snowfall of 1 gives 3, which is stored as 2.
            this.snow = 2;
        }
        else {
            this.snow = snow;
        }
    }

    protected Tile(final Turn turn, final Tile copy){
        // Goes through the clamping constructor, so the cap and the base rule are applied again in
        // the new turn.
        this(turn, copy, copy.position, copy.snow);
    }

    /** Constructor
     * @param position - location of tile.
     */
    protected Tile(final Turn turn, final Position position) {
        super();
        this.turn = turn;
        this.position = position;
        // Does this tile have a base on it?
        this.snow = turn.baseAt( position ) != null ? 0 : 1;
    }

    /** Get tiles that are a distance d from this tile.
     * @param d - Non-zero value to check neighbors for.
     * @return tiles that are a distance d from this tile.
     */
    public Set<Position> neighbors(int d) {
        // Positions at distance d that are not tiles on the board are dropped. Near an edge the
        // result is smaller than position.neighbors(d).
        Set<Position> neighbors = position.neighbors( d ),
                retNeighbors = new HashSet<Position>();
        for( Tile t : turn.tiles() ) {
            if( neighbors.contains( t.position() ) ) {
                retNeighbors.add( t.position() );
            }
        }
        return retNeighbors;
    }

    /** Get tiles that are distance 1 of this tile.
     * @return tiles that are distance 1 of this tile.
     */
    public Set<Position> neighbors() {
        return neighbors( 1 );
    }

    /** Snow level on this tile (0 to 2). A tile with a base present always has 0.
     * @return number of snowballs possible at this tile.
     */
    public int snow() {
        return snow;
    }

    /** @return position of this tile on the board.
     */
    @Override
    public Position position() {
        return position;
    }

    @Override
    public String toString() {
        return "[Tile pos:" + position().toString() + " snow:" + snow + "]";
    }

}
