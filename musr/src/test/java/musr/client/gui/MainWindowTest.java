/*
 * Checks the main window as it opens and as .db files are loaded into it: the table list, the
 * loaded columns with values, errors and labels, and table selection. Files are the sample.db
 * resource or small files written into a temporary folder, each loaded by a folder path ending in
 * a slash. The other test classes of the package import row statically.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import musr.client.datacolumn.DataColumn;

/** The start, the tables of the main window and File > Open .db File. */
class MainWindowTest {

    @TempDir
    File dir;

    /**
     * Stays null if the applet test finds no showing GUI frame, hence the check in close().
     */
    GUI gui;

    @AfterEach
    void close() {
        if (gui != null) gui.disposeAll();
    }

    static String row(DataColumn c, int i) {
        // Joins the string forms with commas, so "0.20" and "0.2" differ.
        return c.getValue(i) + "," + c.getErrorPlus(i) + "," + c.getErrorMinus(i);
    }

    @Test
    void appletStartOpensTheMainWindowOnAnEmptyDefaultTable() {
        // init() opens the main window without returning it, so the showing GUI is looked up among
        // all frames.
        new GUI_RMIApplet().init();
        for (Frame f : Frame.getFrames())
            if (f instanceof GUI && f.isShowing()) gui = (GUI) f;
        // The start table is named default and has no title, shown as null; it is dictionary entry
        // 0 and the current table.
        assertEquals("File: default; Title: null", gui.dataTableList.getSelectedItem());
        assertSame(gui.dictionary.getElement(0), gui.tempDataColumns);
        assertEquals(0, gui.tempDataColumns.columnCount());
        assertEquals("Layout 1", gui.layoutChoice.getSelectedItem());
    }

    @Test
    void openDbFileAddsItsTableWithColumnsValuesErrorsAndLabels() {
        gui = new GUI(new GUI_RMIApplet());
        String dir = new File(getClass().getResource("/sample.db").getPath()).getParent() + "/";
        gui.loadDBFile(dir, "sample.db");

        assertEquals(2, gui.dataTableList.getItemCount());
        assertEquals("File: " + dir + "sample.db; Title: Silver at low temperature", gui.dataTableList.getSelectedItem());
        DataTable dt = gui.tempDataColumns;
        assertSame(gui.dictionary.getElement(1), dt);
        assertEquals("A short test run.\nSecond abstract line.\n", dt.getAbstract());
        // Comments are numbered as they are read, while the abstract keeps its lines as written.
        assertEquals("1) first comment\n2) second comment\n", dt.getComment());
        assertEquals(2, gui.columnList.getItemCount());
        assertTrue(gui.columnList.getItem(0).startsWith("T"));
        assertEquals("Temperature [K]", dt.getColumn("T").getLabel());
        assertEquals("Asymmetry", dt.getColumn("A").getLabel());
        assertEquals("10,0.5,0", row(dt.getColumn("T"), 0));
        assertEquals("30,0.5,0.4", row(dt.getColumn("T"), 2));
        assertEquals("0.20,0.01,0.02", row(dt.getColumn("A"), 1));
        assertEquals(3, dt.getColumn("A").getSize());
    }

    @Test
    void rowsFillNamedColumnsOrTheNextOneAndDropTheRemark() throws IOException {
        gui = new GUI(new GUI_RMIApplet());
        // Row 1 fills X, Y and Z in order and drops the remark; row 2 names Z and X, and the
        // unnamed 5 after X goes to the next column, Y.
        Files.writeString(new File(dir, "rows.db").toPath(),
            "DATA X Y Z\n1,0.1,, 2,,0.2, 3,,, a remark\nZ = 6,0.6,0.6, X = 4,,, 5\n");
        gui.loadDBFile(dir.getPath() + "/", "rows.db");

        DataTable dt = gui.tempDataColumns;
        assertEquals(2, gui.dataTableList.getItemCount());
        assertEquals("1,0.1,0", row(dt.getColumn("X"), 0));
        assertEquals("2,0,0.2", row(dt.getColumn("Y"), 0));
        assertEquals("3,0,0", row(dt.getColumn("Z"), 0));
        assertEquals("4,0,0", row(dt.getColumn("X"), 1));
        assertEquals("5,0,0", row(dt.getColumn("Y"), 1));
        assertEquals("6,0.6,0.6", row(dt.getColumn("Z"), 1));
    }

    @Test
    void aCommentBeforeTheRowCountLabelsAfterTheDataAndACommentAtTheEnd() throws IOException {
        gui = new GUI(new GUI_RMIApplet());
        Files.writeString(new File(dir, "count.db").toPath(), "GEN N\n! three rows\n3\nI*2\n");
        gui.loadDBFile(dir.getPath() + "/", "count.db");
        assertEquals("6.0", gui.tempDataColumns.getColumn("N").getValue(2));

        // LABELS and COMMENT after the data apply to the same table, and a COMMENT with no closing
        // empty line still counts at the end of the file.
        Files.writeString(new File(dir, "after.db").toPath(),
            "DATA X Y\n1,,, 2,,,\n\nLABELS\nTime\nField\n\nCOMMENT\nmade by hand");
        gui.loadDBFile(dir.getPath() + "/", "after.db");
        DataTable dt = gui.tempDataColumns;
        assertEquals(2, gui.dataTableList.getItemCount());
        assertEquals("Time", dt.getColumn("X").getLabel());
        assertEquals("Field", dt.getColumn("Y").getLabel());
        assertEquals("1) made by hand\n", dt.getComment());
    }

    @Test
    void selectingATableMakesItCurrent() {
        gui = new GUI(new GUI_RMIApplet());
        // select alone fires no item event, so the one a click would send is dispatched by hand to
        // make entry 0 current.
        gui.addDataTable(new DataTable("second"), false, "");
        gui.dataTableList.select(0);
        gui.dataTableList.dispatchEvent(new java.awt.event.ItemEvent(gui.dataTableList,
            java.awt.event.ItemEvent.ITEM_STATE_CHANGED, 0, java.awt.event.ItemEvent.SELECTED));
        assertSame(gui.dictionary.getElement(0), gui.tempDataColumns);
        assertEquals(0, gui.getDataTableIndex());
    }
}
