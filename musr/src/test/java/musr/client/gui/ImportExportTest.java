/*
 * Exports the sample table through each File menu export and reads it back with the matching
 * import, with the file dialogs and the CSV options dialog answered in code. Each answer or
 * decimals call is placed just before the command whose dialog it handles. roundTrip checks that
 * the import makes a new selected table whose title, abstract, column names, labels and rows match
 * the exported one. The other tests cover a spectrum table with a LinearColumn, failing exports
 * and a cancelled dialog.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static musr.client.gui.MainWindowTest.row;

import java.awt.Checkbox;
import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;

/** Each export read back by the matching import, through the File menu's file dialogs. */
class ImportExportTest {

    @TempDir
    File dir;

    GUI gui = UserInput.withSample();

    @AfterEach
    void close() {
        gui.disposeAll();
    }

    /** Answers the next file dialog with name in dir, or cancels it when name is null. */
    private void answer(String name) {
        answer(dir, name);
    }

    /**
     * Sets the folder, with a trailing slash, and the file, then hides the dialog, which ends it
     * as a user's choice would; a null name acts as Cancel.
     */
    private static void answer(File folder, String name) {
        UserInput.whenShown(FileDialog.class, d -> {
            d.setDirectory(folder.getPath() + "/");
            d.setFile(name);
            d.setVisible(false);
        });
    }

    /** Answers the CSV options with dot or comma decimals and OK. */
    private static void decimals(boolean comma) {
        UserInput.whenShown(JDialog.class, d -> {
            // The first checkbox picks dot decimals and the second comma; the first button is OK.
            UserInput.all(d.getContentPane(), Checkbox.class).get(comma ? 1 : 0).setState(true);
            UserInput.all(d.getContentPane(), JButton.class).get(0).doClick();
        });
    }

    private DataTable roundTrip(String export, String load, String name) {
        DataTable before = gui.tempDataColumns;
        answer(name);
        gui.command(export);
        answer(name);
        gui.command(load);
        DataTable after = gui.tempDataColumns;
        // The import has to build a new table, not reselect the exported one.
        assertFalse(before == after);
        assertEquals("File: " + dir.getPath() + "/" + name + "; Title: " + before.getTitle(), gui.dataTableList.getSelectedItem());
        assertEquals(before.getTitle(), after.getTitle());
        assertEquals(before.getAbstract(), after.getAbstract());
        assertEquals(before.columnCount(), after.columnCount());
        for (int i = 0; i < before.columnCount(); i++) {
            assertEquals(before.getColumn(i).getName(), after.getColumn(i).getName());
            assertEquals(before.getColumn(i).getLabel(), after.getColumn(i).getLabel());
            // Rows are compared as text, so a number read back in another form, such as 0.20 as
            // 0.2, would count as a mismatch.
            for (int k = 0; k < before.getColumn(i).getSize(); k++)
                assertEquals(row(before.getColumn(i), k), row(after.getColumn(i), k));
        }
        return after;
    }

    @Test
    void dbFile() {
        roundTrip("Export .db File", "Open .db File", "out.db");
        assertEquals("The DB file has been created and saved:  out.db", gui.statusTextField.getText());
    }

    @Test
    void csvFileWithTheDecimalsChosenForIt() throws Exception {
        // Kept aside because roundTrip does not compare comments.
        String comment = gui.tempDataColumns.getComment();
        decimals(true);
        assertEquals(comment, roundTrip("Export CSV File", "Import CSV File", "out.csv").getComment());
        // Column T is written on one line as value; error+; error- for each of its rows, with a
        // zero error left empty, as for 10 and 20.
        assertTrue(Files.readString(new File(dir, "out.csv").toPath()).contains("\n10; 0.5; ; 20; 0.5; ; 30; 0.5; 0.4; \n"));
    }

    @Test
    void xmlFile() {
        String comment = roundTrip("Export XML File", "Import XML File", "out.xml").getComment();
        assertTrue(comment.contains("first comment\n") && comment.contains("second comment\n"), comment);
    }

    @Test
    void xmlKeepsTheLinearColumnOfASpectrumTable() {
        // A table shaped like a spectrum: a linear time axis of 3 points from -9.5 ns in steps of
        // 0.5, and counts 100, 99, 98 with their square roots as both errors.
        DataTable dt = new DataTable("spectrum");
        dt.setTitle("Spectrum");
        dt.setAbstract("From a run\n");
        dt.addColumn(new LinearColumn("T", "Time", "ns", -9.5, 0.5, 3, new Date()));
        ConcreteDataColumn counts = new ConcreteDataColumn("N", "Counts", "", new Date());
        ConcreteDataColumn errors = new ConcreteDataColumn();
        for (int i = 0; i < 3; i++) {
            counts.addElement(Double.valueOf(100 - i));
            errors.addElement(Double.valueOf(Math.sqrt(100 - i)));
        }
        dt.addColumn(new MultiColumn(counts, errors, errors));
        gui.addDataTable(dt, false, "");

        // The cast throws unless the import rebuilds T as a LinearColumn with the same begin, step
        // and size.
        LinearColumn t = (LinearColumn) roundTrip("Export XML File", "Import XML File", "spectrum.xml").getColumn("T");
        assertEquals(-9.5, t.begin);
        assertEquals(0.5, t.step);
        assertEquals(3, t.size);
        // Entry 2 is the added spectrum table, after the default and sample ones; it is made
        // current again for a CSV export that has to succeed.
        gui.dataTableList.select(2);
        gui.tempDataColumns = dt;
        answer("spectrum.csv");
        decimals(false);
        gui.command("Export CSV File");
        assertEquals("The CSV file has been created and saved:  spectrum.csv", gui.statusTextField.getText());
    }

    @Test
    void anExportThatFailsSaysSoInTheStatusLine() {
        File missing = new File(dir, "missing");
        answer(missing, "out.csv");
        decimals(false);
        gui.command("Export CSV File");
        assertTrue(gui.statusTextField.getText().startsWith("The CSV file could not be saved: "), gui.statusTextField.getText());
        answer(missing, "out.xml");
        gui.command("Export XML File");
        assertTrue(gui.statusTextField.getText().startsWith("The XML file could not be saved: "), gui.statusTextField.getText());

        // A .db export of an error that is not a number fails, and the status line carries the
        // parse error's text.
        DataTable dt = new DataTable("typed");
        ConcreteDataColumn counts = new ConcreteDataColumn("N", "Counts", "", new Date());
        ConcreteDataColumn errors = new ConcreteDataColumn();
        counts.addElement("5");
        errors.addElement("n/a");
        dt.addColumn(new MultiColumn(counts, errors, errors));
        gui.addDataTable(dt, false, "");
        answer("typed.db");
        gui.command("Export .db File");
        assertEquals("The DB file could not be saved: For input string: \"n/a\"", gui.statusTextField.getText());
    }

    @Test
    void cancelledDialogWritesNothingAndClearsTheStatusLine() {
        // Set beforehand, so the test shows that cancelling clears the status line.
        gui.statusTextField.setText("before");
        answer(null);
        gui.command("Export .db File");
        assertEquals("", gui.statusTextField.getText());
        assertEquals(0, dir.list().length);
    }
}
