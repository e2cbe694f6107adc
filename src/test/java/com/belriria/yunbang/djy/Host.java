package com.belriria.yunbang.djy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Android's part around the app under Robolectric, for the start and the job tests: the activities the app
 * starts are shown on a stack (the one below paused and stopped, a finished one destroyed and the one below
 * resumed), intents for other apps are kept in {@link #intents}, the main looper runs in real time, and a
 * finger taps, types and presses back. The start drives it line by line through {@link #command(String)}.
 * Tab screens and the guide run through the shadows that robolectric.properties names (HostShadows).
 * As on a phone, the network is up (a sticky CONNECTIVITY_ACTION) and URL.getContent() gives a stream.
 */
public class Host {

	static {
		try {
			// Android's getContent() is the body's stream for every type; the desktop JVM's is an image source for images.
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
		} catch (Error e) {
			// set once per JVM, by an earlier class loader's Host
		}
	}

	/** Intents for other apps (call, install, share, pick...), in order; none of them is launched. */
	public final List<Intent> intents = new ArrayList<Intent>();
	/**
	 * Bottom to top; the last entry is the top activity.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The one controller resumed now, or null while none is; follow() resumes the top whenever
	 * this is null.
	 */
	private ActivityController<? extends Activity> resumed;
	private final Application app = RuntimeEnvironment.getApplication();
	private final PrintStream out;
	/**
	 * Numbers the PNG files 001, 002, and so on.
	 */
	private int shots;

	/** Silent, for tests. */
	public Host() {
		this(null);
	}

	/** Prints intents and, from {@link #command(String)}, each screen to out. */
	public Host(PrintStream out) {
		this.out = out;
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** The manifest's MAIN/LAUNCHER activity, as the launcher starts it. */
	public static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		// Throws a NullPointerException if the manifest has no launcher activity; NEW_TASK is set
		// as the launcher sets it.
		return main.setClassName(info.packageName, info.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** An explicit intent for an activity that the manifest declares, by its full name or one relative to the app's package. */
	public static Intent activity(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// Tries the name as given, then under the app's package: "activity.GuideActivity" becomes
		// the package name plus ".activity.GuideActivity".
		for (String cls : new String[] {name, app.getPackageName() + "." + name}) {
			Intent intent = new Intent().setClassName(app.getPackageName(), cls);
			if (app.getPackageManager().resolveActivity(intent, 0) != null) {
				return intent;
			}
		}
		throw new IllegalArgumentException("no declared activity " + name);
	}

	/** Starts an activity as the system would, then lets half a second pass. */
	public Activity start(Intent intent) throws Exception {
		// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, as on Android.
		app.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		pass(0.5);
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The showing dialog of the top activity, or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first; a dialog without an owner counts, as does one owned by a child activity of
		// the top (a tab).
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			Activity owner = d.getOwnerActivity();
			if (d.isShowing() && (owner == null || owner == top() || owner.getParent() == top())) {
				return d;
			}
		}
		return null;
	}

	public String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view with that id name (top dialog first), as a finger would: down and up on it, or on its nearest clickable parent. */
	public void tap(String id) throws Exception {
		tap(find(id));
	}

	private void tap(View target) throws Exception {
		View v = target;
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		// With no clickable ancestor, the tap goes to the view itself.
		v = v.isClickable() ? v : target;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		// At the view's centre, with the up 80 ms after the down, well under the long-press
		// timeout.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		pass(0.5);
	}

	/** Taps row N of a list (N is the position its OnItemClickListener receives, header rows count), child N of another group (a radio group); on a ViewPager swipes to page N. */
	public void tap(String id, int row) throws Exception {
		// Jumps to the page without smooth scrolling, so it is current at once.
		if (find(id) instanceof ViewPager) {
			((ViewPager) find(id)).setCurrentItem(row, false);
			pass(0.5);
			return;
		}
		// Any other group: taps its child at that index, e.g. a radio button.
		if (!(find(id) instanceof AdapterView) && find(id) instanceof ViewGroup) {
			tap(((ViewGroup) find(id)).getChildAt(row));
			return;
		}
		if (!(find(id) instanceof AdapterView)) {
			throw new IllegalArgumentException(id + " is no list");
		}
		AdapterView<?> list = (AdapterView<?>) find(id);
		if (row < 0 || row >= list.getCount()) {
			throw new IllegalArgumentException(id + " has " + list.getCount() + " rows");
		}
		// getChildAt counts only the visible rows, hence the offset; an off-screen row gets a view
		// built by the adapter.
		View v = list.getChildAt(row - list.getFirstVisiblePosition());
		list.performItemClick(v != null ? v : list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
		pass(0.5);
	}

	public void type(String id, String text) throws Exception {
		if (!(find(id) instanceof EditText)) {
			throw new IllegalArgumentException(id + " is no text field");
		}
		((EditText) find(id)).setText(text);
		pass(0.5);
	}

	/** Back: cancels the top dialog, else goes to the top activity (to a tab host's current tab). */
	public void back() throws Exception {
		Dialog d = dialog();
		Activity a = top();
		// A tab host gets the key through its current child activity.
		if (a instanceof ActivityGroup && ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() != null) {
			a = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		}
		// Down then up, as the system sends them; back handling acts on the up.
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (d != null) {
				d.dispatchKeyEvent(e);
			} else {
				a.dispatchKeyEvent(e);
			}
		}
		pass(0.5);
	}

	/** Drags a pull-to-refresh list as a finger would: down from its top (reload) or up past its end (next page). */
	public void pull(String id, boolean down) throws Exception {
		View v = find(id);
		// Down drags from y 10 to 300; up drags from 300 to 10.
		float[] ys = down ? new float[] {10, 20, 100, 200, 300} : new float[] {300, 290, 200, 100, 10};
		long t = SystemClock.uptimeMillis();
		// Six events 20 ms apart: DOWN at the first y, four MOVEs, and UP at the last y again.
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 10, ys[Math.min(i, ys.length - 1)], 0));
		}
		pass(0.5);
	}

	/** Answers the top activity's last request to another app (a photo pick) with OK and that file. */
	public void pick(File file) throws Exception {
		// Needs a recorded intent and a top activity; with either missing it throws.
		shadowOf(top()).receiveResult(intents.get(intents.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		pass(0.5);
	}

	/** Lets that much real time pass, and the same on the main looper's clock, showing and removing activities. */
	public void pass(double seconds) throws Exception {
		// Moves the looper's clock by the real time elapsed, in steps of at most 50 ms; follow()
		// runs before each check, so pass(0) still handles pending starts and finishes once.
		long last = System.currentTimeMillis(), end = last + (long) (seconds * 1000);
		while (true) {
			follow();
			long now = System.currentTimeMillis();
			if (now >= end) {
				return;
			}
			Thread.sleep(Math.min(50, end - now));
			now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
	}

	/** Lets time pass until the condition holds (10 s at most). */
	public void until(Callable<Boolean> condition) throws Exception {
		// Checks the condition before each 50 ms step; on timeout the error names the top
		// activity.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); pass(0.05)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out on " + top());
			}
		}
	}

	private void follow() {
		// Repeats until a round changes nothing, since a start, finish, resume or idle can cause
		// another.
		for (boolean changed = true; changed;) {
			changed = false;
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
				show(intent);
			}
			// Runs from the top down, so remove(i) does not shift entries still to be checked;
			// close() destroys the activity.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					stack.remove(i).close();
					changed = true;
				}
			}
			if (resumed == null && !stack.isEmpty()) {
				// The activity below a finished one was stopped, so it is restarted before being
				// resumed.
				resumed = stack.get(stack.size() - 1).restart().resume();
			}
			// A resumed activity that has finished is dropped; another round then resumes the new
			// top.
			if (resumed != null && !stack.contains(resumed)) {
				resumed = null;
				changed = true;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent) {
		ComponentName c = intent.getComponent();
		Class<?> cls = null;
		try {
			// Only classes in the app's own package become activities; others, and names that fail
			// to load, are recorded in intents.
			cls = c != null && c.getPackageName().equals(app.getPackageName()) ? Class.forName(c.getClassName()) : null;
		} catch (ClassNotFoundException e) {
		}
		if (cls == null || !Activity.class.isAssignableFrom(cls)) {
			intents.add(intent);
			print("(intent " + describe(intent) + ")");
			return;
		}
		if (resumed != null) {
			// The old top is paused and stopped before the new one is created.
			resumed.pause().stop();
			resumed = null;
		}
		ActivityController<? extends Activity> next = Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
		stack.add(next);
		try {
			next.setup();
		} catch (RuntimeException e) {
			stack.remove(next);
			throw e;
		}
		resumed = next;
	}

	private static String describe(Intent intent) {
		StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) {
			s.append(' ').append(intent.getData());
		}
		if (intent.getType() != null) {
			s.append(' ').append(intent.getType());
		}
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
			Object v = extras.get(key);
			// An Intent extra is described inside braces, recursively.
			s.append(' ').append(key).append('=').append(v instanceof Intent ? "{" + describe((Intent) v) + "}" : v);
		}
		return s.toString();
	}

	/** The text of the view with that id. */
	public String text(String id) {
		return ((TextView) find(id)).getText().toString();
	}

	/** The view with that id name: in the top dialog first, then in the top activity's window; shown ones first. */
	public View find(String name) {
		Resources r = app.getResources();
		// The app's ids come first, then Android's, so "button1" finds an AlertDialog's positive
		// button.
		int id = r.getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			id = r.getIdentifier(name, "id", "android");
		}
		if (id == 0) {
			throw new IllegalArgumentException("no id " + name);
		}
		for (View root : roots()) {
			View found = null;
			for (View v : views(root, new ArrayList<View>())) {
				// Keeps the highest rank; on a tie, the first in tree order wins.
				if (v.getId() == id && (found == null || rank(v) > rank(found))) {
					found = v;
				}
			}
			// A match that is not shown ends the search with an error; later roots are not tried.
			if (found != null && !found.isShown()) {
				throw new IllegalArgumentException(name + " is not shown");
			}
			if (found != null) {
				return found;
			}
		}
		throw new IllegalArgumentException("no view " + name + " on " + top());
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	private static List<View> views(View v, List<View> all) {
		all.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			views(((ViewGroup) v).getChildAt(i), all);
		}
		return all;
	}

	/** Shown on screen first, then shown (scrolled off, or on another page), then hidden. */
	private static int rank(View v) {
		// 2 on screen, 1 shown but clipped off, 0 hidden.
		return v.isShown() ? shown(v) ? 2 : 1 : 0;
	}

	private static boolean shown(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}

	/** The shown texts of a window, in order: an EditText in [], a checked button marked *, "#id" after each one that has an id. */
	public List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (View v : views(root, new ArrayList<View>())) {
			if (!shown(v)) {
				continue;
			}
			String id = "";
			// Views without an id (-1) are skipped, and an id not from resources throws
			// NotFoundException, leaving no "#id".
			if (v.getId() > 0) {
				try {
					id = " #" + app.getResources().getResourceEntryName(v.getId());
				} catch (Resources.NotFoundException e) {
				}
			}
			if (v instanceof EditText) {
				EditText e = (EditText) v;
				// An empty field with a hint reads "[](hint) #id".
				texts.add("[" + e.getText() + "]" + (e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : "") + id);
			} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				texts.add((v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? "*" : "") + ((TextView) v).getText() + id);
			} else if (v.isClickable() && !id.isEmpty()) {
				texts.add(id.trim());
			}
		}
		return texts;
	}

	/** Runs one line (tap ID [N], type ID TEXT, back, launch [NAME], wait S, pull ID down|up, pick FILE), then prints the screen and saves its picture. */
	public void command(String line) {
		print("> " + line);
		// At most three parts, so the text for type keeps its spaces: "type name a b" types "a b".
		String[] w = line.trim().split("\\s+", 3);
		try {
			if (w[0].equals("tap") && w.length == 2) {
				tap(w[1]);
			} else if (w[0].equals("tap") && w.length == 3) {
				tap(w[1], Integer.parseInt(w[2]));
			} else if (w[0].equals("type") && w.length >= 2) {
				// type with no text clears the field.
				type(w[1], w.length == 3 ? w[2] : "");
			} else if (w[0].equals("back") && w.length == 1) {
				back();
			} else if (w[0].equals("launch") && w.length <= 2) {
				start(w.length == 1 ? launcher() : activity(w[1]));
			} else if (w[0].equals("wait") && w.length == 2) {
				pass(Double.parseDouble(w[1]));
			} else if (w[0].equals("pull") && w.length == 3 && w[2].matches("down|up")) {
				pull(w[1], w[2].equals("down"));
			} else if (w[0].equals("pick") && w.length == 2) {
				pick(new File(w[1]));
			} else {
				throw new IllegalArgumentException("commands: tap ID [N] | type ID TEXT | back | launch [NAME] | wait S | pull ID down|up | pick FILE");
			}
		} catch (IllegalArgumentException e) {
			print("error: " + e.getMessage());
		} catch (Throwable e) {
			print("error: " + e);
			e.printStackTrace(out);
		}
		// The screen is reported even after an error.
		report();
	}

	/** Prints the top activity, the texts on screen, the latest toast, and saves a PNG under target/screens/. */
	public void report() {
		Activity a = top();
		Dialog d = dialog();
		print("screen: " + (a == null ? "none" : a.getClass().getName()));
		if (a == null) {
			return;
		}
		print("texts: " + String.join(" | ", texts(a.getWindow().getDecorView())));
		if (d != null) {
			print("dialog: " + String.join(" | ", texts(d.getWindow().getDecorView())));
		}
		print("toast: " + toast());
		View screen = a.getWindow().getDecorView();
		// A window not yet laid out has width 0 and gets no picture.
		if (screen.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.jumpDrawablesToCurrentState();
		screen.draw(canvas);
		if (d != null) {
			View top = d.getWindow().getDecorView();
			// An alpha of 0x99 is 153/255, about 60 % black over the activity; the dialog is then
			// drawn centred on it.
			canvas.drawColor(0x99000000);
			canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
			top.jumpDrawablesToCurrentState();
			top.draw(canvas);
		}
		// E.g. "003-LoginActivity.png" for the third picture.
		File png = new File("target/screens", String.format("%03d-%s.png", ++shots, a.getClass().getSimpleName()));
		png.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
			print("png: " + png);
		} catch (Exception e) {
			print("error: " + e);
		}
	}

	private void print(String s) {
		if (out != null) {
			out.println(s);
		}
	}
}
