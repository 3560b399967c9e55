/*
 * Builds a window of summary statistics for the column selected in the parent GUI's current
 * DataTable. The constructor copies that column into a Vector of Doubles, wraps it in a Statistics
 * object and calls calculate() before reading any getter, because calculate() also sets the
 * quartiles that outliers() depends on. Each button opens a nested frame; the show* methods build
 * that frame's widgets and fill its fields before it becomes visible. The nested frames keep a
 * reference back to this window and reach its stats and format() through it.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import musr.client.plot2d.Tools;

/**
 * Frame that shows the statistics and handles its own buttons; actionPerformed matches the action
 * command, which for these buttons defaults to their text, so renaming a button means changing the
 * matching string too.
 */
public class ShowStatistics extends JFrame implements Serializable, ActionListener {

  private Frame parent;
  public static final int HEIGHT = 325;
  public static final int WIDTH = 510;
  /**
   * Shared by every child frame through its owner reference; built and calculated once, in the
   * constructor.
   */
  private Statistics stats;
  /**
   * Used both as the window title and as the header of the percentile table; it is empty when the
   * table has no columns.
   */
  private String columnTitle;
  /**
   * Chosen between by format() according to the magnitude of the value.
   */
  private DecimalFormat largeNumberFormatter, mediumNumberFormatter, smallNumberFormatter;

  //A JFrame to display information about a particular DataTable column
  public ShowStatistics(Frame parent) {
    super();
    this.setSize(WIDTH, HEIGHT);
    Container pane = this.getContentPane();
    pane.setLayout(new BorderLayout());
    int tableIndex = ((GUI) parent).getDataTableIndex();
    Dictionary dict = ((GUI) parent).dictionary;
    DataTable dt;
    // Falls back to a DataTable built from a fixed path when there is no dictionary or the GUI's
    // index is past its end.
    if (dict != null && tableIndex < dict.size()) {
      dt = (DataTable) dict.getElement(tableIndex);
    } else {
      dt = new DataTable("/tmp/default.gui");
    }
    Vector v = new Vector();
    int columnIndex = 0;
    // With no columns, v stays empty; Statistics then substitutes a single 0.0, so the window
    // reports 1 value and every statistic as 0.
    if (dt.columnCount() != 0) {
      columnIndex = ((GUI) parent).columnList.getSelectedIndex();
      for (int i = 0; i < dt.getColumn(columnIndex).getSize(); i++) {
        // Each cell is stored as a Double because Statistics shows a message dialog for any
        // non-Double element and keeps only the Double ones; it also drops NaN values.
        v.addElement(new Double(Tools.objToDoub(dt.getColumn(columnIndex).getValue(i))));
      }
    } else {
      ((GUI) parent).statusTextField.setText("The DataTable contains no columns.");
    }
    stats = new Statistics(v);
    columnTitle = dt.columnCount() != 0 ? dt.getColumn(columnIndex).getLabel() : "";
    this.setTitle("Column: " + columnTitle);
    largeNumberFormatter = new DecimalFormat("0.0###E0");
    mediumNumberFormatter = new DecimalFormat("######0.0###");
    smallNumberFormatter = new DecimalFormat("0.0##E0");
    // Must run before the getters below, which otherwise return their initial 0.0 values.
    stats.calculate();
    JPanel left = new JPanel();
    // Labels fill the grid row by row, left to right, so each statistic is a caption followed by
    // its value. Heading rows such as "Mean:" get an empty second cell, and adding a row means
    // raising the row count from 13.
    left.setLayout(new GridLayout(13, 2));
    left.add(new JLabel("Number of values:"));
    left.add(new JLabel("   " + stats.getSize()));
    left.add(new JLabel("Maximum value:"));
    left.add(new JLabel("   " + format(stats.getMax())));
    left.add(new JLabel("Minimum value:"));
    left.add(new JLabel("   " + format(stats.getMin())));
    left.add(new JLabel("Median value:"));
    left.add(new JLabel("   " + format(stats.getMedian()) + ""));
    left.add(new JLabel("Mean:"));
    left.add(new JLabel(""));
    left.add(new JLabel("  -Including outliers:"));
    left.add(new JLabel("   " + format(stats.getMean())));
    left.add(new JLabel("  -Outliers removed:"));
    left.add(new JLabel("   " + format(stats.getMeanWithoutOutliers())));
    left.add(new JLabel("Standard deviation:"));
    left.add(new JLabel(""));
    left.add(new JLabel("  -Including outliers:"));
    left.add(new JLabel("   " + format(stats.getStdDev())));
    left.add(new JLabel("  -Outliers removed:"));
    left.add(new JLabel("   " + format(stats.getStdDevWithoutOutliers())));
    left.add(new JLabel("Skewness:"));
    left.add(new JLabel(""));
    left.add(new JLabel("  -Standard skewness:"));
    left.add(new JLabel("   " + format(stats.getSkewness())));
    left.add(new JLabel("  -Bowley skewness:"));
    left.add(new JLabel("   " + format(stats.getBowleySkewness())));
    left.setBorder(BorderFactory.createTitledBorder("Statistics"));
    pane.add(left, BorderLayout.WEST);
    JPanel right = new JPanel();
    right.setLayout(new GridLayout(6, 1));
    JButton button = new JButton("P-value");
    button.addActionListener(this);
    right.add(button);
    button = new JButton("Percentile");
    button.addActionListener(this);
    right.add(button);
    button = new JButton("Relative Frequency");
    button.addActionListener(this);
    right.add(button);
    button = new JButton("Outliers");
    button.addActionListener(this);
    right.add(button);
    right.add(new JLabel(""));
    button = new JButton("Close");
    button.addActionListener(this);
    right.add(button);
    pane.add(right, BorderLayout.EAST);
  }

