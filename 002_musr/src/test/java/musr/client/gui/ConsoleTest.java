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
        return gui.console.jta.getText();
    }

    private DataTable selected() {
        return (DataTable) gui.dictionary.getElement(gui.getDataTableIndex());
    }

    @Test
    void fileAndFolderCommands() {
        String path = getClass().getResource("/sample.db").getPath();
        String folder = path.substring(0, path.lastIndexOf('/') + 1);
        Keys.enter(gui, "@" + path);
        assertEquals(folder, gui.dirPath);
        assertEquals(2, gui.dataTableList.getItemCount());

        Keys.enter(gui, "cd /nowhere");
        assertEquals("/nowhere/", gui.dirPath);
        assertTrue(output().endsWith("The directory path has been set to: /nowhere/\n"));
        Keys.enter(gui, "cd");
        assertTrue(output().endsWith("Make sure that your command is of 'cd <dirpath>' format \n"));

        Keys.enter(gui, "cd " + folder);
        Keys.enter(gui, "@sample.db");
        assertEquals(3, gui.dataTableList.getItemCount());
        assertEquals("Silver at low temperature", selected().getTitle());
    }

    @Test
    void textEntriesEndWithAnEmptyLine() {
        Keys.enter(gui, "TITLE");
        Keys.enter(gui, "Typed run");
        Keys.enter(gui, "ABSTRACT");
        Keys.enter(gui, "first line");
        Keys.enter(gui, "second line");
        Keys.enter(gui, "");
        Keys.enter(gui, "COMMENT");
        Keys.enter(gui, "a comment");
        assertEquals(":", gui.console.jtf.getText());
        Keys.enter(gui, "");

        assertEquals("Typed run", selected().getTitle());
        assertEquals("first line\nsecond line\n", selected().getAbstract());
        assertEquals("a comment\n", selected().getComment());
        Keys.enter(gui, "SHOW TITLE");
        assertTrue(output().endsWith("\nTyped run\n"));
        Keys.enter(gui, "SHOW ABSTRACT");
        assertTrue(output().endsWith("\nfirst line\nsecond line\n\n"));
        Keys.enter(gui, "SHOW COMMENTS");
        assertTrue(output().endsWith("\na comment\n\n"));
    }

    @Test
    void dataEntryWithContinuedRowsThenMoreRowsAndShowData() {
        Keys.enter(gui, "DATA X Y");
        Keys.enter(gui, "1,0.1,0.2, \\");
        Keys.enter(gui, "2,,, a remark");
        Keys.enter(gui, "");
        Keys.enter(gui, "DATA");
        assertTrue(output().contains(" DATA exists. There are 2 Columns:\n  X    Y  \n So far we have 1 Rows.\n"));
        Keys.enter(gui, "3,,,4,,,");
        Keys.enter(gui, "");

        assertEquals(2, gui.columnList.getItemCount());
        assertEquals("1,0.1,0.2", row(selected().getColumn("X"), 0));
        assertEquals("4,0,0", row(selected().getColumn("Y"), 1));
        Keys.enter(gui, "SHOW DATA");
        assertEquals("Do you want to see numbers? ", gui.console.jtf.getText());
        Keys.enter(gui, "Y");
        Keys.enter(gui, "y");
        assertTrue(output().endsWith("[2, 0, 0]\n[4, 0, 0]\n"));
        Keys.enter(gui, "SHOW DATA X");
        assertTrue(output().endsWith("[1, 0.1, 0.2]\n[3, 0, 0]\n"));
    }

    @Test
    void labelsOneByNameOrAllInTurnThenDelete() {
        Keys.enter(gui, "DATA X Y Z");
        Keys.enter(gui, "1,,,2,,,3,,,");
        Keys.enter(gui, "");
        Keys.enter(gui, "LABELS y");
        Keys.enter(gui, "Field [G]");
        assertTrue(output().endsWith("\n:Field [G]\n"), output());
        assertEquals("Field [G]", selected().getColumn("Y").getLabel());
        Keys.enter(gui, "LABELS");
        Keys.enter(gui, "Time");
        Keys.enter(gui, "");
        assertEquals("Time", selected().getColumn("X").getLabel());
        assertEquals("Field [G]", selected().getColumn("Y").getLabel());
        Keys.enter(gui, "SHOW LABELS");
        assertTrue(output().endsWith("\nTime\nField [G]\n \n"));

        Keys.enter(gui, "DELETE Y");
        assertEquals(2, selected().columnCount());
        Keys.enter(gui, "DELETE");
        Keys.enter(gui, "Z");
        assertEquals(1, selected().columnCount());
        assertEquals("X", selected().getColumn(0).getName());
    }

    @Test
    void promptedGenerateAndModify() {
        Keys.enter(gui, "DATA X");
        Keys.enter(gui, "2,,,");
        Keys.enter(gui, "");
        Keys.enter(gui, "GENERATE");
        Keys.enter(gui, "Y");
        Keys.enter(gui, "X*3");
        Keys.enter(gui, "MODIFY");
        Keys.enter(gui, "Y");
        Keys.enter(gui, "Y+1");
        assertEquals("7.0", selected().getColumn("Y").getValue(0));
        assertTrue(output().endsWith(" Modification Complete. Remember to modify LABEL! \n"));
    }

    @Test
    void clearThenDataKeepsTheNewRowsAndSaveCopyAddsAnItem() {
        gui.loadDBFile(new File(getClass().getResource("/sample.db").getPath()).getParent() + "/", "sample.db");
        gui.command("Clear Selected Table");
        Keys.enter(gui, "Y");
        assertEquals(0, selected().columnCount());
        assertEquals("The DataTable has been 'cleaned up' (zero-ed)", gui.statusTextField.getText());
        Keys.enter(gui, "DATA B");
        Keys.enter(gui, "5,,,");
        Keys.enter(gui, "");
        assertEquals("5,0,0", row(selected().getColumn("B"), 0));

        gui.command("Save Copy of Selected Table");
        Keys.enter(gui, "copy.db");
        assertEquals(3, gui.dataTableList.getItemCount());
        assertEquals("File: copy.db; Title: ", gui.dataTableList.getSelectedItem());
        assertEquals("5,0,0", row(selected().getColumn("B"), 0));
    }

    @Test
    void historyUnknownWordsAndExit() {
        gui.console.setVisible(true);
        Keys.enter(gui, "DEFINE k = 1");
        Keys.enter(gui, "FROB");
        assertTrue(output().endsWith("Unrecognized command: FROB\n"));
        Keys.press(gui, KeyEvent.VK_UP);
        assertEquals("DB:FROB", gui.console.jtf.getText());
        Keys.press(gui, KeyEvent.VK_UP);
        assertEquals("DB:DEFINE k = 1", gui.console.jtf.getText());
        Keys.press(gui, KeyEvent.VK_DOWN);
        assertEquals("DB:FROB", gui.console.jtf.getText());
        gui.console.jtf.setText("DB:EXIT");
        Keys.press(gui, KeyEvent.VK_ENTER);
        assertFalse(gui.console.isVisible());
    }
}
