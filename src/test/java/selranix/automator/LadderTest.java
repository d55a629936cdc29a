package selranix.automator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import quanelix.GameTest;
import selranix.Jar;

/**
 * The tournament's brackets and saved state. The tests run in target/, where the Ladder writes
 * its files.
 */
public class LadderTest {

	/** Converts 27 AI jars, ai0.jar to ai26.jar, from ladderinput.txt. */
	private static ArrayList<ArrayList<ArrayList<Jar>>> convert() throws Exception {
		// All 27 jars are copies of the same Idle jar, so only their file names tell them apart.
		File ai = GameTest.jar(GameTest.Idle.class);
		File folder = Files.createTempDirectory("ladder").toFile();
		// Written to the working directory, where tournamentLoad reads it.
		try (PrintWriter input = new PrintWriter("ladderinput.txt")) {
			for (int i = 0; i < 27; i++) {
				File copy = new File(folder, "ai" + i + ".jar");
				Files.copy(ai.toPath(), copy.toPath());
				copy.deleteOnExit();
				input.println(copy.getPath());
			}
		}
		return Ladder.tournamentLoad("ladderinput.txt");
	}

	private static List<List<List<String>>> names(ArrayList<ArrayList<ArrayList<Jar>>> levels) {
		List<List<List<String>>> names = new ArrayList<List<List<String>>>();
		for (ArrayList<ArrayList<Jar>> level : levels) {
			List<List<String>> rounds = new ArrayList<List<String>>();
			for (ArrayList<Jar> round : level) {
				List<String> jars = new ArrayList<String>();
				for (Jar jar : round)
					jars.add(jar.file().getName());
				rounds.add(jars);
			}
			names.add(rounds);
		}
		return names;
	}

	@Test
	public void conversionDrawsEachFirstMatchFromTheThreeThirds() throws Exception {
		List<String> first = new ArrayList<String>();
		// k varies fastest, so the first match starts ai0, ai9, ai18, ai3, ai12, ai21: each group
		// of three takes one AI from 0–8, one from 9–17 and one from 18–26.
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 9; j += 3)
				for (int k = 0; k < 27; k += 9)
					first.add("ai" + (i + j + k) + ".jar");
		List<List<List<String>>> names = names(convert());
		assertEquals(first, names.get(0).get(0));
		// After conversion, levels 1 and 2 start with an empty first round.
		assertTrue(names.get(1).get(0).isEmpty() && names.get(2).get(0).isEmpty());
	}

	@Test
	public void savedStateLoadsBack() throws Exception {
		ArrayList<ArrayList<ArrayList<Jar>>> levels = convert();
		List<Jar> high = levels.get(0).get(0);
		// A later round where the low level holds more AIs than the high one, as in round 2
		levels.get(0).get(2).addAll(high.subList(0, 3));
		levels.get(1).get(2).addAll(high.subList(3, 5));
		levels.get(2).get(2).addAll(high.subList(5, 10));
		Ladder.saveState(levels.get(0), levels.get(1), levels.get(2));
		// Compared by file name, since all the jars hold the same class.
		assertEquals(names(levels), names(Ladder.tournamentLoad("tournament.txt")));
	}

	@Test
	public void matchWithoutResultLineGivesNoPlacings() throws Exception {
		// No game jar in this folder: the command ends without a RESULT line
		assertEquals(Arrays.asList(), Ladder.match(new File("none.txt"), Arrays.asList((Jar) null)));
	}
}
