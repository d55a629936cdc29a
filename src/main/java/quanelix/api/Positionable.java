package quanelix.api;

/**
 * A null position means "not on the board"; the lookups in Turn then return null.
 */
public interface Positionable {

    /** Retrieve position of object.
	 * @return location of object
	 */
	public Position position();
}
