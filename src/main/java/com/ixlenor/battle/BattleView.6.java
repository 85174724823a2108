package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import com.ixlenor.data.GameData;
import com.ixlenor.data.GameStrings;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Projectile;
import com.ixlenor.model.Unit;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Battle screen that draws the field HUD, runs the intro and banner phases driven by birthPhase,
 * and resolves hits on units.
 */
public final class BattleView extends BaseScreen
{
    public static int mode;
    static int frameTick;
    /**
     * Phase shared by all instances: -1 is normal play, 2 shows the goal banner, 3 to 6 run the
     * intro animation, and 7 shows the finish effect.
     */
    static int birthPhase;
    AnimSprite btnBack;
    private int killCount;
    private int pauseX;
    private TimerTask refreshTask;
    private FrameSequence allyEffect;
    private FrameSequence bgSprite;
    private SpriteFrame[] miniIcons;
    private SpriteFrame[][] pathFrames;
    private AnimSprite guyongbingButton;
    private int bossHp;
    int bossHp2;
    private float bannerScale;
    private int bannerFrames;
    private Rect menuRect;
    private Rect backRect;
    private Rect leftBarSrc;
    private Rect exitRect;
    private Rect[] iconRects;
    private Rect[] iconPositions;
    private Rect bannerSrcRect;
    private Rect bannerRect;
    private Rect[] rightSlots;
    private Rect[] rightSlotOrigins;
    private float scrollOffset;
    private int menuIndex;
    private int scrollY2;
    private int originX;
    private Rect backgroundRect02;
    private Rect backgroundTopRect;
    private Rect backgroundRect03;
    private Rect backgroundBottomRect;
    private SpriteFrame[] leftPanels;
    private SpriteFrame attackEffect;
    private SpriteFrame dragFrame;
    private int coinCount;
    private float attackScale;
    private float dropRatio;
    /**
     * Used as the current rage value; dragStartY holds its maximum and must stay above zero for
     * the bar and cost markers to scale.
     */
    private float dragStartX;
    private float dragStartY;
    private AnimSprite goButton;
    private SpriteFrame[] selectionFrames;
    /**
     * Percentage from 0 to 100; at 100 the go button replaces the filling gauge.
     */
    private int bonusRageValue;
    private int bonusTimeFlag;
    private Rect[] bannerSrcRects;
    private Rect[] bannerDstRects;
    private int bannerDx;
    private int bannerDy;
    private AnimSprite flashSprite;
    private Unit frontUnit;
    private int nextRound;
    private SpriteFrame frameIcon;
    private Bitmap hudBitmap;
    private Bitmap pauseBitmap;
    private Bitmap pauseBitmap2;
    private int[] hudResIds = {com.fenribex.drawingwar.R.drawable.main_btn_fb_xue_1,
            com.fenribex.drawingwar.R.drawable.main_btn_fb_xue_2, com.fenribex.drawingwar.R.drawable.main_btn_fb_xue_3,
            com.fenribex.drawingwar.R.drawable.main_btn_fb_xue_4};
    private Bitmap buttonBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap alertBitmap;
    Vector allies;
    Vector enemies;
    private Vector bullets;
    Battle battleInfo;
    /**
     * One cost per row of pathFrames, in the same units as the current rage value.
     */
    private final int[] birthCosts;
    private int flashHeight;
    private Rect flashRect;
    private int anchorX;
    private int anchorY;
    private int alertX;
    private int alertY;

    
    /**
     * Draws one frame of the battle HUD and advances the frame-based phase animations, so calling
     * it also changes state.
     */
    private void drawBattle(Canvas canvas, Paint paint)
    {
        canvas.drawBitmap(this.alertBitmap, this.backgroundRect02, this.backgroundTopRect, paint);
        canvas.drawBitmap(this.alertBitmap, this.backgroundRect03, this.backgroundBottomRect, paint);
        
        for (int i = 0; i < this.leftPanels.length; ++i)
        {
            if (i == 1)
            {
                // crop the rage bar to the current fill level
                int w = (int) ((int) this.dragStartX * 100 / this.dragStartY * this.leftPanels[i].width / 100.0f);
                // The right edge is rebuilt from the left edge every frame, so repeated cropping
                // never shrinks the bar cumulatively.
                this.leftPanels[i].srcRect.set(this.leftPanels[i].srcRect.left, this.leftPanels[i].srcRect.top, w + this.leftPanels[i].srcRect.left, this.leftPanels[i].srcRect.bottom);
                this.leftPanels[i].dstRect.set(this.leftPanels[i].srcRect);
            }
            
            this.leftPanels[i].draw(canvas, paint, this.alertBitmap, 0, 0, 0, 0);
            if (i == 1)
            {
                // pathFrames must have no more rows than birthCosts has entries.
                for (int j = 0; j < this.pathFrames.length; ++j)
                {
                    final int cost = this.birthCosts[j];
                    final int maxRage = (int) this.dragStartY;
                    final int width = this.leftPanels[i].width;
                    // Integer maths truncates to whole percent. Example: cost 50, max 120, width
                    // 200 gives 5000 / 120 = 41, then 41 * 200 / 100 = 82, so the marker sits at
                    // 116. A maximum of zero throws ArithmeticException.
                    final int offset = cost * 100 / maxRage * width / 100;
                    // Frame 0 marks a unit the current rage can already pay for; frame 1 marks one
                    // it cannot.
                    if (this.dragStartX >= this.birthCosts[j])
                    {
                        this.pathFrames[j][0].drawAligned(canvas, paint, this.alertBitmap, offset + 34, 16, 7);
                    }
                    else
                    {
                        this.pathFrames[j][1].drawAligned(canvas, paint, this.alertBitmap, offset + 34, 16, 7);
                    }
                }
            }
        }
        
        // Rage refills only in mode -2 during normal play on ticks where frameTick is 0, and is
        // capped at the maximum.
        if (mode == -2 && birthPhase == -1 && frameTick == 0)
        {
            this.dragStartX += GameData.upgradeCosts[0][gameView.selectedIds[1]] * 0.001f;
            if (this.dragStartX > this.dragStartY)
            {
                this.dragStartX = this.dragStartY;
            }
        }
        
        this.flashSprite.draw(canvas, paint, this.alertBitmap);
        // The pause overlay is shown only while currentDate is before expiryDate.
        if (gameView.currentDate < gameView.expiryDate)
        {
            canvas.drawBitmap(this.pauseBitmap2, this.alertX, this.alertY, paint);
        }
        
        paint.setColor(-10939646);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.0f, (float) (screenHeight - 50), (float) screenWidth, (float) screenHeight, paint);
        paint.setStyle(Paint.Style.STROKE);
        
