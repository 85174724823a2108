/*
 * Runs UI work that the game requests by message code, on the handler's thread. Code 500 vibrates,
 * 10 and 11 show and hide the gesture overlay, and 12, 13, 666 and 7777 reuse the activity's exit
 * toast with different text. Code 70 builds a new toast from the bundle; other codes are ignored.
 */
package com.ixlenor.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Toast;

import com.ixlenor.battle.GameView;
import com.fenribex.drawingwar.R;

final class MessageHandler extends Handler
{
    final MainActivity activity;
    
    MessageHandler(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        // An interrupted thread skips all work for this message.
        if (Thread.currentThread().isInterrupted())
            return;
        
        switch (msg.what)
        {
            case 500:
                // Vibrates for 500 ms, using GameView.activity rather than the stored activity.
                Vibrator vibrator = (Vibrator) GameView.activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                break;
                
            case 10:
                activity.showGestureOverlay();
                break;
                
            case 11:
                activity.hideGestureOverlay();
                break;
                
            case 12:
                activity.exitToast.setText(R.string.exit);
                activity.exitToast.show();
                break;
                
            case 13:
                activity.exitToast.setText(R.string.nogem);
                activity.exitToast.show();
                break;
                
            case 666:
                activity.exitToast.setText("已禁止运行，请联系开发商");
                activity.exitToast.show();
                break;
                
            case 7777:
                activity.exitToast.setText("无法识别设备信息，不能进行游戏");
                activity.exitToast.show();
                break;
                
            case 70:
                // Expects "info" as a string resource id and "toastType" as a Toast duration; a
                // missing key reads as 0.
                int resId = msg.getData().getInt("info");
                int duration = msg.getData().getInt("toastType");
                Toast.makeText(activity, resId, duration).show();
        }
    }
}
