/*
 * Runs the upgrade screen, where the balance stored as decimal text in GameView.scoreText is spent
 * on three tabs: a scrollable warrior list whose levels live in GameView.towerSlots, four tower
 * slots whose levels live in GameView.slotIds, and up to three force rows whose levels live in
 * GameView.selectedIds. loadResources must run first: it loads the bitmaps, builds the hit
 * rectangles, sizes the per-row arrays from current progress and decides whether a tutorial step
 * applies. Each frame, drawScreen paints the shared frame and then the current tab, and that draw
 * code also moves the button rectangles that onTouch tests later, so hit areas follow the last
 * drawn frame. onTouch sends input to the tutorial target, an open alert or popup, the frame
 * buttons, or the handler for the current tab. releaseResources recycles the bitmaps, and
 * loadResources must run again before the screen is used.
 */
package com.ixlenor.battle;

import static com.ixlenor.util.UiHelper.isPointInRect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.data.GameData;
import com.ixlenor.data.GameStrings;
import com.ixlenor.data.SkillData;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.model.ItemInfo;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.SaveManager;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;

/**
 * Inherited BaseScreen members carry the hint labels, the popup and alert state, the share and
 * dialog button rectangles and selectedIndex, which this class reads and sets alongside its own
 * fields.
 */
public final class UpgradeScreen extends BaseScreen {
    /**
     * Press state of each row's level-up button, one entry per unlocked warrior. It is true while
     * the finger is over the button and is cleared on release.
     */
    private boolean[] warriorPressed;
    /**
     * Press state of each row's second button, which opens the popup with code 127 instead of
     * spending the balance.
     */
    private boolean[] warriorUpgradePressed;
    /**
     * Looked up by skill id as a decimal string for the dialog's name, start value and per-level
     * step. releaseResources releases it and sets it to null.
     */
    private SkillData skillData;
    /**
     * Read by row index, so the string array needs at least as many entries as there are unlocked
     * warriors.
     */
    private String[] warriorNames;
    private Bitmap[] towerBitmaps = null;
    private Bitmap[] forceBitmaps = null;
    private Bitmap[] warriorBitmaps = null;
    /**
     * 0 to 4 while a tutorial step applies, otherwise -1. It chooses the highlighted target and
     * the row of GameStrings.unlockHints that is shown.
     */
    private int tutorialStep;
    /**
     * While true, drawScreen and onTouch skip the normal flow and only the current tutorial target
     * responds.
     */
    private boolean tutorialActive;
    /**
     * Holds tabWarrior, tabTower or tabForce. Drawing and touch dispatch both switch on it.
     */
    private int currentTab;
    /**
     * Screen y of the top of each list. Drags clamp both against listClipRect, and loadResources
     * resets both to 90.
     */
    private int listScrollY, forceScrollY;
    /**
     * Left edge of the force rows, set to 20 by loadResources. Row images and buttons are placed
     * relative to it.
     */
    private int forceListX;
    /**
     * The skill dialog's two lines: the skill name with its value filled in, then the unlock or
     * next-level line.
     */
    private String[] dialogTexts = new String[2];
    /**
     * Index into skillBitmaps of the skill shown in the dialog.
     */
    private int dialogSkillId;
    /**
     * When false, the dialog icon is covered by the mask image, which marks a skill the row's
     * level has not unlocked yet.
     */
    private boolean dialogHasNext;
    /**
     * Each frame button is drawn with its pressed image while its flag is true.
     */
    private boolean nextPressed, backPressed, initPressed;
    private Bitmap[] uiBitmaps = null;
    private Bitmap[] numberBitmaps = null;
    private Bitmap[] westBitmaps = null;
    /**
     * Level-up button per warrior row. drawTabContent moves each one every frame, so touches are
     * tested against the last drawn position.
     */
    private Rect[] warriorRects;
    /**
     * Three 35 by 35 skill icon rectangles per warrior row, repositioned by drawSkillRow on every
     * draw.
     */
    private Rect[][] skillRects;
    /**
     * Visible band of both lists, from y 90 to 258. It clips drawing, bounds scrolling, and must
     * contain a touch before a list button counts as pressed.
     */
    private Rect listClipRect;
    private Rect[] warriorUpgradeRects;
    private Rect towerSlotSrcRect;
    /**
     * Level-up button per force row. Its length, 0 to 3, is the number of force rows drawn and
     * tested.
     */
    private Rect[] forceRects;
    private Rect[] forceMaxRects;
    /**
     * These have three entries, while forceRects may be shorter. Every loop is bounded by
     * forceRects.length, so only the leading entries are used.
     */
    private boolean[] forcePressed;
    private boolean[] forceMaxPressed;
    /**
     * Fixed buttons on the tower tab. The first spends the balance, and the second opens the popup
     * with code 126.
     */
    private Rect towerUpRect, towerSubRect;
    private boolean towerUpPressed, towerSubPressed;
    private Rect warriorTabRect, towerTabRect, forceTabRect;
    private Rect backSrcRect, backRect;
    private Rect nextSrcRect, nextRect;
    private Rect initSrcRect, initRect;
    private Rect dialogSrcRect, dialogRect;
    private Rect dialogIconRect;
    private Rect iconSrcRect;
    /**
     * The four tower slot icons, placed by the tower tab drawing. A tap on an owned slot makes it
     * GameView.hoverSlot.
     */
    private Rect towerSlot1Rect, towerSlot2Rect, towerSlot3Rect, towerSlot4Rect;
    private Rect towerSubSrcRect;
    private Rect bgSrcRect, bgRect;
    private Rect tabSrcRect;
    private Rect upBtnSrcRect;
    private Rect goldSrcRect, goldRect;
    private Rect badgeSrcRect, badgeRect;
    /**
     * Horizontal offset of the warrior rows, set to 0 by loadResources.
     */
    private int listX;
    private Bitmap[] skillBitmaps = null;
    /**
     * Indexes used here: 0/1 back, 2/3 next, 4 background, 5 title, 6 bottom bar, 9 to 14 the
     * three tabs, 16/17 reset, 18/19 level-up, 20/21 the image shown at a level cap, 22 gold icon,
     * 23 tutorial marker, and 24 to 29 the second buttons of force, tower and warrior rows. In
     * each button pair the normal image comes before the pressed one. For the tabs, the first
     * image of each pair is drawn for the current tab.
     */
    private final int[] uiResIds = { R.drawable.bt_back_up,
            R.drawable.bt_back_down, R.drawable.bt_next_up,
            R.drawable.bt_next_down, R.drawable.upgrade_bg,
            R.drawable.upgrade_title,
            R.drawable.upgrade_lan,
            R.drawable.upgrade_add_up, // 7
            R.drawable.upgrade_add_down,
            R.drawable.upgrade_warrior_up,
            R.drawable.upgrade_warrior_down,
            R.drawable.upgrade_tower_up,
            R.drawable.upgrade_tower_down,
            R.drawable.upgrade_force_up,
            R.drawable.upgrade_force_down,//14
            R.drawable.upgrade_init_bg,
            R.drawable.upgrade_init_bt_up,
            R.drawable.upgrade_init_bt_down,
            R.drawable.upgrade_btup_up,
            R.drawable.upgrade_btup_down,
            R.drawable.upgrade_btmax_up,
            R.drawable.upgrade_btmax_down,
            R.drawable.icon_gold,
            R.drawable.jiaocheng_shou,//23
            R.drawable.upgrade_btsup1_up,
            R.drawable.upgrade_btsup1_down,
            R.drawable.upgrade_btsup2_up,//26
            R.drawable.upgrade_btsup2_down,
            R.drawable.upgrade_btsup3_up,
            R.drawable.upgrade_btsup3_down, };
    /**
     * Digit images sit at indexes 0 to 9, so a digit value picks its own image. The separator is
     * at index 10.
     */
    private final int[] numberResIds = { R.drawable.gold_0, R.drawable.gold_1,// 1
            R.drawable.gold_2,
            R.drawable.gold_3, R.drawable.gold_4,
            R.drawable.gold_5,
            R.drawable.gold_6, R.drawable.gold_7,
            R.drawable.gold_8, R.drawable.gold_9,
            R.drawable.gold_comma };
    /**
     * Index 0 is drawn on a row's first stat line, and index 1 or 2 on the second depending on
     * warriorTypes. Indexes 3 to 5 are type icons picked as type + 3, and index 6 is the row
     * background. Index 1 also serves as the badge on the tower tab.
     */
    private final int[] warriorResIds = { R.drawable.upgrade_warrior_life,
            R.drawable.upgrade_warrior_attack,
            R.drawable.upgrade_warrior_heal,
            R.drawable.upgrade_icon_attack,
            R.drawable.upgrade_icon_defend,
            R.drawable.upgrade_icon_heal,
            R.drawable.upgrade_warrior_bg };
    /**
     * Type of each warrior row, 0 to 2. It picks the icon warriorBitmaps[type + 3], and type 2
     * swaps the second stat line's image. This array and westBitmaps both have 15 entries and are
     * indexed by row, so the warrior count must stay at or below 15.
     */
    private final int[] warriorTypes = { 0, 0, 0, 1, 2, 0, 0, 0, 1, 0, 0, 0, 1, 2, 0 };
    /**
     * Index 0 is the panel, 1 and 2 are frame layers drawn under and over the slots, 3 and 4 mark
     * the selected slot, 5 to 8 are the four slot icons, and 9 to 12 are the per-slot labels
     * picked as 9 + hoverSlot.
     */
    private final int[] towerResIds = { R.drawable.upgrade_tower_bg,
            R.drawable.upgrade_tower_k0, R.drawable.upgrade_tower_k1,
            R.drawable.upgrade_tower_select,
            R.drawable.upgrade_tower_equip,
            R.drawable.upgrade_tower_icon_0,
            R.drawable.upgrade_tower_icon_1,
            R.drawable.upgrade_tower_icon_2,
            R.drawable.upgrade_tower_icon_3,
            R.drawable.upgrade_tower_str_0,
            R.drawable.upgrade_tower_str_1,
            R.drawable.upgrade_tower_str_2,
            R.drawable.upgrade_tower_str_3 };
    /**
     * Index 0 is the row background and 1 is drawn once per level as a star. Indexes 2 to 4 are
     * row icons picked as 2 + row, and 5 to 7 are row labels picked as 5 + row.
     */
    private final int[] forceResIds = { R.drawable.upgrade_force_bg,
            R.drawable.upgrade_force_star, R.drawable.upgrade_force_icon_0,
            R.drawable.upgrade_force_icon_1, R.drawable.upgrade_force_icon_2,
            R.drawable.upgrade_force_str_0, R.drawable.upgrade_force_str_1,
            R.drawable.upgrade_force_str_2 };
    /**
     * One image per warrior row, indexed by row.
     */
    private final int[] westResIds = { R.drawable.icon_west_0_0,
            R.drawable.icon_west_0_1, R.drawable.icon_west_0_2,
            R.drawable.icon_west_0_3, R.drawable.icon_west_0_4,
            R.drawable.icon_west_1_0, R.drawable.icon_west_1_1,
            R.drawable.icon_west_1_2, R.drawable.icon_west_1_3,
            R.drawable.icon_west_1_4, R.drawable.icon_west_2_0,
            R.drawable.icon_west_2_1, R.drawable.icon_west_2_2,
            R.drawable.icon_west_2_3, R.drawable.icon_west_2_4 };
    /**
     * Skill images indexed by the skill ids found in columns 10 to 12 of unitDefinitions. Index 43
     * is the mask drawn over locked skills.
     */
    private final int[] skillResIds = { R.drawable.skill0, R.drawable.skill1,// 1
            R.drawable.skill2, R.drawable.skill3, R.drawable.skill4,
            R.drawable.skill5, R.drawable.skill6, R.drawable.skill7,
            R.drawable.skill8, R.drawable.skill9, R.drawable.skill10,
            R.drawable.skill11, R.drawable.skill12, R.drawable.skill13,
            R.drawable.skill14, R.drawable.skill15, R.drawable.skill16,
            R.drawable.skill17, R.drawable.skill18, R.drawable.skill19,
            R.drawable.skill20,
            R.drawable.skill21, R.drawable.skill22, R.drawable.skill23,
            R.drawable.skill24, R.drawable.skill25, R.drawable.skill26,
            R.drawable.skill27, R.drawable.skill28, R.drawable.skill29,
            R.drawable.skill30, R.drawable.skill31, R.drawable.skill32,
            R.drawable.skill33, R.drawable.skill34, R.drawable.skill35,
            R.drawable.skill36, R.drawable.skill37, R.drawable.skill38,
            R.drawable.skill39, R.drawable.skill40, R.drawable.skill41,
            R.drawable.skill42, R.drawable.skill_mask };
    /**
     * These serve as case labels in switch statements, so they must stay constant variables with
     * literal initializers.
     */
    private final int tabWarrior = 1;
    private final int tabTower = 2;
    /**
     * rowHeight is the vertical pitch of both lists, in pixels.
     */
    private final int tabForce = 3, rowHeight = 98;
    /**
     * -2 means no skill dialog. Any other value shows the dialog and keeps the frame buttons from
     * reacting. A skill tap sets it to 1, and closing the dialog or pressing back sets it to -2
     * again.
     */
    private int popupState = -2;

