/*
 * Drives the console as a user would: each UserInput.enter types one line into its input field,
 * and the tests check the printed output, the prompt left in the field and the selected DataTable.
 * TITLE takes one line, while ABSTRACT, COMMENT, DATA and LABELS stay open until an empty line.
 * Prompting commands such as GENERATE, MODIFY and DELETE take their answers from the following
 * lines, so the order of enter calls matters. Each test method gets a new instance, and so a new
 * GUI.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static musr.client.gui.MainWindowTest.row;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The console's commands from a fresh start, typed into its input field. */
class ConsoleTest {

    GUI gui = new GUI(new GUI_RMIApplet());

    @AfterEach
    void close() {
        gui.disposeAll();
    }

    private String output() {
        // Everything printed since the GUI was made, so assertions use endsWith or contains to
        // look only at what the last command added.
        return gui.console.jta.getText();
    }

    private DataTable selected() {
        return (DataTable) gui.dictionary.getElement(gui.getDataTableIndex());
    }

    @Test
    void fileAndFolderCommands() {
        String path = getClass().getResource("/sample.db").getPath();
        String folder = path.substring(0, path.lastIndexOf('/') + 1);
        // An @ with a full path loads that .db file and sets dirPath to its folder, trailing slash
        // included; the list then holds the default table plus the loaded one.
        UserInput.enter(gui, "@" + path);
        assertEquals(folder, gui.dirPath);
        assertEquals(2, gui.dataTableList.getItemCount());

        // cd stores the given path with a slash appended and reports it, whether or not the folder
        // exists.
        UserInput.enter(gui, "cd /nowhere");
        assertEquals("/nowhere/", gui.dirPath);
        assertTrue(output().endsWith("The directory path has been set to: /nowhere/\n"));
        UserInput.enter(gui, "cd");
        assertTrue(output().endsWith("Make sure that your command is of 'cd <dirpath>' format \n"));

        // With dirPath back on the resource folder, a bare name after @ resolves against it, and
        // the same file loads again as a third, selected table.
        UserInput.enter(gui, "cd " + folder);
        UserInput.enter(gui, "@sample.db");
        assertEquals(3, gui.dataTableList.getItemCount());
        assertEquals("Silver at low temperature", selected().getTitle());
    }

    @Test
    void textEntriesEndWithAnEmptyLine() {
        // The empty line after 'second line' closes the abstract before COMMENT starts; each
        // collected line keeps its own newline.
        UserInput.enter(gui, "TITLE");
        UserInput.enter(gui, "Typed run");
        UserInput.enter(gui, "ABSTRACT");
        UserInput.enter(gui, "first line");
        UserInput.enter(gui, "second line");
        UserInput.enter(gui, "");
        UserInput.enter(gui, "COMMENT");
        UserInput.enter(gui, "a comment");
        // While COMMENT is still collecting, the field shows ':' instead of the command prompt.
        assertEquals(":", gui.console.jtf.getText());
        UserInput.enter(gui, "");

        assertEquals("Typed run", selected().getTitle());
        assertEquals("first line\nsecond line\n", selected().getAbstract());
        assertEquals("a comment\n", selected().getComment());
        UserInput.enter(gui, "SHOW TITLE");
        assertTrue(output().endsWith("\nTyped run\n"));
        UserInput.enter(gui, "SHOW ABSTRACT");
        // SHOW prints the stored text after a newline and then adds one more, hence the doubled
        // newline at the end.
        assertTrue(output().endsWith("\nfirst line\nsecond line\n\n"));
        UserInput.enter(gui, "SHOW COMMENTS");
        assertTrue(output().endsWith("\na comment\n\n"));
    }

    @Test
    void dataEntryWithContinuedRowsThenMoreRowsAndShowData() {
        // Each row gives value, error+ and error- per column; a trailing backslash continues the
        // row on the next line, and the text after the last triple is dropped.
        UserInput.enter(gui, "DATA X Y");
        UserInput.enter(gui, "1,0.1,0.2, \\");
        UserInput.enter(gui, "2,,, a remark");
        UserInput.enter(gui, "");
        UserInput.enter(gui, "DATA");
        assertTrue(output().contains(" DATA exists. There are 2 Columns:\n  X    Y  \n So far we have 1 Rows.\n"));
        // A bare DATA on a table that has columns reports them and goes on taking rows for them;
        // empty error fields read back as 0.
        UserInput.enter(gui, "3,,,4,,,");
        UserInput.enter(gui, "");

        assertEquals(2, gui.columnList.getItemCount());
        assertEquals("1,0.1,0.2", row(selected().getColumn("X"), 0));
        assertEquals("4,0,0", row(selected().getColumn("Y"), 1));
        UserInput.enter(gui, "SHOW DATA");
        // The output then ends with column Y, so a lower-case answer to the column question is
        // accepted.
        assertEquals("Do you want to see numbers? ", gui.console.jtf.getText());
        UserInput.enter(gui, "Y");
        UserInput.enter(gui, "y");
        assertTrue(output().endsWith("[2, 0, 0]\n[4, 0, 0]\n"));
        UserInput.enter(gui, "SHOW DATA x");
        assertTrue(output().endsWith("[1, 0.1, 0.2]\n[3, 0, 0]\n"));
    }

