package selranix;

import java.awt.Image;
import java.io.File;

/**
 * Represents a scenario file.
 * 
 *
 */
public interface Scenario extends Comparable<Scenario> {
	/**
	 * Returns the file that backs this Scenario
	 *
	 * @return
	 */
	public File file();

	/**
	 * Gets the human-readable name of this Scenario
	 *
	 * @return
	 */
	public String name();
	
	/**
	 * Gets the number of teams playing in this scenario
	 * 
	 * @return
	 */
	public int teams();
	
	/**
	 * Gets a visual preview of this scenario
	 * 
	 * @return
	 */
	public Image image();
}
