/**
 * A pair of ints: a map position, a screen position, or a unit's attack (x) and defense (y).
 */
public class Point {
    /**
     * setX and setY change the pair in place, so every holder of one Point sees the change.
     */
    private int x, y;

    public Point(int x, int y){
        this.x = x;
        this.y = y;
    }

    public int getX(){
        return this.x;
    }

    public int getY(){
        return this.y;
    }

    public void setX(int x){
        this.x = x;
    }

    public void setY(int y){
        this.y = y;
    }
}
