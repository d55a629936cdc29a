package selranix.automator;

/**
 * Helpers shared by the Selranix tools.
 *
 */
public class Automator {

	/**
	 * Pads the text with spaces to the given width.
	 *
	 * @param text
	 * @param width
	 * @return
	 */
	public static String pad(String text, int width) {
		// Text longer than width stays whole. width must be at least 1, because "%-0s" has no
		// width and the formatter rejects it.
		return String.format("%-" + width + "s", text);
	}
}
