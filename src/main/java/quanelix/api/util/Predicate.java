package quanelix.api.util;

/**
 * Project-local predicate, used so filters share one eval method.
 */
public interface Predicate<E>
{
	/**
	 * Tests the predicate on the given argument
	 * 
	 * @param arg the value being tested
	 * 
	 * @return whether the value satisfies the predicate
	 */
	public boolean eval(E arg);
}