    /**
     * Each bitmap array is created only when null, and only null slots are loaded, so a repeat
     * call loads only what is missing. After loading, it rebuilds every rectangle and per-row
     * array from current progress and resets tab and scroll state.
     */
    public final void loadResources() {
        int i;
        if (uiBitmaps == null) {
            uiBitmaps = new Bitmap[uiResIds.length];
        }
        for (i = 0; i < uiBitmaps.length; i++) {
            if (uiBitmaps[i] == null) {
                uiBitmaps[i] = BitmapLoader.loadRawPng(uiResIds[i]);
            }
        }
        if (numberBitmaps == null) {
            numberBitmaps = new Bitmap[numberResIds.length];
        }
        for (i = 0; i < numberBitmaps.length; i++) {
            if (numberBitmaps[i] == null) {
                numberBitmaps[i] = BitmapLoader.loadRawPng(numberResIds[i]);
            }
        }
        if (warriorBitmaps == null) {
            warriorBitmaps = new Bitmap[warriorResIds.length];
        }
        for (i = 0; i < warriorBitmaps.length; i++) {
            if (warriorBitmaps[i] == null) {
                warriorBitmaps[i] = BitmapLoader.loadRawPng(warriorResIds[i]);
            }
        }
        if (towerBitmaps == null) {
            towerBitmaps = new Bitmap[towerResIds.length];
        }
        for (i = 0; i < towerBitmaps.length; i++) {
            if (towerBitmaps[i] == null) {
                towerBitmaps[i] = BitmapLoader.loadRawPng(towerResIds[i]);
            }
        }
        if (forceBitmaps == null) {
            forceBitmaps = new Bitmap[forceResIds.length];
        }
        for (i = 0; i < forceBitmaps.length; i++) {
            if (forceBitmaps[i] == null) {
                forceBitmaps[i] = BitmapLoader.loadRawPng(forceResIds[i]);
            }
        }
        if (westBitmaps == null) {
            westBitmaps = new Bitmap[westResIds.length];
        }
        for (i = 0; i < westBitmaps.length; i++) {
            if (westBitmaps[i] == null) {
                westBitmaps[i] = BitmapLoader.loadRawPng(westResIds[i]);
            }
        }
        if (skillBitmaps == null) {
            skillBitmaps = new Bitmap[skillResIds.length];
        }
        for (i = 0; i < skillBitmaps.length; i++) {
            if (skillBitmaps[i] == null) {
                skillBitmaps[i] = BitmapLoader.loadRawPng(skillResIds[i]);
            }
        }
        // The layout uses a 480 by 320 space. GameView.offsetX pushes edge-anchored items outward:
        // back to the left and next to the right.
        backSrcRect = new Rect(0, 0, uiBitmaps[0].getWidth(),
                uiBitmaps[0].getHeight());
        // With offsetX 20 and a back image 60 wide and 40 tall, the button spans x -20 to 40 and y
        // 280 to 320.
        backRect = new Rect(0 - GameView.offsetX, 320 - uiBitmaps[0].getHeight(),
                uiBitmaps[0].getWidth() - GameView.offsetX, 320);
        nextSrcRect = new Rect(0, 0, uiBitmaps[2].getWidth(),
                uiBitmaps[2].getHeight());
        nextRect = new Rect(480 - uiBitmaps[2].getWidth() + GameView.offsetX, 320
                - uiBitmaps[2].getHeight(), 480 + GameView.offsetX, 320);
        bgSrcRect = new Rect(0, 0, uiBitmaps[4].getWidth(),
                uiBitmaps[4].getHeight());
        bgRect = new Rect(0 - GameView.offsetX, 0, screenWidth
                - GameView.offsetX, 320);
        // Only the size is taken here. drawFrame moves initRect to its place on every frame.
        initSrcRect = new Rect(0, 0, uiBitmaps[16].getWidth(),
                uiBitmaps[16].getHeight());
        initRect = new Rect(initSrcRect);
        tabSrcRect = new Rect(0, 0, uiBitmaps[9].getWidth(),
                uiBitmaps[9].getHeight());
        // The three tabs sit at x 0, 70 and 140, shifted left by offsetX, at y 9. All three use
        // the warrior tab image's size.
        warriorTabRect = new Rect(0 - GameView.offsetX, 9, 0 + uiBitmaps[9].getWidth()
                - GameView.offsetX, 9 + uiBitmaps[9].getHeight());
        towerTabRect = new Rect(0 + 70 - GameView.offsetX, 9, 70 + uiBitmaps[9].getWidth()
                - GameView.offsetX, 9 + uiBitmaps[9].getHeight());
        forceTabRect = new Rect(0 + 140 - GameView.offsetX, 9, 140
                + uiBitmaps[9].getWidth() - GameView.offsetX, 9 + uiBitmaps[9]
                .getHeight());
        towerSlotSrcRect = new Rect(0, 0, towerBitmaps[5].getWidth(),
                towerBitmaps[5].getHeight());
        // Each slot rectangle starts at the origin with the icon's size. The tower tab drawing
        // moves it before it is used or tested.
        towerSlot1Rect = new Rect(towerSlotSrcRect);
        towerSlot2Rect = new Rect(towerSlotSrcRect);
        towerSlot3Rect = new Rect(towerSlotSrcRect);
        towerSlot4Rect = new Rect(towerSlotSrcRect);
        upBtnSrcRect = new Rect(0, 0, uiBitmaps[18].getWidth(),
                uiBitmaps[18].getHeight());
        // The tower level-up button is fixed at (333, 186). The second button sits 60 px to the
        // right and 1 px lower.
        towerUpRect = new Rect(333, 186, uiBitmaps[18].getWidth() + 333,
                186 + uiBitmaps[18].getHeight());
        towerSubSrcRect = new Rect(0, 0, uiBitmaps[18].getWidth(),
                uiBitmaps[18].getHeight());
        towerSubRect = new Rect(333 + 60, 186 + 1, 393 + uiBitmaps[18]
                .getWidth(), 187 + uiBitmaps[18].getHeight());
        goldSrcRect = new Rect(0, 0, uiBitmaps[22].getWidth(),
                uiBitmaps[22].getHeight());
        // A single 20 by 20 rectangle is shared by every price label. Each use moves it just
        // before drawing.
        goldRect = new Rect(0, 0, 20, 20);
        badgeSrcRect = new Rect(0, 0, warriorBitmaps[1].getWidth(),
                warriorBitmaps[1].getHeight());
        badgeRect = new Rect(75, 215, 75 + warriorBitmaps[1].getWidth(), 215
                + warriorBitmaps[1].getHeight());
        forcePressed = new boolean[3];
        forceMaxPressed = new boolean[3];
        // coinCount 7 gives one force row, 8 gives two, and 9 or more gives three. Below 7 there
        // are no rows, which matches the coinCount >= 7 test that shows and enables the force tab.
        int forceCount = 0;
        if (GameView.coinCount >= 9) {
            forceCount = 3;
        } else if (GameView.coinCount >= 8) {
            forceCount = 2;
        } else if (GameView.coinCount >= 7) {
            forceCount = 1;
        } else {
            forceCount = 0;
        }
        forceRects = new Rect[forceCount];
        forceMaxRects = new Rect[forceCount];
        for (i = 0; i < forceRects.length; i++) {
            // Only the size of upBtnSrcRect matters here, because drawForceTab moves each
            // rectangle before it is drawn.
            forceRects[i] = new Rect(upBtnSrcRect);
            forceMaxRects[i] = new Rect(upBtnSrcRect);
        }
        int k = 0;
        // Unlocked warriors are the leading run of non-negative towerSlots entries. The first
        // negative entry ends the run, and the last three entries are never counted. Every
        // per-warrior array below is sized by this count k.
        for (int j = 0; j < GameView.towerSlots.length - 3; j++) {
            if (GameView.towerSlots[j] >= 0) {
                k++;
                continue;
            }
            break;
        }
        warriorPressed = new boolean[k];
        warriorUpgradePressed = new boolean[k];
        warriorRects = new Rect[k];
        warriorUpgradeRects = new Rect[k];
        for (i = 0; i < warriorRects.length; i++) {
            warriorRects[i] = new Rect(upBtnSrcRect);
            warriorUpgradeRects[i] = new Rect(upBtnSrcRect);
        }
        // Both lists share this band, so its top and bottom are also the scroll limits.
        listClipRect = new Rect(0, 90, 480, 258);
        iconSrcRect = new Rect(0, 0, skillBitmaps[0].getWidth(),
                skillBitmaps[0].getHeight());
        // Rows are indexed like warriorRects, and the three columns match columns 10, 11 and 12 of
        // unitDefinitions.
        skillRects = new Rect[k][3];
        for (i = 0; i < skillRects.length; i++) {
            skillRects[i][0] = new Rect(0, 0, 35, 35);
            skillRects[i][1] = new Rect(0, 0, 35, 35);
            skillRects[i][2] = new Rect(0, 0, 35, 35);
        }
        // The dialog takes its width from the source image but is drawn 160 px tall.
        dialogSrcRect = new Rect(0, 0, GameView.buttonBitmaps[0].getWidth(),
                GameView.buttonBitmaps[0].getHeight());
        dialogRect = new Rect(0, 0, GameView.buttonBitmaps[0].getWidth(), 160);
        dialogIconRect = new Rect(iconSrcRect);
        shareSrcRect = new Rect(0, 0, GameView.buttonBitmaps[6].getWidth(),
                GameView.buttonBitmaps[6].getHeight());
        shareRect = new Rect(shareSrcRect);
        // Runs after the rectangles are built. When a step applies, it also starts the hint labels
        // through show.
        findTutorialStep();
        skillData = new SkillData();
        warriorNames = GameView.resources.getStringArray(R.array.warrior_name);
        // Every load starts on the warrior tab with both lists at the clip top, so scroll
        // positions are not kept between loads.
        currentTab = tabWarrior;
        listX = 0;
        listScrollY = 90;
        forceListX = 20;
        forceScrollY = 90;
    }

