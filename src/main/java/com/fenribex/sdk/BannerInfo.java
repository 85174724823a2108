package com.fenribex.sdk;

import android.graphics.Bitmap;

// an icon ad (game_button); code and count hold its position (image_x, image_y), -1 for the default
final class BannerInfo
{
	Bitmap largeIcon;
	Bitmap smallIcon;
	String largeIconUrl;
	String smallIconUrl;
	String url;
	int code;
	int count;
}