        // Both end caps use the anchor of miniIcons[6], so the two frames must share that
        // alignment.
        final int barAnchorX = this.miniIcons[6].getAnchorX(9);
        final int barAnchorY = this.miniIcons[6].getAnchorY(9);
        this.miniIcons[6].draw(canvas, paint, this.alertBitmap, 0, screenHeight - 50, barAnchorX, barAnchorY);
        this.miniIcons[9].draw(canvas, paint, this.alertBitmap, screenWidth, screenHeight - 50, barAnchorX, barAnchorY);
        
        if (this.battleInfo.kind == 3)
        {
            // Only kind 3 shows the boss marker on the strip. Example: 300 of capacity 1200 on an
            // 800 px screen gives 30000 / 1200 = 25, then 25 * 800 / 100 = 200. A capacity of zero
            // throws.
            int bossBarWidth = this.bossHp2 * 100 / this.battleInfo.capacity * screenWidth / 100;
            this.miniIcons[10].draw(canvas, paint, this.alertBitmap, bossBarWidth, screenHeight - 50, barAnchorX, barAnchorY);
        }
        
        int iconX;
        for (int i = 0; i < this.allies.size(); ++i)
        {
            Unit allyUnit = (Unit) this.allies.elementAt(i);
            // The position is cut to an int before scaling and the percent is truncated, so icons
            // move in steps of about screenWidth / 100.
            iconX = (int) allyUnit.position * 100 / this.battleInfo.capacity * screenWidth / 100;
            this.miniIcons[allyUnit.iconIndex].draw(canvas, paint, this.alertBitmap, iconX, screenHeight - 50, barAnchorX, barAnchorY);
        }
        
        for (int i = 0; i < this.enemies.size(); ++i)
        {
            Unit enemyUnit = (Unit) this.enemies.elementAt(i);
            iconX = (int) enemyUnit.position * 100 / this.battleInfo.capacity * screenWidth / 100;
            // Enemies of type 12 get their own strip icon.
            if (enemyUnit.type == 12)
            {
                this.miniIcons[8].draw(canvas, paint, this.alertBitmap, iconX, screenHeight - 50, barAnchorX, barAnchorY);
            }
            else
            {
                this.miniIcons[7].draw(canvas, paint, this.alertBitmap, iconX, screenHeight - 50, barAnchorX, barAnchorY);
            }
        }
        
