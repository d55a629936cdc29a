package quanelix.api.util;

import quanelix.api.Base;
import quanelix.api.Team;

/**
 * Returns true if a base is owned by a team, false otherwise
 */
public class Owned implements Predicate<Base>
{

	/**
	 * A null team never matches, because unowned bases are rejected first.
	 */
	private final Team team;
	
	
	/**
	 * Initializes the team using a Team
	 */
	public Owned(Team team)
	{
		this.team = team;
	}
	
	
	/**
	 * Returns whether a base is owned by this team
	 * 
	 * @param base the Base being checked for ownership by the Team
	 * 
	 * @return indicates whether the base is owned by the team or not
	 */
	@Override
	public boolean eval(Base base)
	{
		// The null check keeps unowned bases from throwing; a null base still throws.
		return base.owner() != null && base.owner().equals(team);
	}

}
