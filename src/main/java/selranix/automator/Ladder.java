/*
 * Runs AI jars against each other by starting the game as a separate java process for each match
 * and reading the placings from its output. main loads the jar list, the scenarios and the user's
 * choices, then takes one of two paths. A count of 3 runs a three-level bracket held as lists of
 * rounds (tournament, tournamentLoad and the three-list saveState). Any other count runs a
 * stack-based elimination ladder. Both paths write their state to text files before each match, so
 * the process can be killed and later resumed from those files.
 */
package selranix.automator;

import selranix.Jar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Stack;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Helper application for Team Selranix, to automate the ladder attempt.
 * <p>
 * Loads up ladderinput.txt, which is the file containing results from the automator, and a
 * bunch of scenarios from the /scenarios directory, and runs 2-6 players at a time.
 * <p>
 * While running, it saves the remaining AIs back to ladderinput.txt and the discarded
 * ones to ladderdiscarded.txt
 * <p>
 * The tab-length should be 4, for the file to format properly with everything.
 *
 *
 */
public class Ladder {

	/**
	 * Asks first for the player count and then for the map, so both answers come from one Scanner
	 * on standard input in that order.
	 */
	public static void main(String[] args) throws FileNotFoundException {
		File file = new File("ladderinput.txt");
		if (!file.exists()) {
			System.out.println("Cannot find ladderinput.txt");
			System.out.println("Please run the automator to generate this file");
			return;
		}
		// Each line is taken as a jar path; a path that fails to load is only reported, so it is
		// missing from the next save of ladderinput.txt.
		Scanner s = new Scanner(file);
		Stack<Jar> remaining = new Stack<Jar>();
		Stack<Jar> discarded = new Stack<Jar>();
		System.out.println("Loading AIs");
		while (s.hasNextLine()) {
			String path = s.nextLine();
			System.out.println("     " + path);
			try {
				remaining.push(new quanelix.Jar(new File(path)));
			} catch (Exception e) {
				System.out.println("Could not load " + path);
			}
		}
		s.close();
		// The first scenario is listed twice so that index 0 repeats it
		List<File> scenarios = new ArrayList<File>();
		// listFiles gives null when the folder is missing and does not promise any order, so menu
		// numbers can differ between runs.
		File[] scenarioFiles = new File("scenarios").listFiles();
		if (scenarioFiles == null || scenarioFiles.length == 0) {
			System.out.println("Cannot find any scenarios in the scenarios folder");
			return;
		}
		scenarios.add(scenarioFiles[0]);
		for (File f : scenarioFiles) {
			scenarios.add(f);
		}
		System.out.println("How many AIs do you want to run at once?  (2-6)");
		Scanner input = new Scanner(System.in);
		String countString = input.nextLine();
		// An unparsable answer keeps 2, and the result is clamped to 2..6, so "9" becomes 6 and
		// "abc" becomes 2.
		int playerCount = 2;
		try {
			playerCount = Integer.parseInt(countString);
		} catch (Exception e) {
			System.out.println("Interpreting vague answer as 2");
		}
		if (playerCount < 2)
			playerCount = 2;
		if (playerCount > 6)
			playerCount = 6;
		// Pick the scenario
		System.out.println("Which map? (Press 0 to repeat last map)");
		for (int i = 0; i < scenarios.size(); i++) {
			System.out.println(i + ". " + scenarios.get(i).getName());
		}
		String sceneString = input.nextLine();
		int sceneIndex = 0;
		try {
			sceneIndex = Integer.parseInt(sceneString);
		} catch (Exception e) {
			System.out.println("Interpreting vague answer as 0");
		}
		// Clamped into the menu range: -1 becomes 0, and 99 becomes scenarios.size()-1, which is
		// the file count because entry 0 is a duplicate.
		if (sceneIndex < 0)
			sceneIndex = 0;
		if (sceneIndex >= scenarios.size()) {
			sceneIndex  = scenarios.size()-1;
		}
		
        // A count of 3 always takes the tournament path and returns without reaching the ladder;
        // answer "1" rebuilds the bracket from ladderinput.txt and any other answer resumes from
        // tournament.txt.
        if (playerCount == 3) {
            System.out.println("Starting tournament");
            System.out.println("Do you want to (1) Convert ladderinput.txt to tournament.txt, or (2) load from tournament.txt?");
            String result = input.nextLine();
            if (result.equals("1")) {
                System.out.println("CONVERTING...");
                tournament(tournamentLoad("ladderinput.txt"),scenarios,sceneIndex);
            } else {
                tournament(tournamentLoad("tournament.txt"),scenarios,sceneIndex);
            }
            return;
        }
		// The ladder waits for enter only before its first match; later matches start without a
		// prompt.
		countdown();
		while (!remaining.isEmpty()) {
			// Saved before each match while the group still sits on remaining, so a kill during
			// the match loses no AI.
			saveState(remaining, discarded);
			lotsOfSpaces();
			System.out.println("It is safe to kill this process.  The tournament state has been saved.");
			System.out.println("AIs Remaining:  " + remaining.size());
			System.out.println();
			System.out.println();
			System.out.println();
			if (remaining.size() == 1) {
				System.out.println("Winner: " + remaining.peek().name());
				break;
			}
			List<Jar> jars = new ArrayList<Jar>();
			// Pops up to playerCount from the top, so the last group can be smaller: with 4
			// players and 5 AIs, a group of 4 leaves one winner plus 1 unplayed, and the next
			// group has 2.
			while (jars.size() < playerCount && !remaining.isEmpty())
				jars.add(remaining.pop());
			// If match throws, result stays empty and the whole group goes back to the stack to
			// replay.
			List<Integer> result = new ArrayList<Integer>();
			try {
				result = match(scenarios.get(sceneIndex), jars);
			} catch (Exception e) {
				System.out.println("Couldn't load up this simulation.  Sorry");
			}
			// The winner goes back on remaining, the others are discarded. Without a RESULT line
			// the same AIs are put back to play again.
			for (int j = jars.size() - 1; j >= 0; j--) {
				// Walking from the last slot down pushes jars.get(0) last, so a replayed group
				// goes back in the order it was popped, first-popped on top.
				if (result.isEmpty() || j == result.get(0))
					remaining.push(jars.get(j));
				else
					discarded.push(jars.get(j));
			}
		}
		
		
	}

