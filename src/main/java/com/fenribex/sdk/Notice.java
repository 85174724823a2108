package com.fenribex.sdk;

import android.graphics.Bitmap;

// a notice kept in the notices file: type 0 = download notice of this game, type 1 = push notice
final class Notice
{
	byte type;
	String packageName;
	String activityName;
	String title;
	String content;
	String url;
	String time;
	int ttlMillis;
	String icon;
	Bitmap iconBitmap;
}
