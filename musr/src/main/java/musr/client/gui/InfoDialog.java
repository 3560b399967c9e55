/*
 * A non-modal dialog whose body depends on nrows. A value of -1 gives a read-only text area filled
 * by addLine. -2 shows the HTML manual in a scroll pane, and -3 shows the same manual scrolled to
 * its console section. Any other value builds a grid that addDataTable fills. Every variant gets
 * an OK button that disposes the dialog, and the dialog is then packed. When the manual cannot be
 * loaded, the message goes to standard error and the dialog has only the button.
 */
package musr.client.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class InfoDialog extends JDialog{
    protected Button button;
    protected TextArea messageArea;
    public ScrollPane dataScrollPane;
    private Panel dataPanel;
    int nrows;
    int ncols;

    /**
     * An editor pane whose getStream prints the error and returns null instead of throwing when a
     * page cannot be opened.
     */
    private static class JEditorPaneGUI extends JEditorPane implements Serializable{

	/*Version information*/
	static final long serialVersionUID = 0;

	private final InfoDialog infoDialog;

	JEditorPaneGUI(InfoDialog infoDialog){this.infoDialog = infoDialog;}

	public void scrollToReference(String ref) 
	{
	    super.scrollToReference(ref);
	}

	public InputStream getStream(URL page) 
	{
	    InputStream is =null;
	    try {
		is = super.getStream(page);
	    }
	    catch (Exception e)
	    {System.err.println(e.getMessage());}
	    return is;
	}
    }
    public JEditorPaneGUI manPaneG = new JEditorPaneGUI(this);

    public InfoDialog(Frame parent, String message, int nrows, int ncols) {
	super(parent, message, false);
	getContentPane().setLayout(new BorderLayout());
	if (nrows==-1)
	{
	    messageArea = new TextArea();
	    messageArea.setEditable(false);
	    getContentPane().add(messageArea);
	}
	else if (nrows==-2) {
	    try {
		JEditorPane manPane = new JEditorPane(new URL
       ("http://docs-host.example/html/MANUAL.html"));
		manPane.setVisible(true);
		dataScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		dataScrollPane.setSize(900,700);
		dataScrollPane.add(manPane);
		dataScrollPane.enableInputMethods(false);
		getContentPane().add(dataScrollPane, BorderLayout.NORTH);
	    }
	    catch (Exception e)
	    {System.err.println("Error reading MANUAL.html file: "+e.getMessage());}
	}
	else if (nrows==-3)
	{
	    try {
		URL manURL = new URL
		    ("http://docs-host.example/html/MANUAL.html");
		// Probes the page through getStream, which yields null rather than throwing on failure.
		// The stream is closed at once because setPage reads the page itself.
		InputStream manStream = manPaneG.getStream(manURL);
		if (manStream != null) manStream.close();
		manPaneG.setPage
       ("http://docs-host.example/html/MANUAL.html#4.1_Command_Line_Console");
		manPaneG.setVisible(true);
		dataScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
		dataScrollPane.setSize(900,700);
		dataScrollPane.add(manPaneG);
                dataScrollPane.setScrollPosition(50,150);
		
		manPaneG.scrollToReference("#4.1_Command_Line_Console");
		manPaneG.enableInputMethods(false);
		getContentPane().add(dataScrollPane, BorderLayout.NORTH);
	    }
	    catch (Exception e)
	    {System.err.println("Error reading Console Instructions: "+e.getMessage());}
	}
	else
	{
	    dataScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
	    // One extra row holds the column names. For example, nrows 3 and ncols 2 give a 4 by 2
	    // grid of 8 cells.
	    GridLayout gl = new GridLayout(nrows+1,ncols); //+ 1 for the headers
	    gl.setVgap(1);
	    dataPanel = new Panel(gl);
	    dataScrollPane.add(dataPanel);
	    dataScrollPane.setSize(500,400);
	    getContentPane().add(dataScrollPane, BorderLayout.NORTH);
	    // nrows and ncols are stored only in this branch. After the other branches they stay 0, so
	    // addDataTable's loops add nothing.
	    this.nrows = nrows;
	    this.ncols = ncols;
	}
	button = new Button("OK");
	ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae){
		    dispose();}};
	button.addActionListener(actionListener);
	JPanel p2 = new JPanel();
	p2.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
	p2.add(button);
	getContentPane().add(p2, BorderLayout.SOUTH);
	pack();
    }
	
    /**
     * Only valid for a dialog built with nrows -1, the only branch that creates messageArea.
     */
    public void addLine(String msg){
	messageArea.append(msg + "\n");
    }

    /**
     * First adds one header cell per column name, then one read-only cell per row and column, in
     * row order to match the grid. dt must have at least ncols columns, each with at least nrows
     * values.
     */
    public void addDataTable(DataTable dt){
	for (int i=0; i<ncols; i++)
	{
	    TextField a = new TextField(dt.getColumn(i).getName(),dt.getColumn(i).getName().length());
	    dataPanel.add(a);
	}
	for (int i=0; i<nrows; i++)
	{
	    for (int j=0; j<ncols; j++)
	    {
		String val = dt.getColumn(j).getValue(i).toString();
		String ep = "";
		String em = "";
		// An error is shown only when it parses as nonzero. Parsing uses toString, so the error
		// values must print as numbers.
		if (Double.parseDouble(dt.getColumn(j).getErrorPlus(i).toString())!=0) 
		    ep = dt.getColumn(j).getErrorPlus(i).toString();
		if (Double.parseDouble(dt.getColumn(j).getErrorMinus(i).toString())!=0) 
		    em = dt.getColumn(j).getErrorMinus(i).toString();
		// The field width is the text length plus two ", " separators of 2 characters each. For
		// val "1.5", ep "0.1" and em "", it is 3+3+0+2+2 = 10, matching "1.5, 0.1, ".
		int length = val.length()+ep.length()+em.length()+2+2;
		TextField a = new TextField(val+", "+ep+", "+em,length);
		a.setEditable(false);
		dataPanel.add(a);
	    }
	}
    }
}
