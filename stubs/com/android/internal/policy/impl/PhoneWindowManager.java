/*
 * Stand-in for the firmware's customised com.android.internal.policy.impl.PhoneWindowManager, which
 * MachineUtil calls by reflection. It only keeps the states that those calls set and read:
 * back and home keys 1 = enabled, 0 = disabled; LW mode 1 = on, 0 = off.
 * MachineUtil makes a new instance for each call, so the states are static.
 */
package com.android.internal.policy.impl;

import android.content.Context;

public class PhoneWindowManager {
	private static int backAndHomeKey = 1;
	private static int lwMode = 0;

	public void disableBackAndHomeKey(Context context) {
		backAndHomeKey = 0;
	}

	public void enableBackAndHomeKey(Context context) {
		backAndHomeKey = 1;
	}

	public void enableLwMode(Context context) {
		lwMode = 1;
	}

	public void disableLwMode(Context context) {
		lwMode = 0;
	}

	public int GetBackAndHomeKey() {
		return backAndHomeKey;
	}

	public int GetLwMode() {
		return lwMode;
	}
}