    /**
     * Runs the actual double-elimination system
     * @param allAIS the structure to read/write wins
     * @param scenarios
     * @param sceneIndex
     */
    public static void tournament(ArrayList<ArrayList<ArrayList<Jar>>> allAIS, List<File> scenarios, int sceneIndex) {
        // Each level is a list of four rounds, and entries in round r+1 are winners of round r at
        // that level.
        ArrayList<ArrayList<Jar>> high = allAIS.get(0);
        ArrayList<ArrayList<Jar>> med = allAIS.get(1);
        ArrayList<ArrayList<Jar>> low = allAIS.get(2);
        

		// Three windows side by side, each 300 wide at x 0, 300 and 600; closing any of them exits
		// the JVM.
		Visualizer highView = new Visualizer(high);
		JFrame highFrame = new JFrame("Selranix - High Bracket");
		highFrame.setSize(300,500);
		highFrame.setLocation(0,0);
		highFrame.add(highView);
		highFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		highFrame.setVisible(true);
		
		Visualizer medView = new Visualizer(med);
		JFrame medFrame = new JFrame("Selranix - Medium Bracket");
		medFrame.setSize(300,500);
		medFrame.setLocation(300,0);
		medFrame.add(medView);
		medFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		medFrame.setVisible(true);
		
		Visualizer lowView = new Visualizer(low);
		JFrame lowFrame = new JFrame("Selranix - Low Bracket");
		lowFrame.setSize(300,500);
		lowFrame.setLocation(600,0);
		lowFrame.add(lowView);
		lowFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		lowFrame.setVisible(true);

        // Within a round the levels run high, then med, then low, so losers sent down are played
        // in that same round. With 27 AIs in high round 0, 9 matches send 9 winners to high round
        // 1, 9 seconds to med round 0 and 9 thirds to low round 0. The 9 in med then add 3 seconds
        // to low round 0, and their thirds are not recorded.
        for (int round=0;round<3;round++) {
            for (int level=0;level<3;level++) {
                ArrayList<ArrayList<Jar>> current = allAIS.get(level);
                // The bound is read again on each pass because lower levels grow during the round.
                for (int jar=0;jar<current.get(round).size();jar+=3) {
                	
                	// Repainting before each match shows the placings of the previous one.
                	highView.repaint();
            		medView.repaint();
            		lowView.repaint();
            		
                    // A match counts as played once the next round of this level holds an entry
                    // for it: jar 6 is match 2, so it is skipped when round+1 already has at least
                    // 3 entries.
                    if (current.get(round+1).size()-1 >= jar/3) {
                        // Already played the new round.  Skip this one
                        System.out.println("Already did match!");
                        continue;
                    }


                    // Saved before the match, so a resume replays this match and the skip check
                    // passes over those already recorded.
                    saveState(high,med,low);

                    List<Jar> jars = new ArrayList<Jar>();
                    // The last group of a round may hold fewer than three
                    for (int i=0;i<3 && jar+i<current.get(round).size();i++) {
                        jars.add(current.get(round).get(jar+i));
                    }

                    // Padding with nulls is perfectly fine as well!
                    while (jars.size() < 6) {
                        jars.add(null);
                    }

                    System.out.println("**************");
                    System.out.println("* NEXT MATCH *");
                    System.out.println("************* ");
                    for (Jar j : jars) {
                        if (j == null)
                            continue;
                        // Prints only the filled slots, on one line.
                        System.out.print(Automator.pad(j.name(),15));
                    }

                    System.out.println();
                    System.out.println();
                    System.out.println();

                    try {
                        countdown();
                        // Slots 0..2 hold the group and 3..5 are null, so RESULT indices point
                        // into this list.
                        List<Integer> result = match(scenarios.get(sceneIndex), jars);
                        // A placing missing from the RESULT line stays -1 and is not recorded.
                        int winner = result.size() > 0 ? result.get(0) : -1;
                        int second = result.size() > 1 ? result.get(1) : -1;
                        int third = result.size() > 2 ? result.get(2) : -1;
                        // Subtracting 3 cancels the loop's step, so the same group is played again
                        // after another enter press.
                        if (winner == -1) {
                            System.out.println("Stalemate detected");
                            jar -= 3;
                        } else {
                            System.out.println("Winner: "+jars.get(winner).name());
                            if (second != -1)
                                System.out.println("Second: "+jars.get(second).name());
                            if (third != -1)
                                System.out.println("Third: "+jars.get(third).name());
                        }
                        // Null padding is skipped. Indices are slot positions, so winner 1 is the
                        // second AI of the group.
                        for (int j=0;j<jars.size();j++) {
                            Jar w = jars.get(j);
                            if (w == null)
                                continue;
                            if (j == winner)
                                current.get(round+1).add(w);
                            // A second drops one level, and a third drops two, which is possible
                            // only from high; a second from low and a third from med or low are
                            // not recorded.
                            if (j == second && level+1<=2)
                                allAIS.get(level+1).get(round).add(w);
                            if (j == third && level+2<=2)
                                allAIS.get(level+2).get(round).add(w);
                        }


                    } catch (Exception e) {
                        System.out.println("Couldn't load up this simulation.  Sorry");
                        // A failed run is replayed the same way as a stalemate.
                        jar -= 3;
                        e.printStackTrace();
                    }



                }


            }
        }
        // Round 3 holds the final placings of every level.
        saveState(high,med,low);
        highView.repaint();
        medView.repaint();
        lowView.repaint();
        System.out.println("Tournament over.  The final placings are saved in tournament.txt");
    }

