package com.evrivo.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part only. Robolectric creates the application that the manifest
 * names; this asks the package manager for the MAIN/LAUNCHER activity, starts it as Android
 * would, lets the main looper run, then prints what the screen shows and saves a picture of it
 * to target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.prepare();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(launcher, launch).setup().get();
		run(shown);
		for (int hop = 0; hop < 5; hop++) {
			Intent next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
			if (next == null) {
				break;
			}
			System.out.println("The screen routed to " + next.getComponent().getClassName()
					+ (next.getExtras() != null ? " " + next.getExtras() : ""));
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			run(shown);
		}
		System.out.println("Screen: " + shown.getClass().getName());
		CharSequence title = shown.getTitle();
		CharSequence subtitle = null;
		if (shown instanceof AppCompatActivity && ((AppCompatActivity) shown).getSupportActionBar() != null) {
			title = ((AppCompatActivity) shown).getSupportActionBar().getTitle();
			subtitle = ((AppCompatActivity) shown).getSupportActionBar().getSubtitle();
		}
		System.out.println("Title: " + title + (subtitle != null ? " (" + subtitle + ")" : ""));
		View root = shown.getWindow().getDecorView();
		print(root);
		save(root, new File("target/start-screen.png"));
	}

	/** As Android does: the display draws frames of the window and the main looper runs its due tasks. */
	private static void run(Activity activity) {
		for (int i = 0; i < 20; i++) {
			View root = activity.getWindow().getDecorView();
			if (root.getWidth() > 0 && root.getHeight() > 0) {
				root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
			}
			ShadowLooper.idleMainLooper();
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			System.out.println("List of " + (list.getAdapter() == null ? 0 : list.getAdapter().getCount()) + " rows:");
			for (int i = 0; i < list.getChildCount() && i < 10; i++) {
				System.out.println("  " + texts(list.getChildAt(i), new StringBuilder()).toString().trim());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append("  ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static void save(View root, File file) throws Exception {
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}
}
