/*
 * Moves its target sprite toward a fixed point in fixed-point units, by at most speed times dt per
 * tick, and reports arrival.
 */
package unnamed;

public final class Mover extends TimedAction {

    public Mover(int x, int y, int speed) {
        setPosition(x << GameContext.game.fixedPointShift, y << GameContext.game.fixedPointShift);
        this.speed = speed;
    }

    /**
     * Distance is Manhattan: with dx 3000, dy -1000, speed 100 and dt 20, the step is 2000 of a
     * delta of 4000, so the target moves 1500 and -500. Under reach pixels it snaps onto the point
     * and returns true.
     */
    @Override
    public final boolean tick(int dt) {
        // Compute distance to target
        long dx = x - target.positionX;
        long dy = y - target.positionY;
        long delta = Math.abs(dx) + Math.abs(dy);
        long step = Math.min(speed * dt, delta);

        if (delta != 0L) {
            dx = dx * step / delta;
            dy = dy * step / delta;
        }

        boolean arrived = delta < (reach << GameContext.game.fixedPointShift);
        if (arrived) {
            target.positionX = x;
            target.positionY = y;
            return true;
        }

        target.positionX = (int) ((long) target.positionX + dx);
        target.positionY = (int) ((long) target.positionY + dy);
        return false;
    }

    public int reach = 3;
    public int speed = 100;
}
