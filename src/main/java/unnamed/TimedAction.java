package unnamed;

/**
 * A sprite behaviour that calls its own tick at most once per game frame, until tick reports a
 * trigger. From then on it counts elapsed time toward duration. Once the duration is reached,
 * advance returns true, and any linked next action becomes the target's behaviour. reset clears
 * the whole chain behind it.
 */
public abstract class TimedAction extends GameContext {
	public TimedAction next;
	public Sprite target;
	public int duration;
	public long lastTick = -1L;
	public boolean active = false;
	public int x, y;
	public int elapsed;
	private boolean finished = false;

	public final void reset() {
		if (this.next != null) {
			this.next.reset();
			this.next = null;
		}

		this.target = null;
	}

	public final void clearFinished() {
		this.finished = false;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public abstract boolean tick(int delta);

	public final boolean advance(int delta) {
		this.finished = false;
		if (this.active) {
			this.elapsed += delta;
			if (this.elapsed >= this.duration) {
				this.finished = true;
				if (this.next != null) {
					// unlink the successor first: setBehavior resets this action and the chain behind it
					TimedAction following = this.next;
					this.next = null;
					this.target.setBehavior(following);
				}
			}
		} else if (this.lastTick != this.game.frameCount) {
			this.lastTick = this.game.frameCount;
			if (this.tick(delta)) {
				this.active = true;
				this.elapsed = 0;
			}
		}

		return this.finished;
	}
}
