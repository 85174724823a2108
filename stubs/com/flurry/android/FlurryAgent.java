// Stand-in for the Flurry analytics SDK: keeps the events it is given ("name" or "name {key=value}") and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String name) {
        events.add(name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        events.add(name + " " + params);
    }
}
