package com.fenribex.sdk;

import android.graphics.Bitmap;

// an icon ad (game_button); x and y are its position (image_x, image_y), -1 for the default;
// largeIcon (icon_0) is drawn normally and sets the touch area, smallIcon (icon_1) is drawn while it is pressed
final class BannerInfo
{
	Bitmap largeIcon;
	Bitmap smallIcon;
	String largeIconUrl;
	String smallIconUrl;
	String url;
	int x;
	int y;
}
