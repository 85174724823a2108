package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.ixlenor.data.GameStrings;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Battle;
import com.ixlenor.model.SpriteInfo;
import com.ixlenor.model.Unit;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;
import java.util.HashMap;
import java.util.Vector;

/**
 * Battle screen.
 */
public final class BattleView extends BaseScreen {
    /**
     * Set to 2 by finishStage after a tutorial placement.
     */
    public static int mode;
    static int frameTick;

    /**
     * Opening pan phase: 0 scrolls to the far end, 1 scrolls back, 2 is done;
     * -1 after a tutorial placement.
     */
    static int birthPhase;
    private static int bottomY;
    private static Rect backgroundClip;
    private int alertY;
    private int anchorY;
    private int anchorX;
    private FrameSequence allyEffect;
    private FrameSequence bgSprite;
    private HashMap cache;
    private int blinkTimer;
    private Rect dirtyRectA;
    private Rect dirtyRectB;
    private AnimSprite guyongbingButton;
    boolean engaged;

    /**
     * Last known HP of the boss unit.
     */
    int bossHp2;
    private float scrollOffset;

    /**
     * Number of enemies killed by charging units.
     */
    private int bossKillCount;
    private float dragStartX;
    private AnimSprite goButton;
    private SpriteFrame[] selectionFrames;
    /**
     * Must reach exactly 100 to arm the go button in tutorial step 6.
     */
    private int bonusRageValue;
    /**
     * Remaining summons for the step 5 button; each use takes one.
     */
    private int bonusTimeFlag;
    private Unit frontUnit;
    private Unit enemyBase;
    private boolean dragTop;
    private Rect flagADest;
    private boolean dragMid;
    private Rect flagCDest;
    private boolean dragBottom;
    private SpriteFrame progressBarFrame;
    /**
     * Current tutorial step, 0-6. It selects both the expected input and the hint drawn.
     */
    private int nextRound;
    /**
     * Index of the marker point on the current hint path; it wraps at the path length.
     */
    private int frameIndex;
    private Rect bottomRect;
    private int[] xueButtonIds = {R.drawable.main_btn_fb_xue_1,
            R.drawable.main_btn_fb_xue_2, R.drawable.main_btn_fb_xue_3,
            R.drawable.main_btn_fb_xue_4};
    private Bitmap bufferBitmap = null;
    private Bitmap alertBitmap = null;
    Vector allies;
    Vector enemies;
    private Vector bullets;
    Battle battleInfo;
    private final int[] birthCosts;
    private final int arcLeft;
    private final int arcRight;
    private final int arcTop;
    private final int arcBottom;
    private final int[][] leftPathPoints;
    private final int[][] diagonalPathPoints;
    private final int[][] circlePath;
    private final int[][] quadPath;
    private final int[][] diamondPath;
    private Paint arcPaint;
    private final int[] arcColors;

