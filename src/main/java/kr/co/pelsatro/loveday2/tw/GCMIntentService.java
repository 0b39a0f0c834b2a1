/*
 * Turns incoming GCM push messages into system notifications and reports this device's
 * registration to a push server. Messages with the receive action go to showMessage, which reads
 * the title, msg and img extras. When img holds a URL it downloads the image and posts a
 * big-picture notification. With no image, or when the download fails, it posts a notification
 * built on the push layout. On registration, the app version and user keys from MainActivity are
 * joined with the registration id into a URL path and sent as a GET request.
 */
package kr.co.pelsatro.loveday2.tw;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.pelsatro.main.MainActivity;

public class GCMIntentService extends GCMBaseIntentService{
	
	static String mPushProjectId_dev = "YOUR_GCM_SENDER_ID";
	/**
	 * The constructor passes mPushProjectId_dep to the base service; this class never reads
	 * mPushProjectId_dev.
	 */
	public static String mPushProjectId_dep = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Every notify call below uses this one id, so a new push replaces the notification still
	 * showing instead of stacking beside it.
	 */
	private final int NOTIFICATION_ID = 100;
	
	// Push 서버를 위한 데이터
	final String mUrl = "http://push.example/apiPush/addUser";
	/**
	 * mUrl and mAppId are the first two parts of the registration URL built in onRegistered.
	 */
	final String mAppId = "YOUR_APP_ID";

	public String getPhoneNumber() {
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return mgr.getLine1Number();
	}

	
	public String getPhoneDeviceId() {
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return mgr.getDeviceId();
	}
	
	private String TAG;
	
	public GCMIntentService() {
		
		// Java allows no instance field to be read before super() returns, so the sender id has to
		// come from a static field.
		super(mPushProjectId_dep);
		TAG = "GCMIntentService";
		Log.d(TAG, "");
	}
	
