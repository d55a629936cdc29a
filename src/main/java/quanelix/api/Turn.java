package quanelix.api;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import quanelix.api.util.Member;
import quanelix.api.util.Owned;
import quanelix.api.util.Utility;

/** This class provides information that describes the state of the game and turn.
 * There are many constraints for the game.  They are as follows:
 * 1) A snowman is removed from the board when its warmth drops to 0.
 * 2) During a move, a snowman follows a path toward its destination for up to n tiles (n is defined
 * by snowman statistic 'MOVE'), stopping before the first occupied tile on that path. If moving,
 * a snowman cannot throw a snowball.
 * 3) A snowman can throw a snowball at positions up to the value of their strength stat.
 * 4) Every turn, each owned base gives its team 1 point towards the score
 *    (current(team).score()).
 * 5) Snow falls on every tile once every snowFrequency turns.
 *
 */
public class Turn {

    /**
     * Each Bag maps an entity to itself. get(old) then returns the equal object stored for this
     * turn.
     */
    private final Bag<Team> teams = new Bag<Team>();
    private final Bag<Tile> tiles = new Bag<Tile>();
    private final Bag<Base> bases = new Bag<Base>();
    private final Bag<Unit> units = new Bag<Unit>();
    /**
     * The head of this queue is the unit acting this turn. myTeam() and enemyTeams() are measured
     * from it.
     */
    private final Queue<Unit> order = new ArrayDeque<Unit>();
    private final int turnNumber;
    /**
     * Snow falls once every 350 turns, counted from the turns left.
     */
    private static int snowFrequency = 350;
    private boolean snowing;
    /**
     * Records the positions walked by the last move. It stays empty on turns that do not move.
     */
    private final ArrayList<Position> path = new ArrayList<Position>();
    private final int turns;

    /** Constructor that creates an empty board.
     */
    public Turn(final int turns, final int turnNumber) {
        super();
        this.turns = turns;
        this.turnNumber = turnNumber;
        this.snowing = false;
    }

    /**
     * Description of the game state.
     *
     * @param spawns   The spawnpoints for every team, in team order.
     * @param colors   The color for every team
     * @param units    The number of units for every team
     * @param bases    The positions of all the bases.
     */
    public Turn(final List<Set<Position>> spawns, final List<Color> colors,
                final int units, Set<Position> tiles, final Set<Position> bases,
                final int turns, final int turnNumber) {
        this(turns, turnNumber);
        List<Team> teamOrder = new ArrayList<Team>();
        // spawns and colors are matched by index, so colors must be at least as long as spawns.
        for(int x=0; x<spawns.size(); x++){
            teamOrder.add(new Team(this, spawns.get(x), colors.get(x), 0));
        }
        for(final Team team : teamOrder){
            this.teams.put(team);
        }
        // Bases are added before tiles because the Tile constructor checks baseAt to set its
        // starting snow.
        for(final Position base : bases){
            this.bases.put(new Base(this, base));
        }
        for(final Position tile : tiles){
            this.tiles.put(new Tile(this, tile));
        }
        // Units are interleaved by team, so with two teams the order is A1, B1, A2, B2 and so on.
        for(int u=0; u<units; u++){
            for(final Team team : teamOrder){
                Unit unit = new Unit(this, team);
                this.units.put(unit);
                this.order.add(unit);
            }
        }
    }

    private class Bag<E> extends HashMap<E,E> implements Iterable<E> {
        public E put(final E e){
            // The element is its own key, so put replaces any equal entity with the newer state.
            return put(e,e);
        }

        public Iterator<E> iterator() {
            return keySet().iterator();
        }
    }