    @Test
    void labelsOneByNameOrAllInTurnThenDelete() {
        UserInput.enter(gui, "DATA X Y Z");
        UserInput.enter(gui, "1,,,2,,,3,,,");
        UserInput.enter(gui, "");
        UserInput.enter(gui, "LABELS y");
        UserInput.enter(gui, "Field [G]");
        assertTrue(output().endsWith("\n:Field [G]\n"), output());
        assertEquals("Field [G]", selected().getColumn("Y").getLabel());
        // Without a name, LABELS asks for each column in turn, and the empty line after X's label
        // ends the round, leaving Y's label as it was and Z's blank.
        UserInput.enter(gui, "LABELS");
        UserInput.enter(gui, "Time");
        UserInput.enter(gui, "");
        assertEquals("Time", selected().getColumn("X").getLabel());
        assertEquals("Field [G]", selected().getColumn("Y").getLabel());
        UserInput.enter(gui, "SHOW LABELS");
        assertTrue(output().endsWith("\nTime\nField [G]\n \n"));

        UserInput.enter(gui, "DELETE Y");
        assertEquals(2, selected().columnCount());
        UserInput.enter(gui, "DELETE");
        UserInput.enter(gui, "Z");
        assertEquals(1, selected().columnCount());
        assertEquals("X", selected().getColumn(0).getName());
    }

    @Test
    void promptedGenerateAndModify() {
        // GENERATE and MODIFY prompt for the column and then the expression: Y is X*3 = 6, then
        // Y+1 = 7, stored as "7.0".
        UserInput.enter(gui, "DATA X");
        UserInput.enter(gui, "2,,,");
        UserInput.enter(gui, "");
        UserInput.enter(gui, "GENERATE");
        UserInput.enter(gui, "Y");
        UserInput.enter(gui, "X*3");
        UserInput.enter(gui, "MODIFY");
        UserInput.enter(gui, "Y");
        UserInput.enter(gui, "Y+1");
        assertEquals("7.0", selected().getColumn("Y").getValue(0));
        assertTrue(output().endsWith(" Modification Complete. Remember to modify LABEL! \n"));
    }

    @Test
    void clearThenDataKeepsTheNewRowsAndSaveCopyAddsAnItem() {
        gui.loadDBFile(new File(getClass().getResource("/sample.db").getPath()).getParent() + "/", "sample.db");
        gui.command("Clear Selected Table");
        UserInput.enter(gui, "Y");
        assertEquals(0, selected().columnCount());
        assertEquals("The DataTable has been 'cleaned up' (zero-ed)", gui.statusTextField.getText());
        // The cleared table takes new columns; GEN D does not ask for a row count because B
        // already has a row, and B*2 gives 10.0.
        UserInput.enter(gui, "DATA B");
        UserInput.enter(gui, "5,,,");
        UserInput.enter(gui, "");
        assertEquals("5,0,0", row(selected().getColumn("B"), 0));
        UserInput.enter(gui, "GEN D");
        UserInput.enter(gui, "B*2");
        UserInput.enter(gui, "SHOW DATA D");
        assertTrue(output().endsWith("[10.0, 0, 0]\n"), output());

        gui.command("Save Copy of Selected Table");
        UserInput.enter(gui, "copy.db");
        assertEquals(3, gui.dataTableList.getItemCount());
        assertEquals("File: copy.db; Title: ", gui.dataTableList.getSelectedItem());
        assertEquals("5,0,0", row(selected().getColumn("B"), 0));
    }

    @Test
    void historyUnknownWordsAndExit() {
        gui.console.setVisible(true);
        // Every typed line, known or not, goes into the history: up walks back from the newest,
        // down walks forward, and each recalled line is shown after the DB: prompt.
        UserInput.enter(gui, "DEFINE k = 1");
        UserInput.enter(gui, "FROB");
        assertTrue(output().endsWith("Unrecognized command: FROB\n"));
        UserInput.press(gui, KeyEvent.VK_UP);
        assertEquals("DB:FROB", gui.console.jtf.getText());
        UserInput.press(gui, KeyEvent.VK_UP);
        assertEquals("DB:DEFINE k = 1", gui.console.jtf.getText());
        UserInput.press(gui, KeyEvent.VK_DOWN);
        assertEquals("DB:FROB", gui.console.jtf.getText());
        gui.console.jtf.setText("DB:EXIT");
        UserInput.press(gui, KeyEvent.VK_ENTER);
        assertFalse(gui.console.isVisible());
    }
}
