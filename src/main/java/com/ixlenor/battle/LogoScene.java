/*
 * Shows each splash image centered on its own background colour for a fixed number of frames, then
 * switches to the main menu. load also decodes the shared ground bitmaps, sets their source and
 * destination rectangles and prepares the snow particles, but only while currentDate is below
 * expiryDate.
 */
package com.ixlenor.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixlenor.input.TouchEvent;
import com.ixlenor.util.BitmapLoader;
import com.fenribex.drawingwar.R;

public final class LogoScene extends BaseScreen
{
	private Bitmap[] frames = null; // 所有帧图片
	private final int[] frameResIds = new int[] {
			R.drawable.logo,
			R.drawable.mylogo };
	private final int[] frameColors = new int[] {
	        0xff00263a,
	        Color.WHITE };
	private int frameIndex;
	private int[] frameWidths;
	private int[] frameHeights;
	private int frameTicks; // 当前帧计时
	/**
	 * Each image stays for frameDuration + 1 draws: ticks count from 0 up to 50, and the draw that
	 * finds 50 advances the index, giving 51 draws per image.
	 */
	private final int frameDuration = 50; // 每帧持续时间
	
	public LogoScene()
	{
		
	}
	
	@Override
    public final void load()
    {
	    frames = new Bitmap[frameResIds.length];
	    frameWidths = new int[frameResIds.length];
	    frameHeights = new int[frameResIds.length];
	    for (int i = 0; i < frames.length; i++)
	    {
	        frames[i] = BitmapLoader.loadRawPng(frameResIds[i]);
	        frameWidths[i] = frames[i].getWidth();
	        frameHeights[i] = frames[i].getHeight();
	    }  
	    
	    frameIndex = 0;
	    frameTicks = 0;
	    
	    // 过期则忽略背景的加载
	    if (GameView.currentDate < GameView.expiryDate)
	    {
            GameView.bgBitmaps = new Bitmap[GameView.bgResIds.length];
            
            for (int i = 0; i < GameView.bgResIds.length; i++)
            {
                GameView.bgBitmaps[i] = BitmapLoader.loadRawPng(GameView.bgResIds[i]);
            }
            
            GameView.bgSrcRect = new Rect(0, 0, GameView.bgBitmaps[0].getWidth(), GameView.bgBitmaps[0].getHeight());
            // A 19-pixel-high strip across the full screen width along the bottom edge, in
            // coordinates already shifted by the view offsets.
            GameView.bgDestRect = new Rect(-GameView.offsetX, -GameView.offsetY + screenHeight - 19, -GameView.offsetX + screenWidth, -GameView.offsetY + screenHeight);
            
            SnowEffect.getInstance().enableWrap();
            SnowEffect.getInstance().resetDirection();
            SnowEffect.getInstance().randomizeSpeed();
            SnowEffect.getInstance().createParticles();
	    }
    }
    
    /**
     * Recycles only the splash images; the ground bitmaps and snow remain for the overlay used by
     * later scenes.
     */
    @Override
    public final void release()
    {
        for (int i = 0; i < frames.length; i++)
        {
            frames[i].recycle();
            frames[i] = null;
        }  
        
        frames = null;
    }

	@Override
	public final void draw(Canvas canvas, Paint paint)
	{
		if (frameIndex < frames.length)
		{
		    canvas.drawColor(frameColors[frameIndex]);
			// Subtracting the offsets cancels the origin shift drawFrame applies to this scene, so
			// each image is centered on the real screen.
			canvas.drawBitmap(frames[frameIndex],
							    centerX - (frameWidths[frameIndex] >> 1) - GameView.offsetX,
							    centerY - (frameHeights[frameIndex] >> 1) - GameView.offsetY,
							    paint);		

			if (frameTicks < frameDuration)
			{
				frameTicks++;
			}
			else
			{
				frameTicks = 0;
				frameIndex++;
			}
		}
		else
		{
		    // Reached on the draw after the last image; this draw paints nothing, and the menu is
		    // drawn from the next frame on.
		    GameView.switchScene(GameView.SCENE_MENU);
		}
	}

	public final void handleTouch(final TouchEvent touch)
	{
		
	}
}