    /**
     * Returns true iff the action can be performed during the current turn.
     *
     * @param action - action to check.
     */
    public boolean isValid(final Action action) {
        if( action instanceof CaptureAction ) {
            if( !actor().isSpawned() ) {
                return false;
            }
            Base base = null;
            for( Base b : bases ) {
                // If the actor is covered by several bases, the last one found in iteration order
                // is used.
                if( b.coverage().contains( actor().position() ) ) {
                    base = b;
                }
            }
            if( base == null ) {
                return false;
            }
            // A capture of a base the actor's own team already owns is refused. Neutral and enemy
            // bases are allowed.
            if( base.owner() != null && base.owner().equals( actor().team() ) ) {
                return false;
            }
            return true;
        }
        if( action instanceof GatherAction ) {
            // Gather is allowed on any tile, even one with no snow. The snow and capacity checks
            // happen in apply.
            if( actor().isSpawned() && tileAt(actor()) != null) {
                return true;
            }
            return false;
        }
        if( action instanceof MoveAction ) {
            Position p = ((MoveAction) action).target();
            // Only the target must be a tile. Range and blocking are handled by the path walk in
            // apply.
            if( actor().isSpawned() && tileAt(p) != null ) {
                return true;
            }
            return false;
        }
        if( action instanceof SpawnAction ) {
            Position p = ((SpawnAction) action).target();
            if(!actor().isSpawned() && tileAt(p) != null && actor().team().spawns().contains( p ) )
                return true;
            return false;
        }
        if( action instanceof ThrowAction ) {
            Position p = ((ThrowAction) action).target();
            // The target must be a real tile within STRENGTH of the actor.
            if( actor().isSpawned() && tileAt(p) != null && actor().positionsInThrowRange().contains( p ) ) {
                return true;
            }
            return false;
        }
        if( action instanceof ShoutAction )
        	return true;
        return false;

    }

    public boolean snowing(){
    	return snowing;
    }

