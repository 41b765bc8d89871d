package com.melsarel.lwmachine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.internal.policy.impl.PhoneWindowManager;
import com.melsarel.lwmachine.receive.MachineActionConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/** The test screen as Robolectric launches it from the manifest: each button case reaches its operation. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	/**
	 * The stub keeps its states static, so this instance reads what MachineUtil's own instances
	 * set.
	 */
	private final PhoneWindowManager window = new PhoneWindowManager();

	private void type(int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	private void click(int button) {
		activity.findViewById(button).performClick();
		// Runs the work posted to the main looper so the click's effects are in place before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int statusBarFlags() {
		ShadowStatusBarManager shadow = Shadow.extract(activity.getSystemService(Context.STATUS_BAR_SERVICE));
		return shadow.getDisableFlags();
	}

	@Test
	public void screenShowsItsFieldsAndWordedButtons() {
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.sdPath).getParent();
		int fields = 0;
		int buttons = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i);
			// This is true only when the view and all its parents are visible and attached, which
			// needs visible().
			assertTrue(view.isShown());
			if (view instanceof EditText) {
				fields++;
				assertFalse(((EditText) view).getHint().toString().isEmpty());
			} else if (view instanceof Button) {
				buttons++;
				assertFalse(((Button) view).getText().toString().isEmpty());
			}
		}
		// These counts pin the layout: adding or removing a control changes them.
		assertEquals(4, fields);
		assertEquals(19, buttons);
	}

	@Test
	public void lockAndUnlockButtons() {
		click(R.id.btnLock);
		assertEquals(StatusBarManager.DISABLE_EXPAND, statusBarFlags());
		// 0 means back and home keys are disabled, 1 means enabled.
		assertEquals(0, window.GetBackAndHomeKey());

		click(R.id.btnUnlock);
		assertEquals(StatusBarManager.DISABLE_NONE, statusBarFlags());
		assertEquals(1, window.GetBackAndHomeKey());
	}

	@Test
	public void lwModeButtons() {
		click(R.id.btnEnableMode);
		assertEquals(1, window.GetLwMode());
		click(R.id.btnDisableMode);
		assertEquals(0, window.GetLwMode());
	}

	@Test
	public void uninstallButtonAnswersWhenThePackageManagerIsDone() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.victim";
		// The package has to exist for the pending uninstall to report success.
		shadowOf(activity.getPackageManager()).installPackage(info);

		type(R.id.edit_package, "com.example.victim");
		click(R.id.btnUnInstall);
		// The uninstall observer is only called here. The idle that follows delivers what it posts
		// to the main thread.
		shadowOf(activity.getPackageManager()).doPendingUninstallCallbacks();
		shadowOf(Looper.getMainLooper()).idle();

		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// This assumes the completion broadcast is the last one sent.
		Intent done = sent.get(sent.size() - 1);
		assertEquals(MachineActionConstant.deleteAppCompleteAction, done.getAction());
		assertEquals("com.example.victim", done.getStringExtra("packageName"));
	}

	@Test
	public void killEnableAndDisableAppButtons() {
		type(R.id.edit_package, "com.example.victim");
		click(R.id.btnKillApp);
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		assertTrue(shadowOf(am).isPackageForceStopped("com.example.victim"));

		PackageManager pm = activity.getPackageManager();
		// Starting from DISABLED makes the enable click show as a change.
		pm.setApplicationEnabledSetting(activity.getPackageName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		type(R.id.edit_package, activity.getPackageName());
		type(R.id.edit_classname, MainActivity.class.getName());
		click(R.id.btnAppEnable);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(activity.getPackageName()));
		click(R.id.btnAppDisable);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(activity.getPackageName()));
	}

	/** SDK 35 has no installPackage(Uri, IPackageInstallObserver, int, String): the call is logged and answered as failed. */
	@Test
	public void installButtonEndsInTheMissingInstallPackage() {
		type(R.id.sdPath, "app.apk");
		// The failure is only printed to System.err, so that is captured. The finally puts it back
		// for later tests.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			click(R.id.btnInstall);
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("NoSuchMethodException"));
		assertTrue(log.toString().contains("installPackage"));
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent done = sent.get(sent.size() - 1);
		assertEquals(MachineActionConstant.installAppCompleteAction, done.getAction());
		// The default 0 makes a missing returnCode fail the test.
		assertEquals(PackageManager.INSTALL_FAILED_INTERNAL_ERROR, done.getIntExtra("returnCode", 0));
	}

	@Test
	public void emptyFieldsAskForInput() {
		click(R.id.btnInstall);
		assertEquals("input sd path", ShadowToast.getTextOfLatestToast());
		click(R.id.btnUnInstall);
		assertEquals("input packagename", ShadowToast.getTextOfLatestToast());
		// The next prompt has the same text, so clearing the toasts stops the earlier toast from
		// passing the check.
		ShadowToast.reset();
		click(R.id.btnKillApp);
		assertEquals("input packagename", ShadowToast.getTextOfLatestToast());
		type(R.id.edit_package, "com.example.victim");
		// A package with no class name still asks for both.
		click(R.id.btnAppEnable);
		assertEquals("input packagename and classname", ShadowToast.getTextOfLatestToast());
	}
}
