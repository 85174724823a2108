package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Projectile;
import com.ixlenor.model.Unit;
import java.util.Vector;

public final class BattleView extends BaseScreen {
    private FrameSequence overlay;
    private Bitmap[] allyBitmaps;
    private int originX, scrollY2, menuIndex;
    private float scrollOffset;
    Battle battleInfo;
    private SpriteFrame bulletIcon;
    Vector allies;
    Vector enemies;
    private Bitmap backBuffer;
    private Bitmap[] iconBitmaps;
    private Vector bullets;
    private Vector coinVector;
    private Unit allyBase;
    private Unit enemyBase;
    static int frameTick;
    static int birthPhase;
    private int bossKillCount;
    private int deathCount2;
    int bossHp2;
    private FrameSequence bgSprite, burnSprite, allyEffect;
    public static int mode;
    private Paint paint;
    private final int stateWin;
    private Bitmap[] attackImages;
    private Bitmap alertBitmap = null;
    private Rect flagASource, flagBSource, flagCDest, flagADest, bottomRect, ctaRect, backgroundBottomRect;
    private boolean dragTop, dragMid, dragBottom;
    /**
     * Per-step offsets for arcing shots. They serve both as the rotation when drawn and as the
     * sign of the vertical step.
     */
    private final int[] frameOffsets;
    /**
     * Outline colors, drawn from the widest stroke to the narrowest.
     */
    private final int[] arcColors;

