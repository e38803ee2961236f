/*
 * Accepts directories and any file whose lowercased name ends with one of the extensions, so
 * ".png" matches "A.PNG" while an upper-case ".PNG" never matches. The description is the
 * extensions joined by commas.
 */
package evletec.editor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter for the file choosers: directories and the given extensions
 */
class ExtensionFilter extends FileFilter {

    String[] extensions = new String[0];

    public void setExtensions(String[] extensions) {
        this.extensions = extensions;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        for (String extension : extensions) {
            if (f.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return String.join(", ", extensions);
    }
}
