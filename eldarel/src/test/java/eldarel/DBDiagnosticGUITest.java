/*
 * Exercises DBDiagnosticGUI by calling its actionPerformed with the command strings of its
 * buttons, then reading the result from the first JTextArea in its component tree. Each test gets
 * a fresh window, disposed afterwards, and a temporary folder. The load test answers the window's
 * FileDialog from a second thread. The close test swaps in a SecurityManager that turns
 * System.exit into an exception.
 */
package eldarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The checker window's three buttons. */
class DBDiagnosticGUITest {

	@TempDir
	File dir;

	DBDiagnosticGUI window = new DBDiagnosticGUI();

	@AfterEach
	void close() {
		window.dispose();
	}

	private void press(String button) {
		window.actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, button));
	}

	/**
	 * Depth-first search of the component tree. A nested container that holds the area is searched
	 * twice, once to test and once to return. Returns null when there is no JTextArea.
	 */
	private static JTextArea report(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextArea) return (JTextArea) c;
			if (c instanceof Container && report((Container) c) != null) return report((Container) c);
		}
		return null;
	}

	@Test
	void diagnoseWithoutAFileSaysSo() {
		press("Diagnose");
		assertEquals("The following error appears in the file (none):\n"
				+ "- No file is currently being checked.", report(window).getText());
	}

	@Test
	void loadFileThenDiagnoseChecksThatFile() throws Exception {
		File file = new File(dir, "run.db");
		Files.writeString(file.toPath(), "TITLE\nRun\n");
		// press("Load File") blocks while the modal dialog is up, so this thread answers it. It
		// polls every 50 ms, up to 200 times (about 10 s), for a showing FileDialog, fills in the
		// folder and file, and hides it.
		Thread chooser = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof FileDialog && w.isShowing()) {
						// the native dialog shows after the Java one: let it come up first
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
						((FileDialog) w).setDirectory(dir.getPath() + "/");
						((FileDialog) w).setFile("run.db");
						// Hiding the dialog ends the modal wait, which lets the blocked press call
						// return.
						w.setVisible(false);
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		chooser.start();
		press("Load File");
		// Waits for the chooser thread to finish before the report is read.
		chooser.join();
		assertEquals("run.db", report(window).getText());
		press("Diagnose");
		assertEquals("There appear to be no errors in the file run.db.", report(window).getText());
	}

	@Test
	@SuppressWarnings("removal")
	void closeEndsTheProgram() {
		// Keeps the previous manager so the finally block can restore it for later tests in the
		// same JVM.
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything so the test itself keeps running. checkExit turns
		// System.exit(0) into a SecurityException carrying "exit 0" instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertEquals("exit 0", assertThrows(SecurityException.class, () -> press("Close")).getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
