package musr.client.dbreader;

import java.io.IOException;

/**
 * The source DBFileReader and XMLFileReader read a file from, line by line.
 */
public interface LineReader
{
  /** Returns the next line, or null at the end. */
  String readLine() throws IOException;

  /** Returns the next line that contains pattern, or null at the end. */
  String matchLine(String pattern) throws IOException;
}