    /**
     * Sorts units by ascending depth.
     *
     * @param vector Units to sort in place.
     */
    private static void sortByDepth(Vector vector) {
        // Equal depths are never swapped, so units with the same depth keep their order.
        int size = vector.size();
        // Bubble sort
        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < size - 1 - i; j++) {
                Unit first = (Unit) vector.elementAt(j);
                Unit second = (Unit) vector.elementAt(j + 1);
                if (first.depth > second.depth) {
                    vector.insertElementAt(second, j);
                    // Inserting second at j pushes first to j+1 and the old second to j+2, so
                    // removing j+2 drops that duplicate. The net effect is a swap of the two
                    // neighbours, and the vector size is unchanged.
                    vector.remove(j + 1 + 1);
                }
            }
        }
    }

    private int getStepOffset(int posX) {
        for (int i = 0; i < enemies.size(); i++) {
            Unit unit = (Unit) enemies.elementAt(i);
            // Returns the smallest of posX and every enemy's posY. With no enemies, posX comes
            // back unchanged.
            if (posX > unit.posY) {
                posX = unit.posY;
            }
        }
        return posX;
    }

    /**
     * Plays the opening camera pan with a blinking alert and animates the boss meanwhile.
     *
     * @param canvas Canvas.
     * @param paint  Paint.
     */
    private void drawEffects(Canvas canvas, Paint paint) {
        if (birthPhase == 0 || birthPhase == 1) {
            if (GameView.frameCount % 2 == 0) {
                blinkTimer++;
            }

            // blinkTimer advances every second frame, so the alert shows for two frames and hides
            // for two.
            if (blinkTimer % 2 == 0) {
                canvas.drawBitmap(alertBitmap, dirtyRectA, dirtyRectB, paint);
            }

            if (birthPhase == 0) {
                scrollBy(20.0F);

                // Phase 1 starts only when the offset equals the far-end scroll limit exactly.
                if (scrollOffset == battleInfo.mapWidth - viewWidth) {
                    birthPhase = 1;
                }
            } else if (birthPhase == 1) {
                scrollOffset -= 20.0F;

                // Clamp to 0 so the exact test below can end the phase. Stepping by 20 from an
                // offset that is not a multiple of 20 would otherwise skip past 0.
                if (scrollOffset < 0.0F) {
                    scrollOffset = 0.0F;
                }

                resetShake();

                if (scrollOffset == 0.0F) {
                    birthPhase = 2;
                }
            }

            if (battleInfo.stageType == 2) {
                Unit u;

                for (int i = 0; i < enemies.size(); i++) {
                    u = (Unit) enemies.elementAt(i);

                    if (u.unitType == 12) {
                        updateFrontUnit(u);

                        FrameSequence tile = (FrameSequence) u.animations.get(u.animName);

                        // Only the first enemy with unitType 12 is animated here; the return ends
                        // the method after it.
                        if (u.frameIndex < tile.frameCount - 1) {
                            u.frameIndex++;
                        } else {
                            u.frameIndex = 0;
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Handles touch input for the current tutorial step.
     *
     * @param event Touch event.
     */
    private void drawGauge(TouchEvent event) {
        // nextRound is the tutorial step, 0-6. Steps 0-4 accept only the gesture whose tag matches
        // the step. Any other event returns without being consumed, so it can still reach other
        // handlers.
        switch (nextRound) {
            case 0: {
                if (event.tag.equals("X")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    // Spawn x is the touch x plus half the touch y, then limited by getStepOffset.
                    int adjustedX = getStepOffset(event.x + (event.y >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.posY,
                            GameView.upgradeIds[0],
                            "Birth_",
                            nextRound, 100));

                    // -1 marks that a tutorial placement was made, which lets finishStage move on
                    // to mode 2.
                    birthPhase = -1;

                    // Element 0 of each tutorial entry is the hint line drawn by drawFinishEffect,
                    // and the rest go to the dialog. Every entry needs at least one string, or the
                    // array size goes negative.
                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    showTutorial(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 1: {
                if (event.tag.equals("S")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.x + (event.y >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.posY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    showTutorial(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 2: {
                if (event.tag.equals("Y")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.x + (event.y >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.posY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    showTutorial(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 3: {
                if (event.tag.equals("F")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.x + (event.y >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.posY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    showTutorial(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 4: {
                if (event.tag.equals("Z")) {
                    float price = birthCosts[nextRound];
                    dragStartX -= price;

                    addRage(nextRound);
                    GameView.settings.playSound(R.raw.game_birth);

                    int adjustedX = getStepOffset(event.x + (event.y >> 1));
                    allies.addElement(spawnUnitAttack(adjustedX,
                            event.posY,
                            GameView.upgradeIds[nextRound],
                            "Birth_",
                            nextRound, 100));

                    birthPhase = -1;

                    String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                    }

                    showTutorial(true, texts);
                    break;
                } else {
                    return;
                }
            }

            case 5: {
                // Press tracking: mirrored marks the button as held while the finger stays on it.
                // Down and move events are not consumed.
                if (event.down) {
                    if (UiHelper.isPointInRect(event.downX, event.downY,
                            guyongbingButton.frame.dstRect)) {
                        guyongbingButton.mirrored = true;
                    }

                    return;
                } else if (event.moved) {
                    if (!UiHelper.isPointInRect(event.moveX, event.moveY,
                            guyongbingButton.frame.dstRect)) {
                        guyongbingButton.mirrored = false;
                    } else {
                        guyongbingButton.mirrored = true;
                    }

                    return;
                } else if (event.up) {
                    // The release acts only if the press started on the button and ends inside it.
                    if (guyongbingButton.mirrored) {
                        guyongbingButton.mirrored = false;

                        if (UiHelper.isPointInRect(event.upX, event.upY,
                                guyongbingButton.frame.dstRect)) {
                            // Summoning spends one bonusTimeFlag. The kind 0 unit always comes;
                            // the others come only once coinCount reaches their thresholds. The
                            // tutorial still advances when no charge is left.
                            if (bonusTimeFlag > 0) {
                                bonusTimeFlag--;
                                allies.addElement(
                                        spawnUnitAttack(-20, -1000,
                                                GameView.upgradeIds[0], "Go_", 0, 100));

                                if (GameView.coinCount >= GameStrings.levelThresholds[1]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[1], "Go_", 1, 100));
                                }

                                if (GameView.coinCount >= GameStrings.levelThresholds[2]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[2], "Go_", 2, 100));
                                }

                                if (GameView.coinCount >= GameStrings.levelThresholds[3]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[3], "Go_", 3, 100));
                                }

                                if (GameView.coinCount >= GameStrings.levelThresholds[4]) {
                                    allies.addElement(
                                            spawnUnitAttack(-20, -1000,
                                                    GameView.upgradeIds[4], "Go_", 4, 100));
                                }
                            }

                            birthPhase = -1;

                            String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                            for (int j = 0; j < texts.length; j++) {
                                texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                            }

                            showTutorial(true, texts);
                        }
                    }

                    event.consume();
                    return;
                } else {
                    return;
                }
            }

            case 6: {
                if (event.down) {
                    // The go button arms only when bonusRageValue is exactly 100, and firing
                    // resets it to 0.
                    if (bonusRageValue == 100) {
                        if (UiHelper.isPointInRect(event.downX, event.downY,
                                goButton.frame.dstRect)) {
                            goButton.mirrored = true;
                        }
                    }

                    return;
                } else if (event.moved) {
                    if (bonusRageValue == 100) {
                        if (UiHelper.isPointInRect(event.moveX, event.moveY,
                                goButton.frame.dstRect)) {
                            goButton.mirrored = true;
                            return;
                        }
                    }

                    goButton.mirrored = false;
                    return;
                } else if (event.up) {
                    if (goButton.mirrored) {
                        goButton.mirrored = false;

                        if (UiHelper.isPointInRect(event.upX, event.upY,
                                goButton.frame.dstRect)) {
                            bonusRageValue = 0;
                            allies.addElement(spawnUnitAttack(0, 0,
                                    GameView.selectedSlot, "Go_", 5, 100));

                            birthPhase = -1;

                            String[] texts = new String[GameStrings.tutorialTexts[nextRound].length - 1];

                            for (int j = 0; j < texts.length; j++) {
                                texts[j] = GameStrings.tutorialTexts[nextRound][j + 1];
                            }

                            showTutorial(true, texts);
                        }
                    }

                    // Breaks rather than returns so the up event is consumed below.
                    break;
                } else {
                    return;
                }
            }

            default:
                return;
        }

        event.consume();
    }

    /**
     * Updates unit movement/AI position every frame.
     *
     * @param unit The unit being updated.
     */
    private void updateTarget(Unit unit) {
        FrameSequence tile = (FrameSequence) unit.animations.get(unit.animName);

        switch (unit.kind) {
            case 4:
            case 13:
                // Kinds 4 and 13 move only when canAdvance allows it against the allies.
                if (canAdvance(unit, allies)) {
                    unit.posX += unit.speed;

                    // Stop 120 short of the map end.
                    if (unit.posX > battleInfo.mapWidth - 120) {
                        unit.posX = battleInfo.mapWidth - 120;
                    }

                    updateFrontUnit(unit);

                    // The camera follows only the front unit, and only while it is below groundY -
                    // 30.
                    if (unit.posY > groundY - 30) {
                        if (unit.equals(frontUnit)) {
                            scrollBy(unit.speed);
                        }
                    }
                }

                break;

            // Kind 15 charges to the map end and dies on reaching it. While its animation is
            // "Go_", it trades HP with nearby targets.
            case 15:
                unit.posX += unit.speed;

                if (unit.posX > battleInfo.mapWidth) {
                    unit.posX = battleInfo.mapWidth;
                    unit.animName = "Die_";
                    unit.frameIndex = 0;
                }

                updateFrontUnit(unit);

                if (unit.posY > groundY - 30) {
                    if (unit.equals(frontUnit)) {
                        scrollBy(unit.speed);
                    }
                }

                if (unit.animName.equals("Go_")) {
                    Vector targets = collectNearTargets(unit, enemyBase,
                            enemies, 10, true);
                    int currentHp;

                    for (int i = 0; i < targets.size(); i++) {
                        Unit target = (Unit) targets.elementAt(i);

                        currentHp = target.hp;

                        // Trade blows at even value: damage is the smaller of the two HPs. A
                        // target with 30 HP hit by this unit at 50 HP leaves the target at 0 and
                        // the unit at 20.
                        if (currentHp > unit.hp) {
                            currentHp = unit.hp;
                        }

                        int damage = currentHp;
                        target.hp -= damage;
                        unit.hp -= damage;

                        // Unit types 10 and 11 use a different hit effect and never count toward
                        // bossKillCount.
                        if (target.unitType != 10 && target.unitType != 11) {
                            if (battleInfo.stageType == 2) {
                                if (target.unitType == 12) {
                                    // Track the boss HP only for the stage type that has this
                                    // boss: type 12 on stage 2, type 11 on stage 4.
                                    bossHp2 = target.hp;
                                }
                            }

                            if (target.hp <= 0) {
                                bossKillCount++;
                                target.animName = "Die_";
                                target.frameIndex = 0;
                            }

                            bullets.addElement(createSprite(target, -1, 3, bgSprite));
                        } else {
                            if (battleInfo.stageType == 4) {
                                if (target.unitType == 11) {
                                    bossHp2 = target.hp;
                                }
                            }

                            bullets.addElement(createSprite(target, -1, 3, allyEffect));
                        }

                        // Stop trading once this unit's HP runs out; the remaining targets are
                        // untouched.
                        if (unit.hp <= 0) {
                            unit.animName = "Die_";
                            unit.frameIndex = 0;
                            break;
                        }
                    }
                }

                break;

            default:
                unit.posX += unit.speed;

                if (unit.posX > battleInfo.mapWidth - 120) {
                    unit.posX = battleInfo.mapWidth - 120;
                }

                updateFrontUnit(unit);

                if (unit.posY > groundY - 30) {
                    if (unit.equals(frontUnit)) {
                        scrollBy(unit.speed);
                    }
                }

                break;
        }

        // Frames wrap back to 0 after the last one.
        if (unit.frameIndex < tile.frameCount - 1) {
            unit.frameIndex++;
        } else {
            unit.frameIndex = 0;
        }

        // The AI update runs after the movement step.
        updateAi(unit, null, "Go_");
    }

    /**
     * Returns the x position to draw a unit at; kinds 3, 8 and 12 are shifted by 15.
     *
     * @param unit The unit.
     * @return Draw x position.
     */
    private static float getDrawOffset(Unit unit) {
        // Only kinds 3, 8 and 12 are shifted.
        if (unit.kind != 3 && unit.kind != 8 && unit.kind != 12) {
            return unit.posX;
        } else {
            return unit.posX + 15.0F;
        }
    }

    /**
     * Formats seconds as m:ss.
     *
     * @param level Duration in seconds.
     * @return Formatted time string.
     */
    private static String formatLevel(int level) {
        // For 125 seconds this gives "2:05". Seconds below 10 are padded with a leading zero.
        int minutes = level / 60;
        int seconds = level % 60;
        StringBuffer buffer = new StringBuffer();
        buffer.append(minutes);
        buffer.append(":");

        if (seconds < 10) {
            buffer.append(0);
            buffer.append(seconds);
        } else {
            buffer.append(seconds);
        }

        return buffer.toString();
    }

    /**
     * Switches to mode 2 once a tutorial placement has been made.
     */
    public static void finishStage() {
        if (birthPhase == -1) {
            // The switch happens only when frameTick is 0.
            if (frameTick == 0) {
                // Anchor the background clip to the bottom of the view.
                bottomY = viewHeight - backgroundClip.height();
                mode = 2;
                GameView.handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Draws hit effects and floating damage, immunity and miss texts.
     *
     * @param canvas Canvas.
     * @param paint  Paint.
     */
    private void drawDamageNumbers(Canvas canvas, Paint paint) {
        for (int i = 0; i < bullets.size(); i++) {
            SpriteInfo info = (SpriteInfo) bullets.elementAt(i);

            if (info.tile != null) {
                int anchorX = ((SpriteFrame) info.tile.frames.elementAt(0)).getAnchorX(8);
                int anchorY = ((SpriteFrame) info.tile.frames.elementAt(0)).getAnchorY(8);
                info.tile.drawFrame(canvas, paint, info.image, info.sheetIndex,
                        info.posX, anchorX, anchorY, info.posY);

                // Here info.posY counts the effect's frames. After the last frame the entry is
                // removed.
                if (info.posY < info.tile.frameCount - 1) {
                    info.posY++;
                } else {
                    bullets.remove(info);
                }
            }

            // Floating text: a positive flags value is a damage number, -100 shows immunity and
            // -200 shows miss. Each rises 2 px per frame for 5 frames, counted in srcH.
            if (info.flags > 0) {
                if (info.srcH < 5) {
                    info.srcH++;
                    info.srcY -= 2;
                    drawNumber(canvas, paint, info.srcX, info.srcY, info.flags,
                            info.srcW, 7);
                }
            } else if (info.flags == -100) {
                if (info.srcH < 5) {
                    info.srcH++;
                    info.srcY -= 2;

                    String immunityText = GameView.activity.getString(R.string.immunity);
                    int textWidth = (int) paint.measureText(immunityText);
                    paint.setColor(-16265743);
                    paint.setTextSize(16F);
                    canvas.drawText(immunityText, info.srcX - (textWidth >> 1), info.srcY, paint);
                }
            } else if (info.flags == -200) {
                if (info.srcH < 5) {
                    info.srcH++;
                    info.srcY -= 2;

                    String missText = GameView.activity.getString(R.string.miss);
                    int textWidth = (int) paint.measureText(missText);
                    // -65536 is opaque red in ARGB.
                    paint.setColor(-65536);
                    paint.setTextSize(16F);
                    canvas.drawText(missText, info.srcX - (textWidth >> 1), info.srcY, paint);
                }
            }
        }
    }

    /**
     * Handles a release on one of the three pressed link buttons.
     *
     * @param event Touch event.
     */
    private void drawRage(TouchEvent event) {
        // Only the first held link flag is handled, and it is cleared whether or not the press
        // position is still inside its rect.
        if (dragTop) {
            GameView.settings.playSound(R.raw.ui_meun_click);
            dragTop = false;

            // The hit test uses the press-down position, not the release position.
            if (UiHelper.isPointInRect(event.downX, event.downY, flagADest)) {
                WebNetManager.getInstance();
                WebNetManager.startWeb(GameView.activity, 1);
            }
        } else if (dragMid) {
            GameView.settings.playSound(R.raw.ui_meun_click);
            dragMid = false;

            if (UiHelper.isPointInRect(event.downX, event.downY, flagCDest)) {
                WebNetManager.getInstance();
                WebNetManager.startWeb(GameView.activity, 2);
            }
        } else if (dragBottom) {
            GameView.settings.playSound(R.raw.ui_meun_click);
            dragBottom = false;

            if (UiHelper.isPointInRect(event.downX, event.downY, bottomRect)) {
                WebNetManager.getInstance();
                WebNetManager.startWeb(GameView.activity, 3);
            }
        }
    }

    /**
     * Calculates points earned based on stage number (each tier scores differently).
     *
     * @param stage Stage number.
     * @return Total points.
     */
    private static int calcPoints(int stage) {
        int remaining = stage;
        int tier3 = 0;
        int tier2 = 10;

        if (remaining > 20) {
            tier3 = remaining - 20;
            remaining = 10;
        } else if (remaining > 10) {
            tier2 = remaining - 10;
            remaining = 10;
        } else {
            tier2 = 0;
        }
        // The first 10 stages score 1 each, stages 11-20 score 2 each, and later ones score 3
        // each. For stage 15, tier2 is 5 and remaining is 10, giving 20. For stage 25, tier3 is 5
        // and tier2 keeps its 10, giving 45. For stage 7 the result is 7.
        return tier3 * 3 + (tier2 * 2 + remaining);
    }

    /**
     * Calculates a unit's current attack value from base, gear and skill.
     *
     * @param unit The unit to evaluate.
     * @return Total attack power.
     */
    private static int calcAttack(Unit unit) {
        // Multiplying before dividing keeps precision. For example, (10 + 5 + 5) * 150 / 100 = 30.
        // Integer division truncates.
        return (unit.baseAttack + unit.gearAttack + unit.skillAttack)
                * unit.levelMultiplier / 100;
    }

    /**
     * Draws the hint for the current tutorial step: the gesture shape with a moving
     * marker, or a blinking marker on a button, followed by the step text.
     */
    private void drawFinishEffect(Canvas canvas, Paint paint) {
        String animName;
        Path path = new Path();
        RectF arcBounds = new RectF();

        switch (nextRound) {
            case 0:
                path.rewind();
                path.moveTo(leftPathPoints[0][0], leftPathPoints[0][1]);
                // Steps 0-4 outline the gesture using fixed path points. The paths need at least
                // 11, 17, 25 and 25 points respectively.
                path.lineTo(leftPathPoints[10][0], leftPathPoints[10][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        leftPathPoints[frameIndex][0], leftPathPoints[frameIndex][1],
                        9, 7);

                // The marker walks along the path one point per frame and wraps to the start.
                if (frameIndex < leftPathPoints.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 1:
                path.rewind();
                path.moveTo(diagonalPathPoints[0][0], diagonalPathPoints[0][1]);
                path.lineTo(diagonalPathPoints[8][0], diagonalPathPoints[8][1]);
                path.lineTo(diagonalPathPoints[16][0], diagonalPathPoints[16][1]);
                path.lineTo(diagonalPathPoints[0][0], diagonalPathPoints[0][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        diagonalPathPoints[frameIndex][0], diagonalPathPoints[frameIndex][1], 9, 7);

                if (frameIndex < diagonalPathPoints.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 2:
                arcBounds.set(arcLeft, arcTop, arcRight, arcBottom);

                int strokeStep = 2;
                // Rings are drawn widest first, each 2 px narrower, so later colours sit on top.
                // With 3 colours the widths are 5, 3 and 1.
                int strokeWidth = (arcColors.length - 1) * strokeStep + 1;

                for (int i = 0; i < arcColors.length; i++) {
                    arcPaint.setColor(arcColors[i]);
                    arcPaint.setStrokeWidth(strokeWidth - i * strokeStep);
                    canvas.drawArc(arcBounds, 0.0F, 360.0F, false, arcPaint);
                }

                progressBarFrame.draw(canvas, paint, alertBitmap,
                        circlePath[frameIndex][0], circlePath[frameIndex][1], 9, 7);

                if (frameIndex < circlePath.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 3:
                path.rewind();
                path.moveTo(quadPath[0][0], quadPath[0][1]);
                path.lineTo(quadPath[8][0], quadPath[8][1]);
                path.lineTo(quadPath[16][0], quadPath[16][1]);
                path.lineTo(quadPath[24][0], quadPath[24][1]);
                path.lineTo(quadPath[0][0], quadPath[0][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        quadPath[frameIndex][0], quadPath[frameIndex][1], 9, 7);

                if (frameIndex < quadPath.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 4:
                path.rewind();
                path.moveTo(diamondPath[0][0], diamondPath[0][1]);
                path.lineTo(diamondPath[8][0], diamondPath[8][1]);
                path.lineTo(diamondPath[16][0], diamondPath[16][1]);
                path.lineTo(diamondPath[24][0], diamondPath[24][1]);
                drawOutline(canvas, path);
                progressBarFrame.draw(canvas, paint, alertBitmap,
                        diamondPath[frameIndex][0], diamondPath[frameIndex][1], 9, 7);

                if (frameIndex < diamondPath.length - 1) {
                    frameIndex++;
                } else {
                    frameIndex = 0;
                }

                break;

            case 5:
                // The button marker blinks, hidden one frame in every four.
                if (GameView.frameCount % 4 != 0) {
                    progressBarFrame.draw(canvas, paint, alertBitmap,
                            guyongbingButton.frame.dstRect.centerX(),
                            guyongbingButton.frame.dstRect.centerY(), 9, 7);
                }

                break;

            case 6:
                if (GameView.frameCount % 4 != 0) {
                    progressBarFrame.draw(canvas, paint, alertBitmap,
                            selectionFrames[0].dstRect.centerX(),
                            selectionFrames[0].dstRect.centerY(), 9, 7);
                }

                break;
        }

        animName = GameStrings.tutorialTexts[nextRound][0];

        // Step 5 raises the hint text by 50 px.
        if (nextRound == 5) {
            drawText(canvas, paint, viewHeight - 80 - 50, animName);
        } else {
            drawText(canvas, paint, viewHeight - 80, animName);
        }
    }

    /**
     * Damage randomization: applies up to +/-10% random variance.
     *
     * @param damage Raw damage.
     * @return Randomized damage.
     */
    private static int getDamageStep(int damage) {
        // 10% of the damage, rounded down.
        int variance = damage * 10 / 100;

        if (variance <= 0) {
            variance = 1;
        }

        // Java's remainder keeps the sign of nextInt(), so the offset lies strictly between
        // -variance and +variance. For damage 55, variance is 5 and the result is 51..59. Below 10
        // damage, variance is forced to 1 and the offset is always 0.
        int offset = GameView.random.nextInt() % variance;
        return damage + offset;
    }

    /**
     * Calculates a unit's defense value.
     *
     * @param unit The unit to evaluate.
     * @return Total defense value.
     */
    private static int calcDefense(Unit unit) {
        // Same scaling as calcAttack. For example, (8 + 4 + 0) * 125 / 100 = 15.
        return (unit.baseDefense + unit.gearDefense + unit.skillDefense)
                * unit.levelMultiplier / 100;
    }

    /**
     * Returns the current total attack power of a unit.
     * Units of kind 2 get a bonus derived from the first ally of kind 0.
     *
     * @param unit The unit.
     * @return Total attack power.
     */
    private int getAttackPower(Unit unit) {
        if (unit.kind == 2) {
            Unit buffer = null;
            boolean found = false;

            // If no ally has kind 0, the loop leaves buffer on the last ally, so the found flag is
            // what decides whether a buff applies.
            for (int i = 0; i < allies.size(); i++) {
                buffer = (Unit) allies.elementAt(i);

                if (buffer.kind == 0) {
                    found = true;
                    break;
                }
            }

            // The buff needs tileY >= 0 on the kind 0 ally. Otherwise any earlier buff is cleared
            // to 0.
            if (found && buffer != null && buffer.tileY >= 0) {
                float buffFactor = buffer.chance;
                int tileChance = calcBuffChance(buffer.tileX, buffer.tileY, buffFactor);

                // tileChance is a percentage of the base attackPower. For example, 40 attack at 25
                // gives 10.
                unit.buffAttack = unit.attackPower * tileChance / 100;
            } else {
                unit.buffAttack = 0;
            }
        }

        return unit.attackPower + unit.buffAttack + unit.rageAttack;
    }
}
