/*
 * Posts chat notifications whose large icon is downloaded from a URL. showWithImage stores the
 * scheme and context in static fields and fetches the image on an AsyncTask. When that fails it
 * uses a bundled bitmap, and then postNotification runs on the main thread. postNotification
 * registers the broadcast receiver once, builds a notification whose tap opens ChatActivity and,
 * on API 26 and later, creates a channel with a custom sound and plays that sound directly. Each
 * notification gets a new id. The receiver does not read the context it is handed; it uses the
 * static appContext and scheme, so it depends on showWithImage having stored them.
 */
package com.qk.plugin.customservice.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.util.Strings;
import com.qk.plugin.customservice.utils.CommonUtils2;
import com.qk.plugin.customservice.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class QKNotification
{
	/**
	 * Overwritten by every showWithImage call; the receiver starts activities through it.
	 */
	public static Context appContext = null;
	/**
	 * Set after the first registration so later notifications do not register the same receiver
	 * again; nothing in this class resets it.
	 */
	public static boolean receiverRegistered = false;
	static NotificationClickReceiver clickReceiver = new NotificationClickReceiver();

	public static class NotificationClickReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i(Strings.decode("", ""), Strings.decode("", ""));
			// Starts the received broadcast intent itself as an activity through the stored
			// context.
			if (intent != null)
			{
				appContext.startActivity(intent);
			}
			else
			{
				Toast.makeText(appContext, Strings.decode("", ""), Toast.LENGTH_LONG).show();
			}
			// scheme is the value from the latest showWithImage call and is used as a package
			// name: if that package is installed, its launch activity is opened.
			if (!scheme.equals(""))
			{
				boolean isAppInstalled = CommonUtils2.getInstance().isAppInstalled(appContext, scheme);
				if (isAppInstalled)
				{
					Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(scheme);
					if (launchIntent != null)
					{
						appContext.startActivity(launchIntent);
					}
					else
					{
						Toast.makeText(appContext, Strings.decode("", ""), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Post-incremented per notification, so ids start at 0. Each notification gets a distinct id
	 * and stacks instead of replacing the previous one.
	 */
	public static int notificationCount = 0;

	private static void postNotification(Context context, Bitmap customIcon, String title, String desc, String msgId)
	{
		if (!receiverRegistered)
		{
			registerClickReceiver(context);
		}
		// 创建打开ChatActivity的意图
		Intent notificationIntent = new Intent(Strings.decode("", ""));
		notificationIntent.setClass(context, ChatActivity.class);

		// 创建一个通知
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Strings.decode("", ""));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION) // 通知场景的音效
				.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH) // 语音类型
				.build();

		int sdkInt = android.os.Build.VERSION.SDK_INT;
		String packageName = context.getPackageName();
		int sound = ResourceUtils.getResourceIdFour(context, Strings.decode("", ""));
		// Builder-level sound URI made from the package name and a looked-up resource id. On API
		// 26 and later the channel's sound governs instead.
		builder.setSound(Uri.parse(Strings.decode("", "") + packageName + Strings.decode("", "") + sound));
		builder.setLargeIcon(customIcon)
				.setSmallIcon(ResourceUtils.getResourceIdOne(context, Strings.decode("", "")))
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setContentTitle("" + title)
				.setContentText(desc)
				.setContentIntent(pendingIntent);
		// On API 26 and later, notifications need a channel. Android applies a channel's
		// importance and sound only when the channel is first created, so changing these values
		// later has no effect for an existing install until the channel id changes.
		if (sdkInt >= 26)
		{
			String channelId = Strings.decode("", "");
			CharSequence description = Strings.decode("", "");
			int importance = NotificationManager.IMPORTANCE_MAX;
			NotificationChannel channel = new NotificationChannel(channelId, description, importance);
			channel.setDescription(Strings.decode("", ""));
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			if (sdkInt >= Build.VERSION_CODES.Q)
			{
				channel.setAllowBubbles(true);
			}
			channel.setShowBadge(true);
			channel.enableVibration(true);
			channel.enableLights(true);
			AudioAttributes attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION) // 通知场景的音效
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH) // 语音类型
					.build();

			int sound2 = ResourceUtils.getResourceIdFour(context, Strings.decode("", ""));
			Uri uri = Uri.parse(Strings.decode("", "") + context.getPackageName() + Strings.decode("", "") + sound2);
			Log.e(Strings.decode("", ""), Strings.decode("", "") + sound2);
			Log.e(Strings.decode("", ""), Strings.decode("", "") + uri);
			// Plays the sound immediately at post time, separately from the sound the channel
			// itself is configured with.
			Ringtone ringTone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
			ringTone.play();
			channel.setSound(uri, attributes);

			manager.createNotificationChannel(channel);
			builder.setChannelId(channelId);
		}
		// Posts with the current counter value, then bumps it.
		manager.notify(notificationCount++, builder.build());
		Log.d(Strings.decode("", ""), Strings.decode("", "") + desc);
	}

	public static String scheme;
	
	/**
	 * Returns at once; the notification appears only after the image task finishes. The static
	 * scheme and context are replaced before the task runs, so overlapping calls leave the
	 * receiver with the latest values.
	 */
	public static void showWithImage(Context context, String scheme, String title, String body, String imageString,
                                     String msgId)
	{
		QKNotification.scheme = scheme;
		QKNotification.appContext = context;
		final Context context2 = context;
		final String title2 = title;
		final String body2 = body;
		final String msgId2 = msgId;
		new AsyncTask<String, Void, Bitmap>()
		{
			Bitmap myBitMap = null;

			@Override
			protected Bitmap doInBackground(String... params)
			{
				try
				{
					// params[0] is imageString; a malformed or null URL ends in the catch blocks
					// and returns null, which selects the bundled icon.
					URL myFileUrl = new URL(params[0]);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
					// Only the connection has a 6-second limit; no read timeout is set.
					conn.setConnectTimeout(6000);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.connect();
					// Any status other than 200 leaves myBitMap null, which also leads to the
					// fallback icon.
					if (conn.getResponseCode() == 200)
					{
						InputStream is = conn.getInputStream();

						myBitMap = BitmapFactory.decodeStream(is);

					}
				}
				catch (MalformedURLException e)
				{
					e.printStackTrace();
					return null;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					return null;
				}
				return myBitMap;
			}

			// Runs on the main thread after the download, so the notification is always posted
			// from there, with or without the image.
			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				super.onPostExecute(bitmap);
				Bitmap customIcon = bitmap;
				if (bitmap == null)
				{
					int iconId = ResourceUtils.getResourceIdFour(context2, Strings.decode("", ""));
					customIcon = BitmapFactory.decodeResource(context2.getResources(), iconId);
				}
				postNotification(context2, customIcon, title2, body2, msgId2);
			}
		}.execute(new String[] { imageString });
	}

	/**
	 * Registers clickReceiver on the context of the first notification posted; the filter matches
	 * one decoded action.
	 */
	static void registerClickReceiver(Context context)
	{
		Log.e(Strings.decode("", ""), Strings.decode("", ""));
		IntentFilter filter = new IntentFilter();
		filter.addAction(Strings.decode("", ""));
		// ContextCompat.registerReceiver(..., RECEIVER_NOT_EXPORTED) needs androidx core 1.9; the build has 1.6
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED); }
		else { context.registerReceiver(clickReceiver, filter); }
		// Marked only after registerReceiver returns, so a registration that throws leaves the
		// flag false.
		receiverRegistered = true;
	}
}
