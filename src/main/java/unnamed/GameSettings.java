/*
 * Static values shared between scenes: score, game mode, sound and music choices.
 */
package unnamed;

public final class GameSettings {
	public static int score;
	public static int mode = 0;
	public static boolean soundOn;
	public static boolean musicOn;
	public static int[] musicIds = new int[3];
}
