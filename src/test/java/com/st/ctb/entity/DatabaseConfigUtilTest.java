package com.st.ctb.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DatabaseConfigUtil.main, run (as the README says) in src/main, writes the ORMLite config of the
 * entities it finds there into res/raw; the committed file must be what it writes.
 */
public class DatabaseConfigUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesBothTablesIntoResRaw() throws Exception {
		File root = tmp.newFolder("main");
		File raw = new File(root, "res/raw");
		assertTrue(raw.mkdirs());
		File entities = new File(root, "java/com/st/ctb/entity");
		assertTrue(entities.mkdirs());
		for (File source : new File("src/main/java/com/st/ctb/entity").listFiles()) {
			if (source.isFile()) {
				Files.copy(source.toPath(), new File(entities, source.getName()).toPath());
			}
		}

		// a fresh JVM started in a copy of src/main, as a developer starts it in the real one
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", classPath, DatabaseConfigUtil.class.getName())
				.directory(root).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.waitFor());

		String written = body(new File(raw, "ormlite_config.txt"));
		assertTrue(written, written.contains("dataClass=com.st.ctb.entity.Province\ntableName=province\n"));
		assertTrue(written, written.contains("fieldName=city_id\nid=true\n"));
		assertTrue(written, written.contains("fieldName=parent_provinceid\n"));
		assertTrue(written, written.contains("dataClass=com.st.ctb.entity.City\ntableName=city\n"));
		assertTrue(written, written.contains("fieldName=area_id\nid=true\n"));
		assertTrue(written, written.contains("fieldName=partnet_cityid\n"));
		// the app reads R.raw.ormlite_config: it must not lag behind the entities
		assertEquals(written, body(new File("src/main/res/raw/ormlite_config.txt")));
	}

	/** the file without its "# generated on" time stamp */
	private static String body(File file) throws Exception {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		return text.replaceAll("# generated on [^\n]*\n", "");
	}
}
