package com.fenribex.sdk;

import android.graphics.Bitmap;

// a bar or popup ad; x and y are the position it is drawn at (image_x, image_y)
final class NotificationInfo
{
	Bitmap icon;
	String link;
	String imageUrl;
	boolean closable;
	int x;
	int y;
}
