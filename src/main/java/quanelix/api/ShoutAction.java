package quanelix.api;

/** The unit shouts a message, which is shown above it until its next action.
 *
 */
public class ShoutAction implements Action {

	private final String message;

	public ShoutAction(final String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/** The message a unit is shouting, null or empty if none.
	 */
	public static String getMessage(final Unit unit) {
		// Reads the unit's field directly, so the shout of any unit can be looked up, not only the
		// actor's.
		return unit.message;
	}
}
