/*
 * Tests whether a tile has any snow, as a tile Predicate.
 */
package quanelix.api.util;

import quanelix.api.Tile;

public class TileHasSnow implements Predicate<Tile>
{

	@Override
	public boolean eval(Tile tile)
	{
		// A snow value of zero or less counts as no snow.
		return tile.snow() > 0;
	}

}
