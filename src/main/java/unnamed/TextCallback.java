package unnamed;

/**
 * Single-method contract for receiving a completed text string.
 */
public interface TextCallback {
	void onText(String text);
}
