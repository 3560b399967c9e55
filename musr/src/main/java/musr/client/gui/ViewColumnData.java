package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import musr.client.datacolumn.DataColumn;

/** <p>
 * This class displays all the data and errors in a <code>DataColumn</code>.
 * </p>
 */
public class ViewColumnData {

	private String[] columnName;
	private Double[][] data;
	/** The display frame */
	public JFrame displayFrame;
	/** The parent of the display frame */
	public Frame parentFrame;
	
	/** The key of the <code>DataTable</code> that the <code>DataColumn</code> is part of */
	private int dataTableKey;
	/** The <code>DataTable></code> that the <code>DataColumn</code> is part of */
	private DataTable selectedDataTable;
	/** The index of the <code>DataColumn</code> to be displayed */
	private int columnIndex;
	
	/** Constructor */
	public ViewColumnData(Frame parentFrame) {
		this.parentFrame = parentFrame;

		// Get selected data table.
		dataTableKey = ((GUI) this.parentFrame).getDataTableIndex();
		// The cast requires the parent to be a GUI. The table and column selected at this moment
		// are read once here, so later selection changes do not affect this view.
		DataTable dataTable = (DataTable) ((GUI)this.parentFrame).dictionary.getElement(dataTableKey);

                // Get selected index of data column.
                columnIndex = ((GUI)this.parentFrame).columnList.getSelectedIndex();

                // Get pointer to selected data column.
                DataColumn dataColumn = dataTable.getColumn(columnIndex);

                // Create arrays and matrices to store data and errors for display.
		columnName = new String[3];
                displayFrame = null;
		this.parentFrame = parentFrame;

                // Store the column names
		columnName[0] = dataColumn.getName();
		columnName[1] = "Positive error";
		columnName[2] = "Negative error";

		// Create nxm matrix, where n is number of rows and m is number of columns that need displaying.
		data = new Double[dataColumn.getSize()][3];

                // Store data in matrix.
		for (int k = 0; k < dataColumn.getSize(); k++) {
                  // Each value goes through toString and the Double(String) constructor. Any
                  // getter result that does not print as a parseable number throws
                  // NumberFormatException and ends construction.
                  data[k][0] = new Double(dataColumn.getValue(k).toString());
		  data[k][1] = new Double(dataColumn.getErrorPlus(k).toString());
		  data[k][2] = new Double(dataColumn.getErrorMinus(k).toString());
		}
	}

	/** Display the data table */
	public void showTable() {
		// The table is built from the arrays filled in the constructor. Changes made to the
		// DataColumn afterwards are not shown.
		DataViewTable dataTable = new DataViewTable(this,data,columnName);
		JScrollPane scrollPane = new JScrollPane(dataTable);
		dataTable.setPreferredScrollableViewportSize(new Dimension(500,650));
		dataTable.setGridColor(Color.DARK_GRAY);
		dataTable.setShowGrid(true);
		dataTable.setBackground(Color.LIGHT_GRAY);
		dataTable.setIntercellSpacing(new Dimension(1,1));
		displayFrame = new JFrame();
		displayFrame.setSize(new Dimension(515,675));
		displayFrame.setTitle(columnName[0]);
		displayFrame.getContentPane().setLayout(new BorderLayout());
		displayFrame.getContentPane().add(scrollPane,BorderLayout.CENTER);
		
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new CloseButtonListener());
		displayFrame.getContentPane().add(closeButton,BorderLayout.SOUTH);
		// Both the Close button and the window close box only dispose the frame. This object keeps
		// its data, so a later showTable call opens a new frame.
		displayFrame.addWindowListener(new WindowDestroyer(this));
		displayFrame.setVisible(true);

	}

		/* Inner class for JTable that don't allow cell editing */
	private static class DataViewTable extends JTable {
		private final ViewColumnData owner;

		public DataViewTable(final ViewColumnData owner, final Object[][] data,
				final String[] columnNames) {
			super(data, columnNames);
			this.owner = owner;
		}

		/**
		 * Always false, so the data array is never changed through the table.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}

	private class CloseButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// A JButton's default action command is its label, so this test matches only while the
			// button text is "Close".
			if (e.getActionCommand().equals("Close")) { // User ends this
				// viewing session
				displayFrame.dispose();
			} else {
				System.out.println("Error in user interface.");
			}
		}
	}
	// Inner class to implement window destroyer
	private static class WindowDestroyer extends WindowAdapter {
		private final ViewColumnData owner;

		private WindowDestroyer(final ViewColumnData owner) {
			this.owner = owner;
		}

		public void windowClosing(final WindowEvent e) {
			owner.displayFrame.dispose();
		}
	}		
			/** Returns the value at the specified column and row */
	public Double getValueAt(int col, int row) {
		// Arguments come as (col, row) but the array is indexed [row][col]. col must be 0 to 2 and
		// row below getRowCount().
		return data[row][col];
	}
	
	/** Returns the column count */
	public int getColumnCount() {
		return columnName.length;
	}
	
		/** Returns the row count */
	public int getRowCount() {
			return data.length;
	}
	
			/** Returns a column name */
	public String getColumnName(int col) {
		return columnName[col];
	}	
}
