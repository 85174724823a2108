package com.ixlenor.input;

/**
 * The one touch state: MainActivity writes it, and the current scene polls it every frame.
 */
public final class TouchEvent {
	public boolean down, moving, up, cancelled;
	public int downX, downY, moveX, moveY, upX, upY, cancelX, cancelY;
	// MainActivity only widens these from -1 (unset).
	public int minX = -1, maxX = -1;
	// 4 is the Back key; a screen sets it back to 0 once handled.
	public int keyCode;
	// "" until a gesture is recognised; the battle sets it back to "" once handled.
	public String gestureName = "";
	public int gestureScore;
	public float accelX, accelY, accelZ;
	// The scroll position a screen saves when a drag starts; 0 is unset.
	public int startScroll;

	/**
	 * Marks the event handled: a press, move, release or gesture acts only once. The scroll anchor is kept.
	 */
	public void consume() {
		down = false;
		moving = false;
		up = false;
		gestureName = "";
	}
}
