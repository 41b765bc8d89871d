package com.melsarel.lwmachine.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Wraps the telecom system service and calls its endCall method by reflection. Every failure is
 * logged and ignored, so callers never see an exception.
 */
public class ITelephony {
	
	private Object telMgr;
	private Context mContext;
	
	public ITelephony(Context context) {
		mContext = context;
		try {
			telMgr = context.getSystemService(Context.TELECOM_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 挂断电话
	 */
	public void endCall() {
		// getSystemService may have returned null or thrown in the constructor. Either way endCall
		// does nothing.
		if (telMgr == null) {
			return;
		}
		try {
			Method m = telMgr.getClass().getDeclaredMethod("endCall");
			m.setAccessible(true);
			m.invoke(telMgr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
