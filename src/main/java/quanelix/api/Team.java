package quanelix.api;

import java.util.HashSet;
import java.util.Set;

/** This describes a team in the game. Teams are the set of AI agents
 * controlling a set of units, eg. an AI controlling multiple groups of units.
 *
 *
 */
public class Team extends Entity<Team> {

    /**
     * The board state this team belongs to. A new Team is built each turn with the updated score.
     */
    private final Turn turn;
    private final Set<Position> spawns;
    private final Color color;
    private final int score;

    /** Generic constructor.
     * @param turn - reference to the board state.
     * @param spawns - possible spawn points on the board.
     * @param color - color of this team.
     *
     */
    public Team(final Turn turn, final Set<Position> spawns, final Color color, final int score) {
        super();
        this.turn = turn;
        // The incoming set is copied, so later changes to the caller's set do not move spawn
        // points.
        this.spawns = new HashSet<Position>( spawns );
        this.color = color;
        this.score = score;
    }

    public Team(final Turn turn, final Team copy, final int score) {
        // Passing the copy to super lets Turn.current(team) find this new state from an older team
        // object.
        super(copy);
        this.turn = turn;
        // The set is shared with the copy. This is only sound because spawns() never exposes it
        // directly.
        this.spawns = copy.spawns;
        this.color = copy.color;
        this.score = score;
    }

    public Team(final Turn turn, final Team copy) {
        this(turn, copy, copy.score );
    }

    /** Return the list of spawn points for this team.
     * @return list of spawn points.
     */
    public Set<Position> spawns() {
        // A fresh copy each call, so callers cannot change the team's spawn points.
        return new HashSet<Position>( spawns );
    }

    /** Returns this team's associated color.
     *  @return color of the team.
     */
    public Color color() {
        return color;
    }

    public int score() {
        return score;
    }

    public String toString() {
        return String.format("[Team | color = %s, score = %d]", color.name(), score);
    }
}
