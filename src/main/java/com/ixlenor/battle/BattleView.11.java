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
import com.ixlenor.main.WebNetManager;
import com.ixlenor.model.AnimSprite;
import com.ixlenor.model.Battle;
import com.ixlenor.model.Unit;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.SaveManager;
import com.fenribex.drawingwar.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

public final class BattleView extends BaseScreen
{
	public static int pauseState;

	static int resultState;

	static int guideStep;

	private static int pausePanelY;

	private static Rect pausePanelDst;

	AnimSprite resultButtonLeft;

	AnimSprite resultButtonMiddle;

	AnimSprite resultButtonRight;

	private int auxCounter;

	private int auxIndex;

	private int auxOffsetX;

	private int auxOffsetY;

	private int auxState;

	private int badgeX;

	private int badgeY;

	private Timer timer;

	private int activeFrame;

	private FrameSequence atkUpAnim;

	private FrameSequence defDownAnim;

	private HashMap cache;

	private ArrayList resourceList;

	private FrameSequence bulletFrame;

	private FrameSequence coinFrame;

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

	private SpriteFrame[] towerRangeFrames;

	private SpriteFrame[] bossHpBars;

	private SpriteFrame[] bulletFrames;

	int winTarget;

	private Rect skySrcRect;

	private Rect skyDstRect;

	private Rect groundSrcRect;

	private Rect groundDstRect;

	private int farTileWidth;

	private int nearTileWidth;

	private float scrollOffset;

	private boolean autoScroll;

	private int groundX;

	private int farOriginX;

	private int originX;

	private SpriteFrame[] hudFrames;

	private int resultPanelX;

	private int resultPanelY;

	private int pausePanelX;

	private Rect pausePanelSrc;

	private AnimSprite pauseLabel;

	private AnimSprite pauseButtonLeft;

	private AnimSprite pauseButtonCenter;

	private AnimSprite pauseButtonRight;

	private Unit frontUnit;

	private int reward;

	private Unit allyBase;

	private SpriteFrame leftIcon;

	private SpriteFrame rightIcon;

	private FrameSequence upgradeFrame;

	private Unit enemyBase;

	private SpriteFrame eastHome;

	private SpriteFrame bottomFrame;

	private FrameSequence bannerFrame;

	private FrameSequence eastHomeAnim1;

	private SpriteFrame newBackground;

	private SpriteFrame newSoldierText;

	private Bitmap newSoldierBitmap;

	private int newSoldierIndex;

	private int newSoldierTimer;

	private Unit frontScenery;

	private Unit backScenery;

	private Bitmap hudBitmap = null;

	private Bitmap pauseBitmap = null;

	private int pauseFrameIds[] = { R.drawable.game_pause_xue_1,
			R.drawable.game_pause_xue_2, R.drawable.game_pause_xue_3,
			R.drawable.game_pause_xue_4 };

	private Bitmap pauseBitmap2 = null;

	private int buttonFrameIds[] = { R.drawable.main_btn_fb_xue_1,
			R.drawable.main_btn_fb_xue_2, R.drawable.main_btn_fb_xue_3,
			R.drawable.main_btn_fb_xue_4 };

	private Bitmap buttonBitmap = null;

	private Bitmap backgroundBitmap = null;

	private Bitmap alertBitmap = null;

	private Bitmap defaultBitmap = null;

	private Bitmap[] allyBitmaps;

	private Bitmap[] enemyBitmaps;

	Vector allies;

	Vector enemies;

	private Vector allyEffects;

	private Vector enemyEffects;

	Battle battleInfo;

	private final int[][] stageColors;

	private int gameState;

	private int frontSceneryY;

	private int backSceneryY;

	private int[][] buttonLayouts;

