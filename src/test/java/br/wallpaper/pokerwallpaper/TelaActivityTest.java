/*
 * Drives TelaActivity under Robolectric and checks its window setup, wallpaper paging, applying
 * the shown wallpaper and the dialogs that follow. Pages are compared by the top-left pixel of the
 * drawable against the layout background. The apply helper calls ok, expects the spinner visible
 * and the window untouchable, then waits for the result dialog and expects both undone. pressOk
 * clicks that dialog's positive button and runs pending main-looper tasks.
 */
package br.wallpaper.pokerwallpaper;

import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TelaActivityTest {
	/**
	 * A field initializer, so JUnit builds a fresh activity for each test method.
	 */
	TelaActivity activity = Robolectric.setupActivity(TelaActivity.class);

	int colour(int drawable) {
		return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(0, 0);
	}

	void shows(int drawable) {
		assertEquals(colour(drawable), ((BitmapDrawable) activity.layout.getBackground()).getBitmap().getPixel(0, 0));
	}

	void spinnerAndTouch(int visibility, int notTouchable) {
		assertEquals(visibility, activity.findViewById(R.id.loadingPanel).getVisibility());
		// Masks the window flags so only the not-touchable bit is compared; callers pass 0 when
		// touches must be allowed.
		assertEquals(notTouchable, activity.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);
	}

	void apply() throws InterruptedException {
		activity.ok(null);
		spinnerAndTouch(View.VISIBLE, FLAG_NOT_TOUCHABLE);
		// Polls at most 200 times at 20 ms, about 4 s; sleeping lets other threads progress while
		// idleMainLooper runs what they posted.
		for (int i = 0; i < 200 && !activity.dialog.isShowing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		spinnerAndTouch(View.INVISIBLE, 0);
	}

	void pressOk() {
		activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsFullScreenOnFirstWallpaper() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
		shows(R.drawable.w1);
		spinnerAndTouch(View.INVISIBLE, 0);
	}

	@Test
	public void nextAndPrevPageAndWrap() {
		// Starting at w1, two nexts reach w3; three prevs go w2, w1, then wrap to w41, and one
		// next wraps back to w1.
		activity.next(null);
		activity.next(null);
		shows(R.drawable.w3);
		activity.prev(null);
		activity.prev(null);
		activity.prev(null);
		shows(R.drawable.w41);
		activity.next(null);
		shows(R.drawable.w1);
	}

	@Test
	public void okSetsShownWallpaperThenShowsSuccess() throws InterruptedException {
		activity.next(null);
		apply();
		Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals("320x470", set.getWidth() + "x" + set.getHeight());
		assertEquals(colour(R.drawable.w2), set.getPixel(0, 0));
		assertTrue(activity.dialog.isShowing());
		assertEquals("Success", shadowOf(activity.dialog).getTitle());
		assertEquals("Wallpaper changed!", shadowOf(activity.dialog).getMessage());
	}

	@Test
	public void okOnDialogShowsInterstitialOnce() throws InterruptedException {
		apply();
		pressOk();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		// Advances the main looper clock 2.5 s so the wait dialog closes; by then the interstitial
		// has been taken, so getAd yields null.
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertFalse(wait.isShowing());
		assertNull(AdManager.getAd());

		// A second round shows no new dialog: the latest stays the result dialog, now dismissed,
		// so the interstitial appears only once.
		apply();
		pressOk();
		assertSame(activity.dialog, ShadowDialog.getLatestDialog());
		assertFalse(activity.dialog.isShowing());
	}
}
