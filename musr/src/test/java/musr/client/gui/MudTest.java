/*
 * Drives the MUD spectrum frame end to end on a copied run file. Each test opens the frame through
 * the GUI's menu command, puts a run in its list, sets fields and choices, loads a spectrum type,
 * and compares the new table's columns with sums rebuilt from count(). The helpers share state
 * through the fields: open() finds the showing frame and stores it in mud, and load() clicks that
 * frame's load button, then waits until a new data table appears and the frame is no longer
 * displayable. When a test sets no bin range or packing, the expected numbers use good bins from
 * 110 packed seven at a time into 255 rows.
 */
package musr.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.spect.MuSR_Server;

/**
 * File > Load MUD Spectrum on a run written by make_msr.py (run123.msr): 4 histograms of 2000
 * bins of 0.390625 ns, t0 in bin 100 (39.062 ns), good bins 110..1900, background bins 10..90
 * holding 50 counts each.
 */
class MudTest {

    /**
     * Bin b spans (b-1)*NS - T0 to b*NS - T0 ns from t=0, since t=0 lies T0 past the left edge of
     * bin 1. The time formulas below use this edge and add half a packed row to reach a row's
     * centre.
     */
    static final double NS = 0.390625, T0 = 39.062;

    /**
     * JUnit gives each test a fresh folder, so the copied run starts over in every test.
     */
    @TempDir
    File dir;

    /**
     * Created with each test instance and disposed in close(), so windows and data tables never
     * carry over between tests.
     */
    GUI gui = new GUI(new GUI_RMIApplet());
    /**
     * Set by open(); load() and the tests reach the frame only through this field, so open() must
     * run first.
     */
    MUDSpectrumFrame mud;
    File run;

    /** run123.msr under a folder with capitals and a space, as a user's path may have them. */
    @BeforeEach
    void copyRun() throws Exception {
        // The run's full path becomes its list entry and the title of its header window, which the
        // tests compare against.
        run = new File(dir, "My Runs/Run123.msr");
        // mkdirs must come first because Files.copy does not create missing parent folders and
        // throws without them.
        run.getParentFile().mkdirs();
        Files.copy(new File(getClass().getResource("/run123.msr").getPath()).toPath(), run.toPath());
    }

    @AfterEach
    void close() {
        gui.disposeAll();
    }

    /** Counts of bin b (from 1) of histogram h, as make_msr.py computes them. */
    static double count(int h, int b) {
        // Every bin starts at the flat background of 50. From bin 100 on, a decaying term with a
        // 25% cosine is added, and its phase steps a quarter turn per histogram. For example, bin
        // 100 gives 2550 for histogram 1, 2050 for histogram 2 and 1550 for histogram 3.
        double n = 50;
        if (b >= 100) {
            double t = (b - 100) * NS;
            n += 2000 * Math.exp(-t / 2197.0) * (1 + 0.25 * Math.cos(2 * Math.PI * 0.0136 * t + (h - 1) * Math.PI / 2));
        }
        return Math.rint(n);
    }

    /** Counts of packed bin z of histogram h, good bins from 110, packing p. */
    static double packed(int h, int z, int p) {
        double sum = 0;
        // Sums the p bins of packed row z; with p=7, row 0 is bins 110..116 and row 2 is bins
        // 124..130.
        for (int b = 110 + z * p; b < 110 + (z + 1) * p; b++) sum += count(h, b);
        return sum;
    }

    private String run() {
        return run.getPath();
    }

    /**
     * A null run leaves the list untouched, so a test can add runs through the frame's own
     * buttons. If several frames show, the last one found is kept.
     */
    private void open(String run) {
        gui.command("Load MUD Spectrum");
        for (Frame f : Frame.getFrames()) if (f instanceof MUDSpectrumFrame && f.isShowing()) mud = (MUDSpectrumFrame) f;
        if (run != null) {
            // The new entry is appended and selected, so it is the current selection even when
            // earlier entries exist.
            mud.runsList.add(run);
            mud.runsList.select(mud.runsList.getItemCount() - 1);
        }
    }

