/*
 * Receives broadcast intents and dispatches each recognised action to one MachineUtil call, taking
 * any arguments from the intent's extras. The action is compared against the MachineActionConstant
 * values in a fixed chain; the first match runs, and an unknown action does nothing. The whole
 * dispatch sits in one try block, so an exception from a lookup or a MachineUtil call is printed
 * and swallowed instead of reaching the system.
 */
package com.melsarel.lwmachine.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melsarel.lwmachine.util.MachineUtil;

/**
 * 通话，飞行模式等设备控制相关的广播接收
 * */
public class MachineReceive extends BroadcastReceiver{
	/**
	 * Extra keys that senders must use for the path, package, class and message id arguments.
	 */
	private final static String apkFilePath = "apkFilePath";
	private final static String packageName = "packageName";
	private final static String className = "className";
	private final static String smsId = "smsId";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// If an intent has no action, getAction returns null and the first equals call throws. The
		// catch below absorbs that, along with any MachineUtil failure.
		try {
			if(intent.getAction().equals(MachineActionConstant.EndCallAction))//结束电话
			{
				MachineUtil.endCall(context);//挂电话
			}
			else if(intent.getAction().equals(MachineActionConstant.airplaneAction))//飞行模式
			{
				// A missing isEnable extra reads as false.
				MachineUtil.setAirplaneModeOn(context,intent.getBooleanExtra(MachineActionConstant.isEnable, false));
			}
			else if(intent.getAction().equals(MachineActionConstant.installAppAction))//安装应用
			{
				// A missing path or package extra is passed on as null. Nothing here checks it.
				MachineUtil.installApp(context, intent.getStringExtra(apkFilePath));
			}
			else if(intent.getAction().equals(MachineActionConstant.deleteAppAction))//卸载应用
			{
				MachineUtil.deleteApp(context,intent.getStringExtra(packageName));
			}
			else if(intent.getAction().equals(MachineActionConstant.lockAction))//锁屏
			{
				MachineUtil.handleLockScreen(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.unLockAction))//取消锁屏
			{
				MachineUtil.handleUnlockScreen(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.lwEnableModeAction))//开启lw模式
			{
				MachineUtil.enableLwMode(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.lwDisableModeAction))//关闭lw模式
			{
				MachineUtil.disableLwMode(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.forceStopAppAction))//停止应用
			{
				MachineUtil.forceStopPackage(context,intent.getStringExtra(packageName));
			}
			else if(intent.getAction().equals(MachineActionConstant.componentAction))//组件控制
			{
				// isEnable is read as an int here. If it is absent, or was put as a boolean, the
				// platform returns the default, COMPONENT_ENABLED_STATE_DISABLED.
				MachineUtil.setComponentEnabledSetting(context,intent.getIntExtra(MachineActionConstant.isEnable, PackageManager.COMPONENT_ENABLED_STATE_DISABLED), intent.getStringExtra(packageName), intent.getStringExtra(className));
			}
			else if(intent.getAction().equals(MachineActionConstant.setDefaultSmsAction))//设置默认短信
			{
				// The argument order here differs from the other calls: the package name comes
				// first and the context last.
				MachineUtil.setDefaultSms(intent.getStringExtra(packageName), context);
			}
			else if(intent.getAction().equals(MachineActionConstant.setDeleteSmsBySmsIdAction))//根据id删除短信
			{
				// A missing smsId extra arrives as -1.
				MachineUtil.deleteSmsBySmsId(context, intent.getLongExtra(smsId, -1));
			}
			else if(intent.getAction().equals(MachineActionConstant.getCurrentHomekeyValueAction))//获取当前homekey值
			{
				MachineUtil.getCurrentHomekeyValue(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.getCurrentLwModeValueAction))//获取当前模式值
			{
				MachineUtil.getCurrentLwModeValue(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.DisableStatusBarAction))//关闭状态栏
			{
				MachineUtil.disableStatusBar(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.EnableStatusBarAction))//开启状态栏
			{
				MachineUtil.enableStatusBar(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.DisableHomeKeyAction))//关闭homekey
			{
				MachineUtil.disableHomekey(context);
			}
			else if(intent.getAction().equals(MachineActionConstant.EnableHomeKeyAction))//开启homekey
			{
				MachineUtil.enableHomekey(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
