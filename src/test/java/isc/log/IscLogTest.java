/*
 * Tests of IscLog: the default start beside the code source, named base files, level filtering,
 * stack traces, standard out at level 9, and truncation of a day file from another month.
 */
package isc.log;

import static org.junit.jupiter.api.Assertions.*;

import isc.authclt.SocketPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test builds its log on a base file in a fresh temporary directory, except the default test,
 * which writes beside the compiled classes and removes its files afterwards.
 */
class IscLogTest {

	@TempDir
	Path dir;

	/**
	 * Returns the day of the month without zero padding, because the expected day file name joins
	 * it as an int: on day 7, "isc" + 7 + ".log" gives "isc7.log".
	 */
	private static int today() {
		return Calendar.getInstance().get(Calendar.DATE);
	}

	private static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/** A named base file that exists; returns the day file that it leads to. */
	private Path base(String name, String ext) throws Exception {
		Files.createFile(dir.resolve(name + ext));
		return dir.resolve(name + today() + ext);
	}

	@Test
	void defaultLogWritesConfiguredLevelsBesideCodeSource() throws Exception {
		// The same directory IscLog finds through SocketPool, so the config and day file are
		// written there instead of in the temporary directory.
		Path home = Paths.get(SocketPool.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path conf = home.resolve("isc.log");
		Path day = home.resolve("isc" + today() + ".log");
		// With logLevel=warn the test expects error and warn lines to be kept, and info and debug
		// lines to be dropped.
		Files.write(conf, "logLevel=warn\n".getBytes(StandardCharsets.UTF_8));
		try {
			IscLog log = new IscLog();
			log.error("e1");
			log.warn("w1");
			log.info("i1");
			log.debug("d1");
			String text = read(day);
			// Expected layout: thread, level, and the calling class and method, then the message
			// after " - ".
			assertTrue(text.contains("[main]  ERROR  [isc.log.IscLogTest.defaultLogWritesConfiguredLevelsBesideCodeSource]   - e1"), text);
			assertTrue(text.contains("WARN") && text.contains("w1"), text);
			assertFalse(text.contains("i1") || text.contains("d1"), text);
		} finally {
			// These files sit outside the temporary directory, so they are removed even when an
			// assertion fails, and so cannot steer later runs.
			Files.deleteIfExists(conf);
			Files.deleteIfExists(day);
		}
	}

	@Test
	void namedBaseFileChoosesDayFile() throws Exception {
		Path txt = base("app", ".txt");
		// With an extension the day number goes before it, giving app<day>.txt, and the line is
		// expected to end in ": a" plus the platform line separator.
		new IscLog(dir.resolve("app.txt").toString()).printf("a");
		assertTrue(read(txt).endsWith(": a" + System.lineSeparator()));

		Path log = base("plain", ".log");
		// A name without an extension is expected to get ".log", so the message lands in
		// plain<day>.log.
		new IscLog(dir.resolve("plain").toString()).printf("b");
		assertTrue(read(log).contains("b"));

		new IscLog(dir.resolve("absent.log").toString()).printf("c");
		assertFalse(Files.exists(dir.resolve("absent" + today() + ".log")));
	}

	@Test
	void levelsFilterPrintfAndLevelMethods() throws Exception {
		Path day = base("lv", ".log");
		IscLog log = new IscLog(dir.resolve("lv.log").toString());
		// At the level a named log starts with, not even error is expected to be written.
		log.error("silent");
		log.setlogLevel("warn");
		// Level names are accepted in any case; the later call replaces the earlier one.
		log.setlogLevel("INFO");
		log.printf(2, "two");
		log.printf(3, "three");
		log.info("info");
		log.setlogLevel(3);
		log.printf(3, "now");
		String text = read(day);
		assertTrue(text.contains("two") && text.contains("now"), text);
		assertFalse(text.contains("silent") || text.contains("three") || text.contains("info"), text);
	}

	@Test
	void levelNineGoesToStandardOutWithoutFile() {
		// System.out is swapped for a buffer and restored in finally, so later tests print
		// normally even if this one fails.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			// No base file is created, so the captured output is the only place "to out" can
			// appear.
			IscLog log = new IscLog(dir.resolve("none.log").toString());
			log.setlogLevel(9);
			log.printf(4, "to out");
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().contains(": to out"));
	}

	@Test
	void throwableWritesMessageAndStackTrace() throws Exception {
		Path day = base("st", ".log");
		new IscLog(dir.resolve("st.log").toString()).printf(new IllegalStateException("boom"), "failed");
		String text = read(day);
		assertTrue(text.contains(": failed"), text);
		assertTrue(text.contains("java.lang.IllegalStateException: boom"), text);
		// The trace is expected to name this test method, showing that the stack frames are
		// written as well as the exception text.
		assertTrue(text.contains("at isc.log.IscLogTest.throwableWritesMessageAndStackTrace"), text);
	}

	@Test
	void dayFileFromAnotherMonthIsTruncatedElseAppended() throws Exception {
		Path old = base("old", ".log");
		Files.write(old, "stale\n".getBytes(StandardCharsets.UTF_8));
		File oldFile = old.toFile();
		// 40 days is longer than any month, so the file always dates from an earlier month. The L
		// suffix keeps 40*24*3600*1000 = 3,456,000,000 in long arithmetic, because that value
		// overflows int.
		assertTrue(oldFile.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
		new IscLog(dir.resolve("old.log").toString()).printf("fresh");
		assertFalse(read(old).contains("stale"));
		assertTrue(read(old).contains("fresh"));

		Path cur = base("cur", ".log");
		Files.write(cur, "kept\n".getBytes(StandardCharsets.UTF_8));
		// The file was just written in the current month, so the old text stays and the new line
		// follows it.
		new IscLog(dir.resolve("cur.log").toString()).printf("added");
		assertTrue(read(cur).startsWith("kept\n") && read(cur).contains("added"));
	}
}