    /**
     * Runs one match through the game's -run: the scenario, then the jars as slots 0 to 5 in
     * their order, null for an empty slot.
     * @return the slots of the RESULT line, winner first, or nothing if the game gave none
     */
    public static List<Integer> match(File scenario, List<Jar> jars) throws IOException {
        // Slots go in list order, and the word null marks an empty slot so the later paths keep
        // their positions.
        String args = "";
        for (Jar j : jars) {
            if (j == null) {
                args += " null";
                continue;
            }
            args += " " + j.file().getPath();
        }
        // Concatenating the scenario File inserts its path.
        String command = "java -jar quanelix.jar -run " + scenario + args;
        Process p = Runtime.getRuntime().exec(command);
        System.out.println("Waiting for simulation to end");
        // This can take quite long
        Scanner s = new Scanner(p.getInputStream());
        List<Integer> result = new ArrayList<Integer>();
        try {
            while (true) {
                String out = s.nextLine();
                String[] line = out.split(" ");
                System.out.println(out);
                if (line[0].equals("RESULT")) {
                    for (int i=1;i<line.length;i++)
                        result.add(Integer.parseInt(line[i]));
                    break;
                }
            }
        } catch (Exception e) {
            // Reached when output ends before a RESULT line or a token is not a number; whatever
            // parsed so far is returned, and may be empty.
            System.out.println("Unable to detect winner!");
        }
        // The child is ended once the result is read, even if it is still running.
        p.destroy();
        return result;
    }

