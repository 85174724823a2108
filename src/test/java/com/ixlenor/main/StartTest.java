package com.ixlenor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.fenribex.sdk.UWinService;
import com.ixlenor.battle.GameView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: launches MainActivity under Robolectric as a phone would and lets the game's own
 * thread draw; the last frame goes to target/screen.png. The host gives only the phone's part:
 * a device id, the app's permission, a media-info provider, a drawing surface and, when given a
 * folder for it (-Dsdk.sdcard.path), mounted storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartTest.PhoneSurface.class, qualifiers = "w480dp-h320dp-land-mdpi")
public class StartTest {
    @Test
    public void startShowsTheMainMenu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        boolean storage = System.getProperty("sdk.sdcard.path") != null;
        if (storage) ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 400 && !(GameView.currentScene == 101 && GameView.frameCount > 20); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        PhoneSurface.holder.stop();
        Thread.sleep(200);
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            PhoneSurface.holder.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(101, GameView.currentScene);
        if (storage) {
            // The ad SDK fetches its push notices a minute after the start; then the notice
            // service it started posts what its notices file holds.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(90000);
            Robolectric.buildService(UWinService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(notifications).getAllNotifications()) System.out.println("Notification: " + n.extras.getString(Notification.EXTRA_TITLE));
        }
    }

    /** The phone's drawing surface: created when the view is attached, drawn into a bitmap. */
    @Implements(SurfaceView.class)
    public static class PhoneSurface extends ShadowSurfaceView {
        static Holder holder;

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            if (holder == null) holder = new Holder();
            return holder;
        }

        @Override
        @Implementation
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        }
    }

    static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        private volatile boolean stopped;

        void stop() { stopped = true; }

        @Override
        public synchronized Canvas lockCanvas() { return stopped ? null : new Canvas(frame); }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {}
    }
}
