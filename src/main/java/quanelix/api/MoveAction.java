package quanelix.api;

public class MoveAction implements Action {

	/**
	 * Only the position is kept, so a moving unit passed as the target is not followed.
	 */
	private final Position target;

	/** Constructor.
	 *  @param target - A unit or position where the unit should move.
	 */
	public MoveAction(final Positionable target){
		this.target = target.position();
	}

	/** The position to which the unit should move.
	 */
	public Position target() {
		return target;
	}

}
