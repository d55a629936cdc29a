package quanelix.api;

/** Interface for quanelix AIs to implement.
 * 
 *
 */
public abstract class AI {
    /** Returns the action to take this turn.
     *  
     * @param turn - The current state of the game.
     * @return The action this AI wishes to take this turn, null if it wishes no action. 
     * 		If the AI has not spawned and does not designate a SPAWN action, cannot perform 
     * 		any other action.
     */
    public Action action(final Turn turn) {
        // Does nothing by default
        return null;

    }
}
