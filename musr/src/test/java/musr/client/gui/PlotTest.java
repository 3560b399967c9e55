/*
 * Exercises plotting through the GUI's commands and the controls of each layout's
 * PlotOptionsFrame, starting every test from a GUI holding sample.db, whose columns 0 and 1 are T
 * and A. Per-layout state sits in vectors indexed by the selected layout (plotsOptions,
 * xAxisDataTable, yAxisDataTable), which the helpers read. Controls are driven by dispatching
 * events directly, because selecting a Choice or setting a Checkbox from code fires no listener.
 * The plot window is checked by finding exactly one showing PlotFrame, and drawing is inspected by
 * painting into an off-screen image.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import musr.client.plot2d.PlotApplet;
import musr.client.plot2d.PlotOptionConstants;
import musr.client.plot2d.PlotOptionsFrame;

/** Layouts, axes, the plot window, its options, zoom and captions, and PLOT. */
class PlotTest {

    /**
     * Each test gets its own GUI, and close() disposes it, so no PlotFrame survives into the next
     * test's plotFrame() count.
     */
    GUI gui = UserInput.withSample();

    @AfterEach
    void close() {
        gui.disposeAll();
    }

    private PlotOptionsFrame options() {
        // Each layout owns its own options frame, stored at the layout's index.
        return (PlotOptionsFrame) gui.plotsOptions.elementAt(gui.layoutChoice.getSelectedIndex());
    }

    private DataTable yTable(int x) {
        // For the selected layout, yAxisDataTable holds a Vector of y tables, and x picks which
        // one.
        return (DataTable) ((Vector) gui.yAxisDataTable.elementAt(gui.layoutChoice.getSelectedIndex())).elementAt(x);
    }

    private static Frame plotFrame() {
        Frame shown = null;
        int count = 0;
        for (Frame f : Frame.getFrames())
            if (f instanceof PlotFrame && f.isShowing()) {
                shown = f;
                count++;
            }
        // Requiring exactly one showing plot window is how the tests check that repeated displays
        // reuse a window.
        assertEquals(1, count);
        return shown;
    }

    private static Button button(Container c, String label) {
        // Returns the first button with that label, or null if none matches.
        for (Button b : UserInput.all(c, Button.class)) if (b.getLabel().equals(label)) return b;
        return null;
    }

    private void plotTAgainstA() {
        // Column 0 (T) goes to X and column 1 (A) to Y, giving one graph.
        gui.columnList.select(0);
        gui.command("Add X");
        gui.columnList.select(1);
        gui.command("Add Y");
    }

    @Test
    void layoutsAndTheirAxisLists() {
        plotTAgainstA();
        assertTrue(gui.xAxisList.getItem(0).startsWith("T"));
        assertTrue(gui.xAxisList.getItem(0).contains("sample.db"));
        assertEquals("A", gui.yAxisList.getItem(0));

        gui.command("New Layout");
        assertEquals("Layout 2", gui.layoutChoice.getSelectedItem());
        assertEquals("*** Frame #2 ***", options().layoutFrameLabel.getText());
        assertEquals(0, gui.xAxisList.getItemCount());
        gui.layoutChoice.select(0);
        // Choice.select from code fires no ItemEvent, so the event is dispatched by hand to make
        // the GUI switch its axis lists back to layout 1.
        gui.layoutChoice.dispatchEvent(new ItemEvent(gui.layoutChoice, ItemEvent.ITEM_STATE_CHANGED, "Layout 1", ItemEvent.SELECTED));
        assertEquals(1, gui.xAxisList.getItemCount());

        gui.yAxisList.select(0);
        gui.command("Remove Y");
        // Removing the only Y leaves the graph's y table with no columns; removing X then empties
        // the x list and layout 1's x table.
        assertEquals(0, yTable(0).columnCount());
        gui.command("Remove X");
        assertEquals(0, gui.xAxisList.getItemCount());
        assertEquals(0, ((DataTable) gui.xAxisDataTable.elementAt(0)).columnCount());
    }

    @Test
    void displayReusesOnePlotWindowWithEveryGraph() {
        plotTAgainstA();
        gui.columnList.select(0);
        // T is added as a second Y, so the one window must hold two graphs.
        gui.command("Add Y");
        gui.command("Display");
        // Displaying twice must still leave a single plot window.
        gui.command("Display");
        PlotApplet applet = UserInput.all(plotFrame(), PlotApplet.class).get(0);
        assertFalse(applet.isEmpty());
        assertEquals("Silver at low temperature", applet.getPlotTitle());
    }

