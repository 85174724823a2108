/*
 * For each notice AdManager holds after reloading the notices file, builds a NotificationData of
 * the notice's type, fills it from the notice and its cached icon, and sends those fields as the
 * Bundle of a what-0 message to a NotificationHandler. The handler is made in onCreate, so
 * onStartCommand relies on the service having been created first. showNotification posts one
 * notification per call and advances notificationId, which is also the PendingIntent request code.
 * isInstalled answers whether a package exists on the device.
 */
package com.fenribex.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.fenribex.drawingwar.R;

// the notice service started with AdManager.SERVICE_ACTION: posts each notice of the notices file
public final class UWinService extends Service
{
	/**
	 * Created in onCreate and given one message per notice on each start command.
	 */
	private NotificationHandler handler;
	/**
	 * Advanced after every notify, so each notification gets its own id and its PendingIntent its
	 * own request code; PendingIntents that differ only in extras would otherwise be treated as
	 * the same one.
	 */
	private int notificationId = 0;

	@Override
	public void onCreate()
	{
		handler = new NotificationHandler(this);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		// AdManager reads the notices file as it does before each change to it
		AdManager.loadNotices();
		// The null check is repeated on every pass, so a notices list left null by loadNotices
		// posts nothing, and size() is read afresh each time.
		for (int i = 0; AdManager.notices != null && i < AdManager.notices.size(); i++)
		{
			final Notice notice = (Notice) AdManager.notices.get(i);
			final NotificationData data = new NotificationData(this, notice.type);
			data.packageName = notice.packageName;
			data.mainActivity = notice.activityName;
			data.title = notice.title;
			data.text = notice.content;
			data.url = notice.url;
			// The icon is read from the cache file named by notice.icon, not from
			// notice.iconBitmap.
			data.icon = AdManager.readCachedBitmap(AdManager.getCachePath(notice.icon));

			// Message.getData() creates the Bundle when the message has none, so the values can be
			// put into it directly.
			final Message msg = handler.obtainMessage(0);
			final Bundle bundle = msg.getData();
			bundle.putString("package", data.packageName);
			bundle.putString("main", data.mainActivity);
			bundle.putString("title", data.title);
			bundle.putString("text", data.text);
			bundle.putString("url", data.url);
			bundle.putParcelable("icon", data.icon);
			// Posting happens when the handler processes the message, not within this loop.
			handler.sendMessage(msg);
		}
		// Not sticky: a killed service is not recreated to post the notices again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent)
	{
		// Start-only service; binding is not offered.
		return null;
	}

	boolean isInstalled(final String packageName)
	{
		try
		{
			// getPackageInfo throws NameNotFoundException for a package that is not installed;
			// reaching the next line means it is.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	void showNotification(final Intent intent, final Bitmap icon, final String title, final String text)
	{
		// FLAG_IMMUTABLE meets the mutability flag that newer Android versions require;
		// auto-cancel removes the notification once it is tapped.
		final Notification notification = new Notification.Builder(this)
			.setSmallIcon(R.drawable.icon)
			.setLargeIcon(icon)
			.setContentTitle(title)
			.setContentText(text)
			.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE))
			.setAutoCancel(true)
			.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationId++, notification);
	}
}
