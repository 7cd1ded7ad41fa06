/*
 * Launches the app's launcher activity under Robolectric and prints its class name, title and the
 * home screen's text to standard output. start resolves the launcher intent to an activity name,
 * runs that activity through setup so it is resumed, then walks the decor view tree with print.
 */
package com.pribenix.threadingtoolsfree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, with Robolectric as its host, and prints what the home
 * screen shows. Not part of the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo;
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Activity home = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();

		System.out.println("Started " + info.name);
		System.out.println("Title: " + home.getTitle());
		print(home.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A Button is also a TextView, so its branch must come before the TextView branch or
		// buttons would print as plain text.
		if (view instanceof Button)
			System.out.println(indent + "[" + ((Button) view).getText() + "]");
		else if (view.getId() == R.id.bannerad_main)
			System.out.println(indent + "Banner area:");
		else if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + ": "
					+ ((TextView) view).getText());
		// Only the banner area's children get two more spaces of indent; other groups pass their
		// indent on unchanged, so the output stays flat.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), view.getId() == R.id.bannerad_main
						? indent + "  " : indent);
	}
}
