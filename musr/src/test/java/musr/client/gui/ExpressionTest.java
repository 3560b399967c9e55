/*
 * Checks the expressions of DEFINE, GENERATE and MODIFY, along with REPACK and SORT, from .db
 * files and from console lines. Each test builds its own GUI, either empty or from
 * UserInput.withSample, and reads results from tempDataColumns, the current table. The worked
 * numbers follow from the sample rows T = 10, 20, 30 and A = 0.25, 0.20, 0.15.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static musr.client.gui.MainWindowTest.row;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;

/** DEFINE, GENERATE, MODIFY, REPACK and SORT, in .db files and typed into the console. */
class ExpressionTest {

    @TempDir
    File dir;

    GUI gui;

    @AfterEach
    void close() {
        gui.disposeAll();
    }

    private static double value(DataColumn c, int i) {
        // Goes through the value's text, so values held as strings such as "0.25" and as numbers
        // compare alike as doubles.
        return Double.parseDouble(c.getValue(i).toString());
    }

    @Test
    void dbFileDefinesAConstantThenGeneratesAndModifiesWithIt() throws Exception {
        gui = new GUI(new GUI_RMIApplet());
        Files.writeString(new File(dir, "expr.db").toPath(), "DEFINE k = 3\nDATA T A\n"
            + "T = 1,,, A = 0.5,,,\nT = 2,,, A = 0.25,,,\n\nGEN B\nsqrt(T*k+1)*pi\nMODIFY A\nA*k+day\n");
        gui.loadDBFile(dir.getPath() + "/", "expr.db");

        DataTable dt = gui.tempDataColumns;
        assertEquals(2 * Math.PI, value(dt.getColumn("B"), 0), 1e-12);
        assertEquals(Math.sqrt(7) * Math.PI, value(dt.getColumn("B"), 1), 1e-12);
        // 0.5*3+day = 86401.5 and 0.25*3+day = 86400.75, which both give day = 86400.
        assertEquals(86401.5, value(dt.getColumn("A"), 0), 1e-9);
        assertEquals(86400.75, value(dt.getColumn("A"), 1), 1e-9);
    }

    @Test
    void consoleGeneratesFromOtherColumnsAndModifiesValuesAndErrors() {
        gui = UserInput.withSample();
        UserInput.enter(gui, "DEFINE q = 2");
        UserInput.enter(gui, "GEN B");
        // Row 0: 0.25*2+10+sqrt(2*8)-4 = 0.5+10+4-4 = 10.5; row 2: 0.15*2+30+4-4 = 30.3.
        UserInput.enter(gui, "A*2+T+sqrt(q*8)-4");
        UserInput.enter(gui, "MOD A");
        UserInput.enter(gui, "A*q");
        UserInput.enter(gui, "MOD A ERR");
        // ERR applies the expression to both errors, and A there is already the doubled value, so
        // row 1's errors become 0.1*0.4, which prints as 0.04000000000000001 in double arithmetic.
        UserInput.enter(gui, "0.1*A");

        DataTable dt = gui.tempDataColumns;
        assertEquals(10.5, value(dt.getColumn("B"), 0), 1e-12);
        assertEquals(30.3, value(dt.getColumn("B"), 2), 1e-12);
        assertEquals("0.4,0.04000000000000001,0.04000000000000001", row(dt.getColumn("A"), 1));
        assertEquals("DB:", gui.console.jtf.getText());
    }

    @Test
    void consoleGeneratesInAnEmptyTableWithTheRowIndex() {
        gui = new GUI(new GUI_RMIApplet());
        UserInput.enter(gui, "GEN X");
        assertEquals("How many new data points? ", gui.console.jtf.getText());
        UserInput.enter(gui, "3");
        UserInput.enter(gui, "I^2-exp(0)");

        DataColumn x = gui.tempDataColumns.getColumn("X");
        assertEquals(3, x.getSize());
        assertEquals(0.0, value(x, 0));
        assertEquals(8.0, value(x, 2));
    }

    @Test
    void subtractionsAndDivisionsGroupFromTheLeftAndPowersFromTheRight() {
        gui = new GUI(new GUI_RMIApplet());
        String[][] expressions = {{"A", "10-4-3"}, {"B", "10-2*3-1"}, {"C", "8/4/2"}, {"D", "2^3^2"}};
        for (String[] e : expressions) {
            UserInput.enter(gui, "GEN " + e[0]);
            if (e[0].equals("A")) UserInput.enter(gui, "1");
            UserInput.enter(gui, e[1]);
        }
        DataTable dt = gui.tempDataColumns;
        // Left grouping gives (10-4)-3 = 3, 10-6-1 = 3 and (8/4)/2 = 1; right grouping gives
        // 2^(3^2) = 512, not (2^3)^2 = 64.
        assertEquals(3.0, value(dt.getColumn("A"), 0));
        assertEquals(3.0, value(dt.getColumn("B"), 0));
        assertEquals(1.0, value(dt.getColumn("C"), 0));
        assertEquals(512.0, value(dt.getColumn("D"), 0));
    }

