/*
 * A unit on the map: Town supplies position, name, owner and strength, while this adds attack and
 * defense values, move allowance, display type, a moved flag and its home town name. getString and
 * setString use a nine-field record led by U that leaves the inherited strength, created and
 * building fields out.
 */
import java.util.Vector;

public class Unit extends Town {
    // base class: x, y, name, player, strength, 
    private Point ad; // attack and defense powers
    private int move; // number of locations per turn
    private int type; // for display in town
    /**
     * Set by move() and cleared by resetMove(); setString leaves it as it was.
     */
    private boolean moved;
    private String fromTown; // where are we from?
    
    public void setAD(Point ad){
        this.ad = ad;
    }
    
    public void setMove(int move){
        this.move = move;
    }

    public void setType(int type){
        this.type = type;
    }
    
    public void setTown(String town){
        this.fromTown = town;
    }
    
    public Point getAD(){
        return this.ad;
    }
    
    public int getMove(){
        return this.move;
    }
    
    public int getType(){
        return this.type;
    }
    
    public void move(){
        this.moved = true;
    }
    
    public boolean hasMoved(){
        return this.moved;
    }
    
    public void resetMove(){
        this.moved = false;
    }
    
    public String getTown(){
        return this.fromTown;
    }    
    
    Unit(int X, int Y, String name, String player, Point ad, int move, int type, String fromTown){
        // Passes 0 as created; the Town constructor also sets strength to 1 and buildings empty.
        super(X, Y, name, player, 0);
        setAD(ad);
        setMove(move);
        setType(type);
        this.moved = false;
        setTown(fromTown);
    }
    
    public String getString(){
        // A unit at 2,5 with attack 3, defense 1, name A, player B, move 1, type 4, from town C
        // gives U2#5#3#1#A#B#1#4#C#.
        String tmpres = "U" + Integer.toString(getX()) + "#" + Integer.toString(getY()) + "#"
                    + Integer.toString(getAD().getX()) + "#" + Integer.toString(getAD().getY()) + 
                    "#" + getName() + "#" + getPlayer() + "#" +
                    Integer.toString(getMove()) + "#" + Integer.toString(getType()) + "#" +
                    getTown() + "#";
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
        // split data vector into individual params
        setX(Integer.parseInt((String)tmpcont.elementAt(0)));
        setY(Integer.parseInt((String)tmpcont.elementAt(1)));
        tmpstr = (String)tmpcont.elementAt(2);
        // Writes into the existing Point rather than replacing it, so ad must be non-null and any
        // other holder of that Point sees the new values.
        getAD().setX(Integer.parseInt(tmpstr));
        tmpstr = (String)tmpcont.elementAt(3);
        getAD().setY(Integer.parseInt(tmpstr));
        setName((String)tmpcont.elementAt(4));
        setPlayer((String)tmpcont.elementAt(5));
        setMove(Integer.parseInt((String)tmpcont.elementAt(6)));
        setType(Integer.parseInt((String)tmpcont.elementAt(7)));
        // Needs at least nine fields in getString order; fewer throws
        // ArrayIndexOutOfBoundsException.
        setTown((String)tmpcont.elementAt(8));
    }    
    
}
