/*
 * Runs in the background to turn the selected run and histograms into a DataTable in the GUI. It
 * reads the run entry, histogram list, bin ranges, backgrounds and packing from the
 * MUDSpectrumFrame controls, loads each histogram through LoadHistogram, and turns its counts into
 * raw, background-corrected or single-histogram asymmetry columns. Every histogram is cut to one
 * bin window measured from its own t0, so all rows share the first histogram's x axis. After the
 * table is added to the GUI, the asy2 mode adds pairwise asymmetries and the RRF modes combine the
 * columns into real and imaginary asymmetry, which can be rotated and repacked; when a layout is
 * chosen, the columns are then plotted. Progress is shown on the frame's busy dialog,
 * Thread.interrupted() is checked in the long loops, and the GUI's tempNames and tempLabels lists
 * are kept in step with the table's columns.
 */
package musr.client.gui;

import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.LinearColumn;
import musr.client.datacolumn.MultiColumn;
import musr.client.datacolumn.Range;
import musr.client.plot2d.Tools;
import musr.spect.LoadHistogram;
import musr.spect.MuSR_HistHdr;
import musr.spect.MuSR_RunHeader;
import musr.spect.MuSR_TDiHist;

/**
 * Background loader whose construct method takes a mode string asym. The values compared below
 * ("raw", "early", "late", "bkgd", "asy1", "asy1bc", "asy2", "casyrrf", "casyrrfOLD") select how
 * the count column and its error columns are built from each histogram.
 */
class MUDSpectrumLoader extends SwingWorker
{
  /**
   * Frame that supplies every input control, the busy dialog, the per-histogram text-field lists,
   * the server connection srv and the parent GUI. The loader both reads and changes these.
   */
  private final MUDSpectrumFrame spectrumFrame;

  /**
   * outer becomes spectrumFrame, the frame used throughout; asym and frame are handed only to the
   * superclass here.
   */
  MUDSpectrumLoader(MUDSpectrumFrame outer, String asym, MUDSpectrumFrame frame)
  {
    super(asym, frame);

    spectrumFrame = outer;
  }

