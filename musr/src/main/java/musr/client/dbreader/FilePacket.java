package musr.client.dbreader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * The lines of one file, read where the file lies (on a server) and sent as one object, then read
 * back line by line where it arrives.
 */
public class FilePacket
  implements LineReader, Serializable
{
  static final long serialVersionUID = 0;

  String path;
  Vector lines = new Vector();
  int next = 0;

  public FilePacket(String path) {
    this.path = path;
  }

  /** Reads the lines of the file named by path. */
  public void readIn() throws IOException
  {
    BufferedReader in = new BufferedReader(new FileReader(path));
    try {
      String line;
      while ((line = in.readLine()) != null)
        lines.addElement(line);
    } finally {
      in.close();
    }
  }

  public String readLine()
  {
    return (next < lines.size() ? (String) lines.elementAt(next++) : null);
  }

  public String matchLine(String pattern)
  {
    String line;
    do {
      line = readLine();
    } while ( line != null && line.indexOf(pattern) == -1 );
    return line;
  }
}
