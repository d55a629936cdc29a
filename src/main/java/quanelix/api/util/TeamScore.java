package quanelix.api.util;

import java.util.Comparator;

import quanelix.api.Team;

public class TeamScore implements Comparator<Team>
{
	
	
	/**
	 * Compares the score of the two given teams.
	 * 
	 * @param team1 the first team being compared
	 * @param team2 the second team being compared
	 * 
	 * @return the score of the second team minus the score of the first, so higher scores sort first
	 */
	@Override
	public int compare(Team team1, Team team2)
	{
		// Reversed subtraction sorts higher scores first; extreme scores could overflow the
		// difference.
		return team2.score() - team1.score();
	}
}
