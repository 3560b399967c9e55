package eldarel;

/**
 * Does a browser's part for DBDiagnosticApplet: creates it and calls init() and start().
 */
public class DBDiagnosticAppletHost {

	public static void main(String[] args) {
		DBDiagnosticApplet applet = new DBDiagnosticApplet();
		applet.init();
		applet.start();
	} // main( String[] )
} // DBDiagnosticAppletHost
