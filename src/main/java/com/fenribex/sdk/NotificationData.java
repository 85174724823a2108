/*
 * Holds one notification or ad entry tied to its UWinService, with type, text and icon given
 * defaults at construction.
 */
package com.fenribex.sdk;

import android.graphics.Bitmap;

final class NotificationData
{
	final UWinService service;

	String name;
	String url;
	String packageName;
	String mainActivity;
	String title;
	Bitmap icon;
	byte type;
	String text;
	int style;
	String label;

	private NotificationData(final UWinService service)
	{
		this.service = service;
		type = 1;
		text = "";
		icon = null;
	}

	/**
	 * The marker argument is not read, so this yields the same defaults as the private
	 * constructor.
	 */
	NotificationData(final UWinService service, final byte marker)
	{
		this(service);
	}
}
