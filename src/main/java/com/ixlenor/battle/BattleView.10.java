package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import com.ixlenor.data.GameData;
import com.ixlenor.data.GameStrings;
import com.ixlenor.data.SkillData;
import com.ixlenor.data.TextResources;
import com.ixlenor.graphics.FrameSequence;
import com.ixlenor.graphics.SpriteFrame;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Unit;
import com.ixlenor.sound.MusicManager;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.SaveManager;
import com.fenribex.drawingwar.R;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 游戏主画面
 */
public final class BattleView extends BaseScreen {
	static int tick;

	// ===== 游戏中背景图片所在的区域
	private static Rect backgroundClipRect;

	private int alertX;
	private int alertY;

	// ===== 计时任务
	private TimerTask refreshTask;

	// ===== 定时器
	private Timer tickTimer;

	private boolean canSpawn;
	private int attackCount;

	// ===== 基地受击动画
	private FrameSequence allyEffect;
	// ===== 单位受击动画
	private FrameSequence bgSprite;
	// ===== 闪电受击动画
	private FrameSequence burnSprite;
	// ===== 攻击提升动画
	private FrameSequence atkUpAnim;
	// ===== 防御提升动画
	private FrameSequence buttonExit;

	private HashMap cacheA;
	private HashMap cache;

	private AnimSprite[] achievements;

	int hitCount;
	boolean engaged;
	int nextWaveDelay;
	private boolean extendedDelay;
	private int bossHp;
	int bossHp2;

	private int[] slotIds;
	private int activeSlot;

	private float scrollOffset;
	private int scrollStep;
	private int scrollY2;
	private int originX;

	private int foeCount;
	private int deathCount;
	private int deathCount2;
	private int bossKillCount;
	private int damageDealt;
	private int bonusPoints;
	private int damageBonus;

	private boolean hasExtraRole;
	private int bonusTimeFlag;

	// ===== 暂停按钮
	private AnimSprite flashSprite;

	// ===== 游戏中背景图片所在的区域
	private Rect backgroundRect;

	// ==== 声音按钮
	private AnimSprite coinSprite;

	// ==== 继续游戏按钮
	private AnimSprite heartSprite;

	// ==== 重新开始按钮
	private AnimSprite restartButton;

	// ==== 返回主菜单按钮
	private AnimSprite menuButton;

	// ===== 游戏中数字图片数组列表
	private FrameSequence[] hudFrames;

	private int rewardGold;

	// ===== 箭塔图片
	private SpriteFrame bulletIcon;
	private FrameSequence overlay;

	private Unit allyBase;

	// ===== 我方家图片
	private SpriteFrame leftIcon;
	private SpriteFrame rightIcon;
	private FrameSequence upgradeFrame;

	private Unit enemyBase;

	// ===== 敌方家图片
	private SpriteFrame eastHome;
	private SpriteFrame bottomFrame;
	private FrameSequence bannerFrame;
	private FrameSequence eastHomeAnim1;

	private SkillData resourceLoader;

	private Rect bottomRect;
	private Rect flagBSource;
	private Rect scoreSrc;
	private Rect flagCDest;

	private int level;

	private int eventIndex;
	private int eventTimer;

	private int fadeDelay;
	int fadeDelayMax;

	private Unit effectA;
	private Unit effectB;

	private Rect achievementSrc;
	private Rect achievementDest;

	private Bitmap renwuXueBitmap = null;
	private Bitmap shenXueBitmap = null;
	private int[] pauseFrameIds = {
			R.drawable.game_pause_xue_1, R.drawable.game_pause_xue_2,
			R.drawable.game_pause_xue_3, R.drawable.game_pause_xue_4
	};
	private Bitmap pauseXueBitmap = null;
	private int[] fbXueIds = {
			R.drawable.main_btn_fb_xue_1, R.drawable.main_btn_fb_xue_2,
			R.drawable.main_btn_fb_xue_3, R.drawable.main_btn_fb_xue_4
	};
	private Bitmap fbXueBitmap = null;
	private Bitmap mapBitmap = null;
	private Bitmap mapUiBitmap = null;
	private Bitmap homeBitmap = null;