	/**
	 * A Stack iterates from bottom to top, and main pushes lines in file order, so reloading
	 * rebuilds the same top. Discarded paths are prepended, so the most recent is listed first.
	 */
	public static void saveState(Stack<Jar> remaining, Stack<Jar> discarded) {
		String remString = "";
		for (Jar jar : remaining) {
			remString += "\n" + jar.file().getPath();
		}
		String discString = "";
		for (Jar jar : discarded) {
			discString = jar.file().getPath() + "\n" + discString;
		}
	
		try {
			PrintWriter p = new PrintWriter("ladderinput.txt");
			p.print(remString);
			p.close();
			p = new PrintWriter("ladderdiscarded.txt");
			p.print(discString);
			p.close();
		} catch (FileNotFoundException e) {
			// Very bad
			System.out.println("ERROR SAVING FILES!  You may have it open in another process");
			e.printStackTrace();
		}
	}

    /**
     * Loads from a tournament state and provides an ArrayList[3] of levels of ArrayList[4] of rounds 
     * @param fileName
     * @return
     */
    public static ArrayList<ArrayList<ArrayList<Jar>>> tournamentLoad(String fileName) {
		// Builds the three levels, each with four empty rounds.
		ArrayList<ArrayList<Jar>> high = new ArrayList<ArrayList<Jar>>();
		ArrayList<ArrayList<Jar>> mid = new ArrayList<ArrayList<Jar>>();
		ArrayList<ArrayList<Jar>> low = new ArrayList<ArrayList<Jar>>();

        // Rounds 0..2 are played and round 3 receives winners of round 2, which is why tournament
        // can index round+1.
        for (int i=0;i<4;i++) {
            high.add(new ArrayList<Jar>());
            mid.add(new ArrayList<Jar>());
            low.add(new ArrayList<Jar>());
        }

        try (Scanner s = new Scanner(new File(fileName))) {
            // Conversion reads exactly 27 lines before adding anything; with fewer, nextLine
            // throws, the catch below runs, and high round 0 stays empty.
            if (fileName.equals("ladderinput.txt")) {
                ArrayList<String> input = new ArrayList<String>();
                for (int i=0;i<27;i++) {
                    input.add(s.nextLine());
                }
                high.get(0).add(new quanelix.Jar(new File(input.get(0))));
                high.get(0).add(new quanelix.Jar(new File(input.get(9))));
                high.get(0).add(new quanelix.Jar(new File(input.get(18))));
                high.get(0).add(new quanelix.Jar(new File(input.get(3))));
                high.get(0).add(new quanelix.Jar(new File(input.get(12))));
                high.get(0).add(new quanelix.Jar(new File(input.get(21))));
                high.get(0).add(new quanelix.Jar(new File(input.get(6))));
                high.get(0).add(new quanelix.Jar(new File(input.get(15))));
                high.get(0).add(new quanelix.Jar(new File(input.get(24))));
                high.get(0).add(new quanelix.Jar(new File(input.get(1))));
                high.get(0).add(new quanelix.Jar(new File(input.get(10))));
                high.get(0).add(new quanelix.Jar(new File(input.get(19))));
                high.get(0).add(new quanelix.Jar(new File(input.get(4))));
                high.get(0).add(new quanelix.Jar(new File(input.get(13))));
                high.get(0).add(new quanelix.Jar(new File(input.get(22))));
                high.get(0).add(new quanelix.Jar(new File(input.get(7))));
                high.get(0).add(new quanelix.Jar(new File(input.get(16))));
                high.get(0).add(new quanelix.Jar(new File(input.get(25))));
                high.get(0).add(new quanelix.Jar(new File(input.get(2))));
                high.get(0).add(new quanelix.Jar(new File(input.get(11))));
                high.get(0).add(new quanelix.Jar(new File(input.get(20))));
                high.get(0).add(new quanelix.Jar(new File(input.get(5))));
                high.get(0).add(new quanelix.Jar(new File(input.get(14))));
                high.get(0).add(new quanelix.Jar(new File(input.get(23))));
                high.get(0).add(new quanelix.Jar(new File(input.get(8))));
                high.get(0).add(new quanelix.Jar(new File(input.get(17))));
                high.get(0).add(new quanelix.Jar(new File(input.get(26))));
                // HIGH NOW COMPLETELY FILLED

            } else {
                // Reads the format from saveState: triples of high, mid and low paths, and
                // NEXTROUND after each round.
                int round=0;
                while (s.hasNextLine()) {
                    String line = s.nextLine();
                    if (line.equals("NEXTROUND")) {
                        round++;
                        System.out.println("NEXT ROUND!");
                        continue;
                    }
                    // A blank line in a triple means an empty slot.
                    if (line.length() > 0) {
                        System.out.print("Loaded HIGH ai: ");
                        high.get(round).add(new quanelix.Jar(new File(line)));
                        System.out.println(high.get(round).get(high.get(round).size()-1).name());
                    }
                    // The second and third lines of a triple are read without a check, so a file
                    // ending mid-triple throws and loading stops at the catch.
                    line = s.nextLine();
                    if (line.length() > 0) {
                        System.out.print("Loaded MID: ");
                        mid.get(round).add(new quanelix.Jar(new File(line)));
                        System.out.println(mid.get(round).get(mid.get(round).size()-1).name());
                    }
                    line = s.nextLine();
                    if (line.length() > 0) {
                        System.out.print("Loaded LOW ai: ");
                        low.get(round).add(new quanelix.Jar(new File(line)));
                        System.out.println(low.get(round).get(low.get(round).size()-1).name());
                    }

                }

            }
        } catch (Exception e) {
            // Returns whatever was loaded before the failure.
            System.out.println("Error loading!");
            e.printStackTrace();
        }
        ArrayList<ArrayList<ArrayList<Jar>>> allAIS = new ArrayList<ArrayList<ArrayList<Jar>>>();
        allAIS.add(high);
        allAIS.add(mid);
        allAIS.add(low);

        return allAIS;
    }

