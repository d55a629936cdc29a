package quanelix.api.util;

import quanelix.api.Base;
import quanelix.api.Turn;

/**
 * Returns true if base has an owner, false otherwise
 */
public class BaseHasOwner implements Predicate<Base>
{
	/**
	 * The turn is stored but never read by eval, so any Turn, including null, works.
	 */
	Turn turn;
	
	public BaseHasOwner(Turn turn)
	{
		this.turn = turn;
	}
	
	
	/**
	 * Returns whether a given base has an owner or not
	 * 
	 * @param base the Base being checked for an owner
	 * 
	 * @return indicates whether the base has an owner
	 */
	@Override
	public boolean eval(Base base) {
		// A null base counts as having no owner instead of throwing.
		if (base == null)
		{
			return false;
		}
		return base.owner() != null;
	}
}
