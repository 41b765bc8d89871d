package com.melsarel.lwmachine.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;

import com.android.internal.policy.impl.PhoneWindowManager;
import com.melsarel.lwmachine.util.MachineUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephony;

import java.util.Collections;
import java.util.List;

/** Each action is sent to the application, so that the manifest's registration delivers it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MachineReceiveTest.EndCallShadow.class)
public class MachineReceiveTest {
	/**
	 * Sending through the application lets the receiver registered in the manifest get the action.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final PhoneWindowManager window = new PhoneWindowManager();

	/** Robolectric's TelecomManager.endCall records nothing: this one notes that it was reached. */
	@Implements(TelecomManager.class)
	public static class EndCallShadow extends ShadowTelecomManager {
		/**
		 * Static because Robolectric creates the shadow instance itself. The test clears the flag
		 * before each send.
		 */
		static boolean ended;

		@Implementation
		@Override
		public boolean endCall() {
			ended = true;
			return true;
		}
	}

	private void send(String action) {
		send(new Intent(action));
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Broadcasts reach the receiver through the main looper, so this makes onReceive run
		// before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Reversed so the newest broadcast with a matching action is the one returned.
		Collections.reverse(sent);
		for (Intent intent : sent) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		// Throws rather than returning null, so a missing reply fails with the action's name.
		throw new AssertionError("no broadcast " + action);
	}

	private int statusBarFlags() {
		ShadowStatusBarManager shadow = Shadow.extract(app.getSystemService(Context.STATUS_BAR_SERVICE));
		return shadow.getDisableFlags();
	}

	@Test
	public void endCallReachesTheTelecomManager() {
		EndCallShadow.ended = false;
		send(MachineActionConstant.EndCallAction);
		assertTrue(EndCallShadow.ended);
	}

	@Test
	public void airplaneModeOnAndOff() {
		send(new Intent(MachineActionConstant.airplaneAction).putExtra(MachineActionConstant.isEnable, true));
		// The default -1 tells an unset value apart from 0.
		assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
		// Besides the setting, the receiver announces the change with a "state" extra.
		assertTrue(lastBroadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED).getBooleanExtra("state", false));

		send(new Intent(MachineActionConstant.airplaneAction).putExtra(MachineActionConstant.isEnable, false));
		assertEquals(0, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
		assertFalse(lastBroadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED).getBooleanExtra("state", true));
	}

	@Test
	public void uninstallAnswersWhenThePackageManagerIsDone() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.victim";
		shadowOf(app.getPackageManager()).installPackage(info);

		send(new Intent(MachineActionConstant.deleteAppAction).putExtra("packageName", "com.example.victim"));
		// The uninstall observer is only called here. The idle delivers the completion broadcast
		// it posts.
		shadowOf(app.getPackageManager()).doPendingUninstallCallbacks();
		shadowOf(Looper.getMainLooper()).idle();

		Intent done = lastBroadcast(MachineActionConstant.deleteAppCompleteAction);
		assertEquals("com.example.victim", done.getStringExtra("packageName"));
		// 1 is PackageManager's DELETE_SUCCEEDED. The shadow gives it only because the package was
		// installed above.
		assertEquals(1, done.getIntExtra("returnCode", 0));
	}

	@Test
	public void lockAndUnlockSetStatusBarAndHomeKey() {
		send(MachineActionConstant.lockAction);
		assertEquals(StatusBarManager.DISABLE_EXPAND, statusBarFlags());
		assertEquals(0, window.GetBackAndHomeKey());

		send(MachineActionConstant.unLockAction);
		assertEquals(StatusBarManager.DISABLE_NONE, statusBarFlags());
		assertEquals(1, window.GetBackAndHomeKey());
	}

	@Test
	public void statusBarOffAndOn() {
		send(MachineActionConstant.DisableStatusBarAction);
		assertEquals(StatusBarManager.DISABLE_EXPAND, statusBarFlags());
		send(MachineActionConstant.EnableStatusBarAction);
		assertEquals(StatusBarManager.DISABLE_NONE, statusBarFlags());
	}

	@Test
	public void homeKeyOffAndOnAnswerTheirValue() {
		send(MachineActionConstant.DisableHomeKeyAction);
		// The value comes back as a lockResultAction broadcast, not as a return value.
		send(MachineActionConstant.getCurrentHomekeyValueAction);
		// The default -1 tells a missing extra apart from the disabled value 0.
		assertEquals(0, lastBroadcast(MachineActionConstant.lockResultAction).getIntExtra("GetBackAndHomeKey", -1));

		send(MachineActionConstant.EnableHomeKeyAction);
		send(MachineActionConstant.getCurrentHomekeyValueAction);
		assertEquals(1, lastBroadcast(MachineActionConstant.lockResultAction).getIntExtra("GetBackAndHomeKey", -1));
	}

	@Test
	public void lwModeOnAndOffAnswerTheirValue() {
		send(MachineActionConstant.lwEnableModeAction);
		send(MachineActionConstant.getCurrentLwModeValueAction);
		assertEquals(1, lastBroadcast(MachineActionConstant.lwModeResultAction).getIntExtra("GetLwMode", -1));

		send(MachineActionConstant.lwDisableModeAction);
		send(MachineActionConstant.getCurrentLwModeValueAction);
		assertEquals(0, lastBroadcast(MachineActionConstant.lwModeResultAction).getIntExtra("GetLwMode", -1));
	}

	@Test
	public void forceStopStopsThePackage() {
		send(new Intent(MachineActionConstant.forceStopAppAction).putExtra("packageName", "com.example.victim"));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertTrue(shadowOf(am).isPackageForceStopped("com.example.victim"));
	}

	@Test
	public void componentDisableAndEnable() {
		PackageManager pm = app.getPackageManager();
		// isEnable carries PackageManager state values: 2 = DISABLED, 1 = ENABLED.
		Intent component = new Intent(MachineActionConstant.componentAction)
				.putExtra("packageName", app.getPackageName()).putExtra("className", "x");
		send(component.putExtra(MachineActionConstant.isEnable, 2));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(app.getPackageName()));

		// putExtra on the same Intent replaces isEnable, so this send carries 1.
		send(component.putExtra(MachineActionConstant.isEnable, 1));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(app.getPackageName()));
	}

	@Test
	public void setDefaultSmsAnswersItsResult() {
		send(new Intent(MachineActionConstant.setDefaultSmsAction).putExtra("packageName", app.getPackageName()));
		Intent result = lastBroadcast(MachineActionConstant.setDefaultSmsResultAction);
		assertEquals(0, result.getIntExtra("setDefaultApplicationResult", -1));
	}

	@Test
	public void deleteSmsBySmsIdDeletesThatRow() {
		send(new Intent(MachineActionConstant.setDeleteSmsBySmsIdAction).putExtra("smsId", 42L));
		// A singleton list: exactly one row is deleted, and nothing else.
		assertEquals(Collections.singletonList(Uri.parse("content://sms/42")),
				shadowOf(app.getContentResolver()).getDeletedUris());
	}

	@Test
	public void callersQueriesGiveWhatTheHostReports() {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
		assertEquals("com.example.sms", MachineUtil.getDefaultSms(app));

		// An empty string, not null, when no task is running.
		assertEquals("", MachineUtil.getTopActivity(app));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example", "com.example.Top");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		assertEquals("com.example.Top", MachineUtil.getTopActivity(app));
	}
}
