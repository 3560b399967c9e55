package musr.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

import musr.client.dbreader.FilePacket;

// =========================================================================
// The remote interface of server 1: hands the client a .db file it reads.
//
public interface GUI_RMIServer extends Remote {
	FilePacket senddbFile(String path, String fname) throws RemoteException;
}
