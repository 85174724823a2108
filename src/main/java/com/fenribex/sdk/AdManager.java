/*
 * Runs a static ad layer inside a host app. initialize stores the context and an encoded app key,
 * creates a cache folder tree on external storage, starts a ConfigLoader thread and a service, and
 * the parse methods turn JSON ad lists into bitmaps held in shared static lists. The host calls
 * drawBar and drawIcon every frame and sends touches to pressIcon, clickIcon and clickBar, which
 * hit-test against the positions those draw calls last used and open the ad link. Images are
 * cached as length-prefixed PNG files, and notices persist in one binary file that is rewritten
 * whole on every save. All state is static, so initialize must run before any other call.
 */
package com.fenribex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.fenribex.drawingwar.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final public class AdManager {

	//DEBUG
	private final static String TAG = "AdSdk";
	/**
	 * Root for every local path below; a system property can override it, otherwise it is
	 * "/sdcard".
	 */
	final static private String SDCARD_PATH = System.getProperty("sdk.sdcard.path", "/sdcard");
	final static private String SDRUN_ROOT_PATH = SDCARD_PATH + "/Android/data/com.android.ydx";
	final static String NOTICE_FILE_PATH = SDRUN_ROOT_PATH + "/ydx.db";
	final static String IMAGE_CACHE_PATH = SDRUN_ROOT_PATH + "/image/";
	/**
	 * Base URL for remote files: config files and images are both fetched from
	 * DATA_PATH/appKey/name.
	 */
	final static String DATA_PATH = System.getProperty("sdk.data.path", "http://assets.example/figure");

	/**
	 * Holds the encoded key after initialize; it is empty before that, so a URL or cache path
	 * built earlier gets an empty segment.
	 */
	private static String appKey = "";

	public static final String SERVICE_ACTION = "com.fenribex.service.v1";

	/**
	 * Set by type 3 items in parseAdList and cleared by clearPendingNotice.
	 */
	static Notice pendingNotice = null;
	static NotificationInfo popupAd = null;
	/**
	 * Raw lists cast at each use: barAds holds NotificationInfo from type 2 items, iconAds holds
	 * BannerInfo from type 1 items.
	 */
	static ArrayList barAds = null;
	static ArrayList iconAds = null;

	static boolean debug = false;
	public static boolean sdkReady = false;
	public static boolean adsEnabled = false;
	public static boolean clickEnabled = false;
	public static boolean closeEnabled = false;
	/**
	 * Gates both directory creation and the service start in initialize.
	 */
	private static boolean sdcardMounted = false;
	/**
	 * Defaults until setScreenSize is called; screenHeight caps the popup image height.
	 */
	private static int screenWidth = 480;
	static int screenHeight = 320;

	//Context
	static Context context = null;
	private static Listener listener = null;
	static String packageName = "";
	static String activityName = "";
	static Bitmap appIcon = null;


	/**
	 * Collects type 4 notices until replacePushNotices merges them into the saved file.
	 */
	static ArrayList pendingNotices = null;

	static AlertDialog dialog = null;
	/**
	 * Bar rotation state: barIndex -1 means the cycle has not started, and drawBar walks the
	 * indices below barCount.
	 */
	private static long barTimestamp;
	private static int barIndex = -1;
	static float barShowMillis = 0;
	static float barPauseMillis = 0;
	static int barCount = 0;
	private static boolean barVisible = false;

	private static long iconTimestamp = 0L;
	/**
	 * Icon rotation state: iconState 0 draws the large icon and lets rotation advance, 1 (pressed)
	 * draws the small icon and freezes it; iconX and iconY keep the last drawn position for hit
	 * tests.
	 */
	private static byte iconIndex = -1;
	private static byte iconState = 0;
	private static int iconX = 0;
	private static int iconY = 0;

	private static Paint paint = new Paint();

	/**
	 * Non-null only between loadNotices and the end of a notice method, which nulls it again so
	 * the next call rereads the file.
	 */
	static ArrayList notices = null;

	/**
	 * Stored as the first two longs of the notice file; baseTime is also the threshold that type 4
	 * notice times must exceed.
	 */
	static long baseTime = 199001010101L;
	static long syncTime = 199001010101L;

	/**
	 * Milliseconds each icon ad stays shown before drawIcon moves to the next.
	 */
	static float iconDelay = 0;

	//初始化
	static public byte initialize(Context context, String appKey, String activityClassName, final Listener listener) {
		// The key is built after packageName is set because it encodes packageName and appKey
		// together, and the directories are created after it because the per-key cache folder is
		// named after the encoded key.
		AdManager.context = context;
		AdManager.packageName = context.getPackageName();
		AdManager.activityName = activityClassName;

		Resources res = AdManager.context.getResources();
		// Decoded once here; a type 3 item later scales it down and saves it as the notice icon.
		appIcon = BitmapFactory.decodeResource(res, R.drawable.icon);

		//编码 包名_appKey
		AdManager.appKey = Base64Codec.encodeUrlSafe(AdManager.packageName + "_" + appKey);
		AdManager.listener = listener;

		//获取当前是否有存储卡
		sdcardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// Without mounted storage no folders are made, so later cache writes fail and saveBitmap
		// only prints the error.
		if (sdcardMounted) {
			makeDir(SDCARD_PATH + "/Android");
			makeDir(SDCARD_PATH + "/Android/data");
			makeDir(SDRUN_ROOT_PATH);
			makeDir(IMAGE_CACHE_PATH);

			makeDir(IMAGE_CACHE_PATH +"/" + AdManager.appKey);
			makeDir(IMAGE_CACHE_PATH + "/count");
		}

		// The loader runs on its own thread with the listener, so initialize returns without
		// waiting for it.
		new Thread(new ConfigLoader(listener)).start();
		if (sdcardMounted) {
			// The intent is limited to the app's own package and carries the encoded key under
			// "app".
			Intent intent = new Intent(SERVICE_ACTION);
			Bundle bundle = new Bundle();
			bundle.putString("app", AdManager.appKey);
			intent.putExtras(bundle);
			intent.setPackage(context.getPackageName());
			context.startService(intent);
		}
		// Returns 0 on every path.
		return 0;
	}

	/**
	 * Scales each axis by its own ratio, so aspect ratio is kept only if the caller passes
	 * proportional sizes; 114x114 to 57x57 gives 0.5 on both axes.
	 */
	static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
		int oldWidth = src.getWidth();
		int oldHeight = src.getHeight();

		float scaleWidth = ((float) newWidth) / oldWidth;
		float scaleHeight = ((float) newHeight) / oldHeight;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(src, 0, 0, oldWidth, oldHeight, matrix, true);
	}

	public static void setScreenSize(int width, int height) {
		AdManager.screenWidth = width;
		AdManager.screenHeight = height;
	}

	//用新的推送通知替换已保存的推送通知（type == 1）
	static void replacePushNotices(long time) {
		// Example: a file holding [type 0 A, type 1 B, type 1 C] with pending [D] ends as [A, D];
		// the loop runs backwards so each removal leaves the indices still to visit unchanged.
		loadNotices();
		if (notices != null) {
			for (int i = notices.size() - 1; i >= 0; i--) {
				if (((Notice) notices.get(i)).type == 1) {
					notices.remove(i);
				}
			}
		}
		if (pendingNotices != null) {
			if (notices == null) {
				notices = new ArrayList();
			}
			for (int i = 0; i < pendingNotices.size(); i++) {
				notices.add(pendingNotices.get(i));
			}
			pendingNotices = null;
		}
		syncTime = time;
		saveNotices();
		// Dropping the list forces the next notice method to reload from disk.
		notices = null;
	}

	/**
	 * Writes a 4-byte big-endian length followed by the PNG bytes, the layout readCachedBitmap
	 * expects; a null bitmap writes no file, so a failed download is retried on the next parse.
	 */
	private static void saveBitmap(Bitmap bitmap, String file) {
		if (bitmap != null) {
			if (AdManager.debug) {
				Log.i(TAG, "保存图片路径：" + file);
			}
			try {
				FileOutputStream fos = new FileOutputStream(file); //文件输出流
				try (fos) {
					DataOutputStream dos = new DataOutputStream(fos);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] buffer = baos.toByteArray();
					dos.writeInt(buffer.length);
					if (buffer.length > 0) {
						dos.write(buffer);
					}
					dos.flush();
					dos.close();
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void drawBar(Canvas canvas) {
		if (AdManager.barAds == null) {
			return;
		}
		try {
			// The first call starts the cycle at index 0 with a fresh timestamp.
			if (AdManager.barIndex == -1) {
				AdManager.barIndex = 0;
				AdManager.barVisible = true;
				AdManager.barTimestamp = System.currentTimeMillis();
			}
			// With barShowMillis 5000 and barCount 2, bar 0 shows for 5 s, then bar 1 for 5 s,
			// then nothing for barPauseMillis, and the cycle restarts; exceptions are swallowed so
			// a bad entry never breaks the host's draw loop.
			if (AdManager.barIndex < AdManager.barCount) {
				if (AdManager.barVisible && AdManager.barAds.get(AdManager.barIndex) != null) {
					drawBitmap(canvas, ((NotificationInfo)AdManager.barAds.get(AdManager.barIndex)).icon, ((NotificationInfo)AdManager.barAds.get(AdManager.barIndex)).x, ((NotificationInfo)AdManager.barAds.get(AdManager.barIndex)).y);
				}

				// Resetting the timestamp on each advance gives every bar a full interval; the
				// index can reach barCount, which switches to the pause branch on the next frame.
				if (System.currentTimeMillis() - AdManager.barTimestamp > AdManager.barShowMillis) {
					AdManager.barTimestamp = System.currentTimeMillis();
					AdManager.barIndex++;
					AdManager.barVisible = true;
				}
			} else {
				AdManager.barVisible = false;
				if (System.currentTimeMillis() - AdManager.barTimestamp > AdManager.barPauseMillis) {
					AdManager.barTimestamp = System.currentTimeMillis();
					AdManager.barIndex = 0;
					AdManager.barVisible = true;
				}
			}
		} catch (Exception e) {
		}
	}

	public static void drawIcon(Canvas canvas, int y) {
		if (AdManager.iconAds == null) {
			return;
		}
		try {
			if (AdManager.iconIndex == -1) {
				AdManager.iconIndex = 0;
				AdManager.iconTimestamp = System.currentTimeMillis();
			}

			// A negative coordinate (-1 from a blank JSON value) falls back to x 30 or to the y
			// passed in by the caller.
			if (((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).x >= 0) {
				iconX = ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).x;
			} else {
				iconX = 30;
			}
			if (((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).y >= 0) {
				iconY = ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).y;
			} else {
				iconY = y;
			}

			drawBitmap(canvas, AdManager.iconState == 0 ? ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).largeIcon : ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).smallIcon, iconX, iconY);

			// Rotation does not advance while the icon is pressed, and the index wraps to 0 after
			// the last ad.
			if (AdManager.iconState != 1 && System.currentTimeMillis() - AdManager.iconTimestamp > iconDelay) {
				AdManager.iconTimestamp = System.currentTimeMillis();
				AdManager.iconIndex++;
				if (AdManager.iconIndex >= AdManager.iconAds.size()) {
					AdManager.iconIndex = 0;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Null bitmaps are skipped, so an entry with no image draws nothing.
	 */
	private static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

	//加入通知，同一包名的通知（type == 0）只保存一次
	static void addNotice(Notice notice) {
		// Duplicates are checked only for type 0 notices with the same package name; a duplicate
		// returns early without saving. When the file is missing or empty, notices stays null and
		// a fresh list is used.
		loadNotices();
		if (notices != null) {
			Iterator iterator = notices.iterator();
			while (iterator.hasNext()) {
				Notice existing = (Notice) iterator.next();
				if (existing.type == 0 && existing.packageName.equals(notice.packageName)) {
					return;
				}
			}
			notices.add(notice);
			saveNotices();
			notices = null;
			return;
		}
		notices = new ArrayList();
		notices.add(notice);
		saveNotices();
		notices = null;
	}

	//解析广告列表
	static void parseAdList(String json, byte type) {
		// type selects the item kind: 1 icon ads, 2 bar ads, 3 the app's own notice, 4 push
		// notices, and items whose "on" is not 1 are skipped. Types 2 and 3 catch errors per item,
		// while an error in a type 1 or 4 item reaches the outer catch and stops the rest of the
		// list.
		try {
			if (json != null && json.length() > 0) {
				JSONArray array = new JSONArray(json);
				int length = array.length();
				for (byte i = 0; i < length; i++) {
					JSONObject item = new JSONObject(array.getString(i));
					if (Byte.valueOf(item.getString("on")).byteValue() != 1) {
						continue;
					}
					switch (type) {
					case 1: {
						BannerInfo banner = new BannerInfo();
						// Cache first: a cached file is reused; otherwise the image is downloaded,
						// its URL kept, and the result cached.
						String largeName = item.getString("icon_0");
						if (fileExists(getCachePath(largeName))) {
							banner.largeIcon = readCachedBitmap(getCachePath(largeName));
						} else {
							banner.largeIconUrl = getRemoteImageUrl(largeName);
							banner.largeIcon = downloadBitmap(banner.largeIconUrl);
							saveBitmap(banner.largeIcon, getCachePath(largeName));
						}
						String smallName = item.getString("icon_1");
						if (fileExists(getCachePath(smallName))) {
							banner.smallIcon = readCachedBitmap(getCachePath(smallName));
						} else {
							banner.smallIconUrl = getRemoteImageUrl(smallName);
							banner.smallIcon = downloadBitmap(banner.smallIconUrl);
							saveBitmap(banner.smallIcon, getCachePath(smallName));
						}
						String x = item.getString("image_x");
						String y = item.getString("image_y");
						// Blank coordinates become -1 so drawIcon applies its defaults.
						banner.x = x.length() > 0 ? Integer.parseInt(x) : -1;
						banner.y = y.length() > 0 ? Integer.parseInt(y) : -1;
						banner.url = item.getString("url");
						// A banner is kept only when both icons loaded, since drawIcon may draw
						// either one.
						if (banner.largeIcon != null && banner.smallIcon != null) {
							if (iconAds == null) {
								iconAds = new ArrayList();
							}
							iconAds.add(banner);
						}
						break;
					}
					case 2:
						try {
							NotificationInfo bar = new NotificationInfo();
							String imageName = item.getString("image_url");
							if (AdManager.debug) {
								Log.i(TAG, "读取Bar ：" + imageName);
							}
							bar.link = item.getString("url");
							bar.closable = Byte.valueOf(item.getString("close")).byteValue() == 1;
							String x = item.getString("image_x");
							String y = item.getString("image_y");
							// Bar ads use 0 rather than -1 for blank coordinates because drawBar
							// has no fallback position.
							bar.x = x.length() > 0 ? Integer.parseInt(x) : 0;
							bar.y = y.length() > 0 ? Integer.parseInt(y) : 0;
							if (fileExists(getCachePath(imageName))) {
								bar.icon = readCachedBitmap(getCachePath(imageName));
							} else {
								bar.imageUrl = getRemoteImageUrl(imageName);
								bar.icon = downloadBitmap(bar.imageUrl);
								saveBitmap(bar.icon, getCachePath(imageName));
							}
							if (bar.icon != null) {
								if (barAds == null) {
									barAds = new ArrayList();
								}
								barAds.add(bar);
								if (AdManager.debug) {
									Log.i(TAG, imageName + " 加入Bar队列");
								}
							}
						} catch (Exception e) {
						}
						break;
					case 3:
						try {
							// This notice describes the host app itself, using its own package and
							// activity names.
							pendingNotice = new Notice();
							pendingNotice.type = 0;
							pendingNotice.packageName = packageName;
							pendingNotice.activityName = activityName;
							pendingNotice.title = item.getString("title");
							pendingNotice.content = item.getString("content");
							pendingNotice.icon = "icon.png";
							// Images wider than 57 are scaled to 57x57; appIcon is replaced, so
							// later items reuse the scaled copy.
							if (appIcon.getWidth() > 57) {
								appIcon = scaleBitmap(appIcon, 57, 57);
							}
							saveBitmap(appIcon, getCachePath(pendingNotice.icon));
							pendingNotice.iconBitmap = appIcon;
							pendingNotice.url = item.getString("url");
							pendingNotice.time = String.valueOf(System.currentTimeMillis());
							// 172800000 ms is 48 hours.
							pendingNotice.ttlMillis = 172800000;
						} catch (Exception e) {
						}
						break;
					case 4: {
						Notice notice = new Notice();
						notice.type = 1;
						notice.time = item.getString("time");
						// The time string with dashes and colons removed is parsed as a long and
						// compared numerically, so only notices newer than baseTime are kept; a
						// parse failure goes to the outer catch.
						if (baseTime < Long.parseLong(notice.time.replace("-", "").replace(":", ""))) {
							notice.url = item.getString("url");
							notice.title = item.getString("title");
							notice.content = item.getString("content");
							notice.packageName = item.getString("package");
							notice.activityName = item.getString("activity");
							notice.icon = item.getString("icon");
							if (fileExists(getCachePath(notice.icon))) {
								notice.iconBitmap = readCachedBitmap(getCachePath(notice.icon));
							} else {
								notice.iconBitmap = downloadBitmap(getRemoteImageUrl(notice.icon));
								saveBitmap(notice.iconBitmap, getCachePath(notice.icon));
							}
							if (pendingNotices == null) {
								pendingNotices = new ArrayList();
							}
							pendingNotices.add(notice);
						}
						break;
					}
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offsets map draw coordinates to touch coordinates. A hit sets iconState 1 and returns true;
	 * a miss or an exception sets it back to 0. The hit box uses the large icon's size even when
	 * the small one is drawn.
	 */
	public static boolean pressIcon(int touchX, int touchY, int offsetX, int offsetY) {
		if (AdManager.iconIndex == -1 || AdManager.iconAds == null) {
			return false;
		}
		try {
			if (hitTest(touchX, touchY, iconX + offsetX, iconY + offsetY, ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).largeIcon.getWidth(), ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).largeIcon.getHeight())) {
				if (AdManager.debug) {
					Log.i(TAG, "Button已被按到");
				}
				AdManager.iconState = 1;
				return true;
			}
		} catch (Exception e) {
		}
		AdManager.iconState = 0;

		return false;
	}

	private static boolean hitTest(int touchX, int touchY, int x, int y, int width, int height) {
		// Left and top edges count as inside, right and bottom do not: with x 10 and width 20,
		// touchX 10 to 29 hit and 30 misses.
		return (touchX + 1) > x && touchX < x + width && (touchY + 1) > y && touchY < y + height;
	}

	//去掉所有空白字符
	static String stripWhitespace(String text) {
		// Null input gives an empty string.
		return text != null ? Pattern.compile("\\s*|\t|\r|\n").matcher(text).replaceAll("") : "";
	}

	/**
	 * iconState is reset before the hit test, so rotation resumes even when the touch is released
	 * outside the icon.
	 */
	public static boolean clickIcon(int touchX, int touchY, int offsetX, int offsetY) {
		if (AdManager.iconIndex == -1 || AdManager.iconAds == null) {
			return false;
		}

		AdManager.iconState = 0;

		try {
			if (hitTest(touchX, touchY, iconX + offsetX, iconY + offsetY, ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).largeIcon.getWidth(), ((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).largeIcon.getHeight())) {
				if (AdManager.debug) {
					Log.i(TAG, "Button已经弹起，并且打开网页");
				}
				openUrl(((BannerInfo) AdManager.iconAds.get(AdManager.iconIndex)).url);
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Returns true only when an active network reports both isConnected and state CONNECTED; any
	 * exception is logged and gives false.
	 */
	static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			Log.v("error", ex.toString());
		}
		return false;
	}

	/**
	 * A missing key gives null instead of an exception.
	 */
	static String getStringOrNull(JSONObject json, String name) {
		try {
			return json.getString(name);
		} catch (Exception ex) {
			return null;
		}
	}

	//解析弹出广告，加载图片后在UI线程中显示
	static void parsePopupAd(String json) {
		// Downloaded images taller than screenHeight - 40 are scaled with aspect kept: at height
		// 320 the limit is 280, so 400x560 becomes 200x280. Cached images were saved after scaling
		// and are used as read. If the download fails, getHeight throws and the outer catch drops
		// the popup silently.
		try {
			JSONObject object = new JSONObject(json);
			if (Byte.valueOf(object.getString("on")).byteValue() == 1) {
				popupAd = new NotificationInfo();
				String imageName = object.getString("image_url");
				popupAd.link = object.getString("url");
				popupAd.closable = Byte.valueOf(object.getString("close")).byteValue() == 1;
				if (fileExists(getCachePath(imageName))) {
					popupAd.icon = readCachedBitmap(getCachePath(imageName));
				} else {
					popupAd.imageUrl = getRemoteImageUrl(imageName);
					popupAd.icon = downloadBitmap(popupAd.imageUrl);
					if (popupAd.icon.getHeight() > screenHeight - 40) {
						float width = (float) (screenHeight - 40) / popupAd.icon.getHeight() * popupAd.icon.getWidth();
						popupAd.icon = scaleBitmap(popupAd.icon, (int) width, screenHeight - 40);
					}
					saveBitmap(popupAd.icon, getCachePath(imageName));
				}
				if (popupAd.icon != null) {
					// The dialog task is posted to the UI thread, which requires context to be an
					// Activity; otherwise the cast fails and the error is printed.
					try {
						((Activity) context).runOnUiThread(new PopupDialogTask());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only a visible bar can be clicked; a hit hides it until drawBar advances or restarts the
	 * cycle, then opens its link.
	 */
	public static boolean clickBar(int touchX, int touchY, int offsetX, int offsetY) {
		if (AdManager.barVisible == false || AdManager.barAds == null) {
			return false;
		}

		// The size check keeps get in range once barIndex has moved past the last bar.
		if (AdManager.barAds == null || AdManager.barIndex < AdManager.barAds.size()) {
			try {
				if (hitTest(touchX, touchY, ((NotificationInfo) AdManager.barAds.get(AdManager.barIndex)).x + offsetX, ((NotificationInfo) AdManager.barAds.get(AdManager.barIndex)).y + offsetY, ((NotificationInfo) AdManager.barAds.get(AdManager.barIndex)).icon.getWidth(), ((NotificationInfo) AdManager.barAds.get(AdManager.barIndex)).icon.getHeight())) {
					if (AdManager.debug) {
						Log.i(TAG, "Bar已经弹起，并且打开网页");
					}
					barVisible = false;
					openUrl(((NotificationInfo) AdManager.barAds.get(AdManager.barIndex)).link);
					return true;
				}
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * Turns a seconds string into milliseconds: "2.5" gives 2500; a missing or non-numeric value
	 * gives 0.
	 */
	static float getMillisField(JSONObject json, String name) {
		try {
			String value = json.getString(name);
			if (value != null) {
				return Float.valueOf(value) * 1000;
			}
			return 0;
		} catch (Exception ex) {
			return 0;
		}
	}

	//删除指定包名的通知（type == 0）
	static void removeNotice(String packageName) {
		// Only the last matching type 0 notice is removed and saved; without a match the file is
		// left as it is.
		loadNotices();
		if (notices != null) {
			for (int i = notices.size() - 1; i >= 0; i--) {
				Notice notice = (Notice) notices.get(i);
				if (notice.type == 0 && notice.packageName.equals(packageName)) {
					notices.remove(i);
					saveNotices();
					break;
				}
			}
			notices = null;
		}
	}

	/**
	 * Returns null on a malformed URL, an I/O error, or data that does not decode as an image.
	 */
	static Bitmap downloadBitmap(String uri) {
		Bitmap bitmap = null;
		try {
			if (AdManager.debug) {
				Log.i(TAG, "下载图片：" + uri);
			}
			URL url = new URL(uri);
			InputStream in = url.openStream();
			try (in) {
				bitmap = BitmapFactory.decodeStream(in);
				if (AdManager.debug) {
					Log.i(TAG, "下载" + (bitmap == null ? "失败" : "成功"));
				}
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return bitmap;
	}

	static void clearPendingNotice() {
		pendingNotice = null;
	}

	/**
	 * mkdirs creates any missing parents; failures are ignored.
	 */
	private static void makeDir(String dir) {
		try {
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads the whole response byte by byte through a buffer and decodes it as UTF-8; any failure
	 * returns null, so callers must check for it.
	 */
	static String fetchRemoteConfig(String fileName) {
		try {
			StringBuilder url = new StringBuilder();
			url.append(DATA_PATH).append("/");
			url.append(appKey).append("/");
			url.append(fileName);
			if (AdManager.debug) {
				Log.i(TAG, url.toString());
			}
			URL myURL = new URL(url.toString());
			URLConnection ucon = myURL.openConnection();
			InputStream is = ucon.getInputStream();
			try (is) {
				BufferedInputStream bis = new BufferedInputStream(is);

				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current;
				while ((current = bis.read()) != -1) {
					baf.append((byte)current);
				}

				return EncodingUtils.getString(baf.toByteArray(), "UTF-8");
			}
		} catch (Exception ex) {
			if (AdManager.debug) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Failures such as no app to handle the URL are ignored.
	 */
	static void openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception ex) {
		}
	}

	static boolean fileExists(String path) {
		try {
			File file = new File(path);
			return file.exists();
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Reads the length prefix written by saveBitmap; a length of zero or less gives null, and a
	 * missing file prints its error and returns null.
	 */
	static Bitmap readCachedBitmap(String path) {
		try {
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			try (fis) {
				DataInputStream dis = new DataInputStream(fis);

				Bitmap bitmap = null;
				int dataLength = dis.readInt();
				if (dataLength > 0) {
					byte[] data = new byte[dataLength];
					dis.read(data);
					if (data.length != 0) {
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					}
				}
				dis.close();
				fis.close();

				return bitmap;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Layout: baseTime, syncTime, count, then per notice a type byte, six UTF strings, ttlMillis
	 * and the icon name, in the order loadNotices reads them. iconBitmap is not stored, and an
	 * empty or null list writes count 0.
	 */
	static void saveNotices() {
		try {
			FileOutputStream fos = new FileOutputStream(NOTICE_FILE_PATH); //文件输出流
			try (fos) {
				DataOutputStream dos = new DataOutputStream(fos);

				dos.writeLong(baseTime);
				dos.writeLong(syncTime);

				if (notices != null && notices.size() > 0) {
					int size = notices.size();
					dos.writeInt(size);
					for (int i = 0; i < size; i++) {
						Notice notice = (Notice) notices.get(i);
						dos.writeByte(notice.type);
						dos.writeUTF(notice.packageName);
						dos.writeUTF(notice.activityName);
						dos.writeUTF(notice.title);
						dos.writeUTF(notice.content);
						dos.writeUTF(notice.url);
						dos.writeUTF(notice.time);
						dos.writeInt(notice.ttlMillis);
						dos.writeUTF(notice.icon);
					}
				} else {
					dos.writeInt(0);
				}

				dos.flush();
				dos.close();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the name up to and including the first dot and appends "da": "banner.png" maps to
	 * IMAGE_CACHE_PATH/appKey/banner.da, so names that differ only after the dot share one file. A
	 * name with no dot becomes just "da".
	 */
	final static String getCachePath(String pathString) {
		System.out.println("pathString = " + pathString);
		int dot = pathString.indexOf(".");
		String stem = pathString.substring(0, dot + 1);
		pathString = stem + "da";
		System.out.println("pathString = " + pathString);
		return IMAGE_CACHE_PATH + AdManager.appKey + "/" + pathString;
	}

	/**
	 * Overwrites baseTime and syncTime from the file; a count of zero or less sets notices to
	 * null, and a missing file leaves all fields unchanged.
	 */
	static void loadNotices() {
		try {
			File file = new File(NOTICE_FILE_PATH);
			FileInputStream fis = new FileInputStream(file);
			try (fis) {
				DataInputStream dis = new DataInputStream(fis);

				baseTime = dis.readLong();
				syncTime = dis.readLong();

				int size = dis.readInt();
				if (size > 0) {
					notices = new ArrayList();
					for (int i = 0; i < size; i++) {
						Notice notice = new Notice();
						notice.type = dis.readByte();
						notice.packageName = dis.readUTF();
						notice.activityName = dis.readUTF();
						notice.title = dis.readUTF();
						notice.content = dis.readUTF();
						notice.url = dis.readUTF();
						notice.time = dis.readUTF();
						notice.ttlMillis = dis.readInt();
						notice.icon = dis.readUTF();
						notices.add(notice);
					}
				} else {
					notices = null;
				}

				dis.close();
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same DATA_PATH/appKey/name layout as fetchRemoteConfig.
	 */
	static String getRemoteImageUrl(String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append(DATA_PATH);
		sb.append("/");
		sb.append(appKey);
		sb.append("/");
		sb.append(fileName);
		return sb.toString();
	}
}
