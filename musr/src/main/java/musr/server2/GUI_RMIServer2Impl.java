package musr.server2;

import java.io.File;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import musr.client.dbreader.FilePacket;

// =========================================================================
// GUI_RMIServer2Impl is the run-time implementation of the GUI_RMIServer2
// remote interface.  It exports its remote interface, then waits for
// RMI clients to connect.
//
public class GUI_RMIServer2Impl extends UnicastRemoteObject implements GUI_RMIServer2 {
	
	public GUI_RMIServer2Impl() throws RemoteException {
		super();
	}

	//--- read in a file
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// @param path  directory of the file to read in
	// @param fname name of the file, appended to path
	// Only files under the folder the server was started in are read; for any other, and for an
	// empty name, the packet comes back with no lines.
	//
	public FilePacket senddbFile(String path, String fname) {
		FilePacket p = null;
		try {
			p = new FilePacket(path+fname);
			if (fname == null || fname.length() == 0) {
				System.out.println("File name is invalid");
				return p;
			}
			File folder = new File("").getCanonicalFile();
			if (!new File(path+fname).getCanonicalFile().toPath().startsWith(folder.toPath()))
				throw new IOException(path+fname + " is outside " + folder);
			p.readIn();
		} catch(Exception e) {
			System.out.println("GUI_RMIServer2Impl file loading exception: " 
							+ e.getMessage());
			e.printStackTrace();
		}
		return p;
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	public static void main(String args[]) {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new RMISecurityManager());
		}
		try {	// OPEN REGISTRY & BIND OUR REMOTE INTERFACE.
			Naming.rebind("//rmi-host2.example/GUI_RMIServer2", new GUI_RMIServer2Impl());
			System.out.println("GUI_RMIServer2 bound in registry");
		} catch (Exception e) {
			System.out.println("GUI_RMIServer2Impl err: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
