/*
 * Entry activity that only routes: it reads the saved host and store, the staff code and any
 * notification extras, starts one next screen and finishes itself. Without a host or store it
 * opens AppSettingActivity, and without a staff code TableSettingActivity. With a notification
 * number it opens NotifyMainActivity for the TTO number and StatusMenuListActivity for any other;
 * otherwise it opens HomeActivity.
 */
package tto.necfts.ttonotify;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import tto.necfts.ttonotify.common.Const;
import tto.necfts.ttonotify.repository.HostRepository;
import tto.necfts.ttonotify.repository.StoreRepository;
import tto.necfts.ttonotify.session.SessionManager;

public class MainActivity extends AppCompatActivity {

	private static final String TAG = "MainActivity";

	/**
	 * Set at the end of onCreate and returned by getInstance; null until the first onCreate has
	 * run.
	 */
	private static MainActivity instance;

	SessionManager sessionManager;

	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);



		// Requests the Firebase instance id; nothing is done with the result.
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
		});

		sessionManager = new SessionManager(this);

		try {
			HostRepository hostRepository = new HostRepository(getApplication());
			StoreRepository storeRepository = new StoreRepository(getApplication());
			// The host and store are read directly rather than observed, so the decision below is
			// made within onCreate.
			String hostName = hostRepository.getOneWithoutLive().getHostname();
			String storeId = storeRepository.getOneWithoutLive().getStoreid();
			if (hostName == null || storeId == null) {
				Intent subActivity = new Intent(getApplication(), AppSettingActivity.class);
				startActivity(subActivity);
			} else if (sessionManager.getStaffCd().isEmpty()) {
				Intent subActivity = new Intent(getApplication(), TableSettingActivity.class);
				startActivity(subActivity);
			} else {
				// Notification launches carry NOTIFICATION_APP_NUMBER; only the TTO value forwards
				// DATA_JSON and sets NOTIFY_FLAG.
				if (getIntent().getExtras() != null && getIntent().getExtras().getString("NOTIFICATION_APP_NUMBER") != null) {
					if (Const.NOTIFICATION_APP_NUMBER_TTO.equals(getIntent().getExtras().getString("NOTIFICATION_APP_NUMBER"))) {
						Intent subActivity = new Intent(getApplication(), NotifyMainActivity.class);
						subActivity.putExtra("DATA_JSON", getIntent().getExtras().getString("DATA_JSON"));
						subActivity.putExtra("NOTIFY_FLAG", true);
						startActivity(subActivity);
					} else {
						Intent subActivity = new Intent(getApplication(), StatusMenuListActivity.class);
						startActivity(subActivity);
					}
				} else {
					Intent subActivity = new Intent(getApplication(), HomeActivity.class);
					startActivity(subActivity);
				}
			}
		}
		catch (Exception e) {
			Intent subActivity = new Intent(getApplication(), AppSettingActivity.class);
			startActivity(subActivity);
		}

		// Runs on every path, so this activity never remains on the back stack.
		finish();
		instance = this;
	}

	/**
	 * Turns Firebase Messaging auto-init on when called.
	 */
	public void runtimeEnableAutoInit() {
		FirebaseMessaging.getInstance().setAutoInitEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
