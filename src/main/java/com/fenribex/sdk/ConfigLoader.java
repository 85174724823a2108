/*
 * Loads a remote ad configuration on a worker thread and copies it into AdManager's static fields.
 * It does nothing when the network is down. Otherwise it fetches and decodes one config, then
 * reads the icon, bar, popup and download ad lists in that order and sets the timings and enable
 * flags they imply. When the date has moved past the last sync it also fetches a notice list and
 * replaces the pushed notices. Failures are only printed, so fields already set before a failure
 * keep their new values.
 */
package com.fenribex.sdk;

import android.util.Log;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigLoader implements Runnable
{
	private final Listener listener;

	ConfigLoader(final Listener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		final boolean networkAvailable = AdManager.isNetworkAvailable(AdManager.context);
		if (AdManager.debug)
		{
			Log.i("FenriBex", "网络状态：" + networkAvailable);
		}
		try
		{
			if (networkAvailable)
			{
				if (AdManager.debug)
				{
					Log.i("FenriBex", "准备读游戏文件");
				}
				String encodedConfig = AdManager.fetchRemoteConfig("counter.db");
				if (AdManager.debug)
				{
					Log.i("FenriBex", "密码：" + encodedConfig);
				}
				String json = Base64Codec.decodeUrlSafe(encodedConfig);
				if (AdManager.debug)
				{
					Log.i("FenriBex", "解密：" + json);
				}

				json = AdManager.stripWhitespace(json);
				final JSONObject jo = new JSONObject(json);
				AdManager.iconDelay = AdManager.getMillisField(jo, "button_time");

				AdManager.parseAdList(AdManager.getStringOrNull(jo, "game_button"), (byte) 1);

				// sdkReady is only ever set to true here, never reset, so an empty icon list on a
				// later run leaves an earlier true in place.
				if (AdManager.iconAds != null && AdManager.iconAds.size() > 0)
				{
					AdManager.sdkReady = true;
				}
				AdManager.barShowMillis = AdManager.getMillisField(jo, "gap_time");
				AdManager.barPauseMillis = AdManager.getMillisField(jo, "free_time");

				AdManager.parseAdList(AdManager.getStringOrNull(jo, "ad_bar"), (byte) 2);
				if (AdManager.barAds != null && AdManager.barAds.size() > 0)
				{
					AdManager.barCount = AdManager.barAds.size();
					AdManager.adsEnabled = true;
				}
				else
				{
					AdManager.barCount = 0;
				}

				final String popupJson = AdManager.getStringOrNull(jo, "ad_pop");
				if (popupJson != null)
				{
					AdManager.parsePopupAd(popupJson);
					AdManager.clickEnabled = true;
				}

				AdManager.parseAdList(AdManager.getStringOrNull(jo, "download"), (byte) 3);
				if (AdManager.pendingNotice != null)
				{
					AdManager.addNotice(AdManager.pendingNotice);
					AdManager.clearPendingNotice();
					AdManager.closeEnabled = true;
				}
				else
				{
					AdManager.removeNotice(AdManager.packageName);
				}

				final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
				// The twelve yyyyMMddHHmm digits fit in a long, and dividing by 10000 below drops
				// the HHmm part.
				final Long current = Long.valueOf(formatter.format(System.currentTimeMillis()).toString());
				// only when the day (yyyyMMdd part) has changed since the last sync
				if ((int) (current / 10000 - AdManager.syncTime / 10000) > 0)
				{
					if (!AdManager.debug)
					{
						// Outside debug mode this thread blocks for one minute before the second
						// fetch.
						Thread.sleep(1 * 60 * 1000);
					}
					final String encodedNotices = AdManager.fetchRemoteConfig("count.db");
					if (encodedNotices != null)
					{
						// This payload uses plain decode, unlike the URL-safe decode used for the
						// first config.
						final String noticeList = Base64Codec.decode(encodedNotices);
						if (AdManager.debug)
						{
							Log.i("FenriBex", "通知：" + noticeList);
						}
						// getString throws JSONException when the notification key is missing,
						// which skips replacePushNotices and is caught below.
						AdManager.parseAdList(new JSONObject(noticeList).getString("notification"), (byte) 4);
						AdManager.replacePushNotices(current);
					}
				}
			}
		} catch (org.json.JSONException e)
		{
			e.printStackTrace();
		} catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
