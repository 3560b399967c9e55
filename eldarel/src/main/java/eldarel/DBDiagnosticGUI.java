/*
 * Builds a window with Load File, Diagnose and Close buttons that all report to one handler, plus
 * a text area for output. Load File stores the chosen file in a field, Diagnose runs a fresh
 * checker on that file and shows its report, and Close or closing the window ends the program.
 */
package eldarel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DBDiagnosticGUI extends JFrame implements ActionListener {
	
	public static final int WIDTH = 575;
	public static final int HEIGHT = 300;
	
	private File dbFile = null;
	private JTextArea textArea;
	
	public static final int LINES = 15;
	public static final int CHARACTERS_PER_LINE = 40;
	
	public DBDiagnosticGUI() {
		this.setSize(WIDTH, HEIGHT);
		this.addWindowListener(new WindowDestroyer());
		this.setTitle( "DBDiagnostic" );
		
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout() );
		
		JButton load = new JButton( "Load File");
		load.addActionListener( this );
		
		JButton close = new JButton( "Close");
		close.addActionListener( this );
		
		JButton diagnose = new JButton("Diagnose");
		diagnose.addActionListener(this);
		
		buttonPanel.add( load );
		buttonPanel.add( diagnose );
		buttonPanel.add( close );
		
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		JPanel textPanel = new JPanel();
		textPanel.setBackground( Color.LIGHT_GRAY );
		
		textArea =
			new JTextArea( LINES, CHARACTERS_PER_LINE);
		textArea.setBackground( Color.LIGHT_GRAY );
		textArea.setText("Click \"Load File\" to select a .db file.");
		textPanel.add( textArea );
		
		contentPane.add(textPanel, BorderLayout.CENTER);
	} // Constructor
	
	public void actionPerformed( ActionEvent e ) {
		String command = e.getActionCommand();
		
		// Buttons get no explicit action command, so their label text arrives here; renaming a
		// button means changing the matching string.
		if (command.equals( "Close" )) {
			System.exit(0);
		}
		else if (command.equals( "Diagnose" )) {
			// A new checker each time keeps earlier messages out of the report; before any load
			// the file is null and the report says no file is being checked.
			DBDiagnostic checker = new DBDiagnostic( dbFile );
			checker.diagnose();
			textArea.setText(checker.getMessage());
		}
		else if (command.equals( "Load File" )) {
			FileDialog loader =
				new FileDialog(this, "Select a file...", FileDialog.LOAD);
			// The load dialog is modal, so this blocks until the user picks or cancels.
			loader.show();
			dbFile = new File( loader.getDirectory() + loader.getFile() );
			textArea.setText(loader.getFile());
		}
		else
			System.out.println( "Error in user interface." );
	} // actionPerformed( ActionEvent )
	
	/**
	 * Exits the process just as the Close button does.
	 */
	private class WindowDestroyer extends WindowAdapter {
		public void windowClosing( WindowEvent e ) {
			System.exit(0);
		} // windowClosing( WindowEvent )
	} // WindowDestroyer
} // DBDiagnosticGUI
