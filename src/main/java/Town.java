/*
 * Holds a town's position, name, owner, strength, creation value, building codes and four
 * production counters, and converts them to and from a '#'-delimited text record led by the letter
 * T. Unit extends it and reuses its fields, its constructor and the same parsing approach.
 */
import java.util.Vector;

public class Town {
    // Town base class for cities and units
    private int x, y;
    private int strength;
    private int created;
    private String name;
    private String player;
    /**
     * Building types as their decimal text run together; adding 3 then 5 gives "35".
     */
    private String build;
    /**
     * All four counters start at -1 and are saved and restored by getString and setString.
     */
    public int buildPool = -1;
    public int buildEnd = -1;
    public int unitPool = -1;
    public int unitEnd = -1;
    
    // get/set methods
    public void setY(int Y){
        this.y = Y;
    }
    
    public void setX(int X){
        this.x = X;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPlayer(String player){
        this.player = player;
    }

    public void setStrength(int strength){
        this.strength = strength;
    }
    
    public void setCreated(int created){
        this.created = created;
    }
    
    public int getY(){
        return this.y;
    }

    public int getX(){
        return this.x;
    }
    
    public String getName(){
        return this.name;
    }

    public String getPlayer(){
        return this.player;
    }
    
    public int getStrength(){
        return this.strength;
    }
    
    public int getCreated(){
        return this.created;
    }
    
    public void addBuilding(int type){
        this.build = this.build + Integer.toString(type);
    }
    
    public void delBuilding(int type){
        // Removes one character at the first match, so a type present twice loses one copy; an
        // absent type leaves the string unchanged.
        int tmpiter = this.build.indexOf(Integer.toString(type));
        if (tmpiter>=0)
            this.build = (this.build.substring(0, tmpiter))+
                (this.build.substring(tmpiter+1));
    }
    
    public boolean buildingInTown(int type){
        // Substring search, so a type counts as present if its digits appear anywhere in the
        // string.
        int tmpiter = this.build.indexOf(Integer.toString(type));
        if (tmpiter>=0)
            return true;
        else
            return false;
    }
    
    public String getBuildings(){
        return this.build;
    }    
    
    Town(int X, int Y, String name, String player, int created){
        setY(Y); setX(X);
        setName(name);
        setPlayer(player);
        setStrength(1);
        setCreated(created);
        // Starting empty matters: on a null field, the first addBuilding would yield "null"
        // followed by the digits.
        this.build = new String("");
    }
    
    // build a single string description of town:
    // strength, state of production and buildings
    public String getString(){
        // Fields in order: x, y, strength, name, player, created, buildings, then the four
        // counters, each followed by '#'; a fresh town at 3,4 named A for B created 0 gives
        // T3#4#1#A#B#0##-1#-1#-1#-1#.
        String tmpres = "T" + Integer.toString(getX()) + "#" + Integer.toString(getY()) + "#"
                    + Integer.toString(getStrength()) + "#" + getName() + "#" + getPlayer() + "#" +
                    Integer.toString(getCreated()) + "#" + getBuildings() + "#" + Integer.toString(buildPool) +
                    "#" + Integer.toString(buildEnd) + "#" + Integer.toString(unitPool) + "#" +
                    Integer.toString(unitEnd) + "#";
        return tmpres;
    }    
    
    public void setString(String inp){
        Vector tmpcont = new Vector();
        String tmpres = new String("");
        String tmpstr = "";
        // load string into data vector, delimeter is "#"
        for (int iter=1; iter<inp.length(); iter++){
            tmpstr = inp.substring(iter, iter+1);
            if (tmpstr.compareTo("#") == 0){
                tmpcont.addElement(tmpres);
                tmpres = "";                
            }
            else
                tmpres = tmpres + inp.substring(iter, iter+1);
        }        
        // split string into subcategories
        setX(Integer.parseInt((String)tmpcont.elementAt(0)));
        setY(Integer.parseInt((String)tmpcont.elementAt(1)));
        setStrength(Integer.parseInt((String)tmpcont.elementAt(2)));
        setName((String)tmpcont.elementAt(3));
        setPlayer((String)tmpcont.elementAt(4));
        setCreated(Integer.parseInt((String)tmpcont.elementAt(5)));
        this.build = ((String)tmpcont.elementAt(6));
        this.buildPool = Integer.parseInt((String)tmpcont.elementAt(7));
        this.buildEnd = Integer.parseInt((String)tmpcont.elementAt(8));
        this.unitPool = Integer.parseInt((String)tmpcont.elementAt(9));
        this.unitEnd = Integer.parseInt((String)tmpcont.elementAt(10));
    }    
}