    /** Loads the selected run as the spectrum type and waits for the worker to finish. */
    private DataTable load(String type) throws InterruptedException {
        mud.spectrumChoice.select(type);
        // The count taken before the click is the baseline for both the wait and the assertion.
        int tables = gui.dataTableList.getItemCount();
        mud.loadSpectrumButton.doClick();
        // Polls up to 300 times at 50 ms (15 s) and stops only once a new table is listed and the
        // frame has stopped being displayable. After a timeout, the assertion below decides.
        for (int i = 0; i < 300 && (gui.dataTableList.getItemCount() == tables || mud.isDisplayable()); i++) Thread.sleep(50);
        assertEquals(tables + 1, gui.dataTableList.getItemCount());
        // The tests read tempDataColumns as the table just loaded; its column 0 is the x axis.
        return gui.tempDataColumns;
    }

    /**
     * Cells come back as objects and are parsed through their text, so a column of any value type
     * compares as a double.
     */
    private static double value(DataColumn c, int row) {
        return Double.parseDouble(c.getValue(row).toString());
    }

    private static double plus(DataColumn c, int row) {
        return Double.parseDouble(c.getErrorPlus(row).toString());
    }

    /**
     * Dispatches the action to every button with that label inside c, not just the first, running
     * each button's action listeners.
     */
    private static void press(Container c, String label) {
        for (Button b : UserInput.all(c, Button.class))
            if (b.getLabel().equals(label)) b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    @Test
    void addRunByBeamlineYearAndRunLoadsTheRawHistogramsListedAndPlotted() throws Exception {
        // A run given as M20, 2005, 123 is looked up under filebase as beamline/year with a
        // six-digit zero-padded name.
        File runs = new File(dir, "m20/2005");
        runs.mkdirs();
        Files.copy(new File(run()).toPath(), new File(runs, "000123.msr").toPath());
        // The frame and the server class each keep their own file base, and both must point at the
        // temp folder. The server's field is private static, hence the reflection with a null
        // receiver.
        MUDSpectrumFrame.filebase = dir.getPath();
        Field base = MuSR_Server.class.getDeclaredField("filebase");
        base.setAccessible(true);
        base.set(null, dir.getPath());
        open(null);
        mud.addRunButton.doClick();
        mud.beamlineChoice.select("M20");
        mud.yearChoice.select("2005");
        mud.runNumberTextField.setText("123");
        press(mud.addRunPanel, "OK");
        assertEquals("M20 2005 123", mud.runsList.getSelectedItem());
        // Transform is disabled first, so the later isEnabled check shows that loading turned it
        // back on.
        gui.Transform.setEnable(false);

        DataTable dt = load("Raw Histogram(s)");
        // The file part of the title stays empty for a run added by beamline, year and number.
        assertEquals("File: ; Title: 123: Test run of a silver sample [H1: \"Hist1\"]", gui.dataTableList.getSelectedItem());
        assertEquals(5, dt.columnCount());
        LinearColumn bin = (LinearColumn) dt.getColumn(0);
        assertEquals("BIN", bin.getName());
        // Good bins 110..1900 are 1791 bins; 1791 / 7 = 255.86, and the partial last row is
        // dropped, leaving 255.
        assertEquals(255, bin.getSize());
        // The bin axis starts one below the first good bin and steps by the packing of 7.
        assertEquals(109.0, value(bin, 0));
        assertEquals(7.0, bin.step);
        assertEquals("N4", dt.getColumn(4).getName());
        // Raw values are per-bin means over the pack, with errors sqrt(sum)/7; row 1 of histogram
        // 3 sums bins 117..123.
        assertEquals(packed(1, 0, 7) / 7, value(dt.getColumn(1), 0), 1e-9);
        assertEquals(Math.sqrt(packed(3, 1, 7)) / 7, plus(dt.getColumn(3), 1), 1e-9);
        assertEquals(1, gui.xAxisList.getItemCount());
        assertEquals(4, gui.yAxisList.getItemCount());
        assertTrue(gui.Transform.getItem(0).isEnabled());
        assertFalse(mud.isDisplayable());
    }

    @Test
    void addRunFromFileOffersMsrFilesAndRunsAreDeleted() throws Exception {
        open(null);
        // Registered before the click, so it answers the chooser dialog the click opens.
        UserInput.whenShown(JDialog.class, d -> {
            JFileChooser chooser = UserInput.all(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(new File(run()));
            chooser.approveSelection();
        });
        mud.addRunButton2.doClick();
        assertEquals(run(), mud.runsList.getSelectedItem());
        // The local import chooser's filter accepts the .msr run and rejects a .db file.
        assertTrue(mud.dImportLocal.getFileFilter().accept(new File(run())));
        assertFalse(mud.dImportLocal.getFileFilter().accept(new File("sample.db")));
        mud.runsList.add("M15 2001 7");
        // Index 1 is the entry just added, so deleting it leaves only the chosen run, and
        // delete-all then empties the list.
        mud.runsList.select(1);
        mud.deleteRunButton.doClick();
        assertEquals(1, mud.runsList.getItemCount());
        mud.deleteAllRunsButton.doClick();
        assertEquals(0, mud.runsList.getItemCount());
    }

    @Test
    void runHeaderInfoShowsTheHeaderAndEachHistogram() {
        open(run());
        mud.runHeaderInfoButton.doClick();
        String text = null;
        // The header window is found by its title, which ends in the run's full path.
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().equals("Run Header: " + run()))
                text = UserInput.all((JFrame) f, TextArea.class).get(0).getText();
        assertTrue(text.contains("TRIUMF Experiment # 456\t[tester]\ton M20\tin 2005:"), text);
        assertTrue(text.contains("fmtID=0x02010000"), text);
        assertTrue(text.contains("Run # 123\t [4 Histograms, 2 Scalers, 1 Indep. Var.]"), text);
        assertTrue(text.contains("\"Test run of a silver sample\""), text);
        assertTrue(text.contains("Sample: \"Ag\"  Orientation: \"100\"  Temperature = 10.0K  Field = 100G"), text);
        assertTrue(text.contains("\n Histogram #4 \"Hist4\"\t"), text);
        assertTrue(text.contains("0.390625 ns/bin; t=0 in bin 100 [39.062 ns past left edge of bin 1]"), text);
        assertTrue(text.contains("t<0 background in bins 10 to 90; good data in bins 110 to 1900)"), text);
    }

    @Test
    void overridesAreFilledClearedAndOverTheRunsGoodBins() throws Exception {
        open(run());
        mud.overridesButton.doClick();
        press(mud.overridesFrame, "NT0-fill");
        press(mud.overridesFrame, "NT1-fill");
        press(mud.overridesFrame, "NT2-fill");
        press(mud.overridesFrame, "BG1-fill");
        press(mud.overridesFrame, "BG2-fill");
        // Each override list holds one field per listed histogram row, so get(3) is row 4. The
        // fills copy from the header: t0 100, first good 110, last good 1900, background 10 and
        // 90.
        assertEquals("100", ((TextField) mud.overrideNT0.get(3)).getText());
        assertEquals("110", ((TextField) mud.overrideNT1.get(0)).getText());
        assertEquals("1900", ((TextField) mud.overrideNT2.get(1)).getText());
        assertEquals("10", ((TextField) mud.bkgd1Text.get(2)).getText());
        assertEquals("90", ((TextField) mud.bkgd2Text.get(2)).getText());
        // NT1 is left out of the clears, so its 110 survives, as the next assertion shows.
        for (String clear : new String[] {"NT0-clear", "NT2-clear", "BG1-clear", "BG2-clear"}) press(mud.overridesFrame, clear);
        assertEquals("", ((TextField) mud.overrideNT0.get(3)).getText());
        assertEquals("110", ((TextField) mud.overrideNT1.get(0)).getText());
        ((TextField) mud.overrideNT1.get(0)).setText("124");
        ((TextField) mud.bkgd1Text.get(0)).setText("95");
        ((TextField) mud.bkgd2Text.get(0)).setText("99");
        press(mud.overridesFrame, "Close");

        DataTable dt = load("Raw Histogram(s)");
        // With first good bin 124, the bin axis starts at 123. Histogram 2 is also read from bin
        // 124, since packed row 2 begins at 110 + 2*7 = 124.
        assertEquals(123.0, value(dt.getColumn(0), 0));
        assertEquals(packed(2, 2, 7) / 7, value(dt.getColumn(2), 0), 1e-9);
        dt = load("Background-Corrected Histogram(s)");
        double bins95to99 = 0;
        for (int b = 95; b <= 99; b++) bins95to99 += count(1, b);
        // Bins 95..99 all lie before bin 100, so each holds 50. The background is 250/5 = 50 per
        // bin, 350 over a row of 7, taken from bins 124..130.
        assertEquals(packed(1, 2, 7) - 7 * bins95to99 / 5, value(dt.getColumn(1), 0), 1e-9);

        // a row is filled from the histogram it is labelled with
        mud.histNumberTextField.setText("4");
        mud.overridesButton.doClick();
        // hist[3] is histogram 4, and the row labelled 4 is the frame's first row, so NT0-fill
        // must put 104 in get(0).
        mud.srv.run.hist[3].t0_bin = 104;
        press(mud.overridesFrame, "NT0-fill");
        assertEquals("104", ((TextField) mud.overrideNT0.get(0)).getText());
    }

    @Test
    void eachSpectrumTypeFollowsItsFormula() throws Exception {
        open(run());
        DataTable early = load("Early Bins");
        assertEquals(126, early.getColumn(1).getSize());
        assertEquals(0.0, value(early.getColumn(0), 0));
        // Row 0 is bin 1, which holds only the flat background.
        assertEquals(count(1, 1), value(early.getColumn(1), 0));
        DataTable late = load("Late Bins");
        // The 201 rows are bins 1800 through the last bin, 2000.
        assertEquals(201, late.getColumn(2).getSize());
        assertEquals(count(2, 1800), value(late.getColumn(2), 0));

        DataTable bkgd = load("Background-Corrected Histogram(s)");
        // Centre of packed row 0 in ns: the left edge of bin 109 (the BIN column's first value)
        // plus half of 7 bins. That is 108*0.390625 - 39.062 + 1.3671875 = 4.4926875.
        double t0 = (109 - 1) * NS - T0 + 0.5 * 7 * NS;
        assertEquals("T", bkgd.getColumn(0).getName());
        assertEquals(t0, value(bkgd.getColumn(0), 0), 1e-9);
        assertEquals("NBC1", bkgd.getColumn(1).getName());
        assertEquals(packed(1, 0, 7) - 7 * 50, value(bkgd.getColumn(1), 0), 1e-9);
        // The 81 background bins 10..90 sum to 4050, so one bin's background has error
        // sqrt(4050)/81. Seven times that is added in quadrature to the row's own counts plus 1.
        assertEquals(Math.sqrt(Math.pow(Math.sqrt(81 * 50) * 7 / 81, 2) + packed(1, 0, 7) + 1), plus(bkgd.getColumn(1), 0), 1e-9);

        DataTable asy2 = load("2-Histogram Asymmetry (i-j)(i+j)");
        // Three columns: time and one asymmetry for each pair, histograms 1-2 and 3-4.
        assertEquals(3, asy2.columnCount());
        assertEquals("Asy34", asy2.getColumn(2).getName());
        // 350 is the background of 7 bins at 50 each.
        double n1 = packed(1, 0, 7) - 350, n2 = packed(2, 0, 7) - 350;
        assertEquals((n1 - n2) / (n1 + n2), value(asy2.getColumn(1), 0), 1e-12);

        // N0 is the mean of the background-corrected counts times exp(t/tau) over the rows
        DataTable asy1bc = load("Asym from Each Bkg-Corr Histogram");
        double n0 = 0;
        // Summed over all 255 rows, with tau = 2197 ns, the same constant count() decays with.
        for (int z = 0; z < 255; z++) n0 += (packed(1, z, 7) - 350) * Math.exp((t0 + z * 7 * NS) / 2197.0);
        n0 /= 255;
        assertEquals("ASYBC1", asy1bc.getColumn(1).getName());
        assertEquals((packed(1, 0, 7) - 350) / n0 * Math.exp(t0 / 2197.0) - 1, value(asy1bc.getColumn(1), 0), 1e-9);

        // weighted least squares of N = N0 exp(-t/tau) + b with weights 1/N, then (N - b)/(N0 x) - 1
        DataTable asy1 = load("Asymmetry from Each Histogram");
        double b = 0, c = 0, d = 0, e = 0;
        for (int z = 0; z < 255; z++) {
            double x = Math.exp(-(t0 + z * 7 * NS) / 2197.0), m = packed(1, z, 7);
            b += x;
            c += 1 / m;
            d += x / m;
            e += x * x / m;
        }
        // Closed-form solution of the two normal equations for N0 (norm) and the background. Here
        // b = sum of x, c = sum of 1/N, d = sum of x/N, e = sum of x squared over N, and 255 is
        // the sum of N/N.
        double norm = (b * c - 255 * d) / (e * c - d * d), background = (255 * e - d * b) / (e * c - d * d);
        assertEquals((packed(1, 0, 7) - background) / (norm * Math.exp(-t0 / 2197.0)) - 1, value(asy1.getColumn(1), 0), 1e-9);
        // Also checks the result stays within 0.05 of the 25% cosine that count() builds into
        // histogram 1.
        assertEquals(0.25 * Math.cos(2 * Math.PI * 0.0136 * t0), value(asy1.getColumn(1), 0), 0.05);

        // an empty packed bin cuts the columns before it
        for (int k = 816; k < 823; k++) mud.srv.run.hist[0].bin[k] = 0;
        mud.displayChoice.select("Time [\u00b5s]");
        asy1 = load("Asymmetry from Each Histogram");
        assertEquals(101, asy1.getColumn(0).getSize());
        assertEquals(101, asy1.getColumn(1).getSize());
        assertEquals(0.25 * Math.cos(2 * Math.PI * 0.0136 * t0), value(asy1.getColumn(1), 0), 0.05);
    }

    @Test
    void complexSpectraWithPhasesAndInTheRotatingFrame() throws Exception {
        open(run());
        // RRFC fills the phases from the run; histogram 4 gets 270, matching count()'s (h-1)*90
        // degree steps.
        mud.RRFCButton.doClick();
        assertEquals("270", ((TextField) mud.phaseRRF.get(3)).getText());
        DataTable old = load("4-Histogram Complex Asymmetry in RRF");
        assertEquals("RASY", old.getColumn(1).getName());
        assertEquals("IASY", old.getColumn(2).getName());

        // w is the angular frequency of count()'s cosine, in radians per ns.
        double t0 = (109 - 1) * NS - T0 + 0.5 * 7 * NS, w = 2 * Math.PI * 0.0136;
        DataTable phases = load("n-Hist Complex Asym w/Phases in RRF");
        // With the phases removed, the histograms combine into 0.25 exp(-iwt), evaluated at row
        // 0's time.
        assertEquals(0.25 * Math.cos(w * t0), value(phases.getColumn(1), 0), 0.03);
        assertEquals(-0.25 * Math.sin(w * t0), value(phases.getColumn(2), 0), 0.03);

        // 13.6 per µs equals count()'s 0.0136 per ns, so in this rotating frame the signal stops
        // turning: real part 0.25 and imaginary part 0 at every row.
        mud.RRFFreq.setText("13.6");
        mud.RRFPackBin.setText("1");
        DataTable rrf = load("n-Hist Complex Asym w/Phases in RRF");
        assertEquals("RRFR", rrf.getColumn(1).getName());
        // Each row packs one RRF period: 1/13.6 µs is 73.53 ns, or 188.2 bins, or 26.89 rows of 7.
        // That truncates to 26, and 255 / 26 leaves 9 rows.
        assertEquals(255 / (int) (1 / 13.6 * 1e3 / NS / 7), rrf.getColumn(1).getSize());
        for (int z = 0; z < rrf.getColumn(1).getSize(); z++) {
            assertEquals(0.25, value(rrf.getColumn(1), z), 0.02);
            assertEquals(0.0, value(rrf.getColumn(2), z), 0.02);
        }
    }

    @Test
    void histogramsBinsPackingAndDisplayUnitsAsTyped() throws Exception {
        open(run());
        // Only histograms 1 and 3 are loaded, so the columns are time, N1 and N3.
        mud.histNumberTextField.setText("1,3");
        mud.firstLastChoice.select("Time [ns]");
        mud.firstBinTextField.setText("100");
        mud.lastBinTextField.setText("600");
        mud.packingChoice.select("Time [ns]");
        // The field accepts an expression; 10*0.390625 ns is exactly ten bins.
        mud.packingTextField.setText("10*0.390625");
        mud.displayChoice.select("Time [\u00b5s]");
        DataTable dt = load("Raw Histogram(s)");
        assertEquals("N3", dt.getColumn(2).getName());
        // Times map back to bins through the inverse of the edge formula. 100 ns gives
        // int(355.4987)+1 = 356 and 600 ns gives 1636, so 1281 bins make 128 rows of 10.
        int first = (int) ((100 - 0.5 * NS + T0) / NS) + 1;
        int last = (int) ((600 - 0.5 * NS + T0) / NS) + 1;
        assertEquals((last - first + 1) / 10, dt.getColumn(1).getSize());
        // Row 0's centre in µs is the left edge of bin first-1 plus 5 bins, divided by 1000:
        // 0.101172375.
        assertEquals(((first - 2) * NS - T0 + 5 * NS) / 1000, value(dt.getColumn(0), 0), 1e-12);
        double sum = 0;
        for (int b = first; b < first + 10; b++) sum += count(3, b);
        assertEquals(sum / 10, value(dt.getColumn(2), 0), 1e-9);

        mud.firstLastChoice.select("bin #");
        mud.firstBinTextField.setText("201");
        mud.lastBinTextField.setText("1000");
        mud.packingChoice.select("# bins");
        mud.packingTextField.setText("4");
        mud.displayChoice.select("bin #");
        dt = load("Raw Histogram(s)");
        // Bins 201..1000 give an axis starting at 200, and their 800 bins pack into 200 rows of 4.
        assertEquals(200.0, value(dt.getColumn(0), 0));
        assertEquals(200, dt.getColumn(0).getSize());
        mud.firstLastChoice.select("Time [\u00b5s]");
        // 0.1 µs is 100 ns, so the first bin is 356 again; with packing 4, half a row is 2 bins.
        mud.firstBinTextField.setText("0.1");
        mud.displayChoice.select("Time [ns]");
        dt = load("Raw Histogram(s)");
        assertEquals((356 - 2) * NS - T0 + 2 * NS, value(dt.getColumn(0), 0), 1e-9);
    }

    @Test
    void aFileThatIsNotAMudRunShowsTheLoadError() throws Exception {
        // sample.db is a plain data file rather than a run, so the load fails.
        open(getClass().getResource("/sample.db").getPath());
        int tables = gui.dataTableList.getItemCount();
        mud.spectrumChoice.select("Raw Histogram(s)");
        mud.loadSpectrumButton.doClick();
        boolean shown = false;
        // Polls up to 200 times at 50 ms (10 s) for the error dialog to show.
        for (int i = 0; i < 200 && !shown; i++) {
            Thread.sleep(50);
            shown = mud.infoDialog.isShowing();
        }
        assertTrue(shown);
        List<String> lines = new ArrayList<>();
        for (Label l : UserInput.all(mud.infoDialog, Label.class)) lines.add(l.getText());
        assertEquals(List.of("ERROR:", "Failed to load the requested Spectrum properly", " Check the settings and try again"), lines);
        // Read just before OK, because pressing OK shrinks TDiHists by one, as the last assertion
        // checks.
        int spectra = GUI.TDiHists.size();
        mud.OKButton.doClick();
        for (int i = 0; i < 100 && mud.isDisplayable(); i++) Thread.sleep(50);
        assertEquals(tables, gui.dataTableList.getItemCount());
        assertEquals(spectra - 1, GUI.TDiHists.size());
    }
}
