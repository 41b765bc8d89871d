package com.melsarel.lwmachine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melsarel.lwmachine.lib.MainActivity;
import com.melsarel.lwmachine.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, the host here, creates LwMachineApplication as the manifest declares it,
 * then MainActivity is set up and shown, and each control on its screen is printed.
 * Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() {
		// setup() runs create, start and resume. visible() attaches the window so the views are
		// shown.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		System.out.println(activity.getString(R.string.app_name) + ": " + activity.getApplication().getClass().getName());
		// Only the container that holds sdPath is listed.
		ViewGroup list = (ViewGroup) activity.findViewById(R.id.sdPath).getParent();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i);
			// A child without an id would throw Resources.NotFoundException here.
			String id = activity.getResources().getResourceEntryName(view.getId());
			if (view instanceof EditText) {
				System.out.println("field  " + id + " [" + ((EditText) view).getHint() + "]");
			} else if (view instanceof Button) {
				System.out.println("button " + id + " [" + ((Button) view).getText() + "]");
			}
		}
	}
}