    @Test
    void optionsChangeTheGraphsRedrawAndClose() {
        plotTAgainstA();
        PlotOptionsFrame o = options();
        gui.command("Plot Options");
        assertTrue(o.isShowing());
        assertTrue(o.getMenuBar().getMenuCount() > 0);

        o.yTypes[1].setState(true);
        // Setting the log y type takes effect only through the dispatched event, which sets
        // axisTypeY.
        o.yTypes[1].dispatchEvent(new ItemEvent(o.yTypes[1], ItemEvent.ITEM_STATE_CHANGED, o.yTypes[1], ItemEvent.SELECTED));
        o.graphColorChoice.select("Red");
        o.graphColorChoice.dispatchEvent(new ItemEvent(o.graphColorChoice, ItemEvent.ITEM_STATE_CHANGED, "Red", ItemEvent.SELECTED));
        assertEquals("LogAxis", o.axisTypeY);
        assertSame(Color.red, ((Vector) o.graphColor.elementAt(0)).elementAt(0));

        // OK is sent to the frame's actionPerformed directly, and it shows the plot window that
        // plotFrame() asserts.
        o.actionPerformed(new ActionEvent(o, ActionEvent.ACTION_PERFORMED, "OK"));
        plotFrame();
        o.backgroundMenu.dispatchEvent(new ActionEvent(o.backgroundMenu, ActionEvent.ACTION_PERFORMED, "Black"));
        // A black background also turns the border line white, after which the border can be set
        // on its own.
        assertSame(PlotOptionConstants.COLOR[0], o.backgroundColor);
        assertEquals(Color.white, o.borderlineColor);
        o.borderlineMenu.dispatchEvent(new ActionEvent(o.borderlineMenu, ActionEvent.ACTION_PERFORMED, "Red"));
        assertSame(Color.red, o.borderlineColor);

        o.dispatchEvent(new WindowEvent(o, WindowEvent.WINDOW_CLOSING));
        assertFalse(o.isVisible());
    }

    @Test
    void logAxesLabelTheirSubTicsWithPlainDecimals() {
        // A goes on both axes, and both become log axes with a maximum of 5.
        gui.columnList.select(1);
        gui.command("Add X");
        gui.command("Add Y");
        PlotOptionsFrame o = options();
        for (Checkbox type : new Checkbox[] {o.xTypes[1], o.yTypes[1]}) {
            type.setState(true);
            type.dispatchEvent(new ItemEvent(type, ItemEvent.ITEM_STATE_CHANGED, type, ItemEvent.SELECTED));
        }
        o.xMaxText.setText("5");
        o.yMaxText.setText("5");
        o.actionPerformed(new ActionEvent(o, ActionEvent.ACTION_PERFORMED, "OK"));
        Frame frame = plotFrame();
        PlotApplet applet = UserInput.all(frame, PlotApplet.class).get(0);
        frame.validate();
        List<String> texts = new ArrayList<>();
        List<Integer> xs = new ArrayList<>();
        // DebugGraphics wraps the image's Graphics, and its drawString is overridden to record
        // each label and its x position instead of drawing.
        applet.paint(new DebugGraphics(new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()) {
            public void drawString(String text, int x, int y) {
                texts.add(text);
                xs.add(x);
            }
        });
        // the 3 of the decade of 0.1 on each axis, the one on the Y axis aligned with 0.1 above it
        assertEquals(2, Collections.frequency(texts, "0.3"), texts.toString());
        assertEquals(xs.get(texts.lastIndexOf("0.1")), xs.get(texts.lastIndexOf("0.3")));
    }

