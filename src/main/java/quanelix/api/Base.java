package quanelix.api;

import java.util.HashSet;
import java.util.Set;

/** This describes a base in the game. Bases can be owned (or not) by teams.
 * 
 *
 */
public class Base extends Entity<Base> implements Positionable {

    /**
     * Every base shares the board state it was built for, so coverage() reads tiles from that same
     * turn.
     */
    private final Turn turn;
    private final Position position;
    private final Team owner;

    /** Copy constructor */
    protected Base(final Turn turn, final Base copy, Position position, Team owner){
        // Passing the copy to super is what lets Turn.current(base) find this new state from an
        // older base object.
        super(copy);
        this.turn = turn;
        this.position = position;
        this.owner = owner;
    }

    protected Base(final Turn turn, final Base copy){
        // Keeps the old position and owner. Only the turn reference moves forward.
        this(turn, copy, copy.position, copy.owner);
    }

    /** Constructor
     * @param position
     */
    protected Base(final Turn turn, final Position position){
        this.turn = turn;
        this.position = position;
        // A freshly built base always starts with no owner.
        owner = null;
    }


    /** Position of this base on the board.
     * @return Location of the base.
     */
    @Override
    public Position position() {
        return position;
    }

    /** The current team that owns this base.
     * @return owner of this base, if any.
     */
    public Team owner() {
        return owner;
    }

    /** Returns true if this base is owned.
     * @return true if there is an owner of the base.
     */
    public boolean hasOwner() {
        return owner != null;
    }

    /** Returns true if this base has this owner.
     * @param team - Team to check, or null to check for no owner.
     * @return true if the base is owned by the given team.
     */
    public boolean isOwnedBy(final Team team) {
        // A null team matches an unowned base, so isOwnedBy(null) is the same as !hasOwner().
        if( team == null && owner() == null ){
            return true;
        }
        if( owner() == null ){
            return false;
        }
        // Only reached with a non-null owner, so a null team here returns false.
        return owner().equals( team );
    }

    /** Returns all positions within range 1 of this base.
	 * @return all positions within range 1 of the base.
	 */
	public Set<Position> coverage(){
		// Covers the base's own position plus every adjacent position that is a real tile.
		// Adjacent positions with no tile are left out.
		final Set<Position> coverage = new HashSet<Position>();
		coverage.add(position);
		coverage.addAll(turn.tileAt(position).neighbors());
		return coverage;
	}

    @Override
    public String toString(){
        return "[Base position:" + position().toString() + " owner:" + owner() + "]";
    }
}
