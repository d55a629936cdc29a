package quanelix;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import quanelix.api.AI;
import quanelix.api.Action;
import quanelix.api.Color;
import quanelix.api.Position;
import quanelix.api.Team;
import quanelix.api.Turn;
import quanelix.api.util.TeamScore;

/**
 * The game: simulates a scenario with AI jars and plays the match back.
 * <p>
 * Started with -run &lt;scenario file&gt; &lt;slot 0&gt; ... &lt;slot 5&gt;, where a slot is an
 * AI jar path or null, it shows the match in a window and, when the playback ends, prints the
 * RESULT line: the slots that played, highest final score first.
 *
 */
public class Game implements selranix.GameWrapper {

	/** Turn i, action i and turn i + 1 make frame i */
	private final List<Turn> turns = new ArrayList<Turn>();
	/**
	 * An entry is null where the AI passed or threw, and it is still stored so that frames stay
	 * aligned with turns.
	 */
	private final List<Action> actions = new ArrayList<Action>();
	/** The slots that play, in slot order */
	private final List<Integer> slots = new ArrayList<Integer>();
	/**
	 * Set by run to the scenario's turn count.
	 */
	private int available;
	private int frame;
	/** How far the current frame's action is played, 0 to 1 */
	private float tween;
	private int fps = 20;
	/**
	 * Ticks every 20 ms, and step turns fps into progress per tick.
	 */
	private final Timer timer = new Timer(20, e -> step());
	private final JPanel view = new JPanel() {
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// totalFrames is actions.size(), while turns holds one entry more, so frame + 1 is
			// valid for every frame drawn. Before run there are no frames, so nothing is drawn.
			if (frame >= totalFrames())
				return;
			// A copy, so translate and scale don't carry over to the panel's own Graphics.
			Graphics2D g2 = (Graphics2D) g.create();
			// The Renderer frames its box in one unit; the rest leaves room for the hexes around it
			double scale = 0.75 * Math.min(getWidth(), getHeight());
			g2.translate(getWidth() / 2.0, getHeight() / 2.0);
			g2.scale(scale, scale);
			Renderer.render(g2, turns.get(frame), turns.get(frame + 1), actions.get(frame), tween);
			g2.dispose();
		}
	};

	@Override
	public String version() {
		return "1.0";
	}

	@Override
	public int teams() {
		return Color.values().length;
	}

	@Override
	public java.awt.Color color(int team) {
		return Renderer.colors.get(Color.values()[team]);
	}

	@Override
	public Jar jar(File f) throws Exception {
		return new Jar(f);
	}

	@Override
	public Scenario scenario(File f) throws Exception {
		return new Scenario(f);
	}

	/**
	 * Slot i plays as team i, with colour i and spawn set i of the scenario.
	 */
	@Override
	public void run(selranix.Scenario scenario, List<selranix.Jar> jars) {
		Scenario s = (Scenario) scenario;
		Map<Color, AI> ais = new EnumMap<Color, AI>(Color.class);
		List<Set<Position>> spawns = new ArrayList<Set<Position>>();
		List<Color> colors = new ArrayList<Color>();
		slots.clear();
		// Jars beyond the scenario's spawn sets are ignored, and so are spawn sets beyond the
		// jars.
		for (int i = 0; i < jars.size() && i < s.teams(); i++) {
			try {
				ais.put(Color.values()[i], ((Jar) jars.get(i)).create());
				// These run only after create succeeded, so spawns, colors and slots stay
				// index-aligned, and a failed slot adds to none of them.
				spawns.add(s.spawns.get(i));
				colors.add(Color.values()[i]);
				slots.add(i);
			} catch (Exception e) {
				// A null slot, or a jar whose AI can't be made, sits out
			}
		}
		Turn turn = new Turn(spawns, colors, s.units, s.tiles, s.bases, s.turns, 0);
		turns.clear();
		actions.clear();
		turns.add(turn);
		// Ends when no unit is left to act or the turns run out. Every action is followed by its
		// resulting turn, which keeps turns one longer than actions.
		while (turn.actor() != null && turn.turns() > 0) {
			Action action = null;
			try {
				action = ais.get(turn.myTeam().color()).action(turn);
			} catch (Throwable t) {
				// An AI that throws passes its turn
			}
			actions.add(action);
			turn = turn.apply(action);
			turns.add(turn);
		}
		available = s.turns;
		setCurrentFrame(0);
		resetView();
	}

	/**
	 * @return the RESULT line: the slots that played, highest final score first, ties in slot
	 *         order
	 */
	String result() {
		Map<Color, Team> teams = new EnumMap<Color, Team>(Color.class);
		// The last turn's teams are keyed by colour, and slot i has colour i, as in run.
		for (Team team : turns.get(turns.size() - 1).allTeams())
			teams.put(team.color(), team);
		List<Integer> ranking = new ArrayList<Integer>(slots);
		// List.sort is stable, so slots that TeamScore ranks equal keep their slot order.
		ranking.sort(Comparator.comparing(slot -> teams.get(Color.values()[slot]), new TeamScore()));
		String line = "RESULT";
		for (int slot : ranking)
			line += " " + slot;
		return line;
	}

	@Override
	public int getCurrentFrame() {
		return frame;
	}

	@Override
	public void setCurrentFrame(int n) {
		frame = n;
		// A new frame's action plays from its start.
		tween = 0;
		view.repaint();
	}

	@Override
	public int availableFrames() {
		return available;
	}

	@Override
	public int totalFrames() {
		return actions.size();
	}

	@Override
	public int getFPS() {
		return fps;
	}

	@Override
	public void setFPS(int fps) {
		// At least 1, because an fps of 0 would leave tween at 0 and playback would never end.
		this.fps = Math.max(fps, 1);
	}

	@Override
	public void togglePlay() {
		if (timer.isRunning())
			timer.stop();
		else
			timer.start();
	}

	/** Plays the current frame's action on, and moves to the next frame when it is done */
	private void step() {
		// At the default 20 fps and a 20 ms delay, tween grows by 20 * 20 / 1000 = 0.4 per tick,
		// so a frame lasts three ticks (0.4, 0.8, 1.2).
		tween += fps * timer.getDelay() / 1000f;
		if (tween >= 1 && frame + 1 < totalFrames()) {
			setCurrentFrame(frame + 1);
		} else if (tween >= 1) {
			tween = 1;
			timer.stop();
		}
		view.repaint();
	}

	@Override
	public JPanel view() {
		return view;
	}

	@Override
	public void resetView() {
		// An all-zero box makes the Renderer frame the whole map again
		Renderer.lastUL = new Point2D.Double();
		Renderer.lastDR = new Point2D.Double();
		view.repaint();
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2 || !args[0].equals("-run")) {
			System.out.println("Usage: java -jar quanelix.jar -run <scenario file> <slot 0> ... <slot 5>");
			System.out.println("A slot is the path of an AI jar, or null.");
			return;
		}
		Game game = new Game();
		List<selranix.Jar> jars = new ArrayList<selranix.Jar>();
		// Argument i + 2 becomes slot i, so slot numbers match the positions on the command line.
		for (int i = 2; i < args.length; i++) {
			try {
				jars.add(game.jar(new File(args[i])));
			} catch (Exception e) {
				// null, or a jar that does not load: the slot sits out
				jars.add(null);
			}
		}
		game.run(game.scenario(new File(args[1])), jars);
		JFrame frame = new JFrame("quanelix " + game.version());
		frame.add(game.view());
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setVisible(true);
		game.togglePlay();
		// Playback runs on the Swing timer, so the main thread polls it. Closing the window exits
		// before a RESULT line is printed.
		while (game.timer.isRunning())
			Thread.sleep(100);
		System.out.println(game.result());
		// Ends the JVM, which the open window would otherwise keep running.
		System.exit(0);
	}
}