    @Test
    void surfaceMuonAndProtonConstantsHaveTheirUnits() {
        gui = new GUI(new GUI_RMIApplet());
        gui.caseMenuItem.setState(true);
        String[][] constants = {{"P", "Pmu"}, {"K", "KEmu"}, {"G", "GP"}};
        for (String[] c : constants) {
            UserInput.enter(gui, "GEN " + c[0]);
            if (c[0].equals("P")) UserInput.enter(gui, "1");
            UserInput.enter(gui, c[1]);
        }
        DataTable dt = gui.tempDataColumns;
        assertEquals(29.79, value(dt.getColumn("P"), 0), 0.01);
        assertEquals(4.12, value(dt.getColumn("K"), 0), 0.01);
        assertEquals(42.577e-4, value(dt.getColumn("G"), 0), 1e-7);
    }

    @Test
    void errorsOfALinearColumnAreNotModified() {
        gui = new GUI(new GUI_RMIApplet());
        // A LinearColumn with begin 0, step 1 and size 4; its errors can't be modified, and the
        // console goes back to its prompt.
        gui.tempDataColumns.addColumn(new LinearColumn("X", "x", "", 0, 1, 4, new Date()));
        UserInput.enter(gui, "MOD X ERR");
        assertTrue(gui.console.jta.getText().endsWith("Error: You can't modify Errors of Linear or Poisson Columns. \n"));
        assertEquals("DB:", gui.console.jtf.getText());
    }

    @Test
    void undefinedNameIsReportedAndTheConsoleReturnsToItsPrompt() {
        gui = UserInput.withSample();
        UserInput.enter(gui, "MOD A");
        UserInput.enter(gui, "foo*2");
        assertTrue(gui.console.jta.getText().contains("Expression: foo is undefined.\n"));
        assertEquals("DB:", gui.console.jtf.getText());
        assertEquals("0.25", gui.tempDataColumns.getColumn("A").getValue(0));
    }

    @Test
    void repackAveragesPairsOfRowsAndKeepsLinearColumnsLinear() {
        gui = UserInput.withSample();
        gui.tempDataColumns.addColumn(new LinearColumn("N", "n", "", 1, 0.5, 3, new Date()));
        // REPACK 2 averages each pair of rows and drops the leftover third row, so each column
        // keeps one row and the title gains 'repacked(2)'.
        UserInput.enter(gui, "REPACK 2");

        DataTable dt = gui.tempDataColumns;
        assertEquals("File: " + dt.filepath + "; Title: Silver at low temperature repacked(2)",
            gui.dataTableList.getSelectedItem());
        assertEquals(1, dt.getColumn("T").getSize());
        // T: (10+20)/2 = 15; error+ is sqrt(0.5²+0.5²)/2 = sqrt(0.5)/2, and error- stays 0 because
        // both rows had 0.
        assertEquals(15.0, value(dt.getColumn("T"), 0), 1e-12);
        assertEquals(Math.sqrt(0.5) / 2, Double.parseDouble((String) dt.getColumn("T").getErrorPlus(0)), 1e-12);
        assertEquals(0.0, Double.parseDouble((String) dt.getColumn("T").getErrorMinus(0)));
        assertEquals(0.225, value(dt.getColumn("A"), 0), 1e-12);
        LinearColumn n = (LinearColumn) dt.getColumn("N");
        // N stays linear: begin is the mean of 1 and 1.5, which is 1.25, and the step doubles from
        // 0.5 to 1.
        assertEquals(1.25, n.begin);
        assertEquals(1.0, n.step);
        assertEquals(1, n.size);
    }

    @Test
    void sortCommandAndTransformMenuAddTheTableSortedByAColumn() {
        gui = UserInput.withSample();
        // A sorted copy is added as a third table; A's smallest value, 0.15, comes first and
        // carries T's row 2 with it.
        UserInput.enter(gui, "SORT 2 A");
        assertEquals(3, gui.dataTableList.getItemCount());
        assertEquals("0.15,0.02,0.01", row(gui.tempDataColumns.getColumn("A"), 0));
        assertEquals("30,0.5,0.4", row(gui.tempDataColumns.getColumn("T"), 0));

        gui.columnList.select(0);
        gui.command("Sort Table by Selected Column");
        assertEquals(4, gui.dataTableList.getItemCount());
        assertEquals("10,0.5,0", row(gui.tempDataColumns.getColumn("T"), 0));
    }
}
