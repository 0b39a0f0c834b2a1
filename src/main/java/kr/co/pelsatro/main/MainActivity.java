/*
 * Entry activity that keeps itself in a static slot for getInstance, asks GCM to register under
 * GCMIntentService's sender id on creation, and reports the installed version name.
 */
package kr.co.pelsatro.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

import kr.co.pelsatro.loveday2.tw.GCMIntentService;

public class MainActivity extends Activity {
	// 게임이 넣는 사용자 키
	public static String UnicUserID;
	public static String UserID;

	private static MainActivity instance;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		GCMRegistrar.register(this, GCMIntentService.mPushProjectId_dep);
	}

	public String GetAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Only reached if the app's own package is not found, so callers must handle null.
			return null;
		}
	}
}
