package com.fenribex.sdk;

import android.graphics.Bitmap;

// a bar or popup ad; x and y are where a bar ad is drawn (image_x, image_y), link is the page a click opens
final class NotificationInfo
{
	Bitmap icon;
	String link;
	String imageUrl;
	boolean closable;
	int x;
	int y;
}
