package quanelix;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import quanelix.api.Position;

/**
 * A scenario file. Its first line holds the game's length in turns and the units per team; every
 * further line is a row of the map, the character in column x of row y being the tile at
 * Position(x, y): '.' a tile, 'B' a tile with a base, '0' to '5' a spawn tile of that slot's
 * team, anything else no tile.
 */
public class Scenario implements selranix.Scenario {

	private final File file;
	final Set<Position> tiles = new HashSet<Position>();
	final Set<Position> bases = new HashSet<Position>();
	/** Spawn set i is the one of slot i */
	final List<Set<Position>> spawns = new ArrayList<Set<Position>>();
	final int turns;
	final int units;

	/**
	 * Reads the scenario.
	 *
	 * @throws IOException if the file can't be read
	 */
	public Scenario(File file) throws IOException {
		this.file = file;
		List<String> lines = Files.readAllLines(file.toPath());
		// The first line must hold two integers, or Scanner throws. An empty file fails on
		// lines.get(0).
		Scanner first = new Scanner(lines.get(0));
		turns = first.nextInt();
		units = first.nextInt();
		// Row y is file line y + 1. For "40 1\n0.B.2\n1 #", the base is at (2, 0) and slot 1
		// spawns at (0, 1).
		for (int y = 0; y + 1 < lines.size(); y++) {
			String row = lines.get(y + 1);
			for (int x = 0; x < row.length(); x++) {
				char c = row.charAt(x);
				Position position = new Position(x, y);
				// Bases and spawn points are tiles as well.
				if (c == '.' || c == 'B' || (c >= '0' && c <= '5'))
					tiles.add(position);
				if (c == 'B')
					bases.add(position);
				if (c >= '0' && c <= '5') {
					// Grows the list up to this digit, so a skipped digit leaves an empty set.
					// Digits '0' and '2' alone give three sets, and teams() returns 3.
					while (spawns.size() <= c - '0')
						spawns.add(new HashSet<Position>());
					spawns.get(c - '0').add(position);
				}
			}
		}
	}

	@Override
	public File file() {
		return file;
	}

	@Override
	public String name() {
		String name = file.getName();
		// Only the last extension is dropped: "line.txt" gives "line".
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	@Override
	public int teams() {
		return spawns.size();
	}

	@Override
	public Image image() {
		// A 200 by 200 pixel image with the origin at its centre, at 100 pixels per unit.
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.translate(100, 100);
		g.scale(100, 100);
		Renderer.render(g, tiles, bases, spawns);
		g.dispose();
		return image;
	}

	@Override
	public int compareTo(selranix.Scenario o) {
		return name().compareTo(o.name());
	}
}
