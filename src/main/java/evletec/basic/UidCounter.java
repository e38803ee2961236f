/*
 * Keeps one static list of identifier strings shared by every UidCounter and hands out fresh
 * random 25-character identifiers that are not yet in it. The list is persisted as one
 * comma-joined property "UIDs" in uidcounter.xml under a given directory: load replaces the list
 * from that file and save writes it back. Identifiers created or registered between the two
 * survive a restart only if save runs.
 */
package evletec.basic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;

// this class generates unique identifier strings

public class UidCounter
{
    // identifiers registered in any UidCounter
    static ArrayList<String> identifiers = new ArrayList<String>();

    // -- load identifiers from xml file

    public void load(String path)
    {
        try
        {
            Properties p = new Properties();
            File file = new File(path+"/uidcounter.xml");
            // When no file exists, the current list is kept unchanged.
            if(file.exists() == true)
            {
                identifiers.remove(identifiers);
                identifiers = new ArrayList<String>();
                try (FileInputStream in = new FileInputStream(file)) { p.loadFromXML(in); }
                // The list is rebuilt by splitting on commas, so an empty saved list ("") comes
                // back as a single empty-string entry.
                String s[] = p.getProperty("UIDs").split(",");
                for(int i=0; i<s.length; i++)
                {
                    identifiers.add(s[i]);
                }
            }
        }catch(Exception ex){}
    } // -- load

    // -- save identifiers to xml file

    public void save(String path)
    {
        try
        {
            Properties p = new Properties();
            File file = new File(path+"/uidcounter.xml");
            String s = "";
            for(int i=0; i<identifiers.size(); i++)
            {
                s += (i > 0 ? "," : "")+identifiers.get(i);
            }
            p.setProperty("UIDs", s);
            try (FileOutputStream out = new FileOutputStream(file)) { p.storeToXML(out, "", "UTF-16"); }
        }catch(Exception ex){}
    } // -- save

    // -- build a new identifier of 25 latin letters and digits

    public String newIdentifier()
    {
        String ident = "";
        Random rnd = new Random();
        int i = 0;
        while(ident.length() < 25)
        {
            // map 65..124 onto 'A'..'Z', 'b'..'z' and '0'..'8'
            i = 65+Math.abs(rnd.nextInt()%60);
            if(i > 90)
            {
                i += 7;
            }
            if(i > 122)
            {
                i -= 75;
            }
            ident += (char)i;

            // The check runs on each growing prefix, and ident restarts whenever it equals a
            // listed identifier. Because the check also runs on the 25th character, the returned
            // string is never already in the list.
            if(identifiers.contains(ident) == true)
            {
                ident = "";
            }
        }

        identifiers.add(ident);

        return ident;
    } // -- newIdentifier

    // -- register existing identifier

    public static void register(String id)
    {
        if(identifiers.contains(id) == false)
        {
            identifiers.add(id);
        }
    } // -- register

} // -- UidCounter