	private boolean[] activeFlags;

	// ===== 游戏中单位图片数组
	private Bitmap[] allyBitmaps;

	// ===== 游戏中敌方图片数组
	private Bitmap[] attackImages;

	// ===== 游戏中承载我方单位的Vector
	Vector allies;

	// ===== 游戏中承载敌方单位的Vector
	Vector enemies;

	private Vector bullets;
	private Vector coinVector;
	private Vector extraUnits;

	// ===== 游戏中箭塔图片
	private Bitmap backBuffer;

	private HashMap baseTemplates;

	// ===== 游戏箭塔图片ID数组
	private final int[] towerImageIds;

	private final int[] mapImageIds;

	// ===== 游戏中英雄图片ID数组
	private final int[] unitImageIds;

	// ===== 游戏中敌方图片ID数组
	private final int[] foeImageIds;

	Battle batttleInfo;

	private Paint paint;

	private int tiaoziTop;
	private int tiaoziBottomTop;

	private final int[][] arrowOffsets;

	private Bitmap[] iconBitmaps;

	private void settleLevel() {
		WebNetManager.getInstance();
		// Score and gold are kept as decimal strings, and parseInt throws NumberFormatException on
		// any other text.
		WebNetManager.updateScore(Integer.parseInt(GameState.score));

		if( GameState.currentLevel != GameState.unlockedLevel )
		{
			// Replaying an older level pays less: 10% less per level behind, down to 20%. For
			// example, with unlocked 15 and current 12, v = 7 and 300 gold becomes 7 * 300 / 10 =
			// 210. Multiplying before dividing keeps integer precision.
			int v = 10 - (GameState.unlockedLevel - GameState.currentLevel);
			rewardGold = (v < 2 ? 2 : v) * rewardGold / 10;
		}

		GameState.gold = String.valueOf(Integer.parseInt(GameState.gold) + rewardGold);

		// This compares against unlockedLevel before the increment below.
		if( GameState.unlockedLevel == GameStrings.levelThresholds[5] ) GameState.bonusTime += bonusTimeFlag;

		// ===== 查找当前关卡对应的奖励项
		int iconIndex;
		for( iconIndex = 0; iconIndex < GameData.iconTable.length; iconIndex++ ) if( GameState.currentLevel == GameData.iconTable[iconIndex][0] ) break;
		if( iconIndex == GameData.iconTable.length ) iconIndex = -1;
		eventIndex = iconIndex;
		if( iconIndex != -1 )
		{
			// The reward is granted only when this level is the newest unlocked one, which is its
			// first clear. unlockedLevel is incremented further down, so this check must stay
			// above that increment or it never matches.
			if( GameData.iconTable[iconIndex][0] == GameState.unlockedLevel )
			{
				eventTimer = 20;
				// Entries 2, 8 and 14 raise a tower level, and every other entry raises a unit
				// level. Column 1 is the index and column 2 is the new level.
				if( eventIndex != 2 && eventIndex != 8 && eventIndex != 14 )
				{
					GameState.unitLevels[GameData.iconTable[iconIndex][1]] = GameData.iconTable[iconIndex][2];
					if( (eventIndex == 17 || eventIndex == 18 || eventIndex == 19) && GameState.extraHero == -1 ) GameState.extraHero = 15;
				}
				else
				{
					GameState.towerLevels[GameData.iconTable[iconIndex][1]] = GameData.iconTable[iconIndex][2];
					// The first tower reward also picks tower type 0 when none is set, so
					// loadTowerSprites has something to load.
					if( GameState.towerType == -1 ) GameState.towerType = 0;
				}
			}
		}

		GameState.soundPlayer.play(R.raw.game_win);

		tick = 1;

		// The next level is unlocked only on the newest level, and never past 69.
		if( GameState.unlockedLevel < GameState.currentLevel + 1 && GameState.unlockedLevel < 69 )
		{
			GameState.unlockedLevel++;
		}
		int v = 0;

		// ===== 关卡成就判定
		for (int i = 0; i < achievements.length; i++) {
			AnimSprite ach = achievements[i];
			switch (ach.type) {
				case 11:
					if (canSpawn) ach.active = true;
					break;
				case 12:
					if( batttleInfo.mode == 0 || batttleInfo.mode == 2 )
					{
						// The time limit depends on the mode. Modes 0 and 2 use parTime * 11, mode
						// 3 uses parTime / 15, and mode 4 uses the level number * 10.
						if( hitCount <= batttleInfo.parTime * 11 ) ach.active = true;
					}
					else if( batttleInfo.mode == 3 )
					{
						if( hitCount <= batttleInfo.parTime / 15 ) ach.active = true;
					}
					else if( batttleInfo.mode == 4 )
					{
						if( hitCount <= GameState.currentLevel * 10 ) ach.active = true;
					}
					break;
				case 13:
					if( activeFlags[0] && activeFlags[1] && activeFlags[2] ) ach.active = true;
					break;
				case 14:
					int cur = allies.size();
					// The attackCount > 0 guard avoids division by zero. For example, 6 survivors
					// out of 8 gives 75%, which passes.
					if( attackCount > 0 && cur * 100 / attackCount >= 75 ) ach.active = true;
					break;
				case 15:
					if( allyBase.hp == allyBase.maxHp ) ach.active = true;
					break;
			}
			if( achievements[i].active ) v++;
		}
		// Stars only ever go up, so a weaker replay keeps the best result.
		if( GameState.levelStars[GameState.currentLevel] < v )
		{
			GameState.levelStars[GameState.currentLevel] = v;
		}

		// 保存游戏进度
		SaveManager.save();

		// ===== 全局成就判定，每次最多解锁一个
		for( int i = 11; i < TextResources.achievementTexts.length; i++ )
		{
			int unlocked = -1;
			if( !GameState.achievementsUnlocked[i] && (GameState.currentLevel == 4 || GameState.currentLevel >= 10) )
			{
				switch( i )
				{
					case 11:
						if( hitCount <= 60 )
						{
							unlocked = i;
						}
						break;
					case 12:
						if( hitCount >= 600 )
						{
							unlocked = i;
						}
						break;
					case 13:
						if( damageDealt * 10 <= foeCount )
						{
							unlocked = i;
						}
						break;
					case 14:
						if( batttleInfo.mode == 0 )
						{
							if( hitCount <= 60 && enemyBase.hp <= 0 ) unlocked = i;
						}
						else if( batttleInfo.mode == 4 )
						{
							if( hitCount <= 60 && bossHp2 <= 0 )
							{
								unlocked = i;
							}
						}
						break;
					case 15:
						// These are integer percentages. With foeCount 25, 25 * 10 / 100 = 2, so
						// more than 2 deaths are needed.
						if( deathCount > foeCount * 10 / 100 )
						{
							unlocked = i;
						}
						break;
					case 16:
						if( damageBonus > bonusPoints * 80 / 100 )
						{
							unlocked = i;
						}
						break;
					case 17:
						if( deathCount2 > foeCount * 80 / 100 )
						{
							unlocked = i;
						}
						break;
					case 18:
						// This is the number of foes counted in neither death tally.
						if( foeCount - deathCount - deathCount2 > foeCount * 80 / 100 )
						{
							unlocked = i;
						}
						break;
					case 19:
						if( bossKillCount > foeCount * 80 / 100 )
						{
							unlocked = i;
						}
						break;
				}
			}
			if( unlocked >= 0 )
			{
				GameState.achievementsUnlocked[i] = true;
				WebNetManager.getInstance();
				// Achievement ids sent to the server are 1-based.
				WebNetManager.updateAchievement(i + 1);
				SaveManager.save();
			}
			unlockedAchievement = unlocked;
			if( unlockedAchievement >= 0 )
			{
				achievementUnlocked = true;
				break;
			}
		}

		// Clearing level 6 sends message 41 to the main handler.
		if( GameState.currentLevel == 6 )
		{
			Message msg = new Message();
			msg.what = 41;
			msg.getData().putString( "buy", "finish" );
			GameState.handler.sendMessage( msg );
		}
	}

