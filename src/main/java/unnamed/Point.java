/*
 * A mutable integer coordinate pair, used as an animation cell. Constructing one runs
 * GameContext's constructor, which needs GameContext.game set.
 */
package unnamed;

public final class Point extends GameContext {
    public int x, y;
    
    public Point() {
        x = 0;
        y = 0;
    }
    
    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
    
    public final String toString() {
        return new StringBuffer("x=").append(x).append(" ").append("y=").append(y).toString();
    }
}