        iconX = BaseScreen.centerX - 23;
        // A selectedSlot of -1 hides the go button and the gauge.
        if (gameView.selectedSlot != -1)
        {
            if (this.bonusRageValue == 100)
            {
                this.goButton.drawAt(canvas, paint, this.alertBitmap, iconX, 0);
                if (gameView.currentDate < gameView.expiryDate)
                {
                    canvas.drawBitmap(this.pauseBitmap, this.pauseX, this.killCount, paint);
                }
            }
            else
            {
                final int selAnchorX = this.selectionFrames[0].getAnchorX(1);
                final int selAnchorY = this.selectionFrames[0].getAnchorY(1);
                this.selectionFrames[0].draw(canvas, paint, this.alertBitmap, iconX + 5, 6, selAnchorX, selAnchorY);
                final int fillHeight;
                if (this.bonusRageValue == 0)
                {
                    fillHeight = 0;
                }
                else
                {
                    // Example: a value of 40 on a 50 px frame gives 20 px of fill.
                    fillHeight = this.bonusRageValue * this.selectionFrames[1].height / 100;
                }
                // The top is rebuilt from the unchanged bottom every frame, so the visible slice
                // always grows upward from the bottom.
                this.selectionFrames[1].srcRect.set(this.selectionFrames[1].srcRect.left, this.selectionFrames[1].srcRect.bottom - fillHeight, this.selectionFrames[1].srcRect.right, this.selectionFrames[1].srcRect.bottom);
                this.selectionFrames[1].dstRect.set(this.selectionFrames[1].srcRect);
                // The y offset pushes the cropped slice down so the fill stays bottom-aligned: 50
                // - 20 + 6 = 36 for the example above.
                this.selectionFrames[1].draw(canvas, paint, this.alertBitmap, iconX + 5, this.selectionFrames[1].height - fillHeight + 6, selAnchorX, selAnchorY);
            }
        }
        // The button appears only once coinCount reaches levelThresholds[5]; its count includes
        // the bonusTimeFlag granted for round 5.
        if (gameView.coinCount >= GameStrings.levelThresholds[5])
        {
            final int rowY = screenHeight - 45;
            this.guyongbingButton.drawAt(canvas, paint, this.alertBitmap, 360, rowY);
            drawNumber(canvas, paint, 410, rowY + 9, gameView.unlockedCount + bonusTimeFlag, 5, 1);
        }
        
        final int rowY = screenHeight - 45;
        this.frameIcon.drawAligned(canvas, paint, this.alertBitmap, 20, rowY, 1);
        // timeText must be a plain integer string, or parseInt throws NumberFormatException.
        drawNumber(canvas, paint, 228, rowY + 9, Integer.parseInt(gameView.timeText), 9, 1);

