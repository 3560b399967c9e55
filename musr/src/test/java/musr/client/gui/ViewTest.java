/*
 * Each test drives its own main window the way a user would, typing console lines through
 * UserInput.enter or picking menu commands with gui.command. It then finds the window that opened
 * by its exact title and reads back the labels, tables, text fields or status line it shows. Most
 * tests first build a one-column table with typeColumn. Statistics is also checked directly on a
 * long generated column, where the expected skewness is computed in the test itself.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Statistics, column and table views, constants and Options > Case Sensitive. */
class ViewTest {

    /**
     * JUnit Jupiter makes a new instance of the test class for each test method, so every test
     * starts from a fresh GUI.
     */
    GUI gui = new GUI(new GUI_RMIApplet());

    /**
     * Runs after every test, including failing ones, so windows a test opened do not linger into
     * the next test's title search.
     */
    @AfterEach
    void close() {
        gui.disposeAll();
    }

    /**
     * Only frames and dialogs have a title here; any other window gets null and never matches.
     * When several showing windows share a title, the first in Window.getWindows() order wins, and
     * null comes back if none match.
     */
    private static Window shown(String title) {
        for (Window w : Window.getWindows()) {
            String t = (w instanceof JFrame ? ((JFrame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null);
            if (w.isShowing() && title.equals(t)) return w;
        }
        return null;
    }

    /**
     * Clicks every button whose text matches exactly, not just the first; an unmatched name clicks
     * nothing.
     */
    private static void click(Window w, String button) {
        for (JButton b : UserInput.all(w, JButton.class)) if (b.getText().equals(button)) b.doClick();
    }

    /**
     * Values are split on single spaces and each goes in as its own console line. The empty line
     * ends the data before LABELS names column X "Counts", and index 0 of the column list is then
     * selected.
     */
    private void typeColumn(String values) {
        UserInput.enter(gui, "DATA X");
        for (String v : values.split(" ")) UserInput.enter(gui, v);
        UserInput.enter(gui, "");
        UserInput.enter(gui, "LABELS X");
        UserInput.enter(gui, "Counts");
        gui.columnList.select(0);
    }

    @Test
    void statisticsOfASmallColumnAndTheirDialogs() {
        // Worked figures for 1 2 2 5: mean 10/4 = 2.5; squared deviations sum to 9, and sqrt(9/4)
        // = 1.5. Cubed deviations sum to 12, and 4/(3·2)·12/3^1.5 ≈ 1.5396. Blank labels are
        // section headings with no value.
        typeColumn("1 2 2 5");
        gui.command("Statistics of Selected Column");
        Window stats = shown("Column: Counts");
        List<String> labels = new ArrayList<>();
        for (JLabel l : UserInput.all(stats, JLabel.class)) labels.add(l.getText().trim());
        assertEquals(List.of("Number of values:", "4", "Maximum value:", "5.0", "Minimum value:", "1.0", "Median value:", "2.0",
            "Mean:", "", "-Including outliers:", "2.5", "-Outliers removed:", "2.5", "Standard deviation:", "",
            "-Including outliers:", "1.5", "-Outliers removed:", "1.5", "Skewness:", "", "-Standard skewness:", "1.5396",
            "-Bowley skewness:", "0.5", ""), labels);

        // Three of the four values are at most 2, giving 3/4 = 0.75.
        click(stats, "P-value");
        Window p = shown("P-value");
        UserInput.all(p, JTextField.class).get(0).setText("2");
        click(p, "Display");
        assertEquals("The P-value of 2 is 0.75.", UserInput.all(p, JTextArea.class).get(1).getText());

        // The two 2s lie between the limits 2 and 4, so 2 of 4 values gives 0.5; the answer is the
        // dialog's last label.
        click(stats, "Relative Frequency");
        Window r = shown("Relative Frequency");
        UserInput.all(r, JTextField.class).get(0).setText("2");
        UserInput.all(r, JTextField.class).get(1).setText("4");
        click(r, "Display");
        assertEquals("The relative frequency of values between those limits is 0.5.", UserInput.all(r, JLabel.class).get(UserInput.all(r, JLabel.class).size() - 1).getText());

        click(stats, "Percentile");
        Window q = shown("Percentile");
        JTable values = UserInput.all(q, JTable.class).get(0);
        // Selecting row 3 alone is not enough; the click is dispatched straight to the table so
        // its mouse listeners run with that row selected.
        values.setRowSelectionInterval(3, 3);
        values.dispatchEvent(new java.awt.event.MouseEvent(values, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        assertEquals("Percentile: 75.0", UserInput.all(q, JTextArea.class).get(0).getText());

        // The outlier message's window title is not matched here, so every showing window's text
        // areas are searched.
        click(stats, "Outliers");
        boolean none = false;
        for (Window w : Window.getWindows())
            if (w.isShowing()) for (JTextArea a : UserInput.all(w, JTextArea.class))
                none |= a.getText().equals("No outlying values were found in the selected column.");
        assertTrue(none);
    }

    @Test
    void skewnessOfALongColumn() {
        Vector<Double> values = new Vector<>();
        // Squares 1² … 1500² make a long, strongly skewed column. The expected value uses
        // n/((n−1)(n−2))·Σ(x−mean)³/s³ with s² = Σ(x−mean)²/(n−1), and the tolerance is relative
        // to its size.
        int n = 1500;
        double mean = 0, squares = 0, cubes = 0;
        for (int i = 1; i <= n; i++) values.add((double) i * i);
        for (double x : values) mean += x / n;
        for (double x : values) {
            squares += (x - mean) * (x - mean);
            cubes += Math.pow(x - mean, 3);
        }
        double expected = n / ((n - 1.0) * (n - 2)) * cubes / Math.pow(squares / (n - 1), 1.5);
        Statistics stats = new Statistics(values);
        stats.calculate();
        assertEquals(expected, stats.getSkewness(), 1e-9 * expected);
    }

    @Test
    void withoutASelectedColumnTheStatusLineSaysSo() {
        typeColumn("1");
        // With nothing selected, both commands must leave the same prompt in the status line.
        gui.columnList.deselect(0);
        gui.command("Statistics of Selected Column");
        assertEquals("Select a column of the table first.", gui.statusTextField.getText());
        gui.command("View Selected Column");
        assertEquals("Select a column of the table first.", gui.statusTextField.getText());
    }

    @Test
    void columnAndTableViewsShowValuesAndErrors() {
        UserInput.enter(gui, "DATA X Y");
        // Each line gives, per column, a value and two errors. X is 1 with errors 0.1 and 0.2, and
        // Y is 3 with both blank. The second line ends with fewer commas, yet Y still gets 4 and
        // 0.5.
        UserInput.enter(gui, "1,0.1,0.2,3,,,");
        UserInput.enter(gui, "2,,,4,0.5,");
        UserInput.enter(gui, "");
        gui.columnList.select(0);
        gui.command("View Selected Column");
        JTable column = UserInput.all(shown("X"), JTable.class).get(0);
        assertEquals(2, column.getRowCount());
        // Column 2 of the view holds the second error, so row 0 shows 0.2; X's second value has no
        // errors.
        assertEquals(0.2, column.getValueAt(0, 2));
        assertEquals(2.0, column.getValueAt(1, 0));

        UserInput.enter(gui, "TITLE");
        UserInput.enter(gui, "Grid");
        gui.command("Show Selected Table");
        List<String> cells = new ArrayList<>();
        // The AWT text fields come in layout order: the headers X and Y, then each row's cells as
        // "value, error, error".
        for (TextField f : UserInput.all(shown("Table: Grid"), TextField.class)) cells.add(f.getText());
        assertEquals(List.of("X", "Y", "1, 0.1, 0.2", "3, , ", "2, , ", "4, 0.5, "), cells);
    }

    @Test
    void constantsListEveryConstantWithThoseDefined() {
        UserInput.enter(gui, "DEFINE k = 3");
        gui.command("Constants");
        String text = UserInput.all(shown("Constants"), TextArea.class).get(0).getText();
        assertTrue(text.startsWith("  MATHEMATICAL CONSTANTS:\npi = 3.141592653589793238462  ! Pi to an incredible accuracy\n"), text);
        // The constant from DEFINE is listed last, under its own heading, after the built-in
        // groups.
        assertTrue(text.endsWith("  muView Constants:\nk = 3\n"), text);
    }

    @Test
    void caseSensitiveDecidesWhichNamesMatch() {
        typeColumn("2");
        // Case sensitivity starts off, so lowercase x matches column X; the replacement X*2 turns
        // 2 into 4.0.
        UserInput.enter(gui, "MOD x");
        assertEquals("Enter desired replacement statement: ", gui.console.jtf.getText());
        UserInput.enter(gui, "X*2");
        assertEquals("4.0", gui.tempDataColumns.getColumn("X").getValue(0));

        gui.caseMenuItem.setState(true);
        UserInput.enter(gui, "MOD x");
        // Once the option is on, x names no column, so the console asks again; the empty line
        // answers that prompt.
        assertEquals("Modify WHAT? ", gui.console.jtf.getText());
        UserInput.enter(gui, "");
        UserInput.enter(gui, "PLOT x X");
        assertTrue(gui.console.jta.getText().endsWith("Unrecognized X argument, please re-enter the command. (Check for case sensitivity)\n"));
        // The failed PLOT leaves column X in place.
        assertNotNull(gui.tempDataColumns.getColumn("X"));
    }
}
