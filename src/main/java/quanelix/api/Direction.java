package quanelix.api;

/**
 * The six facings of a snowman, in the order of its sprites facing_1 to facing_6.
 */
public enum Direction {
    /**
     * Ordinal i uses sprite facing_(i + 1), so reordering the constants changes the sprites shown.
     */
    SOUTH_WEST,
    NORTH_WEST,
    NORTH,
    NORTH_EAST,
    SOUTH_EAST,
    SOUTH,
    ;
}
