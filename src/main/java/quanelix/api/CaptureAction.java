package quanelix.api;

/** A unit can capture a base within range 1 of its current position, if it is not already 
 *  owned by its team.  Cannot be done if the unit is not spawned or if the unit is not
 *  near a base.
 *   
 *  If successful, transfers ownership of base to this unit's team. 
 *
 */
public class CaptureAction implements Action {
}
