package com.ixlenor.battle;
import android.graphics.Rect;

import com.ixlenor.data.GameStrings;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Battle;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;

import java.util.HashMap;

/**
 * Battle screen. It holds the HUD, path, result and button sprites, all looked up by name in
 * cacheA, plus the screen rectangles computed from their sizes and registration points.
 */
public final class BattleView extends Screen {
    com.ixlenor.model.AnimSprite backgroundLayer;
    com.ixlenor.model.AnimSprite btnBack;
    com.ixlenor.model.AnimSprite btnNext;
    private int anchorX;
    private int anchorY;
    private int pauseX;
    private int killCount;
    private HashMap cacheA;
    private FrameSequence bulletFrame;
    private FrameSequence coinFrame;
    private FrameSequence destinationWinSprites;
    private SpriteFrame overWinBackground;
    private SpriteFrame overLoseBackground;
    private AnimSprite perfectStars;
    private AnimSprite timeStars;
    private AnimSprite classicStars;
    private AnimSprite alertSprite;
    private AnimSprite chengbaoStars;
    private AnimSprite[] achievements;
    private SpriteFrame pauseIcon;
    private SpriteFrame restartIcon;
    private SpriteFrame classicText;
    private SpriteFrame exitIcon;
    private SpriteFrame menuIcon;
    private FrameSequence gridFrame;
    private SpriteFrame[] miniIcons;
    private SpriteFrame[][] pathFrames;
    private Rect dirtyRectA;
    private Rect dirtyRectB;
    private AnimSprite guyongbingButton;
    private SpriteFrame[] towerRangeFrames;
    private SpriteFrame[] chenbaoSprites;
    private SpriteFrame[] bulletFrames;
    private SpriteFrame[] effectFrames;
    private Rect menuRect;
    private Rect backRect;
    private Rect leftBarSrc;
    private Rect exitRect;
    private Rect[] iconRects;
    private Rect[] iconPositions;
    private Rect bannerSrcRect;
    private Rect bannerRect;
    private Rect backgroundRect02;
    private Rect backgroundTopRect;
    private Rect backgroundRect03;
    private Rect backgroundBottomRect;
    private SpriteFrame[] leftPanels;
    private SpriteFrame attackEffect;
    private SpriteFrame dragFrame;
    private AnimSprite goButton;
    private SpriteFrame[] selectionFrames;
    private Rect[] bannerSrcRects;
    private Rect[] bannerDstRects;
    private int bannerDx;
    private int bannerDy;
    private AnimSprite flashSprite;
    private SpriteFrame progressBarFrame;
    private SpriteFrame newBackground;
    private SpriteFrame newSoldierText;
    private SpriteFrame frameIcon;
    Battle battleInfo;
    private int tiaoziTop;
    private int tiaoziBottomTop;

