/*
 * Lets an action through at most once every 500 ms by remembering the last accepted time.
 */
package app.util3;

public final class ClickThrottle {
	public long lastTime = 0L;

	public final boolean allowRequest() {
		long now = System.currentTimeMillis();
		// With lastTime at 1000, a call at 1499 is refused and a call at 1500 is accepted and
		// becomes the new lastTime.
		if (now - lastTime >= 500) {
			lastTime = now;
			return true;
		}
		return false;
	}
}
