package musr.client.dbreader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The URLLineReader class.
 */
public class URLLineReader extends InputStreamReader
  implements LineReader
{
  String pattern;

  /** The constructor */
  public URLLineReader(InputStream in){
    super(in);
  }

  /** The method matchLine returns the line that matches a pattern */
  public String matchLine(String pattern) throws IOException
  {
    String line;

    // Returns the first line containing pattern, or null at end of stream.
    do {
      line = readLine();
    } while ( line != null && line.indexOf(pattern) == -1 );

    return line;
  }

  /** The method readLine reads data line after line; a read error is passed on to the caller */
  public String readLine() throws IOException {
    String data = new String("");
    char[] buffer = new char[1];
    int i=1;
    try {
      while (!((i=super.read(buffer, 0, 1)) == -1) && buffer[0]!='\n'){
        data += String.valueOf(buffer[0]);
      }
    }
    catch (IOException e) {
      System.err.println(e.getMessage());
      throw e;
    }

    // the end of stream is reached; a last line without a newline is still returned
    if (i == -1 && data.length() == 0) return null;
    else return data;
  }


}
