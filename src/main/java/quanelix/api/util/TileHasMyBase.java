package quanelix.api.util;

import quanelix.api.Tile;
import quanelix.api.Turn;

/**
 * Returns true if a tile has a Base of team Turn's team, false otherwise
 */
public class TileHasMyBase implements Predicate<Tile>
{
	Turn turn;
	
	public TileHasMyBase(Turn turn)
	{
		this.turn = turn;
	}
	
	
	/**
	 * Returns whether a given tile has a Base on it or not belonging to the player's team
	 * 
	 * @param tile the Tile being checked for Base belonging the given team
	 * 
	 * @return indicates if the tile has a base on it or not belonging to the player's team
	 */
	@Override
	public boolean eval(Tile tile)
	{
		// Each check guards the next, so unowned or missing bases return false instead of
		// throwing.
		if (turn.baseAt(tile) == null)
		{
			return false;
		}
		if (turn.baseAt(tile).owner() == null)
		{
			return false;
		}
		// The turn's own team decides ownership, so results change with whose turn it is.
		return turn.baseAt(tile).owner().equals(turn.myTeam());
	}
}
