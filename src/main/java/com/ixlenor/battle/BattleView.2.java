package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import com.ixlenor.data.GameData;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Projectile;
import com.ixlenor.model.Unit;
import com.fenribex.drawingwar.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class BattleView extends BaseScreen
{
	Battle battleInfo;

	// bitmap
	private Bitmap backgroundBitmap = null;
	private Bitmap alertBitmap = null;

	// animation
	private FrameSequence[] hudFrames;
	private SpriteFrame[] effectFrames;
	private Rect[] leftSlots;
	private Rect[] dstRects;
	private boolean[] activeFlags;

	// rect
	private Rect backgroundBottomRect;

	// battle
	private int attackCount, damageDealt;
	private float scrollOffset;
	private int level;

	// arraylist
	private ArrayList activeTowers;
	private ArrayList activeFoes;

	// hashmap
	private HashMap baseTemplates;

	// unit
	private Unit frontUnit;

	/**
	 * Starts 10 right of the unit and 5 above its box top. targetCount records hit.size() at
	 * creation and does not follow later changes to hit.
	 */
	private Projectile newAttackUnit(Unit unit, FrameSequence alert, Vector hit)
	{
		Projectile projectile = new Projectile();
		projectile.stage = 0;
		projectile.animation = alert;
		projectile.damage = calcAttack(unit);
		projectile.posX = unit.posX + 10;
		projectile.posY = unit.posY + unit.boxTop - 5;
		projectile.targetList = hit;
		projectile.spawnIndex = unit.spawnIndex;
		projectile.targetCount = hit.size();
		projectile.unitType = unit.unitType;
		projectile.role = unit.role;
		applyShake(projectile);
		return projectile;
	}

	/**
	 * Builds a unit of type GameView.hoverSlot with role 20. Type 3 is placed at x + 40 whatever
	 * offsetX is, though xOffset still stores offsetX. Only types 0-3 get an attack sound.
	 */
	private Unit createUnit(int x, int offsetX, int y)
	{
		String[] tempName = new String[] {"Go_", "Attack_", "Attack_Effect_"};
		Unit units = new Unit(baseTemplates, tempName);
		units.unitType = GameView.hoverSlot;
		units.role = 20;
		units.slot = GameView.slotIds[units.unitType];
		units.attack = GameData.levelStats[units.unitType][units.slot];
		if (units.unitType == 1)
			units.range = 200;
		else
			units.range = 150;

		if (GameView.hoverSlot == 3)
			units.posX = x + 40;
		else
			units.posX = x + offsetX;
		units.xOffset = offsetX;
		units.posY = y;
		units.anchorX = ((SpriteFrame) ((FrameSequence) units.animations.get("Go_")).frames.elementAt(0)).getAnchorX(6);
		units.anchorY = ((SpriteFrame) ((FrameSequence) units.animations.get("Go_")).frames.elementAt(0)).getAnchorY(6);
		units.action = "Go_";
		units.animTick = 0;
		units.percent = 100;
		units.boxTop = -(5 + ((SpriteFrame) ((FrameSequence) units.animations.get("Go_")).frames.elementAt(0)).height);

		switch (units.unitType)
		{
			case 0:
				units.soundAttack = R.raw.west_gun_att;
				break;
			case 1:
				units.soundAttack = R.raw.game_att_machine;
				break;
			case 2:
				units.soundAttack = R.raw.game_att_mine;
				break;
			case 3:
				units.soundAttack = R.raw.game_att_knife;
				break;
		}
		return units;
	}

	/**
	 * Builds a unit for side from activeFoes. Each stat is calcPoints(slot) times a per-level
	 * column plus a base column of unitDefinitions. hp uses columns 9 and 3, attack 7 and 1, bonus
	 * 8 and 2. Types 15-17 always use slot 0.
	 */
	private Unit spawnUnitAttack(int offsetX, int type, int typeId, String action, int side, int levelPct)
	{
		Unit unit = new Unit((HashMap) activeFoes.get(side));
		if (typeId == 15 || typeId == 16 || typeId == 17)
			unit.slot = 0;
		else
			unit.slot = GameView.towerSlots[typeId];
		int slot = unit.slot;
		int offset = GameData.unitDefinitions[typeId][3];
		unit.maxHp = calcPoints(slot) * GameData.unitDefinitions[typeId][9] + offset;
		unit.currentHp = unit.maxHp;
		FrameSequence goFrames = (FrameSequence) unit.animations.get("Go_");
		if (typeId == 0)
			unit.boxLeft = -((((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1) - 20);
		else if (typeId == 2)
			unit.boxLeft = -((((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1) + 15);
		else if (typeId == 5)
			unit.boxLeft = -((((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1) + 5);
		else
			unit.boxLeft = -(((SpriteFrame) goFrames.frames.elementAt(3)).width >> 1);
		unit.boxTop = -(5 + ((SpriteFrame) goFrames.frames.elementAt(0)).height);
		unit.boxMid = -(((SpriteFrame) goFrames.frames.elementAt(0)).height >> 1);
		int slot1 = unit.slot;
		offset = GameData.unitDefinitions[typeId][1];
		unit.attack = calcPoints(slot1) * GameData.unitDefinitions[typeId][7] + offset;
		slot1 = unit.slot;
		offset = GameData.unitDefinitions[typeId][2];
		unit.bonus = calcPoints(slot1) * GameData.unitDefinitions[typeId][8] + offset;
		// The speed column is divided by 12 as a float, so 30 gives 2.5.
		unit.speed = (float) GameData.unitDefinitions[typeId][4] / 12;
		unit.range = GameData.unitDefinitions[typeId][5];
		unit.attackSpeed = GameData.unitDefinitions[typeId][6];
		unit.skillChance = GameData.unitDefinitions[typeId][10];
		unit.skillValue = GameData.unitDefinitions[typeId][11];
		unit.skillDuration = GameData.unitDefinitions[typeId][12];
		unit.baseLevel = unit.slot;
		unit.skillBase = unit.slot - 14;
		unit.skillBase2 = unit.slot - 29;
		unit.spriteOffset = GameData.spriteOffsets[typeId][0];
		unit.role = 0;
		unit.unitType = typeId;
		unit.action = action;
		unit.animTick = 0;
		unit.flying = false;
		unit.startY = 70;
		// nextInt() % 10 ranges from -9 to 9, so groundY lies from 14 above to 4 below
		// backgroundBottomRect.top.
		unit.groundY = backgroundBottomRect.top - 5 + GameView.random.nextInt() % 10;
		// This placement uses the front unit from before this spawn, since updateFrontUnit runs
		// later. A spawn never lands ahead of frontUnit and goes 5 behind it instead. Without a
		// front unit, x is held to screenWidth - 35 past the right margin.
		if (frontUnit == null)
		{
			if (offsetX > screenWidth - 30)
				unit.posX = scrollOffset + screenWidth - 35;
			else
				unit.posX = scrollOffset + offsetX;
		}
		else if (scrollOffset + offsetX > frontUnit.posX)
			unit.posX = frontUnit.posX - 5;
		else
			unit.posX = scrollOffset + offsetX;
		unit.anchorX = ((SpriteFrame) ((FrameSequence) unit.animations.get("Go_")).frames.elementAt(0)).getAnchorX(6);
		unit.anchorY = ((SpriteFrame) ((FrameSequence) unit.animations.get("Go_")).frames.elementAt(0)).getAnchorY(6);
		unit.spawnIndex = side;
		// type -1000 and types 15-17 start on the ground and get no birthStep.
		if (type == -1000 || typeId == 15 || typeId == 16 || typeId == 17)
		{
			unit.posY = unit.groundY;
		}
		else
		{
			unit.posY = spawnY;
			// Spreads the distance between spawnY and startY over the "Birth_" frames. A spawnY of
			// 310 and startY of 70 over 12 frames give 20 per frame.
			unit.birthStep = (unit.posY - unit.startY) / ((FrameSequence) unit.animations.get("Birth_")).frameCount;
		}
		unit.isActive = true;
		unit.isVisible = true;
		unit.canTarget = true;
		// Buffs here use the unscaled attack and range, before levelPct reduces the stats below.
		if (typeId == 2)
			unit.shieldBonus = calcBuffChance(unit.skillChance, unit.baseLevel, unit.slot) * unit.range / 100;
		else if (typeId == 10)
			unit.healBonus = calcBuffChance(unit.skillChance, unit.baseLevel, unit.slot);
		else if (typeId == 11)
			unit.attackBonus = calcBuffChance(unit.skillChance, unit.baseLevel, unit.slot) * unit.attack / 100;
		else if (typeId == 14)
		{
			unit.attackBonus = calcBuffChance(unit.skillChance, unit.baseLevel, unit.slot) * unit.attack / 100;
			unit.shieldBonus = calcBuffChance(unit.skillValue, unit.skillBase, unit.slot) * unit.range / 100;
		}
		updateFrontUnit(unit);
		unit.percent = levelPct;
		if (type == -1000)
			unit.side = -1;
		else
			unit.side = 0;
		// Below 100 percent, hp, attack and bonus scale by integer division, so a levelPct of 50
		// turns 81 attack into 40. Buff values set above are not rescaled.
		if (levelPct < 100)
		{
			unit.maxHp = unit.currentHp * levelPct / 100;
			unit.currentHp = unit.maxHp;
			unit.attack = unit.attack * levelPct / 100;
			unit.bonus = unit.bonus * levelPct / 100;
		}
		attackCount++;
		// activeFlags index 2 is set for types 4 and 13, index 1 for 3, 8 and 12, and index 0 for
		// all others.
		if (unit.unitType == 4 || unit.unitType == 13)
			activeFlags[2] = true;
		else if (unit.unitType == 3 || unit.unitType == 8 || unit.unitType == 12)
			activeFlags[1] = true;
		else
			activeFlags[0] = true;

		// SFX assignments by unit type
		switch (unit.unitType)
		{
			case 0:
				unit.soundAttack = R.raw.game_att_pistol;
				// -1 is set wherever a type has no sound for that event.
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 1:
				unit.soundAttack = R.raw.game_att_hit_3;
				unit.soundHit = R.raw.game_att_pistol;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 2:
				unit.soundAttack = R.raw.west_gun_att;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_att_hit_2;
				unit.soundDeath = R.raw.west_gun_att;
				break;
			case 3:
				unit.soundAttack = R.raw.game_att_pistol;
				unit.soundHit = R.raw.game_att_spring;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 4:
				unit.soundAttack = -1;
				unit.soundHit = R.raw.game_buff_1;
				unit.soundSkill = R.raw.game_buff_1;
				unit.soundDeath = R.raw.game_miss;
				break;
			case 5:
				unit.soundAttack = R.raw.game_att_pistol;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.game_att_hit_3;
				break;
			case 6:
				unit.soundAttack = R.raw.game_att_machine;
				unit.soundHit = R.raw.game_att_machine;
				unit.soundSkill = R.raw.game_att_panthapad;
				unit.soundDeath = R.raw.game_att_machine;
				break;
			case 7:
				unit.soundAttack = R.raw.game_att_hit_3;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_att_panthapad;
				unit.soundDeath = R.raw.game_att_gun;
				break;
			case 8:
				unit.soundAttack = R.raw.game_att_hit_2;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.west_armor_att;
				break;
			case 9:
				unit.soundAttack = R.raw.game_att_hit_3;
				unit.soundHit = R.raw.game_miss;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.game_att_hit_3;
				break;
			case 10:
				unit.soundAttack = R.raw.game_att_pistol;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = R.raw.magic_skull_del;
				break;
			case 11:
				unit.soundAttack = R.raw.game_att_mine;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_miss;
				unit.soundDeath = -1;
				break;
			case 12:
				unit.soundAttack = R.raw.magic_dolls_att;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.magic_dolls_del;
				unit.soundDeath = R.raw.game_buff_3;
				break;
			case 13:
				unit.soundAttack = -1;
				unit.soundHit = R.raw.game_buff_1;
				unit.soundSkill = R.raw.game_buff_1;
				unit.soundDeath = R.raw.magic_wizard_charge;
				break;
			case 14:
				unit.soundAttack = R.raw.game_att_knife;
				unit.soundHit = -1;
				unit.soundSkill = R.raw.game_att_knife;
				unit.soundDeath = R.raw.game_att_knife;
				break;
			case 15:
				unit.soundAttack = R.raw.god_tank_att;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 16:
				unit.soundAttack = R.raw.god_panand_att;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
			case 17:
				unit.soundAttack = R.raw.god_tower_att;
				unit.soundHit = -1;
				unit.soundSkill = -1;
				unit.soundDeath = -1;
				break;
		}
		damageDealt++;
		return unit;
	}

	/**
	 * Builds an enemy from activeTowers entry offsetX at the current level. hp is
	 * calcPoints(level) times monsterStats column 7 plus column 0, and attack uses columns 6 and
	 * 2.
	 */
	private Unit spawnUnit(int unitType, String action, int offsetX)
	{
		Unit base = new Unit((HashMap) activeTowers.get(offsetX));
		base.slot = level;
		int slot = base.slot;
		int offset = GameData.monsterStats[unitType][0];
		base.maxHp = calcPoints(slot) * GameData.monsterStats[unitType][7] + offset;
		base.currentHp = base.maxHp;
		FrameSequence frames = (FrameSequence) base.animations.get("Go_");
		// Unlike the units built in spawnUnitAttack, boxLeft here is a positive half of the first
		// frame's width.
		base.boxLeft = ((SpriteFrame) frames.frames.elementAt(0)).width >> 1;
		base.boxTop = -(((SpriteFrame) frames.frames.elementAt(0)).regHeight - ((SpriteFrame) frames.frames.elementAt(0)).regY);
		base.boxMid = (((SpriteFrame) frames.frames.elementAt(0)).height >> 1) + base.boxTop;
		int slot1 = base.slot;
		offset = GameData.monsterStats[unitType][2];
		base.attack = calcPoints(slot1) * GameData.monsterStats[unitType][6] + offset;
		base.bonus = 0;
		base.speed = (float) GameData.monsterStats[unitType][3] / 11;
		base.range = GameData.monsterStats[unitType][5];
		base.skillChance = GameData.monsterStats[unitType][4];
		base.spriteOffset = GameData.hitBoxes[unitType][0];
		base.role = 1;
		base.unitType = unitType;
		base.action = action;
		base.animTick = 0;
		// Spawns past the map's right end by 0 to screenWidth/2 - 1. nextInt(bound) throws
		// IllegalArgumentException when screenWidth is below 2.
		base.posX = battleInfo.mapWidth + GameView.random.nextInt(screenWidth >> 1);
		base.posY = backgroundBottomRect.top - 5 + GameView.random.nextInt() % 10;
		base.anchorX = ((SpriteFrame) frames.frames.elementAt(0)).getAnchorX(3);
		FrameSequence anims;
		// anchorY comes from the last frame of "Die_", or of "Go_" for type 20.
		if (base.unitType == 20)
			anims = (FrameSequence) base.animations.get("Go_");
		else
			anims = (FrameSequence) base.animations.get("Die_");
		base.anchorY = ((SpriteFrame) anims.frames.elementAt(anims.frameCount - 1)).getAnchorY(3);
		base.spawnIndex = offsetX;
		if (unitType == 19 || base.unitType == 20 || unitType == 21 || base.unitType == 24 || base.unitType == 27)
			base.flying = true;
		else
			base.flying = false;
		base.percent = 100;
		updateFrontUnit(base);
		return base;
	}

	/**
	 * Collects live units within splashRadius of the projectile on x. With setRole false only the
	 * first match in list order is returned, and that early return also skips the unit1 check.
	 * Role-0 projectiles of type 6 also need posY strictly between the target's posY + boxTop and
	 * posY.
	 */
	private static Vector findHitTargets(Projectile projectile, Unit unit1, Vector unitList, int splashRadius, boolean setRole)
	{
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.action.equals("Die_") || Math.abs(projectile.posX - target.posX) > splashRadius)
			{
				continue;
			}
			if (projectile.role == 0 && projectile.unitType == 6)
			{
				if (projectile.posY > target.posY + target.boxTop && projectile.posY < target.posY)
				{
					if (!setRole)
					{
						hitUnits.addElement(target);
						return hitUnits;
					}
					hitUnits.addElement(target);
				}
			}
			else if (!setRole)
			{
				hitUnits.addElement(target);
				return hitUnits;
			}
			else
			{
				hitUnits.addElement(target);
			}
		}
		// unit1 is tested at its own offset, 20 left of posX for role 10 and 70 right for role 11.
		// Units with other roles are never added.
		if (unit1 != null)
		{
			if (unit1.role == 10)
			{
				if (Math.abs(projectile.posX - (unit1.posX - 20)) <= splashRadius)
				{
					hitUnits.addElement(unit1);
				}
			}
			else if (unit1.role == 11 && Math.abs(projectile.posX - (unit1.posX + 70)) <= splashRadius)
			{
				hitUnits.addElement(unit1);
			}
		}
		return hitUnits;
	}

	/**
	 * A maxTargets of -1 means no cap. Any other value returns after that many matches, and 0 or
	 * less still returns one.
	 */
	private static Vector findTargetsInRange(Unit unit, Unit unit1, Vector unitList, int range, int maxTargets)
	{
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.action.equals("Die_") || Math.abs(unit.posX - target.posX) > range)
			{
				continue;
			}
			if (maxTargets == -1)
			{
				hitUnits.addElement(target);
			}
			else
			{
				if (maxTargets <= 1)
				{
					hitUnits.addElement(target);
					return hitUnits;
				}
				hitUnits.addElement(target);
				maxTargets--;
			}
		}
		// Same role 10/11 offsets as in findHitTargets. unit1 is added here even after maxTargets
		// other targets were taken.
		if (unit1 != null)
		{
			if (unit1.role == 10)
			{
				if (Math.abs(unit.posX - (unit1.posX - 20)) <= range)
				{
					hitUnits.addElement(unit1);
				}
			}
			else if (unit1.role == 11 && Math.abs(unit.posX - (unit1.posX + 70)) <= range)
			{
				hitUnits.addElement(unit1);
			}
		}
		return hitUnits;
	}

	/**
	 * With findClosest false this returns the first in-range live unit in list order. With true it
	 * returns all of them.
	 */
	private static Vector collectNearTargets(Unit unit, Unit unit1, Vector unitList, int maxRange, boolean findClosest)
	{
		Vector<Unit> nearbyUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.action.equals("Die_") || Math.abs(unit.posX - target.posX) > maxRange)
			{
				continue;
			}
			if (!findClosest)
			{
				nearbyUnits.addElement(target);
				return nearbyUnits;
			}
			nearbyUnits.addElement(target);
		}
		// Same unit1 offsets as in findHitTargets. It is reached only when findClosest is true or
		// nothing in the list matched.
		if (unit1 != null)
		{
			if (unit1.role == 10)
			{
				if (Math.abs(unit.posX - (unit1.posX - 20)) <= maxRange)
				{
					nearbyUnits.addElement(unit1);
				}
			}
			else if (unit1.role == 11 && Math.abs(unit.posX - (unit1.posX + 70)) <= maxRange)
			{
				nearbyUnits.addElement(unit1);
			}
		}
		return nearbyUnits;
	}

	/**
	 * Only units strictly right of unit and at most maxRange away count. The cap works as in
	 * findTargetsInRange.
	 */
	private static Vector findTargetsAhead(Unit unit, Vector unitList, int maxRange, int maxTargets)
	{
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.action.equals("Die_") || unit.posX >= target.posX || target.posX - unit.posX > maxRange)
			{
				continue;
			}
			if (maxTargets == -1)
			{
				hitUnits.addElement(target);
			}
			else
			{
				if (maxTargets <= 1)
				{
					hitUnits.addElement(target);
					return hitUnits;
				}
				hitUnits.addElement(target);
				maxTargets--;
			}
		}
		return hitUnits;
	}

	/**
	 * Skips the source itself, dying units and units at or above maxHp. With selectOne false it
	 * returns the first match, and with true it returns all.
	 */
	private static Vector findDamagedTargets(Unit source, Vector unitList, int healRadius, boolean selectOne)
	{
		Vector<Unit> hitUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (target.action.equals("Die_") || source.equals(target) || Math.abs(source.posX - target.posX) > healRadius || target.currentHp >= target.maxHp)
			{
				continue;
			}
			if (!selectOne)
			{
				hitUnits.addElement(target);
				return hitUnits;
			}
			hitUnits.addElement(target);
		}
		return hitUnits;
	}

	private static Vector filterAlive(Vector unitList)
	{
		Vector<Unit> aliveUnits = new Vector(1, 1);
		Unit target;
		for (int targetIndex = 0; targetIndex < unitList.size(); targetIndex++)
		{
			target = (Unit) unitList.elementAt(targetIndex);
			if (!target.action.equals("Die_"))
			{
				aliveUnits.addElement(target);
			}
		}
		return aliveUnits;
	}

	/**
	 * Clamped so the view's right edge never passes mapWidth. A mapWidth of 1200 and viewWidth of
	 * 480 cap scrollOffset at 720.
	 */
	private void scrollBy(float amount)
	{
		scrollOffset += amount;
		if (scrollOffset > battleInfo.mapWidth - viewWidth)
		{
			scrollOffset = battleInfo.mapWidth - viewWidth;
		}
		resetShake();
	}

	/**
	 * Segments are laid edge to edge from startX, with their bottoms on startY. Every rect is
	 * repositioned even when off screen, because each segment starts at the previous one's right
	 * edge. Only segments overlapping 0..viewWidth are drawn.
	 */
	private void drawBarSegments(Canvas canvas, Paint paint, int startX, int startY)
	{
		for (int segmentIndex = 0; segmentIndex < dstRects.length; segmentIndex++)
		{
			if (segmentIndex == 0)
			{
				dstRects[segmentIndex].offsetTo(startX, startY - dstRects[segmentIndex].height());
			}
			else
			{
				dstRects[segmentIndex].offsetTo(dstRects[segmentIndex - 1].right, startY - dstRects[segmentIndex].height());
			}
			if (dstRects[segmentIndex].right >= 0 && dstRects[segmentIndex].left <= viewWidth)
			{
				canvas.drawBitmap(backgroundBitmap, leftSlots[segmentIndex], dstRects[segmentIndex], paint);
			}
		}
	}

	private void drawProgressBar(Canvas canvas, Paint paint, int x, int y, int current, int max)
	{
		int regX = effectFrames[1].getAnchorX(1);
		int regY = effectFrames[1].getAnchorY(1);
		effectFrames[1].draw(canvas, paint, alertBitmap, x, y, regX, regY);
		// The fill is truncated to a whole percent first. Width 80, current 30 and max 120 give
		// 25%, which is 20 px. A max of 0 throws ArithmeticException.
		int w = effectFrames[1].width * (current * 100 / max) / 100;
		// Only the right edge of frame 0's source changes, and the shared frame keeps that width
		// until the next call.
		effectFrames[0].srcRect.set(effectFrames[0].srcRect.left, effectFrames[0].srcRect.top, w + effectFrames[0].srcRect.left, effectFrames[0].srcRect.bottom);
		effectFrames[0].dstRect.set(effectFrames[0].srcRect);
		effectFrames[0].draw(canvas, paint, alertBitmap, x, y, regX, regY);
	}

	private void drawNumber(Canvas canvas, Paint paint, int x, int y, int num, int hudIndex, int anchorCorner)
	{
		int anchorX = ((SpriteFrame) hudFrames[hudIndex].frames.elementAt(0)).getAnchorX(anchorCorner);
		int anchorY = ((SpriteFrame) hudFrames[hudIndex].frames.elementAt(0)).getAnchorY(anchorCorner);
		int digitW = ((SpriteFrame) hudFrames[hudIndex].frames.elementAt(0)).width;
		// Corners 7 and 8 shift x right by half a digit for each digit beyond the first. 10-99
		// shifts by digitW/2, 100-999 by digitW and 1000-9999 by 1.5 * digitW. Five or more digits
		// get no shift.
		if (anchorCorner == 7 || anchorCorner == 8)
		{
			if (num >= 10 && num <= 99)
				x += digitW >> 1;
			else if (num >= 100 && num <= 999)
				x += digitW;
			else if (num >= 1000 && num <= 9999)
				x += (digitW >> 1) + digitW;
		}
		// Index 7 draws glyph 10 one cell right of x. It then goes through the generic branch
		// below, since it is neither 5 nor 9.
		if (hudIndex == 7)
			hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x + digitW, y, anchorX, anchorY, 10);
		if (hudIndex == 5)
		{
			hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
			x += digitW + 1;
			if (num == 0)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 0);
				return;
			}
			// Moves x to the rightmost digit so the digits, drawn right to left, end just after
			// the prefix glyph. For 345, x advances two more cells of digitW + 1, then 5, 4, 3 are
			// drawn leftward.
			if (num <= 9)
				x += (digitW + 1) * 0;
			else if (num <= 99)
				x += (digitW + 1) * 1;
			else if (num <= 999)
				x += (digitW + 1) * 2;
			for (; num > 0; num /= 10)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, num % 10);
				x -= digitW + 1;
			}
		}
		else if (hudIndex == 9)
		{
			if (num > 0)
			{
				// glyph 10 is drawn as a group separator at positions 3 and 7
				for (int idx = 0; ; idx++)
				{
					// Separators take loop indices 3 and 7, so they fall after the 3rd and 6th
					// digit. 1234567 draws 7,6,5, separator, 4,3,2, separator, 1, right to left. A
					// separator is drawn only while digits remain, so 123 gets none.
					if (idx == 3 || idx == 7)
					{
						if (num <= 0)
							break;
						hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
						x -= digitW + 1;
						continue;
					}
					if (num <= 0)
					{
						break;
					}
					hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, num % 10);
					num /= 10;
					x -= digitW + 1;
				}
			}
			else
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 0);
			}
		}
		else
		{
			// Generic branch: digits are drawn right to left ending at x, with a single 0 for
			// zero. x ends one cell left of the leading digit. Index 2 puts glyph 10 there, and
			// index 6 puts it 4 px further left.
			if (num == 0)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 0);
				x -= digitW + 1;
			}
			else
			{
				for (; num > 0; num /= 10)
				{
					hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, num % 10);
					x -= digitW + 1;
				}
			}
			if (hudIndex == 2)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
			}
			else if (hudIndex == 6)
			{
				hudFrames[hudIndex].drawFrame(canvas, paint, alertBitmap, x - 4, y, anchorX, anchorY, 10);
			}
		}
	}

	private void drawText(Canvas canvas, Paint paint, int x, int y, String text, int hudIdx)
	{
		int anchorX = ((SpriteFrame) hudFrames[hudIdx].frames.elementAt(0)).getAnchorX(1);
		int anchorY = ((SpriteFrame) hudFrames[hudIdx].frames.elementAt(0)).getAnchorY(1);
		int digitWidth = ((SpriteFrame) hudFrames[hudIdx].frames.elementAt(0)).width;
		char ch;
		int value;
		// Text is drawn right to left, ending at x. ':' uses glyph 10, and any other character
		// must be a decimal digit or Integer.parseInt throws NumberFormatException.
		for (int charIdx = text.length() - 1; charIdx >= 0; charIdx--)
		{
			ch = text.charAt(charIdx);
			if (ch == ':')
			{
				hudFrames[hudIdx].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, 10);
			}
			else
			{
				value = Integer.parseInt(String.valueOf(ch));
				hudFrames[hudIdx].drawFrame(canvas, paint, alertBitmap, x, y, anchorX, anchorY, value);
			}
			x -= digitWidth + 1;
		}
	}
}