	@Override
	protected void onError(Context context, String errorId) {
		// The error is only logged; nothing is retried and the user sees nothing.
		Log.d(TAG, errorId);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		
		// Only the receive action produces a notification; any other action is ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			showMessage(context, intent);
		}
	}
	
	
	private void showMessage(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg");
		String img = intent.getStringExtra("img");
		
		// A missing or empty img extra skips the network fetch and goes straight to the
		// custom-layout notification.
		if ((img != null) && !img.equals("")) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(img);
				conn = (HttpURLConnection)url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// The title extra serves as both the ticker and the content title.
				notificationWithBigPicture(this, title, title, msg, R.drawable.app_icon, bitmap, MainActivity.class);
			} catch (IOException e) {
				// Any I/O failure during the fetch falls back to the text notification, so the
				// message is still shown.
				e.printStackTrace();
				notificationWithColorFont(this, title, title, msg, R.drawable.app_icon, MainActivity.class);
			} finally {
				// Runs on the success path and the failure path alike, so the connection is always
				// released.
				if (conn != null) conn.disconnect();
			}
		} else {
			notificationWithColorFont(this, title, title, msg, R.drawable.app_icon, MainActivity.class);
		}
	}
	
	/**
	 * The collapsed view comes from the push layout, and its push_title and push_message views
	 * receive the title and message. The standard title and text are also set on the builder.
	 */
	void notificationWithColorFont(Context c, String ticker, 
			String contentTitle, String contentText, int smallIcon, Class<?> cls) {
		// 기본 이미지.
		Bitmap largeImage = BitmapFactory.decodeResource(c.getResources(), 
				R.drawable.app_icon);
		RemoteViews rem = new RemoteViews(getPackageName(), R.layout.push);
		
		Intent i = new Intent(c, cls);
		// The current time, truncated to int, serves as the request code so that it differs
		// between calls. Because of this, FLAG_UPDATE_CURRENT does not rewrite the intent of an
		// earlier PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(c, 
				(int)System.currentTimeMillis(), 
				i, PendingIntent.FLAG_UPDATE_CURRENT);
		//체이닝을 해서 파라메터삭감
		NotificationCompat.Builder builder = new NotificationCompat.Builder(c).setAutoCancel(true)
				.setSmallIcon(smallIcon)
				.setLargeIcon(largeImage)
				.setTicker(ticker).setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(pi)
				.setContent(rem);
		
		// The builder holds this same RemoteViews object, so text set after setContent still
		// appears in the notification that build() produces.
		rem.setTextViewText(R.id.push_title, contentTitle);
		rem.setTextViewText(R.id.push_message, contentText);
		
		// Vibration comes from the defaults flag, while the sound is set separately to the default
		// notification tone.
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		NotificationManager notiMgr = (NotificationManager)c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notiMgr.notify(NOTIFICATION_ID, builder.build());
	}
	
	/**
	 * Expandable text variant: the expanded view shows the full text, using the title as both
	 * heading and summary. showMessage never calls it.
	 */
	void notificationWithBigText(Context c, String ticker,
			String contentTitle, String contentText, int smallIcon, Class<?> cls) {
		//기본이미지
		Bitmap largeImage = BitmapFactory.decodeResource(c.getResources(), R.drawable.app_icon);
		
		Intent i = new Intent(c, cls);
		PendingIntent pi = PendingIntent.getActivity(c, 
				(int)System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT);
		// 체이닝
		NotificationCompat.Builder builder = new NotificationCompat.Builder(c).setSmallIcon(smallIcon)
				.setLargeIcon(largeImage)
				.setTicker(ticker)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setAutoCancel(true);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setSummaryText(contentTitle);
		style.setBigContentTitle(contentTitle);
		style.bigText(contentText);
		
		builder.setStyle(style);	//펼쳐짐~
		builder.setContentIntent(pi);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		notiMgr.notify(NOTIFICATION_ID, builder.build());
	}
	
	/**
	 * Expandable image variant: it sets no large icon, and the expanded view shows banner with the
	 * title as heading and the message as summary.
	 */
	void notificationWithBigPicture(Context c, String ticker,
			String contentTitle, String contentText, int smallIcon, Bitmap banner, Class<?> cls) {
		Intent i = new Intent(c, cls);
		PendingIntent pi = PendingIntent.getActivity(c,(int)System.currentTimeMillis(),
				i, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(c).setSmallIcon(smallIcon)
				.setTicker(ticker)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setAutoCancel(true);
		
		NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
		style.setBigContentTitle(contentTitle);
		style.setSummaryText(contentText);
		style.bigPicture(banner);
		
		builder.setStyle(style);
		builder.setContentIntent(pi);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		notiMgr.notify(NOTIFICATION_ID, builder.build());
	}
	
	
	/**
	 * Sends path segments in this order: app id, device type, version, unique user id,
	 * registration id, user id. MainActivity.getInstance() must return an instance before this
	 * runs.
	 */
	@Override
	protected void onRegistered(Context context, String regId) {
		// 단말 등록 정보를 Push 서버에 전달한다.
		String mVersion = MainActivity.getInstance().GetAppVersion();
		String mDeviceType = "A";		// 안드로이드
		String mUserKey = MainActivity.UnicUserID;
		String mRegId = regId;		// GCM에서 전달 받은 값.
		String mUserKey2 = MainActivity.UserID;
		
		// Values are joined exactly as given, e.g.
		// .../addUser/<appId>/A/1.0/<uniqueId>/<regId>/<userId>.
		String serverUrl = mUrl +"/" + mAppId 	+ "/" + mDeviceType + "/" + mVersion + "/" + mUserKey 
				+ "/" + mRegId + "/" + mUserKey2;

		Log.i("Net", serverUrl);
		
		HttpURLConnection http = null;
		try {
			URL u = new URL(serverUrl);
			http = (HttpURLConnection)u.openConnection();
			
			// Only one read of up to 2048 bytes is made, and it is only logged. The stream closes
			// before the finally block disconnects.
			try (InputStream isText = http.getInputStream()) {
				byte bText[] = new byte[2048];
				int readSize = isText.read(bText);
				Log.i("Net", "readSize = " + readSize);
				Log.i("Net", "bText = " + new String(bText));
			}
			
		} catch (Exception e) {
			// Any failure, whether a bad URL or a network error, is only logged, so the
			// registration is not sent again here.
			Log.e("Net", "", e);
		} finally {
			if (http != null) http.disconnect();
		}
	}
	
	/**
	 * Unregistration is not reported to the push server.
	 */
	@Override
	protected void onUnregistered(Context context, String regId) {
		
	}
}
