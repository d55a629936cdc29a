/*
 * Spawn perks; in Unit.statistic, each perk except NONE adds 1 to one stat.
 */
package quanelix.api;

public enum Perk {
    LAYERS,
    CLEATS,
    PITCHER,
    BUCKET,
    NONE,
    ;
}