	@Override
	public final void draw(Canvas canvas, Paint paint)
	{
		canvas.save();
		canvas.drawBitmap(backgroundBitmap, skySrcRect, skyDstRect, paint);
		canvas.restore();
		// Only the ground strip follows groundX. The sky stays fixed.
		groundDstRect.offsetTo(groundX, groundDstRect.top);
		canvas.drawBitmap(backgroundBitmap, groundSrcRect, groundDstRect, paint);
		// Stage 3 has no far layer. Stage 2 raises the far layer 20 px instead of 50.
		if (battleInfo.stageId == 3)
		{
			canvas.drawARGB(stageColors[battleInfo.stageId][0],
				stageColors[battleInfo.stageId][1],
				stageColors[battleInfo.stageId][2],
				stageColors[battleInfo.stageId][3]);
			// Tiles start at originX and stop at the level's right end in screen terms (levelWidth
			// - scrollOffset).
			for (int x = originX; x < battleInfo.levelWidth - scrollOffset; x += nearTileWidth)
			{
				drawBgCol(canvas, paint, x, screenHeight - 40);
			}
		}
		else
		{
			for (int x = farOriginX; x < battleInfo.levelWidth - scrollOffset; x += farTileWidth)
			{
				if (battleInfo.stageId == 2)
				{
					drawWinAni(canvas, paint, x, screenHeight - 40 - 20);
				}
				else
				{
					drawWinAni(canvas, paint, x, screenHeight - 40 - 50);
				}
			}
			// The tint is drawn between the far and near layers, so it covers only the far layer
			// and the sky.
			canvas.drawARGB(stageColors[battleInfo.stageId][0],
				stageColors[battleInfo.stageId][1],
				stageColors[battleInfo.stageId][2],
				stageColors[battleInfo.stageId][3]);
			for (int x = originX; x < battleInfo.levelWidth - scrollOffset; x += nearTileWidth)
			{
				drawBgCol(canvas, paint, x, screenHeight - 40);
			}
		}

		// target flag for the hold-ground win condition
		if (battleInfo.winCondition == 3)
		{
			// winTarget is a level x, so subtracting scrollOffset gives its screen position.
			int flagX = winTarget - (int) scrollOffset;
			// The anchor is taken from frame 0 and reused for every frame of both flag animations.
			int anchorX = ((SpriteFrame) bulletFrame.frames.elementAt(0)).getAnchorX(9);
			int anchorY = ((SpriteFrame) bulletFrame.frames.elementAt(0)).getAnchorY(9);
			bulletFrame.drawFrame(canvas, paint, alertBitmap, flagX, 280, anchorX,
				anchorY, GameView.frameTick % bulletFrame.frameCount);
			int topAnchorX = ((SpriteFrame) coinFrame.frames.elementAt(0)).getAnchorX(9);
			coinFrame.drawFrame(canvas, paint, alertBitmap, flagX, 260, topAnchorX,
				anchorY, GameView.frameTick % coinFrame.frameCount);
		}
		int sceneryX = this.originX;
		drawUnit(canvas, paint, backScenery, sceneryX + 230, backSceneryY);

		// draw the soldiers
		sortByDepth(this.allies);
		for (int i = 0; i < this.allies.size(); i++)
		{
			Unit u = (Unit) this.allies.elementAt(i);
			((FrameSequence) u.animations.get(u.animName)).drawFrame(canvas, paint,
				allyBitmaps[u.bitmapIndex], u.screenX, u.screenY, u.frameWidth,
				u.frameHeight, u.animFrame);
			if (u.buffActive)
			{
				u.buffAnim.drawFrame(canvas, paint, allyBitmaps[u.bitmapIndex],
					u.screenX, u.screenY, u.frameWidth, u.frameHeight, u.buffFrame);
				if (u.buffFrame < u.buffAnim.frameCount - 1)
				{
					u.buffFrame++;
				}
				else
				{
					u.buffFrame = 0;
				}
				// Only a buffTime of exactly 0 ends the buff here. A negative value keeps the buff
				// running, and a positive value leaves it on.
				if (u.buffTime >= 0)
				{
					if (u.buffTime <= 0)
					{
						u.buffTime = 0;
						u.buffActive = false;
						u.buffAnim = null;
					}
					Log.e("DrawingWar", "buffTime=" + u.buffTime);
				}
			}
			if (u.atkUpTimer != 0)
			{
				int frame = GameView.frameTick % atkUpAnim.frameCount;
				int anchorX = ((SpriteFrame) atkUpAnim.frames.elementAt(frame)).getAnchorX(1);
				int anchorY = ((SpriteFrame) atkUpAnim.frames.elementAt(frame)).getAnchorY(1);
				atkUpAnim.drawFrame(canvas, paint, defaultBitmap, u.screenX + u.offsetX,
					u.screenY + u.offsetY, anchorX, anchorY, frame);
			}
			if (u.defDownTimer != 0)
			{
				int frame = GameView.frameTick % defDownAnim.frameCount;
				int anchorX = ((SpriteFrame) defDownAnim.frames.elementAt(frame)).getAnchorX(4);
				int anchorY = ((SpriteFrame) defDownAnim.frames.elementAt(frame)).getAnchorY(4);
				defDownAnim.drawFrame(canvas, paint, defaultBitmap, u.screenX + u.offsetX,
					u.screenY + u.offsetY, anchorX, anchorY, frame);
			}
			drawHealthBar(canvas, paint, u, towerRangeFrames);
		}
		spawnWave();
		sortByDepth(this.enemies);
		for (int i = 0; i < this.enemies.size(); i++)
		{
			Unit u = (Unit) this.enemies.elementAt(i);
			if (u.unitType == 20 && u.animName == "Die_")
			{
				((FrameSequence) u.animations.get("Go_")).drawFrame(canvas, paint,
					enemyBitmaps[u.bitmapIndex], u.screenX, u.screenY, u.frameWidth,
					u.frameHeight, 0);
			}
			else
			{
				((FrameSequence) u.animations.get(u.animName)).drawFrame(canvas, paint,
					enemyBitmaps[u.bitmapIndex], u.screenX, u.screenY, u.frameWidth,
					u.frameHeight, u.animFrame);
			}
			if (u.unitGroup == 12)
			{
				drawHealthBar(canvas, paint, u, bulletFrames);
			}
			else
			{
				drawHealthBar(canvas, paint, u, towerRangeFrames);
			}
		}
		sortUnits(this.allies, 1);
		sortUnits(this.enemies, -1);

		// ally logic only runs while the battle is neither paused, guided nor finished
		for (int i = 0; i < this.allies.size(); i++)
		{
			Unit u = (Unit) this.allies.elementAt(i);
			// While paused, guided or showing a result, the loop leaves on its first pass. No ally
			// then reaches updateFrontUnit, unlike enemies, which still do.
			if (pauseState != -2 || guideStep != -1 || resultState != 0)
			{
				break;
			}
			if (u.animName.equals("Birth_"))
			{
				FrameSequence anim = (FrameSequence) u.animations.get(u.animName);
				switch (u.unitType)
				{
				// Type 9 climbs 5 px per frame and is snapped to restY at frame 15. On its last
				// frame it becomes Die_ at level 20 or below, otherwise Go_.
				case 9:
					if (u.animFrame == 15)
					{
						u.screenY = u.restY;
						break;
					}
					if (u.screenY != u.restY)
					{
						u.screenY -= 5;
					}
					if (u.animFrame == anim.frameCount - 1)
					{
						if (u.level <= 20)
						{
							u.animName = "Die_";
							if (GameStrings.tutorialEnabled[0])
							{
								GameStrings.tutorialEnabled[0] = false;
								showNotice(true, GameStrings.tutorialNotices[0]);
							}
						}
						else
						{
							u.animName = "Go_";
						}
						u.animFrame = 0;
					}
					break;
				default:
					if (u.retreating)
					{
						u.screenY += 15;
						if (u.screenY > u.restY)
						{
							u.screenY = u.restY;
							if (u.level <= 20)
							{
								u.animName = "Die_";
								if (GameStrings.tutorialEnabled[0])
								{
									GameStrings.tutorialEnabled[0] = false;
									showNotice(true, GameStrings.tutorialNotices[0]);
								}
							}
							else
							{
								u.animName = "Go_";
							}
							u.animFrame = 0;
						}
						break;
					}
					// Other types rise by speedY until minY. Once there on the last frame they
					// start falling back at 15 px per frame, and on reaching restY they take the
					// same level-based branch.
					u.screenY -= u.speedY;
					if (u.screenY < u.minY)
					{
						u.screenY = u.minY;
						if (u.animFrame == anim.frameCount - 1)
						{
							u.retreating = true;
						}
					}
					break;
				}
				// Birth_ stops on its last frame instead of wrapping, so the last-frame checks
				// above keep firing until the state changes.
				if (u.animFrame < anim.frameCount - 1)
				{
					u.animFrame++;
				}
			}
			else if (u.animName.equals("Go_"))
			{
				updateTarget(u);
			}
			else if (u.animName.equals("Die_"))
			{
				FrameSequence anim = (FrameSequence) u.animations.get(u.animName);
				if (u.animFrame == anim.frameCount - 1)
				{
					if (u.unitGroup == 0 && u.unitType == 10 && u.skillArgF >= 0
							&& u.canSkill)
					{
						// revive once through the third skill
						u.hp = 1;
						u.buffTime = 4;
						u.skillActive = true;
						u.canSkill = false;
						u.animName = "Skill3_";
						u.animFrame = 0;
					}
					else if (u.unitGroup == 0
							&& (u.unitType == 15 || u.unitType == 16 || u.unitType == 17))
					{
						gameState = 0;
						// After removal the next ally shifts into index i and is not visited until
						// the next frame.
						this.allies.remove(u);
						if (this.allies.size() == 0)
						{
							// With no allies left, the view scrolls back toward offset 0.
							this.frontUnit = null;
							autoScroll = true;
						}
						else if (u.equals(this.frontUnit))
						{
							this.frontUnit = findFrontUnit();
							// Reached only when allies is non-empty. A new front unit more than 40
							// px from the right edge starts the scroll back.
							if (this.frontUnit.screenX < screenWidth - 40)
							{
								autoScroll = true;
							}
						}
					}
					else
					{
						this.allies.remove(u);
						if (this.allies.size() == 0)
						{
							this.frontUnit = null;
							autoScroll = true;
						}
						else if (u.equals(this.frontUnit))
						{
							this.frontUnit = findFrontUnit();
							if (this.frontUnit.screenX < screenWidth - 40)
							{
								autoScroll = true;
							}
						}
					}
				}
				if (u.animFrame < anim.frameCount - 1)
				{
					u.animFrame++;
				}
			}
			else if (u.animName.equals("Attack_"))
			{
				FrameSequence anim = (FrameSequence) u.animations.get(u.animName);
				Vector hitTargets1;
				if (u.unitType != 17 && u.unitType != 14)
				{
					hitTargets1 = collectNearTargets(u, this.enemyBase, this.enemies,
						getAttackPower(u), false);
				}
				else
				{
					hitTargets1 = collectNearTargets(u, this.enemyBase, this.enemies,
						getAttackPower(u), true);
				}
				// Damage lands only when animFrame equals attackFrame. That happens once per
				// attack cycle.
				if (hitTargets1.size() > 0 && u.animFrame == u.attackFrame)
				{
					if (u.unitType == 6)
					{
						if (u.animName.equals("Attack_"))
						{
							this.allyEffects.addElement(createEffect(u,
								(FrameSequence) u.animations.get("Attack_Effect_"), 0, 0));
							playSkillSound(u);
						}
					}
					else if (u.unitType == 11)
					{
						int percent = calcBuffChance(u.skillArgE, u.skillArgF,
							(float) u.chanceScale);
						// nextInt(99) + 1 yields 1..99. A percent of 99 or more always triggers
						// the area hit, and 0 or less never does.
						if (GameView.random.nextInt(99) + 1 <= percent)
						{
							// On a triggered chance, the hit uses the targets found within u.range
							// instead of hitTargets1.
							Vector v = findTargetsInRange(u, this.enemyBase, this.enemies,
								u.range, 3);
							this.allyEffects.addElement(newHitInfo(u,
								(FrameSequence) u.animations.get("Attack_Effect_"), v));
						}
						else
						{
							this.allyEffects.addElement(newHitInfo(u,
								(FrameSequence) u.animations.get("Attack_Effect_"),
								hitTargets1));
						}
						playSkillSound(u);
					}
					else if (u.unitType == 16)
					{
						this.allyEffects.addElement(createBullet(u,
							(FrameSequence) u.animations.get("Attack_Effect_"), 4));
						playSkillSound(u);
					}
					else
					{
						applyDamage(u, hitTargets1, 0);
					}
				}
				if (u.animFrame < anim.frameCount - 1)
				{
					u.animFrame++;
				}
				else
				{
					// The attack animation has finished. The AI picks the next action with the
					// targets from this frame.
					updateAi(u, hitTargets1, "Attack_");
				}
			}
			else if (u.animName.equals("Skill1_"))
			{
				int fn = u.skillArgA;
				int fm = u.skillArgB;
				runAction(u, fn);
			}
			else if (u.animName.equals("Skill2_"))
			{
				int fn = u.skillArgC;
				int fm = u.skillArgD;
				runAction(u, fn);
			}
			else if (u.animName.equals("Skill3_"))
			{
				int fn = u.skillArgE;
				int fm = u.skillArgF;
				runAction(u, fn);
			}
			updateFrontUnit(u);
		}

		for (int i = 0; i < this.enemies.size(); i++)
		{
			Unit u = (Unit) this.enemies.elementAt(i);
			// Enemies run their logic only while the battle is running. Otherwise only their front
			// state is updated.
			if (pauseState == -2 && guideStep == -1 && resultState == 0)
			{
				updateUnit(u);
			}
			else
			{
				updateFrontUnit(u);
			}
		}
		if (this.allyBase != null)
		{
			// Base screen positions are rebuilt from originX each frame, so they follow the
			// scroll.
			this.allyBase.screenX = (int) (this.originX + this.allyBase.relativeX);
			int anchorX = leftIcon.getAnchorX(6);
			int anchorY = leftIcon.getAnchorY(6);
			leftIcon.draw(canvas, paint, defaultBitmap, this.allyBase.screenX,
				this.allyBase.screenY, anchorX, anchorY);
			upgradeFrame.drawFrame(canvas, paint, defaultBitmap, this.allyBase.screenX,
				this.allyBase.screenY, anchorX, anchorY,
				GameView.frameTick % upgradeFrame.frameCount);
			rightIcon.draw(canvas, paint, defaultBitmap, this.allyBase.screenX,
				this.allyBase.restY, anchorX, anchorY);
			drawHealthBar(canvas, paint, this.allyBase, bossHpBars);
		}
		if (this.enemyBase != null)
		{
			this.enemyBase.screenX = (int) (this.originX + this.enemyBase.relativeX);
			int anchorX = eastHome.getAnchorX(3);
			int anchorY = eastHome.getAnchorY(3);
			eastHome.draw(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.screenY, anchorX, anchorY);
			bannerFrame.drawFrame(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.screenY, anchorX, anchorY,
				GameView.frameTick % bannerFrame.frameCount);
			eastHomeAnim1.drawFrame(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.screenY, anchorX, anchorY,
				GameView.frameTick % eastHomeAnim1.frameCount);
			bottomFrame.draw(canvas, paint, defaultBitmap, this.enemyBase.screenX,
				this.enemyBase.restY, anchorX, anchorY);
			drawHealthBar(canvas, paint, this.enemyBase, bossHpBars);
		}
		drawDamageNumbers(canvas, paint);
		Vector allyEffects = this.allyEffects;
		Vector enemies = this.enemies;
		Unit enemyBase = this.enemyBase;
		drawEffects(canvas, paint, allyEffects);
		Vector enemyEffects = this.enemyEffects;
		Vector allies = this.allies;
		Unit allyBase = this.allyBase;
		drawEffects(canvas, paint, enemyEffects);
		drawUnit(canvas, paint, frontScenery, sceneryX + 200, frontSceneryY);

		// floating level numbers above the soldiers
		for (int i = 0; i < this.allies.size(); i++)
		{
			Unit u = (Unit) this.allies.elementAt(i);
			// Types 15, 16 and 17 never show a floating level.
			if (u.unitType != 15 && u.unitType != 16 && u.unitType != 17
					&& u.floatStep >= 0)
			{
				int levelX = u.screenX - 50;
				int levelY = baseY - 20;
				// The level pops up for one frame, grows 1.3× on step 1, then rises 5 px per step.
				// Step 8 sits 40 px up, after which floatStep -1 stops the display.
				switch (u.floatStep)
				{
				case 0:
					drawNumber(canvas, paint, levelX, levelY, u.level, 7, 8);
					break;
				case 1:
					canvas.save();
					canvas.scale(1.3f, 1.3f, levelX, levelY);
					drawNumber(canvas, paint, levelX, levelY, u.level, 7, 8);
					canvas.restore();
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					drawNumber(canvas, paint, levelX, levelY - u.floatStep * 5,
						u.level, 7, 8);
					break;
				default:
					break;
				}
				if (u.floatStep < 8)
				{
					u.floatStep++;
				}
				else
				{
					u.floatStep = -1;
				}
			}
		}
		drawBattle(canvas, paint);

		if (resultState == 0)
		{
			if (this.allyBase.hp <= 0)
			{
				// player loses
				resultState = -1;
				GameView.soundManager.play(R.raw.game_lose);
				if (GameView.currentLevel != GameView.topLevel)
				{
					// Losing on a level below the highest reached scales the reward down by 10%
					// per level of gap, never below 20%. For example, topLevel 7 and currentLevel
					// 4 give a factor of 7, so a reward of 300 becomes 210. Multiplying before
					// dividing keeps integer precision.
					int temp = 10 - (GameView.topLevel - GameView.currentLevel);
					reward = (temp < 2 ? 2 : temp) * reward / 10;
				}
				// Only half the reward (reward >> 1) is added on a loss. The lose panel shows the
				// same halved value.
				GameView.scoreText = String.valueOf(Integer
						.parseInt(GameView.scoreText) + (reward >> 1));
				SaveManager.save();
				if (GameView.currentLevel == 6)
				{
					Message message = new Message();
					message.what = 41;
					message.getData().putString("buy", "finish");
					GameView.handler.sendMessage(message);
				}
			}
			else
			{
				switch (battleInfo.winCondition)
				{
				// Mode 0 is won when winTarget drops to 0 or below, or when the enemy base is
				// destroyed.
				case 0:
					if (winTarget > 0 && this.enemyBase.hp > 0)
					{
						break;
					}
					settleLevel();
					break;
				case 1:
					if (winTarget <= 0)
					{
						settleLevel();
					}
					break;
				case 2:
					// -9999999 is the only winTarget value that ends mode 2.
					if (winTarget == -9999999)
					{
						settleLevel();
					}
					break;
				case 3:
					// Mode 3 is won when the front ally reaches winTarget, the same x where the
					// flag is drawn.
					if (this.frontUnit != null && this.frontUnit.relativeX >= winTarget)
					{
						settleLevel();
					}
					break;
				case 4:
					if (winTarget <= 0)
					{
						settleLevel();
					}
					break;
				default:
					break;
				}
			}
		}
		if (autoScroll)
		{
			Unit u = this.frontUnit;
			// The scroll moves back 50 px per frame and never goes below 0.
			scrollOffset -= 50.0f;
			if (u == null)
			{
				if (scrollOffset < 0.0f)
				{
					scrollOffset = 0.0f;
					autoScroll = false;
				}
			}
			else if (scrollOffset < 0.0f)
			{
				scrollOffset = 0.0f;
				autoScroll = false;
			}
			else if (scrollOffset < u.relativeX - (screenWidth - 30))
			{
				scrollOffset = u.relativeX - (screenWidth - 30);
				autoScroll = false;
			}
			resetShake();
		}
		if (messageState)
		{
			// Each message stays for messageTimer frames, and every following one for 30. After
			// the last one all message state is cleared.
			if (messageTimer > 0)
			{
				messageTimer--;
				drawBarSegments(canvas, paint, screenHeight - 80, messageIds[messageIndex]);
			}
			else if (messageIndex < messageIds.length - 1)
			{
				messageIndex++;
				messageTimer = 30;
			}
			else
			{
				messageState = false;
				messageIds = null;
				messageTimer = 0;
				messageIndex = 0;
			}
		}

		// win / lose panel
		if (resultState != 0)
		{
			int left = this.resultPanelX;
			int top = this.resultPanelY;
			canvas.drawARGB(150, 0, 0, 0);
			// resultState above 0 is a win and below 0 a loss. The values ±1 mean the panel is
			// sliding and ±2 mean it has settled.
			if (resultState > 0)
			{
				overWinBackground.drawAligned(canvas, paint, alertBitmap, left, top, 7);
				achievements[0].drawAt(canvas, paint, alertBitmap, left - 80, top + 121);
				achievements[1].drawAt(canvas, paint, alertBitmap, left - 10, top + 121);
				achievements[2].drawAt(canvas, paint, alertBitmap, left + 60, top + 121);
				// Stars appear only after the panel has settled (resultState 2). The icon is
				// chosen by activeFrame 11–15, and any other value draws neither.
				switch (activeFrame)
				{
				case 11:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						// The scale pivots on the canvas origin, so the star coordinates shrink
						// too. With top 0, the stars land near y 197 (328 × 0.6).
						canvas.scale(0.6f, 0.6f);
						perfectStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					pauseIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 12:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						timeStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					restartIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 13:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						classicStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					classicText.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 14:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						alertSprite.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					exitIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				case 15:
					if (resultState == 2)
					{
						canvas.save();
						canvas.setDrawFilter(GameView.drawFilter);
						canvas.scale(0.6f, 0.6f);
						chengbaoStars.drawAt(canvas, paint, alertBitmap, left - 50, top + 328);
						canvas.restore();
					}
					menuIcon.drawAligned(canvas, paint, alertBitmap, left - 44, top + 213, 1);
					break;
				default:
					break;
				}
				drawNumber(canvas, paint, left + 85, top + 80, reward, 8, 1);
				resultButtonLeft.drawAt(canvas, paint, alertBitmap, left - 150, top + 235);
				resultButtonMiddle.drawAt(canvas, paint, alertBitmap, left - 50, top + 235);
				resultButtonRight.drawAt(canvas, paint, alertBitmap, left + 50, top + 235);
			}
			else if (resultState < 0)
			{
				overLoseBackground.drawAligned(canvas, paint, alertBitmap, left, top, 7);
				drawNumber(canvas, paint, left + 85, top + 80, reward >> 1, 8, 1);
				resultButtonLeft.drawAt(canvas, paint, alertBitmap, left - 150, top + 235);
				resultButtonMiddle.drawAt(canvas, paint, alertBitmap, left - 50, top + 235);
			}
			drawIcons(canvas, paint, buttonLayouts[1], left, top);
			if (showPrompt)
			{
				drawAlert(canvas, paint, promptImage, screenWidth - 160, baseY - 90);
			}

			// newly unlocked soldier
			if (newSoldierTimer > 0)
			{
				newSoldierTimer--;
				// Loaded once on first use and recycled below when the timer runs out.
				if (newSoldierBitmap == null)
				{
					newSoldierBitmap = BitmapLoader
							.loadRawPng(GameData.iconTable[newSoldierIndex][3]);
				}
				newBackground.drawAligned(canvas, paint, alertBitmap, screenWidth,
					baseY - 98, 7);
				int tx = screenWidth - (newSoldierBitmap.getWidth() >> 1);
				int ty = baseY + 60 - newSoldierBitmap.getHeight();
				canvas.save();
				canvas.setDrawFilter(GameView.drawFilter);
				// The bitmap's bottom centre is placed on the pivot (screenWidth, baseY + 60), so
				// the 1.5× scale keeps that point fixed.
				canvas.scale(1.5f, 1.5f, screenWidth, baseY + 60);
				canvas.drawBitmap(newSoldierBitmap, tx, ty, paint);
				canvas.restore();
				newSoldierText.drawAligned(canvas, paint, alertBitmap, screenWidth + 25,
					baseY - 98, 7);
			}
			else if (newSoldierBitmap != null)
			{
				// Recycled once the timer expires, and set to null so a later unlock loads afresh.
				newSoldierBitmap.recycle();
				newSoldierBitmap = null;
			}

			// slide the panel in
			if (resultState == 1 || resultState == -1)
			{
				// The panel drops 30 px per frame until y reaches 0. Then the state moves from
				// 1/-1 to 2/-2, so the messages below are sent exactly once.
				this.resultPanelY += 30;
				if (this.resultPanelY > 0)
				{
					this.resultPanelY = 0;
					if (resultState == 1)
					{
						resultState = 2;
					}
					else if (resultState == -1)
					{
						resultState = -2;
					}
					if (GameView.currentLevel == 0 && GameView.firstRun)
					{
						Message message = new Message();
						message.what = 70;
						message.getData().putInt("info", R.string.qq_fist_weibo_info_lv13);
						message.getData().putInt("toastType", 1);
						GameView.handler.sendMessage(message);
					}
					GameView.handler.sendEmptyMessage(11);
				}
			}
		}

		// pause panel
		if (pauseState != -2)
		{
			int left = this.pausePanelX;
			int top = BattleView.pausePanelY;
			canvas.drawARGB(150, 0, 0, 0);
			pausePanelDst.offsetTo(left, top);
			canvas.drawBitmap(alertBitmap, pausePanelSrc, pausePanelDst, paint);
			pauseLabel.drawAt(canvas, paint, alertBitmap, left + 5, top + 31);
			// All three buttons are offset by the centre button's half width and spaced 160 px
			// apart around screenWidth.
			pauseButtonLeft.drawAt(canvas, paint, alertBitmap, screenWidth
					- (pauseButtonCenter.frame.dstRect.width() >> 1) - 160, top + 64);
			pauseButtonCenter.drawAt(canvas, paint, alertBitmap, screenWidth
					- (pauseButtonCenter.frame.dstRect.width() >> 1), top + 64);
			pauseButtonRight.drawAt(canvas, paint, alertBitmap, screenWidth
					- (pauseButtonCenter.frame.dstRect.width() >> 1) + 160, top + 64);
			drawIcons(canvas, paint, buttonLayouts[0], left, top);
			if (pauseState == 1)
			{
				// The pause panel opening rises 20 px per frame until its bottom meets the screen
				// bottom, then pauseState becomes 2.
				BattleView.pausePanelY -= 20;
				if (BattleView.pausePanelY < screenHeight - pausePanelDst.height())
				{
					BattleView.pausePanelY = screenHeight - pausePanelDst.height();
					pauseState = 2;
				}
			}
			else if (pauseState == -1)
			{
				// Closing slides the panel down until it is fully off screen. Then pauseState -2
				// marks the game as running again, and message 10 is sent once.
				BattleView.pausePanelY += 20;
				if (BattleView.pausePanelY > screenHeight)
				{
					BattleView.pausePanelY = screenHeight;
					pauseState = -2;
					GameView.handler.sendEmptyMessage(10);
				}
			}
		}
		else
		{
			// The pause button sits 10 px below the first HUD frame.
			buttonRect.offsetTo(3, hudFrames[0].dstRect.bottom + 10);
			if (this.btnPressed)
			{
				canvas.drawBitmap(GameView.buttonBitmaps[7], this.buttonSrcRect,
					buttonRect, paint);
			}
			else
			{
				canvas.drawBitmap(GameView.buttonBitmaps[6], this.buttonSrcRect,
					buttonRect, paint);
			}
			// The badge is drawn only before expiryDate.
			if (GameView.currentDate < GameView.expiryDate)
			{
				badgeX = 0;
				badgeY = hudFrames[0].dstRect.bottom + 10 - 3;
				canvas.drawBitmap(buttonBitmap, badgeX, badgeY, paint);
			}
		}
		// The drawing outline appears only during play, and only after guide step 6 or without a
		// guide.
		if ((guideStep > 6 || guideStep == -1) && pauseState == -2 && resultState == 0)
		{
			drawOutline(canvas, GameView.drawPath);
		}
		if (showOverlay)
		{
			canvas.drawARGB(150, 0, 0, 0);
			drawOverlay(canvas, paint, GameView.offsetX);
		}
		if (WebNetManager.getInstance().isBillingPending())
		{
			WebNetManager.getInstance().drawLoading(canvas, paint);
		}
		if (GameView.currentDate < GameView.expiryDate)
		{
			// switch the badge images every 2400 frames, up to the fourth one
			byte stage = (byte) (++GameView.lastState / 2400);
			if (stage != GameView.pendingState)
			{
				GameView.pendingState = stage;
				if (stage >= 4)
				{
					GameView.pendingState = 3;
				}
				else
				{
					buttonBitmap = BitmapLoader.loadRawPng(buttonFrameIds[GameView.pendingState]);
					pauseBitmap2 = BitmapLoader.loadRawPng(pauseFrameIds[GameView.pendingState]);
				}
			}
		}
	}
}