	private void loadLevelResources() {
		if( GameState.currentLevel < 10 )
		{
			fadeDelay = 2;
			fadeDelayMax = 3;
		}
		else if( GameState.currentLevel < 20 )
		{
			fadeDelay = 2;
			fadeDelayMax = 4;
		}
		else if( GameState.currentLevel < 30 )
		{
			fadeDelay = 2;
			fadeDelayMax = 5;
		}
		else if( GameState.currentLevel < 40 )
		{
			fadeDelay = 2;
			fadeDelayMax = 6;
		}
		else if( GameState.currentLevel < 50 )
		{
			fadeDelay = 2;
			fadeDelayMax = 8;
		}
		else if( GameState.currentLevel < 60 )
		{
			fadeDelay = 2;
			fadeDelayMax = 10;
		}
		else
		{
			fadeDelay = 2;
			fadeDelayMax = 12;
		}

		resourceLoader = new SkillData();

		// Slots 5 and 6 are set after the loop, so they override anything the loop wrote there.
		// Slot 5 is the extra hero. Slot 6 is filled only when team slot 3 holds 13.
		if( allyBitmaps == null ) allyBitmaps = new Bitmap[7];
		for( int i = 0; i < GameState.teamSlots.length; i++ )
		{
			if( GameState.teamSlots[i] == -1 )
			{
				allyBitmaps[i] = null;
			}
			else
			{
				allyBitmaps[i] = BitmapLoader.loadRawPng(unitImageIds[GameState.teamSlots[i]]);
			}
		}
		if( GameState.extraHero != -1 )
		{
			allyBitmaps[5] = BitmapLoader.loadRawPng(unitImageIds[GameState.extraHero]);
		}
		else
		{
			allyBitmaps[5] = null;
		}

		if( GameState.teamSlots[3] == 13 )
		{
			allyBitmaps[6] = BitmapLoader.loadRawPng(unitImageIds[10]);
		}
		else
		{
			allyBitmaps[6] = null;
		}

		// The array is sized once. Slots holding -1 are skipped and keep whatever the array
		// already held.
		if( attackImages == null ) attackImages = new Bitmap[slotIds.length];
		for( int i = 0; i < slotIds.length; i++ )
		{
			if( slotIds[i] != -1 )
			{
				attackImages[i] = BitmapLoader.loadRawPng(foeImageIds[slotIds[i]]);
			}
		}

		// ===== 初始化攻防单位
		if( allies == null ) allies = new Vector(1, 1);
		else allies.removeAllElements();
		if( enemies == null ) enemies = new Vector(1, 1);
		else enemies.removeAllElements();
		if( bullets == null ) bullets = new Vector(1, 1);
		else bullets.removeAllElements();
		if( coinVector == null ) coinVector = new Vector(1, 1);
		else coinVector.removeAllElements();
		if( extraUnits == null ) extraUnits = new Vector(1, 1);
		else extraUnits.removeAllElements();
	}

