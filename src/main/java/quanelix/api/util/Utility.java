package quanelix.api.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import quanelix.api.Position;
import quanelix.api.Positionable;

/**
 * Set helpers for the predicates in this package.
 */
public class Utility
{
	/**
	 * @return the elements that pass the predicate
	 */
	public static <E> Set<E> retain(Collection<? extends E> collection, Predicate<? super E> predicate)
	{
		// A HashSet, so equal elements collapse into one and order is lost.
		Set<E> result = new HashSet<E>();
		for (E e : collection)
		{
			if (predicate.eval(e))
			{
				result.add(e);
			}
		}
		return result;
	}

	/**
	 * @return the elements that fail the predicate
	 */
	public static <E> Set<E> filter(Collection<? extends E> collection, Predicate<? super E> predicate)
	{
		Set<E> result = new HashSet<E>(collection);
		// Goes by equals, so an element equal to a passing one is removed as well.
		result.removeAll(retain(collection, predicate));
		return result;
	}

	/**
	 * @return the elements in both sets
	 */
	public static <E> Set<E> intersect(Set<? extends E> set1, Set<? extends E> set2)
	{
		// Works on a copy, so neither argument changes.
		Set<E> result = new HashSet<E>(set1);
		result.retainAll(set2);
		return result;
	}

	/**
	 * @return the positions of the given objects
	 */
	public static Set<Position> positions(Collection<? extends Positionable> collection)
	{
		// Objects on the same position yield a single entry.
		Set<Position> result = new HashSet<Position>();
		for (Positionable p : collection)
		{
			result.add(p.position());
		}
		return result;
	}
}
