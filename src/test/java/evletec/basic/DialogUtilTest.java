/*
 * Checks that translate reads the other language's file from a directory and takes its text for a
 * dialog key. It also checks that no key of the result is a line of the XML file.
 */
package evletec.basic;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DialogUtilTest {

    @TempDir
    Path dir;

    @Test
    void translateTakesTheTextsOfTheOtherLanguagesFile() throws Exception {
        Properties en = new Properties();
        en.setProperty("language", "en");
        en.setProperty("start", "Beginning");
        // The file is named LANGUAGE.config.xml inside the directory handed to translate.
        try (FileOutputStream out = new FileOutputStream(dir.resolve("en.config.xml").toFile())) {
            en.storeToXML(out, null);
        }
        DialogUtil dialogs = new DialogUtil("de");
        // The key has to exist before translate, with its own text, so the test can see it
        // replaced.
        DialogUtil.addTitleDialog("start", "start");
        dialogs.translate("en", dir.toString());
        assertEquals("Beginning", DialogUtil.getDialog("start"));
        for (Object key : dialogs.getAllDialogs().keySet()) {
            assertFalse(((String) key).startsWith("<"), "a line of the XML file as a key: " + key);
        }
    }
}
