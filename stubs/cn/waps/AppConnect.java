// Stand-in for the Waps ad SDK (offer wall, pop-up, banner and mini ads): shows no ad.
package cn.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class AppConnect {

    private static AppConnect instance;

    /**
     * Ignores appId and channel; the Waps SDK uses them to identify the app.
     */
    public static AppConnect getInstance(String appId, String channel, Context context) {
        return getInstance(context);
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void showOffers(Context context) {
    }

    public void initAdInfo() {
    }

    public void initPopAd(Context context) {
    }

    public void showPopAd(Context context) {
    }

    public void showBannerAd(Context context, LinearLayout layout) {
    }

    public void showMiniAd(Context context, LinearLayout layout, int interval) {
    }
}