    /**
     * Compute the next state of the game, assuming the actor performs the
     * action.
     */
    public Turn apply(final Action action) {
        // One fewer turn remains and the turn number goes up by one. All entities are rebuilt for
        // next.
        Turn next = new Turn(turns - 1, turnNumber+1);
        Unit actor = order.peek();

        if( action instanceof ShoutAction ){
        	actor.message = ((ShoutAction) action).getMessage();
        } else{
        	actor.message = null;
        }
        {// Add scores
            // Scores come from ownership before this action. A base captured now starts scoring on
            // the following turn.
            HashMap<Team,Integer> scores = new HashMap<Team, Integer>();
            for( Team team : teams ) {
                scores.put( team, team.score() );
            }
            for( Base b : allBases() ) {
                if( b.owner() != null ) {
                    scores.put(
                            b.owner(),
                            scores.get( b.owner() )+1
                    );
                }
            }
            for( Team team : teams ) {
                int score = scores.get( team );
                next.teams.put( new Team( next, team, score ) );
            }
        }
        // Copy Base changes
        for(final Base base : bases) {
            // Every base whose coverage contains the actor is resolved, not only the one isValid
            // picked.
            if(action instanceof CaptureAction && isValid(action) && base.coverage().contains(actor.position())){
                if(base.owner() == null){
                    // Units without a position never fall in coverage, so only spawned units
                    // count.
                    int friends = Utility.intersect(Utility.positions(myUnits()), base.coverage()).size();
                    for( Team t : enemyTeams() ) {
                        int enemies = Utility.
                                intersect(Utility.positions(Utility.retain(units.values(), new Member(t))),
                                        base.coverage()).size();
                        // Any single enemy team with at least as many units in range blocks the
                        // capture. For example, 2 friends against 2 enemies fails.
                        if(enemies >= friends) {
                            friends = -1;
                            break;
                        }
                    }
                    if(friends == -1)
                        //Invade but fail
                        next.bases.put(new Base(next, base));
                    else
                        //Invade and win
                        next.bases.put(new Base(next, base, base.position(), current(actor.team())));
                } else {
                    int friends = Utility.intersect(Utility.positions(myUnits()), base.coverage()).size(),
                            enemies = Utility.intersect(
                                    Utility.positions(Utility.retain(
                                            allUnits(),
                                            new Member( base.owner() )
                                    )
                                    ),
                                    base.coverage()
                            ).size();

                    // The actor's team is compared against the owner's team only. For example, 3
                    // against 2 takes the base, 2 against 2 leaves it unowned, and 1 against 2
                    // changes nothing.
                    if(friends > enemies) {
                        //Snatch back from enemy
                        next.bases.put(new Base(next, base, base.position(), current(actor.team())));
                    }
                    else if (friends == enemies)
                        // Destroy control base
                        next.bases.put(new Base(next, base, base.position(), null));
                    else
                        // Miss Snatch back
                        next.bases.put(new Base(next, base));

                }
            }
            else
                //No changes
                next.bases.put(new Base(next, base));
        }
        for(final Tile tile : tiles) {
            // Compute local snow addition
            final int turnsBeforeSnow = snowFrequency - ((turns()%snowFrequency) + 1),
                    snowfall = turnsBeforeSnow == 0 ? 1 : 0;

            // Flags the last 12 turns before a snowfall. It is set on next, not on this turn.
            next.snowing = turnsBeforeSnow < 12;

            // Gathering takes exactly 1 snow from the actor's own tile. There is no snowfall on
            // that tile this turn.
            if (action instanceof GatherAction && isValid(action) && tile.position().equals(actor.position()) && tile.snow() > 0
                    && actor.snowballs() < actor.statistic(Stat.CAPACITY)) {
                next.tiles.put(new Tile(next, tile, tile.position(), tile.snow() - 1));
            } else if (action instanceof ThrowAction) {
                final Position target = ((ThrowAction) action).target();
                // A throw at an empty tile leaves the snowball there, adding 1 in place of
                // snowfall.
                if (isValid(action) && tile.position().equals(target) && unitAt(target) == null && !target.equals(actor.position()) && actor.snowballs() > 0) {
                    next.tiles.put(new Tile(next, tile, tile.position(), tile.snow() + 1));
                }
                else if (isValid(action) && tile.position().equals(target) && !tile.position().equals(actor.position()) && unitAt(target) != null
                        && !unitAt(target).equals(actor) && unitAt(target).team().equals(actor.team())
                        && unitAt(target).snowballs() == unitAt(target).statistic(Stat.CAPACITY) && actor.snowballs() > 0) {
                    next.tiles.put(new Tile(next, tile, tile.position(), tile.snow() + 1));
                } else {
                    // The throw did not land on this tile, so it only gets the usual snowfall.
                    next.tiles.put(new Tile(next, tile, tile.position(), tile.snow() + snowfall));
                }
            } else {
                next.tiles.put(new Tile(next, tile, tile.position(), tile.snow() + snowfall));
            }
        }
        // Copy and modify all unit changes
        for(final Unit unit : units) {
            if(action instanceof SpawnAction) {
                final Position target = ((SpawnAction) action).target();
                final Perk perk = ((SpawnAction) action).perk();
                // Spawning onto an occupied position leaves the unit unspawned. It still pays the
                // turn.
                if(unit.equals(actor) && isValid(action) && unitAt(target) == null)
                    next.units.put(new Unit(next, unit, next.current(unit.team()), perk, target));
                else if(unit.equals(actor) && (!actor.isSpawned()))
                    next.units.put(new Unit(next, unit, next.current(unit.team())));
                else
                    next.units.put(new Unit(next, unit, next.current(unit.team())));
            } else if(unit.equals(actor) && (!actor.isSpawned()))
                next.units.put(new Unit(next, unit, next.current(unit.team())));
            else if(action instanceof GatherAction && unit.equals(actor) && isValid(action)
                    && tileAt(actor).snow() > 0 && actor.snowballs() < actor.statistic(Stat.CAPACITY)) {
                next.units.put(new Unit(next, unit, next.current(unit.team()), unit.perk(), unit.position(), unit.warmth(), unit.snowballs() + 1, unit.message));
            }
            else if(action instanceof MoveAction) {
                final Position target = ((MoveAction) action).target();
                // Only the actor moves. All other units are carried over unchanged.
                if(!unit.equals(actor) || !isValid(action))
                    next.units.put(new Unit(next, unit, next.current(unit.team())));
                else {
                    List<Position> pathToTarget = Pathfinding.getPath(this, unit.position(), target);
                    // Element 0 is where the unit stays if the next step is blocked.
                    path.add(pathToTarget.get(0));
                    Position t = pathToTarget.get(0);
                    // At most MOVE steps are walked after element 0. For example, MOVE 3 reads
                    // indices 1 to 3.
                    for( int i = 1; i < Math.min( pathToTarget.size(),
                            unit.statistic(Stat.MOVE)+1 ); i++ ){
                        Position p = pathToTarget.get( i );
                        // The walk stops before the first occupied position; it does not route
                        // around it.
                        if( unitAt( p ) != null ) {
                            break;
                        }
                        path.add( p );
                        t = p;
                    }
                    next.units.put( new Unit( next, unit,
                            next.current( unit.team() ), unit.perk(),
                            t, unit.warmth(),
                            unit.snowballs(), unit.message ) );
                }
            }
            else if(action instanceof ThrowAction && isValid(action)) {
                final Position target = ((ThrowAction) action).target();
                // Subtract snowballs
                if(unit.equals(actor) && !actor.position().equals(target) && actor.snowballs() > 0){
                    next.units.put(new Unit(next, unit, next.current(unit.team()), unit.perk(), unit.position(), unit.warmth(), unit.snowballs() - 1, unit.message));
                }
                // Add snowballs
                else if(!unit.equals(actor) && unit.isSpawned() && unit.position().equals(target) && actor.team().equals(unit.team()) && actor.snowballs() > 0){
                    next.units.put(new Unit(next, unit, next.current(unit.team()), unit.perk(), unit.position(), unit.warmth(), unit.snowballs() + 1, unit.message));
                }
                // Subtract health from unit on target position
                else if(!unit.equals(actor) && unit.isSpawned() && unit.position().equals(target) && !actor.team().equals(unit.team()) && actor.snowballs() > 0){
                    // A hit at warmth 1 clears the position, which takes the unit off the board.
                    next.units.put(new Unit(next, unit, next.current(unit.team()), unit.perk(), unit.warmth() == 1 ? null : unit.position(),
                            unit.warmth() - 1, unit.snowballs(), unit.message));
                }
                else
                    next.units.put(new Unit(next, unit, next.current(unit.team())));
            }
            else
                next.units.put(new Unit(next, unit, next.current(unit.team())));
        }

        // The order is rebuilt from the new unit objects, so the queue keeps the same sequence.
        for(final Unit unit : order)
            next.order.add(next.units.get(unit));
        // The actor moves to the back. For example, A1, B1, A2 becomes B1, A2, A1.
        next.order.add(next.order.remove());
        return next;
    }

