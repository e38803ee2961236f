/*
 * Keeps one shared table of dialog texts, read from and written to a file named after the language
 * plus .config.xml inside a given directory. All fields are static, so instances and static
 * methods share the same table; the constructor resets it and sets the class loader that load
 * falls back to.
 */
package evletec.basic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;

public class DialogUtil {
    static String language = "de";
    static Properties dialogs = new Properties();
    static ClassLoader classloader;

    /**
     * Replaces the shared table with one holding only the language entry; the class loader stored
     * here is what load needs for class path lookups.
     */
    public DialogUtil(String lan) {
        language = lan;
        dialogs = new Properties();
        dialogs.setProperty("language", language);
        classloader = this.getClass().getClassLoader();
        
    }

    /**
     * Reads the file from disk if it exists, otherwise from the class path. The table is replaced
     * before reading, so any failure, which is only printed, leaves it empty.
     */
    public static void load(String lan, String path) {
        language = lan;
        dialogs = new Properties();
        try {
            System.out.println("DialogUtil.load -> " + language + " \npath = " + path + "/" + language + ".config.xml");
            File f = new File(path + "/" + language + ".config.xml");
            try (InputStream in = f.exists() ? new FileInputStream(f) : classloader.getResourceAsStream(path + "/" + language + ".config.xml")) {
                dialogs.loadFromXML(in);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void save(String path) {
        try {
            System.out.println("DialogUtil.save -> " + language);
            try (FileOutputStream out = new FileOutputStream(path + "/" + language + ".config.xml")) {
                dialogs.storeToXML(out, "Dialog:" + language, "ISO-8859-1");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getDialog(String key) {
        return dialogs.getProperty(key);
    }
    
    public static void addTitleDialog(String key, String value){
       dialogs.setProperty(key, value);
    }

    /**
     * Builds a 25-character key. Each draw of 65 to 124 is remapped, so characters fall in A-Z,
     * b-z or 0-8: 95 gets +7 and becomes 102 ('f'), and 120 gets +7-75 and becomes 52 ('4'). The
     * key restarts from empty whenever its current prefix already exists as a key.
     */
    public static String generateKey() {
        String key = "";
        Random rnd = new Random();
        while (key.length() < 25) {
            int i = 65 + Math.abs(rnd.nextInt() % 60);
            if (i > 90) {
                i += 7;
            }
            if (i > 122) {
                i -= 75;
            }
            key += (char) i;
            if (dialogs.containsKey(key)) {
                key = "";
            }
        }
        return key;
    }

    /**
     * Returns the first key mapped to value; if none matches it returns the last key enumerated,
     * or an empty string when the table is empty.
     */
    static String getKey(String value) {
        String key = "";
        Enumeration e = dialogs.keys();
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            if (dialogs.get(key).equals(value)) {
                return key;
            }
        }
        return key;
    }

    /**
     * Returns the key of an equal existing text without changing anything. Otherwise it overwrites
     * an existing key, unless that would replace an empty text with a non-empty one; in every
     * other case it stores the value under a fresh key. For example, key x holding "" with value
     * Hallo gets a generated key, and x stays empty.
     */
    public static String addDialog(String key, String value) {
        if (dialogs.containsValue(value)) {
            key = getKey(value);
        } else if (dialogs.containsKey(key) && (!dialogs.getProperty(key).equals("") || value.equals(""))) {
            dialogs.setProperty(key, value);
        } else {
            key = generateKey();
            dialogs.setProperty(key, value);
        }
        return key;
    }


    /**
     * Merges every entry of the other language's file into the shared table through addDialog,
     * then saves under the current language field, which this method does not change.
     */
    public void translate(String newLanguage, String path) {
        Properties nlp = new Properties();
        nlp.setProperty("language", newLanguage);
        try {

            File f = new File(path + "/" + newLanguage + ".config.xml");
            if (f.exists()) {
                try (FileInputStream in = new FileInputStream(f)) {
                    nlp.loadFromXML(in);
                }
            }
            Enumeration key = nlp.propertyNames();
            String k = "";
            while (key.hasMoreElements()) {
                k = (String) key.nextElement();
                addDialog(k,nlp.getProperty(k));
            }
            save(path);
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void translateDialog(String key, String value){
     dialogs.setProperty(key, value);
    }
    
    public int getSize(){
      return dialogs.size();
    }

    public Properties getAllDialogs() {
        return dialogs;
    }

    public Enumeration getDialogKeys() {
        return dialogs.keys();
    }
}