    /**
     * Paints the frame and the current tab, then any popup, then the achievement alert and title
     * labels, and finally the billing indicator. Later layers cover earlier ones.
     */
    public final void drawScreen(Canvas canvas, Paint paint) {
        if (tutorialActive) {
            switch (tutorialStep) {
            // Step 0 points at the second warrior's level-up button, so it needs at least two
            // unlocked warriors.
            case 0:
                drawFrame(canvas, paint);
                drawTabContent(canvas, paint);
                // The marker is skipped whenever frameCount is a multiple of 4, which makes it
                // blink. It is drawn 9 px left of and 7 px above the target's center.
                if (GameView.frameCount % 4 != 0) {
                    canvas.drawBitmap(uiBitmaps[23], (warriorRects[1]
                            .centerX() - 9), (warriorRects[1]
                            .centerY() - 7),
                            paint);
                }
                break;
            // Step 1 points at the tower tab.
            case 1:
                drawFrame(canvas, paint);
                drawTabContent(canvas, paint);
                if (GameView.frameCount % 4 != 0) {
                    canvas.drawBitmap(uiBitmaps[23], (towerTabRect
                            .centerX() - 9), (towerTabRect
                            .centerY() - 7),
                            paint);
                }
                break;
            // Steps 2 to 4 all point at the force tab.
            case 2:
            case 3:
            case 4:
                drawFrame(canvas, paint);
                drawTabContent(canvas, paint);
                if (GameView.frameCount % 4 != 0) {
                    canvas.drawBitmap(uiBitmaps[23], (forceTabRect
                            .centerX() - 9), (forceTabRect
                            .centerY() - 7),
                            paint);
                }
                break;
            default:
                break;
            }
            // The current hint label shows while slideFrames counts down. The next frame moves to
            // the following label with 30 frames. The last label stays on screen for as long as
            // the tutorial runs. With two labels and slideFrames at 30, label 0 shows for 30
            // frames, one frame shows no label, and then label 1 stays.
            if (scrollOffset == labels.length - 1) {
                drawOverlayText(canvas, paint, screenHeight - 80,
                        -GameView.offsetX,
                        labels[scrollOffset]);
            } else if (slideFrames > 0) {
                slideFrames--;
                drawOverlayText(canvas, paint, screenHeight - 80,
                        -GameView.offsetX,
                        labels[scrollOffset]);
            } else if (scrollOffset < labels.length - 1) {
                scrollOffset++;
                slideFrames = 30;
            }
        } else {
            drawFrame(canvas, paint);
            drawTabContent(canvas, paint);
            // Alpha 150 of 255 darkens everything under the popup panel.
            if (popupActive) {
                canvas.drawARGB(150, 0, 0, 0);
                drawPanel(canvas, paint, 0);
            }
        }
        // The alert is placed 160 px left of and 90 px above the center point.
        if (purchaseOpen) {
            drawAchievement(canvas, paint, selectedIndex, centerX - 160,
                    centerY - 90);
        }
        // showTitle advances the same way, but clears its state once the last line's wait
        // has run out.
        if (showTitle) {
            if (slideFrames > 0) {
                slideFrames--;
                drawOverlayText(canvas, paint, screenHeight - 80,
                        -GameView.offsetX,
                        labels[scrollOffset]);
            } else {
                if (scrollOffset < labels.length - 1) {
                    scrollOffset++;
                    slideFrames = 30;
                } else {
                    showTitle = false;
                    labels = null;
                    slideFrames = 0;
                    scrollOffset = 0;
                }
            }
        }
        // Drawn last so the indicator covers everything. onTouch ignores all input while billing
        // is pending.
        if (WebNetManager.getInstance().isBillingPending()) {
            WebNetManager.getInstance().drawLoading(canvas, paint);
        }
    }

    /**
     * Maps a zero-based level to a growth index that rises by 1 per level up to 10, by 2 per level
     * from 11 to 20, and by 3 per level above 20. Level 5 gives 5, level 15 gives 5*2 + 10 = 20,
     * level 20 gives 30, and level 25 gives 5*3 + 10*2 + 10 = 45.
     */
    private static int levelIndex(int level) {
        int tier = 0;
        int rem = 10;
        if (level > 20) {
            tier = level - 20;
            level = 10;
        } else if (level > 10) {
            rem = level - 10;
            level = 10;
        } else {
            rem = 0;
        }
        return tier * 3 + rem * 2 + level;
    }

    /**
     * First stat line: column 3 plus the growth index times column 9. With a base of 100, a step
     * of 4 and level 15, the result is 100 + 20*4 = 180.
     */
    private static int calcPrimaryStat(int row, int level) {
        return GameData.unitDefinitions[row][3] + levelIndex(level)
                * GameData.unitDefinitions[row][9];
    }

    /**
     * Second stat line: column 1 plus the growth index times column 7, with the same growth as the
     * first line.
     */
    private static int calcSecondaryStat(int row, int level) {
        return GameData.unitDefinitions[row][1] + levelIndex(level)
                * GameData.unitDefinitions[row][7];
    }

    /**
     * Paints what every tab shares: the stretched background, the centered title, the bottom bar,
     * the reset, share, back and next buttons, and the two numbers.
     */
    private void drawFrame(Canvas canvas, Paint paint) {
        canvas.drawBitmap(uiBitmaps[4], bgSrcRect, bgRect,
                paint);
        canvas.drawBitmap(uiBitmaps[5], 240
                - (uiBitmaps[5].getWidth() >> 1), 0, paint);
        canvas.drawBitmap(uiBitmaps[6], 0, 320
                - uiBitmaps[6].getHeight(), paint);
        int x = 480 - uiBitmaps[16].getWidth() - 15;
        // The reset button is placed here each frame. Its touch test uses the position from the
        // last draw.
        initRect.offsetTo(x - 1 + GameView.offsetX, 30);
        if (initPressed) {
            canvas.drawBitmap(uiBitmaps[17], initSrcRect, initRect,
                    paint);
        } else {
            canvas.drawBitmap(uiBitmaps[16], initSrcRect, initRect,
                    paint);
        }
        // Both numbers are parsed from text on every frame, so scoreText and timeText must hold
        // decimal integers or parseInt throws. The x values 181 and 360 are where each number's
        // last digit is drawn.
        drawNumber(canvas, paint, 181, Integer
                .parseInt(GameView.scoreText));
        drawNumber(canvas, paint, 360, Integer
                .parseInt(GameView.timeText));
        // The share button sits 30 px right of centerX.
        shareRect.offsetTo(30 + centerX, 30);
        if (sharePressed) {
            canvas.drawBitmap(GameView.buttonBitmaps[7], shareSrcRect,
                    shareRect, paint);
        } else {
            canvas.drawBitmap(GameView.buttonBitmaps[6], shareSrcRect,
                    shareRect, paint);
        }
        if (backPressed) {
            canvas.drawBitmap(uiBitmaps[1], backSrcRect, backRect,
                    paint);
        } else {
            canvas.drawBitmap(uiBitmaps[0], backSrcRect, backRect,
                    paint);
        }
        if (nextPressed) {
            canvas.drawBitmap(uiBitmaps[3], nextSrcRect, nextRect,
                    paint);
        } else {
            canvas.drawBitmap(uiBitmaps[2], nextSrcRect, nextRect,
                    paint);
        }
    }