    /**
     * Number of turns before the game ends.
     */
    public int turns() {
        return turns;
    }

    /**
     * Get the current team.
     *
     * @param - Some team which may not be current
     * @return The current team object and its state.
     */
    public Team current(Team team) {
        // Looks up this turn's state using any earlier copy of the team.
        return teams.get(team);
    }

    /**
     * Get a set of teams.
     */
    public Set<Team> allTeams() {
        return new HashSet<Team>(teams.values());
    }

    /**
     * Get team in play.
     *
     * @return Current team.
     */
    public Team myTeam() {
        return order.peek().team();
    }

    /**
     * Return all other teams that are not associated with AI
     * agent running this code.
     *
     * @returns all other teams not associated with this AI.
     */
    public Set<Team> enemyTeams() {
        Set<Team> result = allTeams();
        // Removes the actor's team, so "enemy" is relative to the unit in play.
        result.remove(myTeam());
        return result;
    }

    /**
     * Get the current state of the tile.
     *
     * @param - Some tile which may no longer exist
     * @return The current tile, or null if it does not exist.
     */
    public Tile current(Tile tile) {
        return tiles.get(tile);
    }

    /**
     * @return Tile at location or null if no tile exists there.
     */
    public Tile tileAt(final Positionable p) {
    	if( p == null )
    		return null;
        if( p.position() == null )
        	return null;
        // A linear scan of all tiles. Returns null for off-board or unspawned positions.
        for(final Tile tile : tiles.values())
            if(tile.position().equals(p.position()))
                return tile;
        return null;
    }

