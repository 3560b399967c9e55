/*
 * Shows a notice, then opens the diagnostic window as its own frame when the applet starts; the
 * applet itself draws nothing, and its action handler is empty.
 */
package eldarel;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class DBDiagnosticApplet extends Applet implements ActionListener {

	public void init() {
		JOptionPane.showMessageDialog(null,
				"The applet will load shortly in a separate window.");
		DBDiagnosticGUI checker = new DBDiagnosticGUI();
		checker.setVisible(true);
	} // init()
	
	public void actionPerformed(ActionEvent e) {
	
	} // actionPerformed( ActionEvent )
} // DBDiagnosticApplet