    /**
     * Draws the tab strip and the current tab's content. The warrior tab also draws the skill
     * dialog over its list, and the tower tab may open an achievement alert.
     */
    private void drawTabContent(Canvas canvas, Paint paint) {
        switch (currentTab) {
        case tabWarrior:
            canvas.drawBitmap(uiBitmaps[9], tabSrcRect,
                    warriorTabRect, paint);
            // The tower tab appears once slotIds[0] is not -1, and the force tab once coinCount
            // reaches 7. onTouch applies the same tests before switching, so a tab that is not
            // drawn cannot be selected.
            if (GameView.slotIds[0] != -1) {
                canvas.drawBitmap(uiBitmaps[12], tabSrcRect,
                        towerTabRect, paint);
            }
            if (GameView.coinCount >= 7) {
                canvas.drawBitmap(uiBitmaps[14], tabSrcRect,
                        forceTabRect, paint);
            }
            // The save and restore pair limits the clip to the rows, so the dialog drawn
            // afterwards is not clipped.
            canvas.save();
            canvas.clipRect(listClipRect);
            for (int i = 0; i < warriorRects.length; i++) {
                int listX2 = listX;
                // Rows stack upward from the last one. With three rows and listScrollY 90, row 2
                // is at y 90, row 1 at 188 and row 0 at 286, which falls below the clip bottom of
                // 258.
                int listY = listScrollY
                        + (warriorRects.length - 1 - i)
                        * rowHeight;
                canvas.drawBitmap(warriorBitmaps[6],
                        listX2, listY, paint);
                canvas.drawBitmap(westBitmaps[i],
                        30 + listX2 - 8, 10 + listY, paint);
                canvas.drawBitmap(
                        warriorBitmaps[warriorTypes[i] + 3],
                        77 + listX2 - 12, 8 + listY
                                - 3, paint);
                StringBuffer buf = new StringBuffer();
                // The zero-based level. Each stat line shows the value at this level, then " > ",
                // then the value at the next level.
                int star = GameView.towerSlots[i];
                canvas.drawBitmap(warriorBitmaps[0],
                        120 + listX2 - 14, 15 + listY,
                        paint);

                if(warriorTypes[i]==2){
                    canvas.drawBitmap(warriorBitmaps[2],
                            120 + listX2 - 14, 45 + listY,
                            paint);
                }
                else{
                    canvas.drawBitmap(warriorBitmaps[1],
                            120 + listX2 - 14, 45 + listY,
                            paint);
                }
                paint.setTextSize(11f);
                paint.setColor(0xff000000);
                buf.setLength(0);
                buf.append(calcPrimaryStat(i, star))
                        .append(" > ").append(
                                calcPrimaryStat(i, star + 1));
                canvas.drawText(buf.toString(),
                        150 + listX2 - 15, 36 + listY,
                        paint);
                buf.setLength(0);
                buf.append(calcSecondaryStat(i, star))
                        .append(" > ").append(
                                calcSecondaryStat(i, star + 1));
                canvas.drawText(buf.toString(),
                        150 + listX2 - 15, 65 + listY,
                        paint);
                buf.setLength(0);
                // The name is followed by the level plus one, so level 0 reads Lv1.
                buf.append(warriorNames[i]).append(" Lv：")
                        .append(star + 1);
                paint.setTextSize(16f);
                canvas.drawText(buf.toString(), 240 + listX2
                        - 6, 33 + listY, paint);
                drawSkillRow(canvas, paint, i, 236 + listX2
                        - 5, 40 + listY, star);
                // Both buttons move to this frame's row position, the second 60 px right of the
                // first and 1 px lower, so hit tests follow the scroll.
                warriorRects[i].offsetTo(372 + listX2 - 15,
                        11 + listY + 2);
                warriorUpgradeRects[i].offsetTo(
                        372 + listX2 - 15 + 60, 11 + listY
                                + 3);
                // At level 49 both buttons switch to images 20 and 21. onWarriorTouch also refuses
                // both actions at that level.
                if (warriorPressed[i]) {
                    if (GameView.towerSlots[i] >= 49) {
                        canvas.drawBitmap(uiBitmaps[21],
                                upBtnSrcRect, warriorRects[i],
                                paint);
                    } else {
                        canvas.drawBitmap(uiBitmaps[19],
                                upBtnSrcRect, warriorRects[i],
                                paint);
                    }
                } else {
                    if (GameView.towerSlots[i] >= 49) {
                        canvas.drawBitmap(uiBitmaps[20],
                                upBtnSrcRect, warriorRects[i],
                                paint);
                    } else {
                        canvas.drawBitmap(uiBitmaps[18],
                                upBtnSrcRect, warriorRects[i],
                                paint);
                    }
                }
                if (warriorUpgradePressed[i]) {
                    if (GameView.towerSlots[i] >= 49) {
                        canvas.drawBitmap(uiBitmaps[21],
                                upBtnSrcRect,
                                warriorUpgradeRects[i], paint);
                    } else {
                        canvas.drawBitmap(uiBitmaps[29],
                                upBtnSrcRect,
                                warriorUpgradeRects[i], paint);
                    }
                } else {
                    if (GameView.towerSlots[i] >= 49) {
                        canvas.drawBitmap(uiBitmaps[20],
                                upBtnSrcRect,
                                warriorUpgradeRects[i], paint);
                    } else {
                        canvas.drawBitmap(uiBitmaps[28],
                                upBtnSrcRect,
                                warriorUpgradeRects[i], paint);
                    }
                }
                // The price label goes 48 px below the row's level-up button.
                goldRect.offsetTo(warriorRects[i].left,
                        warriorRects[i].top + 48);
                canvas.drawBitmap(uiBitmaps[22], goldSrcRect,
                        goldRect, paint);
                paint.setTextSize(12f);
                // warriorLevelPrices is read at towerSlots[i] even for a warrior at 49, so it needs at
                // least 50 entries.
                canvas.drawText(String
                        .valueOf(GameData.warriorLevelPrices[GameView.towerSlots[i]]),
                        goldRect.left + 20, goldRect.top
                                + 15, paint);
            }
            canvas.restore();
            // The skill dialog is drawn after the clip is restored, over a darkened screen.
            if (popupState != -2) {
                canvas.drawARGB(150, 0, 0, 0);
                // Centers the dialog image horizontally on x 240.
                int offsetX = 240 - (GameView.buttonBitmaps[0].getWidth() >> 1);
                int dialogSkillId = this.dialogSkillId;
                boolean hasNext = this.dialogHasNext;
                dialogRect.offsetTo(offsetX, 80);
                canvas.drawBitmap(GameView.buttonBitmaps[0],
                        dialogSrcRect, dialogRect, paint);
                dialogIconRect.offsetTo(offsetX + 20,
                        110);
                canvas.drawBitmap(skillBitmaps[dialogSkillId],
                        iconSrcRect, dialogIconRect, paint);
                // A skill not yet unlocked gets the mask drawn over its icon.
                if (!hasNext) {
                    canvas.drawBitmap(skillBitmaps[43],
                            iconSrcRect, dialogIconRect,
                            paint);
                }
                paint.setTextSize(16f);
                paint.setColor(0xff000000);
                // The text lines start 125 px right of the dialog's left edge.
                UiHelper.drawTextLines(canvas, paint,
                        dialogTexts, offsetX + 125);
                // The close button is drawn scaled to 85% about its center. onWarriorTouch tests
                // the unscaled rightRect, so the touch area is slightly larger than the image.
                rightRect.offsetTo(240 + 27 + offsetX, 55);
                canvas.save();
                canvas.scale(0.85f, 0.85f, rightRect.centerX(),
                        rightRect.centerY());
                canvas.setDrawFilter(GameView.drawFilter);
                if (rightPressed) {
                    canvas.drawBitmap(GameView.buttonBitmaps[4],
                            buttonSrcRect, rightRect, paint);
                } else {
                    canvas.drawBitmap(GameView.buttonBitmaps[3],
                            buttonSrcRect, rightRect, paint);
                }
                canvas.restore();
            }
            break;

        // Draw order: panel, lower frame layer, owned slot icons, selection images, then the upper
        // frame layer on top of them.
        case tabTower:
            canvas.drawBitmap(uiBitmaps[10], tabSrcRect,
                    warriorTabRect, paint);
            canvas.drawBitmap(uiBitmaps[11], tabSrcRect,
                    towerTabRect, paint);
            if (GameView.coinCount >= 7) {
                canvas.drawBitmap(uiBitmaps[14], tabSrcRect,
                        forceTabRect, paint);
            }
            canvas.drawBitmap(towerBitmaps[0], 240
                    - (towerBitmaps[0].getWidth() >> 1), 102,
                    paint);
            canvas.drawBitmap(towerBitmaps[1], 240
                    - (towerBitmaps[0].getWidth() >> 1), 82,
                    paint);
            // The four slots sit at x 58, 153, 248 and 343. The fourth icon is drawn
            // unconditionally, while each of the first three appears only when its slotIds entry
            // is not negative.
            towerSlot1Rect.offsetTo(36 + 22, 99);
            if (GameView.slotIds[0] >= 0) {
                canvas.drawBitmap(towerBitmaps[5],
                        towerSlotSrcRect, towerSlot1Rect,
                        paint);
            }
            towerSlot2Rect.offsetTo(36 + 97 + 20, 99);
            if (GameView.slotIds[1] >= 0) {
                canvas.drawBitmap(towerBitmaps[6],
                        towerSlotSrcRect, towerSlot2Rect,
                        paint);
            }
            towerSlot3Rect.offsetTo(36 + 194 + 18, 99);
            if (GameView.slotIds[2] >= 0) {
                canvas.drawBitmap(towerBitmaps[7],
                        towerSlotSrcRect, towerSlot3Rect,
                        paint);
            }
            towerSlot4Rect.offsetTo(36 + 291 + 16, 99);
            canvas.drawBitmap(towerBitmaps[8], towerSlotSrcRect,
                    towerSlot4Rect, paint);
            // The selection images step 97 px per slot from x 36, so hoverSlot 2 puts them at x
            // 230.
            canvas.drawBitmap(towerBitmaps[3], 36 + GameView.hoverSlot
                    * 97, 82, paint);
            canvas.drawBitmap(towerBitmaps[4], 36 + GameView.hoverSlot
                    * 97, 82, paint);
            canvas.drawBitmap(towerBitmaps[2], 240
                    - (towerBitmaps[0].getWidth() >> 1), 82,
                    paint);
            paint.setTextSize(20f);
            paint.setColor(0xff000000);
            // Tower levels are zero-based here too, so level 0 reads LV：1.
            canvas.drawText("LV："
                    + (GameView.slotIds[GameView.hoverSlot] + 1),
                    70, 205, paint);
            paint.setTextSize(16f);
            StringBuffer buf = new StringBuffer();
            buf.append("：").append(
                    GameData.towerAttacks[GameView.hoverSlot][GameView.slotIds[GameView.hoverSlot]]);
            // Towers cap at level 9, shown as LV10. The next-level value only appears below the
            // cap, so towerAttacks needs ten entries per slot.
            if (GameView.slotIds[GameView.hoverSlot] < 9) {
                buf.append(" > ")
                        .append(
                                GameData.towerAttacks[GameView.hoverSlot][GameView.slotIds[GameView.hoverSlot] + 1]);
            }
            canvas.drawText(buf.toString(), 90 + 20, 237, paint);
            canvas.drawBitmap(warriorBitmaps[1], badgeSrcRect,
                    badgeRect, paint);
            canvas.drawBitmap(
                    towerBitmaps[9 + GameView.hoverSlot], 190,
                    190, paint);
            // At level 9 both tower buttons switch to images 20 and 21. onTowerTouch also refuses
            // both actions at that level.
            if (towerUpPressed) {
                if (GameView.slotIds[GameView.hoverSlot] >= 9) {
                    canvas.drawBitmap(uiBitmaps[21],
                            upBtnSrcRect, towerUpRect,
                            paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[19],
                            upBtnSrcRect, towerUpRect,
                            paint);
                }
            } else {
                if (GameView.slotIds[GameView.hoverSlot] >= 9) {
                    canvas.drawBitmap(uiBitmaps[20],
                            upBtnSrcRect, towerUpRect,
                            paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[18],
                            upBtnSrcRect, towerUpRect,
                            paint);
                }
            }
            if (towerSubPressed) {
                if (GameView.slotIds[GameView.hoverSlot] >= 9) {
                    canvas.drawBitmap(uiBitmaps[21],
                            towerSubSrcRect, towerSubRect,
                            paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[27],
                            towerSubSrcRect, towerSubRect,
                            paint);
                }
            } else {
                if (GameView.slotIds[GameView.hoverSlot] >= 9) {
                    canvas.drawBitmap(uiBitmaps[20],
                            towerSubSrcRect, towerSubRect,
                            paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[26],
                            towerSubSrcRect, towerSubRect,
                            paint);
                }
            }
            goldRect.offsetTo(towerUpRect.left + 2,
                    towerUpRect.top + 50);
            canvas.drawBitmap(uiBitmaps[22], goldSrcRect, goldRect,
                    paint);
            paint.setTextSize(12f);
            // The price is read at the current level even at the cap of 9, so goldPrices needs at
            // least ten entries for this tab.
            canvas.drawText(String
                    .valueOf(GameData.goldPrices[GameView.slotIds[GameView.hoverSlot]]),
                    goldRect.left + 22, goldRect.top + 15,
                    paint);
            // Runs on every frame of this tab until flags[6] is set or an alert opens. A
            // non-negative tryUnlock result becomes selectedIndex and opens the alert that
            // drawScreen draws.
            if (!GameView.flags[6]) {
                if (!purchaseOpen) {
                    selectedIndex = tryUnlock(6);
                    if (selectedIndex >= 0) {
                        purchaseOpen = true;
                    }
                }
            }
            break;

        // On the force tab the force tab image is the selected one, and the tower tab keeps its
        // visibility test.
        case tabForce:
            canvas.drawBitmap(uiBitmaps[10], tabSrcRect,
                    warriorTabRect, paint);
            if (GameView.slotIds[0] != -1) {
                canvas.drawBitmap(uiBitmaps[12], tabSrcRect,
                        towerTabRect, paint);
            }
            canvas.drawBitmap(uiBitmaps[13], tabSrcRect,
                    forceTabRect, paint);
            drawForceTab(canvas, paint);
            break;
        }
    }

