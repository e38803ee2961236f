package evletec.basic;

import java.util.ArrayList;

public class SliderPlayer implements Dumpable
{
    ArrayList<Slide> knownMap = new ArrayList<Slide>();
    int knownMapMaxSize = 0;

    ArrayList<SlideObject> pocket = new ArrayList<SlideObject>();
    int pocketMaxSize = 0;

    String nickname = "";
    /**
     * -1 stays until a session is assigned through the second constructor or the setter.
     */
    long sessionID = -1;

    // -- empty constructor of SliderPlayer

    public SliderPlayer()
    {
        super();
    } // -- SliderPlayer

    // -- constructor of SliderPlayer by given nickname and sessionID

    public SliderPlayer(final String nickname, final long sessionID)
    {
        this.nickname = nickname;
        this.sessionID = sessionID;
    } // -- SliderPlayer

    // -- get nickname

    public String getNickname()
    {
        return nickname;
    } // -- getNickname

    // -- set nickname

    public void setNickname(final String nickname)
    {
        this.nickname = nickname;
    } // -- setNickname

    // -- get knownMap

    public ArrayList<Slide> getKnownMap()
    {
        // This is the live list, so changes made by callers change this player's map.
        return knownMap;
    } // -- getKnownMap

    // -- set knownMap

    public void setKnownMap(final ArrayList<Slide> knownMap)
    {
        this.knownMap = knownMap;
    } // -- setKnownMap

    // -- get knownMapMaxSize

    public int getKnownMapMaxSize()
    {
        return knownMapMaxSize;
    } // -- getKnownMapMaxSize

    // -- returns how many slides there actually are in the knownMap

    public int getKnownMapSize()
    {
        return knownMap.size();
    } // -- getKnownMapSize

    // -- get identifier

    public String getUID()
    {
        // Adding an int to a String concatenates, so the UID is the nickname with "0" in front:
        // "bob" gives "0bob", and a null nickname gives "0null".
        return 0 + nickname;
    } // -- getUID

    // -- add a Slide to the knownMap

    public void addToKnownMap(final Slide slide)
    {
        // Duplicates are found with equals and skipped, so adding the same slide twice keeps one
        // entry.
        if(knownMap.contains(slide) == false)
        {
            knownMap.add(slide);
        }
    } // -- addToKnownMap

    // -- remove a Slide from the knownMap

    public void removeFromKnownMap(final Slide slide)
    {
        // Removes the first equal slide only, and does nothing if it is absent.
        knownMap.remove(slide);
    } // -- removeFromKnownMap

    // -- find a Slide in the knownMap by using its UID

    public Slide getFromKnownMapByUID(final String uid)
    {
        Slide slide = null;
        for(int i=0; i<knownMap.size(); i++)
        {
            slide = knownMap.get(i);
            if(slide.hasUID(uid) == true)
            {
                return slide;
            }
        }

        // Reached on an empty knownMap or when no slide matches.
        return null;
    } // -- getFromKnownMapByUID

    // -- find a Slide in the knownMap by using its position=index

    public Slide getFromKnownMap(final int i)
    {
        // An index outside 0 to size-1 throws IndexOutOfBoundsException.
        return knownMap.get(i);
    } // -- getFromKnownMap

    // -- set knownMapMaxSize

    public void setKnownMapMaxSize(final int knownMapMaxSize)
    {
        this.knownMapMaxSize = knownMapMaxSize;
    } // -- setKnownMapMaxSize

    // -- get pocket

    public ArrayList<SlideObject> getPocket()
    {
        // This is the live list, so changes made by callers change this player's pocket.
        return pocket;
    } // -- getPocket

    // -- set pocket

    public void setPocket(final ArrayList<SlideObject> pocket)
    {
        this.pocket = pocket;
    } // -- setPocket

    // -- get pocketMaxSize

    public int getPocketMaxSize()
    {
        return pocketMaxSize;
    } // -- getPocketMaxSize

    // -- set pocketMaxSize

    public void setPocketMaxSize(final int pocketMaxSize)
    {
        this.pocketMaxSize = pocketMaxSize;
    } // -- setPocketMaxSize

    // -- returns how many objects there actually are in the pocket

    public int getPocketSize()
    {
        return pocket.size();
    } // -- getPocketSize

    // -- add a SlideObject to the pocket

    public void addToPocket(final SlideObject so)
    {
        // Duplicates are found with equals and skipped, so adding the same object twice keeps one
        // entry.
        if(pocket.contains(so) == false)
        {
            pocket.add(so);
        }
    } // -- addToPocket

    // -- remove a SlideObject from the pocket

    public void removeFromPocket(final SlideObject so)
    {
        pocket.remove(so);
    } // -- removeFromPocket

    // -- find a SlideObject in the pocket by using its position=index

    public SlideObject getFromPocket(final int i)
    {
        return pocket.get(i);
    } // -- getFromPocket

    // -- find a SlideObject in the pocket by using its UID

    public SlideObject getFromPocketByUID(final String uid)
            throws Exception
    {
        SlideObject so = null;
        for(int i=0; i<pocket.size(); i++)
        {
            so = pocket.get(i);
            if(so.hasUID(uid) == true)
            {
                return so;
            }
        }

        // Unlike the knownMap lookup, a miss here throws instead of returning null, so callers
        // must catch it.
        throw new Exception("pocket does not contain any slideobject with the uid=" + uid);
    } // -- getFromPocketByUID

    // -- get sessionID

    public long getSessionID()
    {
        return sessionID;
    } // -- getSessionID

    // -- set sessionID

    public void setSessionID(final long sessionID)
    {
        this.sessionID = sessionID;
    } // -- setSessionID

    // -- check if given sessionID is the same as the internal sessionID

    public boolean hasSessionID(final int id)
    {
        // The int argument is widened to long before the comparison, so a session ID outside the
        // int range never matches.
        return sessionID == id;
    } // -- hasSessionID

    // -- a player never matches an identifier

    public boolean hasUID(final String id)
    {
        return false;
    } // -- hasUID

    // -- save function

    public void save(final String path)
    {
        DumpUtil.save(this, path);
    } // -- save

    // -- load function

    public Object load(final Slider slider,
                       final String path,
                       final String filename)
    {
        System.out.println("load dump ::: "+path+" : "+filename);
        return DumpUtil.load(slider, path, filename);
    } // -- load

} // -- SliderPlayer
