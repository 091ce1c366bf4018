package unnamed;

public final class GameSettings {
	public static int level;
	public static int mode = 0;
	public static boolean soundOn;
	public static boolean musicOn;
	public static int[] flags = new int[3];
}
