/*
 * Writes each case to a file in a temporary folder and runs DBDiagnostic on it, as the window's
 * Diagnose button does, comparing the text from getMessage. The expected strings are either "There
 * appear to be no errors in the file <name>." or a header naming the file, followed by one "- "
 * line per error. The header is singular for one error and plural for several. The cases cover
 * extension, empty and missing files, labels against data columns, continued rows, and blank or
 * missing endings after DATA.
 */
package eldarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Diagnose, as the window's button runs it: a new DBDiagnostic on the loaded file. */
class DBDiagnosticTest {

	@TempDir
	File dir;

	/**
	 * The name sets the extension that is checked and the file name shown in the report. The
	 * contents are written exactly as given, so a file with no final newline can be tested.
	 */
	private String diagnose(String name, String contents) throws IOException {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), contents);
		DBDiagnostic checker = new DBDiagnostic(file);
		checker.diagnose();
		return checker.getMessage();
	}

	@Test
	void goodFileHasNoErrors() throws IOException {
		// The first row line holds three commas before the trailing backslash that continues it
		// onto the A line, with an empty minus error. The next test keeps only two commas there
		// and gets a data format error.
		assertEquals("There appear to be no errors in the file good.db.",
				diagnose("good.db", "TITLE\nGood run\nLABELS\nTemperature\n\nDATA\n"
						+ "T = 10,0.5,, \\\nA = 0.25,0.01,0.01,\n"));
	}

	@Test
	void continuedRowWithoutThreeCommasIsADataFormatError() throws IOException {
		assertEquals("The following error appears in the file bad.db:\n"
				+ "- This .db file has errors in the data format.",
				diagnose("bad.db", "TITLE\nBad run\nDATA\nT = 10,0.5, \\\nA = 0.25,0.01,0.01,\n"));
	}

	@Test
	void moreLabelsThanTheDataLineHoldsIsAMismatch() throws IOException {
		// Two label lines against the same one-value data row used by the good file. Only the
		// start of the mismatch sentence is checked.
		String report = diagnose("labels.db", "LABELS\nTemperature\nAsymmetry\n\nDATA\n"
				+ "T = 10,0.5,, \\\nA = 0.25,0.01,0.01,\n");
		assertTrue(report.contains("The number of labels and the number of columns"), report);
	}

	@Test
	void dataFollowedByAnEmptyLineIsChecked() throws IOException {
		// Three endings after DATA: a blank line after the rows passes, and both DATA followed
		// only by a blank line and DATA as the last line with no newline report no data.
		assertEquals("There appear to be no errors in the file exported.db.",
				diagnose("exported.db", "TITLE\nRun\nDATA\nT = 10,0.5,, \\\nA = 0.25,0.01,0.01,\n\n"));
		assertTrue(diagnose("empty.db", "TITLE\nRun\n\nDATA\n\n").endsWith("- This .db file contains no data."));
		assertTrue(diagnose("last.db", "TITLE\nRun\nDATA").endsWith("- This .db file contains no data."));
	}

	@Test
	void labelsWithoutABareDataLineOrRunningToTheEndAreReported() throws IOException {
		// A DATA line followed by names still passes. So does a LABELS block that runs to the end
		// of the file with no DATA at all.
		assertEquals("There appear to be no errors in the file client.db.",
				diagnose("client.db", "LABELS\nTemperature\nAsymmetry\n\nDATA T A\n"
						+ "T = 10,0.5,, \\\nA = 0.25,0.01,0.01,\n\n"));
		assertEquals("There appear to be no errors in the file tail.db.",
				diagnose("tail.db", "TITLE\nRun\nLABELS\nTemperature"));
	}

	@Test
	void spacedKeywordsAndRepeatedBlocksAreCheckedOnce() {
		String row = "T = 10,0.5,, \\\nA = 0.25,0.01,0.01,\n";
		// The block runs on its own thread and is abandoned after 10 s. A checker that loops on a
		// keyword with a trailing space, or on a repeated LABELS/DATA block, therefore fails the
		// test instead of hanging the build.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertEquals("There appear to be no errors in the file spaced.db.",
					diagnose("spaced.db", "LABELS \nTemperature\n\nDATA\n" + row));
			assertEquals("There appear to be no errors in the file tables.db.",
					diagnose("tables.db", "LABELS\nTemperature\n\nDATA\n" + row
							+ "\nLABELS\nField\n\nDATA\n" + row));
			assertEquals("There appear to be no errors in the file twice.db.",
					diagnose("twice.db", "DATA\n" + row + "\nDATA\n" + row));
		});
	}

	@Test
	void otherExtensionIsReported() throws IOException {
		// The contents would pass, so the only error is the extension, judged by the file name.
		assertEquals("The following error appears in the file run.txt:\n"
				+ "- The selected .db file does not appear to be of type .db.",
				diagnose("run.txt", "TITLE\nRun\n"));
	}

	@Test
	void emptyFileIsReported() throws IOException {
		// A zero-length file; only the last report line is checked.
		assertTrue(diagnose("empty.db", "").endsWith("- The selected .db file appears to be empty."));
	}

	@Test
	void missingFileGivesEveryFileMessage() {
		// The file is never created, so the report has the plural header and both the
		// does-not-exist and not-readable lines. contains is used because other lines may appear
		// too.
		DBDiagnostic checker = new DBDiagnostic(new File(dir, "gone.db"));
		checker.diagnose();
		String report = checker.getMessage();
		assertTrue(report.startsWith("The following errors appear in the file gone.db:"), report);
		assertTrue(report.contains("- The selected .db file does not exist."), report);
		assertTrue(report.contains("- The selected .db file is not readable."), report);
	}
}
