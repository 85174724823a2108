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

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

// the notice service started with AdManager.SERVICE_ACTION: posts each notice of the notices file;
// the "app" extra names the folder of the cached icons
public final class UWinService extends Service
{
	private NotificationHandler handler;
	private int notificationId = 0;

	@Override
	public void onCreate()
	{
		handler = new NotificationHandler(this);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		final String app = intent != null ? intent.getStringExtra("app") : null;
		try
		{
			final DataInputStream dis = new DataInputStream(new FileInputStream(AdManager.NOTICE_FILE_PATH));
			dis.readLong(); // baseTime
			dis.readLong(); // syncTime
			for (int i = dis.readInt(); i > 0; i--)
			{
				final NotificationData data = new NotificationData(this, dis.readByte());
				data.packageName = dis.readUTF();
				data.mainActivity = dis.readUTF();
				data.title = dis.readUTF();
				data.text = dis.readUTF();
				data.url = dis.readUTF();
				dis.readUTF(); // time
				dis.readInt(); // ttlMillis
				final String icon = dis.readUTF();
				data.icon = AdManager.readCachedBitmap(AdManager.codeImageCount + app + "/" + icon.substring(0, icon.indexOf(".") + 1) + "da");

				final Message msg = handler.obtainMessage(0);
				final Bundle bundle = msg.getData();
				bundle.putString("package", data.packageName);
				bundle.putString("main", data.mainActivity);
				bundle.putString("title", data.title);
				bundle.putString("text", data.text);
				bundle.putString("url", data.url);
				bundle.putParcelable("icon", data.icon);
				handler.sendMessage(msg);
			}
			dis.close();
		} catch (final IOException e)
		{
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent)
	{
		return null;
	}

	boolean isInstalled(final String packageName)
	{
		try
		{
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	void showNotification(final Intent intent, final Bitmap icon, final String title, final String text)
	{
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
