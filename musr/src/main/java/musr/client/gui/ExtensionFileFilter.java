/*
 * A Swing file-chooser filter: folders always pass so the user can browse, and a file passes when
 * its lower-cased name ends in a dot plus any added extension.
 */
package musr.client.gui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files whose extension was added, in any case.
 */
public class ExtensionFileFilter extends FileFilter {

    private Vector extensions = new Vector();

    public void addExtension(String extension) {
        // The extension is given without a dot and stored lower-cased. accept lower-cases the name
        // too, so addExtension("db") accepts "Run.DB".
        extensions.addElement(extension.toLowerCase());
    }

    public boolean accept(File f) {
        if (f.isDirectory()) return true;
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.size(); i++)
            if (name.endsWith("." + extensions.elementAt(i))) return true;
        return false;
    }

    /**
     * For "db" then "csv" this gives "*.db, *.csv"; with none added it is the empty string.
     */
    public String getDescription() {
        String description = "";
        for (int i = 0; i < extensions.size(); i++)
            description += (i == 0 ? "" : ", ") + "*." + extensions.elementAt(i);
        return description;
    }
}
