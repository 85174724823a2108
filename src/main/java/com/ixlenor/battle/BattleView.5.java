package com.ixlenor.battle;

import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Projectile;
import com.ixlenor.model.Unit;
import java.util.Vector;

public final class BattleView extends BaseScreen
{

    private FrameSequence allyEffect;
    private FrameSequence bgSprite;
    int bossHp2;
    private int deathCount;
    private int deathCount2;
    private int bossKillCount;
    private int damageBonus;
    private Unit frontUnit;
    private Unit allyBase;
    private Unit enemyBase;
    Vector allies;
    Vector enemies;
    private Vector bullets;
    Battle battleInfo;
    /**
     * Hits every unit in targets once. Damage is calcAttack minus the target's defense, raised by
     * bonusPercent percent with integer division, e.g. attack 50, defense 20, bonus 10 gives 30 +
     * 3 = 33. It is then passed through getDamageStep.
     */
    private void applyDamage(Unit attacker, Vector targets, int bonusPercent)
    {
            int dmg2 = 0;
            for(int j = 0; j < targets.size(); j++)
            {
                Unit target = (Unit)targets.elementAt(j);
                int dmg = calcAttack(attacker) - target.defense;
                dmg += (dmg * bonusPercent) / 100;
                // Every hit deals at least 1, even when defense exceeds attack and the raw value
                // is negative.
                if(dmg <= 1)
                    dmg = 1;
                else
                    dmg = getDamageStep(dmg);
                target.hp -= dmg;
                // Type 10 attackers with skill2 unlocked heal a percentage of the damage just
                // dealt, capped at maxHp. For example, 40 damage at 25 percent heals 10. With
                // integer division, 3 damage at 25 percent heals 0.
                if(attacker.type == 10 && attacker.skill2Level >= 0)
                {
                    int recover = calcBuffChance(attacker.buffPower, attacker.skill2Level, attacker.level);
                    dmg2 = (dmg * recover) / 100;
                    attacker.hp += dmg2;
                    if(attacker.hp > attacker.maxHp)
                        attacker.hp = attacker.maxHp;
                    damageBonus += dmg;
                    bullets.addElement(createSprite(attacker, dmg2, 2, null));
                }
                // Kind 10 and 11 targets take damage here but are never switched to "Die_" or
                // counted as kills in this method.
                if(target.kind == 10 || target.kind == 11)
                {
                    // bossHp2 follows the kind 11 target on stage 4 and the kind 12 target on
                    // stage 2.
                    if(battleInfo.stage == 4 && target.kind == 11)
                        bossHp2 = target.hp;
                    playSkillSound(attacker);
                    bullets.addElement(createSprite(target, dmg, 3, allyEffect));
                } else
                {
                    if(battleInfo.stage == 2 && target.kind == 12)
                        bossHp2 = target.hp;
                    if(target.hp <= 0)
                    {
                        if(attacker.type == 2 || attacker.type == 7 || attacker.type == 14)
                            deathCount2++;
                        if(attacker.type == 17)
                        {
                            deathCount2++;
                            bossKillCount++;
                        }
                        target.animState = "Die_";
                        target.animFrame = 0;
                        // Kills by kind 20 attackers cut the target's skill1Power. deathCount is
                        // incremented first, so kills 1-30 keep 33 percent, kills 31-50 keep 20
                        // percent, and later kills set it to 1. For example, 90 becomes 29 or 18.
                        if(attacker.kind == 20)
                        {
                            deathCount++;
                            if(deathCount > 50)
                                target.skill1Power = 1;
                            else
                            if(deathCount > 30)
                                target.skill1Power = (target.skill1Power * 20) / 100;
                            else
                                target.skill1Power = (target.skill1Power * 33) / 100;
                        }
                    }
                    playSkillSound(attacker);
                    bullets.addElement(createSprite(target, dmg, 3, bgSprite));
                }
            }

    }