	private void spawnWave() {
		// 敌方数量不足或需要立即出兵时，出现一波敌人
		if( enemies.size() < fadeDelay || engaged )
		{
			engaged = false;
			for( int i = 0; i < batttleInfo.waveSize; i++ )
			{
				// This cycles through the first activeSlot enemy slots. activeSlot must be above
				// 0, or % throws ArithmeticException.
				int index0 = i % activeSlot;
				int v = slotIds[index0];
				// 这些种类的敌人同时最多出现两个
				if( v == slotIds[3] || v == 22 || v == 21 || v == 7 || v == 19 || v == 16 || v == 24 )
				{
					Vector container = enemies;
					int count = 0;
					for( int j = 0; j < container.size(); j++ )
					{
						if( ((Unit)container.elementAt(j)).kind == v ) count++;
					}
					if( count >= 2 ) continue;
				}

				Unit unit = spawnUnit(v, "Go_", index0);
				enemies.addElement(unit);
			}
			// extendedDelay makes the next wave wait five intervals, once.
			if( extendedDelay )
			{
				extendedDelay = false;
				nextWaveDelay = batttleInfo.waveInterval * 5;
			}
			else
			{
				nextWaveDelay = batttleInfo.waveInterval;
			}
		}
		// This extra unit comes from slot 4 with double HP and starts inside the field, already
		// past its entry. In mode 2 its HP is tracked as the boss HP.
		if( hasExtraRole )
		{
			hasExtraRole = false;
			Unit unit = spawnUnit(slotIds[4], "Go_", 4);
			unit.rank = 12;
			unit.maxHp *= 2;
			unit.hp = unit.maxHp;
			unit.x = batttleInfo.enemyBaseX - screenWidth + (frameWidth >> 1);
			unit.entering = false;
			updateFrontUnit(unit);
			enemies.addElement(unit);
			if( batttleInfo.mode == 2 )
			{
				bossHp2 = unit.hp;
				bossHp = unit.maxHp;
			}
		}
	}