    /**
     * Handles warrior tab touches. While the skill dialog is open, only its close button reacts.
     * Otherwise the handler tracks both row buttons, scrolls the list, and opens a dialog on a
     * skill icon tap.
     */
    private void onWarriorTouch(TouchEvent event) {
        // The dialog is modal: the list neither scrolls nor reacts until it is closed.
        if (popupState != -2) {
            if (event.down) {
                if (isPointInRect(event.downX, event.downY, rightRect)) {
                    rightPressed = true;
                }
            } else if (event.moving) {
                if (isPointInRect(event.moveX, event.moveY, rightRect)) {
                    rightPressed = true;
                } else {
                    rightPressed = false;
                }
            } else if (event.up) {
                // The dialog closes only when the release also lands on the close button.
                if (rightPressed) {
                    rightPressed = false;
                    if (isPointInRect(event.upX, event.upY,
                            rightRect)) {
                        popupState = -2;
                    }
                }
            }
        } else {
            if (event.down) {
                for (int i = 0; i < warriorRects.length; i++) {
                    // A button counts only when the touch is also inside listClipRect, so rows
                    // scrolled out of view cannot be pressed through the frame. The first match
                    // ends each loop.
                    if (isPointInRect(event.downX,
                            event.downY, listClipRect) && isPointInRect(event.downX,
                            event.downY, warriorRects[i])) {
                        warriorPressed[i] = true;
                        break;
                    }
                }
                for (int j = 0; j < warriorUpgradeRects.length; j++) {
                    if (isPointInRect(event.downX,
                            event.downY, listClipRect) && isPointInRect(event.downX,
                            event.downY,
                            warriorUpgradeRects[j])) {
                        warriorUpgradePressed[j] = true;
                        break;
                    }
                }
                // Records the scroll position when the gesture starts, and dragging offsets from
                // it.
                if (isPointInRect(event.downX,
                        event.downY, 0, 0, 480, 320)) {
                    event.startScroll = listScrollY;
                }
            } else if (event.moving) {
                int i, j;
                for (i = 0; i < warriorRects.length; i++) {
                    if (isPointInRect(event.moveX,
                            event.moveY, listClipRect) && isPointInRect(event.moveX,
                            event.moveY, warriorRects[i])) {
                        warriorPressed[i] = true;
                    } else {
                        warriorPressed[i] = false;
                    }
                }
                for (j = 0; j < warriorUpgradeRects.length; j++) {
                    if (isPointInRect(event.moveX,
                            event.moveY, listClipRect) && isPointInRect(event.moveX,
                            event.moveY,
                            warriorUpgradeRects[j])) {
                        warriorUpgradePressed[j] = true;
                    } else {
                        warriorUpgradePressed[j] = false;
                    }
                }
                if (isPointInRect(event.moveX,
                        event.moveY, 0, 0, 480, 320)) {
                    // A startScroll of 0 is read as not yet recorded, and the current position is
                    // taken instead.
                    if (event.startScroll == 0) {
                        event.startScroll = listScrollY;
                    }
                    // The drag distance is doubled, and results of 10 px or less are ignored so
                    // that taps do not nudge the list. A 6 px drag gives 12 and scrolls, while a 5
                    // px drag gives 10 and does not.
                    int rol = (event.moveY - event.downY) * 2;
                    if (Math.abs(rol) > 10) {
                        listScrollY = rol
                                + event.startScroll;
                        // The top cannot go below the clip top, and the list bottom cannot rise
                        // above the clip bottom. With three rows the height is 3*98 - 6 = 288, so
                        // the lowest allowed scroll is 258 - 288 = -30.
                        int listHeight = warriorRects.length
                                * rowHeight - 6;
                        if (listScrollY > listClipRect.top) {
                            listScrollY = listClipRect.top;
                        } else if (listScrollY + listHeight < listClipRect.bottom) {
                            listScrollY = listClipRect.bottom
                                    - listHeight;
                        }
                    }
                }
            } else if (event.up) {
                int i, j;
                // A level-up happens only when the press and the release are both on the same
                // row's button.
                for (i = 0; i < warriorRects.length; i++) {
                    if (warriorPressed[i]) {
                        warriorPressed[i] = false;
                        if (isPointInRect(event.upX,
                                event.upY, warriorRects[i])) {
                            // Level 49 is the cap. A press on a capped row does nothing.
                            if (GameView.towerSlots[i] < 49) {
                                int scoreVal = Integer
                                        .parseInt(GameView.scoreText);
                                // warriorLevelPrices[level] is the price of the next level, paid from
                                // the balance in scoreText. The deduction reads the old level
                                // before it is incremented. parseInt throws if scoreText does not
                                // hold a decimal integer.
                                if (scoreVal >= GameData.warriorLevelPrices[GameView.towerSlots[i]]) {
                                    GameView.scoreText = String
                                            .valueOf(scoreVal
                                                    - GameData.warriorLevelPrices[GameView.towerSlots[i]]);
                                    GameView.towerSlots[i]++;
                                    GameView.settings
                                            .playSound(R.raw.ui_meun_lv);
                                    // After a paid level-up, unlock ids 4 and 5 are tried in
                                    // order, and the first non-negative result opens the alert.
                                    for (int flagIdx = 4; flagIdx < 6; flagIdx++) {
                                        selectedIndex = tryUnlock(flagIdx);
                                        if (selectedIndex >= 0) {
                                            purchaseOpen = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // If the balance is too low, message 70 is posted to
                                    // GameView.handler with the tishi_buygold string id and
                                    // toastType 0, and nothing else changes.
                                    Message msg = new Message();
                                    msg.what = 70;
                                    msg
                                            .getData()
                                            .putInt(
                                                    "info",
                                                    R.string.tishi_buygold);
                                    msg.getData()
                                            .putInt(
                                                    "toastType",
                                                    0);
                                    GameView.handler
                                            .sendMessage(msg);
                                }
                            }
                            // The loop stops after the first press released in place. Presses
                            // released elsewhere are only cleared, and the loop goes on.
                            break;
                        }
                    }
                }
                // The second button changes nothing itself below the cap. It opens popup 127 for
                // row j, whose text is two strings, an empty line and getPreSmsContents(2).
                for (j = 0; j < warriorUpgradeRects.length; j++) {
                    if (warriorUpgradePressed[j]) {
                        warriorUpgradePressed[j] = false;
                        if (isPointInRect(event.upX,
                                event.upY,
                                warriorUpgradeRects[j])) {
                            if (GameView.towerSlots[j] < 49) {
                                String[] hint = new String[4];
                                hint[0] = GameView.resources
                                        .getString(R.string.qq_sup_1);
                                hint[1] = GameView.resources
                                        .getString(R.string.qq_sup_2);
                                hint[2] = "";
                                hint[3] = WebNetManager
                                        .getInstance()
                                        .getPreSmsContents(
                                                2);
                                showPopup(hint,
                                        127, j);
                            }
                        }
                    }
                }
                for (i = 0; i < skillRects.length; i++) {
                    for (j = 0; j < skillRects[i].length; j++) {
                        // A skill counts only when both the press and the release fall on the same
                        // icon. Unlike the row buttons, these tests do not check listClipRect.
                        if (isPointInRect(event.downX,
                                event.downY,
                                skillRects[i][j])
                                && isPointInRect(event.upX,
                                        event.upY,
                                        skillRects[i][j])) {
                            popupState = 1;
                            // The row's unitDefinitions columns 10 to 12 give its three skill ids,
                            // and each id is also the index into skillBitmaps.
                            dialogSkillId = GameData.unitDefinitions[i][j + 10];
                            dialogTexts[0] = skillData.skills
                                    .get(String
                                            .valueOf(dialogSkillId)).name;
                            float sx = skillData.skills
                                    .get(String
                                            .valueOf(dialogSkillId)).startValue;
                            float sy = skillData.skills
                                    .get(String
                                            .valueOf(dialogSkillId)).levelStep;
                            // The shown value is startValue + level * levelStep, truncated to int. For
                            // startValue 10, levelStep 2.5 and level 3 it shows 17 now and 20 at the next
                            // level. towerSlots is zero-based, so level 14 is displayed as Lv15.
                            float level = GameView.towerSlots[i];
                            // The shown value is truncated to an int. The second skill unlocks at
                            // level 14, shown as Lv15. Below that, the second line names the
                            // unlock level, dialogHasNext is false, and the mask covers the icon,
                            // matching drawSkillRow.
                            if (j == 1) {
                                int curVal = (int) (sx + level
                                        * sy);
                                int nextVal = (int) (sx + (level + 1.0f)
                                        * sy);
                                if (level < 14.0f) {
                                    dialogTexts[1] = GameView.resources
                                            .getString(R.string.have_level)
                                            + "Lv15";
                                    dialogTexts[0] = dialogTexts[0]
                                            .replaceAll(
                                                    "#",
                                                    String
                                                            .valueOf(curVal));
                                    dialogHasNext = false;
                                } else {
                                    // The "#%" test must run before "#" is replaced, because the
                                    // replacement removes the marker. When the marker is present,
                                    // the next-level value gets a trailing "%". For a name "Boost
                                    // #%" with value 17 and next value 20, the lines read "Boost
                                    // 17%" and the next_level text followed by "20%".
                                    if (dialogTexts[0]
                                            .indexOf("#%") == -1) {
                                        dialogTexts[1] = GameView.resources
                                                .getString(R.string.next_level)
                                                + nextVal;
                                    } else {
                                        dialogTexts[1] = GameView.resources
                                                .getString(R.string.next_level)
                                                + nextVal
                                                + "%";
                                    }
                                    dialogTexts[0] = dialogTexts[0]
                                            .replaceAll(
                                                    "#",
                                                    String
                                                            .valueOf(curVal));
                                    dialogHasNext = true;
                                }
                            } else if (j == 2) {
                                int curVal2 = (int) (sx + level
                                        * sy);
                                int nextVal2 = (int) (sx
                                        + (level + 1.0f) * sy);
                                if (level < 29.0f) {
                                    dialogTexts[1] = GameView.resources
                                            .getString(R.string.have_level)
                                            + "Lv30";
                                    dialogTexts[0] = dialogTexts[0]
                                            .replaceAll(
                                                    "#",
                                                    String
                                                            .valueOf(curVal2));
                                    dialogHasNext = false;
                                } else {
                                    if (dialogTexts[0]
                                            .indexOf("#%") == -1) {
                                        dialogTexts[1] = GameView.resources
                                                .getString(R.string.next_level)
                                                + nextVal2;
                                    } else {
                                        dialogTexts[1] = GameView.resources
                                                .getString(R.string.next_level)
                                                + nextVal2
                                                + "%";
                                    }
                                    dialogTexts[0] = dialogTexts[0]
                                            .replaceAll(
                                                    "#",
                                                    String
                                                            .valueOf(curVal2));
                                    dialogHasNext = true;
                                }
                            } else {
                                // The first skill has no level requirement, so it always shows a
                                // next-level value and no mask.
                                int curVal3 = (int) (sx + level
                                        * sy);
                                int nextVal3 = (int) (sx + (level + 1.0f)
                                        * sy);
                                if (dialogTexts[0]
                                        .indexOf("#%") == -1) {
                                    dialogTexts[1] = GameView.resources
                                            .getString(R.string.next_level)
                                            + nextVal3;
                                } else {
                                    dialogTexts[1] = GameView.resources
                                            .getString(R.string.next_level)
                                            + nextVal3
                                            + "%";
                                }
                                dialogTexts[0] = dialogTexts[0]
                                        .replaceAll(
                                                "#",
                                                String
                                                        .valueOf(curVal3));
                                dialogHasNext = true;
                            }
                        }
                    }
                }
                // Stores the final scroll as the start of the next drag and consumes the release.
                if (isPointInRect(event.upX,
                        event.upY, 0, 0, 480, 320)) {
                    event.startScroll = listScrollY;
                }
                event.consume();
            }
        }
    }

    /**
     * Input goes to the first matching case in order: pending billing, the tutorial, an open
     * alert, the back key, an open popup, and finally the frame buttons and the current tab.
     */
    @Override
    public final void onTouch(TouchEvent event) {
        // All input is dropped while a billing request is pending, including the back key.
        if (WebNetManager.getInstance().isBillingPending()) {
            return;
        }
        if (tutorialActive) {
            switch (tutorialStep) {
            case 0:
                // Step 0 reacts only to the second warrior's level-up button. Every other touch on
                // the screen is ignored.
                if (event.down) {
                    if (isPointInRect(event.downX,
                            event.downY, warriorRects[1])) {
                        warriorPressed[1] = true;
                    }
                } else if (event.moving) {
                    if (isPointInRect(event.moveX,
                            event.moveY, warriorRects[1])) {
                        warriorPressed[1] = true;
                    } else {
                        warriorPressed[1] = false;
                    }
                } else if (event.up) {
                    if (warriorPressed[1]) {
                        warriorPressed[1] = false;
                        if (isPointInRect(event.upX,
                                event.upY,
                                warriorRects[1])) {
                            // This upgrade spends the balance like a normal tap but shows no
                            // message when the balance falls short. The step ends either way once
                            // the button is released on it.
                            if (GameView.towerSlots[1] < 49) {
                                int scoreVal = Integer
                                        .parseInt(GameView.scoreText);
                                if (scoreVal >= GameData.warriorLevelPrices[GameView.towerSlots[1]]) {
                                    GameView.scoreText = String
                                            .valueOf(scoreVal
                                                    - GameData.warriorLevelPrices[GameView.towerSlots[1]]);
                                    GameView.towerSlots[1]++;
                                    GameView.settings
                                            .playSound(R.raw.ui_meun_lv);
                                }
                            }
                            // Clearing unlocked[tutorialStep] stops findTutorialStep from starting
                            // this step again. The step's third hint line is then shown.
                            tutorialActive = false;
                            GameView.unlocked[tutorialStep] = false;
                            show(true,
                                    new String[] { GameStrings.unlockHints[tutorialStep][2] });
                        }
                    }
                    event.consume();
                }
                break;
            // Step 1 ends on a release over the tower tab, and only once slotIds[0] is not -1.
            // Every event is consumed, so nothing else reacts in the meantime.
            case 1:
                if (isPointInRect(event.upX, event.upY,
                        towerTabRect)) {
                    if (GameView.slotIds[0] != -1) {
                        if (currentTab != tabTower) {
                            currentTab = tabTower;
                        }
                        tutorialActive = false;
                        GameView.unlocked[tutorialStep] = false;
                        show(true,
                                new String[] { GameStrings.unlockHints[tutorialStep][2] });
                    }
                }
                event.consume();
                break;
            // Steps 2 to 4 end on a release over the force tab once coinCount reaches 7. Only step
            // 2 shows a follow-up hint.
            case 2:
            case 3:
            case 4:
                if (isPointInRect(event.upX, event.upY,
                        forceTabRect)) {
                    if (GameView.coinCount >= 7) {
                        if (currentTab != tabForce) {
                            currentTab = tabForce;
                        }
                        tutorialActive = false;
                        GameView.unlocked[tutorialStep] = false;
                        if (tutorialStep == 2) {
                            show(true,
                                    new String[] { GameStrings.unlockHints[tutorialStep][2] });
                        }
                    }
                }
                event.consume();
                break;
            }
        } else if (purchaseOpen) {
            // While an achievement alert is open, it receives all input.
            handleAlertInput(event);
        } else {
            // Key code 4 is Android's back key. It closes the skill dialog first, then the popup,
            // and otherwise leaves to scene 104. keyCode is set to 0 so the key is handled only
            // once.
            if (event.keyCode == 4) {
                if (popupState != -2) {
                    popupState = -2;
                } else {
                    if (popupActive) {
                        setActive(true);
                    } else {
                        GameView.switchScene(104);
                    }
                }
                event.keyCode = 0;
            } else if (popupActive) {
                // The popup's confirm button maps popupParam to the number passed to
                // requestBilling: 123 gives 1, 124 gives 4, and 125 to 127 give 2. These are the
                // same numbers given to getPreSmsContents when each popup was built. Any other
                // code returns without billing and without consuming the event.
                int shareFlag = 1;
                if (popupOpening) {
                    // The button that reacts is chosen by where the touch went down, not by where
                    // it is now.
                    if (isPointInRect(event.downX, event.downY,
                            leftRect)) {
                        if (event.down) {
                            leftPressed = true;
                        } else if (event.moving) {
                            if (isPointInRect(event.moveX,
                                    event.moveY, leftRect)) {
                                leftPressed = true;
                            } else {
                                leftPressed = false;
                            }
                        } else if (event.up) {
                            GameView.settings
                                    .playSound(R.raw.ui_meun_click);
                            leftPressed = false;
                            if (isPointInRect(event.upX,
                                    event.upY, leftRect)) {
                                switch (popupParam) {
                                case 123:
                                    break;
                                case 124:
                                    shareFlag = 4;
                                    break;
                                case 125:
                                case 126:
                                case 127:
                                    shareFlag = 2;
                                    break;
                                default:
                                    return;
                                }
                                WebNetManager.getInstance()
                                        .requestBilling(
                                                shareFlag, this,
                                                popupParam);
                            }
                            event.consume();
                        }
                    } else if (isPointInRect(event.downX, event.downY,
                            rightRect)) {
                        if (event.down) {
                            rightPressed = true;
                        } else if (event.moving) {
                            if (isPointInRect(event.moveX,
                                    event.moveY, rightRect)) {
                                rightPressed = true;
                            } else {
                                rightPressed = false;
                            }
                        } else if (event.up) {
                            GameView.settings
                                    .playSound(R.raw.ui_meun_no);
                            rightPressed = false;
                            if (isPointInRect(event.upX,
                                    event.upY, rightRect)) {
                                setActive(true);
                            }
                            event.consume();
                        }
                    }
                }
            } else if (event.down) {
                // The frame buttons respond only while no skill dialog is open. Otherwise the
                // press goes to the current tab's handler, which deals with the dialog.
                if (popupState == -2
                        && isPointInRect(event.downX,
                                event.downY, backRect)) {
                    backPressed = true;
                } else if (popupState == -2
                        && isPointInRect(event.downX,
                                event.downY, nextRect)) {
                    nextPressed = true;
                } else if (popupState == -2
                        && isPointInRect(event.downX,
                                event.downY, initRect)) {
                    initPressed = true;
                } else if (popupState == -2
                        && isPointInRect(event.downX,
                                event.downY, shareRect)) {
                    sharePressed = true;
                } else {
                    switch (currentTab) {
                    case tabWarrior:
                        onWarriorTouch(event);
                        break;
                    case tabTower:
                        onTowerTouch(event);
                        break;
                    case tabForce:
                        onForceTouch(event);
                        break;
                    }
                }
            } else if (event.moving) {
                if (popupState == -2
                        && isPointInRect(event.moveX,
                                event.moveY, backRect)) {
                    backPressed = true;
                } else if (popupState == -2
                        && isPointInRect(event.moveX,
                                event.moveY, nextRect)) {
                    nextPressed = true;
                } else if (popupState == -2
                        && isPointInRect(event.moveX,
                                event.moveY, initRect)) {
                    initPressed = true;
                } else if (popupState == -2
                        && isPointInRect(event.moveX,
                                event.moveY, shareRect)) {
                    sharePressed = true;
                } else {
                    // Leaving every frame button clears all four press flags before the tab
                    // handler updates its own.
                    backPressed = false;
                    nextPressed = false;
                    initPressed = false;
                    sharePressed = false;
                    switch (currentTab) {
                    case tabWarrior:
                        onWarriorTouch(event);
                        break;
                    case tabTower:
                        onTowerTouch(event);
                        break;
                    case tabForce:
                        onForceTouch(event);
                        break;
                    }
                }
            } else if (event.up) {
                // Tab switches are tested first and use the same visibility rules as the drawing
                // code.
                if (popupState == -2
                        && isPointInRect(event.upX,
                                event.upY, warriorTabRect)) {
                    if (currentTab != tabWarrior) {
                        currentTab = tabWarrior;
                    }
                } else if (popupState == -2
                        && isPointInRect(event.upX,
                                event.upY, towerTabRect)) {
                    if (GameView.slotIds[0] != -1) {
                        if (currentTab != tabTower) {
                            currentTab = tabTower;
                        }
                    }
                } else if (popupState == -2
                        && isPointInRect(event.upX,
                                event.upY, forceTabRect)) {
                    if (GameView.coinCount >= 7) {
                        if (currentTab != tabForce) {
                            currentTab = tabForce;
                        }
                    }
                } else if (backPressed) {
                    GameView.settings.playSound(R.raw.ui_meun_no);
                    backPressed = false;
                    if (isPointInRect(event.upX, event.upY,
                            backRect)) {
                        GameView.switchScene(104);
                    }
                } else if (nextPressed) {
                    GameView.settings.playSound(R.raw.ui_meun_click);
                    nextPressed = false;
                    if (isPointInRect(event.upX, event.upY,
                            nextRect)) {
                        // Progress is saved before leaving. The next scene depends on whether
                        // towerSlots[5] is still -1.
                        SaveManager.save();
                        if (GameView.towerSlots[5] == -1) {
                            GameView.switchScene(99);
                        } else {
                            GameView.switchScene(107);
                        }
                    }
                } else if (initPressed) {
                    GameView.settings.playSound(R.raw.ui_meun_click);
                    initPressed = false;
                    if (isPointInRect(event.upX, event.upY,
                            initRect)) {
                        String[] hint = new String[4];
                        hint[0] = GameView.resources
                                .getString(R.string.qq_init_1);
                        hint[1] = GameView.resources
                                .getString(R.string.qq_init_2);
                        hint[2] = "";
                        hint[3] = WebNetManager.getInstance()
                                .getPreSmsContents(1);
                        // The reset button only opens popup 123. Anything further happens through
                        // the popup's confirm path and requestBilling.
                        showPopup(hint, 123);
                    }
                } else if (sharePressed) {
                    sharePressed = false;
                    if (isPointInRect(event.upX, event.upY,
                            shareRect)) {
                        // The share button builds a share text, then puts WebNetManager into state
                        // 1.
                        WebNetManager.getInstance()
                                .buildRandomShareText();
                        WebNetManager.getInstance().setState(
                                (byte) 1);
                    }
                } else {
                    switch (currentTab) {
                    case tabWarrior:
                        onWarriorTouch(event);
                        break;
                    case tabTower:
                        onTowerTouch(event);
                        break;
                    case tabForce:
                        onForceTouch(event);
                        break;
                    }
                }
                event.consume();
            }
        }
    }

    /**
     * Picks the first of five unlock levels equal to GameView.bonusTotal. A step starts only when
     * coinCount equals that same level and unlocked[step] is still true.
     */
    private void findTutorialStep() {
        int i = 0;
        tutorialStep = -1;
        while (i < 5) {
            if (GameView.bonusTotal == GameStrings.unlockLevels[i]) {
                tutorialStep = i;
                break;
            }
            i++;
        }
        // The step's first two hint lines are passed to show, which starts the label sequence that
        // drawScreen steps through.
        if (tutorialStep != -1 && GameView.coinCount==GameStrings.unlockLevels[tutorialStep] && GameView.unlocked[tutorialStep]) {
            tutorialActive = true;
            String[] texts = new String[2];
            for (int i2 = 0; i2 < texts.length; i2++) {
                texts[i2] = GameStrings.unlockHints[tutorialStep][i2];
            }
            show(false, texts);
            return;
        }
        // When no step applies, both fields are reset, so the screen opens in normal mode.
        tutorialActive = false;
        tutorialStep = -1;
    }

    /**
     * Draws the force rows top-down inside the shared clip, each with its icon, label, one star
     * per level, two buttons and a price.
     */
    private void drawForceTab(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.clipRect(listClipRect);
        for (int k = 0; k < forceRects.length; k++) {
            int forceListX2 = forceListX;
            // Unlike the warrior list, rows go downward. At forceScrollY 90, row 1 sits at y 188.
            int forceListY = rowHeight * k + forceScrollY;

            canvas.drawBitmap(forceBitmaps[0], forceListX2,
                    forceListY, paint);
            canvas
                    .drawBitmap(forceBitmaps[2 + k], forceListX2,
                            3 + forceListY, paint);

            canvas.drawBitmap(forceBitmaps[5 + k], forceListX2 + 107,
                    19 + forceListY, paint);
            int j = 88 + forceListX2;
            int y=44+forceListY;
            // Stars start at x 88 and step 22 px, so level 3 draws stars at 88, 110 and 132 past
            // the row's left edge.
            for (int m = 0; m < GameView.selectedIds[k]; m++) {
                canvas.drawBitmap(forceBitmaps[1], j + m * 22,
                        y, paint);
            }
            // The buttons move with the row on every draw, the second 60 px right of the first and
            // 1 px lower.
            forceRects[k].offsetTo(311 + forceListX2, 16
                    + forceListY);
            forceMaxRects[k].offsetTo(311 + forceListX2 + 60, 17 + forceListY);
            if (forcePressed[k]) {
                // Force rows cap at level 10, and at the cap both buttons show images 20 and 21.
                if (GameView.selectedIds[k] >= 10) {
                    canvas.drawBitmap(uiBitmaps[21],
                            upBtnSrcRect, forceRects[k], paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[19],
                            upBtnSrcRect, forceRects[k], paint);
                }
            } else {
                if (GameView.selectedIds[k] >= 10) {
                    canvas.drawBitmap(uiBitmaps[20],
                            upBtnSrcRect, forceRects[k], paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[18],
                            upBtnSrcRect, forceRects[k], paint);
                }
            }
            if (forceMaxPressed[k]) {
                if (GameView.selectedIds[k] >= 10) {
                    canvas.drawBitmap(uiBitmaps[21],
                            upBtnSrcRect, forceMaxRects[k],
                            paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[25],
                            upBtnSrcRect, forceMaxRects[k],
                            paint);
                }
            } else {
                if (GameView.selectedIds[k] >= 10) {
                    canvas.drawBitmap(uiBitmaps[20],
                            upBtnSrcRect, forceMaxRects[k],
                            paint);
                } else {
                    canvas.drawBitmap(uiBitmaps[24],
                            upBtnSrcRect, forceMaxRects[k],
                            paint);
                }
            }
            goldRect.offsetTo(forceRects[k].left + 3,
                    forceRects[k].top + 48);
            canvas.drawBitmap(uiBitmaps[22], goldSrcRect,
                    goldRect, paint);
            paint.setTextSize(12f);
            paint.setColor(0xff000000);
            // The price is read at the current level even at 10, so goldPrices needs at least
            // eleven entries for this tab.
            canvas.drawText(String
                    .valueOf(GameData.goldPrices[GameView.selectedIds[k]]),
                    goldRect.left + 20, goldRect.top + 15,
                    paint);
        }
        canvas.restore();
    }

    /**
     * Handles tower tab touches: the two fixed buttons first, then taps that select an owned slot
     * or offer the unowned fourth slot.
     */
    private void onTowerTouch(TouchEvent event) {
        if (event.down) {
            // The level-up button is tested first, so a point on both buttons presses only it.
            if (isPointInRect(event.downX, event.downY,
                    towerUpRect)) {
                towerUpPressed = true;
            } else if (isPointInRect(event.downX,
                    event.downY, towerSubRect)) {
                towerSubPressed = true;
            }
        } else if (event.moving) {
            if (isPointInRect(event.moveX, event.moveY,
                    towerUpRect)) {
                towerUpPressed = true;
            } else if (isPointInRect(event.moveX,
                    event.moveY, towerSubRect)) {
                towerSubPressed = true;
            } else {
                // Moving off both buttons clears both flags.
                towerUpPressed = false;
                towerSubPressed = false;
            }
        } else if (event.up) {
            if (towerUpPressed) {
                towerUpPressed = false;
                if (isPointInRect(event.upX, event.upY,
                        towerUpRect)) {
                    // Below the cap of 9, a level-up costs goldPrices at the current level, taken
                    // from the balance before the level rises.
                    if (GameView.slotIds[GameView.hoverSlot] < 9) {
                        int scoreVal = Integer
                                .parseInt(GameView.scoreText);
                        if (scoreVal >= GameData.goldPrices[GameView.slotIds[GameView.hoverSlot]]) {
                            GameView.scoreText = String
                                    .valueOf(scoreVal
                                            - GameData.goldPrices[GameView.slotIds[GameView.hoverSlot]]);
                            GameView.slotIds[GameView.hoverSlot]++;
                            GameView.settings
                                    .playSound(R.raw.ui_meun_lv);
                            // Reaching the cap tries unlock id 7, and a non-negative result opens
                            // the alert.
                            if (GameView.slotIds[GameView.hoverSlot] == 9) {
                                selectedIndex = tryUnlock(7);
                                if (selectedIndex >= 0) {
                                    purchaseOpen = true;
                                }
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 70;
                            msg.getData().putInt(
                                            "info",
                                            R.string.tishi_buygold);
                            msg.getData().putInt(
                                            "toastType", 0);
                            GameView.handler.sendMessage(msg);
                        }
                    }
                }
            } else if (towerSubPressed) {
                towerSubPressed = false;
                if (isPointInRect(event.upX, event.upY,
                        towerSubRect)) {
                    // The second button opens popup 126 for the selected slot and changes nothing
                    // itself.
                    if (GameView.slotIds[GameView.hoverSlot] < 9) {
                        String[] hint = new String[4];
                        hint[0] = GameView.resources
                                .getString(R.string.qq_sup_1);
                        hint[1] = GameView.resources
                                .getString(R.string.qq_sup_2);
                        hint[2] = "";
                        hint[3] = WebNetManager.getInstance()
                                .getPreSmsContents(2);
                        showPopup(hint, 126,
                                GameView.hoverSlot);
                    }
                }
            } else if (isPointInRect(event.upX, event.upY,
                    towerSlot1Rect)) {
                // A slot whose slotIds entry is negative is not selectable, and the tap does
                // nothing.
                if (GameView.slotIds[0] >= 0) {
                    GameView.hoverSlot = 0;
                }
            } else if (isPointInRect(event.upX, event.upY,
                    towerSlot2Rect)) {
                if (GameView.slotIds[1] >= 0) {
                    GameView.hoverSlot = 1;
                }
            } else if (isPointInRect(event.upX, event.upY,
                    towerSlot3Rect)) {
                if (GameView.slotIds[2] >= 0) {
                    GameView.hoverSlot = 2;
                }
            } else if (isPointInRect(event.upX, event.upY,
                    towerSlot4Rect)) {
                if (GameView.slotIds[3] >= 0) {
                    GameView.hoverSlot = 3;
                } else {
                    // The fourth slot is drawn even when not owned, and tapping it then opens
                    // popup 124.
                    String[] hint = new String[4];
                    hint[0] = GameView.resources
                            .getString(R.string.qq_tower_1);
                    hint[1] = GameView.resources
                            .getString(R.string.qq_tower_2);
                    hint[2] = "";
                    hint[3] = WebNetManager.getInstance()
                            .getPreSmsContents(4);
                    showPopup(hint, 124);
                }
            }
        }
    }

    /**
     * Handles force tab touches with the same press tracking as the warrior list, but with its own
     * scroll rules and a level cap of 10.
     */
    private void onForceTouch(TouchEvent event) {
        if (event.down) {
            for (int i = 0; i < forceRects.length; i++) {
                if (isPointInRect(event.downX, event.downY,
                        listClipRect) && isPointInRect(event.downX, event.downY,
                        forceRects[i])) {
                    forcePressed[i] = true;
                    break;
                }
            }
            for (int i = 0; i < forceMaxRects.length; i++) {
                if (isPointInRect(event.downX, event.downY,
                        listClipRect) && isPointInRect(event.downX, event.downY,
                        forceMaxRects[i])) {
                    forceMaxPressed[i] = true;
                    break;
                }
            }
            if (isPointInRect(event.downX, event.downY, 0, 0,
                    480, 320)) {
                event.startScroll = forceScrollY;
            }
        } else if (event.moving) {
            int i;
            for (i = 0; i < forceRects.length; i++) {
                if (isPointInRect(event.moveX, event.moveY,
                        listClipRect) && isPointInRect(event.moveX, event.moveY,
                        forceRects[i])) {
                    forcePressed[i] = true;
                } else {
                    forcePressed[i] = false;
                }
            }
            for (i = 0; i < forceMaxRects.length; i++) {
                if (isPointInRect(event.moveX, event.moveY,
                        listClipRect) && isPointInRect(event.moveX, event.moveY,
                        forceMaxRects[i])) {
                    forceMaxPressed[i] = true;
                } else {
                    forceMaxPressed[i] = false;
                }
            }
            if (isPointInRect(event.moveX, event.moveY, 0, 0,
                    480, 320)) {
                // Scrolling works only at coinCount 8 or more, when at least two rows exist. The
                // drag moves the list one to one, with no threshold.
                if (GameView.coinCount >= 8) {
                    if (event.startScroll == 0) {
                        event.startScroll = forceScrollY;
                    }
                    forceScrollY = event.startScroll
                            + (event.moveY - event.downY);
                    if (forceScrollY > listClipRect.top) {
                        forceScrollY = listClipRect.top;
                    } else {
                        // With three rows the height is 3*98 - 4 = 290, so the lowest allowed
                        // scroll is 258 - 290 = -32.
                        int listHeight = forceRects.length
                                * rowHeight - 4;
                        if (forceScrollY + listHeight < listClipRect.bottom) {
                            forceScrollY = listClipRect.bottom
                                    - listHeight;
                        }
                    }
                }
            }
        } else if (event.up) {
            int k;
            for (k = 0; k < forceRects.length; k++) {
                if (forcePressed[k]) {
                    forcePressed[k] = false;
                    if (isPointInRect(event.upX, event.upY,
                            forceRects[k])) {
                        // Below level 10, a level-up costs goldPrices at the current level, like
                        // the tower tab but with selectedIds.
                        if (GameView.selectedIds[k] < 10) {
                            int scoreVal = Integer
                                    .parseInt(GameView.scoreText);
                            if (scoreVal >= GameData.goldPrices[GameView.selectedIds[k]]) {
                                GameView.scoreText = String
                                        .valueOf(scoreVal
                                                - GameData.goldPrices[GameView.selectedIds[k]]);
                                GameView.selectedIds[k]++;
                                GameView.settings
                                        .playSound(R.raw.ui_meun_lv);
                                if (GameView.selectedIds[k] == 10) {
                                    // each force row has its own tutorial id, starting at 8
                                    selectedIndex = tryUnlock(k + 8);
                                    if (selectedIndex >= 0) {
                                        purchaseOpen = true;
                                    }
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 70;
                                msg.getData().putInt("info",R.string.tishi_buygold);
                                msg.getData().putInt("toastType",0);
                                GameView.handler.sendMessage(msg);
                            }
                        }
                    }
                    break;
                }
            }
            for (k = 0; k < forceMaxRects.length; k++) {
                if (forceMaxPressed[k]) {
                    forceMaxPressed[k] = false;
                    if (isPointInRect(event.upX, event.upY,
                            forceMaxRects[k])) {
                        // The second button opens popup 125 for row k and changes nothing itself.
                        if (GameView.selectedIds[k] < 10) {
                            String[] hint = new String[4];
                            hint[0] = GameView.resources
                                    .getString(R.string.qq_sup_1);
                            hint[1] = GameView.resources
                                    .getString(R.string.qq_sup_2);
                            hint[2] = "";
                            hint[3] = WebNetManager
                                    .getInstance()
                                    .getPreSmsContents(2);
                            showPopup(hint, 125, k);
                        }
                    }
                    break;
                }
            }
            if (isPointInRect(event.upX, event.upY, 0, 0,
                    480, 320)) {
                event.startScroll = forceScrollY;
            }
            event.consume();
        }
    }

    // Draws the number right to left, inserting a comma before every third digit.
    private void drawNumber(Canvas canvas, Paint paint, int drawX,
            int value) {
        int d;
        int i;
        // Digits step 10 px to the left and each separator 6 px, drawn 4 px right of its slot.
        // Separators come only at steps 3 and 7, and only while digits remain, so 123 gets none
        // and 1234567 reads 1,234,567, with at most two separators. Zero and negative values draw
        // a single 0 at drawX.
        if (value > 0) {
            for (i = 0; ; i++) {
                if (i == 3 || i == 7) {
                    if (value > 0) {
                        canvas.drawBitmap(numberBitmaps[10],
                                drawX + 4, 296, paint);
                        drawX -= 6;
                    } else {
                        return;
                    }
                } else if (value > 0) {
                    d = value % 10;
                    value /= 10;
                    canvas.drawBitmap(numberBitmaps[d], drawX, 296,
                            paint);
                    drawX -= 10;
                } else {
                    return;
                }
            }
        } else {
            canvas.drawBitmap(numberBitmaps[0], drawX, 296, paint);
        }
    }

    /**
     * Recycles every bitmap and sets the arrays to null. Drawing, or calling this method again,
     * before loadResources would throw on the null arrays.
     */
    public final void releaseResources() {
        int i;
        for (i = 0; i < uiBitmaps.length; i++) {
            if (uiBitmaps[i] != null) {
                uiBitmaps[i].recycle();
                uiBitmaps[i] = null;
            }
        }
        uiBitmaps = null;
        for (i = 0; i < numberBitmaps.length; i++) {
            if (numberBitmaps[i] != null) {
                numberBitmaps[i].recycle();
                numberBitmaps[i] = null;
            }
        }
        numberBitmaps = null;
        for (i = 0; i < warriorBitmaps.length; i++) {
            if (warriorBitmaps[i] != null) {
                warriorBitmaps[i].recycle();
                warriorBitmaps[i] = null;
            }
        }
        warriorBitmaps = null;
        for (i = 0; i < towerBitmaps.length; i++) {
            if (towerBitmaps[i] != null) {
                towerBitmaps[i].recycle();
                towerBitmaps[i] = null;
            }
        }
        towerBitmaps = null;
        for (i = 0; i < forceBitmaps.length; i++) {
            if (forceBitmaps[i] != null) {
                forceBitmaps[i].recycle();
                forceBitmaps[i] = null;
            }
        }
        forceBitmaps = null;
        for (i = 0; i < westBitmaps.length; i++) {
            if (westBitmaps[i] != null) {
                westBitmaps[i].recycle();
                westBitmaps[i] = null;
            }
        }
        westBitmaps = null;
        for (i = 0; i < skillBitmaps.length; i++) {
            if (skillBitmaps[i] != null) {
                skillBitmaps[i].recycle();
                skillBitmaps[i] = null;
            }
        }
        skillBitmaps = null;
        // skillData is released as well, and loadResources creates a new one.
        skillData.release();
        skillData = null;
    }

    /**
     * Places the row's three skill icons 36 px apart from baseX, reading their ids from
     * unitDefinitions columns 10 to 12.
     */
    private void drawSkillRow(Canvas canvas, Paint paint, int rowIdx,
            int baseX, int baseY, int star) {
        canvas.save();
        canvas.setDrawFilter(GameView.drawFilter);
        int skillIdx;
        for (int k = 0; k < skillRects[rowIdx].length; k++) {
            skillIdx = GameData.unitDefinitions[rowIdx][k + 10];
            skillRects[rowIdx][k].offsetTo(36 * k + baseX, baseY);
            canvas.drawBitmap(skillBitmaps[skillIdx], iconSrcRect,
                    skillRects[rowIdx][k], paint);
            // The mask covers the second skill below level 14 and the third below 29, the same
            // thresholds the skill dialog uses.
            if (k == 1) {
                if (star < 14) {
                    canvas.drawBitmap(skillBitmaps[43], iconSrcRect,
                            skillRects[rowIdx][k], paint);
                }
            } else {
                if (k == 2) {
                    if (star < 29) {
                        canvas.drawBitmap(skillBitmaps[43],
                                iconSrcRect, skillRects[rowIdx][k],
                                paint);
                    }
                }
            }
        }
        canvas.restore();
    }

}
