package com.melsarel.lwmachine.util;

import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.Settings;
import android.provider.Telephony;

import com.melsarel.lwmachine.receive.MachineActionConstant;

import java.io.File;
import java.lang.reflect.Method;

public class MachineUtil {
	/**
	 * 处理锁机后操作<br>
	 * 1.隐藏状态栏<br>
	 * 2.屏蔽HOME和返回键
	 * @param ctx
	 */
	public static void handleLockScreen(Context ctx) {
		// 1.隐藏状态栏
		disableStatusBar(ctx);
		// 2.屏蔽HOME和返回键
		disableHomekey(ctx);
	}
	
	/**
	 * 处理解锁后操作<br>
	 * 1.显示状态栏<br>
	 * 2.打开HOME和返回键
	 * @param ctx
	 */
	public static void handleUnlockScreen(Context ctx) {
		// 1.显示状态栏
		enableStatusBar(ctx);
		// 2.打开HOME和返回键
		enableHomekey(ctx);
	}
	
	/**
	 * 禁用状态栏
	 * @param ctx
	 */
	public static void disableStatusBar(Context ctx) {
		try {
			// The cast and the disable call both run inside the try. A null or failing manager is
			// only logged, and the status bar stays as it was.
			StatusBarManager statMgr = (StatusBarManager)ctx.getSystemService(Context.STATUS_BAR_SERVICE);//获取状态栏管理类
			statMgr.disable(StatusBarManager.DISABLE_EXPAND);//禁止展开状态栏
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 启用状态栏
	 * @param ctx
	 */
	public static void enableStatusBar(Context ctx) {
		try {
			StatusBarManager statMgr = (StatusBarManager)ctx.getSystemService(Context.STATUS_BAR_SERVICE);
			// DISABLE_NONE clears every disable flag, not just DISABLE_EXPAND. It also undoes
			// flags set elsewhere through this manager.
			statMgr.disable(StatusBarManager.DISABLE_NONE);//恢复默认值
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 禁用HOME键 
	 * @param context
	 */
	public static void disableHomekey(Context context) {
		try {
			// Each call creates a fresh PhoneWindowManager through its no-argument constructor.
			// Any state the key methods keep must live outside that instance, or the enable and
			// disable calls cannot affect each other.
			Class<?> phoneWindowManagerClass = Class.forName(MachineActionConstant.PhoneWindowManager);
			Object phoneWindowManager = phoneWindowManagerClass.newInstance();
			Method m = phoneWindowManagerClass.getMethod("disableBackAndHomeKey", Context.class);
			m.invoke(phoneWindowManager, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 恢复HOME键使用 
	 * @param context
	 */
	public static void enableHomekey(Context context) {
		try {
			Class<?> phoneWindowManagerClass = Class.forName(MachineActionConstant.PhoneWindowManager);
			Object phoneWindowManager = phoneWindowManagerClass.newInstance();
			Method m = phoneWindowManagerClass.getMethod("enableBackAndHomeKey", Context.class);
			m.invoke(phoneWindowManager, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 安装APP
	 * @param ctx
	 */
	public static void installApp(Context ctx, String apkFilePath) {
		try {
			Uri uri = Uri.fromFile(new File(apkFilePath));
			// Reads the package name from the archive before installing. If the file cannot be
			// parsed, null is passed on as the last installPackage argument.
			String packageName = getUninstallApkPackageName(ctx, apkFilePath);
			MyPackageInstallObserver observer = new MyPackageInstallObserver(ctx, apkFilePath);
			PackageManager pm = ctx.getPackageManager(); // 得到pm对象
			Method meth = PackageManager.class.getMethod("installPackage",
					new Class[] {Uri.class, IPackageInstallObserver.class, int.class, String.class});
			// INSTALL_REPLACE_EXISTING lets the install overwrite a package that is already
			// present. The result arrives later through the observer; a call that fails is
			// answered at once with a failed result.
			meth.invoke(pm, new Object[] {uri, observer,
					PackageManager.INSTALL_REPLACE_EXISTING, packageName});
		} catch (Exception e) {
			e.printStackTrace();
			new MyPackageInstallObserver(ctx, apkFilePath).packageInstalled(null, PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
		}
	}
	
	/**
	 * 删除APP
	 * @param ctx
	 * @param packageName 程序包名
	 */
	public static void deleteApp(Context ctx, String packageName) {
		try {
			PackageManager pm = ctx.getPackageManager(); // 得到pm对象
			IPackageDeleteObserver dob = new MyPackageDeleteObserver(ctx); // 创建DeleteObserver对象
			Method meth = PackageManager.class.getMethod("deletePackage", new Class[] { // 处理方法
					String.class, IPackageDeleteObserver.class, int.class });
			// A flags value of 0 asks deletePackage for no extra behaviour. The result is reported
			// later through MyPackageDeleteObserver.
			meth.invoke(pm, new Object[] { packageName, dob , 0 });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 安装App程序异步操作完成监听
	 *
	 */
	private static class MyPackageInstallObserver extends IPackageInstallObserver.Stub {
		private Context ctx;
		private String path;
		
		MyPackageInstallObserver(Context ctx, String path) {
			this.ctx = ctx;
			this.path = path;
		}
		
		@Override
		public void packageInstalled(String packageName, int returnCode) {
			Intent intent = new Intent();
			intent.setAction(MachineActionConstant.installAppCompleteAction);
			intent.putExtra("packageName", packageName);
			intent.putExtra("returnCode", returnCode);
			intent.putExtra("apkFilePath", path);
			ctx.sendBroadcast(intent);
		}
	}
	
	/**
	 * 删除App程序异步操作完成监听
	 *
	 */
	private static class MyPackageDeleteObserver extends IPackageDeleteObserver.Stub {
		
		private Context ctx;
		
		MyPackageDeleteObserver(Context ctx) {
			this.ctx = ctx;
		}
		
		@Override
		public void packageDeleted(String packageName, int returnCode) throws RemoteException {
			Intent intent = new Intent();
			intent.setAction(MachineActionConstant.deleteAppCompleteAction);
			intent.putExtra("packageName", packageName);
			intent.putExtra("returnCode", returnCode);
			ctx.sendBroadcast(intent);
		}
	}
	
    /**
     * 通过解析安装包文件获取包名
     * @param context
     * @param apkFilePath 文件地址
     * @return
     */
    private static String getUninstallApkPackageName(Context context, String apkFilePath){
        String packageName = null;
        // getPackageArchiveInfo returns null for a file that cannot be parsed. In that case the
        // method returns null.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null){
            ApplicationInfo appInfo = info.applicationInfo;
            // Sets both source directories to the archive path, as is done when resources are
            // loaded from an APK that is not installed. The returned name itself comes from the
            // already parsed info.
            appInfo.sourceDir = apkFilePath;
            appInfo.publicSourceDir = apkFilePath;
            try {
                packageName = appInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageName;
    }
    
	public static void enableLwMode(Context ctx) {
		try {
			Class<?> phoneWindowManagerClass = Class.forName(MachineActionConstant.PhoneWindowManager);
			Object phoneWindowManager = phoneWindowManagerClass.newInstance();
			Method m = phoneWindowManagerClass.getMethod("enableLwMode", Context.class);
			m.invoke(phoneWindowManager, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void disableLwMode(Context ctx) {
		try {
			Class<?> phoneWindowManagerClass = Class.forName(MachineActionConstant.PhoneWindowManager);
			Object phoneWindowManager = phoneWindowManagerClass.newInstance();
			Method m = phoneWindowManagerClass.getMethod("disableLwMode", Context.class);
			m.invoke(phoneWindowManager, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Despite its name, this method returns nothing. The value is delivered by broadcast. If the
	 * reflective call fails, nothing is sent.
	 */
	public static void getCurrentHomekeyValue(Context ctx) {
		try {
			Class<?> phoneWindowManagerClass = Class.forName(MachineActionConstant.PhoneWindowManager);
			Object phoneWindowManager = phoneWindowManagerClass.newInstance();
			Method m = phoneWindowManagerClass.getMethod("GetBackAndHomeKey");
			// The unboxing in sendBroadcast throws if GetBackAndHomeKey returns null. The catch
			// below swallows that, so no broadcast goes out.
			Integer homeKeyValue = (Integer)m.invoke(phoneWindowManager);
			sendBroadcast(ctx, MachineActionConstant.lockResultAction, "GetBackAndHomeKey", homeKeyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void getCurrentLwModeValue(Context ctx) {
		try {
			Class<?> phoneWindowManagerClass = Class.forName(MachineActionConstant.PhoneWindowManager);
			Object phoneWindowManager = phoneWindowManagerClass.newInstance();
			Method m = phoneWindowManagerClass.getMethod("GetLwMode");
			Integer lwModeValue = (Integer)m.invoke(phoneWindowManager);
			sendBroadcast(ctx, MachineActionConstant.lwModeResultAction, "GetLwMode", lwModeValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 结束进程
	 * @param ctx
	 * @param pckageName
	 */
	public static void forceStopPackage(Context ctx, String pckageName) {
		// Resolves forceStopPackage as a public method. forceStopPackageByDeclaredMethod looks up
		// the declared method and makes it accessible instead.
		try {
			ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
			Method method = Class.forName("android.app.ActivityManager").getMethod(
					"forceStopPackage", String.class);
			method.invoke(am, pckageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 结束进程
	 * @param ctx
	 * @param pckageName
	 */
	public static void forceStopPackageByDeclaredMethod(Context ctx, String pckageName) {
		try {
			final ActivityManager am = (ActivityManager)ctx.getSystemService(
					Context.ACTIVITY_SERVICE);
			final Method forceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage",
					String.class);
			forceStopPackage.setAccessible(true);
			forceStopPackage.invoke(am, pckageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 启用、禁用应用
	 * @param ctx
	 * @param isEnable PackageManager.COMPONENT_ENABLED_STATE_ENABLED、PackageManager.COMPONENT_ENABLED_STATE_DISABLED
	 * @param packageName
	 * @param className
	 */
	public static void setComponentEnabledSetting(Context ctx, int isEnable, String packageName, String className) {
		try {
			ctx.getPackageManager().setApplicationEnabledSetting(packageName, isEnable, PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置默认短信应用
	 * @param pkg
	 * @param ctx
	 */
	public static void setDefaultSms(String pkg, Context ctx) {
		try {
			Class<?> c = Class.forName("com.android.internal.telephony.SmsApplication");
			final Method method = c.getDeclaredMethod("setDefaultApplication", String.class,
					Context.class);
			method.setAccessible(true);
			// setDefaultApplication is static, so the receiver passed to invoke is ignored. A
			// result of 1 is broadcast on success and 0 on any exception.
			method.invoke(c, pkg, ctx);
			sendBroadcast(ctx, MachineActionConstant.setDefaultSmsResultAction, "setDefaultApplicationResult", MachineActionConstant.Sucess);
		} catch (Exception e) {
			e.printStackTrace();
			sendBroadcast(ctx, MachineActionConstant.setDefaultSmsResultAction, "setDefaultApplicationResult", MachineActionConstant.Fail);
		}
	}
	
	/**
	 * 获取当前默认的短信应用包名
	 * @param ctx
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getDefaultSms(Context ctx) {
		return Telephony.Sms.getDefaultSmsPackage(ctx);
	}
	
	/**
	 * 根据id删除短信
	 * @param ctx
	 * @param smsId 短信id
	 */
	public static void deleteSmsBySmsId(Context ctx, long smsId) {
		try {
			ctx.getContentResolver().delete(Uri.parse("content://sms/" + smsId), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void sendBroadcast(Context ctx, String action, String key, int result) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(key, result);
		ctx.sendBroadcast(intent);
	}
	
	/**
	 * 获取当前Activity
	 * 
	 * @return
	 */
	public static String getTopActivity(Context context) {
		try {
			ComponentName cn = getTopComponentName(context);
			if (cn != null) {
				return cn.getClassName();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns an empty string, never null, when no top activity could be found.
		return "";
	}
	
	/**
	 * 获取当前Activity
	 * 
	 * @return
	 */
	public static ComponentName getTopComponentName(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				// Asks for a single task only, the one in front. An empty list throws inside the
				// try, and the method then returns null.
				return manager.getRunningTasks(1).get(0).topActivity;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 挂断电话
	 * @param ctx
	 */
	public static void endCall(Context ctx) {
		try {
			ITelephony iTelephony = new ITelephony(ctx);
			iTelephony.endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开/关闭飞行模式
	 * @param enabling 
	 */
	public static void setAirplaneModeOn(Context context, boolean enabling) {
		try {
			writeAirplaneMode(context, enabling);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void writeAirplaneMode(Context context, boolean enabling) {
		// The setting is written before the broadcast, so receivers that read AIRPLANE_MODE_ON see
		// the new value. Writing it needs permission to change global settings; if the write
		// throws, the broadcast is skipped.
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
				enabling ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		// The "state" extra holds the requested mode as a boolean, true meaning on.
		intent.putExtra("state", enabling);
		context.sendBroadcast(intent);
	}
}
