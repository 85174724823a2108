/*
 * Connects the game to the WebNet SDK as its event receiver, sending SMS billing requests and
 * micro-blog shares. It also holds the overlay state shown during a purchase. requestBilling saves
 * the asking screen and an item code, and SendSMSCB gives that item through the screen's purchase
 * method when a success code arrives. A state value with a timestamp, a white fade and a
 * loading-text animation advance each time setState, drawColorFade and drawLoading are called.
 * Share texts are built from string resources around a download link and read back through
 * getShareText.
 */
package com.ixlenor.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.ixlenor.battle.BaseScreen;
import com.ixlenor.battle.GameView;
import com.ixlenor.util.SaveManager;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;
import com.fenribex.drawingwar.R;

import java.io.ByteArrayOutputStream;

public final class WebNetManager implements WebNetEvent
{
    private static WebNetManager instance = null;
    // Screen that requested the current billing
    private BaseScreen payCallback = null;
    private byte state = 0;
    private long timestamp = 0;
    /**
     * Seven colours, from opaque white to nearly transparent white; drawColorFade paints one per
     * call.
     */
    private int[] colors = {Color.WHITE, 0xebffffff, 0xcdffffff, 
            0xa5ffffff, 0x73ffffff, 0x37ffffff, 0x05ffffff};    
    private byte frameIndex = 0;
    private boolean billingPending = false;
    private int billingCode;
    private String loadingText = "正在交易中...";
    private int textTick = 0;
    private String shareText;
    
    // Singleton instance
    public static WebNetManager getInstance()
    {
        if (instance == null)
            instance = new WebNetManager();
        return instance;
    }
    
    /**
     * Private, so instances come only from getInstance, which creates one on first use.
     */
    private WebNetManager()
    {
        instance = this;
    }
    
    public static void updateScore(int score)
    {
        WebNetInterface.UpdateScore(1, score);
    }

    public static void openGameWebsite(Activity activity)
    {
        Uri uri = Uri.parse("http://csg.3g.qq.com/g/vandroid/game-item.html?cpId=217&gameId=100");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }

    public static void startWeb(Activity activity, int webType)
    {
        WebNetInterface.StartWeb(activity, webType);
    }

