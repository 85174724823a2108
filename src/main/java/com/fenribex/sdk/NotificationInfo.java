package com.fenribex.sdk;

import android.graphics.Bitmap;

// a bar or popup ad; width and height hold the position it is drawn at (image_x, image_y)
final class NotificationInfo
{
	Bitmap icon;
	String link;
	String imageUrl;
	boolean closable;
	int width;
	int height;
}
