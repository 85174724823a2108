package com.ixlenor.battle;

import android.graphics.Bitmap;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Projectile;
import com.ixlenor.model.Unit;
import com.fenribex.drawingwar.R;
import java.util.Vector;

public final class BattleView extends BaseScreen {

    private Bitmap[] allyEffectImages;
    private Bitmap[] enemyEffectImages;

    private int killCount;

    Battle battleInfo;

    Vector allies;
    Vector enemies;

    private Unit enemyBase;
    private Unit allyBase;

    /**
     * Set once any category 12 enemy has been woken by a nearby ally.
     */
    boolean engaged;

    /**
     * Grows by heal and restore amounts, and by the percent in case 36.
     */
    private int damageBonus;

    private Vector bullets;
    private Vector skillEffects;
    private Vector attackEffects;
    private Unit frontUnit;

    private int killScore;
    /**
     * Its meaning depends on mode. In mode 0 it drops by one per enemy removed. In modes 2 and 4
     * it follows a boss or base's hp. A category 12 death sets it to -9999999.
     */
    int bossHp2;

    private FrameSequence unitHitEffect;
    private FrameSequence baseHitEffect;

    // Vertical offsets applied step by step while a unit is knocked back.
    private final int[] jitterOffsets;

    private void updateUnit(Unit unit) {
        // Knockback overrides every action. Each tick pushes the unit 20 to the right and applies
        // the next offset, so five offsets would move it 100 in total. Only the frame counter
        // advances meanwhile.
        if (unit.knockedBack) {
            if (unit.knockbackStep < this.jitterOffsets.length) {
                unit.posX += 20.0f;
                unit.posY += this.jitterOffsets[unit.knockbackStep];
                unit.knockbackStep += 1;
            } else {
                unit.knockedBack = false;
            }
        } else if (unit.action.equals("Go_")) {
            // Kind 7 looks at its own side: the units it finds are healed in Attack_, not damaged.
            // It walks only while canStrike reports true.
            if (unit.kind == 7) {
                if (this.canStrike(unit, this.enemies)) {
                    unit.posX -= unit.speed;
                    if (unit.posX < 0.0f) {
                        unit.posX = 0.0f;
                    }
                    this.updateFrontUnit(unit);
                }
                Vector vector = this.findDamagedTargets(unit, this.enemies, unit.range, false);
                if (vector.size() > 0) {
                    unit.action = "Attack_";
                    unit.frame = 0;
                }
            } else {
                // A category 12 unit waits until an ally comes within 240 of it, and activating it
                // sets engaged for the whole view. An activated kind 20 still never moves.
                if (unit.category == 12) {
                    if (unit.activated) {
                        if (unit.kind != 20) {
                            unit.posX -= unit.speed;
                            if (unit.posX < 0.0f) {
                                unit.posX = 0.0f;
                            }
                            this.updateFrontUnit(unit);
                        }
                    } else if (this.collectNearTargets(unit, this.allyBase, this.allies, 240, false).size() > 0) {
                        unit.activated = true;
                        this.engaged = true;
                    }
                } else {
                    unit.posX -= unit.speed;
                    if (unit.posX < 0.0f) {
                        unit.posX = 0.0f;
                    }
                    this.updateFrontUnit(unit);
                }
                // Checked for every non-7 unit, moving or not, so an unactivated category 12 unit
                // still attacks anything within range.
                if (this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false).size() > 0) {
                    unit.action = "Attack_";
                    unit.frame = 0;
                }
            }
        } else if (unit.action.equals("Die_")) {
            // Kind 20 is scored and removed on its first Die_ tick. Every other kind waits until
            // its death animation reaches the last frame.
            if (unit.kind == 20) {
                // award the kill, keeping the total within nine digits
                int total = Integer.parseInt(GameView.timeText);
                // Integer 80 percent of the kill value: a skill1Base of 250 adds 200. The time
                // text must hold a plain integer, or parseInt throws.
                total += unit.skill1Base * 80 / 100;
                if (total > 999999999) {
                    GameView.timeText = String.valueOf(999999999);
                } else {
                    GameView.timeText = String.valueOf(total);
                }
                this.killScore += unit.skill1Base;
                ++this.killCount;
                this.bullets.addElement(this.createSprite(unit, unit.skill1Base, 6, null));
                // The category 12 marker is written before the mode 0 decrement. In mode 0 a boss
                // death therefore leaves bossHp2 at -10000000.
                if (unit.category == 12) {
                    this.bossHp2 = -9999999;
                }
                this.enemies.remove(unit);
                if (this.battleInfo.mode == 0) {
                    --this.bossHp2;
                }
            } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                int total = Integer.parseInt(GameView.timeText);
                total += unit.skill1Base * 80 / 100;
                if (total > 999999999) {
                    GameView.timeText = String.valueOf(999999999);
                } else {
                    GameView.timeText = String.valueOf(total);
                }
                this.killScore += unit.skill1Base;
                ++this.killCount;
                this.bullets.addElement(this.createSprite(unit, unit.skill1Base, 6, null));
                if (unit.category == 12) {
                    this.bossHp2 = -9999999;
                }
                this.enemies.remove(unit);
                if (this.battleInfo.mode == 0) {
                    --this.bossHp2;
                }
            }
        } else if (unit.action.equals("Attack_")) {
            if (unit.kind == 7) {
                // Heals each returned unit by the attacker's attack, capped at maxHp. The unit
                // goes back to Go_ only when no target remains at the last frame.
                Vector vector = this.findDamagedTargets(unit, this.enemies, unit.range, true);
                if (vector.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        for (int j = 0; j < vector.size(); ++j) {
                            Unit target = (Unit) vector.elementAt(j);
                            int amount = unit.attack;
                            target.hp += amount;
                            if (target.hp > target.maxHp) {
                                target.hp = target.maxHp;
                            }
                            // Uses sprite type 2, the same type the other heals in this class use.
                            this.bullets.addElement(this.createImageSprite(target, amount, 2, (FrameSequence) unit.animations.get("Attack_Effect_"), this.enemyEffectImages[unit.imageIndex]));
                        }
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                    unit.action = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 6) {
                Vector vector = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (vector.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                    unit.action = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 27) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        Unit target = (Unit) targets.elementAt(0);
                        GameView.settings.playSound(R.raw.game_att_mine);
                        // mine lands directly on the first target
                        FrameSequence effectSeq = (FrameSequence) unit.animations.get("Attack_Effect_");
                        Projectile bullet = new Projectile();
                        bullet.type = 0;
                        bullet.animation = effectSeq;
                        bullet.imageIndex = unit.imageIndex;
                        bullet.kind = unit.kind;
                        bullet.category = unit.category;
                        bullet.damage = calcAttack(unit);
                        bullet.targetX = target.posX;
                        bullet.targetLane = target.lane;
                        bullet.targetY = target.posY;
                        bullet.source = unit;
                        // The effect sequence must have at least two frames for these offsets to
                        // be read.
                        bullet.offsetX = ((SpriteFrame) effectSeq.frames.elementAt(1)).pointX(9);
                        bullet.offsetY = ((SpriteFrame) effectSeq.frames.elementAt(1)).pointY(9);
                        applyShake(bullet);
                        this.attackEffects.addElement(bullet);
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                    unit.action = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 24) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                    unit.action = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 25) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        GameView.settings.playSound(R.raw.game_foe_hit_3);
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                    unit.action = "Go_";
                    unit.frame = 0;
                }
            } else if (unit.kind == 16) {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == unit.hitFrame) {
                        this.attackEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -1));
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                    unit.action = "Go_";
                    unit.frame = 0;
                }
            } else {
                Vector targets = this.collectNearTargets(unit, this.allyBase, this.allies, unit.range, unit.areaAttack);
                if (targets.size() > 0) {
                    switch (unit.kind) {
                        case 9:
                            // Kind 9 hits four times per cycle, on frames 5, 7, 9 and 10. Other
                            // kinds hit once, on hitFrame.
                            if (unit.frame != 5 && unit.frame != 7 && unit.frame != 9 && unit.frame != 10) {
                                break;
                            }
                            this.applyCounterDamage(unit, targets);
                            break;
                        default:
                            if (unit.frame == unit.hitFrame) {
                                this.applyCounterDamage(unit, targets);
                            }
                            break;
                    }
                } else if (unit.frame == ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
                    unit.action = "Go_";
                    unit.frame = 0;
                }
            }
        }
        this.updateFrontUnit(unit);
        // Die_ is the only action that holds on its last frame instead of wrapping to 0, which is
        // what lets the last-frame check in the Die_ branch fire. Transitions made earlier in this
        // method set frame 0, and this step then moves it to 1 in the same tick.
        if (unit.frame < ((FrameSequence) unit.animations.get(unit.action)).frameCount - 1) {
            unit.frame += 1;
        } else if (!unit.action.equals("Die_")) {
            unit.frame = 0;
        }
    }

    /**
     * Runs one tick of action i for an allied unit, moving it to the right and aiming at enemies.
     * Each case advances its own frame and returns. Only cases that break fall through to the
     * reset to Go_.
     */
    private void runAction(Unit unit, int i) {
        // The sequence is read once, so a case that switches action uses the old action's frame
        // count for the rest of this tick.
        FrameSequence fs = (FrameSequence) unit.animations.get(unit.action);
        switch (i) {
            case 0: {
                // Walking moves three times the speed, so a speed of 2 moves 6 per tick. The
                // position stops 120 short of the map width.
                unit.posX += unit.speed * 3.0f;
                if (unit.posX > this.battleInfo.mapWidth - 120) {
                    unit.posX = this.battleInfo.mapWidth - 120;
                }
                this.updateFrontUnit(unit);
                // keep the leading unit on screen
                if (unit.screenX > this.screenWidth - 30 && unit.equals(this.frontUnit)) {
                    this.scroll(unit.speed * 3.0f);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                } else {
                    unit.frame = 0;
                }
                if (unit.kind == 0) {
                    if (this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false).size() > 0) {
                        // Kind 0 opens with Skill3_ instead of Attack_ whenever skill3Growth is
                        // not negative.
                        if (unit.skill3Growth >= 0) {
                            unit.action = "Skill3_";
                            unit.frame = 0;
                            return;
                        }
                        unit.action = "Attack_";
                        unit.frame = 0;
                    }
                    return;
                }
                if (this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false).size() > 0) {
                    unit.action = "Attack_";
                    unit.frame = 0;
                }
                return;
            }
            case 1: {
                Vector vector = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                // Four hits per cycle, on frames 1, 3, 6 and 8. At the last frame updateAi picks
                // the next action instead of wrapping.
                if (vector.size() > 0 && (unit.frame == 1 || unit.frame == 3 || unit.frame == 6 || unit.frame == 8)) {
                    this.applyDamage(unit, vector, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, vector, "Attack_");
                return;
            }
            case 3: {
                // This case searches with skillRange rather than range.
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.skillRange, false);
                if (targets.size() > 0 && unit.frame == 5) {
                    this.applyDamage(unit, targets, this.calcBuffChance(unit.skill2Base, unit.skill2Growth, (float) unit.level));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 5: {
                // The search distance here is getAttackPower(unit), not unit.range.
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, this.getAttackPower(unit), false);
                if (targets.size() > 0 && (unit.frame == 5 || unit.frame == 8)) {
                    this.applyDamage(unit, targets, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 8: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 4) {
                    this.skillEffects.addElement(this.createBullet(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 4));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 12: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, true);
                if (targets.size() > 0 && unit.frame == 6) {
                    this.applyDamage(unit, targets, 25);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 14: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 8) {
                    GameView.settings.playSound(unit.skillSound);
                    this.skillEffects.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 0, 20));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 16: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.skillRange, false);
                if (targets.size() > 0 && unit.frame == 9) {
                    this.applyDamage(unit, targets, 30);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 17: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                // This sets hp outright rather than adding to it: maxHp 500 gives 150 whatever hp
                // was before. The unit also steps back 120.
                unit.casting = false;
                playSkillSound(unit);
                unit.posX -= 120.0f;
                int restored = unit.maxHp * 30 / 100;
                unit.hp = restored;
                unit.action = "Go_";
                unit.frame = 0;
                this.damageBonus += restored;
                this.bullets.addElement(this.createSprite(unit, restored, 2, null));
                return;
            }
            case 20: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, true);
                if (targets.size() > 0 && unit.frame == 11) {
                    this.applyDamage(unit, targets, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.casting = false;
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 22: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 11) {
                    for (int j = 0; j < targets.size(); ++j) {
                        Unit target = (Unit) targets.elementAt(j);
                        // Bases (category 10 and 11) lose hp but are never switched to Die_ here,
                        // and hp is not clamped at zero.
                        target.hp -= 9999;
                        if (target.category == 10 || target.category == 11) {
                            // bossHp2 follows a base's hp only in mode 4, and a category 12 unit's
                            // hp only in mode 2.
                            if (this.battleInfo.mode == 4 && target.category == 11) {
                                this.bossHp2 = target.hp;
                            }
                            this.bullets.addElement(this.createSprite(target, 9999, 3, this.baseHitEffect));
                        } else {
                            if (this.battleInfo.mode == 2 && target.category == 12) {
                                this.bossHp2 = target.hp;
                            }
                            if (target.hp <= 0) {
                                target.action = "Die_";
                                target.frame = 0;
                            }
                            this.bullets.addElement(this.createSprite(target, 9999, 3, this.unitHitEffect));
                        }
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 24: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                // Puts this unit itself into knockback. Unlike case 42, it sets effectTime to -1
                // instead of a computed value.
                unit.skill2Ready = false;
                unit.knockedBack = true;
                unit.knockbackStep = 0;
                unit.effectTime = -1;
                unit.effect = (FrameSequence) unit.animations.get("Skill2_Effect_");
                unit.action = "Go_";
                unit.frame = 0;
                return;
            }
            case 26: {
                // Case 26 passes true and case 40 passes false, otherwise the two heals match.
                Vector targets = this.findDamagedTargets(unit, this.allies, unit.range, true);
                if (targets.size() > 0 && unit.frame == 3) {
                    for (int j = 0; j < targets.size(); ++j) {
                        Unit target = (Unit) targets.elementAt(j);
                        // The heal is calcBuffChance times healRate percent: 200 at a healRate of
                        // 50 gives 100. damageBonus counts the full amount, not just the part left
                        // under the maxHp cap.
                        int amount = this.calcBuffChance(unit.skill1Base, unit.skill1Growth, (float) unit.level) * unit.healRate / 100;
                        target.hp += amount;
                        if (target.hp > target.maxHp) {
                            target.hp = target.maxHp;
                        }
                        this.damageBonus += amount;
                        this.bullets.addElement(this.createImageSprite(target, amount, 2, (FrameSequence) unit.animations.get("Skill1_Effect_"), this.allyEffectImages[unit.imageIndex]));
                        // The sound is played once per healed target.
                        playSkillSound(unit);
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.action = "Go_";
                unit.frame = 0;
                return;
            }
            case 27: {
                Vector vector = this.filterAlive(this.allies);
                if (unit.frame == 4) {
                    int bonus = this.calcBuffChance(unit.skill2Base, unit.skill2Growth, (float) unit.level);
                    for (int k = 0; k < vector.size(); ++k) {
                        Unit ally = (Unit) vector.elementAt(k);
                        // The bonus replaces any earlier defenseBonus rather than adding to it. A
                        // bonus of 0 or less leaves the old value but still shows the effect.
                        if (bonus > 0) {
                            ally.defenseBonus = bonus;
                        }
                        this.bullets.addElement(this.createImageSprite(ally, -1, 0, (FrameSequence) unit.animations.get("Skill2_Effect_"), this.allyEffectImages[unit.imageIndex]));
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.action = "Go_";
                unit.frame = 0;
                return;
            }
            case 28: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.skill3Ready = false;
                int percent = this.calcBuffChance(unit.skill3Base, unit.skill3Growth, (float) unit.level);
                Unit summoned = this.spawnUnitAttack(unit.screenX, unit.posY, 10, "Skill3_", 6, 100);
                summoned.frame = 0;
                summoned.posY = unit.posY;
                // The summon keeps only that percent of its maxHp: maxHp 400 at 60 gives 240. The
                // break then returns the caster to Go_.
                summoned.hp = summoned.maxHp * percent / 100;
                this.allies.addElement(summoned);
                break;
            }
            case 30: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, this.getAttackPower(unit), true);
                if (targets.size() > 0 && (unit.frame == 6 || unit.frame == 7 || unit.frame == 8)) {
                    this.applyDamage(unit, targets, 0);
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 31: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, this.getAttackPower(unit), true);
                if (targets.size() > 0 && (unit.frame == 6 || unit.frame == 7 || unit.frame == 8)) {
                    this.applyDamage(unit, targets, this.calcBuffChance(unit.skill3Base, unit.skill3Growth, (float) unit.level));
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 32: {
                // Passes null instead of enemyBase, unlike the other attack cases.
                Vector targets = this.collectNearTargets(unit, null, this.enemies, unit.range, false);
                if (targets.size() > 0) {
                    if (unit.frame == 5) {
                        this.applyDamage(unit, targets, 0);
                        Unit target = (Unit) targets.elementAt(0);
                        // knock back the first target unless it is dying, a boss or kind 7
                        if (!target.action.equals("Die_") && target.category != 12 && target.kind != 7) {
                            target.knockedBack = true;
                            target.knockbackStep = 0;
                            // Switching the target to Go_ at frame 0 cancels any attack it had in
                            // progress. The knockback itself plays out in updateUnit.
                            target.action = "Go_";
                            target.frame = 0;
                            GameView.settings.playSound(R.raw.game_att_spring);
                        }
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 33: {
                Vector targets = this.collectNearTargets(unit, this.enemyBase, this.enemies, unit.range, false);
                if (targets.size() > 0) {
                    unit.frontRatio = getFrontDamage();
                    final int baseChance = this.calcBuffChance(unit.skill1Base, unit.skill1Growth, (float) unit.level);
                    // The front ratio raises the base chance by a percentage of itself: base 20
                    // with a ratio of 50 gives 30. The ratio is re-read on every tick that has
                    // targets.
                    final int criticalChance = baseChance + unit.frontRatio * baseChance / 100;
                    if (unit.frame == 8) {
                        GameView.settings.playSound(unit.attackSound);
                        // three shots, each rolled separately for the stronger effect
                        if (GameView.random.nextInt(99) + 1 <= criticalChance) {
                            this.skillEffects.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), -5, 20));
                        } else {
                            this.skillEffects.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -5, 0));
                        }
                        if (GameView.random.nextInt(99) + 1 <= criticalChance) {
                            this.skillEffects.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 0, 20));
                        } else {
                            this.skillEffects.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 0, 0));
                        }
                        if (GameView.random.nextInt(99) + 1 <= criticalChance) {
                            this.skillEffects.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Skill1_Effect_"), 5, 20));
                        } else {
                            this.skillEffects.addElement(this.createEffect(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 5, 0));
                        }
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                this.updateAi(unit, targets, "Attack_");
                return;
            }
            case 36: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                int percent;
                unit.casting = (unit.skill2Ready = false);
                unit.skill2Value = this.calcBuffChance(unit.skill2Base, unit.skill2Growth, (float) unit.level);
                if (unit.skill3Growth >= 0 && unit.skill3Ready) {
                    unit.skill3Ready = false;
                    percent = this.calcBuffChance(unit.skill3Base, unit.skill3Growth, (float) unit.level);
                    // Negative hp is raised to 0 before the heal is added, so the heal is never
                    // swallowed by a deficit. maxHp 1000 at 20 percent adds 200.
                    if (unit.hp < 0) {
                        unit.hp = 0;
                    }
                    unit.hp += unit.maxHp * percent / 100;
                    if (unit.hp > unit.maxHp) {
                        unit.hp = unit.maxHp;
                    }
                    // damageBonus receives the percent, not the hp amount restored.
                    this.damageBonus += percent;
                    this.bullets.addElement(this.createSprite(unit, percent, 2, null));
                    return;
                }
                // Neither path resets the action, so the unit stays on this action's last frame.
                return;
            }
            case 39: {
                // While effectTime is positive the action is frozen: no frame advance and no
                // effect.
                if (unit.effectTime <= 0) {
                    if (unit.frame < fs.frameCount - 1) {
                        unit.frame += 1;
                        return;
                    }
                    unit.casting = false;
                    playSkillSound(unit);
                    unit.skill3Ready = false;
                    final int val = this.calcBuffChance(unit.skill3Base, unit.skill3Growth, (float) unit.level);
                    // Only a unit at 1 hp or less is restored, to val percent of maxHp: 50 percent
                    // of 600 gives 300.
                    if (unit.hp <= 1) {
                        unit.hp = val * unit.maxHp / 100;
                    }
                    unit.action = "Go_";
                    unit.frame = 0;
                    return;
                }
                return;
            }
            case 40: {
                Vector targets = this.findDamagedTargets(unit, this.allies, unit.range, false);
                if (targets.size() > 0 && unit.frame == 3) {
                    for (int j = 0; j < targets.size(); ++j) {
                        Unit target = (Unit) targets.elementAt(j);
                        int amount = this.calcBuffChance(unit.skill1Base, unit.skill1Growth, (float) unit.level) * unit.healRate / 100;
                        target.hp += amount;
                        if (target.hp > target.maxHp) {
                            target.hp = target.maxHp;
                        }
                        this.damageBonus += amount;
                        this.bullets.addElement(this.createImageSprite(target, amount, 2, (FrameSequence) unit.animations.get("Skill1_Effect_"), this.allyEffectImages[unit.imageIndex]));
                        playSkillSound(unit);
                    }
                }
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.action = "Go_";
                unit.frame = 0;
                return;
            }
            case 41: {
                final Vector vector = this.filterAlive(this.allies);
                if (unit.frame == 4) {
                    final int bonus = this.calcBuffChance(unit.skill2Base, unit.skill2Growth, (float) unit.level);
                    for (int l = 0; l < vector.size(); ++l) {
                        final Unit ally = (Unit) vector.elementAt(l);
                        if (bonus > 0) {
                            // Computed from the ally's own attack: attack 80 with a bonus of 25
                            // gives 20. It overwrites any previous attackBonus.
                            ally.attackBonus = ally.attack * bonus / 100;
                        }
                        this.bullets.addElement(this.createImageSprite(ally, -1, 0, (FrameSequence) unit.animations.get("Skill2_Effect_"), this.allyEffectImages[unit.imageIndex]));
                    }
                }
                // At the last frame this breaks to the shared reset to Go_ below.
                if (unit.frame >= fs.frameCount - 1) {
                    break;
                }
                ++unit.frame;
                return;
            }
            case 42: {
                if (unit.frame < fs.frameCount - 1) {
                    unit.frame += 1;
                    return;
                }
                unit.casting = false;
                unit.skill3Ready = false;
                unit.knockedBack = true;
                unit.knockbackStep = 0;
                // The computed value is stored in effectTime, and the unit enters knockback at the
                // same time.
                unit.effectTime = this.calcBuffChance(unit.skill3Base, unit.skill3Growth, (float) unit.level);
                unit.effect = (FrameSequence) unit.animations.get("Skill3_Effect_");
                unit.action = "Go_";
                unit.frame = 0;
                return;
            }
            // An unknown action id does nothing, not even advancing the frame.
            default:
                return;
        }
        // Reached only through break, from cases 28 and 41.
        unit.action = "Go_";
        unit.frame = 0;
    }
}