    @Test
    void aGraphAddedAfterAnotherWasShownKeepsTheFirstGraphsTypeAndColour() {
        plotTAgainstA();
        gui.columnList.select(0);
        gui.command("Add Y");
        PlotOptionsFrame o = options();
        Object first = ((Vector) o.graphColor.elementAt(0)).elementAt(0);
        // Graph 2 is selected before a third graph is added, and the later mouse press on the
        // chooser must leave graph 1's colour the same object.
        o.graphNumberChoice.select(1);
        o.graphNumberChoice.dispatchEvent(new ItemEvent(o.graphNumberChoice, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
        gui.columnList.select(1);
        gui.command("Add Y");
        o.graphNumberChoice.dispatchEvent(new MouseEvent(o.graphNumberChoice, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        assertSame(first, ((Vector) o.graphColor.elementAt(0)).elementAt(0));
    }

    @Test
    void zoomInAndBackThePointerReadoutAndACaption() {
        plotTAgainstA();
        gui.command("Display");
        Frame frame = plotFrame();
        PlotApplet applet = UserInput.all(frame, PlotApplet.class).get(0);
        frame.validate();
        // A first paint into an off-screen image comes before the mouse events, which then act on
        // the drawn plot.
        applet.paint(new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());

        int w = applet.getWidth(), h = applet.getHeight();
        // Two drags from one third to one half of the width and height mark a region, and Zoom In
        // narrows x to a range inside 10..30.
        for (int i = 0; i < 2; i++) {
            applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, 0, w / 3, h / 3, 1, false));
            applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, 0, 0, w / 2, h / 2, 1, false));
        }
        Button zoom = button(frame, "Zoom In");
        zoom.dispatchEvent(new ActionEvent(zoom, ActionEvent.ACTION_PERFORMED, "Zoom In"));
        double xMin = Double.parseDouble(options().xMinText.getText());
        double xMax = Double.parseDouble(options().xMaxText.getText());
        assertTrue(10 < xMin && xMin < xMax && xMax < 30, xMin + " " + xMax);
        Button back = button(frame, "Zoom Back");
        back.dispatchEvent(new ActionEvent(back, ActionEvent.ACTION_PERFORMED, "Zoom Back"));
        // Zoom Back leaves the x minimum field empty again.
        assertEquals("", options().xMinText.getText());

        applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_MOVED, 0, 0, w / 2, h / 2, 0, false));
        // Pressing z with the pointer at the centre adds a caption line whose second field starts
        // with 1 or 2.
        applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_Z, 'z'));
        String caption = options().captionsTextArea.getText();
        assertTrue(caption.startsWith("Enter_Caption_Here; 1") || caption.startsWith("Enter_Caption_Here; 2"), caption);
        assertTrue(caption.endsWith("; true; 0; 15; black; Helvetica; plain;\n"), caption);
        gui.command("Captions");
        boolean shown = false;
        for (Frame f : Frame.getFrames()) shown |= f.getTitle().equals("Captions") && f.isShowing();
        assertTrue(shown);
    }

    @Test
    void plotCommandWithPointTypesThenDoplot() {
        // Column names match regardless of case, and the console then asks for a point type.
        UserInput.enter(gui, "PLOT t a");
        assertEquals("Point Type? ", gui.console.jtf.getText());
        // The answer 5.3.1 gives graph 1 colour COLOR[3] and filled star symbols.
        UserInput.enter(gui, "5.3.1");
        PlotOptionsFrame o = options();
        assertSame(PlotOptionConstants.COLOR[3], ((Vector) o.graphColor.elementAt(0)).elementAt(0));
        assertEquals("star", ((Vector) o.graphTypeOther.elementAt(0)).elementAt(0));
        assertEquals(Boolean.TRUE, ((Vector) o.graphSymbolFilled.elementAt(0)).elementAt(0));
        // An empty answer ends the point types and brings the DOPLOT prompt; KEEP returns the
        // console to the DB prompt.
        UserInput.enter(gui, "");
        assertEquals("DOPLOT:", gui.console.jtf.getText());
        UserInput.enter(gui, "KEEP");
        assertEquals("DB:", gui.console.jtf.getText());

        UserInput.enter(gui, "PLOT T A");
        // The answer 23 gives graph 2 a line and nabla symbols.
        UserInput.enter(gui, "23");
        assertEquals(Boolean.TRUE, ((Vector) o.graphTypeLine.elementAt(1)).elementAt(0));
        assertEquals("nabla", ((Vector) o.graphTypeOther.elementAt(1)).elementAt(0));
        UserInput.enter(gui, "");
        // Two empty answers finish the point type and DOPLOT prompts, which displays the graph.
        UserInput.enter(gui, "");
        assertTrue(gui.console.jta.getText().endsWith(" Displaying the graph... \n"));
        plotFrame();
    }

    @Test
    void plotIfKeepsTheRowsWhereTheConditionHolds() {
        UserInput.enter(gui, "PLOT T A IF T >= 20 AND A > 0.18 OR T = 10");
        assertEquals("Point Type? ", gui.console.jtf.getText());
        DataTable xs = (DataTable) gui.xAxisDataTable.elementAt(0);
        // Only two rows pass, T=10 and T=20, and the kept values and errors stay as their strings.
        assertEquals(2, xs.getColumn(0).getSize());
        assertEquals("10", xs.getColumn(0).getValue(0));
        assertEquals("20", xs.getColumn(0).getValue(1));
        assertEquals("0.01", yTable(0).getColumn(0).getErrorPlus(1));
        assertEquals("0.02", yTable(0).getColumn(0).getErrorMinus(1));
        UserInput.enter(gui, "1");

        // A condition no row meets adds nothing, so the x table keeps only the column from the
        // first PLOT.
        UserInput.enter(gui, "PLOT T A IF T > 100");
        assertTrue(gui.console.jta.getText().endsWith(
            "Warning: no columns were added since the conditions capture no data points.\n"));
        assertEquals(1, xs.columnCount());
    }

    @Test
    void dbFilePlotLinesAddTheirGraphsWithAPointType(@TempDir File dir) throws Exception {
        // Each data row is a value followed by empty error fields. The second PLOT's point type
        // follows a line starting with !, which is skipped.
        Files.writeString(new File(dir, "plot.db").toPath(),
            "DATA X Y\n1,,,2,,,\n2,,,4,,,\n\nPLOT X Y\n4\nPLOT X Y IF Y > 3\n! the point type\n6\n");
        gui.loadDBFile(dir.getPath() + "/", "plot.db");
        PlotOptionsFrame o = options();
        assertEquals(2, ((DataTable) gui.xAxisDataTable.elementAt(0)).columnCount());
        assertEquals("diamond", ((Vector) o.graphTypeOther.elementAt(0)).elementAt(0));
        // Only the row with Y = 4 passes Y > 3.
        assertEquals(1, yTable(1).getColumn(0).getSize());
        assertEquals("cross", ((Vector) o.graphTypeOther.elementAt(1)).elementAt(0));
    }
}
