package quanelix.api;

/** The 4 stats every snowman has.
 *
 */
public enum Stat {
    /**
     * These are the base values before the perk bonus of +1 in Unit.statistic, e.g. WARMTH with
     * LAYERS is 3.
     */
    WARMTH(2),
    STRENGTH(3),
    MOVE(3),
    CAPACITY(2),
    ;

private final int value;

private Stat(final int value) {
    this.value = value;
}

/** Base value of this stat (e.g. unmodified by Perks).
 *  @return Value of this stat.
 */
public int value() {
    return value;
}

}
