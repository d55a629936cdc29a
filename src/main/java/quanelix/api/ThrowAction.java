package quanelix.api;

/** Your unit can throw a snowball at any position within the distance of its strength.
 * 		If you throw at the unit of an enemy, that unit loses 1 warmth.
 * 		If that unit's warmth drops to 0, then they are removed from the board.
 * 		If you throw at a friendly unit, that unit receives the snowball.
 * 		If you throw at an empty tile, the snow lands on that tile.
 *  	You cannot throw snowballs beyond your strength.
 *
 */
public class ThrowAction implements Action {

    /**
     * Stored as a position, so throwing at a unit aims at the place it stood when the action was
     * built.
     */
    private final Position target;

    /** Constructor.
     */
    public ThrowAction(final Positionable target){
        // Throwing at the thrower's own position removes no snowball, as Turn.apply shows.
        this.target = target.position();
    }

    /** The position that will receive the snowball.
     */
    public Position target() {
        return target;
    }
}
