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
	public int unitType; // the group: 0 ally, 1 enemy, 10/11 the bases, 12 boss, 20 tower
	public int kind; // soldier or monster index into GameData.unitDefinitions
	public int atkUpTimer, attack, attackBonus, attackPower, attackSpeed, baseAttack, baseDefense, debuffLevel;
	public int birthStep, bonus, boxLeft, boxMid, boxTop, buffAttack, buffFrame, buffTimer, defDownTimer;
	public int defense, defenseBonus, depth, buffTime, floatStep, footOffset, frontBonus, gearAttack;
	public int gearDefense, restY, healBonus, healRate, height, hitFrame, hitOffsetX, hp, imageIndex;
	public int knockbackStep, lane, laneY, level, levelMultiplier, mass, maxHp, offsetX, offsetY, percent;
	public int rageAttack, range, screenX, shield, shieldBonus, side, skill2Range, skill2Value, skillAttack;
	public int buffLevel, skill3Rate, skill1Base, skillDefense, skill3Base, skillRange, skillSound;
	public int skillSoundId, buffRate, soundAttack, soundDeath, soundHit, soundSkill, spriteOffset, startY;
	public int width, xOffset;
	public boolean activated, areaAttack, autoSkill, buffed, canSkill, skill2Ready, canTarget, flying, immune;
	public boolean isActive, isVisible, knockedBack, retreating;
	public float speed;
	public FrameSequence buffAnim;
}