    /**
     * @return True is this p is on a Tile that really exists
     */
    public boolean hasTileAt(final Positionable p) {
        return tileAt( p ) != null;
    }

    public Set<Tile> tiles() {
        return new HashSet<Tile>(tiles.values());
    }

    /**
     * Get the current state of the unit.
     *
     * @param - Some unit which may have new stats
     * @return The current unit, spawned or not.
     */
    public Unit current(Unit unit) {
        return units.get(unit);
    }

    /**
     * @return Unit object at a position, or null if there is no such unit
     */
    public Unit unitAt(final Positionable p) {
    	if( p == null )
    		return null;
        if( p.position() == null )
        	return null;
        for(final Unit unit : units.values())
            if(p.position().equals(unit.position()))
                return unit;
        return null;
    }

    /**
     * @return True if there is a unit at the location p
     */
    public boolean hasUnitAt(final Positionable p) {
        return unitAt( p ) != null;
    }

    /**
     * All units on all teams spawned or deceased.
     *
     * @return Set of units
     */
    public Set<Unit> allUnits() {
        return new HashSet<Unit>(units.values());
    }

    /**
     * All units on your team, including dead ones.
     *
     * @return set of units in my control
     */
    public Set<Unit> myUnits() {
        return Utility.retain(units.values(), new Member(myTeam()));
    }

    /**
     * @return All units on other teams
     */
    public Set<Unit> enemyUnits() {
        return Utility.filter(units.values(), new Member(myTeam()));
    }


    /**
     * Get the current state of the base.
     *
     * @param - Some base which may have new statistics
     * @return The actual base.
     */
    public Base current(Base base) {
        return bases.get(base);
    }

    /**
     * @return Base object within distance 1 of a position, or null if no such base exists
     */
    public Base baseAt(final Positionable p) {
    	if( p == null )
    		return null;
        if( p.position() == null )
        	return null;
        for(final Base base : bases.values())
        	if(base.position().distance(p.position()) <= 1)
        		return base;
        return null;
    }

    /**
     * @return True if there is a base within distance 1 of the location p
     */
    public boolean hasBaseAt(final Positionable p) {
        return baseAt( p ) != null;
    }

    /**
     * @return All bases
     */
    public Set<Base> allBases() {
        return new HashSet<Base>(bases.values());
    }

    /**
     * @return all bases on your team
     */
    public Set<Base> myBases() {
        // Ownership is judged against the team of the unit in play.
        return Utility.retain(bases.values(), new Owned(myTeam()));
    }

    /**
     * @return All bases not owned by your team
     */
    public Set<Base> enemyBases() {
        return Utility.filter(bases.values(), new Owned(myTeam()));
    }

    /**
     * @return The unit currently in play including spawned and dead, same as
     * peek into the roster
     */
    public Unit actor() {
        return order.peek();
    }

    /**
     * @return List of units and the order of their actions
     */
    public Queue<Unit> roster() {
        return new LinkedList<Unit>(order);
    }

    public ArrayList<Position> getPath() {
        // Returns the live list, not a copy.
        return this.path;
    }

    public Set<Tile> tilesAt( Collection<? extends Positionable> collection ) {
        Set<Tile> tiles = new HashSet<Tile>();
        if( collection == null ) {
            return tiles;
        }
        for( Positionable p : collection ) {
            // Unspawned units and off-board positions are skipped. A null collection gives an
            // empty set.
            if( p.position() == null ) {
                continue;
            }
            Tile t = tileAt( p );
            if( t == null ) {
                continue;
            }
            tiles.add( t );
        }
        return tiles;
    }
}
