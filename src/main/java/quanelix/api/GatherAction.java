package quanelix.api;

/**
 * Used by a Snowman to GATHER snow from the Tile
 * the Snowman is on if the Snowman is on a snowy tile
 * and if space for more snowballs is availible.
 *
 */
public class GatherAction implements Action {
}
