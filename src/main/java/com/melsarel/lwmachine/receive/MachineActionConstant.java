/*
 * Shared string keys for the device-control broadcasts. MachineReceive compares incoming intent
 * actions against these values and reads its isEnable extra by the key below. The values are plain
 * strings, so a sender must use exactly the same text for an action to match. Some entries are
 * reply or completion actions that MachineReceive has no branch for.
 */
package com.melsarel.lwmachine.receive;

public class MachineActionConstant {
	/**
	 * An extra key with two readings in MachineReceive: a boolean for airplane mode and an int
	 * holding a PackageManager enabled state for component control.
	 */
	public final static String isEnable = "isEnable";
	/**
	 * Result codes, 1 for success and 0 for failure.
	 */
	public final static int Sucess = 1;
	public final static int Fail = 0;
	
	
	
	//通话
	public final static String EndCallAction = "com.melsarel.library.receiver.end_call_action";
	
	//飞行模式
	public final static String airplaneAction = "com.melsarel.library.receiver.airplane_action";
	
	//安装应用
	public final static String installAppAction = "com.melsarel.library.receiver.packageInstalled";
	
	//安装完成
	public final static String installAppCompleteAction = "com.melsarel.library.receiver.packageInstalled.complete";
	
	//卸载应用
	public final static String deleteAppAction = "com.melsarel.library.receiver.packageDelete";
	
	//卸载完成
	public final static String deleteAppCompleteAction = "com.melsarel.library.receiver.packageDelete.complete";
	
	//锁屏
	public final static String lockAction = "com.melsarel.library.receiver.lock";
	
	//锁屏消息回复
	public final static String lockResultAction = "com.melsarel.library.receiver.lock.result";
	
	//取消锁屏
	public final static String unLockAction = "com.melsarel.library.receiver.unlock";
	
	
	//开启lw模式
	public final static String lwEnableModeAction = "com.melsarel.library.receiver.lw_enable_mode";
	
	//关闭lw模式
	public final static String lwDisableModeAction = "com.melsarel.library.receiver.lw_disable_mode";
	
	//lw模式消息回复
	public final static String lwModeResultAction = "com.melsarel.library.receiver.lw_mode_result";
	
	
	//关闭应用
	public final static String forceStopAppAction = "com.melsarel.library.receiver.forceStopApp";
	
	//组件控制
	public final static String componentAction = "com.melsarel.library.receiver.component";
	/**
	 * Paired with componentAction. MachineReceive has no branch for this reply action.
	 */
	public final static String componentResultAction = "com.melsarel.library.receiver.component_result";
	
	//设置默认短信
	public final static String setDefaultSmsAction = "com.melsarel.library.receiver.setDefaultSms";
	
	//设置默认短信回复
	public final static String setDefaultSmsResultAction = "com.melsarel.library.receiver.setDefaultSmsResult";
	
	//根据id删除短信
	public final static String setDeleteSmsBySmsIdAction = "com.melsarel.library.receiver.deleteSmsBySmsId";
	
	//获取当前homekey值
	public final static String getCurrentHomekeyValueAction = "com.melsarel.library.receiver.getCurrentHomekeyValue";
	
	//获取当前模式值
	public final static String getCurrentLwModeValueAction = "com.melsarel.library.receiver.getCurrentLwModeValue";
	
	
	/**
	 * A class name, not a broadcast action, and MachineReceive never compares an intent against
	 * it.
	 */
	public final static String PhoneWindowManager = "com.android.internal.policy.impl.PhoneWindowManager";
	/**
	 * These four actions carry no extras. MachineReceive maps each one straight to a single
	 * MachineUtil call with only the context.
	 */
	public final static String DisableStatusBarAction ="com.melsarel.library.receiver.disable_statusbar_action";
	public final static String EnableStatusBarAction ="com.melsarel.library.receiver.enable_statusbar_action";
	public final static String DisableHomeKeyAction ="com.melsarel.library.receiver.disable_homekey_action";
	public final static String EnableHomeKeyAction ="com.melsarel.library.receiver.enable_homekey_action";
}
