package example;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quanelix.api.AI;
import quanelix.api.Action;
import quanelix.api.Agent;
import quanelix.api.Base;
import quanelix.api.CaptureAction;
import quanelix.api.GatherAction;
import quanelix.api.MoveAction;
import quanelix.api.Perk;
import quanelix.api.Position;
import quanelix.api.SpawnAction;
import quanelix.api.Stat;
import quanelix.api.ThrowAction;
import quanelix.api.Turn;
import quanelix.api.Unit;
import quanelix.api.util.ManhattanDistance;

/**
 * The library's example AI. Each unit spawns, throws at an enemy in range, captures the base it
 * stands by, gathers snow, or else walks to the nearest base its team does not own.
 */
@Agent(name = "Example")
public class ExampleAI extends AI {

	@Override
	public Action action(final Turn turn) {
		final Unit me = turn.actor();
		// An unspawned unit takes the first free spawn point of its team; when every one is
		// occupied, null passes the turn.
		if (!me.isSpawned()) {
			for (Position spawn : me.team().spawns())
				if (!turn.hasUnitAt(spawn))
					return new SpawnAction(spawn, Perk.PITCHER);
			return null;
		}
		// Throwing comes before capturing and gathering, and needs both a snowball and an enemy in
		// range.
		if (me.snowballs() > 0 && !me.enemyUnitsInThrowRange().isEmpty())
			return new ThrowAction(me.enemyUnitsInThrowRange().iterator().next());
		if (turn.isValid(new CaptureAction()))
			return new CaptureAction();
		if (me.snowballs() < me.statistic(Stat.CAPACITY) && turn.tileAt(me).snow() > 0)
			return new GatherAction();
		// A copy, so sorting leaves the turn's own collection untouched.
		final List<Base> bases = new ArrayList<Base>(turn.enemyBases());
		if (bases.isEmpty())
			return null;
		// After sorting by ManhattanDistance from this unit, the first base is the one walked to.
		Collections.sort(bases, new ManhattanDistance(me));
		return new MoveAction(bases.get(0));
	}
}
