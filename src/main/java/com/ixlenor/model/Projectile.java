package com.ixlenor.model;

import com.ixlenor.graphics.FrameSequence;

import java.util.Vector;

/**
 * A shot or skill effect in flight: who fired it, its frames, where it is and whom it hits.
 */
public final class Projectile {
	public Unit owner;
	public FrameSequence sprite;
	public int frame;
	public float x;
	public int y, drawX, width, height, offsetX, offsetY, speed;
	public int damage, level, soundId, imageIndex;
	// The shooter's group (0 ally, 1 enemy, 12 boss, 20 tower) and type index.
	public int category, kind, shotKind;
	public int targetX, targetY, targetLane, hitsLeft;
	public Vector targets;
	public boolean hit, tracking;
}