	private void loadTowerSprites() {
		if( GameState.towerType != -1 )
		{
			// The tower bitmap and frames load only while backBuffer is null, so a later change of
			// towerType does not reload them.
			if( backBuffer == null )
			{
				backBuffer = BitmapLoader.loadRawPng(towerImageIds[GameState.towerType]);
				bulletIcon = (SpriteFrame)baseTemplates.get("Tower_Body");
				overlay = new FrameSequence();
				for( int i = 0; i < 5; i++ )
				{
					overlay.addFrame((SpriteFrame)baseTemplates.get("Tower_Act_" + i));
				}
			}
			if( GameState.towerType == 3 )
			{
				effectA = createUnit(200, 200, tiaoziTop);
				effectB = createUnit(230, 230, tiaoziBottomTop);
			}
			else
			{
				// effectA takes entries 0 and 1 of the row for the tower type, and effectB takes
				// entries 2 and 3. Type 3 uses the tiaozi offsets instead.
				effectA = createUnit(200, arrowOffsets[GameState.towerType][0], arrowOffsets[GameState.towerType][1]);
				effectB = createUnit(230, arrowOffsets[GameState.towerType][2], arrowOffsets[GameState.towerType][3]);
			}
		}
	}

	private void loadHomeSprites() {
		if( homeBitmap == null ) homeBitmap = BitmapLoader.loadRawPng(R.drawable.home);
		leftIcon = (SpriteFrame)cache.get("west_home");
		rightIcon = (SpriteFrame)cache.get("west_home_tu");
		upgradeFrame = new FrameSequence();
		for( int i = 0; i < 5; i++ )
		{
			upgradeFrame.addFrame((SpriteFrame)cache.get("west_home_0_" + i));
		}

		eastHome = (SpriteFrame)cache.get("east_home");
		bottomFrame = (SpriteFrame)cache.get("east_home_tu");
		bannerFrame = new FrameSequence();
		for( int i = 0; i < 16; i++ )
		{
			bannerFrame.addFrame((SpriteFrame)cache.get("east_home_0_" + i));
		}
		eastHomeAnim1 = new FrameSequence();
		for( int i = 0; i < 15; i++ )
		{
			eastHomeAnim1.addFrame((SpriteFrame)cache.get("east_home_1_" + i));
		}

		allyEffect = new FrameSequence();
		bgSprite = new FrameSequence();
		burnSprite = new FrameSequence();
		atkUpAnim = new FrameSequence();
		buttonExit = new FrameSequence();

		for( int i = 0; i < 5; i++ )
		{
			allyEffect.addFrame((SpriteFrame)cache.get("home_hit_" + i));
			bgSprite.addFrame((SpriteFrame)cache.get("Role_Hit_" + i));
			burnSprite.addFrame((SpriteFrame)cache.get("Lightning_Hit_" + i));
			atkUpAnim.addFrame((SpriteFrame)cache.get("atk_up_" + i));
			buttonExit.addFrame((SpriteFrame)cache.get("def_up_" + i));
		}
	}

