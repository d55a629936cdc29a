package selranix.automator;

import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

import selranix.Jar;

/**
 * Shows one level of the tournament: the AI names of each round, one match a line.
 *
 */
public class Visualizer extends JPanel {

	private final List<? extends List<Jar>> rounds;

	/**
	 * @param rounds the rounds of one level, read again at each repaint
	 */
	public Visualizer(List<? extends List<Jar>> rounds) {
		this.rounds = rounds;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int y = 0;
		for (int round = 0; round < rounds.size(); round++) {
			// y advances 15 before each round and 13 per line. Nothing wraps or scrolls.
			g.drawString("Round " + (round + 1), 5, y += 15);
			List<Jar> jars = rounds.get(round);
			// Three AIs make one match line, and the last line of a round may hold fewer.
			for (int jar = 0; jar < jars.size(); jar += 3) {
				String line = "";
				for (int i = jar; i < Math.min(jar + 3, jars.size()); i++)
					line += jars.get(i).name() + "  ";
				g.drawString(line, 15, y += 13);
			}
		}
	}
}
