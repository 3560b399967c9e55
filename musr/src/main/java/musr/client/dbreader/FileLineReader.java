package musr.client.dbreader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

/**
 * The FileLineReader class.
 */
public class FileLineReader extends BufferedReader
  implements LineReader, Serializable
{
  static final long serialVersionUID = 0;

  String pattern;

  /** The contructor */
  public FileLineReader(Reader reader){
    super(reader);
  }

  /** The method matchLine returns the line that matches a pattern */
  public String matchLine(String pattern) throws IOException
  {
    String line;

    // Skips lines until one contains pattern as a substring. Skipped lines are consumed, and the
    // result is null at end of stream.
    do {
      line = super.readLine();
    } while ( line != null && line.indexOf(pattern) == -1 );

    return line;
  }
}