  /**
   * Builds and installs the table, then returns a status string. The results are "All Done",
   * "Interrupted" when an interrupt was seen, "Out of Memory", or "Exception occured: " plus the
   * exception. In the last case the busy dialog is hidden and the frame shows its error. A
   * non-numeric year, run, background or override value ends in that case.
   */
  public Object construct(String asym, MUDSpectrumFrame frame)
  {
    try
    {
      try
      {
        // Places the busy dialog 50 pixels right of and below the frame's corner. Its component 1
        // is the Label whose text is updated at each stage of the load.
        spectrumFrame.busyDialog.setLocation((int) spectrumFrame.getLocation().getX() + 50, (int) spectrumFrame.getLocation().getY() + 50);
        ((Label)spectrumFrame.busyDialog.getComponent(1)).setText(" Please wait, Loading MUD: preparing to load");
        spectrumFrame.busyDialog.toFront();
        spectrumFrame.busyDialog.show();

        // Resets the frame's abort flag before a new load starts.
        spectrumFrame.abort = false;

        // Collects the file name and the chosen spectrum type; it becomes the table's history once
        // every column is built.
        JTextArea summary = new JTextArea();

        // When runs are listed but none is selected, the first run is used, so getSelectedItem
        // below does not return null.
        if ((spectrumFrame.runsList.getItemCount() != 0) && (spectrumFrame.runsList.getSelectedIndex() == -1))
          spectrumFrame.runsList.select(0);

        summary.append("File: " + spectrumFrame.runsList.getSelectedItem() + "\n");

        // Only one summary line is written for the spectrum type; a choice not matched by this
        // chain adds no line.
        if (spectrumFrame.spectrumChoice.getSelectedItem() == "Raw Histogram(s)") {
          summary.append(new String(" DataTable loaded as: Raw Histogram(s) \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "Early Bins") {
          summary.append(new String(" DataTable loaded as: the 'Early' Spectrum Histogram(s) \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "Late Bins") {
          summary.append(new String(" DataTable loaded as: 'Late' Spectrum Histogram(s) \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "Background-Corrected Histogram(s)") {
          summary.append(new String(" DataTable loaded as: Background-Corrected Histogram(s) \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "2-Histogram Asymmetry (i-j)(i+j)") {
          summary.append(new String(" DataTable loaded as: 2-Histogram Asymmetry (i-j)(i+j) \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "Asymmetry from Each Histogram") {
          summary.append(new String(" DataTable loaded as: Asymmetry from Each Histogram \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "Asym from Each Bkg-Corr Histogram") {
          summary.append(new String(" DataTable loaded as: Asymmetry from Each Histogram \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "4-Histogram Complex Asymmetry in RRF") {
          summary.append(new String(" DataTable loaded as: 4-Histogram Complex Asymmetry in RRF \n"));
        }
        else if (spectrumFrame.spectrumChoice.getSelectedItem() == "n-Hist Complex Asym w/Phases in RRF") {
          summary.append(new String(" DataTable loaded as: n-Hist Complex Asym w/Phases in RRF \n"));
        }

        MuSR_TDiHist mudhist = null;
        String yUnits = "";
        String xUnits = "";

        StringTokenizer headTok = null;

        if ((spectrumFrame.runsList.getItemCount() != 0) && (spectrumFrame.runsList.getSelectedIndex() == -1)) {
          spectrumFrame.runsList.select(0);
        }

        // Splits the selected run entry on single spaces, dropping the delimiters, so it can be
        // read as name, year and run.
        headTok = new StringTokenizer(spectrumFrame.runsList.getSelectedItem(), " ", false);

        String efName = "";
        int eYear = 0;
        int eRun = 0;

        // A run entry is either a file name (one token, or any entry holding a "/") or "name year
        // run". Tokens after the third are ignored, and a non-numeric year or run throws here.
        if (headTok.countTokens() == 1 || spectrumFrame.runsList.getSelectedItem().indexOf("/") != -1) {
          efName = spectrumFrame.runsList.getSelectedItem();
        }
        else {
          efName = headTok.nextToken().toLowerCase();
          eYear = Integer.parseInt(headTok.nextToken());
          eRun = Integer.parseInt(headTok.nextToken());
        }

        // eYear and eRun stay 0 when the entry is taken as a plain file name.
        String thisfile = spectrumFrame.constructFilepath(efName, eYear, eRun);

        // The run header's nHists fixes the histogram list when the histogram field is empty.
        MuSR_RunHeader runhdr = spectrumFrame.srv.getRunHdr(thisfile);

        // Holds the histogram numbers as strings. An empty field gives 1..nHists; a field with
        // commas gives each trimmed token, so "1, 3,5" gives "1","3","5"; any other text is taken
        // as one histogram.
        List hists = new List();

        if (spectrumFrame.histNumberTextField.getText().trim().equals(new String("")))
        {
          int k = 1;
          while (k <= runhdr.nHists) {
            hists.add(String.valueOf(k));
            k++;
          }
        }
        else if (spectrumFrame.histNumberTextField.getText().trim().indexOf(",") != -1)
        {
          // StringTokenizer skips empty tokens, so "1,,3" yields two histograms, not three.
          StringTokenizer multTH = new StringTokenizer(spectrumFrame.histNumberTextField.getText().trim(), ",", false);

          int i = 1;
          int numTok = multTH.countTokens();
          while (i <= numTok) {
            hists.add(multTH.nextToken().trim());
            i++;
          }
        }
        else {
          hists.add(spectrumFrame.histNumberTextField.getText().trim());
        }

        // One Date stamps every column created by this load.
        Date date = new Date();

        // Columns are added one histogram at a time: the first histogram's x axis, then one
        // value-and-error column per histogram.
        DataTable dt = new DataTable("");

        // numT counts comma-separated tokens: 0 for an empty field, 1 for a single number, and 3
        // for "1,2,3".
        StringTokenizer arrIn = new StringTokenizer(spectrumFrame.histNumberTextField.getText().trim(), ",", false);
        int numT = arrIn.countTokens();
        int i;
        // The five per-histogram text-field lists (two backgrounds, and overrides for t0, first
        // good bin and last good bin) are read by position p-1 or j-1 below. Whenever their size
        // differs from the histogram count, they are rebuilt empty and any values typed earlier
        // are lost. When the size already matches, the existing entries are kept.
        if ((spectrumFrame.overrideNT0.size() != spectrumFrame.srv.run.hist.length) && (spectrumFrame.histNumberTextField.getText().trim().equals(new String(""))))
        {
          spectrumFrame.bkgd1Text.clear();
          spectrumFrame.bkgd2Text.clear();
          spectrumFrame.overrideNT0.clear();
          spectrumFrame.overrideNT1.clear();
          spectrumFrame.overrideNT2.clear();

          i = 0;
          while (i < spectrumFrame.srv.run.hist.length) {
            spectrumFrame.bkgd1Text.add(new TextField(""));
            spectrumFrame.bkgd2Text.add(new TextField(""));
            spectrumFrame.overrideNT0.add(new TextField(""));
            spectrumFrame.overrideNT1.add(new TextField(""));
            spectrumFrame.overrideNT2.add(new TextField(""));

            i++;
          }
        }
        else if ((spectrumFrame.overrideNT0.size() != numT) && (!spectrumFrame.histNumberTextField.getText().trim().equals(new String(""))))
        {
          spectrumFrame.bkgd1Text.clear();
          spectrumFrame.bkgd2Text.clear();
          spectrumFrame.overrideNT0.clear();
          spectrumFrame.overrideNT1.clear();
          spectrumFrame.overrideNT2.clear();

          i = 0;
          while (i < numT) {
            spectrumFrame.bkgd1Text.add(new TextField(""));
            spectrumFrame.bkgd2Text.add(new TextField(""));
            spectrumFrame.overrideNT0.add(new TextField(""));
            spectrumFrame.overrideNT1.add(new TextField(""));
            spectrumFrame.overrideNT2.add(new TextField(""));

            i++;
          }
        }

        // Sentinels for a running maximum and minimum. After the first pass they hold the
        // narrowest window, relative to t0, that every histogram covers.
        int leftMostBin = Integer.MIN_VALUE;
        int rightMostBin = Integer.MAX_VALUE;
        int p = 1;

        // First pass: fixes each histogram's good-bin range from the header, the first/last fields
        // and the overrides, but only to narrow the shared window.
        while (p <= hists.getItemCount()) {
          MuSR_HistHdr histh = spectrumFrame.srv.getHistHdr(new String[] { thisfile, hists.getItem(p - 1) });

          // A t0 override counts only when it is non-empty and starts with a digit. A leading
          // minus sign or space makes it ignored, and a digit followed by other text makes
          // parseInt throw.
          if ((!((TextField)spectrumFrame.overrideNT0.get(p - 1)).getText().equals("")) && (Character.isDigit(((TextField)spectrumFrame.overrideNT0.get(p - 1)).getText().charAt(0))))
          {
            histh.t0_bin = Integer.parseInt(((TextField)spectrumFrame.overrideNT0.get(p - 1)).getText());
          }

          // An empty first-bin field keeps the header's goodBin1. "bin #" takes the evaluated
          // expression as the bin number, and the branches below convert a time into a bin counted
          // from 1.
          if (!spectrumFrame.firstBinTextField.getText().trim().equals("")) {
            if (spectrumFrame.firstLastChoice.getSelectedItem().equals("bin #")) {
              histh.goodBin1 = (int)((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.firstBinTextField.getText().trim(), -1, -1, "");
            }
            else if (spectrumFrame.firstLastChoice.getSelectedItem().equals("Time [\u00b5s]")) {
              // Time in µs becomes (t·1000 − nsPerBin/2 + t0_ns)/nsPerBin + 1, truncated. With t =
              // 0.1, nsPerBin = 0.8 and t0_ns = 100, this gives (100 − 0.4 + 100)/0.8 + 1 = 250.5,
              // so bin 250.
              histh.goodBin1 = (int)(((((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.firstBinTextField.getText().trim(), -1, -1, "") * 1000.0 - 0.5 * histh.nsPerBin + histh.t0_ns) / histh.nsPerBin + 1.0));
            }
            else
            {
              // Any other unit is read as nanoseconds. The value is truncated to an integer, then
              // given the same offset and bin width, truncated again, and 1 is added.
              histh.goodBin1 = ((int)(((int)((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.firstBinTextField.getText().trim(), -1, -1, "") - 0.5 * histh.nsPerBin + histh.t0_ns) / histh.nsPerBin) + 1);
            }

          }

          // A first-good-bin override is applied after the field, so it wins over the field for
          // this histogram.
          if ((!((TextField)spectrumFrame.overrideNT1.get(p - 1)).getText().equals("")) && (Character.isDigit(((TextField)spectrumFrame.overrideNT1.get(p - 1)).getText().charAt(0))))
          {
            histh.goodBin1 = Integer.parseInt(((TextField)spectrumFrame.overrideNT1.get(p - 1)).getText());
          }

          // The last good bin follows the same rules as the first, using the same unit choice.
          if (!spectrumFrame.lastBinTextField.getText().trim().equals("")) {
            if (spectrumFrame.firstLastChoice.getSelectedItem().equals("bin #")) {
              histh.goodBin2 = (int)((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.lastBinTextField.getText().trim(), -1, -1, "");
            }
            else if (spectrumFrame.firstLastChoice.getSelectedItem().equals("Time [\u00b5s]")) {
              histh.goodBin2 = (int)(((((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.lastBinTextField.getText().trim(), -1, -1, "") * 1000.0 - 0.5 * histh.nsPerBin + histh.t0_ns) / histh.nsPerBin + 1.0));
            }
            else
            {
              histh.goodBin2 = ((int)(((int)((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.lastBinTextField.getText().trim(), -1, -1, "") - 0.5 * histh.nsPerBin + histh.t0_ns) / histh.nsPerBin) + 1);
            }

          }

          // A last-good-bin override likewise wins over the field.
          if ((!((TextField)spectrumFrame.overrideNT2.get(p - 1)).getText().equals("")) && (Character.isDigit(((TextField)spectrumFrame.overrideNT2.get(p - 1)).getText().charAt(0))))
          {
            histh.goodBin2 = Integer.parseInt(((TextField)spectrumFrame.overrideNT2.get(p - 1)).getText());
          }

          // leftMostBin becomes the largest goodBin1 − t0 over all histograms, so the window
          // starts where the latest-starting histogram begins.
          if (leftMostBin < histh.goodBin1 - histh.t0_bin) {
            leftMostBin = histh.goodBin1 - histh.t0_bin;
          }

          // rightMostBin becomes the smallest goodBin2 − t0. With (t0, first, last) of (100, 110,
          // 2000) and (105, 112, 1990), the window is 10..1885 bins after t0.
          if (rightMostBin > histh.goodBin2 - histh.t0_bin) {
            rightMostBin = histh.goodBin2 - histh.t0_bin;
          }

          p++;
        }

        ((GUI)spectrumFrame.parent).tempNames.removeAllElements();
        ((GUI)spectrumFrame.parent).tempLabels.removeAllElements();

        // Second pass: loads and converts each histogram, using the window from the first pass.
        int j = 1;
        while (j <= hists.getItemCount()) {
          ((Label)spectrumFrame.busyDialog.getComponent(1)).setText(" Loading histogram " + j);

          // Interrupt checks like this one throw InterruptedException, which ends the load with
          // "Interrupted".
          if (Thread.interrupted()) throw new InterruptedException();

          // LoadHistogram arguments, in order: name, year, run, histogram number, first bin, last
          // bin, and packing, which is appended after the mode branches.
          List commandList = new List();

          commandList.add(efName);
          commandList.add(String.valueOf(eYear));
          commandList.add(String.valueOf(eRun));
          commandList.add(hists.getItem(j - 1));

          // The header is fetched again, so the first pass's edits are not carried over; the t0
          // override is applied again before the window is used.
          MuSR_HistHdr histh = spectrumFrame.srv.getHistHdr(new String[] { thisfile, hists.getItem(j - 1) });

          if ((!((TextField)spectrumFrame.overrideNT0.get(j - 1)).getText().equals("")) && (Character.isDigit(((TextField)spectrumFrame.overrideNT0.get(j - 1)).getText().charAt(0))))
          {
            histh.t0_bin = Integer.parseInt(((TextField)spectrumFrame.overrideNT0.get(j - 1)).getText());
          }

          // Each histogram gets the same offsets from its own t0. In the example above, the second
          // histogram takes bins 115..1990, so every histogram yields rows aligned in time.
          histh.goodBin1 = (histh.t0_bin + leftMostBin);
          histh.goodBin2 = (histh.t0_bin + rightMostBin);

          // Typed backgrounds replace the header's bkgd1 and bkgd2. They must be plain integers,
          // or parseInt throws.
          if (!((TextField)spectrumFrame.bkgd1Text.get(j - 1)).getText().trim().equals("")) {
            histh.bkgd1 = Integer.parseInt(((TextField)spectrumFrame.bkgd1Text.get(j - 1)).getText().trim());
          }

          if (!((TextField)spectrumFrame.bkgd2Text.get(j - 1)).getText().trim().equals("")) {
            histh.bkgd2 = Integer.parseInt(((TextField)spectrumFrame.bkgd2Text.get(j - 1)).getText().trim());
          }

          // Early mode loads from bin 0 to goodBin1 plus 15% of it, truncated: goodBin1 = 200
          // gives bins 0..230.
          if (asym.equals("early")) {
            commandList.add("0");
            commandList.add(String.valueOf(histh.goodBin1 + (int)(histh.goodBin1 * 0.15)));

            if ((spectrumFrame.displayChoice.getSelectedItem().equals("(default)")) || (spectrumFrame.displayChoice.getSelectedItem().equals("bin #")))
            {
              yUnits = "counts per raw Bin";
            } else if ((spectrumFrame.displayChoice.getSelectedItem().equals("Time [ns]")) || (spectrumFrame.displayChoice.getSelectedItem().equals("Time [\u00b5s]")))
            {
              yUnits = "counts per ns";
            }
          } else if (asym.equals("late")) {
            // Late mode loads from 100 bins before goodBin2 to the last bin, nBins.
            commandList.add(String.valueOf(histh.goodBin2 - 100));
            commandList.add(String.valueOf(histh.nBins));

            if ((spectrumFrame.displayChoice.getSelectedItem().equals("(default)")) || (spectrumFrame.displayChoice.getSelectedItem().equals("bin #")))
            {
              yUnits = "counts per raw Bin";
            } else if ((spectrumFrame.displayChoice.getSelectedItem().equals("Time [ns]")) || (spectrumFrame.displayChoice.getSelectedItem().equals("Time [\u00b5s]")))
            {
              yUnits = "counts per ns";
            }
          } else if ((asym.equals("raw")) || (asym.equals("bkgd")) || (asym.equals("asy2")))
          {
            // Raw, background-corrected and two-histogram modes load exactly the shared good
            // window. Their units depend on the display choice; any other display choice leaves
            // yUnits as it was.
            commandList.add(String.valueOf(histh.goodBin1));
            commandList.add(String.valueOf(histh.goodBin2));

            if ((spectrumFrame.displayChoice.getSelectedItem().equals("(default)")) || (spectrumFrame.displayChoice.getSelectedItem().equals("bin #")))
            {
              yUnits = "counts per raw Bin";
            } else if ((spectrumFrame.displayChoice.getSelectedItem().equals("Time [ns]")) || (spectrumFrame.displayChoice.getSelectedItem().equals("Time [\u00b5s]")))
            {
              yUnits = "counts per ns";
            }

          }
          else if ((asym.equals("asy1")) || (asym.equals("asy1bc")) || (asym.equals("casyrrfOLD")) || (asym.equals("casyrrf")))
          {
            // The single-histogram and RRF modes also load the good window, and label their values
            // as asymmetry.
            commandList.add(String.valueOf(histh.goodBin1));
            commandList.add(String.valueOf(histh.goodBin2));

            yUnits = "Asymmetry";
          }

          // A packing entry is read either as a bin count or, for other choices, as a time that is
          // divided by nsPerBin.
          if (!spectrumFrame.packingTextField.getText().trim().equals(new String(""))) {
            if (spectrumFrame.packingChoice.getSelectedItem().equals("# bins")) {
              int packext = (int)((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.packingTextField.getText().trim(), -1, -1, "");

              // In the RRF modes with a frequency set, a packing of 0 is sent as 1.
              if ((packext == 0) && (((!spectrumFrame.RRFFreq.getText().trim().equals(new String(""))) && (asym.equals("casyrrfOLD"))) || ((!spectrumFrame.RRFFreq.getText().trim().equals(new String(""))) && (asym.equals("casyrrf")))))
              {
                commandList.add("1");
              } else {
                commandList.add(String.valueOf(packext));
              }
            }
            else
            {
              // Time packing is rounded to whole bins: 10 ns at 0.8 ns per bin gives 12.5, which
              // rounds to 13.
              int packext = Math.round((float)(((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.packingTextField.getText().trim(), -1, -1, "") / histh.nsPerBin));

              if ((packext == 0) && (((!spectrumFrame.RRFFreq.getText().trim().equals(new String(""))) && (asym.equals("casyrrfOLD"))) || ((!spectrumFrame.RRFFreq.getText().trim().equals(new String(""))) && (asym.equals("casyrrf")))))
              {
                commandList.add("1");
              } else {
                commandList.add(String.valueOf(packext));
              }
            }
          }
          else if (((!spectrumFrame.RRFFreq.getText().trim().equals(new String(""))) && (asym.equals("casyrrfOLD"))) || ((!spectrumFrame.RRFFreq.getText().trim().equals(new String(""))) && (asym.equals("casyrrf"))))
          {
            // With no packing entry, "1" is sent in the RRF modes when a frequency is set, and "0"
            // otherwise.
            commandList.add("1");
          } else {
            commandList.add("0");
          }

          // Returns the loaded histogram, whose counts, x axis, packing, t2_ns and title are used
          // from here on.
          mudhist = LoadHistogram.main(frame, commandList, spectrumFrame.srv, date, spectrumFrame.parent);

          // For the default display, raw, early and late spectra use bins; other spectra use ns
          // when t2_ns is below 1000 and µs otherwise. Only the first histogram's axis is
          // relabelled, because it is the only axis kept.
          if (spectrumFrame.displayChoice.getSelectedItem().equals("(default)")) {
            if ((spectrumFrame.spectrumChoice.getSelectedItem() != "Raw Histogram(s)") && (spectrumFrame.spectrumChoice.getSelectedItem() != "Early Bins") && (spectrumFrame.spectrumChoice.getSelectedItem() != "Late Bins"))
            {
              if (mudhist.t2_ns < 1000.0)
              {
                xUnits = "ns";
                if (j == 1)
                {
                  mudhist.xAxis.setLabel("Time [ns]");
                }
              }
              else
              {
                xUnits = "\u00b5s";
                if (j == 1)
                {
                  mudhist.xAxis.setLabel("Time [\u00b5s]");
                }

              }

            }
            else
            {
              xUnits = "bin";
              if (j == 1)
              {
                mudhist.xAxis.setLabel("Time [bin]");
              }

            }

          }

          // An explicit display choice sets the unit and label directly, whatever the spectrum
          // type.
          if (spectrumFrame.displayChoice.getSelectedItem().equals("Time [\u00b5s]"))
          {
            xUnits = "\u00b5s";
            if (j == 1)
            {
              mudhist.xAxis.setLabel("Time [\u00b5s]");
            }

          }
          else if (spectrumFrame.displayChoice.getSelectedItem().equals("Time [ns]"))
          {
            xUnits = "ns";
            if (j == 1)
            {
              mudhist.xAxis.setLabel("Time [ns]");
            }

          }

          if (spectrumFrame.displayChoice.getSelectedItem().equals("bin #"))
          {
            xUnits = "bin";
            if (j == 1)
            {
              mudhist.xAxis.setLabel("Time [bin]");
            }

          }

          // Only the first histogram's x axis is kept as the table's shared time column.
          LinearColumn xAxis = null;

          if (j == 1)
          {
            xAxis = mudhist.xAxis;
          }

          // Column titles: ASY<n> for single-histogram asymmetry, ASYBC<n> for its
          // background-corrected form, the counts name plus <n> otherwise, and the counts name
          // plus "BC<n>" for the bkgd and asy2 modes.
          String title = "";
          if ((!asym.equals("bkgd")) && (!asym.equals("asy2")))
          {
            if ((asym.equals("asy1")) || ((asym.equals("casyrrf")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1")))) || ((asym.equals("casyrrfOLD")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1")))))
            {
              title = "ASY" + hists.getItem(j - 1);

            }
            else if ((asym.equals("asy1bc")) || ((asym.equals("casyrrf")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1BC")))) || ((asym.equals("casyrrfOLD")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1BC")))))
            {
              title = "ASYBC" + hists.getItem(j - 1);
            }
            else
            {
              title = mudhist.counts.getName() + hists.getItem(j - 1);
            }

          }
          else {
            title = mudhist.counts.getName() + "BC" + hists.getItem(j - 1);
          }

          // Value, upper-error and lower-error columns share one title and unit; they are later
          // joined into one MultiColumn.
          ConcreteDataColumn histdata = new ConcreteDataColumn(title, yUnits, yUnits, date);
          ConcreteDataColumn errdata1 = new ConcreteDataColumn(title, yUnits, yUnits, date);
          ConcreteDataColumn errdata2 = new ConcreteDataColumn(title, yUnits, yUnits, date);

          double bkgd = 0.0;
          int pack = 0;
          // Number of raw bins in the inclusive background range: bins 10..59 give 50.
          double bkgdLength = histh.bkgd2 - histh.bkgd1 + 1;
          double bkgdAvg = 0.0;

          // Background is computed only in the modes that subtract it. In every other mode pack
          // and bkgdAvg stay 0, so pack·bkgdAvg is 0.
          if ((asym.equals("bkgd")) || (asym.equals("asy1bc")) || (asym.equals("asy2")) || (asym.equals("casyrrfOLD")) || (asym.equals("casyrrf")))
          {
            int b = histh.bkgd1;
            while (b <= histh.bkgd2) {
              // The background is summed over raw, unpacked bins bkgd1..bkgd2 inclusive, counted
              // from 1 as MuSR_Server.getHistogram counts them. It is
              // then scaled by the packing so it can be taken from packed counts: an average of 3
              // counts per bin with packing 4 removes 12 per row.
              bkgd += spectrumFrame.srv.getHist(new String[] { thisfile, hists.getItem(j - 1) }).bin[b - 1];
              b++;
            }

            // Average background per raw bin; the scaling by packing comes later, where it is
            // subtracted.
            bkgdAvg = bkgd / bkgdLength;

            // Packing actually used by LoadHistogram, needed to scale the per-bin background to
            // the packed counts.
            pack = mudhist.packing;
          }

          // Time constant for exp(±t/tau). It switches from 2197 to 2.197 so that it matches an x
          // axis in ns or in µs.
          double tau = 2197.0;

          if ((spectrumFrame.displayChoice.getSelectedItem().equals("Time [\u00b5s]")) || ((mudhist.t2_ns >= 1000.0) && (spectrumFrame.displayChoice.getSelectedItem().equals("(default)"))))
          {
            tau = 2.197;
          }

          // min starts at this histogram's length and drops to the shortest column already in the
          // table; this histogram's new column gets at most min rows.
          int min = mudhist.counts.getSize();

          int k = 0;
          while (k < dt.columnCount()) {
            if (dt.getColumn(k).getSize() < min) {
              min = dt.getColumn(k).getSize();
            }
            k++;
          }

          // With ASY1, alone or inside the RRF modes, each column is cut at its first zero count.
          // The ASY1 sums divide by every count, so a zero would make them infinite. Only a zero
          // before the current min shortens the table.
          if ((asym.equals("asy1")) || (((asym.equals("casyrrf")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1")))) || ((asym.equals("casyrrfOLD")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1"))))))
          {
            int r = 0;
            while (r < mudhist.counts.getSize()) {
              if (Thread.interrupted()) {
                throw new InterruptedException();
              }

              // Counts are read as Integer here and in the asymmetry formulas below.
              if ((((Integer)mudhist.counts.getValue(r)).doubleValue() == 0.0) && (r < min)) {
                min = r;

                ((GUI)spectrumFrame.parent).popAlertDialog("    Warning: ", "  The histogram #" + j + " contains a zero at the row #" + r + ".", " The column will be truncated to avoid division with zero when calculating the Symmetric Spectrum (with ASY1). ");

                break;
              }

              r++;
            }

            // In these modes, older columns longer than min are cut to rows 0..min−1, so the whole
            // table stays the same length.
            int s = 0;
            while (s < dt.columnCount()) {
              if (dt.getColumn(s).getSize() > min) {
                dt.setColumn(dt.getColumn(s).getSubColumn(new Range(0, min - 1)), s);
              }

              s++;
            }

          }

          // Background-corrected single-histogram normalisation: the mean of (count −
          // pack·bkgdAvg)·exp(t/tau) over the first min rows.
          double bcNormFactor = 0.0;
          double bcNumerator = 0.0;

          if ((asym.equals("asy1bc")) || ((asym.equals("casyrrf")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1BC")))) || ((asym.equals("casyrrfOLD")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1BC")))))
          {
            int t = 0;
            while (t < min) {
              if (Thread.interrupted()) {
                throw new InterruptedException();
              }

              // The x value is used as time, in the axis unit.
              double y = ((Double)mudhist.xAxis.getValue(t)).doubleValue();

              if (spectrumFrame.displayChoice.getSelectedItem().equals("bin #")) {
                // A bin number becomes the bin centre in ns relative to t0: bin 251 with nsPerBin
                // = 0.8 and t0_ns = 200 gives 250·0.8 − 200 + 0.4 = 0.4 ns.
                y = (y - 1.0) * histh.nsPerBin - histh.t0_ns + 0.5 * histh.nsPerBin;
              }

              double x = Math.exp(y / tau);

              bcNumerator = bcNumerator + (((Integer)mudhist.counts.getValue(t)).doubleValue() - pack * bkgdAvg) * x;

              t++;
            }

            // If min is 0, this is 0/0, which gives NaN, but then no rows are produced.
            bcNormFactor = bcNumerator / min;
          }

          // Sums over the first min rows, with x = exp(−t/tau) and m the count: B = Σx, C = Σ1/m,
          // D = Σx/m, E = Σx²/m.
          double A = 0.0;
          double B = 0.0;
          double C = 0.0;
          double D = 0.0;
          double E = 0.0;
          double Eq = 0.0;

          if ((asym.equals("asy1")) || ((asym.equals("casyrrf")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1")))) || ((asym.equals("casyrrfOLD")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1")))))
          {
            int u = 0;
            while (u < min) {
              if (Thread.interrupted()) {
                throw new InterruptedException();
              }

              double y = ((Double)mudhist.xAxis.getValue(u)).doubleValue();

              if (spectrumFrame.displayChoice.getSelectedItem().equals("bin #")) {
                y = (y - 1.0) * histh.nsPerBin - histh.t0_ns + 0.5 * histh.nsPerBin;
              }

              double x = Math.exp(-y / tau);

              double m = ((Integer)mudhist.counts.getValue(u)).doubleValue();

              A += m;
              B += x;
              C += 1.0 / m;
              D += x / m;
              E += Math.pow(x, 2.0) / m;

              u++;
            }

            // Eq = E·C − D² is the determinant of the 2×2 system solved in the row loop.
            Eq = E * C - Math.pow(D, 2.0);
          }

          // Builds this histogram's min rows of value and errors according to the mode.
          int z = 0;
          while (z < min) {
            if (Thread.interrupted()) {
              throw new InterruptedException();
            }

            Double histPayload = null;
            Double error1Payload = null;
            Double error2Payload = null;

            double delta = 0.0;

            if ((asym.equals("raw")) || (asym.equals("early")) || (asym.equals("late")))
            {
              // Raw, early and late values and errors are divided by the packing, giving counts
              // per raw bin.
              histPayload = new Double(Tools.objToDoub(mudhist.counts.getValue(z)) / mudhist.packing);
              error1Payload = new Double(((Double)mudhist.counts.getErrorPlus(z)).doubleValue() / mudhist.packing);
              error2Payload = new Double(((Double)mudhist.counts.getErrorMinus(z)).doubleValue() / mudhist.packing);
            }
            else if ((asym.equals("asy1")) || ((asym.equals("casyrrf")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1")))) || ((asym.equals("casyrrfOLD")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1")))))
            {
              double y = ((Double)mudhist.xAxis.getValue(z)).doubleValue();

              if (spectrumFrame.displayChoice.getSelectedItem().equals("bin #")) {
                y = (y - 1.0) * histh.nsPerBin - histh.t0_ns + 0.5 * histh.nsPerBin;
              }

              double x = Math.exp(-y / tau);

              double m = ((Integer)mudhist.counts.getValue(z)).doubleValue();

              // delta (here a) and delta·R (here c) solve E·a + D·c = B and D·a + C·c = min. These
              // are the normal equations for fitting m ≈ a·x + c with weight 1/m.
              delta = (B * C - min * D) / Eq;

              double Q = m / delta;
              double R = (min * E - D * B) / (delta * Eq);

              // The result equals (m − c)/(a·x) − 1: the count minus the fitted constant, divided
              // by the fitted decay curve, minus 1.
              histPayload = new Double(((Q - R) / x - 1.0));

              // Errors are scaled by the same 1/(a·x) factor as the value.
              error1Payload = new Double(((Double)mudhist.counts.getErrorPlus(z)).doubleValue() / (delta * x));
              error2Payload = new Double(((Double)mudhist.counts.getErrorMinus(z)).doubleValue() / (delta * x));
            }
            else if ((asym.equals("asy1bc")) || ((asym.equals("casyrrf")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1BC")))) || ((asym.equals("casyrrfOLD")) && (spectrumFrame.useSpectrum.getSelectedItem().equals(new String("ASY1BC")))))
            {
              double y = ((Double)mudhist.xAxis.getValue(z)).doubleValue();

              if (spectrumFrame.displayChoice.getSelectedItem().equals("bin #")) {
                y = (y - 1.0) * histh.nsPerBin - histh.t0_ns + 0.5 * histh.nsPerBin;
              }

              double x = Math.exp(y / tau);

              double numerator = ((Integer)mudhist.counts.getValue(z)).doubleValue() - pack * bkgdAvg;

              // Computed as (count − background)·exp(t/tau)/bcNormFactor − 1; the errors carry the
              // same scale.
              histPayload = new Double(numerator / bcNormFactor * x - 1.0);
              error1Payload = new Double(((Double)mudhist.counts.getErrorPlus(z)).doubleValue() / bcNormFactor * x);
              error2Payload = new Double(((Double)mudhist.counts.getErrorMinus(z)).doubleValue() / bcNormFactor * x);
            }
            else if ((asym.equals("bkgd")) || (asym.equals("asy2")))
            {
              // Background-subtracted count. The error combines the background's error,
              // sqrt(bkgd)·pack/bkgdLength, with count + 1. With bkgd = 150, pack = 4, bkgdLength
              // = 50 and count = 100, it is sqrt(0.96 + 101), which is about 10.1.
              histPayload = new Double(((Integer)mudhist.counts.getValue(z)).doubleValue() - pack * bkgdAvg);
              error1Payload = new Double(Math.sqrt(Math.pow(Math.sqrt(bkgd) * pack / bkgdLength, 2.0) + ((Integer)mudhist.counts.getValue(z)).doubleValue() + 1.0));

              error2Payload = new Double(Math.sqrt(Math.pow(Math.sqrt(bkgd) * pack / bkgdLength, 2.0) + ((Integer)mudhist.counts.getValue(z)).doubleValue() + 1.0));
            }

            // The three columns grow in step, one entry per row.
            histdata.addElement(histPayload);
            errdata1.addElement(error1Payload);
            errdata2.addElement(error2Payload);

            z++;
          }

          // The shared x axis goes in as column 0 before the first histogram's data, and the table
          // takes the first histogram's title.
          if (j == 1)
          {
            dt.addColumn(xAxis);

            ((GUI)spectrumFrame.parent).tempNames.addElement(xAxis.getName());
            ((GUI)spectrumFrame.parent).tempLabels.addElement(xAxis.getLabel());

            dt.setTitle(mudhist.title);
          }

          // Each histogram becomes one MultiColumn holding the value, upper error and lower error.
          // Its name and label are mirrored in tempNames and tempLabels.
          dt.addColumn(new MultiColumn(histdata, errdata1, errdata2));

          ((GUI)spectrumFrame.parent).tempNames.addElement(histdata.getName());
          ((GUI)spectrumFrame.parent).tempLabels.addElement(histdata.getLabel());

          j++;
        }

        // The summary text built at the start becomes the table's history.
        dt.tableHistory = summary;

        ((GUI)spectrumFrame.parent).addDataTable(dt, false, "");

        ((GUI)spectrumFrame.parent).tempDataColumns = ((DataTable)((GUI)spectrumFrame.parent).dictionary.getElement(((GUI)spectrumFrame.parent).dictionary.size() - 1));

        // Two-histogram asymmetry is built from the table that was just added to the GUI, taken as
        // the last entry in its dictionary.
        if (asym.equals("asy2"))
        {
          ((Label)spectrumFrame.busyDialog.getComponent(1)).setText(" Calculating Asymetric Spectrum ");
          DataTable invtemp = ((GUI)spectrumFrame.parent).tempDataColumns;

          // one (a-b)/(a+b) column per pair of histograms
          int z = 0;
          // z steps by 2, pairing columns 1 and 2, then 3 and 4. With an odd histogram count, the
          // last histogram is left unpaired.
          while (z < hists.getItemCount() - 1) {
            if (Thread.interrupted()) {
              throw new InterruptedException();
            }

            String first = invtemp.getColumn(z + 1).getName();
            String second = invtemp.getColumn(z + 2).getName();
            String formula = "(" + first + "-" + second + ")/(" + first + "+" + second + ")";
            // The name takes the numbers of the two histograms: 1 and 2 give "Asy12", 11 and 12
            // give "Asy1112".
            String asyName = "Asy" + hists.getItem(z) + hists.getItem(z + 1);
            ((GUI)spectrumFrame.parent).console.generateColumn(formula, asyName, date);

            z++;

            z++;
          }

          // Removes the per-histogram columns at index 1, once per histogram. Column 0, the x
          // axis, stays, and columns added after the histograms move down.
          i = 0;
          while (i < hists.getItemCount()) {
            if (Thread.interrupted()) {
              throw new InterruptedException();
            }

            invtemp.removeColumnAt(1);
            ((GUI)spectrumFrame.parent).tempNames.removeElementAt(1);
            ((GUI)spectrumFrame.parent).tempLabels.removeElementAt(1);
            i++;
          }
        }

        // Complex asymmetry works on the table at the GUI's current data-table index. Each row
        // combines the per-histogram columns into a real and an imaginary part.
        if ((asym.equals("casyrrf")) || (asym.equals("casyrrfOLD")))
        {
          ((Label)spectrumFrame.busyDialog.getComponent(1)).setText(" Calculating Complex Asymmetry, Please Wait");

          int dtIndex = ((GUI)spectrumFrame.parent).getDataTableIndex();
          DataTable dc = (DataTable)((GUI)spectrumFrame.parent).dictionary.getElement(dtIndex);

          ConcreteDataColumn rData = new ConcreteDataColumn("RASY", "CAsymmetry", "CAsymmetry", date);

          ConcreteDataColumn asym1data1 = new ConcreteDataColumn();
          ConcreteDataColumn asym1data2 = new ConcreteDataColumn();

          ConcreteDataColumn iData = new ConcreteDataColumn("IASY", "CAsymmetry", "CAsymmetry", date);
          ConcreteDataColumn asym2data1 = new ConcreteDataColumn();
          ConcreteDataColumn asym2data2 = new ConcreteDataColumn();

          // Row count comes from the x axis column.
          int size = dc.getColumn(0).getSize();

          int z = 0;
          while (z < size) {
            if (Thread.interrupted()) {
              throw new InterruptedException();
            }

            double newAreal = 0.0;
            double newAerr = 0.0;
            double newAimg = 0.0;
            double newAerr2 = 0.0;
            double dWeight = 0.0;
            double denom3 = 0.0;
            double denom4 = 0.0;

            double newA = 0.0;
            double denom1 = 0.0;
            double denom2 = 0.0;

            int b = 0;

            // Old mode maps up to four histograms, in order, to real+, real−, imaginary+ and
            // imaginary−.
            if (asym.equals("casyrrfOLD"))
            {
              String[] rrfIn = null;

              if (spectrumFrame.histNumberTextField.getText().equals(new String("")))
              {
                rrfIn = new String[hists.getItemCount()];
                int n = 0;
                while (n < hists.getItemCount()) {
                  rrfIn[n] = hists.getItem(n);
                  n++;
                }
              }
              else {
                // String.split keeps empty tokens, unlike the StringTokenizer above. "1,,3" leaves
                // slot 1 empty, so column 2 feeds the imaginary+ slot.
                rrfIn = spectrumFrame.histNumberTextField.getText().trim().split(",");
              }

              Vector histNames = new Vector();
              int n = 0;
              while (n < rrfIn.length) {
                histNames.add(rrfIn[n]);
                n++;
              }

              // Missing slots are padded with "" so the four checks below can index 0..3.
              if (histNames.size() < 4)
              {
                while (histNames.size() < 4) {
                  histNames.add(new String(""));
                }
              }

              double imgB = 0.0;
              double imgBErr = 0.0;

              // b advances only for filled slots, so each filled slot takes the next histogram
              // column in the table.
              if (!((String)histNames.elementAt(0)).equals(""))
              {
                newA = Tools.objToDoub(dc.getColumn(b + 1).getValue(z));
                newAerr = Tools.objToDoub(dc.getColumn(b + 1).getErrorMinus(z));
                b++;
              }

              if (!((String)histNames.elementAt(1)).equals(""))
              {
                denom1 = Tools.objToDoub(dc.getColumn(b + 1).getValue(z));
                denom2 = Tools.objToDoub(dc.getColumn(b + 1).getErrorMinus(z));

                Tools.objToDoub(dc.getColumn(b + 1).getErrorPlus(z));
                b++;
              }

              if (!((String)histNames.elementAt(2)).equals(""))
              {
                newAimg = Tools.objToDoub(dc.getColumn(b + 1).getValue(z));
                newAerr2 = Tools.objToDoub(dc.getColumn(b + 1).getErrorMinus(z));

                Tools.objToDoub(dc.getColumn(b + 1).getErrorPlus(z));
                b++;
              }

              if (!((String)histNames.elementAt(3)).equals(""))
              {
                imgB = Tools.objToDoub(dc.getColumn(b + 1).getValue(z));
                imgBErr = Tools.objToDoub(dc.getColumn(b + 1).getErrorMinus(z));

                Tools.objToDoub(dc.getColumn(b + 1).getErrorPlus(z));
                b++;
              }

              // Two non-zero parts give half their difference, so 0.2 and −0.1 give 0.15. If
              // either is 0, the plain difference is used.
              if ((newA != 0.0) && (denom1 != 0.0))
                newAreal = (newA - denom1) / 2.0;
              else {
                newAreal = (newA - denom1);
              }

              if ((newAimg != 0.0) && (imgB != 0.0))
                newAimg = (newAimg - imgB) / 2.0;
              else {
                newAimg = (newAimg - imgB);
              }

              // Each error is the root of the mean of the two squared errors.
              newAerr = Math.sqrt((newAerr * newAerr + denom2 * denom2) / 2.0);

              newAerr2 = Math.sqrt((newAerr2 * newAerr2 + imgBErr * imgBErr) / 2.0);
            }
            else if (asym.equals("casyrrf")) {
              // Phase-weighted mode uses every histogram n, with phase phaseRRF[n] in degrees.
              int n = 0;
              while (n < hists.getItemCount()) {
                if (Thread.interrupted()) {
                  throw new InterruptedException();
                }

                // The phase field is evaluated as an expression; it must have an entry for every
                // histogram index.
                double sRRFPhase = ((GUI)spectrumFrame.parent).evaluateExpr(((TextField)spectrumFrame.phaseRRF.get(n)).getText().trim(), -1, -1, "");

                double pDensA = Tools.objToDoub(dc.getColumn(n + 1).getValue(z));
                double eMA = Tools.objToDoub(dc.getColumn(n + 1).getErrorMinus(z));
                double ePA = Tools.objToDoub(dc.getColumn(n + 1).getErrorPlus(z));

                double detTerm = 0.0;
                // Weight is the mean of 1/err−² and 1/err+², so two errors of 0.05 give 400. It is
                // 1 when either error is 0.
                if ((eMA != 0.0) && (ePA != 0.0))
                  dWeight = (1.0 / Math.pow(eMA, 2.0) + 1.0 / Math.pow(ePA, 2.0)) / 2.0;
                else {
                  dWeight = 1.0;
                }

                detTerm += dWeight;
                denom4 += Math.pow(Math.cos(Math.toRadians(sRRFPhase)), 2.0) * dWeight;
                denom3 += Math.pow(Math.sin(Math.toRadians(sRRFPhase)), 2.0) * dWeight;

                // The real part projects each value on cos φ and the imaginary part on sin φ.
                // Dividing by Σw·cos²φ and Σw·sin²φ below gives the weighted estimates.
                newAreal += pDensA * dWeight * Math.cos(Math.toRadians(sRRFPhase));
                newAimg += pDensA * dWeight * Math.sin(Math.toRadians(sRRFPhase));

                n++;
              }

              // The division and the error step are skipped only for a single histogram whose
              // phase field parses to 0. In that case denom3 is 0 and the errors stay 0.
              if ((hists.getItemCount() != 1) || (Double.parseDouble(((TextField)spectrumFrame.phaseRRF.get(0)).getText().trim()) != 0.0))
              {
                if (denom4 != 0.0) {
                  newAreal /= denom4;
                }

                newAerr = 1.0 / Math.sqrt(denom4);

                if (denom3 != 0.0) {
                  newAimg /= denom3;
                }

                newAerr2 = 1.0 / Math.sqrt(denom3);
              }

            }

            // With a frequency set, the columns are renamed RRFR and RRFI and each row is rotated
            // into the frame turning at that frequency.
            if (!spectrumFrame.RRFFreq.getText().trim().equals(new String("")))
            {
              rData.name = "RRFR";
              iData.name = "RRFI";

              double fMHz = Math.abs(((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.RRFFreq.getText().trim(), -1, -1, ""));

              // The frequency is in MHz. Off a µs axis it is scaled to cycles per ns, so that f·t
              // is in cycles.
              if (!xUnits.equals(new String("\u00b5s"))) fMHz *= 1.0E-3;

              // theta = −2π·f·t. With f = 10 MHz and t = 0.025 µs, theta = −π/2, so the rotation
              // gives real' = −imag and imag' = real.
              double theta = -fMHz * 2.0 * Math.PI * Tools.objToDoub(dc.getColumn(0).getValue(z));

              double origAreal = newAreal;

              newAreal = origAreal * Math.cos(theta) + newAimg * Math.sin(theta);

              newAimg = -origAreal * Math.sin(theta) + newAimg * Math.cos(theta);

              // denom3 and denom4 are set only in the phase-weighted branch, so old mode always
              // falls to the second branch. That branch rotates the inverse variances of the two
              // parts and needs non-zero sin θ, cos θ and errors.
              if (((denom4 != 0.0) && (denom3 != 0.0) && (Math.cos(theta) != 0.0) && (Math.sin(theta) != 0.0)) || (!asym.equals("casyrrfOLD")))
              {
                newAerr = 1.0 / Math.sqrt(denom4 * Math.pow(Math.cos(theta), 2.0) + denom3 * Math.pow(Math.sin(theta), 2.0));

                newAerr2 = 1.0 / Math.sqrt(denom4 * Math.pow(Math.sin(theta), 2.0) + denom3 * Math.pow(Math.cos(theta), 2.0));
              }
              else if ((asym.equals("casyrrfOLD")) && (Math.cos(theta) != 0.0) && (Math.sin(theta) != 0.0) && (newAerr != 0.0) && (newAerr2 != 0.0))
              {
                double origAerr = newAerr;

                newAerr = 1.0 / Math.sqrt(1.0 / Math.pow(origAerr, 2.0) * Math.pow(Math.cos(theta), 2.0) + 1.0 / Math.pow(newAerr2, 2.0) * Math.pow(Math.sin(theta), 2.0));

                newAerr2 = 1.0 / Math.sqrt(1.0 / Math.pow(origAerr, 2.0) * Math.pow(Math.sin(theta), 2.0) + 1.0 / Math.pow(newAerr2, 2.0) * Math.pow(Math.cos(theta), 2.0));
              }
            }

            // Upper and lower errors get the same value for both parts.
            rData.addElement(Tools.doubToObj(newAreal));
            asym1data1.addElement(Tools.doubToObj(newAerr));
            asym1data2.addElement(Tools.doubToObj(newAerr));

            iData.addElement(Tools.doubToObj(newAimg));
            asym2data1.addElement(Tools.doubToObj(newAerr2));
            asym2data2.addElement(Tools.doubToObj(newAerr2));

            z++;
          }

          // With a frequency set, the rotated parts are repacked. packFac comes from RRFPackBin,
          // or 1 when that field is empty, and from the unit chosen in RRFMenu.
          if (!spectrumFrame.RRFFreq.getText().trim().equals(new String("")))
          {
            ((Label)spectrumFrame.busyDialog.getComponent(1)).setText("  Repacking ");

            double multfac = 1.0;

            if (!spectrumFrame.RRFPackBin.getText().trim().equals(new String(""))) {
              multfac = ((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.RRFPackBin.getText().trim(), -1, -1, "");
            }

            int packFac = 0;

            MuSR_HistHdr histh = spectrumFrame.srv.getHistHdr(new String[] { thisfile, hists.getItem(0) });

            if (spectrumFrame.RRFMenu.getSelectedItem().trim().equals(new String("RRF Periods"))) {
              // RRF periods are converted to bins: multfac·1000/f ns over nsPerBin·packing. One
              // period at 10 MHz, with 0.8 ns bins and packing 5, gives 100/0.8/5 = 25. An
              // unmatched unit leaves packFac at 0.
              packFac = (int)(multfac / Math.abs(((GUI)spectrumFrame.parent).evaluateExpr(spectrumFrame.RRFFreq.getText().trim(), -1, -1, "")) * 1.0E3 / histh.nsPerBin / mudhist.packing);
            }
            else if (spectrumFrame.RRFMenu.getSelectedItem().trim().equals(new String("ns"))) {
              packFac = (int)Math.round((float)multfac / histh.nsPerBin / mudhist.packing);
            }
            else if (spectrumFrame.RRFMenu.getSelectedItem().trim().equals(new String("\u00b5s"))) {
              packFac = (int)Math.round((float)multfac * 1000.0F / histh.nsPerBin / mudhist.packing);
            }
            else if (spectrumFrame.RRFMenu.getSelectedItem().trim().equals(new String("# Bins"))) {
              packFac = (int)multfac;
            }

            // The x axis and both parts are repacked by the same factor, so their rows stay
            // aligned.
            LinearColumn newxaxis = (LinearColumn)((GUI)spectrumFrame.parent).repack(packFac, dc.getColumn(0), date);

            dc.addColumn(newxaxis);
            ((GUI)spectrumFrame.parent).tempNames.addElement(newxaxis.getName());
            ((GUI)spectrumFrame.parent).tempLabels.addElement(newxaxis.getLabel());

            dc.addColumn((MultiColumn)((GUI)spectrumFrame.parent).repack(packFac, new MultiColumn(rData, asym1data2, asym1data1), date));

            ((GUI)spectrumFrame.parent).tempNames.addElement(rData.getName());
            ((GUI)spectrumFrame.parent).tempLabels.addElement(rData.getLabel());

            MultiColumn temp = (MultiColumn)((GUI)spectrumFrame.parent).repack(packFac, new MultiColumn(iData, asym2data2, asym2data1), date);

            ((Label)spectrumFrame.busyDialog.getComponent(1)).setText(" Loading Data Tables");
            dc.addColumn(temp);

            ((GUI)spectrumFrame.parent).tempNames.addElement(iData.getName());
            ((GUI)spectrumFrame.parent).tempLabels.addElement(iData.getLabel());

            // Removes column 0 once per histogram plus once more, dropping the old x axis and
            // every histogram column. Left are the repacked x axis, RRFR and RRFI.
            i = 0;
            while (i <= hists.getItemCount()) {
              if (Thread.interrupted()) {
                throw new InterruptedException();
              }

              dc.removeColumnAt(0);
              ((GUI)spectrumFrame.parent).tempNames.removeElementAt(0);
              ((GUI)spectrumFrame.parent).tempLabels.removeElementAt(0);
              i++;
            }
          }
          else {
            ((Label)spectrumFrame.busyDialog.getComponent(1)).setText(" Loading Data Tables");
            dc.addColumn(new MultiColumn(rData, asym1data2, asym1data1));
            ((GUI)spectrumFrame.parent).tempNames.addElement(rData.getName());
            ((GUI)spectrumFrame.parent).tempLabels.addElement(rData.getLabel());

            dc.addColumn(new MultiColumn(iData, asym2data2, asym2data1));
            ((GUI)spectrumFrame.parent).tempNames.addElement(iData.getName());
            ((GUI)spectrumFrame.parent).tempLabels.addElement(iData.getLabel());

            // Without a frequency, the histogram columns at index 1 are removed, leaving the x
            // axis, RASY and IASY.
            i = 0;
            while (i < hists.getItemCount()) {
              dc.removeColumnAt(1);
              ((GUI)spectrumFrame.parent).tempNames.removeElementAt(1);
              ((GUI)spectrumFrame.parent).tempLabels.removeElementAt(1);
              i++;
            }

          }

          ((GUI)spectrumFrame.parent).tempDataColumns = dc;
        }

        ((GUI)spectrumFrame.parent).reloadColumnList();

        // When there are columns and a layout is chosen, column 0 is added as the x axis. Then
        // columns 1 to count−1 are each plotted against the newest x-axis entry.
        if ((((GUI)spectrumFrame.parent).columnList.getItemCount() != 0) && (((GUI)spectrumFrame.parent).layoutChoice.getSelectedIndex() != -1))
        {
          int id = ((GUI)spectrumFrame.parent).layoutChoice.getSelectedIndex();

          ((GUI)spectrumFrame.parent).addX(0, id);
          j = 1;
          while (j <= ((GUI)spectrumFrame.parent).columnList.getItemCount() - 1) {
            if (Thread.interrupted()) {
              throw new InterruptedException();
            }

            int xcol = ((GUI)spectrumFrame.parent).xAxisList.getItemCount() - 1;

            ((GUI)spectrumFrame.parent).addY(j, xcol, id);

            j++;
          }

        }

        // The busy dialog is hidden only on the success, memory and exception paths; the
        // interrupted path returns without hiding it.
        spectrumFrame.busyDialog.hide();
        return "All Done";
      }
      catch (InterruptedException e) {
      }
      catch (OutOfMemoryError e) {
        // An out-of-memory error hides the dialog, shows an alert and returns "Out of Memory"
        // instead of "All Done".
        spectrumFrame.busyDialog.hide();

        spectrumFrame.popAlertDialog("Error: Out of memory.");

        System.out.println("Memory leak occured. e: " + e);
        return "Out of Memory";
      }

      // Reached only from the empty InterruptedException handler.
      return "Interrupted";
    }
    catch (Exception e) {
      // Any other exception, such as a NumberFormatException from a text field, hides the dialog,
      // prints the message and asks the frame to show its error.
      spectrumFrame.busyDialog.hide();

      System.err.println("Exception in MUDSpectrumFrame loading TDiHist: " + e.getMessage());

      spectrumFrame.displayError();

      return "Exception occured: " + e;
    }
  }
}
