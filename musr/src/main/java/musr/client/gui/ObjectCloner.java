package musr.client.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class used to implement a deepCopy method that returns a deep copy of an
 * object given that the object is serializable.
 */
public class ObjectCloner {
    // so that nobody can accidentally create an ObjectCloner object
    private ObjectCloner() {}

    // returns a deep copy of an object
    static public Object deepCopy(Object oldObj) throws Exception {
	// Copies by serializing to bytes and reading them back. Every object reachable from oldObj
	// must be Serializable, or writeObject throws NotSerializableException.
	ObjectOutputStream oos = null;
	ObjectInputStream ois = null;
	try
	{
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    oos = new ObjectOutputStream(bos);
	    // serialize and pass the object
	    oos.writeObject(oldObj);
	    // Flushing pushes buffered data into bos before its bytes are taken.
	    oos.flush();
	    ByteArrayInputStream bin =  new ByteArrayInputStream(bos.toByteArray());
	    ois = new ObjectInputStream(bin);
	    // return the new object
	    return ois.readObject();
	}
	catch(Exception e)
	{
	    System.out.println("Exception in ObjectCloner = " + e);
	    // The exception is logged and then rethrown to the caller.
	    throw(e);
	}
	finally
	{
	    if (oos != null) oos.close();
	    if (ois != null) ois.close();
	}
    }
}
