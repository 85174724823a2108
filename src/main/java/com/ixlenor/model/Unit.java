package com.ixlenor.model;

import com.ixlenor.graphics.FrameGrouper;

import java.util.HashMap;

/**
 * A unit on screen with its animations (name prefix to FrameSequence).
 */
public final class Unit {
	public int foeId;
	public int posX, posY;
	public int startX, anchorY;
	public HashMap animations;
	public String animName;
	public int frameIndex;
	public int cooldown;

	public Unit(HashMap frames) {
		animations = FrameGrouper.groupAll(frames);
	}

	public Unit(HashMap frames, String[] animNames) {
		animations = FrameGrouper.groupByNames(frames, animNames);
	}
}
