package selranix;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.swing.JPanel;

/**
 * The interface between Java and a game written in Java.  This is needed to
 * decouple the Selranix UI from the game it runs.
 * <p>
 * An instance of this class can be in one of two modes:<br>
 * 1. "Simulated mode", where a simulation has been run, but not played back
 * 2. "Playback mode", where the simulation is being replayed on the screen
 * <p>
 * Changing from Simulated -> Playback should take much longer than Playback ->
 * Simulated (on the order of seconds, rather than microseconds).
 *
 *
 */
public interface GameWrapper {
	/**
	 * Gets the version of the game
	 *
	 * @return
	 */
	public String version();

	/**
	 * Gets the number of teams that can play the game.
	 *
	 * @return
	 */
	public int teams();

	/**
	 * Gets the color for the given team ID.
	 *
	 * @param team
	 * @return
	 */
	public Color color(int team);

	/**
	 * Loads a new jar for the given AI.
	 *
	 * @param f
	 * @return
	 */
	public Jar jar(File f) throws Exception;

	/**
	 * Loads a new scenario from an input file.
	 *
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public Scenario scenario(File f) throws Exception;

	/**
	 * Runs a simulation with the given scenario and a list of jars.
	 * <p>
	 * If playback mode is selected, then you must wait for the playback mode to
	 * end before adding any more calls to run.  However, you can change the
	 * time in between those run() calls.  If simulated mode is selected,
	 * then the behavior is undefined (do not try it, please).
	 * <p>
	 * run() does not change current mode.
	 * <p>
	 * If there is a problem loading a Jar or a Scenario, it will just be
	 * ignored in the playback.  No exception for this.
	 *
	 * @param scenario
	 * @param jars
	 */
	public void run(Scenario scenario, List<Jar> jars);

	/**
	 * Gets the current turn for the game wrapper
	 * 
	 * @return
	 */
	public int getCurrentFrame();

	/**
	 * Changes the state of the simulation.  Repaints the screen
	 * as needed.
	 *
	 * @param n
	 */
	public void setCurrentFrame(int n);

	/**
	 * Gets the number of frames that the user can play.  This is
	 * a fixed value.
	 * 
	 * @return
	 */
	public int availableFrames();
	
	/**
	 * Gets the total frame count.  This may vary with the simulation
	 * and is usually less than the available frames.
	 * 
	 * @return
	 */
	public int totalFrames();
	
	/**
	 * Gets the number of frames per second to play back.
	 * 
	 * @return
	 */
	public int getFPS();

	/**
	 * Sets the FPS that will be played back with togglePlay
	 * <p>
	 * 30 is a fast speed for the simulation (call them minimum and maximum), and 1
	 * is a very slow speed.  Any negative value will result in a 1 FPS
	 * play back.
	 * <p>
	 * If we're in "paused mode," then this command will have no effect.
	 * 
	 * @param fps  The new frames per second
	 */
	public void setFPS(int fps);

	/**
	 * Toggles between a paused state and playing back the simulation of the
	 * last GameWrapper.run() call.  
	 * <p>
	 * This may cause the Automator to repaint.
	 *
	 */
	public void togglePlay();

	/**
	 * Returns a Swing viewer for this game wrapper.
	 *
	 * @return
	 */
	public JPanel view();

	/**
	 * Resets the view so that canvas pieces are properly resized.
	 *
	 */
	public void resetView();
}