  //Formats a double value, using the appropriate NumberFormat object
  private String format(double value) {
    // Picks the formatter by the base-10 logarithm of the absolute value, while the signed value
    // is what gets formatted. For example, 0.00001 has log -5, giving "1.0E-5"; 12345.678 gives
    // "12345.678"; 2.5e8 gives "2.5E8". Zero is tested first because its logarithm is negative
    // infinity.
    double v = Math.abs(value);
    if (v == 0) {
      return "0";
    } else if (Double.isNaN(v)) {
      return "--error--";
    } else if (Math.log(v) / Math.log(10) < -4.0) {
      return smallNumberFormatter.format(value);
    } else if (Math.log(v) / Math.log(10) < 7.0) {
      return mediumNumberFormatter.format(value);
    } else {
      return largeNumberFormatter.format(value);
    }
  }

  public void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("Close")) {
      // Closes only this window; child frames are separate JFrames with their own Close buttons.
      this.dispose();
    } else if (s.equals("P-value")) {
      showPValueDialog();
    } else if (s.equals("Percentile")) {
      showPercentileDialog();
    } else if (s.equals("Relative Frequency")) {
      showRelativeFrequency();
    } else if (s.equals("Outliers")) {
      showOutliers();
    } else {
      System.out.println("Error in user interface.");
    }
  }

  /**
   * Assigns textField and textArea before showing the frame, because PValueFrame.actionPerformed
   * reads both when Display is clicked.
   */
  public void showPValueDialog() {
    PValueFrame f = new PValueFrame(this);
    f.setSize(800, 125);
    f.setTitle("P-value");
    Container pane = f.getContentPane();
    pane.setLayout(new BorderLayout());
    JTextArea helpText = new JTextArea("The P-value is the probability that a randomly selected value from the series would be greater than or equal to the given value.\nEnter a value, then click Display to find its P-value:");
    pane.add(helpText, BorderLayout.NORTH);
    f.textField = new JTextField("", 20);
    f.textField.addActionListener(f);
    pane.add(f.textField, BorderLayout.WEST);
    f.textArea = new JTextArea(2, 35);
    f.textArea.setText("No value entered yet.");
    pane.add(f.textArea, BorderLayout.EAST);
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    JButton button = new JButton("Display");
    button.addActionListener(f);
    p.add(button);
    button = new JButton("Close");
    button.addActionListener(f);
    p.add(button);
    pane.add(p, BorderLayout.SOUTH);
    f.setVisible(true);
  }

  /**
   * The limits grid is declared as 2 by 2 but receives eight components. Because GridLayout keeps
   * the row count, it lays them out in 4 columns: captions in the first row, and the minimum and
   * maximum fields beneath them, framed by blank labels.
   */
  public void showRelativeFrequency() {
    RelativeFrequencyFrame f = new RelativeFrequencyFrame(this);
    f.setSize(720, 150);
    f.setTitle("Relative Frequency");
    Container pane = f.getContentPane();
    pane.setLayout(new BorderLayout());
    JLabel text = new JLabel("Enter upper and lower limits, and click Display to see the proportion of values which lie at or between these limits.");
    pane.add(text, BorderLayout.NORTH);
    JPanel center = new JPanel();
    center.setLayout(new BorderLayout());
    JPanel limits = new JPanel();
    limits.setLayout(new GridLayout(2, 2));
    limits.add(new JLabel(""));
    limits.add(new JLabel("Lower limit:"));
    limits.add(new JLabel("Upper limit:"));
    limits.add(new JLabel(""));
    limits.add(new JLabel(""));
    f.minField = new JTextField();
    limits.add(f.minField);
    f.maxField = new JTextField();
    limits.add(f.maxField);
    limits.add(new JLabel(""));
    center.add(limits, BorderLayout.NORTH);
    f.output = new JLabel();
    center.add(f.output, BorderLayout.SOUTH);
    pane.add(center, BorderLayout.CENTER);
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    JButton button = new JButton("Display");
    button.addActionListener(f);
    p.add(button);
    button = new JButton("Close");
    button.addActionListener(f);
    p.add(button);
    pane.add(p, BorderLayout.SOUTH);
    f.setVisible(true);
  }

  /**
   * Lists each outlier on its own line, repeating duplicates. For example, for 1,2,3,4,5,6,7,100
   * the lower half gives q1 2.5 and the upper half gives q3 6.5, so the IQR is 4. Since 100 - 6.5
   * is at least 1.5 × 4, 100 is listed.
   */
  public void showOutliers() {
    OutliersFrame f = new OutliersFrame(this);
    f.setSize(620, 125);
    JPanel p = new JPanel();
    Container pane = f.getContentPane();
    pane.setLayout(new BorderLayout());
    String results = "The following ";
    double[] outliers = stats.outliers();
    if (outliers.length == 0) {
      results = "No outlying values were found in the selected column.";
    } else if (outliers.length == 1) {
      results += "value has been identified as the outlying value of the selected data column:";
    } else {
      results += "values have been identified as the outlying values of the selected data column: ";
    }
    for (int i = 0; i < outliers.length; i++) {
      results += "\n" + format(outliers[i]);
    }
    p.add(new JTextArea(results));
    pane.add(new JScrollPane(p), BorderLayout.CENTER);
    JButton button = new JButton("Close");
    button.addActionListener(f);
    pane.add(button, BorderLayout.SOUTH);
    f.setVisible(true);
  }

  /**
   * A one-row, two-column grid puts the value table on the left and the prompt, output and Close
   * button on the right.
   */
  public void showPercentileDialog() {
    PercentileFrame f = new PercentileFrame(this);
    f.setSize(800, 150);
    f.setTitle("Percentile");
    Container pane = f.getContentPane();
    pane.setLayout(new GridLayout(1, 2));
    pane.add(new JScrollPane(f.getDataTable()));
    JPanel p = new JPanel();
    p.setLayout(new GridLayout(3, 1));
    p.add(new JLabel("Select a cell to see its percentile in the data series:"));
    p.add(f.getOutput());
    JButton button = new JButton("Close");
    button.addActionListener(f);
    p.add(button);
    pane.add(p);
    f.setVisible(true);
  }

  /**
   * Static nested class, so it reaches the owner's private stats and format() through the owner
   * field; showPValueDialog fills its widget fields.
   */
  private static class PValueFrame extends JFrame implements Serializable, ActionListener {

    private JTextField textField;
    private JTextArea textArea;
    private final ShowStatistics owner;

    private PValueFrame(ShowStatistics parent) {
      owner = parent;
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals("Display")) {
        String s = textField.getText();
        // Empty input is ignored. pValue counts the values greater than or equal to the input: for
        // 1,2,3,4 and input 2, three of four qualify, which gives 0.75.
        if (s != null && s.length() > 0) {
          try {
            textArea.setText("The P-value of " + s + " is " + owner.format(owner.stats.pValue(Double.parseDouble(s))) + ".");
          } catch (NumberFormatException x) {
            textArea.setText(s + " is not a number.");
          }
        }
      } else if (e.getActionCommand().equals("Close")) {
        this.dispose();
      } else {
        System.out.println("Error in user interface.");
      }
    }
  }

  /**
   * Its widget fields are filled by showRelativeFrequency before the frame is shown.
   */
  private static class RelativeFrequencyFrame extends JFrame implements Serializable, ActionListener {

    private JTextField maxField, minField;
    private JLabel output;
    private final ShowStatistics owner;

    private RelativeFrequencyFrame(ShowStatistics parent) {
      owner = parent;
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals("Display")) {
        // Does nothing until both limits are entered. Limits are inclusive: for 1,2,3,4 with
        // limits 2 and 3 the result is 0.5, and a lower limit above the upper one yields 0.
        if (maxField.getText().length() > 0 && minField.getText().length() > 0) {
          try {
            output.setText("The relative frequency of values between those limits is " + owner.format(owner.stats.relativeFrequency(Double.parseDouble(minField.getText()), Double.parseDouble(maxField.getText()))) + ".");
          } catch (NumberFormatException x) {
            output.setText("Both limits must be numbers.");
          }
        }
      } else if (e.getActionCommand().equals("Close")) {
        this.dispose();
      } else {
        System.out.println("Error in user interface.");
      }
    }
  }

  /**
   * Only handles its Close button; the outlier text is built by showOutliers.
   */
  private static class OutliersFrame extends JFrame implements Serializable, ActionListener {

    private final ShowStatistics owner;

    private OutliersFrame(ShowStatistics parent) {
      owner = parent;
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals("Close")) {
        this.dispose();
      } else {
        System.out.println("Error in user interface.");
      }
    }
  }

  /**
   * Shows the sorted values one per row, so a row index is also an index into values. Mouse clicks
   * and key releases refresh the percentile of the selected row.
   */
  private static class PercentileFrame extends JFrame implements Serializable, ActionListener, MouseListener, KeyListener {

    private JTable data;
    private JTextArea output;
    private int selectedCellIndex;
    private double[] values;
    private final ShowStatistics owner;

    public PercentileFrame(ShowStatistics parent) {
      owner = parent;
      String[] columnNames = {owner.columnTitle};
      // Sized from getSize so that the row count equals the length of values.
      data = new JTable(new Object[owner.stats.getSize()][1], columnNames);
      values = owner.stats.getValues();
      for (int i = 0; i < values.length; i++) {
        data.setValueAt(java.lang.Double.toString(values[i]), i, 0);
      }
      data.setCellSelectionEnabled(true);
      data.addMouseListener(this);
      data.addKeyListener(this);
      selectedCellIndex = 0;
      output = new JTextArea(1, 20);
      // Run once here so the output shows the first row's percentile before any selection.
      update();
    }

    public JTable getDataTable() {
      return data;
    }

    public JTextArea getOutput() {
      return output;
    }

    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals("Close")) {
        this.dispose();
      } else {
        System.out.println("Error in user interface.");
      }
    }

    public void mouseClicked(MouseEvent e) {
      update();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
      // Acts on release so that arrow-key moves have already changed the selected row.
      update();
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * With no selection, row 0 is used. The percentile is (1 - pValue) × 100, the share of values
     * strictly below the selected one: for 1,2,2,4 selecting 2 gives 25, and the smallest value
     * gives 0.
     */
    public void update() {
      if (data.getSelectedRow() >= 0) {
        selectedCellIndex = data.getSelectedRow();
      } else {
        selectedCellIndex = 0;
      }
      output.setText("Percentile: " + owner.format(owner.stats.percentile(values[selectedCellIndex])));
    }
  }
}
