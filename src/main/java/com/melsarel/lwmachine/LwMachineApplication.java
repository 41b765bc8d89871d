/*
 * Hooks up the crash handler with the application context and asks it to send earlier reports, all
 * before the base start-up runs.
 */
package com.melsarel.lwmachine;

import android.app.Application;

import com.melsarel.lwmachine.util.CrashHandler;

public class LwMachineApplication extends Application{
	@Override
	public void onCreate() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		crashHandler.sendPreviousReportsToServer();
		super.onCreate();
	}

}
