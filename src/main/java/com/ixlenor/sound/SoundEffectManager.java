/*
 * Process-wide sound-effect player: on first getInstance it loads every resource in soundResIds
 * into a SoundPoolWrapper and keeps a map from resource id to the pool's sound id. Callers then
 * play an effect by its resource id, and nothing sounds while GameView.soundOn is false. The
 * context given to the first getInstance is the one used for loading; later calls ignore their
 * argument.
 */
package com.ixlenor.sound;

import android.content.Context;

import cn.waps.demo200.R;

import com.ixlenor.battle.GameView;

import java.util.HashMap;

public final class SoundEffectManager
{
  private final int[] soundResIds = { R.raw.game_att_gun, R.raw.game_att_hit_2, R.raw.game_att_knife, R.raw.game_att_machine, R.raw.game_att_panthapad, R.raw.game_att_pistol, R.raw.game_miss, R.raw.magic_dolls_att, com.fenribex.drawingwar.R.raw.game_att_hit_3, com.fenribex.drawingwar.R.raw.game_att_mine, com.fenribex.drawingwar.R.raw.game_att_spring, com.fenribex.drawingwar.R.raw.game_birth, com.fenribex.drawingwar.R.raw.game_buff_1, com.fenribex.drawingwar.R.raw.game_buff_2, com.fenribex.drawingwar.R.raw.game_buff_3, com.fenribex.drawingwar.R.raw.game_foe_hit_1, com.fenribex.drawingwar.R.raw.game_foe_hit_2, com.fenribex.drawingwar.R.raw.game_foe_hit_3, com.fenribex.drawingwar.R.raw.game_lose, com.fenribex.drawingwar.R.raw.game_money, com.fenribex.drawingwar.R.raw.game_start, com.fenribex.drawingwar.R.raw.game_win, com.fenribex.drawingwar.R.raw.god_panand_att, com.fenribex.drawingwar.R.raw.god_tank_att, com.fenribex.drawingwar.R.raw.god_tower_att, com.fenribex.drawingwar.R.raw.magic_dolls_del, com.fenribex.drawingwar.R.raw.magic_skull_del, com.fenribex.drawingwar.R.raw.magic_wizard_charge, com.fenribex.drawingwar.R.raw.readlygo, com.fenribex.drawingwar.R.raw.ui_meun_click, com.fenribex.drawingwar.R.raw.ui_meun_lv, com.fenribex.drawingwar.R.raw.ui_meun_no, com.fenribex.drawingwar.R.raw.ui_meun_ok, com.fenribex.drawingwar.R.raw.west_armor_att, com.fenribex.drawingwar.R.raw.west_gun_att, com.fenribex.drawingwar.R.raw.game_west_start, com.fenribex.drawingwar.R.raw.god_tank_appear, com.fenribex.drawingwar.R.raw.god_panand_appear, com.fenribex.drawingwar.R.raw.god_tower_appear, R.raw.spend_points };
  private static SoundEffectManager instance = null;
  /**
   * Boxed ints: a raw resource id maps to the id returned by SoundPool.load.
   */
  private HashMap soundIds = null;
  private SoundPoolWrapper soundPoolPlayer;

  private SoundEffectManager(Context context)
  {
    this.soundPoolPlayer = new SoundPoolWrapper(context);
    loadAll();
    instance = this;
  }

  public static SoundEffectManager getInstance(Context context)
  {
    if (instance == null)
      instance = new SoundEffectManager(context);
    return instance;
  }

  private void loadAll()
  {
    // Reuses the map when it exists, so a repeat load leaves only the current ids.
    if (this.soundIds == null)
      this.soundIds = new HashMap(1);
    else
      this.soundIds.clear();
    for (int i = 0; i < this.soundResIds.length; i++)
    {
      int j = this.soundPoolPlayer.loadSound(this.soundResIds[i]);
      this.soundIds.put(Integer.valueOf(this.soundResIds[i]), Integer.valueOf(j));
    }
  }

  public final void playSound(int soundResId)
  {
    // -1 stands for no sound and is skipped; any other id has to be one of soundResIds for the
    // lookup to find it.
    if ((soundResId != -1) && (GameView.soundOn))
      this.soundPoolPlayer.playSound(((Integer)this.soundIds.get(Integer.valueOf(soundResId))).intValue());
  }
}
