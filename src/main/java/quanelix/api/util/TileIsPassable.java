package quanelix.api.util;

import quanelix.api.Tile;
import quanelix.api.Turn;

public class TileIsPassable implements Predicate<Tile>
{
	
	Turn turn;
	
	public TileIsPassable(Turn turn)
	{
		this.turn = turn;
	}
	
	
	/**
	 * Checks if the given tile can be passed through or not
	 * 
	 * 
	 * @param tile the Tile being checked for passability
	 * 
	 * @return indicates if the given tile can be passed through
	 */
	@Override
	public boolean eval(Tile tile)
	{
		// Only units block a tile here; snow and bases do not affect passability.
		return turn.unitAt(tile) == null;
	}
}
