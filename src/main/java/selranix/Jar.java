package selranix;

import java.io.File;

/**
 * Represents a jar file to be looked at.  Effectively this is a ref to a file.
 *
 *
 */
public interface Jar extends Comparable<Jar> {
	/**
	 * Returns the file that backs this Jar
	 *
	 * @return
	 */
	public File file();

	/**
	 * Gets the human-readable name of this Jar
	 *
	 * @return
	 */
	public String name();
}
