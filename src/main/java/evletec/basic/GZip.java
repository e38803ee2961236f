package evletec.basic;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Packt Dateien in ein Jar (der Export des Editors, den SlideGame.load() entpackt)
 */
public class GZip {

    /**
     * Jede Datei steht im Jar unter ihrem relativen Pfad
     */
    public static void zipFiles(String jarName, ArrayList<String> files) {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarName))) {
            for (String file : files) {
                // The file is read before its entry opens, so an unreadable file is reported and
                // skipped without a half entry.
                try {
                    byte[] data = Files.readAllBytes(new File(file).toPath());
                    // Jar entry names use '/', whatever the platform separator.
                    jar.putNextEntry(new JarEntry(file.replace(File.separatorChar, '/')));
                    jar.write(data);
                    jar.closeEntry();
                } catch (Exception ex) {
                    System.out.println("GZip.zipFiles -> " + ex);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
