package quanelix.api;

/** Valid while the unit is not spawned. The target must be one of the team's spawning
 *  positions, else the SpawnAction is invalid. Will apply this new perk to the snowman.
 *
 */
public class SpawnAction implements Action{

	/**
	 * Checked in Turn.isValid against the team's spawns and the existing tiles.
	 */
	private final Position target;
	private final Perk perk;

	public SpawnAction(final Positionable target, final Perk perk){
		// The position is captured now, so later moves of a unit passed as the target are ignored.
		this.target = target.position();
		this.perk = perk;
	}

	public Position target() {
		return target;
	}

	public Perk perk() {
		return perk;
	}
}
