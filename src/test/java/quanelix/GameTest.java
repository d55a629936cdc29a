package quanelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.IntStream;

import javax.swing.JPanel;

import org.junit.Test;

import example.ExampleAI;
import quanelix.api.AI;
import quanelix.api.Agent;
import quanelix.api.Position;

/**
 * A match as the game runs it: scenario file, AI jars, simulation, RESULT line and rendering.
 */
public class GameTest {

	/** An AI that never acts */
	@Agent(name = "Idle")
	public static class Idle extends AI {
	}

	/** A jar holding the class */
	public static File jar(Class<?> c) throws IOException {
		// The jar holds only this one class. Jar's parent loader supplies everything else.
		File file = File.createTempFile("agent", ".jar");
		file.deleteOnExit();
		String name = c.getName().replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new JarEntry(name));
			// Nested classes keep their '$' name, for example GameTest$Idle.class.
			out.write(c.getClassLoader().getResourceAsStream(name).readAllBytes());
		}
		return file;
	}

	/** Spawn set 0 left of a base, spawn set 2 right of it, spawn set 1 below */
	private static Scenario scenario() throws IOException {
		File file = File.createTempFile("line", ".txt");
		file.deleteOnExit();
		// 40 turns and 1 unit per team. In row 1, ' ' and '#' are no tile.
		Files.writeString(file.toPath(), "40 1\n0.B.2\n1 #\n");
		return new Scenario(file);
	}

	@Test
	public void scenarioIsReadAsWritten() throws IOException {
		Scenario s = scenario();
		assertEquals(40, s.turns);
		assertEquals(1, s.units);
		assertEquals(3, s.teams());
		assertEquals(new HashSet<Position>(Arrays.asList(new Position(0, 0), new Position(1, 0),
				new Position(2, 0), new Position(3, 0), new Position(4, 0), new Position(0, 1))), s.tiles);
		assertEquals(new HashSet<Position>(Arrays.asList(new Position(2, 0))), s.bases);
		assertEquals(Arrays.asList(new HashSet<Position>(Arrays.asList(new Position(0, 0))),
				new HashSet<Position>(Arrays.asList(new Position(0, 1))),
				new HashSet<Position>(Arrays.asList(new Position(4, 0)))), s.spawns);
	}

	@Test
	public void matchRanksPlayingSlotsByFinalScore() throws Exception {
		Game game = new Game();
		// Slot 1 is null; the idle AI in slot 0 never takes the base the example AI captures
		game.run(scenario(), Arrays.asList(game.jar(jar(Idle.class)), null, game.jar(jar(ExampleAI.class))));
		// 40 turns give 40 actions, so there are 40 frames.
		assertEquals(40, game.totalFrames());
		// The null slot 1 is left out, and slot 2 outscores slot 0.
		assertEquals("RESULT 2 0", game.result());
	}

	@Test
	public void jarWithoutAgentDoesNotLoad() {
		// GameTest is neither an AI nor annotated with @Agent.
		assertThrows(Exception.class, () -> new Jar(jar(GameTest.class)));
	}

	@Test
	public void frameAndPreviewRender() throws Exception {
		Game game = new Game();
		game.run(scenario(), Arrays.asList(game.jar(jar(ExampleAI.class)), null, null));
		game.setCurrentFrame(5);
		JPanel view = game.view();
		// Sized by hand, since no window lays the panel out.
		view.setSize(200, 100);
		BufferedImage frame = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		view.paint(frame.createGraphics());
		// Slot 0's spawn tile in its colour
		assertTrue(IntStream.of(frame.getRGB(0, 0, 200, 100, null, 0, 200))
				.anyMatch(rgb -> new java.awt.Color(rgb).equals(game.color(0))));
		BufferedImage preview = (BufferedImage) scenario().image();
		// The centre pixel is not fully transparent, because the map is drawn there.
		assertNotEquals(0, preview.getRGB(100, 100));
	}
}
