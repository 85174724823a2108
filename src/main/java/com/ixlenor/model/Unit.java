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
	public String animName;
	public int frameIndex;
	public int cooldown;

	public Unit() {
	}

	public Unit(HashMap frames) {
		animations = FrameGrouper.groupAll(frames);
	}

	public Unit(HashMap frames, String[] animNames) {
		animations = FrameGrouper.groupByNames(frames, animNames);
	}

	// The battle's unit state (BattleView).
	public int role; // 0 ally, 1 enemy, 10/11 the bases, 12 boss, 20 tower
	public int unitType; // soldier or monster index into GameData.unitDefinitions
	public int atkUpTimer, attack, attackBonus, attackPower, attackSpeed, baseAttack, baseDefense, baseLevel;
	public int birthStep, bonus, boxLeft, boxMid, boxTop, buffAttack, buffFrame, buffTimer, defDownTimer;
	public int defense, defenseBonus, depth, effectTime, floatStep, footOffset, frontBonus, gearAttack;
	public int gearDefense, groundY, healBonus, healRate, height, hitFrame, hitOffsetX, hp, imageIndex;
	public int knockbackStep, lane, laneY, level, levelMultiplier, mass, maxHp, offsetX, offsetY, percent;
	public int rageAttack, range, screenX, shield, shieldBonus, side, skill2Range, skill2Value, skillAttack;
	public int skillBase, skillBase2, skillChance, skillDefense, skillDuration, skillRange, skillSound;
	public int skillSoundId, skillValue, soundAttack, soundDeath, soundHit, soundSkill, spriteOffset, startY;
	public int width, xOffset;
	public boolean activated, areaAttack, autoSkill, buffed, canSkill, canSkill2, canTarget, flying, immune;
	public boolean isActive, isVisible, knockedBack, retreating;
	public float speed;
	public FrameSequence effect;
}
