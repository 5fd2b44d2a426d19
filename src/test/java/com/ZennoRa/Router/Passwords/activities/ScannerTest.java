/*
 * Runs ScannerActivity under Robolectric with the choreographer paused and every media source
 * reported as an hour long, then advances the main looper clock so that timed steps happen. Pins
 * are counted as children of rlScanner beyond the first four, result cards are found as a fragment
 * tagged RESULT, and the player is read from the activity's private mediaPlayer field. The tests
 * cover one pin per active friend, the values on the result card, interstitial requests, starting
 * a new search, and that back or destroy stop the sound and all pending timers.
 */
package com.ZennoRa.Router.Passwords.activities;

import static com.ZennoRa.Router.Passwords.activities.FriendsTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZennoRa.Router.Passwords.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ads.AdsNetwork;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest
{
	/** rlScanner holds the status, the new-search button and the two bars before any pin. */
	private static final int VIEWS_BEFORE_PINS = 4;
	private MainActivity main;
	private ActivityController<ScannerActivity> controller;
	private ScannerActivity scanner;
	private MediaPlayer player;

	@Before
	public void start()
	{
		// Frames run only as the test moves the clock, or the endless animations would move it. The
		// media is an hour long: Robolectric's looping of a short one grows without end.
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		main = Robolectric.setupActivity(MainActivity.class);
	}

	private void scan()
	{
		main.findViewById(R.id.btnScan).performClick();
		// The scanner is built from the intent that the click recorded. This works only when an
		// active friend exists; otherwise the info dialog shows and no intent is recorded.
		controller = Robolectric.buildActivity(ScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		scanner = controller.get();
		// The player is private to the activity, so it is read by reflection to check whether it
		// is playing, looping or released.
		player = ReflectionHelpers.getField(scanner, "mediaPlayer");
	}

	private int pins()
	{
		// Every view added beyond the four fixed ones counts as a pin. With two active friends, a
		// finished scan leaves 4 + 2 = 6 children.
		return scanner.<ViewGroup>findViewById(R.id.rlScanner).getChildCount() - VIEWS_BEFORE_PINS;
	}

	private View newSearch()
	{
		return scanner.findViewById(R.id.btnNewSearch);
	}

	private String status()
	{
		return scanner.<TextView>findViewById(R.id.tvScanningStatus).getText().toString();
	}

	/** Moves the clock on; frames run as it passes, and only then what waits for a frame. */
	private static void pass(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Advances time a second at a time until the scan ends, at most a minute. */
	private void scanToTheEnd()
	{
		// The loop stops as soon as the new-search button shows, which marks the end of the scan.
		// The 60-step cap keeps a scan that never ends from hanging the test.
		for (int second = 0; second < 60 && newSearch().getVisibility() != View.VISIBLE; second++)
		{
			pass(1000);
		}
	}

	@Test
	public void scanPlacesOnePinPerActiveFriendThenEnds()
	{
		store("Ann", "Lee", true);
		store("Bob", "Ray", false);
		store("Cid", "Orr", true);
		scan();
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(main.getString(R.string.looking_for_terrorist), status());
		assertEquals(View.INVISIBLE, newSearch().getVisibility());
		scanToTheEnd();
		assertEquals(View.VISIBLE, newSearch().getVisibility());
		// Three friends are stored and two are active, so Ann and Cid get one pin each and Bob
		// gets none.
		assertEquals(2, pins());
		assertEquals(main.getString(R.string.all_terrorist_found), status());
		assertFalse(player.isPlaying());
	}

	@Test
	public void pinShowsResultCardAndEveryThirdResultAsksForInterstitial()
	{
		final int[] interstitials = { 0 };
		// Replaces the static ad instance that MainActivity created with one that counts
		// interstitial requests instead of showing them.
		MainActivity.adsNetwork = new AdsNetwork(main)
		{
			@Override
			public void showFullInterstitial()
			{
				interstitials[0]++;
			}
		};
		store("Ann", "Lee", true);
		scan();
		scanToTheEnd();
		// The first pin's container sits at index 4, right after the fixed views, and the
		// clickable pin is its first child.
		View pin = ((ViewGroup) scanner.<ViewGroup>findViewById(R.id.rlScanner).getChildAt(VIEWS_BEFORE_PINS)).getChildAt(0);
		for (int result = 1; result <= 4; result++)
		{
			pin.performClick();
			pass(100);
			View card = ((DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("RESULT")).getView();
			assertEquals("Ann Lee", ((TextView) card.findViewById(R.id.tvFriendName)).getText().toString());
			// Each card must show a violence rating from 0/5 to 5/5 and a Yes or No for bomb and
			// kill.
			assertTrue(((TextView) card.findViewById(R.id.tvFriendViolence)).getText().toString().matches("[0-5]/5"));
			assertTrue(((TextView) card.findViewById(R.id.tvFriendBomb)).getText().toString().matches("Yes|No"));
			assertTrue(((TextView) card.findViewById(R.id.tvFriendKill)).getText().toString().matches("Yes|No"));
			card.findViewById(R.id.btnOK).performClick();
			pass(100);
			assertNull(scanner.getSupportFragmentManager().findFragmentByTag("RESULT"));
		}
		assertEquals(2, interstitials[0]);
	}

	@Test
	public void newSearchStartsTheScanAgain()
	{
		store("Ann", "Lee", true);
		scan();
		scanToTheEnd();
		newSearch().performClick();
		assertTrue(scanner.isFinishing());
		assertEquals(ScannerActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backStopsTheSoundAndEveryTimer()
	{
		store("Ann", "Lee", true);
		scan();
		scanner.onBackPressed();
		assertTrue(scanner.isFinishing());
		assertFalse(player.isPlaying());
		// A full minute passes after back, longer than any scan is given in scanToTheEnd, and no
		// pin appears, so each scheduled step was cancelled.
		pass(60000);
		assertEquals(0, pins());
	}

	@Test
	public void destroyingTheScreenDuringAScanReleasesTheSoundAndEveryTimer()
	{
		store("Ann", "Lee", true);
		scan();
		controller.pause().stop().destroy();
		// END is the state a MediaPlayer reaches only after release, so destroying the screen must
		// release the player, not just stop it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		pass(60000);
		assertEquals(0, pins());
	}
}