    /**
     * Chooses the next animation state. From "Go_" it starts an action when something is in reach.
     * From "Attack_" it picks the next attack or skill while targets remain, and otherwise returns
     * to "Go_" on the last frame.
     */
    private void updateAi(Unit unit, Vector targets, String s)
    {
        if(s.equals("Go_"))
        {
            int chance = 0;
            int chance2 = 0;
            // Kind 20 units ignore the type switch and only use findTargetsAhead at unit.range.
            if(unit.kind == 20)
            {
                if(findTargetsAhead(unit, enemies, unit.range, 1).size() > 0)
                {
                    unit.animState = "Attack_";
                    unit.animFrame = 0;
                }
            } else
            {
                switch(unit.type)
                {
                case 0:
                case 5:
                    // The calcBuffChance result is used here as the search distance for Skill1,
                    // which is tried before a normal attack at unit.range.
                    chance = calcBuffChance(unit.skill1Power, unit.skill1Rate, unit.level);
                    if(collectNearTargets(unit, enemyBase, enemies, chance, false).size() > 0)
                    {
                        unit.animState = "Skill1_";
                        unit.animFrame = 0;
                    }
                    else if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.animFrame = 0;
                    }
                    break;
                case 4:
                    // Skill2 is used once until skill2Ready is set again elsewhere, and only while
                    // allies holds at least two units.
                    if(unit.skill2Level >= 0 && unit.skill2Ready && allies.size() >= 2)
                    {
                        unit.skill2Ready = false;
                        unit.animState = "Skill2_";
                        unit.animFrame = 0;
                    }
                    else if(findDamagedTargets(unit, allies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Skill1_";
                        unit.animFrame = 0;
                    }
                    break;
                case 6:
                    if(collectNearTargets(unit, enemyBase, enemies, getAttackPower(unit), false).size() > 0)
                    {
                        // frontBonus is recomputed on every decision and added to the Skill1
                        // chance.
                        unit.frontBonus = getFrontDamage();
                        chance = unit.frontBonus + calcBuffChance(unit.skill1Power, unit.skill1Rate, unit.level);
                        chance2 = calcBuffChance(unit.skill3Power, unit.skill3Rate, unit.level);
                        // Priority is Skill2 when a target is within skill2Range, then a Skill3
                        // roll, then a separate Skill1 roll. Because the rolls are independent,
                        // Skill1 only fires when Skill3 did not.
                        if(unit.skill2Level >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skill2Range, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.animFrame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance2)
                        {
                            unit.animState = "Skill3_";
                            unit.animFrame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                    }
                    break;
                case 7:
                    if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.animFrame = 0;
                    }
                    else if(unit.skill2Level >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skill2Range, false).size() > 0)
                    {
                        unit.animState = "Skill2_";
                        unit.animFrame = 0;
                    }
                    break;
                case 11:
                    if(unit.skill2Level >= 0 && unit.skill2Ready)
                    {
                        unit.skill2Ready = false;
                        unit.animState = "Skill2_";
                        unit.animFrame = 0;
                    }
                    else if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.animFrame = 0;
                    }
                    break;
                case 13:
                    // A skill3Rate of -1 or below disables Skill3. It is tried first, once per
                    // skill3Ready, when an enemy is within 100.
                    if(unit.skill3Rate >= 0 && unit.skill3Ready && collectNearTargets(unit, enemyBase, enemies, 100, false).size() > 0)
                    {
                        unit.skill3Ready = false;
                        unit.animState = "Skill3_";
                        unit.animFrame = 0;
                    }
                    else if(unit.skill2Level >= 0 && unit.skill2Ready && allies.size() >= 2)
                    {
                        unit.skill2Ready = false;
                        unit.animState = "Skill2_";
                        unit.animFrame = 0;
                    }
                    else if(findDamagedTargets(unit, allies, unit.range, false).size() > 0)
                    {
                        unit.animState = "Skill1_";
                        unit.animFrame = 0;
                    }
                    break;
                case 14:
                    if(collectNearTargets(unit, enemyBase, enemies, getAttackPower(unit), false).size() > 0)
                    {
                        if(unit.skill3Rate >= 0)
                        {
                            unit.animState = "Skill3_";
                            unit.animFrame = 0;
                        }
                        else if(unit.skill2Level >= 0)
                        {
                            unit.animState = "Skill2_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                    }
                    break;
                // Type 15 never leaves "Go_" through this method.
                case 15:
                    break;
                default:
                    if(collectNearTargets(unit, enemyBase, enemies, getAttackPower(unit), false).size() > 0)
                    {
                        unit.animState = "Attack_";
                        unit.animFrame = 0;
                    }
                    break;
                }
            }
        } else
        if(s.equals("Attack_"))
        {
            // The targets list is only consulted in the "Attack_" branch, where a non-empty list
            // means the unit keeps acting.
            if(targets.size() > 0)
            {
                int chance = 0;
                int chance2 = 0;
                if(unit.kind == 20)
                {
                    unit.animState = "Attack_";
                    unit.animFrame = 0;
                } else
                {
                    switch(unit.type)
                    {
                    case 1:
                        chance = calcBuffChance(unit.skill1Power, unit.skill1Rate, unit.level);
                        if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                    break;
                    case 2:
                        chance = calcBuffChance(unit.skill3Power, unit.skill3Rate, unit.level);
                        if(unit.skill2Level >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skill2Range, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.animFrame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill3_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                        break;
                    case 3:
                        chance = calcBuffChance(unit.skill1Power, unit.skill1Rate, unit.level);
                        for(int j = 0; j < targets.size(); j++)
                        {
                            Unit tar = (Unit)targets.elementAt(j);
                            // Any kind 11 target in the list suppresses the Skill1 roll for this
                            // turn.
                            if(tar.kind == 11)
                            {
                                chance2 = 1;
                                break;
                            }
                        }

                        if(chance2 == 0 && GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                        break;
                    case 5:
                    case 9:
                        chance = calcBuffChance(unit.skill3Power, unit.skill3Rate, unit.level);
                        if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill3_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                        break;
                    case 6:
                        unit.frontBonus = getFrontDamage();
                        chance = unit.frontBonus + calcBuffChance(unit.skill1Power, unit.skill1Rate, unit.level);
                        chance2 = calcBuffChance(unit.skill3Power, unit.skill3Rate, unit.level);
                        if(unit.skill2Level >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skill2Range, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.animFrame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance2)
                        {
                            unit.animState = "Skill3_";
                            unit.animFrame = 0;
                        }
                        else if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            unit.animState = "Skill1_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                        break;
                    // If nothing is within range or skill2Range, the state and frame are left
                    // unchanged.
                    case 7:
                        if(collectNearTargets(unit, enemyBase, enemies, unit.range, false).size() > 0)
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                        else if(unit.skill2Level >= 0 && collectNearTargets(unit, enemyBase, enemies, unit.skill2Range, false).size() > 0)
                        {
                            unit.animState = "Skill2_";
                            unit.animFrame = 0;
                        }
                        break;
                    case 8:
                        chance = calcBuffChance(unit.skill3Power, unit.skill3Rate, unit.level);
                        if(GameView.random.nextInt(99) + 1 <= chance)
                        {
                            // autoSkill is set only when Skill3 is chosen. This method never
                            // clears it.
                            unit.autoSkill = true;
                            unit.animState = "Skill3_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                        break;
                    case 14:
                        if(unit.skill3Rate >= 0)
                        {
                            unit.animState = "Skill3_";
                            unit.animFrame = 0;
                        }
                        else if(unit.skill2Level >= 0)
                        {
                            unit.animState = "Skill2_";
                            unit.animFrame = 0;
                        }
                        else
                        {
                            unit.animState = "Attack_";
                            unit.animFrame = 0;
                        }
                        break;
                    default:
                        unit.animState = "Attack_";
                        unit.animFrame = 0;
                        break;
                    }
                }
            } else
            if(unit.animFrame == ((FrameSequence)unit.animations.get(unit.animState)).frameCount - 1)
            {
                unit.animState = "Go_";
                unit.animFrame = 0;
            }
        }
    }

    // Bubble sort: mode -1 orders by x ascending, mode 1 by draw offset descending.
    private static void sortUnits(Vector vec, int stage)
    {
        int sz = vec.size();
        for(int n = 0; n < sz - 1; n++)
        {
            for(int i = 0; i < (sz - 1) - n; i++)
            {
                Unit u1 = (Unit)vec.elementAt(i);
                Unit u2 = (Unit)vec.elementAt(i + 1);
                // Any value other than -1 or 1 leaves the vector unchanged.
                switch(stage)
                {
                case -1: 
                    if(u1.posX > u2.posX)
                    {
                        // Swaps two neighbours without a temporary slot. Inserting u2 at i shifts
                        // the old pair right, and removing index i + 2 drops the old u2. For
                        // example, [A,B] becomes [B,A,B] and then [B,A]. The size stays the same
                        // throughout.
                        vec.insertElementAt(u2, i);
                        vec.remove(i + 1 + 1);
                    }
                    break;

                case 1:
                    if(getDrawOffset(u1) < getDrawOffset(u2))
                    {
                        vec.insertElementAt(u2, i);
                        vec.remove(i + 1 + 1);
                    }
                    break;
                }
            }

        }

    }

    private static boolean isInRange(Projectile proj, Unit unit, int range)
    {
        // Dying units are never in range. Only horizontal distance counts, and the bound is
        // inclusive.
        return !unit.animState.equals("Die_") && Math.abs(proj.posX - unit.posX) <= range;
    }

    /**
     * Kind 0 units stop behind frontUnit and stop near enemies. Kind 1 units stop near allies. Any
     * other kind can always move.
     */
    private boolean canAdvance(Unit unit, Vector vec)
    {
        boolean canMove = true;
        // Blocking uses 95 percent of unit.range, e.g. range 100 gives 95.
        int range = (unit.range * 95) / 100;
        if(unit.kind == 0)
        {
            for(int i = 0; i < vec.size(); i++)
            {
                Unit u2 = (Unit)vec.elementAt(i);
                // Types 4 and 13 in vec never block movement.
                if(u2.type == 4 || u2.type == 13)
                    continue;
               
                if(u2.equals(frontUnit))
                {
                	// The blocking window excludes both ends: more than 20 behind posX and less
                	// than the reduced range ahead.
                	if(u2.posX > (unit.posX - 20) && u2.posX < unit.posX + range)
                    {
                        canMove = false;
                        break;
                    }
                }
            }

            if(canMove)
            {
                // Without an active buff, an enemy within 100 stops the unit. While buffTimer is
                // positive, the unit only stops at 22, so it closes in further.
                if(unit.buffTimer <= 0)
                {
                    if(collectNearTargets(unit, enemyBase, enemies, 100, false).size() > 0)
                        canMove = false;
                } else
                if(collectNearTargets(unit, enemyBase, enemies, 22, false).size() > 0)
                    canMove = false;
            }
        } else
        if(unit.kind == 1 && collectNearTargets(unit, allyBase, allies, 100, false).size() > 0)
            canMove = false;
        return canMove;
    }
}