    public static void shareBitmap(Bitmap bitmap, String info)
    {
        // Share the image via QQ micro blog
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 100; an exception from the SDK call is printed and
        // otherwise ignored.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte imgData[] = baos.toByteArray();
        try
        {
            WebNetInterface.SyncMicBlog(imgData, info);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Report an achievement
    public static void updateAchievement(int achievementId)
    {
        WebNetInterface.UpdateAchievement(achievementId);
    }

    // Get the billing information text
    public static String getPreSmsContents(int pointId)
    {
        PreSMSReturn psmsr = WebNetInterface.PreSMSBillingPoint(pointId);

        // Newlines become ". " and a "?" is appended, so "A\nB" becomes "A. B?".
        psmsr.m_contents = psmsr.m_contents.replace("\n", ". ");
        psmsr.m_contents += "?";
        return psmsr.m_contents;
    }
    
    /**
     * The pending flag is cleared for every result, so a new request can be made. Only codes 1040
     * to 1045 give the item, by calling purchase on the screen saved in requestBilling with the
     * saved code. It returns true for every code.
     */
    @Override
    public final boolean SendSMSCB(int resultCode, String orderId)
    {
        billingPending = false;
        switch (resultCode)
        {
        case 1040:
        case 1041:
        case 1042:
        case 1043:
        case 1044:
        case 1045:
            payCallback.purchase(billingCode);
            break;
        }
        return true;
    }
    
    @Override
    public final boolean SyncMicBlogCB(int resultCode, String orderId)
    {
        switch (resultCode)
        {
        // These two codes open SDK web page type 1 and post message 70 for a long login toast.
        case -102:
        case 1072:
            
            // Ask the user to authorize the micro blog account
            WebNetManager.getInstance();
            WebNetInterface.StartWeb(GameView.activity, 1);
            Message message = new Message();
            message.what = 70;
            message.getData().putInt("info", R.string.qq_login);
            message.getData().putInt("toastType", Toast.LENGTH_LONG);
            GameView.handler.sendMessage(message);
            break;
            
        // The bonus is paid once: the score text is parsed, raised by 10000, saved, and firstRun
        // is cleared, so "2500" becomes "12500".
        case 1070:
            
            // Reward the first successful share once
            if (GameView.firstRun)
            {
                GameView.firstRun = false;
                GameView.scoreText = String.valueOf( Integer.parseInt(GameView.scoreText) + 10000 );
                SaveManager.save();
                Message msg = new Message();
                msg.what = 70;
                msg.getData().putInt("info", R.string.qq_fist_weibo_ok);
                msg.getData().putInt("toastType", Toast.LENGTH_LONG);
                GameView.handler.sendMessage(msg);
            }
            break;
        }
        
        // Every share result resets the state to 0.
        setState( (byte) 0 );        
        return false;
    }
    
    /**
     * States 0 and 3 are always accepted; any other state is accepted only from 0, so with state
     * 2, setState(1) is ignored. Entering 0, 1 or 2 clears the timestamp, and 1 and 2 then restamp
     * it with the current time and play a sound. Entering 3 keeps the old timestamp.
     */
    public final void setState(byte state)
    {
        if (state == 0
                || state == 3
                || this.state == 0)
        {
            this.state = state;
            if (this.state != 3)
                timestamp = 0;
            if (this.state == 1
                    || this.state == 2)
            {
                timestamp = System.currentTimeMillis();
                GameView.settings.playSound(cn.waps.demo200.R.raw.spend_points);
            }
        }
    }
    
    /**
     * Ignored while a request is pending; the order id is "1" followed by the current time in
     * milliseconds.
     */
    public final void requestBilling(int payCode, BaseScreen callback, int code)
    {
        if (!billingPending)
        {
            billingPending = true;
            payCallback = callback;
            this.billingCode = code;
            WebNetInterface.SMSBillingPoint(payCode,
                    ("1" + System.currentTimeMillis()));
        }
    }
    
    /**
     * Paints the next fade colour on each call. After the seventh call the index stays on the last
     * colour and animating turns off, so further calls repeat the faintest white.
     */
    public final void drawColorFade(Canvas canvas)
    {
        canvas.drawColor( colors[frameIndex] );
        frameIndex++;
        if (frameIndex >= colors.length)
        {
            frameIndex = (byte) (colors.length - 1);
            setAnimating(false);
        }
    }

    /**
     * Dims the screen and draws the text centred horizontally, shifted by GameView.offsetX. The
     * visible length cycles through 5, 6, 7 and 8 characters, each held for 4 calls: textTick 0-3
     * shows 5, and 12-15 shows all 8. Then the tick wraps to 0.
     */
    public final void drawLoading(Canvas canvas, Paint paint)
    {
        canvas.drawARGB(0x96, 0, 0, 0);
        paint.setTextSize(20.0f);
        // >> 1 halves the measured text width.
        int x = ( BaseScreen.centerX - ((int) paint.measureText(loadingText) >> 1)
                - GameView.offsetX );
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawText( loadingText.substring(0, textTick / 4 + 5), x,
                BaseScreen.centerY, paint );
        textTick++;
        if (textTick / 4 > 3)
            textTick = 0;
    }

    /**
     * Puts the download link right after the first 【 of the resource text, and replaces the first
     * "CJ" before that point with achievementText. If there is no 【, indexOf gives -1, so the link
     * comes first and the whole text follows it.
     */
    public final void buildShareText(String achievementText)
    {
        StringBuffer sb = new StringBuffer();
        
        String weiboString = GameView.resources.getString(R.string.qq_weibo_chenjiu_01);
        String tempString;
        int i = 0;
        
        i = weiboString.indexOf("【");
        tempString = weiboString.substring(0, i + 1);
        int cjIndex = tempString.indexOf("CJ");
        if (cjIndex != -1)
        {
            // Replace the "CJ" placeholder
            sb.append( tempString.substring(0, cjIndex) );
            sb.append( achievementText );
            sb.append( tempString.substring(cjIndex + 2) );
        }
        else
            sb.append(tempString);
        
        sb.append("http://res.g.qq.com:8899")
                .append("/resource/mbox/MA/20120913/MA2012091300135")
                .append("/MA2012091300135_F-A2.apk");
        sb.append( weiboString.substring(i + 1) );
        shareText = sb.toString();
    }
    
    /**
     * Builds the same link insertion as buildShareText, without the CJ replacement, from one of
     * four texts chosen at random.
     */
    public final void buildRandomShareText()
    {
        // Picks index 0, 1, 2 or 3 of weiboArray.
        int rd = GameView.random.nextInt(4);
        int[] weiboArray = { 
                R.string.qq_weibo_camera_01,
                R.string.qq_weibo_camera_02,
                R.string.qq_weibo_camera_03,
                R.string.qq_weibo_camera_04 };

        StringBuffer sb = new StringBuffer();
        
        String weiboString = GameView.resources.getString(weiboArray[rd]);
        int i = 0;
        
        i = weiboString.indexOf("【"); 
        
        sb.append( weiboString.substring(0, i + 1) );
        sb.append("http://res.g.qq.com:8899")
            .append("/resource/mbox/MA/20120913/MA2012091300135")
            .append("/MA2012091300135_F-A2.apk");
        sb.append( weiboString.substring(i + 1) );
        shareText = sb.toString();
    }
    
    /**
     * Starting the fade resets it to the first colour; stopping leaves frameIndex where it is.
     */
    public final void setAnimating(boolean animating)
    {
        this.animating = animating;
        if (this.animating)
            frameIndex = 0;
    }

    private boolean animating;
    
    public final String getShareText()
    {
        return shareText;
    }
    
    public final long getTimestamp()
    {
        return timestamp;
    }

    public final byte getState()
    {
        return state;
    }
    
    public final boolean isAnimating()
    {
        return animating;
    }
    
    public final boolean isBillingPending()
    {
        return billingPending;
    }
}
