/*
 * Checks the plugin's explosions for zombies killed while riding a chicken, using the console-line
 * Server. A spawn line whose eighth token names an earlier entity makes the new entity ride it.
 * Wait lines advance the scheduler at 20 ticks per second, so timers run only when a test waits. A
 * config given to run is already on disk when the plugin loads.
 */
package tk.pridemex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExplodingJockeyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String[] run(String config, String... lines) throws Exception {
		// newFolder throws if the folder already exists, so each test calls run at most once with
		// a config.
		if (config != null) Files.writeString(folder.newFolder("ExplodingJockey").toPath().resolve("config.yml"), config);
		Server server = new Server(folder.getRoot(), false);
		server.getPluginManager().loadPlugin(new File("target/classes"));
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		for (String line : lines) {
			server.dispatch(line);
			System.out.print('|');
		}
		System.setOut(console);
		return out.toString("UTF-8").split("\\|", -1);
	}

	@Test
	public void instantModeExplodesOnlyForBabyZombieOnChicken() throws Exception {
		String[] out = run("options:\n  mode: instant\n  explosion-power: 2\n", "spawn c1 world 5 64 5 chicken", "spawn z1 world 5 64 5 baby-zombie c1", "kill z1",
				"spawn c2 world 6 64 6 chicken", "spawn z2 world 6 64 6 zombie c2", "kill z2", "spawn z3 world 7 64 7 baby-zombie", "kill z3");
		// Joining every piece shows one explosion in all: the adult zombie on c2 and the baby z3,
		// which rides nothing, print nothing.
		assertEquals("Explosion of power 2.0 at world 5.0 64.0 5.0\n", String.join("", out));
	}

	@Test
	public void timedModeExplodesAfterTimerUnlessChickenDied() throws Exception {
		// wait 2.95 rounds to 59 ticks and wait 0.05 rounds to 1, so the explosion comes on the
		// 60th tick, 3 seconds after the kill; killing c2 before then stops the second explosion.
		String[] out = run(null, "spawn c1 world 5 64 5 chicken", "spawn z1 world 5 64 5 baby-zombie c1", "kill z1", "wait 2.95", "wait 0.05",
				"spawn c2 world 6 64 6 chicken", "spawn z2 world 6 64 6 baby-zombie c2", "kill z2", "kill c2", "wait 3");
		assertEquals("Sound ENTITY_TNT_PRIMED at world 5.0 64.0 5.0\n", out[2]);
		assertEquals("", out[3]);
		assertEquals("Explosion of power 4.0 at world 5.0 64.0 5.0\n", out[4]);
		assertEquals("", out[9]);
	}

	@Test
	public void invalidModeResetsOptionsToDefaults() throws Exception {
		String[] out = run("options:\n  mode: sometimes\n  explosion-power: 2\n", "spawn c world 5 64 5 chicken", "spawn z world 5 64 5 baby-zombie c", "kill z", "wait 3");
		// An unknown mode makes the plugin save the defaults, and the configured power 2 is
		// dropped as well.
		assertEquals("options: {mode: TIMED, explosion-power: 4, timer: 3}\n", Files.readString(folder.getRoot().toPath().resolve("ExplodingJockey/config.yml")));
		assertEquals("Explosion of power 4.0 at world 5.0 64.0 5.0\n", out[3]);
	}
}