	private void resetShake() {
		// For example, an offset of 35.7 truncates to 35, giving scrollStep -3 and both other
		// values -35.
		scrollStep = -((int)scrollOffset / 10);
		scrollY2 = -(int)scrollOffset;
		originX = -(int)scrollOffset;
	}

	private void loadNumberSprites() {
		hudFrames = new FrameSequence[10];

		hudFrames[0] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			// Index 10 holds the extra glyph after digits 0 to 9.
			if( i == 10 )
				hudFrames[0].addFrame((SpriteFrame)cacheA.get( "0_0" ));
			else hudFrames[0].addFrame((SpriteFrame)cacheA.get( "" + i ));
		}

		hudFrames[1] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[1].addFrame((SpriteFrame)cacheA.get( "big0_0" ));
			else hudFrames[1].addFrame((SpriteFrame)cacheA.get( "big" + i ));
		}

		hudFrames[2] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[2].addFrame((SpriteFrame)cacheA.get( "add" ));
			else hudFrames[2].addFrame((SpriteFrame)cacheA.get( "add" + i ));
		}

		hudFrames[3] = new FrameSequence();
		for( int i = 0; i < 10; i++ )
		{
			hudFrames[3].addFrame((SpriteFrame)cacheA.get( "red" + i ));
		}

		hudFrames[4] = new FrameSequence();
		for( int i = 0; i < 10; i++ )
		{
			hudFrames[4].addFrame((SpriteFrame)cacheA.get( "blue" + i ));
		}

		hudFrames[5] = new FrameSequence();
		// This set has 12 frames: 10 is the x glyph and 11 is the gang glyph.
		for( int i = 0; i < 12; i++ )
		{
			if( i == 10 )
				hudFrames[5].addFrame((SpriteFrame)cacheA.get( "yongbing_x" ));
			else if( i == 11 ) hudFrames[5].addFrame((SpriteFrame)cacheA.get( "yongbing_gang" ));
			else
				hudFrames[5].addFrame((SpriteFrame)cacheA.get( "yongbing_" + i ));
		}

		hudFrames[6] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[6].addFrame((SpriteFrame)cacheA.get( "money" ));
			else hudFrames[6].addFrame((SpriteFrame)cacheA.get( "gold" + i ));
		}

		hudFrames[7] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			hudFrames[7].addFrame((SpriteFrame)cacheA.get( "point" + i ));
		}

		hudFrames[8] = new FrameSequence();
		for( int i = 0; i < 10; i++ )
		{
			hudFrames[8].addFrame((SpriteFrame)cacheA.get( "over_win_" + i ));
		}

		// 分数用数字图片数组的初始化

		hudFrames[9] = new FrameSequence();
		for( int i = 0; i < 11; i++ )
		{
			if( i == 10 )
				hudFrames[9].addFrame((SpriteFrame)cacheA.get( "score0_0" ));
			else hudFrames[9].addFrame((SpriteFrame)cacheA.get( "score" + i ));
		}

	}

	private static int computeHpBonus() {
		int v = 0;
		// Only the highest unit level counts. v starts at 0, so negative levels count as 0.
		for( int i = 0; i < GameState.unitLevels.length; i++ )
		{
			if( v < GameState.unitLevels[i] ) v = GameState.unitLevels[i];
		}
		// 按关卡取百分比系数
		int p = GameState.currentLevel;
		// The ternary is tested top to bottom, so each exact-level case must stay before the range
		// that contains it. For example, 54 gives 340 while 55 to 57 give 320. With a highest unit
		// level of 10, level 52 gives 270 * 10 / 100 = 27 and level 53 gives 32.
		v = (p >= 61 ? 380 : p >= 58 ? 350 : p == 54 ? 340 : p == 52 ? 270 : p >= 51 ? 320
				: p == 49 ? 230 : p == 46 ? 220 : p == 45 ? 270 : p >= 43 ? 280 : p >= 40 ? 290
				: p >= 34 ? 250 : p >= 30 ? 200 : p == 25 ? 110 : p >= 23 ? 130 : p >= 18 ? 115
				: p >= 10 ? 108 : 100) * v / 100;

		return v;
	}

	// 取得最前面的我方单位
	private Unit findFrontUnit() {
		// Starting at -1 means a unit at x <= -1 is never chosen. Ties keep the earlier unit, and
		// an empty list gives null.
		float frontX = -1;
		int pos = -1;
		Unit tmp = null;
		for( int i = 0; i < allies.size(); i++ )
		{
			tmp = (Unit)allies.elementAt(i);
			if( frontX < tmp.x )
			{
				frontX = tmp.x;
				pos = i;
			}
		}
		return pos == -1 ? null : (Unit)allies.elementAt(pos);
	}

	private static int getLevelIndex() {
		// This returns the position of the current level in levelThresholds, or -1.
		for( int i = 0; i < GameStrings.levelThresholds.length; i++ )
		{
			if( GameState.currentLevel == GameStrings.levelThresholds[i] ) return i;
		}
		// ===== 不在列表中时返回“-1”
		return -1;
	}

	private int getFrontDamage() {
		int damage = 0;
		Unit last = null;
		boolean f = false;
		// Only the first ally of kind 5 counts. A negative skillLevel gives 0.
		for( int i = 0; i < allies.size(); i++ )
		{
			last = (Unit)allies.elementAt(i);
			if( last.kind == 5 )
			{
				f = true;
				break;
			}
		}
		if( f && last != null )
		{
			if( last.skillLevel >= 0 )
			{
				damage = calcBuffChance(last.skillId, last.skillLevel, (float)last.attackPower);
			}
		}
		return damage;
	}

	private void loadHudRects() {
		int resIds[] = {
				R.drawable.centre_0, R.drawable.centre_1, R.drawable.qq_achievement_0,
				R.drawable.qq_achievement_1, R.drawable.score_0, R.drawable.score_1
		};
		// The icon bitmaps are loaded once and kept across restarts.
		if( iconBitmaps == null )
		{
			iconBitmaps = new Bitmap[resIds.length];
			for( byte i = 0; i < resIds.length; i++ )
			{
				iconBitmaps[i] = BitmapLoader.loadRawPng(resIds[i]);
			}
		}

		bottomRect = new Rect(0, 0, iconBitmaps[0].getWidth(), iconBitmaps[0].getHeight());
		// The icons are bottom-aligned to y = 220 at x = 0, 60 and 120.
		flagBSource = new Rect(0, 220 - iconBitmaps[0].getHeight(), iconBitmaps[0].getWidth(), 220);
		achievementSrc = new Rect(0, 0, iconBitmaps[2].getWidth(), iconBitmaps[2].getHeight());
		achievementDest = new Rect(60, 220 - iconBitmaps[2].getHeight(), iconBitmaps[2].getWidth() + 60, 220);
		scoreSrc = new Rect(0, 0, iconBitmaps[4].getWidth(), iconBitmaps[4].getHeight());
		flagCDest = new Rect(120, 220 - iconBitmaps[4].getHeight(), iconBitmaps[4].getWidth() + 120, 220);
	}

	// 初始化游戏
	@Override
	public final void start() {
		// The blood bitmaps are loaded only while bloodLevel is below its maximum.
		if( GameState.bloodLevel < GameState.maxBloodLevel )
		{
			renwuXueBitmap = BitmapLoader.loadRawPng(R.drawable.game_renwu_xue);
			shenXueBitmap = BitmapLoader.loadRawPng(R.drawable.game_btn_shen_xue);
			pauseXueBitmap = BitmapLoader.loadRawPng(pauseFrameIds[0]);
			fbXueBitmap = BitmapLoader.loadRawPng(fbXueIds[0]);
		}
		batttleInfo = (Battle)GameState.gameData.battles.get(String.valueOf(GameState.currentLevel));
		// In mode 1 the enemy base is put at the screen edge. This writes into the Battle object
		// held in gameData.
		if (batttleInfo.mode == 1) {
			batttleInfo.enemyBaseX = screenWidth;
		}
		if( paint == null )
		{
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
		level = computeHpBonus();
		loadResources();
		loadNumberSprites();

		alertX = screenWidth - 68;
		alertY = -2;
		flashSprite = new AnimSprite(screenWidth - 68);
		// 暂停按钮精灵用图片设定
		SpriteFrame stopFrame = (SpriteFrame)cacheA.get( "game_btn_stop" );
		flashSprite.setNormalFrame(stopFrame);
		SpriteFrame stopPressedFrame = (SpriteFrame)cacheA.get( "game_btn_stop_2" );
		flashSprite.setPressedFrame(stopPressedFrame);

		// 得到背景图片的Rect
		SpriteFrame backgroundFrame = (SpriteFrame)cacheA.get( "game_background_01" );
		backgroundRect = new Rect(backgroundFrame.x, backgroundFrame.y, backgroundFrame.x + backgroundFrame.width, backgroundFrame.y + backgroundFrame.height);
		backgroundClipRect = new Rect(0, 0, screenWidth, backgroundFrame.height);
		coinSprite = new AnimSprite();
		coinSprite.active = GameState.soundOn;
		// 声音用按钮精灵用图片设定
		SpriteFrame soundOffFrame = (SpriteFrame)cacheA.get( "sound_off" );
		coinSprite.setNormalFrame(soundOffFrame);
		SpriteFrame soundOnFrame = (SpriteFrame)cacheA.get( "sound_on" );
		coinSprite.setPressedFrame(soundOnFrame);
		heartSprite = new AnimSprite();
		// 继续按钮精灵用图片设定
		SpriteFrame resumeFrame = (SpriteFrame)cacheA.get( "game_btn_resume" );
		heartSprite.setNormalFrame(resumeFrame);
		SpriteFrame resumePressedFrame = (SpriteFrame)cacheA.get( "game_btn_resume_2" );
		heartSprite.setPressedFrame(resumePressedFrame);
		restartButton = new AnimSprite();
		// 重玩按钮精灵用图片设定
		SpriteFrame restartFrame = (SpriteFrame)cacheA.get( "game_btn_restart" );
		restartButton.setNormalFrame(restartFrame);
		SpriteFrame restartPressedFrame = (SpriteFrame)cacheA.get( "game_btn_restart_2" );
		restartButton.setPressedFrame(restartPressedFrame);
		menuButton = new AnimSprite();
		// 返回主菜单按钮精灵用图片设定
		SpriteFrame menuFrame = (SpriteFrame)cacheA.get( "game_btn_mainmenu" );
		menuButton.setNormalFrame(menuFrame);
		SpriteFrame menuPressedFrame = (SpriteFrame)cacheA.get( "game_btn_mainmenu_2" );
		menuButton.setPressedFrame(menuPressedFrame);

		iconSrcRect = new Rect(0, 0, GameState.commonBitmaps[6].getWidth(), GameState.commonBitmaps[6].getHeight());
		iconDestRect = new Rect(iconSrcRect);

		if( mapBitmap == null ) mapBitmap = BitmapLoader.loadRawPng(mapImageIds[batttleInfo.mapIndex]);
		if( mapUiBitmap == null ) mapUiBitmap = BitmapLoader.loadRawPng(R.drawable.mapui);

		refreshTask = new BattleTimerTask(this);
		// This is a daemon timer, so it does not keep the process alive. The task first runs at
		// once and then every 1000 ms.
		tickTimer = new Timer(true);
		tickTimer.schedule(refreshTask, 0L, 1000L);

		layoutRects();

		initLayout();

		loadHomeSprites();
		// This creates or clears the unit Vectors before resetState runs.
		loadLevelResources();
		loadTowerSprites();
		loadHudRects();

		resetState();

		GameState.musicPlayer.play(MusicManager.menuTextIds[GameState.musicIndex]);
	}

}
