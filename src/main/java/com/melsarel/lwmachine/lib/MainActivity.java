/*
 * A test screen that turns button taps into MachineUtil calls, using text typed into four fields.
 * onCreate inflates the layout, looks up the fields and nineteen buttons, and gives every button
 * its own WidgetOnClickListener. The listener reads the fields at tap time. For install,
 * uninstall, kill and component enable, it checks that the needed fields are filled. It then
 * either calls MachineUtil with the activity as context or shows a toast naming the missing input.
 */
package com.melsarel.lwmachine.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melsarel.lwmachine.util.MachineUtil;
import com.melsarel.lwmachine.util.StringUtil;

import java.io.File;

public class MainActivity extends Activity {
	/**
	 * A path relative to the external storage root, for example apps/a.apk.
	 */
	private EditText sdPath;
	/**
	 * The package name used by uninstall, kill and both component buttons.
	 */
	private EditText editPackage;
	/**
	 * The component class name, read only by the two component buttons.
	 */
	private EditText editClassName;
	private EditText edit_switch;
	/**
	 * Recomputed on every tap, from whether edit_switch holds text.
	 */
	boolean isEnable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the lookups below, or they find no views and the
		// setOnClickListener calls would fail.
		setContentView(R.layout.activity_main);
		
		//获取输入框
		sdPath = (EditText)findViewById(R.id.sdPath);
		editPackage = (EditText)findViewById(R.id.edit_package);
		editClassName = (EditText)findViewById(R.id.edit_classname);
		edit_switch =(EditText)findViewById(R.id.edit_switch);
		//获取按钮
		Button btnInstall = (Button)findViewById(R.id.btnInstall);
		Button btnUnInstall = (Button)findViewById(R.id.btnUnInstall);
		Button btnLock = (Button)findViewById(R.id.btnLock);
		Button btnUnLock = (Button)findViewById(R.id.btnUnlock);
		
		Button btnEnableMode = (Button)findViewById(R.id.btnEnableMode);
		Button btnDisableMode = (Button)findViewById(R.id.btnDisableMode);
		Button btnKillApp = (Button)findViewById(R.id.btnKillApp);
		Button btnAppEnable = (Button)findViewById(R.id.btnAppEnable);
		Button btnAppDisable = (Button)findViewById(R.id.btnAppDisable);
		Button setCameraDisable = (Button)findViewById(R.id.setCameraDisable);
		Button setWifiDisable = (Button)findViewById(R.id.setWifiDisable);
		Button setHotspotDisable = (Button)findViewById(R.id.setHotspotDisable);
		Button setGpsDisable = (Button)findViewById(R.id.setGpsDisable);
		Button setBluetoothDisable = (Button)findViewById(R.id.setBluetoothDisable);
		Button setApnDisable = (Button)findViewById(R.id.setApnDisable);
		Button setVpnDisable = (Button)findViewById(R.id.setVpnDisable);
		Button setRecordDisable = (Button)findViewById(R.id.setRecordDisable);
		Button setFlymodeDisable = (Button)findViewById(R.id.setFlymodeDisable);
		Button setDataDisable = (Button)findViewById(R.id.setDataDisable);
		//设置事件
		btnInstall.setOnClickListener(new WidgetOnClickListener());
		btnUnInstall.setOnClickListener(new WidgetOnClickListener());
		btnLock.setOnClickListener(new WidgetOnClickListener());
		btnUnLock.setOnClickListener(new WidgetOnClickListener());
		btnEnableMode.setOnClickListener(new WidgetOnClickListener());
		btnDisableMode.setOnClickListener(new WidgetOnClickListener());
		btnKillApp.setOnClickListener(new WidgetOnClickListener());
		btnAppEnable.setOnClickListener(new WidgetOnClickListener());
		btnAppDisable.setOnClickListener(new WidgetOnClickListener());
		setCameraDisable.setOnClickListener(new WidgetOnClickListener());
		setWifiDisable.setOnClickListener(new WidgetOnClickListener());
		setHotspotDisable.setOnClickListener(new WidgetOnClickListener());
		setGpsDisable.setOnClickListener(new WidgetOnClickListener());
		setBluetoothDisable.setOnClickListener(new WidgetOnClickListener());
		setApnDisable.setOnClickListener(new WidgetOnClickListener());
		setVpnDisable.setOnClickListener(new WidgetOnClickListener());
		setRecordDisable.setOnClickListener(new WidgetOnClickListener());
		setFlymodeDisable.setOnClickListener(new WidgetOnClickListener());
		setDataDisable.setOnClickListener(new WidgetOnClickListener());
		
	}
	/**
	 * This is a non-static inner class, so it reads the activity's current field values and uses
	 * the activity as the Context for toasts and MachineUtil.
	 */
	private class WidgetOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The fields are read here on every tap rather than once in onCreate, so edits made
			// after start-up take effect.
			String enable = edit_switch.getText().toString();
			if(StringUtil.isEmpty(enable))
			{
				isEnable = false;
			}
			else
			{
				isEnable = true;
			}
			switch (v.getId()) {
				case R.id.btnInstall:
					if(!StringUtil.isEmpty(sdPath.getText().toString()))
					{
						// The typed path is joined to the storage root with the platform
						// separator. For example, apps/a.apk becomes the root directory, then /,
						// then apps/a.apk.
						MachineUtil.installApp(MainActivity.this, Environment.getExternalStorageDirectory() +File.separator+ sdPath.getText().toString());
					}
					else
					{
						Toast.makeText(MainActivity.this, "input sd path", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.btnUnInstall:
					if(!StringUtil.isEmpty(editPackage.getText().toString()))
					{
						MachineUtil.deleteApp(MainActivity.this, editPackage.getText().toString());
					}
					else
					{
						Toast.makeText(MainActivity.this, "input packagename", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.btnLock:
					// Lock, unlock and the two mode buttons need no input and call MachineUtil
					// directly.
					MachineUtil.handleLockScreen(MainActivity.this);
					break;
				case R.id.btnUnlock:
					MachineUtil.handleUnlockScreen(MainActivity.this);
					break;
				case R.id.btnEnableMode:
					MachineUtil.enableLwMode(MainActivity.this);
					break;
				case R.id.btnDisableMode:
					MachineUtil.disableLwMode(MainActivity.this);
					break;
				case R.id.btnKillApp:
					if(!StringUtil.isEmpty(editPackage.getText().toString()))
					{
						MachineUtil.forceStopPackage(MainActivity.this, editPackage.getText().toString());
					}
					else
					{
						Toast.makeText(MainActivity.this, "input packagename", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.btnAppEnable:
					if(!StringUtil.isEmpty(editPackage.getText().toString()) && !StringUtil.isEmpty(editClassName.getText().toString()))
					{
						// The field text is passed unchanged. The PackageManager enabled-state
						// constant chooses whether the component is turned on or off.
						MachineUtil.setComponentEnabledSetting(MainActivity.this, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, editPackage.getText().toString(), editClassName.getText().toString());
					}
					else
					{
						Toast.makeText(MainActivity.this, "input packagename and classname", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.btnAppDisable:
					MachineUtil.setComponentEnabledSetting(MainActivity.this, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, editPackage.getText().toString(), editClassName.getText().toString());
					break;
				default:
					break;
			}
		}
	}
}