    /** Looks up the battle sprites in the frame map and lays out the HUD rectangles. */
    private void initSprites() {
        // Each lookup returns null for a key missing from cacheA. Frames whose fields are read
        // straight away then throw a NullPointerException, so every name used here must be present
        // in the map.
        SpriteFrame skipFrame = (SpriteFrame)this.cacheA.get("game_skip");
        this.dirtyRectA = new Rect(skipFrame.x, skipFrame.y, skipFrame.x + skipFrame.width, skipFrame.y + skipFrame.height);
        // This has the same size as the skip frame, centred horizontally at y = 200. Example:
        // width 120 and screenCenterX 400 give left 340 and right 460.
        this.dirtyRectB = new Rect(screenCenterX - (this.dirtyRectA.width() >> 1), 200, screenCenterX - (this.dirtyRectA.width() >> 1) + this.dirtyRectA.width(), 200 + this.dirtyRectA.height());
        SpriteFrame bg02Frame = (SpriteFrame)this.cacheA.get("game_background_02");
        this.backgroundRect02 = new Rect(bg02Frame.x, bg02Frame.y, bg02Frame.x + bg02Frame.width, bg02Frame.y + bg02Frame.height);
        // The source height is kept but the width is stretched to the full screen.
        this.backgroundTopRect = new Rect(0, 0, screenWidth, this.backgroundRect02.height());
        SpriteFrame bg03Frame = (SpriteFrame)this.cacheA.get("game_background_03");
        this.backgroundRect03 = new Rect(bg03Frame.x, bg03Frame.y, bg03Frame.x + bg03Frame.width, bg03Frame.y + bg03Frame.height);
        // The bottom strip ends 50 px above the screen bottom and spans the full width. Example:
        // screenHeight 480 and a 100 px frame give top 330 and bottom 430.
        this.backgroundBottomRect = new Rect(0, screenHeight - 50 - this.backgroundRect03.height(), screenWidth, screenHeight - 50);
        // Both tiazi offsets follow backgroundBottomRect, so they must be set after it.
        this.tiaoziTop = this.backgroundBottomRect.top + 30;
        this.tiaoziBottomTop = this.backgroundBottomRect.top;
        this.leftPanels = new SpriteFrame[4];

        int panelIndex;
        for(panelIndex = 0; panelIndex < this.leftPanels.length; ++panelIndex) {
            // Keys are numbered 01 to 04 because of the + 1. The single "0" pad only holds while
            // there are at most 9 panels.
            this.leftPanels[panelIndex] = (SpriteFrame)this.cacheA.get("game_tiaozi_background_0" + (panelIndex + 1));
        }

        this.frameIcon = (SpriteFrame)this.cacheA.get("score_lan");
        // The number of unlocked path shapes grows with the player's progress.
        if(GameState.unlockProgress >= GameStrings.levelThresholds[4]) {
            this.pathFrames = new SpriteFrame[5][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
            this.pathFrames[2][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_01");
            this.pathFrames[2][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_02");
            this.pathFrames[3][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_01");
            this.pathFrames[3][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_02");
            this.pathFrames[4][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_z_01");
            this.pathFrames[4][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_z_02");
        } else if(GameState.unlockProgress >= GameStrings.levelThresholds[3]) {
            this.pathFrames = new SpriteFrame[4][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
            this.pathFrames[2][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_01");
            this.pathFrames[2][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_02");
            this.pathFrames[3][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_01");
            this.pathFrames[3][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_fang_02");
        } else if(GameState.unlockProgress >= GameStrings.levelThresholds[2]) {
            this.pathFrames = new SpriteFrame[3][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
            this.pathFrames[2][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_01");
            this.pathFrames[2][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_yuan_02");
        } else if(GameState.unlockProgress >= GameStrings.levelThresholds[1]) {
            this.pathFrames = new SpriteFrame[2][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
            this.pathFrames[1][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_01");
            this.pathFrames[1][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_sanjiao_02");
        } else if(GameState.unlockProgress >= GameStrings.levelThresholds[0]) {
            this.pathFrames = new SpriteFrame[1][2];
            this.pathFrames[0][0] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_01");
            this.pathFrames[0][1] = (SpriteFrame)this.cacheA.get("game_tiaozi_xian_02");
        }

        // The normal frame comes first and the pressed (_2) frame is the alternate, the same
        // pairing used for the result buttons below.
        this.guyongbingButton = new AnimSprite();
        SpriteFrame guyongbingFrame = (SpriteFrame)this.cacheA.get("game_btn_guyongbing");
        this.guyongbingButton.setFrame(guyongbingFrame);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_btn_guyongbing_2");
        this.guyongbingButton.setAltFrame(guyongbingFrame);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_1");
        this.leftBarSrc = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        // This reads flashSprite.frame.dstRect, so flashSprite must already have a frame with a
        // destination rect before initSprites runs. The rect is right-aligned to that sprite's
        // left edge, 8 px from the top, and sized from game_renwu_1.
        this.exitRect = new Rect(this.flashSprite.frame.dstRect.left - guyongbingFrame.width, 8, this.flashSprite.frame.dstRect.left, 8 + guyongbingFrame.height);
        // guyongbingFrame is reassigned here, so exitRect must be built before this line. Moving
        // it later would size it from game_renwu instead of game_renwu_1.
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu");
        // The anchor sits 6 px up and left of exitRect, which is 3 px outside backRect.
        this.anchorX = this.exitRect.left - 3 - 3;
        this.anchorY = this.exitRect.top - 3 - 3;
        // This is only a source rect. Its size comes from game_renwu, not from the frame that
        // sized exitRect.
        this.menuRect = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        // backRect is exitRect grown by 3 px on every side.
        this.backRect = new Rect(this.exitRect.left - 3, this.exitRect.top - 3, this.exitRect.right + 3, this.exitRect.bottom + 3);
        this.iconRects = new Rect[5];
        this.iconPositions = new Rect[5];
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_kill_01");
        this.iconRects[0] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        // Destinations are exitRect's corner plus the frame's registration point, shifted by (-4,
        // -7). iconRects and iconPositions share indices: 0 kill, 1 time, 2 boss, 3 daoda, 4
        // gongxian.
        this.iconPositions[0] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_time_01");
        this.iconRects[1] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[1] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_boss_01");
        this.iconRects[2] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[2] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_daoda_01");
        this.iconRects[3] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[3] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_gongxian_02");
        this.iconRects[4] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.iconPositions[4] = new Rect(this.exitRect.left + guyongbingFrame.regX - 4, this.exitRect.top + guyongbingFrame.regY - 7, this.exitRect.left + guyongbingFrame.regX - 4 + guyongbingFrame.width, this.exitRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da");
        this.bannerSrcRect = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        // The banner is centred on the screen using halved frame sizes. An odd size leaves the
        // extra pixel on the right or bottom.
        this.bannerRect = new Rect(screenCenterX - (guyongbingFrame.width >> 1), screenCenterY - (guyongbingFrame.height >> 1), screenCenterX - (guyongbingFrame.width >> 1) + guyongbingFrame.width, screenCenterY - (guyongbingFrame.height >> 1) + guyongbingFrame.height);
        this.bannerSrcRects = new Rect[5];
        this.bannerDstRects = new Rect[5];
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_kill_01");
        this.bannerSrcRects[0] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        // Banner sub-icons use the same index order as iconRects, offset (-22, -7) from
        // bannerRect's corner.
        this.bannerDstRects[0] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_time_01");
        this.bannerSrcRects[1] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[1] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_boss_01");
        this.bannerSrcRects[2] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[2] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_daoda_01");
        this.bannerSrcRects[3] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[3] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        guyongbingFrame = (SpriteFrame)this.cacheA.get("game_renwu_da_gongxian_02");
        this.bannerSrcRects[4] = new Rect(guyongbingFrame.x, guyongbingFrame.y, guyongbingFrame.x + guyongbingFrame.width, guyongbingFrame.y + guyongbingFrame.height);
        this.bannerDstRects[4] = new Rect(this.bannerRect.left + guyongbingFrame.regX - 22, this.bannerRect.top + guyongbingFrame.regY - 7, this.bannerRect.left + guyongbingFrame.regX - 22 + guyongbingFrame.width, this.bannerRect.top + guyongbingFrame.regY - 7 + guyongbingFrame.height);
        // This is one fifth of the horizontal distance between the banner centre and the backRect
        // centre. The division truncates before abs, so five steps can fall short by up to 4 px.
        // Example: centres 403 and 703 give (403 - 703) / 5 = -60, which becomes 60.
        this.bannerDx = Math.abs((this.bannerRect.centerX() - this.backRect.centerX()) / 5);
        this.bannerDy = Math.abs((this.bannerRect.centerY() - this.backRect.centerY()) / 5);
        this.bulletFrame = new FrameSequence();

        int frameIndex;
        // Loop bounds must match the numbered atlas entries: destination_0 to 4, destinationwin_0
        // to 5, destination_arrow_0 to 7. A missing entry adds null to the sequence.
        for(frameIndex = 0; frameIndex < 5; ++frameIndex) {
            this.bulletFrame.addFrame((SpriteFrame)this.cacheA.get("destination_" + frameIndex));
        }

        this.destinationWinSprites = new FrameSequence();

        for(frameIndex = 0; frameIndex < 6; ++frameIndex) {
            this.destinationWinSprites.addFrame((SpriteFrame)this.cacheA.get("destinationwin_" + frameIndex));
        }

        this.coinFrame = new FrameSequence();

        for(frameIndex = 0; frameIndex < 8; ++frameIndex) {
            this.coinFrame.addFrame((SpriteFrame)this.cacheA.get("destination_arrow_" + frameIndex));
        }

        this.towerRangeFrames = new SpriteFrame[2];
        this.towerRangeFrames[0] = (SpriteFrame)this.cacheA.get("xiaoguai");
        this.towerRangeFrames[1] = (SpriteFrame)this.cacheA.get("xiaoguai_2");
        this.chenbaoSprites = new SpriteFrame[2];
        this.chenbaoSprites[0] = (SpriteFrame)this.cacheA.get("chenbao");
        this.chenbaoSprites[1] = (SpriteFrame)this.cacheA.get("chenbao_2");
        this.bulletFrames = new SpriteFrame[2];
        this.bulletFrames[0] = (SpriteFrame)this.cacheA.get("daguai_1");
        this.bulletFrames[1] = (SpriteFrame)this.cacheA.get("daguai_2");
        this.effectFrames = new SpriteFrame[2];
        this.effectFrames[0] = (SpriteFrame)this.cacheA.get("game_renwu_xuetiao_01");
        this.effectFrames[1] = (SpriteFrame)this.cacheA.get("game_renwu_xuetiao_02");
        this.overWinBackground = (SpriteFrame)this.cacheA.get("over_win_background");
        this.overLoseBackground = (SpriteFrame)this.cacheA.get("over_losed_background");
        this.perfectStars = new AnimSprite();
        // Each result star gets a distinct count, 11 to 15, and an empty (_null) frame as its main
        // frame with the filled frame as its alternate.
        this.perfectStars.count = 11;
        this.perfectStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_perfect_null"));
        this.perfectStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_perfect"));
        this.timeStars = new AnimSprite();
        this.timeStars.count = 12;
        this.timeStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_time_null"));
        this.timeStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_time"));
        this.classicStars = new AnimSprite();
        this.classicStars.count = 13;
        this.classicStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_jingdian_null"));
        this.classicStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_jingdian"));
        this.alertSprite = new AnimSprite();
        this.alertSprite.count = 14;
        this.alertSprite.setFrame((SpriteFrame)this.cacheA.get("over_win_star_bing_null"));
        this.alertSprite.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_bing"));
        this.chengbaoStars = new AnimSprite();
        this.chengbaoStars.count = 15;
        this.chengbaoStars.setFrame((SpriteFrame)this.cacheA.get("over_win_star_chengbao_null"));
        this.chengbaoStars.setAltFrame((SpriteFrame)this.cacheA.get("over_win_star_chengbao"));
        this.pauseIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_perfect");
        this.restartIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_time");
        this.classicText = (SpriteFrame)this.cacheA.get("over_win_wenzi_classic");
        this.exitIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_minimal");
        this.menuIcon = (SpriteFrame)this.cacheA.get("over_win_wenzi_no");
        this.gridFrame = new FrameSequence();

        for(frameIndex = 0; frameIndex < 6; ++frameIndex) {
            // The win effect plays six frames, win_effect_0 to win_effect_5.
            this.gridFrame.addFrame((SpriteFrame)this.cacheA.get("win_effect_" + frameIndex));
        }

        // The three result stars shown depend on the battle mode.
        AnimSprite[] starSlots = new AnimSprite[3];
        switch(this.battleInfo.mode) {
            case 0:
                starSlots[0] = this.perfectStars;
                starSlots[1] = this.timeStars;
                starSlots[2] = this.alertSprite;
                break;
            case 1:
                starSlots[0] = this.perfectStars;
                starSlots[1] = this.classicStars;
                starSlots[2] = this.chengbaoStars;
                break;
            case 2:
                if(GameState.stageIndex < 14) {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.timeStars;
                    starSlots[2] = this.alertSprite;
                } else {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.classicStars;
                    starSlots[2] = this.alertSprite;
                }
                break;
            case 3:
                starSlots[0] = this.perfectStars;
                starSlots[1] = this.timeStars;
                starSlots[2] = this.alertSprite;
                break;
            case 4:
                if(GameState.stageIndex < 14) {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.timeStars;
                    starSlots[2] = this.alertSprite;
                } else {
                    starSlots[0] = this.perfectStars;
                    starSlots[1] = this.classicStars;
                    starSlots[2] = this.alertSprite;
                }
        }

        // achievements refers to the same AnimSprite objects as the star fields, so changes to one
        // show in the other.
        this.achievements = starSlots;

        // Result buttons are menu, return and next, each with a _2 alternate frame.
        this.backgroundLayer = new AnimSprite();
        this.backgroundLayer.setFrame((SpriteFrame)this.cacheA.get("over_btn_menu"));
        this.backgroundLayer.setAltFrame((SpriteFrame)this.cacheA.get("over_btn_menu_2"));
        this.btnBack = new AnimSprite();
        this.btnBack.setFrame((SpriteFrame)this.cacheA.get("over_btn_return"));
        this.btnBack.setAltFrame((SpriteFrame)this.cacheA.get("over_btn_return_2"));
        this.btnNext = new AnimSprite();
        this.btnNext.setFrame((SpriteFrame)this.cacheA.get("over_btn_next"));
        this.btnNext.setAltFrame((SpriteFrame)this.cacheA.get("over_btn_next_2"));
        this.attackEffect = (SpriteFrame)this.cacheA.get("game_ready");
        this.dragFrame = (SpriteFrame)this.cacheA.get("game_go");
        // Keys run from miniicon_0 to miniicon_10, zero-based and unpadded, unlike the panel keys.
        this.miniIcons = new SpriteFrame[11];

        for(frameIndex = 0; frameIndex < this.miniIcons.length; ++frameIndex) {
            this.miniIcons[frameIndex] = (SpriteFrame)this.cacheA.get("miniicon_" + frameIndex);
        }

        // pauseX and killCount take game_btn_shen's registration point, not its position or size.
        this.pauseX = ((SpriteFrame)this.cacheA.get("game_btn_shen")).regX;
        this.killCount = ((SpriteFrame)this.cacheA.get("game_btn_shen")).regY;
        this.goButton = new AnimSprite();
        this.goButton.setFrame((SpriteFrame)this.cacheA.get("game_btn_shen"));
        this.goButton.setAltFrame((SpriteFrame)this.cacheA.get("game_btn_shen_2"));
        this.selectionFrames = new SpriteFrame[2];
        this.selectionFrames[0] = (SpriteFrame)this.cacheA.get("game_btn_shen_00");
        this.selectionFrames[1] = (SpriteFrame)this.cacheA.get("game_btn_shen_01");
        this.progressBarFrame = (SpriteFrame)this.cacheA.get("jiaocheng_shou");
        this.newBackground = (SpriteFrame)this.cacheA.get("game_new_background_01");
        this.newSoldierText = (SpriteFrame)this.cacheA.get("game_newsoldier_wenzi");
    }
}
