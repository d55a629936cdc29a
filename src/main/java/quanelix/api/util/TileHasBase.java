package quanelix.api.util;

import quanelix.api.Tile;
import quanelix.api.Turn;

public class TileHasBase implements Predicate<Tile>
{
	/**
	 * The turn is needed to look up bases, since a tile does not expose one.
	 */
	Turn turn;
	
	public TileHasBase(Turn turn)
	{
		this.turn = turn;
	}
	
	
	/**
	 * Returns whether a given tile has a Base on it or not
	 * 
	 * @param tile the Tile being checked for Base
	 * 
	 * @return indicates if the tile has a base on it or not
	 */
	@Override
	public boolean eval(Tile tile)
	{
		// Any base counts, owned by anyone or by no one.
		return turn.baseAt(tile) != null;
	}
}