        // Banner phase: it is held for 6 frames, then each frame it drifts by (bannerDx,
        // -bannerDy) and shrinks by 0.1 until the scale reaches 0.5, which moves on to phase 3.
        if (birthPhase == 2)
        {
            canvas.save();
            canvas.scale(this.bannerScale, this.bannerScale, this.bannerRect.centerX(), this.bannerRect.centerY());
            canvas.drawBitmap(this.alertBitmap, this.bannerSrcRect, this.bannerRect, paint);
            // bannerSrcRects and bannerDstRects are indexed by kind, so they need an entry for
            // every kind the battle can have.
            canvas.drawBitmap(this.alertBitmap, this.bannerSrcRects[this.battleInfo.kind], this.bannerDstRects[this.battleInfo.kind], paint);
            if (this.battleInfo.kind == 0)
            {
                drawNumber(canvas, paint, this.bannerRect.left + 230, this.bannerRect.top + 30, this.battleInfo.amount, 1, 1);
            }
            else if (this.battleInfo.kind == 1)
            {
                drawText(canvas, paint, this.bannerRect.left + 240, this.bannerRect.top + 32, formatLevel(this.battleInfo.amount), 1);
            }
            
            canvas.restore();
            // hold the banner for a few frames, then shrink it towards its corner
            if (this.bannerFrames < 6)
            {
                ++this.bannerFrames;
            }
            else
            {
                // These offsets move bannerRect and the kind's destination rectangle permanently;
                // nothing here puts them back.
                this.bannerRect.offset(this.bannerDx, -this.bannerDy);
                this.bannerDstRects[this.battleInfo.kind].offset(this.bannerDx, -this.bannerDy);
                if (this.bannerScale > 0.5f)
                {
                    this.bannerScale -= 0.1f;
                }
                else
                {
                    this.bannerScale = 0.5f;
                    birthPhase = 3;
                }
            }
        }
        else if (birthPhase == -1 || birthPhase >= 3)
        {
            canvas.drawBitmap(this.alertBitmap, this.menuRect, this.backRect, paint);
            canvas.drawBitmap(this.alertBitmap, this.leftBarSrc, this.exitRect, paint);
            // Kind 0 shows a number, kind 1 a formatted level, kinds 2 and 4 a bar of bossHp2
            // against bossHp, and kind 3 only an icon because its progress is on the bottom strip.
            switch (this.battleInfo.kind)
            {
                case 0:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[0], this.iconPositions[0], paint);
                    drawNumber(canvas, paint, this.exitRect.left + 100, this.exitRect.top + 13, this.bossHp2, 0, 1);
                    break;
                case 1:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[1], this.iconPositions[1], paint);
                    drawText(canvas, paint, this.exitRect.left + 104, this.exitRect.top + 13, formatLevel(this.bossHp2), 0);
                    break;
                case 2:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[2], this.iconPositions[2], paint);
                    drawProgressBar(canvas, paint, this.exitRect.left + 30, this.exitRect.top + 24, this.bossHp2, this.bossHp);
                    break;
                case 3:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[3], this.iconPositions[3], paint);
                    break;
                case 4:
                    canvas.drawBitmap(this.alertBitmap, this.iconRects[4], this.iconPositions[4], paint);
                    drawProgressBar(canvas, paint, this.exitRect.left + 30, this.exitRect.top + 24, this.bossHp2, this.bossHp);
                    break;
            }
            
            if (birthPhase != -1)
            {
	            // The dim band grows 10 px on each side per frame up to a half-height of 50, and
	            // stays drawn through phases 4 to 6.
	            if (birthPhase >= 3 && birthPhase <= 6)
	            {
	                paint.setARGB(150, 0, 0, 0);
	                paint.setStyle(Paint.Style.FILL);
	                this.flashRect.set(0, BaseScreen.centerY - this.flashHeight, screenWidth, BaseScreen.centerY + this.flashHeight);
	                canvas.drawRect(this.flashRect, paint);
	                paint.setARGB(255, 0, 0, 0);
	                paint.setStyle(Paint.Style.STROKE);
	                this.flashHeight += 10;
	                if (this.flashHeight > 50)
	                {
	                    this.flashHeight = 50;
	                    // The check against 4 makes the sound play only once, because the band
	                    // keeps being clamped in the later phases too.
	                    if (birthPhase > 0 && birthPhase < 4)
	                    {
	                        birthPhase = 4;
	                        gameView.settings.playSound(com.fenribex.drawingwar.R.raw.readlygo);
	                    }
	                }
	            }
	            
	            // Phase 4 zooms the effect in by 0.1 per frame until the scale reaches 1.0, then
	            // moves to phase 5.
	            if (birthPhase == 4)
	            {
	                canvas.save();
	                canvas.setDrawFilter(gameView.drawFilter);
	                canvas.scale(this.attackScale, this.attackScale, BaseScreen.centerX, BaseScreen.centerY);
	                this.attackEffect.drawAligned(canvas, paint, this.alertBitmap, BaseScreen.centerX, BaseScreen.centerY, 8);
	                canvas.restore();
	                this.attackScale += 0.1f;
	                if (this.attackScale > 1.0f)
	                {
	                    this.attackScale = 1.0f;
	                    if (birthPhase > 0 && birthPhase < 5)
	                    {
	                        birthPhase = 5;
	                    }
	                }
	            }
	            else if (birthPhase == 5)
	            {
	                canvas.save();
	                canvas.setDrawFilter(gameView.drawFilter);
	                canvas.scale(this.dropRatio, this.dropRatio, BaseScreen.centerX, BaseScreen.centerY);
	                this.dragFrame.drawAligned(canvas, paint, this.alertBitmap, BaseScreen.centerX, BaseScreen.centerY, 8);
	                canvas.restore();
	                // Phase 5 overshoots by 0.2 per frame past 1.4, then hands over to phase 6.
	                this.dropRatio += 0.2f;
	                if (this.dropRatio > 1.4f)
	                {
	                    this.dropRatio = 1.0f;
	                    if (birthPhase > 0 && birthPhase < 6)
	                    {
	                        birthPhase = 6;
	                    }
	                }
	            }
	            else if (birthPhase == 6)
	            {
	                canvas.save();
	                canvas.setDrawFilter(gameView.drawFilter);
	                canvas.scale(this.dropRatio, this.dropRatio, BaseScreen.centerX, BaseScreen.centerY);
	                this.dragFrame.drawAligned(canvas, paint, this.alertBitmap, BaseScreen.centerX, BaseScreen.centerY, 8);
	                canvas.restore();
	                this.dropRatio -= 0.1f;
	                // Once clamped at 1.1 this branch runs again every frame, and coinCount counts
	                // those frames up to 5 before the phase ends.
	                if (this.dropRatio < 1.1f)
	                {
	                    this.dropRatio = 1.1f;
	                    if (birthPhase > 0)
	                    {
	                        if (this.coinCount < 5)
	                        {
	                            ++this.coinCount;
	                        }
	                        else
	                        {
		                        // The toast message is sent only when bonusTotal is exactly 2 on a
		                        // first run.
		                        if ((gameView.bonusTotal == 2) && gameView.firstRun)
		                        {
		                            Message msg = new Message();
		                            msg.what = 70;
		                            msg.getData().putInt("info", com.fenribex.drawingwar.R.string.qq_fist_weibo_info_lv13);
		                            msg.getData().putInt("toastType", 1);
		                            gameView.handler.sendMessage(msg);
		                        }
		                        this.nextRound = getLevelIndex();
		                        // Phase 7 starts only when coinCount equals the threshold of the
		                        // returned round exactly. Round 5 grants bonusTimeFlag 2 and round
		                        // 6 fills the go gauge; any other result returns to normal play.
		                        if (nextRound != -1 && GameStrings.levelThresholds[nextRound] == gameView.coinCount)
		                        {
		                            birthPhase = 7;
		                            if (nextRound == 5)
		                            {
		                                this.bonusTimeFlag = 2;
		                            }
		                            else if (nextRound == 6)
		                            {
		                                this.bonusRageValue = 100;
		                            }
		                        }
		                        else
		                        {
		                            birthPhase = -1;
		                        }
		                        // Message 10 is sent whether or not a finish effect follows.
		                        gameView.handler.sendEmptyMessage(10);
	                        }
	                    }
	                }
	            }
	            else if (birthPhase == 7)
	            {
	                drawFinishEffect(canvas, paint);
	            }
            }
            // Shown only while currentDate is before expiryDate, like the other overlays.
            if (gameView.currentDate < gameView.expiryDate)
            {
                canvas.drawBitmap(this.hudBitmap, this.anchorX, this.anchorY, paint);
            }
        }
        // Effects are drawn last so they sit above the whole HUD.
        this.drawEffects(canvas, paint);
    }
    
    // lays the tiles out side by side and draws only those on screen
    private void drawTiles(Canvas canvas, Paint paint, int offsetX, int offsetY)
    {
        for (int i = 0; i < this.rightSlotOrigins.length; ++i)
        {
            if (i == 0)
            {
                // Each tile is bottom-aligned to offsetY whatever its height.
                this.rightSlotOrigins[i].offsetTo(offsetX, offsetY - this.rightSlotOrigins[i].height());
            }
            else
            {
                // Positions are chained from the previous tile's right edge, so every tile must be
                // placed before the off-screen check, even one that is skipped.
                this.rightSlotOrigins[i].offsetTo(this.rightSlotOrigins[i - 1].right, offsetY - this.rightSlotOrigins[i].height());
            }
            if (this.rightSlotOrigins[i].right < 0 || this.rightSlotOrigins[i].left > screenWidth)
            {
                continue;
            }
            // rightSlots and rightSlotOrigins are parallel arrays and must have equal length.
            canvas.drawBitmap(this.backgroundBitmap, this.rightSlots[i], this.rightSlotOrigins[i], paint);
        }
    }
    
    /**
     * Applies a projectile hit to every target in the list. Only type 0 targets get skill
     * reactions; types 10 and 11 skip death and skill handling.
     */
    private void applyDamage(Projectile projectile, Vector targets)
    {
        for (int i = 0; i < targets.size(); ++i)
        {
            Unit target = (Unit) targets.elementAt(i);
            // Units in "Birth_" or marked immune are skipped entirely and get no hit sprite.
            if (target.animState.equals("Birth_") || target.immune)
            {
                continue;
            }
            int adjustedAttack = projectile.power - calcDefense(target);
            // Net damage never goes below 1, and only values above 1 pass through getDamageStep.
            if (adjustedAttack <= 1)
            {
                adjustedAttack = 1;
            }
            else
            {
                adjustedAttack = getDamageStep(adjustedAttack);
            }
            if (target.type == 0)
            {
                switch (target.skillKind)
                {
                    case 3:
                    {
                        if (target.buffLevel >= 0)
                        {
                            // Example: a chance of 25 against 40 damage takes off 25 * 40 / 100 =
                            // 10, leaving 30.
                            adjustedAttack -= calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank) * adjustedAttack / 100;
                        }
                        final int altChance = calcBuffChance(target.altRate, target.altLevel, (float) target.rank);
                        // nextInt(99) + 1 rolls 1 to 99, so a chance of 99 or more always succeeds
                        // and 0 never does.
                        if (gameView.random.nextInt(99) + 1 <= altChance)
                        {
                            adjustedAttack = -100;
                            break;
                        }
                        break;
                    }
                    case 4:
                    {
                        Log.e("DrawingWar", "isBuff=" + target.buffed);
                        Log.e("DrawingWar", "buffTime=" + target.buffTime);
                        if (target.buffed)
                        {
                            adjustedAttack = -100;
                            break;
                        }
                        break;
                    }
                    case 7:
                    {
                        final int dbfChance = calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank);
                        if (gameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 8:
                    {
                        final int dbfChance = calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank);
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                        if (gameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                        }
                        else if (target.buffLevel >= 0)
                        {
                            adjustedAttack -= adjustedAttack * bufChance / 100;
                        }
                        break;
                    }
                    case 9:
                    {
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                        if (gameView.random.nextInt(99) + 1 <= bufChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 10:
                    {
                        if (target.animState.equals("Skill3_"))
                        {
                            // Zero is not a marker, so this still subtracts nothing and spawns a
                            // hit sprite.
                            adjustedAttack = 0;
                            break;
                        }
                        break;
                    }
                    case 11:
                    {
                        if (target.buffLevel >= 0 && !target.canSkill2 && target.buffed)
                        {
                            final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                            if (gameView.random.nextInt(99) + 1 <= bufChance)
                            {
                                adjustedAttack = -100;
                            }
                        }
                        break;
                    }
                    case 12:
                        if (target.debuffLevel >= 0)
                        {
                            // Same percent reduction as case 3, but driven by the debuff rate and
                            // level.
                            adjustedAttack -= calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank) * adjustedAttack / 100;
                            break;
                        }
                        break;
                }
            }
            // -100 and -200 are markers: the hit deals no damage
            if (adjustedAttack == -100 || adjustedAttack == -200)
            {
                gameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
                continue;
            }
            // Marker values never reach this line, so hp only ever drops by a real damage value.
            target.hp -= adjustedAttack;
            if (target.type != 10 && target.type != 11)
            {
                if (target.hp <= 0)
                {
                    switch (target.skillKind)
                    {
                        case 4:
                        {
                            // hp is at most 0 here, so the 20% check passes whenever maxHp is
                            // non-negative. The revive sets hp to 1 and clears canSkill, so it
                            // works once per unit.
                            if (target.altLevel >= 0 && target.canSkill)
                            {
                                if (target.hp <= target.maxHp * 20 / 100)
                                {
                                    target.hp = 1;
                                    target.immune = true;
                                    target.canSkill = false;
                                    target.animState = "Skill3_";
                                    target.animFrame = 0;
                                    break;
                                }
                                break;
                            }
                            else
                            {
                                target.animState = "Die_";
                                target.animFrame = 0;
                                break;
                            }
                        }
                        case 7:
                        {
                            final int altChance = calcBuffChance(target.altRate, target.altLevel, (float) target.rank);
                            if (gameView.random.nextInt(99) + 1 <= altChance)
                            {
                                // On success the unit goes into "Skill3_" and immune but keeps its
                                // hp at or below zero.
                                target.immune = true;
                                target.animState = "Skill3_";
                                target.animFrame = 0;
                                break;
                            }
                            target.animState = "Die_";
                            target.animFrame = 0;
                            break;
                        }
                        default:
                        {
                            target.animState = "Die_";
                            target.animFrame = 0;
                            break;
                        }
                    }
                }
                else
                {
                    switch (target.skillKind)
                    {
                        case 1:
                        {
                            // The shield is given only once it is empty and hp is at or below
                            // half. Example: a chance of 30 with attack 50 gives a shield of 15.
                            if (target.buffLevel >= 0 && target.shield == 0 && target.hp <= target.maxHp >> 1)
                            {
                                final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                                target.shield = bufChance * target.attack / 100;
                                break;
                            }
                            break;
                        }
                        case 4:
                        {
                            if (target.altLevel >= 0 && target.canSkill && target.hp <= target.maxHp * 20 / 100)
                            {
                                target.immune = true;
                                target.canSkill = false;
                                target.animState = "Skill3_";
                                target.animFrame = 0;
                                break;
                            }
                            break;
                        }
                        case 9:
                        {
                            final int altChance = calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank);
                            if (gameView.random.nextInt(99) + 1 <= altChance)
                            {
                                // Reflects the same damage back onto the projectile's target,
                                // which must be non-null; that unit gets no death check here.
                                projectile.target.hp -= adjustedAttack;
                                this.bullets.addElement(createSprite(projectile.target, adjustedAttack, 3, this.bgSprite));
                                break;
                            }
                            break;
                        }
                        case 12:
                        {
                            // Triggers once at 35% hp or less, because canSkill2 is cleared.
                            if (target.buffLevel >= 0 && target.canSkill2 && target.hp <= target.maxHp * 35 / 100)
                            {
                                target.immune = true;
                                target.canSkill2 = false;
                                target.animState = "Skill2_";
                                target.animFrame = 0;
                                playSkillSound(target);
                                break;
                            }
                            break;
                        }
                    }
                }
                // Every non-marker hit spawns a sprite, including hits of zero damage.
                gameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
            }
            else
            {
                // Types 10 and 11 take damage without any death or skill handling here, and they
                // use a different sound and effect.
                gameView.settings.playSound(2130968586);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.allyEffect));
            }
        }
    }

    // updates scroll offsets and remembers the foremost living unit of type 0
    private void updateFrontUnit(Unit unit)
    {
        // The cast happens before the division. Example: a scrollOffset of -235.7 gives -235 / 10
        // = -23, so menuIndex is 23.
        this.menuIndex = -((int) this.scrollOffset / 10);
        this.scrollY2 = -(int) this.scrollOffset;
        this.originX = -(int) this.scrollOffset;
        
        // With null only the scroll-derived fields are updated.
        if (unit == null)
        {
            return;
        }
        
        // Every non-null unit gets its screen coordinate, including ones that are dying or not of
        // type 0.
        unit.screenY = (int) (originX + unit.position);
        if (unit.type != 0 || unit.animState.equals("Die_"))
        {
            return;
        }
        
        if (frontUnit == null)
        {
            frontUnit = unit;
            return;
        }
        
        // Strictly greater, so on a tie the unit seen first stays. Nothing here clears frontUnit,
        // so a unit chosen earlier stays until the field is reassigned.
        if (frontUnit.position < unit.position)
        {
            frontUnit = unit;
        }
    }
    
    /**
     * Same resolution as applyDamage, but damage comes from the attacker's attack. The case 3
     * dodge and the case 9 reflect work only against heavy attackers (mass 150 or more) or
     * attackers with skillKind 0, 5 or 9.
     */
    private void applyCounterDamage(Unit attacker, Vector targets)
    {
        for (int i = 0; i < targets.size(); ++i)
        {
            Unit target = (Unit) targets.elementAt(i);
            if (target.animState.equals("Birth_") || target.immune)
            {
                continue;
            }
            int adjustedAttack = attacker.attack - calcDefense(target);
            if (adjustedAttack <= 1)
            {
                adjustedAttack = 1;
            }
            else
            {
                adjustedAttack = getDamageStep(adjustedAttack);
            }
            if (target.type == 0)
            {
                switch (target.skillKind)
                {
                    case 3:
                    {
                        if (target.buffLevel >= 0)
                        {
                            adjustedAttack -= calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank) * adjustedAttack / 100;
                        }
                        // Lighter attackers with other skill kinds still get the percent reduction
                        // but never the dodge roll.
                        if (attacker.mass >= 150 || attacker.skillKind == 0 || attacker.skillKind == 9 || attacker.skillKind == 5)
                        {
                            final int altChance = calcBuffChance(target.altRate, target.altLevel, (float) target.rank);
                            if (gameView.random.nextInt(99) + 1 <= altChance)
                            {
                                adjustedAttack = -100;
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    case 4:
                    {
                        if (target.buffed)
                        {
                            adjustedAttack = -100;
                        }
                        break;
                    }
                    case 7:
                    {
                        final int dbfChance = calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank);
                        if (gameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 8:
                    {
                        final int dbfChance = calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank);
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                        if (gameView.random.nextInt(99) + 1 <= dbfChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        if (target.buffLevel >= 0)
                        {
                            adjustedAttack -= adjustedAttack * bufChance / 100;
                            break;
                        }
                        break;
                    }
                    case 9:
                    {
                        final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                        if (gameView.random.nextInt(99) + 1 <= bufChance)
                        {
                            adjustedAttack = -200;
                            break;
                        }
                        break;
                    }
                    case 10:
                    {
                        if (target.animState.equals("Skill3_"))
                        {
                            adjustedAttack = 0;
                            break;
                        }
                        break;
                    }
                    case 11:
                    {
                        if (target.buffLevel >= 0 && !target.canSkill2 && target.buffed)
                        {
                            final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                            if (gameView.random.nextInt(99) + 1 <= bufChance)
                            {
                                adjustedAttack = -100;
                            }
                        }
                        break;
                    }
                    case 12:
                    {
                        if (target.debuffLevel >= 0)
                        {
                            adjustedAttack -= calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank) * adjustedAttack / 100;
                            break;
                        }
                        break;
                    }
                }
            }
            // -100 and -200 are markers: the hit deals no damage
            if (adjustedAttack == -100 || adjustedAttack == -200)
            {
                gameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
                continue;
            }

            target.hp -= adjustedAttack;
            if (target.type != 10 && target.type != 11)
            {
                if (target.hp <= 0)
                {
                    switch (target.skillKind)
                    {
                        case 4:
                        {
                            if (target.altLevel >= 0 && target.canSkill)
                            {
                                if (target.hp <= target.maxHp * 20 / 100)
                                {
                                    target.hp = 1;
                                    target.immune = true;
                                    target.canSkill = false;
                                    target.animState = "Skill3_";
                                    target.animFrame = 0;
                                    break;
                                }
                                break;
                            }
                            else
                            {
                                target.animState = "Die_";
                                target.animFrame = 0;
                                break;
                            }
                        }
                        case 7:
                        {
                            final int altChance = calcBuffChance(target.altRate, target.altLevel, (float) target.rank);
                            if (gameView.random.nextInt(99) + 1 <= altChance)
                            {
                                target.immune = true;
                                target.animState = "Skill3_";
                                target.animFrame = 0;
                                break;
                            }
                            target.animState = "Die_";
                            target.animFrame = 0;
                            break;
                        }
                        default:
                        {
                            target.animState = "Die_";
                            target.animFrame = 0;
                            break;
                        }
                    }
                }
                else
                {
                    switch (target.skillKind)
                    {
                        case 1:
                        {
                            if (target.buffLevel >= 0 && target.shield == 0 && target.hp <= target.maxHp >> 1)
                            {
                                final int bufChance = calcBuffChance(target.buffRate, target.buffLevel, (float) target.rank);
                                target.shield = bufChance * target.attack / 100;
                                break;
                            }
                            break;
                        }
                        case 4:
                        {
                            if (target.altLevel >= 0 && target.canSkill && target.hp <= target.maxHp * 20 / 100)
                            {
                                target.immune = true;
                                target.canSkill = false;
                                target.animState = "Skill3_";
                                target.animFrame = 0;
                                break;
                            }
                            break;
                        }
                        case 9:
                        {
                            // This is the same heavy-attacker rule as in case 3; other attackers
                            // are never reflected.
                            if (attacker.mass < 150 && attacker.skillKind != 0 && attacker.skillKind != 9 && attacker.skillKind != 5)
                            {
                                break;
                            }
                            final int altChance = calcBuffChance(target.debuffRate, target.debuffLevel, (float) target.rank);
                            if (gameView.random.nextInt(99) + 1 <= altChance)
                            {
                                // The reflected damage hits the attacker, whose hp may drop to
                                // zero or below without a death check here.
                                attacker.hp -= adjustedAttack;
                                this.bullets.addElement(createSprite(attacker, adjustedAttack, 3, this.bgSprite));
                                break;
                            }
                            break;
                        }
                        case 12:
                        {
                            if (target.buffLevel >= 0 && target.canSkill2 && target.hp <= target.maxHp * 35 / 100)
                            {
                                target.immune = true;
                                target.canSkill2 = false;
                                target.animState = "Skill2_";
                                target.animFrame = 0;
                                playSkillSound(target);
                                break;
                            }
                            break;
                        }
                    }
                }
                gameView.settings.playSound(2130968585);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.bgSprite));
            }
            else
            {
                gameView.settings.playSound(2130968586);
                this.bullets.addElement(createSprite(target, adjustedAttack, 4, this.allyEffect));
            }
        }
    }
}
