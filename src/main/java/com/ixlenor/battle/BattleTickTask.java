/*
 * A TimerTask tick for one BattleView that does nothing unless mode is -2, birthPhase is -1 and
 * resultState is 0. Otherwise it counts a hit, ticks down ally buff timers and spawns a wave when
 * hoverIndex is 0 and enemies number fewer than pulseFrame. It then counts bossHp2 down for goal
 * type 1 and counts hoverIndex down.
 */
package com.ixlenor.battle;

import android.util.Log;

import com.ixlenor.model.Unit;

import java.util.TimerTask;

final class BattleTickTask extends TimerTask {

	final BattleView battle;

	BattleTickTask(BattleView battle) {
		this.battle = battle;
	}

	@Override
	public final void run() {
		// 游戏状态
		if (BattleView.mode != -2 || BattleView.birthPhase != -1 || BattleView.resultState != 0) {
			return;
		}
		battle.hitCount++;
		// Failures in the buff loop are logged and swallowed, so spawning and countdowns still run
		// this tick.
		try {
			// 士兵
			for (int i = 0; i < battle.allies.size(); i++) {
				Unit a = (Unit) battle.allies.elementAt(i);
				if (a.buffTime > 0) {
					a.buffTime--;
				}
			}
		} catch (Exception e) {
			Log.e("DrawingWar", "Error=" + e.getMessage());
			e.printStackTrace();
		}

		// 出怪
		if (battle.hoverIndex == 0 && battle.enemies.size() < battle.pulseFrame) {
			battle.spawnWave();
		}

		if (battle.battleInfo.goalType == 1 && battle.bossHp2 > 0) {
			battle.bossHp2--;
		}

		if (battle.hoverIndex > 0) {
			battle.hoverIndex--;
		}

	}
}
