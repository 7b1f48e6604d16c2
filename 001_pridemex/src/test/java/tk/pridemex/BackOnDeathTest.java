/*
 * Drives the plugin in target/classes through the console-line Server and checks the messages
 * sent. Each run call builds a new Server over the same temporary folder, so a second run in one
 * test acts as a restart in which only files in that folder carry over.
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

public class BackOnDeathTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The '|' printed after each line lets the split put what line i printed into element i, and
	 * the -1 limit keeps empty pieces, which gives lines.length + 1 elements.
	 */
	private String[] run(boolean vault, String... lines) throws Exception {
		Server server = new Server(folder.getRoot(), vault);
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
	public void deathPointIsSavedAcrossRestartAndUsedOnce() throws Exception {
		String[] out = run(false, "join Steve world 10.7 64 -5.2 bod.back", "kill Steve");
		assertEquals("[Steve] §7You can use /back to return to your death point.\nSteve is at world 0.0 64.0 0.0\n", out[1]);
		out = run(false, "join Steve world 0 64 0 bod.back", "as Steve back", "as Steve back");
		// The saved point is in block coordinates: 10.7 floors to 10 and -5.2 floors to -6.
		assertEquals("Steve is at world 10.0 64.0 -6.0\n[Steve] §7Teleported to your last saved death.\n", out[1]);
		// A second /back is refused, so a death point can be used only once.
		assertEquals("[Steve] §cYou don't have a death location saved.\n", out[2]);
	}

	@Test
	public void priceIsPaidThroughVault() throws Exception {
		// Alex pays 5 from a balance of 7, which leaves 2, so the /back after his next death is
		// refused just as the first one was; Bob holds bod.bypass and pays nothing.
		String[] out = run(true, "join Alex world 1 64 1 bod.back", "kill Alex", "as Alex back", "money Alex 7", "as Alex back", "kill Alex", "as Alex back",
				"join Bob world 2 64 2 bod.back bod.bypass", "kill Bob", "as Bob back");
		assertEquals("[Alex] §cYou require §a$5§c to use /back.\n", out[2]);
		assertEquals("Alex is at world 1.0 64.0 1.0\n[Alex] §7Teleported to your last saved death for §a$5\n", out[4]);
		assertEquals(out[2], out[6]);
		assertEquals("Bob is at world 2.0 64.0 2.0\n[Bob] §7Teleported to your last saved death.\n", out[9]);
		// Setting the price to 0 in the plugin's config.yml makes the next run skip the charge.
		Files.writeString(folder.getRoot().toPath().resolve("BackOnDeath/config.yml"), "vault:\n  price: 0\n");
		out = run(true, "join Cid world 3 64 3 bod.back", "kill Cid", "as Cid back");
		assertEquals("Cid is at world 3.0 64.0 3.0\n[Cid] §7Teleported to your last saved death.\n", out[2]);
	}

	@Test
	public void refusesArgumentsConsoleAndPlayersWithoutPermission() throws Exception {
		// Dan has no permissions, so his death prints only the respawn teleport; the bare back
		// line runs as the Server itself, which acts as the console.
		String[] out = run(false, "join Dan world 4 64 4", "kill Dan", "as Dan back", "join Eve world 4 64 4 bod.back", "as Eve back now", "back");
		assertEquals("Dan is at world 0.0 64.0 0.0\n", out[1]);
		assertEquals("[Dan] §cYou don't have permission to do that.\n", out[2]);
		assertEquals("[Eve] §cToo many arguments.\n", out[4]);
		assertEquals("§cConsole cannot die, therefore Console cannot use /back.\n", out[5]);
	}
}
