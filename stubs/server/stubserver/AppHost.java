/*
 * Drives a Robolectric-hosted app in 100 ms steps. Each run step idles the main looper, waits for
 * AsyncTask work, and dispatch turns every recorded activity or service start into a live
 * controller and every finishing activity into a teardown. Activities sit in a list whose last
 * unfinished entry is the one in front. Starting an activity pauses and stops the one below it;
 * finishing one restarts the one below and hands its result to the caller. Static helpers read the
 * shown texts, click, tap rows and save screenshots.
 */
package stubserver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host under Robolectric, for the start command and the tests: it launches the
 * manifest's launcher activity and then does what Android's activity manager would, starting the
 * activities and services the app asks for, handing results back to the activity that asked, and
 * letting the app's clock, background tasks and network replies run.
 */
public class AppHost {

	private static class Running {
		final ActivityController<? extends Activity> controller;
		final Activity caller;
		final Intent request;
		boolean stopped;

		Running(ActivityController<? extends Activity> controller, Activity caller, Intent request) {
			this.controller = controller;
			this.caller = caller;
			this.request = request;
		}
	}

	private final List<Running> activities = new ArrayList<Running>();
	public final List<Service> services = new ArrayList<Service>();

	/** A phone on WiFi, with its storage mounted and 2 GB of 4 GB free. */
	public AppHost() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (File dir : new File[] { Environment.getExternalStorageDirectory(), Environment.getDataDirectory(),
				RuntimeEnvironment.getApplication().getFilesDir() }) {
			ShadowStatFs.registerStats(dir, 1000000, 500000, 500000);
		}
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** Puts the device on WiFi or mobile data (a ConnectivityManager type), or off the network (null). */
	public static void network(Integer type) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = null;
		for (int t : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			boolean on = type != null && type == t;
			NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, on ? NetworkInfo.State.CONNECTED
					: NetworkInfo.State.DISCONNECTED);
			shadowOf(cm).setNetworkInfo(t, info);
			if (on) {
				active = info;
			}
		}
		shadowOf(cm).setActiveNetworkInfo(active);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Lets the app run with its clock and the wall clock going together (the player times what is watched by the latter). */
	public Activity play(long millis) {
		for (long t = 0; t < millis; t += 100) {
			long start = System.currentTimeMillis();
			run(100);
			long left = 100 - (System.currentTimeMillis() - start);
			if (left > 0) {
				try {
					Thread.sleep(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		return foreground();
	}

	/** Starts the activity that the manifest names as the launcher. */
	public Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(intent, null);
		return foreground();
	}

	/** Lets the app run for the given time on its clock, dispatching what it starts on the way. */
	public Activity run(long millis) {
		long step = 100;
		for (long t = 0; t < millis; t += step) {
			dispatch();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			awaitBackground();
			dispatch();
		}
		return foreground();
	}

	/** Gives the app's background tasks (and their network calls) real time to finish. */
	private static void awaitBackground() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long deadline = System.currentTimeMillis() + 3000;
		try {
			Thread.sleep(10);
			while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < deadline) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Runs until the given activity is in front, or fails after the given time. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(Class<T> type, long millis) {
		for (long t = 0; t < millis; t += 100) {
			Activity a = run(100);
			if (type.isInstance(a)) {
				return (T) a;
			}
		}
		throw new AssertionError("expected " + type.getSimpleName() + " in front, found " + describe(foreground()));
	}

	public Activity foreground() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).controller.get();
			if (!a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	/** Closes every activity and stops the services, as when the user leaves the app. */
	public void finishAll() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).controller.get().finish();
		}
		run(200);
		for (Service s : services) {
			// Android keeps started services running when the app's activities finish; here each
			// service's onDestroy is called directly and the list is emptied.
			s.onDestroy();
		}
		services.clear();
	}

	/** Turns the phone: the activity in front is destroyed and built again from its saved state. */
	public Activity recreate() {
		top().controller.recreate();
		return run(200);
	}

	/** Presses Home: the activity in front pauses and stops, as the app goes to the background. */
	public void home() {
		Running r = top();
		r.controller.pause();
		r.controller.stop();
		r.stopped = true;
		run(200);
	}

	/** Presses back on the activity in front. */
	public void back() {
		Activity a = foreground();
		if (a != null) {
			a.onBackPressed();
		}
		run(200);
	}

	private void dispatch() {
		boolean changed = true;
		while (changed) {
			changed = false;
			for (Running r : new ArrayList<Running>(activities)) {
				if (r.controller.get().isFinishing()) {
					finish(r);
					changed = true;
				}
			}
			// Robolectric logs every start twice (once with its request code), newest first.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				Activity caller = foreground();
				ShadowActivity.IntentForResult forResult = caller == null ? null
						: shadowOf(caller).getNextStartedActivityForResult();
				start(intent, forResult != null && forResult.requestCode >= 0 ? caller : null);
				changed = true;
			}
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				startService(service);
				changed = true;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Activity caller) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
		}
		if (component == null) {
			return;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
			Running below = top();
			if (below != null) {
				below.controller.pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			activities.add(new Running(controller, caller, intent));
			controller.setup();
			if (below != null) {
				below.controller.stop();
				below.stopped = true;
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity in front that is not finishing. */
	private Running top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).controller.get().isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}

	private void finish(Running r) {
		boolean wasTop = top() == null || activities.indexOf(r) > activities.indexOf(top());
		activities.remove(r);
		Activity a = r.controller.get();
		if (!r.stopped) {
			r.controller.pause();
		}
		Running back = wasTop ? top() : null;
		if (back != null && back.stopped) {
			back.controller.restart();
		}
		if (r.caller != null && !r.caller.isDestroyed()) {
			ShadowActivity shadow = shadowOf(a);
			shadowOf(r.caller).receiveResult(r.request, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (back != null && back.stopped) {
			back.stopped = false;
			back.controller.resume();
		}
		if (!r.stopped) {
			r.controller.stop();
		}
		r.controller.destroy();
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// Android gives each start request its own increasing startId. Here both a new service
			// and one already running always get flags 0 and startId 1.
			for (Service s : services) {
				if (type.isInstance(s)) {
					s.onStartCommand(intent, 0, 1);
					return;
				}
			}
			ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
			controller.startCommand(0, 1);
			services.add(controller.get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity's name and the texts it shows. */
	public static String describe(Activity a) {
		if (a == null) {
			return "no activity";
		}
		List<String> texts = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = "";
		if (dialog != null && dialog.isShowing()) {
			List<String> d = new ArrayList<String>();
			texts(dialog.getWindow().getDecorView(), d);
			shown = " dialog " + d;
		}
		return a.getClass().getName() + " " + texts + shown;
	}

	public static List<String> texts(Activity a) {
		List<String> texts = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), out);
			}
		}
	}

	/** Clicks the first shown view whose text is the given one, in the dialog on top if there is one. */
	public static void click(Activity a, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
		if (v == null) {
			v = withText(a.getWindow().getDecorView(), text);
		}
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + describe(a));
		}
		tap(v);
	}

	/** The shown view whose text is the given one (pictures in the text left aside). */
	public static View find(Activity a, String text) {
		return withText(a.getWindow().getDecorView(), text);
	}

	/** The row of a list, or the page of a pager, that shows the given text. */
	public static View row(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		while (v != null && !(v.getParent() instanceof AdapterView)
				&& !v.getParent().getClass().getName().endsWith("ViewPager")) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new AssertionError("no row \"" + text + "\" in " + describe(a));
		}
		return v;
	}

	/** Taps a view: its own click listener, or else the row of the list it stands in. */
	public static void tap(View v) {
		for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.hasOnClickListeners()) {
				row.performClick();
				return;
			}
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		v.performClick();
	}

	private static View withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).replace("\uFFFC", "").trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = withText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity a, File file) throws IOException {
		View decor = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
