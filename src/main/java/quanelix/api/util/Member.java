package quanelix.api.util;

import quanelix.api.Team;
import quanelix.api.Unit;

/**
 * Returns true if a unit is a member of a team, false otherwise
 */
public class Member implements Predicate<Unit>
{

	/**
	 * Membership is decided by equals on Team, not identity.
	 */
	private final Team team;
	
	
	/**
	 * Initializes the team using a Team
	 */
	public Member(Team team)
	{
		this.team = team;
	}
	
	
	/**
	 * Returns whether a unit is a member of this team
	 * 
	 * @param unit the Unit being checked for membership in the Team
	 * 
	 * @return indicates whether the unit is in the team or not
	 */
	@Override
	public boolean eval(Unit unit) {
		// A null unit or a unit with a null team throws here.
		return unit.team().equals(team);
	}

}
