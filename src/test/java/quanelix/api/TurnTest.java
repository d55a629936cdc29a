/*
 * Each test builds a small two-team board with start, feeds actions through apply one at a time
 * (play does this in order), and checks the state the last Turn reports. Units and teams are
 * looked up again with current after each step, because the test keeps its references from an
 * earlier Turn.
 */
package quanelix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The rules of Turn.apply, played through actions as the game plays them.
 */
public class TurnTest {

	/**
	 * Distance 1 from the spawn tiles (2, 2) and (4, 1), so one unit of each team can stand next
	 * to it.
	 */
	private static final Position BASE = p(3, 1);

	private static Position p(int x, int y) {
		return new Position(x, y);
	}

	/** A 6 by 3 board without the tile (1, 0). Team A spawns on the left, team B on the right. */
	private static Turn start(int units, int turns, Position... bases) {
		Set<Position> tiles = new HashSet<Position>();
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 3; y++)
				tiles.add(p(x, y));
		// With (1, 0) gone, (0, 1) is the only board tile next to (0, 0).
		tiles.remove(p(1, 0));
		// Set 0 belongs to team A (LOCHMARA) and set 1 to team B (MANGO); B's (1, 1) sits next to
		// A's (0, 1).
		List<Set<Position>> spawns = Arrays.asList(
				new HashSet<Position>(Arrays.asList(p(0, 0), p(0, 1), p(2, 2))),
				new HashSet<Position>(Arrays.asList(p(1, 1), p(4, 1), p(5, 2))));
		return new Turn(spawns, Arrays.asList(Color.LOCHMARA, Color.MANGO), units, tiles,
				new HashSet<Position>(Arrays.asList(bases)), turns, 0);
	}

	/**
	 * A null action is the actor doing nothing, as the games use it for a passed turn.
	 */
	private static Turn play(Turn turn, Action... actions) {
		for (Action action : actions)
			turn = turn.apply(action);
		return turn;
	}

	/**
	 * Perk.NONE keeps the unit's stats plain; only the first test uses LAYERS, which shows as 3
	 * warmth.
	 */
	private static Action spawn(int x, int y) {
		return new SpawnAction(p(x, y), Perk.NONE);
	}

	/** Roster A1, B1, A2, B2: A1 at (0, 0) and A2 at (0, 1) hold a snowball each, B1 stands at
	 * (1, 1) and B2 at (5, 2). A1 acts next. */
	private static Turn armed() {
		return play(start(2, 100), spawn(0, 0), spawn(1, 1), spawn(0, 1), spawn(5, 2),
				new GatherAction(), null, new GatherAction(), null);
	}

	@Test
	public void spawnOnlyOnOwnSpawnPoints() {
		Turn t = start(1, 100);
		Unit a = t.actor();
		// (4, 1) is one of team B's spawns, so A's unit stays off the board.
		assertFalse(t.apply(spawn(4, 1)).current(a).isSpawned());
		Unit spawned = t.apply(new SpawnAction(p(0, 0), Perk.LAYERS)).current(a);
		assertEquals(p(0, 0), spawned.position());
		assertEquals(3, spawned.warmth());
	}

	@Test
	public void moveGoesAroundMissingTileAndStopsBeforeUnit() {
		Turn t = play(start(1, 100), spawn(0, 0), spawn(1, 1));
		Unit a = t.actor();
		// The only way to (2, 0) is (0, 1), (1, 1), and B stands on (1, 1)
		Turn next = t.apply(new MoveAction(p(2, 0)));
		// The path is read from the Turn the move was applied to; it ends at (0, 1) because B1
		// blocks (1, 1).
		assertEquals(Arrays.asList(p(0, 0), p(0, 1)), t.getPath());
		assertEquals(p(0, 1), next.current(a).position());
	}

	@Test
	public void throwPassesToFriendHitsAndKnocksOff() {
		Turn t = armed();
		List<Unit> u = new ArrayList<Unit>(t.roster());
		t = t.apply(new ThrowAction(p(0, 1)));
		assertEquals(0, t.current(u.get(0)).snowballs());
		assertEquals(2, t.current(u.get(2)).snowballs());
		// B1 passes, then A2 throws: B1 drops to 1 warmth and A2 keeps one ball.
		t = play(t, null, new ThrowAction(p(1, 1)));
		assertEquals(1, t.current(u.get(1)).warmth());
		assertEquals(1, t.current(u.get(2)).snowballs());
		// B2, A1 and B1 pass before A2's second hit removes B1 from the board.
		t = play(t, null, null, null, new ThrowAction(p(1, 1)));
		assertNull(t.current(u.get(1)).position());
		assertNull(t.unitAt(p(1, 1)));
	}

	@Test
	public void throwOnEmptyTileLeavesSnowOnlyWithSnowball() {
		Turn t = armed().apply(new ThrowAction(p(2, 0)));
		assertEquals(2, t.tileAt(p(2, 0)).snow());
		// A1 has no snowball left
		t = play(t, null, null, null, new ThrowAction(p(2, 1)));
		assertEquals(1, t.tileAt(p(2, 1)).snow());
	}

	@Test
	public void gatherTakesSnowOnlyWithRoom() {
		Turn t = start(1, 100);
		Unit a = t.actor();
		// B's unit never spawns and passes, so every second action is A's.
		t = play(t, spawn(0, 0), null, new GatherAction());
		assertEquals(1, t.current(a).snowballs());
		assertEquals(0, t.tileAt(p(0, 0)).snow());
		t = play(t, null, new MoveAction(p(0, 1)), null, new GatherAction(),
				null, new MoveAction(p(0, 2)), null, new GatherAction());
		// The gather on (0, 2) finds no room, so the tile keeps its one snow.
		assertEquals(2, t.current(a).snowballs());
		assertEquals(1, t.tileAt(p(0, 2)).snow());
	}

	@Test
	public void captureOfNeutralBaseScoresEachTurn() {
		Turn t = start(1, 100, BASE);
		Team a = t.myTeam();
		t = play(t, spawn(2, 2), null, new CaptureAction());
		assertTrue(t.baseAt(BASE).isOwnedBy(a));
		assertEquals(0, t.current(a).score());
		// One point for each of the two turns applied after the capture.
		t = play(t, null, null);
		assertEquals(2, t.current(a).score());
	}

	@Test
	public void captureBlockedByAsManyEnemies() {
		Turn t = play(start(1, 100, BASE), spawn(2, 2), spawn(4, 1), new CaptureAction());
		assertFalse(t.baseAt(BASE).hasOwner());
	}

	@Test
	public void captureSnatchedFromEnemy() {
		Turn t = start(1, 100, BASE);
		Team a = t.myTeam();
		t = play(t, spawn(0, 1), spawn(4, 1), null, new CaptureAction());
		assertFalse(t.baseAt(BASE).isOwnedBy(a));
		assertTrue(t.baseAt(BASE).hasOwner());
		// B walks to (5, 2), out of the base's reach, so A captures alone.
		t = play(t, new MoveAction(p(2, 2)), new MoveAction(p(5, 2)), new CaptureAction());
		assertTrue(t.baseAt(BASE).isOwnedBy(a));
	}

	@Test
	public void shoutLastsUntilNextAction() {
		Turn t = start(1, 100);
		Unit a = t.actor();
		t = t.apply(new ShoutAction("hi"));
		assertEquals("hi", ShoutAction.getMessage(t.current(a)));
		// B passes, then A's pass clears the shout.
		t = play(t, null, null);
		assertNull(ShoutAction.getMessage(t.current(a)));
	}

	@Test
	public void snowFallsOnceEverySnowFrequencyTurns() {
		// Only the starting turn count differs; the same single apply brings snow to 2 with 349
		// turns but not with 348.
		assertEquals(2, start(1, 349).apply(null).tileAt(p(0, 0)).snow());
		assertEquals(1, start(1, 348).apply(null).tileAt(p(0, 0)).snow());
	}
}
