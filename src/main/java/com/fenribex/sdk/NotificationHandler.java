/*
 * Turns a message whose what is 0 into a notification shown by UWinService, and ignores every
 * other code. The message bundle carries package, icon, title, text, url and main. If the package
 * is installed, the notification opens its main activity by explicit component. Otherwise it opens
 * the url with the stock browser, or with any browser if that one does not resolve.
 */
package com.fenribex.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class NotificationHandler extends Handler
{
	final UWinService service;

	NotificationHandler(final UWinService service)
	{
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		switch(msg.what)
		{
		case 0:
			final String packageName = msg.getData().getString("package");
			final Bitmap icon = msg.getData().getParcelable("icon");
			final String title = msg.getData().getString("title");
			final String text = msg.getData().getString("text");
			final String link = msg.getData().getString("url");
			if (service.isInstalled(packageName))
			{
				// The main class name is read only in this branch, since the browser branch needs
				// just the url.
				final String className = msg.getData().getString("main");
				final Intent current = new Intent();
				current.setComponent(new ComponentName(packageName, className));
				current.setAction("android.intent.action.VIEW");
				service.showNotification(current, icon, title, text);
			}
			else
			{
				final Intent target = new Intent("android.intent.action.VIEW", Uri.parse(link));
				target.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				// Without the stock browser, any browser may open the link.
				if (target.resolveActivityInfo(service.getPackageManager(), 0) == null)
					target.setComponent(null);
				service.showNotification(target, icon, title, text);
			}
			break;
		default:
		}
	}
}
