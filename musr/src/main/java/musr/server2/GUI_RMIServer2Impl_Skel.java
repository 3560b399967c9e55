/*
 * Serves remote calls for the one operation senddbFile on a GUI_RMIServer2Impl. It checks the
 * method number against the method hash or the interface hash. It then reads the path and file
 * name as Strings, releases the input stream and calls the method. The FilePacket it returns is
 * written back as a normal result. Stream errors are wrapped as UnmarshalException on the way in
 * and MarshalException on the way out.
 */
package musr.server2;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

import musr.client.dbreader.FilePacket;

// =========================================================================
public final class GUI_RMIServer2Impl_Skel implements Skeleton {

    /**
     * Single entry; its index 0 is the method number handled by case 0 of dispatch.
     */
    private static final Operation[] operations = new Operation[]{
        new Operation("musr.client.dbreader.FilePacket senddbFile(java.lang.String, java.lang.String)")
    };

    public GUI_RMIServer2Impl_Skel() {
    }

    public Operation[] getOperations() {
        // Returns a copy, so callers cannot alter the static array.
        return ((Operation[]) (operations.clone()));
    }

    private static final long interfaceHash = 6164402043234364606L;

    /**
     * Two ways of calling: a negative method number identified by the method hash, or a method
     * number checked against the interface hash.
     */
    public void dispatch(Remote objref, RemoteCall call, int method, long hash) throws Exception {
        if(method < 0) {
            // negative method number: the operation is identified by its method hash
            if(hash != -3686653411065794822L) {
                throw new UnmarshalException("invalid method hash");
            }
            // After a hash match the call is treated as method 0, so both ways share case 0.
            method = 0;
        } else if(hash != interfaceHash) {
            // A mismatched interface hash stops the call before any argument is read.
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // Throws ClassCastException if objref is not a GUI_RMIServer2Impl.
        GUI_RMIServer2Impl server = (GUI_RMIServer2Impl)objref;
        switch (method) {

            // Method definitions start here:

// musr.client.dbreader.FilePacket senddbFile(java.lang.String, java.lang.String)
            case 0:
                {

                    java.lang.String $param_String_1;

                    java.lang.String $param_String_2;

                    try {
                        ObjectInput istream = call.getInputStream();


                        // Read in the parameters

                        $param_String_1 = (java.lang.String)istream.readObject();


                        // Order matters: the first String is the path and the second is the file
                        // name, matching the senddbFile parameters.
                        $param_String_2 = (java.lang.String)istream.readObject();



                    }
                    catch (IOException e) {
                        throw new UnmarshalException("error unmarshalling arguments", e);
                    }
                    catch(ClassNotFoundException e) {
                        throw new UnmarshalException("error unmarshalling arguments", e);
                    }
                    finally {
                        // The finally block gives the stream back even when reading an argument
                        // fails.
                        call.releaseInputStream();
                    }
                    // The result may be a packet with no lines, or null, because senddbFile prints
                    // and swallows its own errors.
                    musr.client.dbreader.FilePacket $result = server.senddbFile($param_String_1, $param_String_2);
                    try {
                        ObjectOutput ostream = call.getResultStream(true);
                        // true marks this as a normal return rather than an exception.
                        ostream.writeObject($result);

                    }
                    catch(IOException e) {
                        throw new MarshalException("error marshalling return", e);
                    }

                }
                break;


            default:
                // Any method number other than 0 is rejected.
                throw new UnmarshalException("invalid method number");
        }
    }
}
