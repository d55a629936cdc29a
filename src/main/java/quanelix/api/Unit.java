package quanelix.api;

import java.util.HashSet;
import java.util.Set;

import quanelix.api.util.Utility;

/** This describes a unit in the game. A unit is on the board when spawned, and has
 * no position before spawning or after its warmth runs out.
 *
 *
 */
public class Unit extends Entity<Unit> implements Positionable {

    private final Turn turn;
    private final Team team;
    private final Perk perk;
    private final Position position;
    private final int warmth;
    private final int snowballs;
    /**
     * The package-private field is set by Turn.apply from a ShoutAction and cleared to null
     * otherwise.
     */
    String message = "";

    /** Copy constructor */
    protected Unit(final Turn turn, final Unit copy, Team team, Perk perk, Position position, int warmth, int snowballs, String message){
        // Passing the copy to super lets Turn.current(unit) find this state from an older unit
        // object.
        super(copy);
        this.turn = turn;
        this.team = team;
        this.perk = perk;
        this.position = position;
        this.warmth = warmth;
        this.message = message;
        // Snowballs are capped at the capacity of the new perk. For example, BUCKET allows 3 and
        // any other perk allows 2.
        if( snowballs >= statistic(Stat.CAPACITY, perk)) {
            this.snowballs = statistic(Stat.CAPACITY, perk);
        }
        else {
            this.snowballs = snowballs;
        }
    }

    protected Unit(final Turn turn, final Unit copy, Team team){
        // Carries every field forward into the new turn unchanged, including the message.
        this(turn, copy, team, copy.perk, copy.position, copy.warmth, copy.snowballs,copy.message);
    }

    protected Unit(final Turn turn, final Unit copy, Team team, Perk perk, Position position){
        // Used for spawning: full warmth for the perk, 0 snowballs and no message. For example,
        // LAYERS starts with warmth 3.
        this(turn, copy, team, perk, position, statistic(Stat.WARMTH, perk), 0, null);
    }


    /** Constructor for a unit of a team that is not yet spawned */
    protected Unit(final Turn turn, final Team team) {
        super();
        this.turn = turn;
        this.team = team;
        // An unspawned unit has no perk, no position, 0 warmth and 0 snowballs until a SpawnAction
        // is applied.
        this.perk = null;
        this.position = null;
        this.warmth = 0;
        this.snowballs = 0;
    }


    /** Retrieve reference to team that unit belongs to.
     * @return Reference to team the unit belongs to.
     */
    public Team team() {
        return team;
    }

    /** Retrieve this unit's perk.
     * @return Perk of the unit.
     */
    public Perk perk() {
        return perk;
    }

    public static int statistic(final Stat stat, final Perk perk){
        // With no perk, which is the case before spawning, the base stat value is returned.
        if( perk == null ){
            return stat.value();
        }
        switch(stat){
            case WARMTH:
                // Only the matching perk adds 1. For example, PITCHER gives STRENGTH 4 and every
                // other perk gives 3.
                return stat.value() + (perk.equals(Perk.LAYERS) ? 1 : 0);
            case STRENGTH:
                return stat.value() + (perk.equals(Perk.PITCHER) ? 1 : 0);
            case MOVE:
                return stat.value() + (perk.equals(Perk.CLEATS) ? 1 : 0);
            case CAPACITY:
                return stat.value() + (perk.equals(Perk.BUCKET) ? 1 : 0);
            default:
                return stat.value();
        }
    }

    /** Retrieve stat value for unit. This is the base value, then adds to it
     * depending on the perk.
     * @param stat - Type of stat you wish to check.
     * @return stat value for this unit, given perk.
     */
    public int statistic(final Stat stat){
        return statistic( stat, perk );
    }

    /** Health for this unit.
     * @return Health for this unit.
     */
    public int warmth() {
        return warmth;
    }

    /** Snow that this unit has accumulated.
     * @return number of snowballs this unit is holding.
     */
    public int snowballs() {
        return snowballs;
    }

