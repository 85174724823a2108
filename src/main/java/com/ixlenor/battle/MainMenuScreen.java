/*
 * Runs the game's main menu screen. load() decodes the menu bitmaps into an array addressed by
 * index and computes every source and destination rectangle. draw() paints the menu each frame and
 * also advances the slide animations, while onTouch() turns touch and key events into pressed
 * flags and acts on release. Three layers share the screen: the main buttons, a popup that slides
 * up from the bottom, and a help panel that slides down from the top and is drawn or touched only
 * while the popup is not hidden. draw() moves the popup buttons and the shared back rectangle
 * every frame, so onTouch() hit-tests against where they were last drawn; load() must run before
 * draw() or onTouch(), and release() recycles what load() created.
 */
package com.ixlenor.battle;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.flurry.android.FlurryAgent;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.main.WebNetManager;
import com.ixlenor.util.BitmapLoader;
import com.ixlenor.util.UiHelper;
import com.fenribex.drawingwar.R;
import com.fenribex.sdk.AdManager;

public final class MainMenuScreen
  extends BaseScreen
{
  /**
   * Time in milliseconds of the last key-4 event on the main layer that did not exit, compared
   * against the next one.
   */
  private long lastBackPressTime;
  /**
   * Rectangles come in pairs: a ...Rect from (0,0) covering the whole bitmap as the source, and a
   * ...DestRect giving where it lands on the canvas. soundButtonRect and snowButtonRect are the
   * destinations for the two toggles.
   */
  private Rect soundToggleRect;
  private Rect soundButtonRect;
  private Rect snowToggleRect;
  private Rect snowButtonRect;
  private Rect backgroundRect;
  private Rect backgroundDestRect;
  private Rect treeRect;
  private Rect treeDestRect;
  private Rect startButtonRect;
  private Rect startButtonDestRect;
  private Rect helpButtonRect;
  private Rect helpButtonDestRect;
  private Rect popupRect;
  private Rect popupDestRect;
  private Rect backButtonRect;
  private Rect backButtonDestRect;
  private Rect helpPopupRect;
  private Rect helpPopupDestRect;
  private Rect cf1ButtonDestRect;
  private Rect mailPopupRect;
  private Rect mailPopupDestRect;
  private Rect aboutPopupRect;
  private Rect aboutPopupDestRect;
  private Rect helpBgRect;
  private Rect helpBgDestRect;
  /**
   * Pressed flags make draw() show the down image and record which button a gesture started on. An
   * action runs on release only if its flag is set and the release point is still inside that
   * button.
   */
  private boolean startPressed;
  private boolean helpPressed;
  private boolean backPressed;
  private boolean helpPopupPressed;
  private boolean mailPressed;
  private boolean aboutPressed;
  // -2 hidden, 1 opening, 2 open, -1 closing
  private int popupState;
  // -2 hidden, 1 opening, 2 open, -1 closing
  private int helpBgState;
  /**
   * Chooses the help panel content: 1, set by the popup's help button, draws entries 19, 23 and
   * 20; 2, set by the about button, draws entries 21 and 22.
   */
  private int helpPopupKind;
  private boolean centrePressed;
  private Rect centreButtonRect;
  private Rect centreButtonDestRect;
  private boolean scorePressed;
  private Rect scoreButtonRect;
  private Rect scoreButtonDestRect;
  private boolean qqPressed;
  private Rect qqButtonRect;
  private Rect qqButtonDestRect;
  private boolean cf1Pressed;
  private Rect cf1ButtonRect;
  private boolean achievementPressed;
  private Rect achievementButtonRect;
  private Rect achievementButtonDestRect;
  /**
   * Both arrays are filled lazily by load() and set to null by release(), so the next load()
   * allocates and decodes again.
   */
  private Bitmap[] bitmaps = null;
  private Bitmap[] extraBitmaps = null;
  /**
   * Order matters, because load() and draw() reach these bitmaps only by index. A button's pressed
   * image comes right after its normal one (3/4 start, 7/8 help, 16/17 back, 27/28 achievement),
   * and the toggles pair on/off as 24/25 sound and 37/38 snow. Inserting or removing an entry
   * shifts every later index.
   */
  private final int[] bitmapIds = {R.drawable.mainmenu_bg,
                                   R.drawable.mainmenu_bg_logo,
                                   R.drawable.mainmenu_bg_tree,
                                   R.drawable.mainmenu_bg_start_up,
                                   R.drawable.mainmenu_bg_start_down,
                                   R.drawable.mainmenu_bg_shop_up,
                                   R.drawable.mainmenu_bg_shop_down,
                                   R.drawable.mainmenu_bg_help_up,
                                   R.drawable.mainmenu_bg_help_down,
                                   R.drawable.mainmenu_popup,
                                   R.drawable.mainmenu_popup_help_up,
                                   R.drawable.mainmenu_popup_help_down,
                                   R.drawable.mainmenu_popup_mail_up,
                                   R.drawable.mainmenu_popup_mail_down,
                                   R.drawable.mainmenu_popup_about_up,
                                   R.drawable.mainmenu_popup_about_down,
                                   R.drawable.bt_back_up,
                                   R.drawable.bt_back_down,
                                   R.drawable.help_bg,
                                   R.drawable.help_title,
                                   R.drawable.help_content,
                                   cn.waps.demo200.R.drawable.detail_bg,
                                   cn.waps.demo200.R.drawable.close,
                                   R.drawable.help_desc,
                                   R.drawable.sound_on, R.drawable.sound_off, R.drawable.mainmenu_bg2,


                                   R.drawable.achievement_btn_up,
                                   R.drawable.achievement_btn_down,
                                   R.drawable.centre_0,
                                   R.drawable.centre_1,
                                   R.drawable.qq_achievement_0,
                                   R.drawable.qq_achievement_1,
                                   R.drawable.score_0,
                                   R.drawable.score_1,
                                   
                                   R.drawable.main_btn_cf1_1,
                                   R.drawable.main_btn_cf1_2,
                                   R.drawable.snow_on,
                                   R.drawable.snow_off
  };
  /**
   * Empty, so the extraBitmaps loops in load() and release() run zero times and extraBitmaps
   * becomes a zero-length array.
   */
  private final int[] extraBitmapIds = new int[0];
  
  @Override
  public final void load()
  {
    // The array survives between load() calls and only null slots are decoded below. A repeated
    // load() reuses bitmaps already present, and a load() after release() starts from a new array.
    if (this.bitmaps == null) {
      this.bitmaps = new Bitmap[this.bitmapIds.length];
    }
    // While currentDate is below expiryDate, entries 1 and 2 switch to the alternate logo and tree
    // images. The change is written into bitmapIds itself and takes effect only for slots still
    // null, so an already decoded logo or tree is kept.
    if (GameView.currentDate < GameView.expiryDate)
    {
      this.bitmapIds[1] = R.drawable.mainmenu_bg_logo_x;
      this.bitmapIds[2] = R.drawable.mainmenu_bg_tree_x;
    }
    for (int i = 0; i < this.bitmaps.length; i++) {
      if (this.bitmaps[i] == null) {
        this.bitmaps[i] = BitmapLoader.loadRawPng(this.bitmapIds[i]);
      }
    }
    if (this.extraBitmaps == null) {
      this.extraBitmaps = new Bitmap[this.extraBitmapIds.length];
    }
    for (int i = 0; i < this.extraBitmaps.length; i++) {
      if (this.extraBitmaps[i] == null) {
        this.extraBitmaps[i] = BitmapLoader.loadRawPng(this.extraBitmapIds[i]);
      }
    }
    // Rectangles depend on the decoded bitmap sizes, so they must follow the loops above. The
    // constants 240, 480 and 320 place items against the layout's horizontal centre, right edge
    // and bottom.
    this.backgroundRect = new Rect(0, 0, this.bitmaps[0].getWidth(), this.bitmaps[0].getHeight());
    // Full-width items start at -offsetX and span screenWidth, covering the area left of the
    // layout origin; the background's bottom is screenHeight.
    this.backgroundDestRect = new Rect(-GameView.offsetX, -GameView.offsetY, -GameView.offsetX + this.screenWidth, this.screenHeight);
    this.treeRect = new Rect(0, 0, this.bitmaps[2].getWidth(), this.bitmaps[2].getHeight());
    // The tree strip starts 155 px down and keeps the bitmap's own height while being scaled to
    // the screen width.
    this.treeDestRect = new Rect(-GameView.offsetX, 155, -GameView.offsetX + this.screenWidth, 155 + this.bitmaps[2].getHeight());
    this.startButtonRect = new Rect(0, 0, this.bitmaps[3].getWidth(), this.bitmaps[3].getHeight());
    // The start button is centred on x = 240 with its bottom edge at 320 - 35 = 285; a 60 px tall
    // image spans y 225 to 285.
    this.startButtonDestRect = new Rect(240 - (this.bitmaps[3].getWidth() >> 1), 320 - this.bitmaps[3].getHeight() - 20 - 15, 240 - (this.bitmaps[3].getWidth() >> 1) + this.bitmaps[3].getWidth(), 320 - this.bitmaps[3].getHeight() - 20 + this.bitmaps[3].getHeight() - 15);
    this.helpButtonRect = new Rect(0, 0, this.bitmaps[7].getWidth(), this.bitmaps[7].getHeight());
    // The help button's right edge sits at 450, 30 px in from 480. Its top is 320 minus the start
    // image's height (the +15 and -15 cancel), not minus its own height.
    this.helpButtonDestRect = new Rect(480 - this.bitmaps[7].getWidth() - 30, 320 - this.bitmaps[3].getHeight() + 15 - 15, 480 - this.bitmaps[7].getWidth() - 30 + this.bitmaps[7].getWidth(), 320 - this.bitmaps[3].getHeight() + 15 + this.bitmaps[7].getHeight() - 15);
    this.popupRect = new Rect(0, 0, this.bitmaps[9].getWidth(), this.bitmaps[9].getHeight());
    // The popup starts with its top at 320, fully below the layout; draw() slides it up while
    // popupState is 1.
    this.popupDestRect = new Rect(-GameView.offsetX, 320, -GameView.offsetX + this.screenWidth, 320 + this.bitmaps[9].getHeight());
    this.backButtonRect = new Rect(0, 0, this.bitmaps[16].getWidth(), this.bitmaps[16].getHeight());
    // The back rectangle is only sized here; draw() moves it with offsetTo() each frame to the
    // popup's or help panel's corner.
    this.backButtonDestRect = new Rect(0, 0, this.bitmaps[16].getWidth(), this.bitmaps[16].getHeight());
    this.helpPopupRect = new Rect(0, 0, this.bitmaps[10].getWidth(), this.bitmaps[10].getHeight());
    // These three popup buttons get their y from draw() as popup top + 90, so only x is fixed
    // here: left at 50, centred on 240, and right edge at 430.
    this.helpPopupDestRect = new Rect(50, 0, 50 + this.bitmaps[10].getWidth(), this.bitmaps[10].getHeight());
    this.mailPopupRect = new Rect(0, 0, this.bitmaps[12].getWidth(), this.bitmaps[12].getHeight());
    this.mailPopupDestRect = new Rect(240 - (this.bitmaps[12].getWidth() >> 1), 0, 240 - (this.bitmaps[12].getWidth() >> 1) + this.bitmaps[12].getWidth(), this.bitmaps[12].getHeight());
    this.aboutPopupRect = new Rect(0, 0, this.bitmaps[14].getWidth(), this.bitmaps[14].getHeight());
    this.aboutPopupDestRect = new Rect(430 - this.bitmaps[14].getWidth(), 0, 430, this.bitmaps[14].getHeight());
    this.helpBgRect = new Rect(0, 0, this.bitmaps[18].getWidth(), this.bitmaps[18].getHeight());
    // The help panel starts just above the top edge (top = -height, bottom = 0) and slides down
    // while helpBgState is 1.
    this.helpBgDestRect = new Rect(-GameView.offsetX, 0 - this.bitmaps[18].getHeight(), -GameView.offsetX + this.screenWidth, 0);
    this.soundToggleRect = new Rect(0, 0, this.bitmaps[24].getWidth(), this.bitmaps[24].getHeight());
    // The sound toggle's right edge sits at 472 + offsetX, 6 px from the top. The snow toggle and
    // then the achievement button are chained leftwards from it with 8 px gaps, so moving this one
    // moves all three.
    this.soundButtonRect = new Rect(472 - this.bitmaps[24].getWidth() + GameView.offsetX, 6, 472 + GameView.offsetX, this.bitmaps[24].getHeight() + 6);
    
    this.snowToggleRect = new Rect(0, 0, this.bitmaps[37].getWidth(), this.bitmaps[37].getHeight());
    this.snowButtonRect = new Rect(this.soundButtonRect.left - this.bitmaps[37].getWidth() - 8, 6, this.soundButtonRect.left - 8, this.bitmaps[37].getHeight() + 6);
    
    this.achievementButtonRect = new Rect(0, 0, this.bitmaps[27].getWidth(), this.bitmaps[27].getHeight());
    // Placed 8 px to the left of the snow button, on the same row.
    this.achievementButtonDestRect = new Rect(this.snowButtonRect.left - this.bitmaps[27].getWidth() - 8, 6, this.snowButtonRect.left - 8, this.bitmaps[27].getHeight() + 6);
    
    this.centreButtonRect = new Rect(0, 0, this.bitmaps[29].getWidth(), this.bitmaps[29].getHeight());
    // Bottom row: centre, qq and score start at -offsetX and step right by 60 px, each with its
    // bottom at 310 and its top at 310 minus its own height.
    this.centreButtonDestRect = new Rect(0 - GameView.offsetX, 320 - this.bitmaps[29].getHeight() - 10, this.bitmaps[29].getWidth() - GameView.offsetX, 310);
    this.qqButtonRect = new Rect(0, 0, this.bitmaps[31].getWidth(), this.bitmaps[31].getHeight());
    this.qqButtonDestRect = new Rect(0 - GameView.offsetX + 60, 320 - this.bitmaps[31].getHeight() - 10, this.bitmaps[31].getWidth() - GameView.offsetX + 60, 310);
    this.scoreButtonRect = new Rect(0, 0, this.bitmaps[33].getWidth(), this.bitmaps[33].getHeight());
    this.scoreButtonDestRect = new Rect(0 - GameView.offsetX + 120, 320 - this.bitmaps[33].getHeight() - 10, this.bitmaps[33].getWidth() - GameView.offsetX + 120, 310);
    
    this.cf1ButtonRect = new Rect(0, 0, this.bitmaps[35].getWidth(), this.bitmaps[35].getHeight());
    // cf1 sits at x = 30 with its top at 320 - startHeight - 10. draw() passes this same y to
    // AdManager.drawIcon(), so the ad icon takes this slot when sdkReady.
    this.cf1ButtonDestRect = new Rect(30, 320 - this.bitmaps[3].getHeight() + 5 - 15, 30 + this.bitmaps[35].getWidth(), 320 - this.bitmaps[3].getHeight() + this.bitmaps[35].getHeight() + 5 - 15);
    
    // Both layers start hidden, matching the off-screen rectangles just computed for state -2.
    this.helpBgState = -2;
    this.popupState = -2;
    GameView.soundManager.playTrack(R.raw.mmmusic);
  }
  
  @Override
  public final void draw(Canvas canvas, Paint paint)
  {
    // Paint order is back to front: background, a second background centred on centerX, logo,
    // tree, then buttons. Anything drawn later covers earlier items.
    canvas.drawBitmap(this.bitmaps[0], this.backgroundRect, this.backgroundDestRect, paint);
    canvas.drawBitmap(this.bitmaps[26], this.centerX - (this.bitmaps[26].getWidth() >> 1) - GameView.offsetX, 0.0F, paint);
    
    canvas.drawBitmap(this.bitmaps[1], -GameView.offsetX, 20.0F, paint);
    canvas.drawBitmap(this.bitmaps[2], this.treeRect, this.treeDestRect, paint);
    if (this.startPressed) {
      canvas.drawBitmap(this.bitmaps[4], this.startButtonRect, this.startButtonDestRect, paint);
    } else {
      canvas.drawBitmap(this.bitmaps[3], this.startButtonRect, this.startButtonDestRect, paint);
    }
    if (this.centrePressed) {
      canvas.drawBitmap(this.bitmaps[30], this.centreButtonRect, this.centreButtonDestRect, paint);
    } else {
      canvas.drawBitmap(this.bitmaps[29], this.centreButtonRect, this.centreButtonDestRect, paint);
    }
    if (this.qqPressed) {
      canvas.drawBitmap(this.bitmaps[32], this.qqButtonRect, this.qqButtonDestRect, paint);
    } else {
      canvas.drawBitmap(this.bitmaps[31], this.qqButtonRect, this.qqButtonDestRect, paint);
    }
    if (this.scorePressed) {
      canvas.drawBitmap(this.bitmaps[34], this.scoreButtonRect, this.scoreButtonDestRect, paint);
    } else {
      canvas.drawBitmap(this.bitmaps[33], this.scoreButtonRect, this.scoreButtonDestRect, paint);
    }
    // When the ad SDK is ready its icon is drawn instead of the cf1 button, and onTouch() makes
    // the same choice.
    if (AdManager.sdkReady)
    {
      AdManager.drawIcon(canvas, 320 - this.bitmaps[3].getHeight() + 5 - 15);
    }
    else if (this.cf1Pressed)
    {
      canvas.drawBitmap(this.bitmaps[36], this.cf1ButtonRect, this.cf1ButtonDestRect, paint);
    }
    else
    {
      canvas.drawBitmap(this.bitmaps[35], this.cf1ButtonRect, this.cf1ButtonDestRect, paint);
    }
    if (this.helpPressed) {
      canvas.drawBitmap(this.bitmaps[8], this.helpButtonRect, this.helpButtonDestRect, paint);
    } else {
      canvas.drawBitmap(this.bitmaps[7], this.helpButtonRect, this.helpButtonDestRect, paint);
    }
    // The alpha-150 black overlay is drawn while the popup is opening or open (1 or 2), not while
    // closing. It dims what was painted so far; the sound, snow and achievement buttons and the ad
    // bar come after it and stay undimmed.
    if (this.popupState > 0) {
      canvas.drawARGB(150, 0, 0, 0);
    }
    
    if (GameView.soundOn) {
      canvas.drawBitmap(this.bitmaps[24], this.soundToggleRect, this.soundButtonRect, paint);
    } else {
      canvas.drawBitmap(this.bitmaps[25], this.soundToggleRect, this.soundButtonRect, paint);
    }
    
    if (GameView.snowOn) {
        canvas.drawBitmap(this.bitmaps[37], this.snowToggleRect, this.snowButtonRect, paint);
      } else {
        canvas.drawBitmap(this.bitmaps[38], this.snowToggleRect, this.snowButtonRect, paint);
      }
    
    if (this.achievementPressed) {
      canvas.drawBitmap(this.bitmaps[28], this.achievementButtonRect, this.achievementButtonDestRect, paint);
    } else {
      canvas.drawBitmap(this.bitmaps[27], this.achievementButtonRect, this.achievementButtonDestRect, paint);
    }
    
    if (AdManager.adsEnabled) {
      AdManager.drawBar(canvas);
    }
    // Runs for popup states 1, 2 and -1. Button positions are recomputed from popupDestRect before
    // drawing, so back, help, mail and about ride with the sliding popup, and onTouch() sees the
    // same positions.
    if (this.popupState != -2)
    {
      // Back goes to the popup's bottom-left corner: its top is the popup bottom minus the back
      // image's height.
      this.backButtonDestRect.offsetTo(this.popupDestRect.left, this.popupDestRect.top + this.popupDestRect.height() - this.backButtonDestRect.height());
      
      this.helpPopupDestRect.offsetTo(this.helpPopupDestRect.left, this.popupDestRect.top + 90);
      this.mailPopupDestRect.offsetTo(this.mailPopupDestRect.left, this.popupDestRect.top + 90);
      this.aboutPopupDestRect.offsetTo(this.aboutPopupDestRect.left, this.popupDestRect.top + 90);
      canvas.drawBitmap(this.bitmaps[9], this.popupRect, this.popupDestRect, paint);
      if (this.backPressed) {
        canvas.drawBitmap(this.bitmaps[17], this.backButtonRect, this.backButtonDestRect, paint);
      } else {
        canvas.drawBitmap(this.bitmaps[16], this.backButtonRect, this.backButtonDestRect, paint);
      }
      if (this.helpPopupPressed) {
        canvas.drawBitmap(this.bitmaps[11], this.helpPopupRect, this.helpPopupDestRect, paint);
      } else {
        canvas.drawBitmap(this.bitmaps[10], this.helpPopupRect, this.helpPopupDestRect, paint);
      }
      if (this.mailPressed) {
        canvas.drawBitmap(this.bitmaps[13], this.mailPopupRect, this.mailPopupDestRect, paint);
      } else {
        canvas.drawBitmap(this.bitmaps[12], this.mailPopupRect, this.mailPopupDestRect, paint);
      }
      if (this.aboutPressed) {
        canvas.drawBitmap(this.bitmaps[15], this.aboutPopupRect, this.aboutPopupDestRect, paint);
      } else {
        canvas.drawBitmap(this.bitmaps[14], this.aboutPopupRect, this.aboutPopupDestRect, paint);
      }
      // Movement comes after painting, so each frame draws the current position. Opening moves up
      // 40 px per frame until it passes the resting top 320 - h. With h = 200 the drawn tops are
      // 320, 280, ..., 120; the next step to 80 is clamped back to 120 and the state becomes 2.
      if (this.popupState == 1)
      {
        this.popupDestRect.offset(0, -40);
        if (this.popupDestRect.top < 320 - this.bitmaps[9].getHeight())
        {
          this.popupDestRect.offsetTo(this.popupDestRect.left, 320 - this.bitmaps[9].getHeight());
          this.popupState = 2;
        }
      }
      else if (this.popupState == -1)
      {
        // Closing moves down 40 px per frame. From 120 it reaches 320; the step to 360 passes 320
        // and is clamped back, and state -2 stops this block from drawing.
        this.popupDestRect.offset(0, 40);
        if (this.popupDestRect.top > 320)
        {
          this.popupDestRect.offsetTo(this.popupDestRect.left, 320);
          this.popupState = -2;
        }
      }
      // The help panel is nested in the popup block, so it is drawn only while the popup is not
      // hidden, and always on top of it.
      if (this.helpBgState != -2)
      {
        // The shared back rectangle moves again, to the panel's bottom-right corner with its right
        // edge at 480. This runs after the popup's back was drawn, so each frame ends with the
        // panel position, which onTouch() hit-tests while the panel is shown.
        this.backButtonDestRect.offsetTo(480 - this.backButtonDestRect.width(), this.helpBgDestRect.top + this.helpBgDestRect.height() - this.backButtonDestRect.height());
        canvas.drawBitmap(this.bitmaps[18], this.helpBgRect, this.helpBgDestRect, paint);
        if (this.helpPopupKind == 1)
        {
          // Help content stacks from the panel top: entry 19 at top + 50, entry 23 at top + 80 and
          // entry 20 at top + 115, each centred on x = 240.
          int i = this.helpBgDestRect.top + 50;
          
          canvas.drawBitmap(this.bitmaps[19], 240 - (this.bitmaps[19].getWidth() >> 1), i, paint);
          i += 30;
          canvas.drawBitmap(this.bitmaps[23], 240 - (this.bitmaps[23].getWidth() >> 1), i, paint);
          
          canvas.drawBitmap(this.bitmaps[20], 240 - (this.bitmaps[20].getWidth() >> 1), i + 35, paint);
        }
        else if (this.helpPopupKind == 2)
        {
          // About content: entry 21 at top + 50, then entry 22 at top + 10, 40 px above it, both
          // centred on 240.
          int i = this.helpBgDestRect.top + 50;
          
          canvas.drawBitmap(this.bitmaps[21], 240 - (this.bitmaps[21].getWidth() >> 1), i, paint);
          i -= 40;
          canvas.drawBitmap(this.bitmaps[22], 240 - (this.bitmaps[22].getWidth() >> 1), i, paint);
        }
        if (this.backPressed) {
          canvas.drawBitmap(this.bitmaps[17], this.backButtonRect, this.backButtonDestRect, paint);
        } else {
          canvas.drawBitmap(this.bitmaps[16], this.backButtonRect, this.backButtonDestRect, paint);
        }
        // The panel slides 60 px per frame. Opening with h = 320 draws tops -320, -260, ..., -20;
        // the step to 40 passes 0, clamps to 0 and sets state 2. Closing runs the other way until
        // top drops below -h, then clamps to -h with state -2.
        if (this.helpBgState == 1)
        {
          this.helpBgDestRect.offset(0, 60);
          if (this.helpBgDestRect.top > 0)
          {
            this.helpBgDestRect.offsetTo(this.helpBgDestRect.left, 0);
            this.helpBgState = 2;
          }
        }
        else if (this.helpBgState == -1)
        {
          this.helpBgDestRect.offset(0, -60);
          if (this.helpBgDestRect.top < 0 - this.bitmaps[18].getHeight())
          {
            this.helpBgDestRect.offsetTo(this.helpBgDestRect.left, 0 - this.bitmaps[18].getHeight());
            this.helpBgState = -2;
          }
        }
      }
    }
  }
  
  @Override
  public final void onTouch(TouchEvent event)
  {
    // The handler is skipped only when ads are enabled, the event is a release rather than key 4,
    // and AdManager.clickBar() reports the release hit the ad bar. Because of short-circuiting,
    // clickBar() is called only in that case.
    if ((!AdManager.adsEnabled) || (event.keyCode == 4) || (!event.up) || (!AdManager.clickBar(event.upX, event.upY, GameView.offsetX, GameView.offsetY)))
    {
      // Layers are checked innermost first: help panel, then popup, then main menu. A layer
      // captures every event while its state is not -2, including while it is still sliding in or
      // out.
      if (this.popupState != -2) {
        if (this.helpBgState != -2) {
          // Key 4 starts closing only the help panel, and the popup beneath stays open. Setting
          // keyCode to 0 stops this event from reading as key 4 again.
          if (event.keyCode == 4)
          {
            this.helpBgState = -1;
            event.keyCode = 0;
          }
          else if (event.down)
          {
            if (UiHelper.isPointInRect(event.downX, event.downY, this.backButtonDestRect)) {
              this.backPressed = true;
            }
          }
          else if (event.moving)
          {
            if (UiHelper.isPointInRect(event.moveX, event.moveY, this.backButtonDestRect)) {
              this.backPressed = true;
            } else {
              this.backPressed = false;
            }
          }
          else if (event.up)
          {
            // The no sound plays whenever the gesture began on back, even if released elsewhere;
            // only a release still inside the rectangle closes the panel. Every release here is
            // consumed and clears backPressed.
            if (this.backPressed)
            {
              GameView.settings.playSound(R.raw.ui_meun_no);
              if (UiHelper.isPointInRect(event.upX, event.upY, this.backButtonDestRect)) {
                this.helpBgState = -1;
              }
            }
            event.consume();
            this.backPressed = false;
          }
        } else if (event.keyCode == 4) {
          // Key 4 on the popup starts its closing slide and clears keyCode the same way.
          this.popupState = -1;
          event.keyCode = 0;
        } else if (event.down) {
          // On press, only the first hit in the order back, help, mail, about is flagged.
          if (UiHelper.isPointInRect(event.downX, event.downY, this.backButtonDestRect))
          {
            this.backPressed = true;
          }
          else if (UiHelper.isPointInRect(event.downX, event.downY, this.helpPopupDestRect))
          {
            this.helpPopupPressed = true;
          }
          else if (UiHelper.isPointInRect(event.downX, event.downY, this.mailPopupDestRect))
          {
            this.mailPressed = true;
          }
          else if (UiHelper.isPointInRect(event.downX, event.downY, this.aboutPopupDestRect)) {
            this.aboutPressed = true;
          }
        } else if (event.moving) {
          // Sliding onto a button sets its flag without clearing the others; all four clear only
          // when the finger is over none of them.
          if (UiHelper.isPointInRect(event.moveX, event.moveY, this.backButtonDestRect))
          {
            this.backPressed = true;
          }
          else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.helpPopupDestRect))
          {
            this.helpPopupPressed = true;
          }
          else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.mailPopupDestRect))
          {
            this.mailPressed = true;
          }
          else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.aboutPopupDestRect))
          {
            this.aboutPressed = true;
          }
          else
          {
            this.backPressed = false;
            this.helpPopupPressed = false;
            this.mailPressed = false;
            this.aboutPressed = false;
          }
        }
        else if (event.up)
        {
          // On release, only the first set flag in the order back, help, mail, about is handled
          // and cleared. Its action runs only if the release point is still inside that button.
          if (this.backPressed)
          {
            GameView.settings.playSound(R.raw.ui_meun_no);
            this.backPressed = false;
            if (UiHelper.isPointInRect(event.upX, event.upY, this.backButtonDestRect)) {
              this.popupState = -1;
            }
          }
          else if (this.helpPopupPressed)
          {
            GameView.settings.playSound(R.raw.ui_meun_click);
            this.helpPopupPressed = false;
            if (UiHelper.isPointInRect(event.upX, event.upY, this.helpPopupDestRect))
            {
              // Opens the help panel with help content while the popup stays underneath.
              this.helpBgState = 1;
              this.helpPopupKind = 1;
            }
          }
          else if (this.mailPressed)
          {
            // Unlike the other popup buttons, mail plays no click sound before acting.
            this.mailPressed = false;
            if (UiHelper.isPointInRect(event.upX, event.upY, this.mailPopupDestRect))
            {
              // Builds a SEND intent with a recipient, a subject from a string resource and a text
              // body, then shows a chooser started with request code 100.
              Intent intent = new Intent("android.intent.action.SEND");
              intent.setType("plain/text");
              intent.putExtra("android.intent.extra.EMAIL", new String[] { "feedback@brightleaf.example" });
              String subject = GameView.activity.getString(R.string.mail_title);
              intent.putExtra("android.intent.extra.SUBJECT", subject);
              // The body gets the subject, app version name and Android release on separate lines.
              // getPackageInfo() runs before anything is appended, so if it throws, the body stays
              // empty and the chooser still opens.
              StringBuffer body = new StringBuffer(1);
              try
              {
                PackageInfo packageInfo = GameView.context.getPackageManager().getPackageInfo(GameView.context.getPackageName(), 0);
                
                body.append("\n");
                body.append("\n");
                body.append(subject);
                body.append("\n");
                body.append("[Version]：");
                body.append(packageInfo.versionName);
                body.append("\n");
                body.append("[Brightleaf]：QQGame");
                body.append("\n");
                body.append("[OS]：");
                body.append("Android " + Build.VERSION.RELEASE);
                body.append("\n");
                //来自我的Android
                body.append("From my Android");
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              intent.putExtra("android.intent.extra.TEXT", new String(body));
              GameView.activity.startActivityForResult(Intent.createChooser(intent, "联系我们..."), 100);
            }
          }
          else if (this.aboutPressed)
          {
            GameView.settings.playSound(R.raw.ui_meun_click);
            this.aboutPressed = false;
            if (UiHelper.isPointInRect(event.upX, event.upY, this.aboutPopupDestRect))
            {
              this.helpBgState = 1;
              this.helpPopupKind = 2;
            }
          }
          event.consume();
        }
      } else if (event.keyCode == 4) {
        // A second action-4 event within 1000 ms calls exitGame(). Otherwise the time is
        // recorded and message 12 is sent.
        if (System.currentTimeMillis() - this.lastBackPressTime < 1000L)
        {
          exitGame();
        }
        else
        {
          // Example: a first press at 5000 ms stores 5000. Another at 5600 is 600 ms later and
          // exits; one at 6200 is 1200 ms later, so it instead stores 6200 and sends message 12
          // again.
          this.lastBackPressTime = System.currentTimeMillis();
          GameView.handler.sendEmptyMessage(12);
        }
        // keyCode is cleared whichever branch ran.
        event.keyCode = 0;
      } else if (event.down) {
        // Press flags only the first button hit in this order. When sdkReady, a press outside the
        // six buttons goes to the ad icon and cf1 is never flagged, matching draw(), which then
        // shows the icon in place of cf1.
        if (UiHelper.isPointInRect(event.downX, event.downY, this.startButtonDestRect))
        {
          this.startPressed = true;
        }
        else if (UiHelper.isPointInRect(event.downX, event.downY, this.helpButtonDestRect))
        {
          this.helpPressed = true;
        } 
        else if (UiHelper.isPointInRect(event.downX, event.downY, this.centreButtonDestRect))
        {
          this.centrePressed = true;
        }
        else if (UiHelper.isPointInRect(event.downX, event.downY, this.scoreButtonDestRect))
        {
          this.scorePressed = true;
        }
        else if (UiHelper.isPointInRect(event.downX, event.downY, this.qqButtonDestRect))
        {
          this.qqPressed = true;
        } 
        else if (UiHelper.isPointInRect(event.downX, event.downY, this.achievementButtonDestRect))
        {
          this.achievementPressed = true;
        }
        else if (AdManager.sdkReady)
        {
          AdManager.pressIcon(event.downX, event.downY, GameView.offsetX, GameView.offsetY);
        }
        else if (UiHelper.isPointInRect(event.downX, event.downY, this.cf1ButtonDestRect))
        {
          this.cf1Pressed = true;
        }
      } else if (event.moving) {
        // Moving onto a button sets its flag but leaves other flags set, and leaving all buttons
        // clears every flag. With sdkReady, the ad icon receives the move and all flags are
        // cleared.
        if (UiHelper.isPointInRect(event.moveX, event.moveY, this.startButtonDestRect))
        {
          this.startPressed = true;
        }
        else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.helpButtonDestRect))
        {
          this.helpPressed = true;
        } 
        else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.centreButtonDestRect))
        {
            this.centrePressed = true;
        }
        else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.scoreButtonDestRect))
        {
            this.scorePressed = true;
        }
        else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.qqButtonDestRect))
        {
            this.qqPressed = true;
        } 
        else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.achievementButtonDestRect))
        {
            this.achievementPressed = true;
        }
        else if (AdManager.sdkReady)
        {
          AdManager.pressIcon(event.moveX, event.moveY, GameView.offsetX, GameView.offsetY);
          this.startPressed = false;
          this.helpPressed = false;
          this.centrePressed = false;
          this.scorePressed = false;
          this.qqPressed = false;
          this.achievementPressed = false;
          this.cf1Pressed = false;
        }
        else if (UiHelper.isPointInRect(event.moveX, event.moveY, this.cf1ButtonDestRect))
        {
          this.cf1Pressed = true;
        }
        else
        {
          this.startPressed = false;
          this.helpPressed = false;
          this.centrePressed = false;
          this.scorePressed = false;
          this.qqPressed = false;
          this.achievementPressed = false;
          this.cf1Pressed = false;
        }
      }
      else if (event.up)
      {
      // Sound and snow act on the release point alone, without a press flag. They are checked
      // before any pending button, so a release on either toggles it and skips the other actions.
      if (UiHelper.isPointInRect(event.upX, event.upY, this.soundButtonRect))
      {
        // Turning sound off stops the music; turning it on restarts the menu track.
        GameView.soundOn = (GameView.soundOn ? false : true);
        if (GameView.soundOn) {
          GameView.soundManager.playTrack(R.raw.mmmusic);
        } else {
          GameView.soundManager.stopMusic();
        }
      }
      else if (UiHelper.isPointInRect(event.upX, event.upY, this.snowButtonRect))
      {
    	  GameView.snowOn = (GameView.snowOn ? false : true);
      }
      else if (this.startPressed)
      {
        GameView.settings.playSound(R.raw.ui_meun_click);
        this.startPressed = false;
        // The action needs the release still inside the start button; releasing elsewhere just
        // cancels the press.
        if (UiHelper.isPointInRect(event.upX, event.upY, this.startButtonDestRect))
        {
          // The Flurry event is logged only while loginEventPending is set. The flag is then cleared, so
          // the event fires once until something sets it again.
          if (GameView.loginEventPending)
          {
            GameView.loginEventPending = false;
            FlurryAgent.logEvent("Login Game");
          }
          // A null or empty device id sends message 7777 and returns before event.consume().
          // Otherwise message 40 is sent and the scene switches to 103.
          String deviceId = UiHelper.getDeviceId2(GameView.context);
          if ((deviceId == null) || (deviceId.equals("")))
          {
            GameView.handler.sendEmptyMessage(7777);
            return;
          }
          GameView.handler.sendEmptyMessage(40);
          GameView.switchScene(103);
        }
      }
      else if (this.helpPressed)
      {
        GameView.settings.playSound(R.raw.ui_meun_click);
        this.helpPressed = false;
        if (UiHelper.isPointInRect(event.upX, event.upY, this.helpButtonDestRect)) {
          this.popupState = 1;
        }
      } 
      else if (this.centrePressed)
      {
        GameView.settings.playSound(R.raw.ui_meun_click);
        this.centrePressed = false;
        if (UiHelper.isPointInRect(event.upX, event.upY, this.centreButtonDestRect))
        {
          // startWeb is called statically with code 1 here, 2 for score and 3 for qq; the
          // getInstance() result is not kept.
          WebNetManager.getInstance();
          WebNetManager.startWeb(GameView.activity, 1);
        }
      }
      else if (this.scorePressed)
      {
        GameView.settings.playSound(R.raw.ui_meun_click);
        this.scorePressed = false;
        if (UiHelper.isPointInRect(event.upX, event.upY, this.scoreButtonDestRect))
        {
          WebNetManager.getInstance();
          WebNetManager.startWeb(GameView.activity, 2);
        }
      }
      else if (this.qqPressed)
      {
        GameView.settings.playSound(R.raw.ui_meun_click);
        this.qqPressed = false;
        if (UiHelper.isPointInRect(event.upX, event.upY, this.qqButtonDestRect))
        {
          WebNetManager.getInstance();
          WebNetManager.startWeb(GameView.activity, 3);
        }
      }
      else if (this.achievementPressed)
      {
        GameView.settings.playSound(R.raw.ui_meun_click);
        this.achievementPressed = false;
        if (UiHelper.isPointInRect(event.upX, event.upY, this.achievementButtonDestRect)) {
          GameView.switchScene(GameView.SCENE_ACHIEVEMENTS);
        }
      }
      
      else if (!AdManager.clickIcon(event.upX, event.upY, GameView.offsetX, GameView.offsetY)) {
        // Reached only when no earlier flag was set. AdManager.clickIcon() runs on each such
        // release, even when the SDK is not ready, and cf1 is handled only when it returns false.
        if (this.cf1Pressed)
        {
          GameView.settings.playSound(R.raw.ui_meun_click);
          this.cf1Pressed = false;
          if (UiHelper.isPointInRect(event.upX, event.upY, this.cf1ButtonDestRect))
          {
            WebNetManager.getInstance();
            WebNetManager.openGameWebsite(GameView.activity);
          }
        }
      }
      // Every release reaching the main layer is consumed here, except the start path that returns
      // early for a missing device id.
      event.consume();
      }
    }
  }
  
  @Override
  public final void release()
  {
    // Recycles each decoded bitmap and drops both arrays, so draw() and onTouch() need a new
    // load() before running again. release() reads both array lengths, so load() must have run
    // first.
    for (int i = 0; i < this.bitmaps.length; i++) {
      if (this.bitmaps[i] != null)
      {
        this.bitmaps[i].recycle();
        this.bitmaps[i] = null;
      }
    }
    this.bitmaps = null;
    for (int i = 0; i < this.extraBitmaps.length; i++) {
      if (this.extraBitmaps[i] != null)
      {
        this.extraBitmaps[i].recycle();
        this.extraBitmaps[i] = null;
      }
    }
    this.extraBitmaps = null;
  }
}
