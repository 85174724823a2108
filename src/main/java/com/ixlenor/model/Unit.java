package com.ixlenor.model;

import com.ixlenor.graphics.FrameGrouper;
import com.ixlenor.graphics.FrameSequence;

import java.util.HashMap;

/**
 * A unit on screen with its animations (name prefix to FrameSequence).
 */
public final class Unit {
	public int foeId;
	public float posX;
	public int posY;
	public int startX, anchorY;
	public HashMap animations;
	public String animState = "";
	public int frame;

	public Unit() {
	}

	public Unit(HashMap frames) {
		animations = FrameGrouper.groupAll(frames);
	}

	public Unit(HashMap frames, String[] animNames) {
		animations = FrameGrouper.groupByNames(frames, animNames);
	}

	// The battle's unit state (BattleView).
	public int unitType; // the group: 0 ally, 1 enemy, 10/11 the bases, 12 boss, 20 tower
	public int kind; // soldier or monster index into GameData.unitDefinitions
	public int attack, attackBonus, debuffLevel, birthStep, boxLeft, boxMid, boxTop, buffAttack, buffFrame;
	public int defense, defenseBonus, buffTime, floatStep, frontBonus, gearAttack, gearDefense, restY;
	public int height, hitFrame, hitOffsetX, hp, imageIndex, knockbackStep, lane, level, maxHp, offsetX;
	public int offsetY, percent, rageAttack, range, screenX, shield, buffLevel, skill3Rate, skill1Base;
	public int skill3Base, skillRange, buffRate, soundAttack, soundDeath, soundHit, soundSkill, startY;
	public int width;
	public boolean activated, buffed, canSkill, skill2Ready, flying, immune, isActive, knockedBack;
	public boolean retreating;
	public float speed;
	public FrameSequence buffAnim;
}