    /** Position for this unit on the board.
     * @return position of the unit.
     */
    @Override
    public Position position() {
        return position;
    }

    /**
     * Return positions that this unit can throw at this turn.
     * @return Set of positions that this unit can throw at this turn.
     */
    public Set<Position> positionsInThrowRange() {
        Set<Position> positions = new HashSet<Position>();
        // An unspawned unit has no range, so the result is an empty set.
        if( isSpawned() ) {
            // Throw range counts tiles at distance up to STRENGTH that exist on the board.
            positions.addAll( turn.tileAt( position() ).neighbors( statistic(Stat.STRENGTH) ) );
        }
        return positions;
    }

    /**
     * Return positions that this unit can move to this turn.
     * @return Set of positions that this unit can move to this turn.
     */
    public Set<Position> positionsInMoveRange() {
        Set<Position> positions = new HashSet<Position>();
        if( isSpawned() ) {
            positions.addAll( turn.tileAt( position() ).neighbors( statistic(Stat.MOVE) ) );
        }
        return positions;
    }

    /** Returns all units that are on positions in throw range of a position.
     * @return all units in throw range.
     */
    public Set<Unit> unitsInThrowRange() {
        if( position() == null ) {
            return new HashSet<Unit>();
        }
        // Unspawned units have a null position and drop out here.
        Set<Position> pos = Utility.intersect(Utility.positions(turn.allUnits()), positionsInThrowRange());
        Set<Unit> units = new HashSet<Unit>();
        for( Unit u : turn.allUnits()){
            if( pos.contains( u.position() ) ) {
                units.add( u );
            }
        }
        // The unit itself is excluded from the result.
        units.remove( this );
        return units;
    }

    /** Returns all units that are on positions in move range of a position.
     * @return all units in move range.
     */
    public Set<Unit> unitsInMoveRange() {
        if( position() == null ) {
            return new HashSet<Unit>();
        }
        Set<Position> pos = Utility.intersect(Utility.positions(turn.allUnits()), positionsInMoveRange());
        Set<Unit> units = new HashSet<Unit>();
        for( Unit u : turn.allUnits()){
            if( pos.contains( u.position() ) ) {
                units.add( u );
            }
        }
        units.remove( this );
        return units;
    }

    /** Returns all enemy units that are on positions in throw range of a position.
     * @return all enemy units in throw range.
     */
    public Set<Unit> enemyUnitsInThrowRange() {
        // An unspawned unit has an empty range, so the result is empty.
        Set<Position> positions = positionsInThrowRange();
        Set<Unit> units = new HashSet<Unit>();
        // "Enemy" is measured from the team of the unit in play, not from this unit's team.
        for( Unit unit : turn.enemyUnits()){
            if( positions.contains( unit.position() ) ) {
                units.add( unit );
            }
        }

        return units;
    }

    /** Returns all enemy units that are on positions in move range of a position.
     * @return all enemy units in move range.
     */
    public Set<Unit> enemyUnitsInMoveRange() {
        if( position() == null ) {
            return new HashSet<Unit>();
        }
        // As with enemyUnitsInThrowRange, enemy is judged from the team in play, not from this
        // unit's own team.
        Set<Position> pos = Utility.intersect(Utility.positions(turn.enemyUnits()), positionsInMoveRange());
        Set<Unit> units = new HashSet<Unit>();
        for( Unit u : turn.allUnits()){
            if( pos.contains( u.position() ) ) {
                units.add( u );
            }
        }
        return units;
    }

    /** Returns true if snowman is on the board.
     * @return true if unit has a position.
     */
    public boolean isSpawned() {
        // Position is null both before spawning and after warmth runs out, so both count as not
        // spawned.
        return position != null;
    }

    @Override
    public String toString() {
        // An unspawned unit has a null perk, which is printed as NONE.
        return String.format("[Unit | color = %s, perk = %s, position = %s, warmth = %d, snowballs = %d]", team.color().name(), perk == null ? "NONE" : perk.name(), position, warmth, snowballs);
    }
}