    /**
     * Writes the bracket to tournament.txt, overwriting it each time.
     */
    public static void saveState(ArrayList<ArrayList<Jar>> high, ArrayList<ArrayList<Jar>> mid, ArrayList<ArrayList<Jar>> low) {
        try {
            PrintWriter p = new PrintWriter("tournament.txt");
            // Each index of a round writes exactly three lines so tournamentLoad can read them back
            // as triples: the high, mid and low entries at that index, or a blank line if there is
            // none.
            for (int i=0;i<high.size();i++) {
                // The count is the largest of the three levels at round i: with 3 high, 6 mid and
                // 7 low it writes 7 triples, and high's lines from index 3 are blank.
                for (int j=0;j<Math.max(high.get(i).size(),Math.max(mid.get(i).size(),low.get(i).size()));j++) {
                    try {
                        String line = "";
                        if (j < high.get(i).size())
                            line = high.get(i).get(j).file().getPath();
                        p.println(line);
                        line = "";
                        if (j < mid.get(i).size())
                            line = mid.get(i).get(j).file().getPath();
                        p.println(line);
                        line = "";
                        if (j < low.get(i).size())
                            line = low.get(i).get(j).file().getPath();
                        p.println(line);
                    } catch (Exception e) {
                        // The error is only printed, and writing goes on with the next index.
                        System.out.println("ERROR SAVING STATE!  Could not use file!");
                    }
                }
                // Written after every round, including the last, so a reload of four rounds ends
                // with round counted up to 4 and no lines after it.
                p.println("NEXTROUND");
            }
            p.close();
        } catch (Exception e) {
            System.out.println("SEVERE ERROR.  Could not save state!");
        }
    }

	/**
	 * Blocks until a line is read from standard input.
	 */
	public static void countdown() {
	    System.out.println("Press enter to start next match");
		Scanner s = new Scanner(System.in);
		s.nextLine();
	}

	
	/**
	 * Prints 50 blank lines to push earlier output off the console.
	 */
	public static void lotsOfSpaces() {
		for (int i=0;i<50;i++)
			System.out.println();
	}
}