    private void drawUnit(Canvas buffer, Paint paint, Unit unit, int x, int y) {
        // Nothing is drawn until a hover slot is set and bulletIcon is loaded.
        if (GameState.hoverSlot == -1 || bulletIcon == null) {
            return;
        }
        int i = bulletIcon.getAnchorX(9);
        int i2 = bulletIcon.getAnchorY(9);
        FrameSequence sequence = (FrameSequence) unit.animations.get(unit.state);
        // Kind 3 draws its sequence at the unscaled anchor with the overlay on top. Other kinds
        // draw the overlay behind a sequence shifted by offsetX/offsetY.
        if (unit.kind == 3) {
            sequence.drawFrame(buffer, paint, backBuffer, x, y, i, i2, unit.frameIndex);
            bulletIcon.draw(buffer, paint, backBuffer, x, y, i, i2);
            // The overlay cycles with the global frameCount, independent of the unit's own frame.
            overlay.drawFrame(buffer, paint, backBuffer, x, y, i, i2, GameState.frameCount % overlay.frameCount);
        } else {
            overlay.drawFrame(buffer, paint, backBuffer, x, y, i, i2, GameState.frameCount % overlay.frameCount);
            sequence.drawFrame(buffer, paint, backBuffer, x + unit.offsetX, y + unit.offsetY, unit.drawX, unit.drawY, unit.frameIndex);
            bulletIcon.draw(buffer, paint, backBuffer, x, y, i, i2);
        }
        // Game state advances only when mode is -2, birthPhase is -1 and frameTick is 0. Otherwise
        // the unit is drawn but its frame, attacks and AI stay frozen.
        if (mode != -2 || birthPhase != -1 || frameTick != 0) {
            return;
        }
        // The walk animation loops, and updateAi runs on every logic tick.
        if (unit.state.equals("Go_")) {
            if (unit.frameIndex < sequence.frameCount - 1) {
                unit.frameIndex++;
            } else {
                unit.frameIndex = 0;
            }
            updateAi(unit, null, "Go_");
        } else if (unit.state.equals("Attack_")) {
            Vector targets = null;
            switch (unit.kind) {
                case 0:
                    targets = findTargetsAhead(unit, enemies, unit.range, 1);
                    // This kind deals damage on frames 5 and 8, so twice per attack cycle.
                    if (targets.size() > 0 && (unit.frameIndex == 5 || unit.frameIndex == 8)) {
                        applyDamage(unit, targets, 0);
                    }
                    break;
                case 1:
                    targets = findTargetsInRange(unit, null, enemies, unit.range, 1);
                    if (targets.size() > 0 && unit.frameIndex == 8) {
                        GameState.settings.playSound(2130968582);
                        // Three trails fan out with spreads -5, 0 and 5.
                        coinVector.addElement(createTrail(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), -5, x + unit.offsetX, y + unit.offsetY));
                        coinVector.addElement(createTrail(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 0, x + unit.offsetX, y + unit.offsetY));
                        coinVector.addElement(createTrail(unit, (FrameSequence) unit.animations.get("Attack_Effect_"), 5, x + unit.offsetX, y + unit.offsetY));
                    }
                    break;
                case 2:
                    targets = findTargetsAhead(unit, enemies, unit.range, 5);
                    if (targets.size() > 0 && unit.frameIndex == 5) {
                        GameState.settings.playSound(com.fenribex.drawingwar.R.raw.game_att_mine);
                        Vector effects = this.coinVector;
                        FrameSequence effect = (FrameSequence) unit.animations.get("Attack_Effect_");
                        int effectX = unit.offsetX + x;
                        int effectY = unit.offsetY + y;
                        Projectile projectile = new Projectile();
                        projectile.frame = 0;
                        projectile.sprite = effect;
                        projectile.damage = calcAttack(unit);
                        // x is kept relative to the scroll origin. applyShake then recomputes
                        // originX and sets drawX = originX + x.
                        projectile.x = effectX + 8 - originX;
                        projectile.drawY = unit.laneY + effectY;
                        projectile.targets = targets;
                        projectile.imageIndex = unit.imageIndex;
                        // The shot can hit at most as many units as were targeted when it was
                        // fired.
                        projectile.hitsLeft = targets.size();
                        projectile.kind = unit.kind;
                        projectile.category = unit.unitType;
                        applyShake(projectile);
                        effects.addElement(projectile);
                    }
                    break;
                case 3:
                    targets = findTargetsInRange(unit, null, enemies, unit.range, -1);
                    // Damage lands on each of frames 11, 12 and 13.
                    if (targets.size() > 0 && (unit.frameIndex == 11 || unit.frameIndex == 12 || unit.frameIndex == 13)) {
                        applyDamage(unit, targets, 0);
                    }
                    break;
                default:
                    break;
            }
            // updateAi picks the next state, with this cycle's targets, only after the attack
            // animation reaches its last frame.
            if (unit.frameIndex < sequence.frameCount - 1) {
                unit.frameIndex++;
            } else {
                updateAi(unit, targets, "Attack_");
            }
        }
    }

    private void drawHealthBar(Canvas buffer, Paint paint, Unit unit, SpriteFrame[] frames) {
        // Boss-type units 10, 11 and 12 always show the bar. Other units show it only when
        // damaged.
        if (unit.unitType != 10
                && unit.unitType != 11
                && unit.unitType != 12
                && unit.hp >= unit.maxHp) {
            return;
        }

        int i = frames[1].getAnchorX(9);
        int i2 = frames[1].getAnchorY(9);
        frames[1].draw(buffer, paint, alertBitmap,
                unit.offsetX + unit.width, unit.offsetY + unit.laneY, i, i2);

        int i4;
        int i3 = unit.hp;
        i4 = unit.maxHp;
        int i5 = frames[1].width;
        // filled width is proportional to the remaining hp
        int i6 = i3 == 0 ? 0 : (i3 * 100 / i4) * i5 / 100;
        // For example, hp 30, maxHp 120 and width 40 give 30*100/120 = 25 percent, then 25*40/100
        // = 10 px. The percent is truncated first.
        frames[0].srcRect.set(frames[0].srcRect.left, frames[0].srcRect.top, i6 + frames[0].srcRect.left, frames[0].srcRect.bottom);
        frames[0].dstRect.set(frames[0].srcRect);
        frames[0].draw(buffer, paint, alertBitmap, unit.offsetX + unit.width, unit.offsetY + unit.laneY, i, i2);
    }

    private void drawEffects(Canvas buffer, Paint paint, Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            Projectile projectile = (Projectile) vector.elementAt(i);
            // Order matters: the specific category/kind pairs must be tested before the catch-all
            // category 0 branch below, or kinds 6 and 11 would take the plain drawFrame path.
            if (projectile.category == 0 && projectile.kind == 6) {
                projectile.sprite.drawFrameRotated(buffer, paint, allyBitmaps[projectile.imageIndex],
                        projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, frameOffsets[projectile.stepIndex], 0);
            } else if (projectile.category == 20 && projectile.kind == 1) {
                projectile.sprite.drawFrameRotated(buffer, paint, backBuffer,
                        projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, frameOffsets[projectile.stepIndex], 0);
            } else if (projectile.category == 0 && projectile.kind == 11) {
                // Draws a chain: the first segment runs from the projectile to the first target,
                // and each later one runs from the previous target to the next.
                for (int c = 0; c < projectile.targets.size(); c++) {
                    Rect rect = new Rect();
                    if (c == 0) {
                        Unit unit = (Unit) projectile.targets.elementAt(c);
                        rect.set(projectile.drawX, projectile.drawY, unit.offsetX + unit.width, unit.offsetY);
                        projectile.sprite.drawFrameInto(buffer, paint, allyBitmaps[projectile.imageIndex], rect, projectile.frame);
                    } else {
                        Unit unit2 = (Unit) projectile.targets.elementAt(c - 1);
                        Unit unit3 = (Unit) projectile.targets.elementAt(c);
                        int i2 = unit2.offsetX;
                        rect.set(i2 + unit2.width, projectile.drawY, unit3.offsetX + unit3.width, unit3.offsetY);
                        projectile.sprite.drawFrameInto(buffer, paint, allyBitmaps[projectile.imageIndex], rect, projectile.frame);
                    }
                }
            } else if (projectile.category == 20 && projectile.kind == 2) {
                // The same frame is drawn three times, rotated by 35, 55 and 75.
                projectile.sprite.drawFrameRotated(buffer, paint, backBuffer, projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, 35, 1);
                projectile.sprite.drawFrameRotated(buffer, paint, backBuffer, projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, 55, 1);
                projectile.sprite.drawFrameRotated(buffer, paint, backBuffer, projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame, 75, 1);
            } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 27) {
                projectile.sprite.drawFrame(buffer, paint, attackImages[projectile.imageIndex],
                        projectile.drawX + projectile.alignOffsetX, projectile.drawY, projectile.width, projectile.height, projectile.frame);
            } else if (projectile.category == 0) {
                projectile.sprite.drawFrame(buffer, paint, allyBitmaps[projectile.imageIndex],
                        projectile.drawX, projectile.drawY, projectile.width, projectile.height, projectile.frame);
            } else {
                projectile.sprite.drawFrame(buffer, paint, attackImages[projectile.imageIndex],
                        projectile.drawX + projectile.alignOffsetX, projectile.drawY + projectile.alignOffsetY, projectile.width, projectile.height, projectile.frame);
            }
            if ((mode != -2 || birthPhase != -1 || frameTick != 0)) {
                continue;
            }
            // updateEffect can remove the projectile from vector, and the index still advances, so
            // the element that shifts into slot i is not visited until the next call.
            updateEffect(projectile, vector);
        }
    }

    private void drawIcons(Canvas buffer, Paint paint, int[] rectFields, int x, int y) {
        // rectFields holds x,y offset pairs for the three icons, relative to x and y.
        flagADest.offsetTo(rectFields[0] + x, rectFields[1] + y);
        bottomRect.offsetTo(rectFields[2] + x, rectFields[3] + y);
        flagCDest.offsetTo(rectFields[4] + x, rectFields[5] + y);
        // Each icon has a pair of bitmaps. The odd index is used while that slot is being dragged.
        if (dragTop) {
            buffer.drawBitmap(iconBitmaps[1], flagASource, flagADest, paint);
        } else {
            buffer.drawBitmap(iconBitmaps[0], flagASource, flagADest, paint);
        }
        if (dragBottom) {
            buffer.drawBitmap(iconBitmaps[3], flagBSource, bottomRect, paint);
        } else {
            buffer.drawBitmap(iconBitmaps[2], flagBSource, bottomRect, paint);
        }
        if (dragMid) {
            buffer.drawBitmap(iconBitmaps[5], ctaRect, flagCDest, paint);
        } else {
            buffer.drawBitmap(iconBitmaps[4], ctaRect, flagCDest, paint);
        }
    }

    private void drawOutline(Canvas buffer, Path path) {
        int colorCount = arcColors.length;
        // The widest stroke is drawn first and each later color is 2 px narrower. For example, 3
        // colors give widths 5, 3 and 1, so later colors sit inside earlier ones.
        int strokeWidth = (colorCount - 1) * 2 + 1;
        for (int i = 0; i < colorCount; i++) {
            paint.setColor(arcColors[i]);
            paint.setStrokeWidth(strokeWidth - i * 2);
            buffer.drawPath(path, paint);
        }
    }

    private void applyShake(Projectile projectile) {
        // All three are derived from the negated scroll. For example, scrollOffset 125.7 gives
        // originX and scrollY2 -125, and menuIndex -(125 / 10) = -12.
        menuIndex = -((int) scrollOffset / 10);
        scrollY2 = -(int) scrollOffset;
        originX = -(int) scrollOffset;
        if (projectile != null) {
            projectile.drawX = (int) (originX + projectile.x);
        }
    }

    private void updateEffect(Projectile projectile, Vector vector) {
        Vector hitTargets;
        // Arcing shots test for hits only after their first two steps.
        if ((projectile.category == 0 && projectile.kind == 6) || (projectile.category == 20 && projectile.kind == 1)) {
            if (projectile.stepIndex > 1) {
                hitTargets = findHitTargets(projectile, enemyBase, enemies, 30, false);
                for (int i = 0; i < hitTargets.size(); i++) {
                    Unit unit = (Unit) hitTargets.elementAt(i);
                    // Damage is attack minus defense with a floor of 1. For example, damage 10
                    // against defense 12 gives -2, which becomes 1. Only results above 1 go
                    // through getDamageStep.
                    int i2 = projectile.damage - unit.defense;
                    if (i2 <= 1) {
                        i2 = 1;
                    } else {
                        i2 = getDamageStep(i2);
                    }
                    unit.hp -= i2;
                    // unitTypes 10 and 11 get the allyEffect sprite and are never switched to Die_
                    // here.
                    if (unit.unitType != 10 && unit.unitType != 11) {
                        // bossHp2 mirrors the boss's hp. That boss is unitType 12 when bossKind is
                        // 2, or unitType 11 when bossKind is 4.
                        if (battleInfo.bossKind == 2 && unit.unitType == 12) {
                            bossHp2 = unit.hp;
                        }
                        if (unit.hp <= 0) {
                            deathCount2++;
                            unit.state = "Die_";
                            unit.frameIndex = 0;
                        }
                        GameState.settings.playSound(projectile.soundId);
                        bullets.addElement(createSprite(unit, i2, 3, bgSprite));
                    } else {
                        if (battleInfo.bossKind == 4 && unit.unitType == 11) {
                            bossHp2 = unit.hp;
                        }
                        GameState.settings.playSound(projectile.soundId);
                        bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                    }
                    // Every unit found this tick is still damaged, because the loop keeps going
                    // after the removal. A repeated remove of an absent element does nothing.
                    vector.remove(projectile);
                }
            }
            // The hit loop above may already have removed the projectile, so movement applies only
            // if it is still live.
            if (vector.contains(projectile)) {
                // The arc ends once it comes within 5 px of the top of the bottom background rect.
                if (projectile.drawY >= backgroundBottomRect.top - 5) {
                    vector.remove(projectile);
                } else {
                    // stepIndex stops at the last index, so the frameOffsets lookups below stay in
                    // bounds.
                    if (projectile.stepIndex < frameOffsets.length - 1) {
                        projectile.stepIndex++;
                    }
                    projectile.x += projectile.speed;
                    // The sign of the step offset sets the vertical motion: negative rises by 20,
                    // positive falls by 12, and zero keeps the height.
                    if (frameOffsets[projectile.stepIndex] < 0) {
                        projectile.drawY -= 20;
                    } else if (frameOffsets[projectile.stepIndex] != 0) {
                        if (frameOffsets[projectile.stepIndex] > 0) {
                            projectile.drawY += 12;
                        } else if (frameOffsets[projectile.stepIndex] > 10) {
                            projectile.drawY += 16;
                        }
                    }
                }
            }
        } else if (projectile.category == 0 && projectile.kind == 16) {
            // Lives for five frames, moving by speed each frame. It is removed on the tick frame
            // reaches 5, but that tick's hit checks still run.
            if (projectile.frame < 5) {
                projectile.frame++;
                projectile.x += projectile.speed;
            } else {
                vector.remove(projectile);
            }
            for (int i = 0; i < projectile.targets.size(); i++) {
                Unit unit = (Unit) projectile.targets.elementAt(i);
                if (isInRange(projectile, unit, 40)) {
                    int i2 = projectile.damage - unit.defense;
                    if (i2 <= 1) {
                        i2 = 1;
                    } else {
                        i2 = getDamageStep(i2);
                    }
                    unit.hp -= i2;
                    if (unit.unitType != 10 && unit.unitType != 11) {
                        if (battleInfo.bossKind == 2 && unit.unitType == 12) {
                            bossHp2 = unit.hp;
                        }
                        if (unit.hp <= 0) {
                            deathCount2++;
                            // Only this projectile kind also increments bossKillCount on a kill.
                            bossKillCount++;
                            unit.state = "Die_";
                            unit.frameIndex = 0;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, bgSprite));
                    } else {
                        if (battleInfo.bossKind == 4 && unit.unitType == 11) {
                            bossHp2 = unit.hp;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                    }
                    // Removing the unit means each target is damaged at most once by this
                    // projectile.
                    projectile.targets.remove(unit);
                }
            }
        } else if (projectile.category == 0 && projectile.kind == 1) {
            if (vector.contains(projectile)) {
                // Here stepIndex serves as the x limit. The shot moves right until x reaches it.
                if (projectile.x < projectile.stepIndex) {
                    projectile.x += projectile.speed;
                } else {
                    vector.remove(projectile);
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                projectile.frame++;
            } else {
                projectile.frame = 0;
            }
            for (int i = 0; i < projectile.targets.size(); i++) {
                // hitsLeft caps how many units this shot can damage. Once it is 0, the projectile
                // is removed when the loop meets a further target.
                if (projectile.hitsLeft > 0) {
                    Unit unit = (Unit) projectile.targets.elementAt(i);
                    if (isInRange(projectile, unit, 30)) {
                        projectile.hitsLeft--;
                        int i2 = projectile.damage - unit.defense;
                        if (i2 <= 1) {
                            i2 = 1;
                        } else {
                            i2 = getDamageStep(i2);
                        }
                        unit.hp -= i2;
                        if (unit.unitType != 10 && unit.unitType != 11) {
                            if (battleInfo.bossKind == 2 && unit.unitType == 12) {
                                bossHp2 = unit.hp;
                            }
                            if (unit.hp <= 0) {
                                unit.state = "Die_";
                                unit.frameIndex = 0;
                            }
                            GameState.settings.playSound(projectile.soundId);
                            bullets.addElement(createSprite(unit, i2, 3, bgSprite));
                        } else {
                            if (battleInfo.bossKind == 4 && unit.unitType == 11) {
                                bossHp2 = unit.hp;
                            }
                            GameState.settings.playSound(projectile.soundId);
                            bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                        }
                        projectile.targets.remove(unit);
                    }
                } else {
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 0 && projectile.kind == 11) || (projectile.category == 20 && projectile.kind == 2)) {
            // All targets are damaged once, on frame 0. The remaining frames only play out the
            // animation before removal.
            if (projectile.frame == 0) {
                int i;
                for (i = 0; i < projectile.targets.size(); i++) {
                    Unit unit = (Unit) projectile.targets.elementAt(i);
                    int i2 = projectile.damage - unit.defense;
                    if (i2 <= 1) {
                        i2 = 1;
                    } else {
                        i2 = getDamageStep(i2);
                    }
                    unit.hp -= i2;
                    if (unit.unitType != 10 && unit.unitType != 11) {
                        if (battleInfo.bossKind == 2 && unit.unitType == 12) {
                            bossHp2 = unit.hp;
                        }
                        if (unit.hp <= 0) {
                            deathCount2++;
                            unit.state = "Die_";
                            unit.frameIndex = 0;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, burnSprite));
                    } else {
                        if (battleInfo.bossKind == 4 && unit.unitType == 11) {
                            bossHp2 = unit.hp;
                        }
                        bullets.addElement(createSprite(unit, i2, 3, allyEffect));
                    }
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                projectile.frame++;
            } else {
                vector.remove(projectile);
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 6) {
            // The first contact sets frame 1 and hit, and damage is applied only once.
            if (!projectile.hit) {
                hitTargets = findHitTargets(projectile, allyBase, allies, 30, false);
                if (hitTargets.size() > 0) {
                    damageTargets(projectile, hitTargets);
                    projectile.frame = 1;
                    projectile.hit = true;
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                // after the first frame the animation only advances once something was hit
                if (projectile.frame <= 0 || projectile.hit) {
                    projectile.frame++;
                }
            } else {
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                if (projectile.x > projectile.stepIndex) {
                    // Movement stops after frame 1, so the shot stays where it landed while the
                    // animation finishes.
                    if (projectile.frame <= 1) {
                        projectile.x -= projectile.speed;
                    }
                } else {
                    // Reaching the x limit without contact also marks it hit and removes it.
                    projectile.hit = true;
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 27) {
            // Hits are checked on frame 1 only, with a 50 px reach.
            if (projectile.frame == 1) {
                hitTargets = findHitTargets(projectile, allyBase, allies, 50, true);
                if (hitTargets.size() > 0) {
                    damageTargets(projectile, hitTargets);
                }
            }
            if (projectile.frame < projectile.sprite.frameCount - 1) {
                projectile.frame++;
            } else {
                vector.remove(projectile);
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 24) {
            // Hits are checked every tick. The shot is removed on the first hit or when its
            // animation ends.
            hitTargets = findHitTargets(projectile, allyBase, allies, 60, true);
            if (hitTargets.size() > 0) {
                damageTargets(projectile, hitTargets);
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                if (projectile.frame < projectile.sprite.frameCount - 1) {
                    projectile.frame++;
                    projectile.x -= projectile.speed;
                } else {
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 25) {
            hitTargets = findHitTargets(projectile, allyBase, allies, 40, false);
            if (hitTargets.size() > 0) {
                damageTargets(projectile, hitTargets);
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                if (projectile.x > projectile.stepIndex) {
                    projectile.x -= projectile.speed;
                    // This kind loops its animation until it hits or passes the x limit.
                    if (projectile.frame < projectile.sprite.frameCount - 1) {
                        projectile.frame++;
                    } else {
                        projectile.frame = 0;
                    }
                } else {
                    vector.remove(projectile);
                }
            }
        } else if ((projectile.category == 1 || projectile.category == 12) && projectile.kind == 16) {
            hitTargets = findHitTargets(projectile, allyBase, allies, 40, false);
            if (hitTargets.size() > 0) {
                damageTargets(projectile, hitTargets);
                vector.remove(projectile);
            }
            if (vector.contains(projectile)) {
                if (projectile.x > projectile.stepIndex) {
                    projectile.x -= projectile.speed;
                    // Unlike kind 25, this kind holds the last frame instead of looping.
                    if (projectile.frame < projectile.sprite.frameCount - 1) {
                        projectile.frame++;
                    }
                } else {
                    vector.remove(projectile);
                }
            }
        }
        // Runs for every projectile, including ones just removed, so drawX always follows the x
        // changed above.
        applyShake(projectile);
    }
}
