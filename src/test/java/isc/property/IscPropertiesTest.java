/*
 * Tests of IscProperties: a named file, a missing file, and the default file beside the code
 * source.
 */
package isc.property;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IscPropertiesTest {

	@TempDir
	Path dir;

	@Test
	void namedFileGivesTrimmedValuesAndDefaults() throws Exception {
		Path file = dir.resolve("a.properties");
		// Spaces around the key and value check that lookups return trimmed text.
		Files.write(file, "port =  8080  \n".getBytes(StandardCharsets.UTF_8));
		IscProperties prop = new IscProperties(file.toString());
		assertEquals("8080", prop.iscGetProperty("port"));
		assertEquals("8080", prop.iscGetProperty("port", "1"));
		// The default " d " is trimmed as well when the key is absent.
		assertEquals("d", prop.iscGetProperty("host", " d "));
	}

	@Test
	void missingFileThrows() {
		// Any RuntimeException or subclass satisfies assertThrows.
		assertThrows(RuntimeException.class, () -> new IscProperties(dir.resolve("none").toString()));
	}

	@Test
	void defaultFileIsReadBesideCodeSource() throws Exception {
		// The no-argument constructor reads isc.properties from this class's code-source
		// directory.
		Path home = Paths.get(IscProperties.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path file = home.resolve("isc.properties");
		Files.write(file, "getGroups=3\n".getBytes(StandardCharsets.UTF_8));
		try {
			assertEquals("3", new IscProperties().iscGetProperty("getGroups", "1"));
		} finally {
			// The file is deleted in finally so it cannot leak into other runs.
			Files.delete(file);
		}
	}
}
