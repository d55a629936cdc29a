package quanelix.api;

/** Various actions that can be performed in QuaneLix.  Exactly one of these
 * is returned per turn, identifying the action to be taken.
 *
 */
public interface Action {
}
