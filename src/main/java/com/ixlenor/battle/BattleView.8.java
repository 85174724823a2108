package com.ixlenor.battle;

import android.graphics.Rect;
import com.ixlenor.data.GameData;
import com.ixlenor.data.StageRegistry;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Unit;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class BattleView extends BaseScreen {

    public static int mode;
    static int frameTick;
    static int birthPhase;
    private static int bottomY;

    private int activeFrame;
    private boolean skillsEnabled;
    private int attackCount;
    private HashMap cacheA;
    private HashMap cache;
    private ArrayList activeFoes;
    private ArrayList activeTowers;
    private AnimSprite[] achievements;
    private int blinkTimer;
    int hitCount;
    boolean canSpawn;
    int hoverSlot;
    private boolean firstWave;
    private int bossHp;
    int bossHp2;
    private float bannerScale;
    private int bannerFrames;
    private Rect bannerRect;
    private int[] slotIds;
    private int activeSlot;
    private Rect headRect;
    private Rect screenRect;
    private Rect speedRect;
    private Rect helpRect;
    private Rect[] leftSlots;
    private Rect[] dstRects;
    private Rect[] rightSlots;
    private Rect[] rightSlotOrigins;
    private int columnCount;
    private int rightWidth;
    private float currentScrollX;
    private boolean isLoaded;
    private Rect bottomRect;
    private int foeCount;
    private int deathCount;
    private int deathCount2;
    private int bossKillCount;
    private int damageDealt;
    private int rightLimit;
    private int leftLimit;
    private int bonusPoints;
    private int damageBonus;
    private int coinCount;
    private float attackScale;
    private float dropRatio;
    private boolean hasExtraRole;
    private float dragStartX;
    private float dragStartY;
    private int bonusRageValue;
    private int bonusTimeFlag;
    private Rect[] bannerDstRects;
    private Unit frontUnit;
    private int foeCursor;
    private Unit allyBase;
    private Unit enemyBase;
    private int foeCount3;
    private int level;
    private int eventTimer;
    private Unit effectA;
    private Unit effectB;
    private boolean[] activeFlags;
    Vector allies;
    Vector enemies;
    private Vector bullets;
    private Vector coinVector;
    private Vector attackEffects;
    private HashMap baseTemplates;
    private final String[] stageFiles;
    private final String[] roleFiles;
    private final String[] foeXmlPaths;
    Battle battleInfo;
    private int flashHeightBase;
    private int frozen;
    private final int[] levelSpeeds;

    private void resetState() {
        GameState.handler.sendEmptyMessage(11);
        isLoaded = false;
        canSpawn = true;
        hoverSlot = -1;

        // Battle type 3 starts with firstWave false; every other type starts with it true.
        if (battleInfo.battleType == 3) {
            firstWave = false;
        } else {
            firstWave = true;
        }

        mode = -2;
        bottomY = screenHeight;
        frameTick = 0;

        rightLimit = halfWidth;
        leftLimit = -300;

        foeCursor = 0;
        foeCount = 0;
        damageDealt = 0;
        bonusPoints = 0;
        damageBonus = 0;
        deathCount2 = 0;
        bossKillCount = 0;

        currentScrollX = 0;
        frontUnit = null;

        eventTimer = 0;
        birthPhase = 0;

        flashHeightBase = 0;
        attackScale = 0.5f;
        dropRatio = 0.4f;

        coinCount = 0;

        deathCount = 0;
        bonusTimeFlag = 0;

        paused = false;

        blinkTimer = 0;

        hitCount = 0;
        bannerScale = 1.0f;
        bannerFrames = 0;

        // Types 0, 1 and 3 take the boss health target from the battle data. Type 4 overwrites it
        // below with the enemy base health, and type 2 with the spawned unit's health.
        if (battleInfo.battleType == 0 || battleInfo.battleType == 1 || battleInfo.battleType == 3) {
            bossHp2 = battleInfo.targetHp;
        }

        SpriteFrame renw_da = (SpriteFrame) cacheA.get("game_renwu_da");
        // The banner is centred on screen. For example, a 300 x 120 frame on a 480 x 320 half-size
        // screen spans 330..630 by 260..380.
        bannerRect.set(halfWidth - (renw_da.width >> 1), halfHeight - (renw_da.height >> 1),
                halfWidth - (renw_da.width >> 1) + renw_da.width, halfHeight
                        - (renw_da.height >> 1) + renw_da.height);
        SpriteFrame renw_da_kill_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_kill_01");
        // Each banner part is placed at its registration point inside the banner, shifted left 22
        // and up 7. All five parts below follow the same rule.
        bannerDstRects[0].set(bannerRect.left + renw_da_kill_01.regX - 22,
                bannerRect.top + renw_da_kill_01.regY - 7, bannerRect.left
                        + renw_da_kill_01.regX - 22
                        + renw_da_kill_01.width, bannerRect.top
                        + renw_da_kill_01.regY - 7 + renw_da_kill_01.height);

        SpriteFrame renw_da_time_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_time_01");
        bannerDstRects[1].set(bannerRect.left + renw_da_time_01.regX - 22,
                bannerRect.top + renw_da_time_01.regY - 7,
                bannerRect.left + renw_da_time_01.regX - 22
                        + renw_da_time_01.width, bannerRect.top
                        + renw_da_time_01.regY - 7 + renw_da_time_01.height);

        SpriteFrame renw_da_boss_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_boss_01");
        bannerDstRects[2].set(bannerRect.left + renw_da_boss_01.regX - 22,
                bannerRect.top + renw_da_boss_01.regY - 7, bannerRect.left
                        + renw_da_boss_01.regX - 22
                        + renw_da_boss_01.width, bannerRect.top
                        + renw_da_boss_01.regY - 7 + renw_da_boss_01.height);

        SpriteFrame renw_da_daoda_01 = (SpriteFrame) cacheA
                .get("game_renwu_da_daoda_01");
        bannerDstRects[3].set(bannerRect.left + renw_da_daoda_01.regX - 22,
                bannerRect.top + renw_da_daoda_01.regY - 7, bannerRect.left
                        + renw_da_daoda_01.regX - 22
                        + renw_da_daoda_01.width, bannerRect.top
                        + renw_da_daoda_01.regY - 7 + renw_da_daoda_01.height);

        SpriteFrame renw_da_gongxian_02 = (SpriteFrame) cacheA
                .get("game_renwu_da_gongxian_02");
        bannerDstRects[4].set(bannerRect.left + renw_da_gongxian_02.regX - 22,
                bannerRect.top + renw_da_gongxian_02.regY - 7, bannerRect.left
                        + renw_da_gongxian_02.regX - 22
                        + renw_da_gongxian_02.width, bannerRect.top
                        + renw_da_gongxian_02.regY - 7 + renw_da_gongxian_02.height);

        // The unit, bullet, coin and effect lists are emptied so that nothing from an earlier
        // battle carries over.
        allies.removeAllElements();
        enemies.removeAllElements();
        bullets.removeAllElements();
        coinVector.removeAllElements();
        attackEffects.removeAllElements();

        // The effect units are reset only when a stage was chosen, matching loadResources, which
        // loads their templates under the same condition.
        if (GameState.hoverSlot != -1) {
            effectA.action = "Go_";
            effectA.frame = 0;
            effectB.action = "Go_";
            effectB.frame = 0;
        }

        achievements[0].mirrored = false;
        achievements[1].mirrored = false;
        achievements[2].mirrored = false;

        achievements[0].visible = false;
        achievements[1].visible = false;
        achievements[2].visible = false;

        activeFrame = achievements[0].count;

        // The ally base is reused across resets; only its fields are rewritten.
        if (allyBase == null) {
            allyBase = new Unit();
        }
        // Health and attack both come from the upgrade tables at the id chosen in selectedIds[2].
        allyBase.maxHp = GameData.upgradeCosts[2][GameState.selectedIds[2]];
        allyBase.hp = allyBase.maxHp;
        allyBase.offsetX = -90;
        allyBase.offsetY = -150;
        allyBase.hitOffsetX = -90;
        allyBase.attack = GameData.upgradeCosts[1][GameState.selectedIds[2]];
        allyBase.kind = 10;
        allyBase.frame = 0;
        allyBase.posX = 150.0f;
        allyBase.posY = bottomRect.top + 15;
        allyBase.groundY = bottomRect.top + 15;

        // Only battle types 0 and 4 have an enemy base. For every other type it is null, so code
        // that reads it must check for null.
        if (battleInfo.battleType != 0 && battleInfo.battleType != 4) {
            enemyBase = null;
        } else {
            if (enemyBase == null) {
                enemyBase = new Unit();
            }
            // Base health grows 300 per level from 3000. For example, level 5 gives 5 * 300 + 3000
            // = 4500.
            enemyBase.maxHp = level * 300 + 3000;
            enemyBase.hp = enemyBase.maxHp;
            enemyBase.offsetX = 160;
            enemyBase.offsetY = -163;
            enemyBase.hitOffsetX = -100;
            enemyBase.kind = 11;
            enemyBase.frame = 0;
            enemyBase.posX = battleInfo.mapWidth - 260;
            enemyBase.posY = bottomRect.top + 20;
            enemyBase.groundY = bottomRect.top + 20;

            if (battleInfo.battleType == 4) {
                bossHp2 = enemyBase.hp;
                bossHp = enemyBase.maxHp;
            }
        }

        // Both drag start values begin at the same upgrade value, taken from selectedIds[0].
        dragStartY = GameData.upgradeCosts[0][GameState.selectedIds[0]];
        dragStartX = dragStartY;

        skillsEnabled = true;
        activeFlags[0] = false;
        activeFlags[1] = false;
        activeFlags[2] = false;
        attackCount = 0;
        bonusRageValue = 0;

        GameState.settings.playSound(R.raw.game_start);

        foeCount3 = 0;

        // Battle type 2 always spawns the unit from slotIds[4] as a fixed kind-12 enemy with
        // doubled health.
        if (battleInfo.battleType == 2) {
            hasExtraRole = true;
            if (hasExtraRole) {
                hasExtraRole = false;
                Unit xiaobai = spawnUnit(slotIds[4], "Go_", 4);

                xiaobai.kind = 12;
                xiaobai.maxHp *= 2;
                xiaobai.hp = xiaobai.maxHp;
                // It sits a quarter screen left of the last screen's left edge. For example,
                // mapWidth 2000, screenWidth 800 and halfWidth 400 give 2000 - 800 + 200 = 1400.
                xiaobai.posX = battleInfo.mapWidth - screenWidth + (halfWidth >> 1);
                xiaobai.movable = false;
                // The front unit is updated before the unit joins the enemy list.
                updateFrontUnit(xiaobai);
                enemies.addElement(xiaobai);

                if (battleInfo.battleType == 2) {
                    bossHp2 = xiaobai.hp;
                    bossHp = xiaobai.maxHp;
                }
            }
        }

        // Rage is cleared here, so addRage takes effect again after a reset.
        frozen = 0;
    }

    // Adds rage for the given index, capped at 100, while not frozen.
    private void addRage(int time) {
        if (frozen == 0) {
            // The index must be within levelSpeeds. For example, 95 plus a gain of 10 is capped to
            // 100.
            bonusRageValue += levelSpeeds[time];

            if (bonusRageValue > 100) {
                bonusRageValue = 100;
            }
        }
    }

    private void loadResources() {
        cacheA = UiHelper.loadXmlMap("xml/mapui.xml");
        cache = UiHelper.loadXmlMap("xml/home.xml");

        if (GameState.hoverSlot != -1) {
            baseTemplates = UiHelper.loadXmlMap(stageFiles[GameState.hoverSlot]);
        }

        // Entries for slots 0 to 4 are added only when their upgrade id is not -1, so later
        // entries shift down. Slot 5 always takes a position, null when no slot is selected, and
        // slot 6 is added only when upgradeIds[3] is 13. Positions in this list therefore match i
        // only when every earlier slot is filled.
        activeFoes = new ArrayList();
        for (int i = 0; i < 7; i++) {

            if (i == 6) {
                if (GameState.upgradeIds[3] == 13) {
                    activeFoes.add(UiHelper.loadXmlMap(roleFiles[10]));
                }
            } else if (i == 5) {
                if (GameState.selectedSlot != -1) {
                    activeFoes.add(UiHelper
                            .loadXmlMap(roleFiles[GameState.selectedSlot]));
                } else {
                    activeFoes.add(null);
                }
            } else if (GameState.upgradeIds[i] != -1) {
                activeFoes.add(UiHelper
                        .loadXmlMap(roleFiles[GameState.upgradeIds[i]]));
            }
        }

        System.out.println("xmlFrameRole.size() = " + activeFoes.size());

        int heroID = battleInfo.heroId;
        int mageID = battleInfo.mageId;
        int guardianID = battleInfo.guardianId;
        int tankID = battleInfo.tankId;
        int warriorID = battleInfo.warriorId;

        // The last set id among hero, mage, guardian and tank decides the value. For example, hero
        // and guardian set with mage and tank at -1 gives 3. The warrior id never changes it and
        // only sets hasExtraRole.
        activeSlot = 0;

        if (heroID != -1) {
            activeSlot = 1;
        }

        if (mageID != -1) {
            activeSlot = 2;
        }

        if (guardianID != -1) {
            activeSlot = 3;
        }

        if (tankID != -1) {
            activeSlot = 4;
        }

        if (warriorID != -1) {
            hasExtraRole = true;
        }

        slotIds = new int[5];
        slotIds[0] = heroID;
        slotIds[1] = mageID;
        slotIds[2] = guardianID;
        slotIds[3] = tankID;
        slotIds[4] = warriorID;

        // Ids of -1 are skipped, so this list is compact and its indexes do not line up with
        // slotIds when any id is missing.
        activeTowers = new ArrayList();

        for (int i = 0; i < slotIds.length; i++) {
            if (slotIds[i] != -1) {
                activeTowers.add(UiHelper.loadXmlMap(foeXmlPaths[slotIds[i]]));
            }
        }
    }

    // Plays the sound that belongs to the unit's current attack or skill action.
    private static void playSkillSound(Unit pose) {
        if (pose.action.equals("Attack_")) {
            GameState.settings.playSound(pose.attackSound);
        } else if (pose.action.equals("Skill1_")) {
            GameState.settings.playSound(pose.skill1Sound);
        } else if (pose.action.equals("Skill2_")) {
            GameState.settings.playSound(pose.skill2Sound);
        } else if (pose.action.equals("Skill3_")) {
            GameState.settings.playSound(pose.skill3Sound);
        }
    }

    private void layoutRects() { // set Rect coordinates
        // Both widths are sums built in the loops below, so they must start from zero on every
        // layout.
        rightWidth = 0;
        columnCount = 0;
        // Each forcesByGroup row holds the rectangle as x, y, width and height at indexes 4 to 7.
        // Row 0 is the head and row 1 is the speed control.
        headRect = new Rect(
                StageRegistry.forcesByGroup[battleInfo.stage][0][4],
                StageRegistry.forcesByGroup[battleInfo.stage][0][5],
                StageRegistry.forcesByGroup[battleInfo.stage][0][4]
                        + StageRegistry.forcesByGroup[battleInfo.stage][0][6],
                StageRegistry.forcesByGroup[battleInfo.stage][0][5]
                        + StageRegistry.forcesByGroup[battleInfo.stage][0][7]);

        screenRect = new Rect(0, 0, screenWidth, screenHeight);

        speedRect = new Rect(
                StageRegistry.forcesByGroup[battleInfo.stage][1][4],
                StageRegistry.forcesByGroup[battleInfo.stage][1][5],
                StageRegistry.forcesByGroup[battleInfo.stage][1][4]
                        + StageRegistry.forcesByGroup[battleInfo.stage][1][6],
                StageRegistry.forcesByGroup[battleInfo.stage][1][5]
                        + StageRegistry.forcesByGroup[battleInfo.stage][1][7]);

        // It has the speed control's size, pinned to x 0 with its top taken from index 1 of row 1.
        helpRect = new Rect(0, StageRegistry.forcesByGroup[battleInfo.stage][1][1],
                speedRect.width(), StageRegistry.forcesByGroup[battleInfo.stage][1][1]
                + speedRect.height());

        // Rows 2 to 6 give the five right-hand slots. leftSlots and dstRects stay null here, so
        // callers must check them.
        if (battleInfo.stage == 3) {
            // stage 3 has five right-hand slots and no left-hand ones
            leftSlots = null;
            dstRects = null;
            rightSlots = new Rect[5];
            for (int i = 0; i < rightSlots.length; i++) {
                rightSlots[i] = new Rect(
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][4],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][5],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][4]
                                + StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][6],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][5]
                                + StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][7]);
            }

            // These are independent copies, so moving a slot rectangle leaves its starting
            // position intact. rightWidth is the sum of their widths.
            rightSlotOrigins = new Rect[5];
            for (int i = 0; i < rightSlotOrigins.length; i++) {
                rightSlotOrigins[i] = new Rect(rightSlots[i]);
                rightWidth += rightSlotOrigins[i].width();
            }
        } else {
            // On other stages, rows 2 to 5 are the left-hand slots and rows 6 to 9 are the
            // right-hand ones.
            leftSlots = new Rect[4];
            for (int i = 0; i < leftSlots.length; i++) {
                leftSlots[i] = new Rect(
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][4],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][5],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][4]
                                + StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][6],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][5]
                                + StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 2][7]);
            }

            // These are copies of the left-hand slots. columnCount is the sum of their widths.
            dstRects = new Rect[4];
            for (int i = 0; i < dstRects.length; i++) {
                dstRects[i] = new Rect(leftSlots[i]);
                columnCount += dstRects[i].width();
            }

            rightSlots = new Rect[4];
            for (int i = 0; i < rightSlots.length; i++) {
                rightSlots[i] = new Rect(
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 6][4],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 6][5],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 6][4]
                                + StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 6][6],
                        StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 6][5]
                                + StageRegistry.forcesByGroup[battleInfo.stage][i
                                + 6][7]);
            }

            rightSlotOrigins = new Rect[4];
            for (int i = 0; i < rightSlotOrigins.length; i++) {
                rightSlotOrigins[i] = new Rect(rightSlots[i]);
                rightWidth += rightSlotOrigins[i].width();
            }
        }
    }
}
