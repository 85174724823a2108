// Stand-in for the Tencent WebNet SDK (SMS billing, micro-blog sharing, game centre): answers unpaid and not signed in.
package com.tencent.webnet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WebNetInterface {

    /** Result SMSBillingPoint reports; -1 is not paid. Only a test sets a paid one (1040 to 1045). */
    public static int billingResult = -1;
    /** Result SyncMicBlog reports; -102 is not signed in. Only a test sets shared (1070). */
    public static int micBlogResult = -102;

    public static Activity activity;
    public static WebNetEvent event;
    public static int webType;
    public static int scoreType;
    public static int score;
    public static int achievement;

    // What each billing point buys (points 1 to 5).
    private static final String[] POINT_ITEMS = { "", "重置全部升级", "快速升级", "开启完整版", "神龙塔", "10个雇佣兵" };

    public static void Init(Activity activity, WebNetEvent event) {
        WebNetInterface.activity = activity;
        WebNetInterface.event = event;
    }

    public static void SetCurActivity(Activity activity) {
        WebNetInterface.activity = activity;
    }

    public static void Destroy() {
        activity = null;
        event = null;
    }

    public static void StartWeb(Activity activity, int webType) {
        WebNetInterface.activity = activity;
        WebNetInterface.webType = webType;
    }

    public static void UpdateScore(int scoreType, int score) {
        WebNetInterface.scoreType = scoreType;
        WebNetInterface.score = score;
    }

    public static void UpdateAchievement(int achievement) {
        WebNetInterface.achievement = achievement;
    }

    public static PreSMSReturn PreSMSBillingPoint(int point) {
        PreSMSReturn r = new PreSMSReturn();
        r.m_contents = "购买" + POINT_ITEMS[point] + "\n信息费2元，确认购买";
        return r;
    }

    public static void SMSBillingPoint(int point, final String orderId) {
        final WebNetEvent e = event;
        final int result = billingResult;
        if (e != null) {
            new Handler(Looper.getMainLooper()).post(() -> e.SendSMSCB(result, orderId));
        }
    }

    public static void SyncMicBlog(byte[] image, String text) {
        final WebNetEvent e = event;
        final int result = micBlogResult;
        if (e != null) {
            new Handler(Looper.getMainLooper()).post(() -> e.SyncMicBlogCB(result, ""));
        }
    }
}
