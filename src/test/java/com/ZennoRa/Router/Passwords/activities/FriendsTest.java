/*
 * Drives the friends screens end to end under Robolectric. Each test starts MainActivity, seeds
 * friends directly through DataManager, then clicks through the launcher, the list and the add or
 * edit form, which is a dialog fragment tagged TAG. AsyncTask work runs inline, so the list is
 * loaded by the time openFriends returns; one test swaps in a paused executor to catch the
 * progress dialog first. Helpers idle the main looper after each click, because dialog changes and
 * list reloads are posted to it.
 */
package com.ZennoRa.Router.Passwords.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ZennoRa.Router.Passwords.R;
import com.ZennoRa.Router.Passwords.models.DataManager;
import com.ZennoRa.Router.Passwords.models.Myfriend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest
{
	private MainActivity main;
	private MyfriendsActivity friends;

	@Before
	public void start()
	{
		// Running AsyncTask work on the calling thread lets loads finish without anyone driving an
		// executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Static and package-visible so ScannerTest can seed friends too. saveMyFriend fills in the
	 * id, so the returned object can be looked up again later.
	 */
	static Myfriend store(String firstname, String lastname, boolean active)
	{
		Myfriend myfriend = new Myfriend();
		myfriend.firstname = firstname;
		myfriend.lastname = lastname;
		myfriend.active = active;
		new DataManager().saveMyFriend(myfriend);
		return myfriend;
	}

	private void openFriends()
	{
		main.findViewById(R.id.btnFriends).performClick();
		// Robolectric only records the intent from the click, so the friends screen is built from
		// that intent and set up here.
		friends = Robolectric.buildActivity(MyfriendsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idle();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list()
	{
		return friends.findViewById(R.id.lvShowFriendElement);
	}

	private Dialog form()
	{
		// Returns null once the form has been dismissed, which lets the save and cancel tests
		// check that it closed.
		DialogFragment fragment = (DialogFragment) friends.getSupportFragmentManager().findFragmentByTag("TAG");
		return fragment == null ? null : fragment.getDialog();
	}

	private void click(int button)
	{
		form().findViewById(button).performClick();
		idle();
	}

	private void type(String firstname, String lastname)
	{
		((EditText) form().findViewById(R.id.etFirstname)).setText(firstname);
		((EditText) form().findViewById(R.id.etLastname)).setText(lastname);
	}

	private String text(int id)
	{
		return main.getString(id);
	}

	@Test
	public void startShowsScanAndFriendsButtons()
	{
		assertTrue(shadowOf(main.<View>findViewById(R.id.btnScan)).getOnClickListener() instanceof ScanButtonListener);
		main.findViewById(R.id.btnFriends).performClick();
		assertEquals(MyfriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scanWithNoActiveFriendShowsInfoOnly()
	{
		store("Ann", "Lee", false);
		main.findViewById(R.id.btnScan).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.no_friend_title), shadowOf(info).getTitle());
		assertEquals(text(R.string.no_friend_message), shadowOf(info).getMessage());
		assertNull(shadowOf(main).getNextStartedActivity());
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(info.isShowing());
	}

	@Test
	public void listShowsEveryFriendUnderBannerWhileProgressShowsLoading()
	{
		store("Ann", "Lee", true);
		store("Bob", "Ray", false);
		PausedExecutorService loader = new PausedExecutorService();
		// Swapping the executor after setUp is still in time, because the load starts only when
		// openFriends builds the friends screen.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		openFriends();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(text(R.string.loading_message), shadowOf(progress).getMessage());
		loader.runAll();
		idle();
		assertFalse(progress.isShowing());
		assertEquals(2, list().getCount());
		assertEquals("Bob Ray", ((Myfriend) list().getItemAtPosition(1)).fullName());
		// Checks that the list is not the first child of llShowListFriend, so another view sits
		// above it.
		assertNotSame(list(), ((LinearLayout) friends.findViewById(R.id.llShowListFriend)).getChildAt(0));
	}

	@Test
	public void addMarksEmptyNamesThenSavesAndReloads()
	{
		openFriends();
		shadowOf(friends).clickMenuItem(R.id.action_add_friend);
		idle();
		assertEquals(text(R.string.form_add_friend_title), shadowOf(form()).getTitle());
		assertEquals(View.INVISIBLE, form().findViewById(R.id.btnDelete).getVisibility());
		// A save with both fields empty must keep the form open with an error on each field and
		// store nothing.
		click(R.id.btnSave);
		assertEquals(text(R.string.invalid_name), ((EditText) form().findViewById(R.id.etFirstname)).getError());
		assertEquals(text(R.string.invalid_name), ((EditText) form().findViewById(R.id.etLastname)).getError());
		assertTrue(new DataManager().findAllFriends().isEmpty());
		type("Ann", "Lee");
		click(R.id.btnSave);
		assertNull(form());
		assertEquals("Ann Lee", ((Myfriend) list().getItemAtPosition(0)).fullName());
		assertEquals(1, new DataManager().findAllFriends().size());
	}

	@Test
	public void tapOnRowEditsTheFriend()
	{
		Myfriend stored = store("Ann", "Lee", true);
		openFriends();
		// Position 0 selects the only row, the stored Ann Lee, so the form opens in update mode
		// with her values.
		list().performItemClick(null, 0, 0);
		idle();
		assertEquals(text(R.string.form_update_friend_title), shadowOf(form()).getTitle());
		assertEquals("Ann", ((EditText) form().findViewById(R.id.etFirstname)).getText().toString());
		assertTrue(((CheckBox) form().findViewById(R.id.cbActivated)).isChecked());
		type("Ann", "Ray");
		click(R.id.btnSave);
		// Reading the friend back by the stored id, together with a list count of 1, shows the
		// edit updated the existing row rather than adding one.
		assertEquals("Ann Ray", new DataManager().findMyFriend(stored.getId()).fullName());
		assertEquals(1, list().getCount());
	}

	@Test
	public void deleteOfTheLastFriendEmptiesTheList()
	{
		store("Ann", "Lee", true);
		openFriends();
		list().performItemClick(null, 0, 0);
		idle();
		click(R.id.btnDelete);
		assertTrue(new DataManager().findAllFriends().isEmpty());
		// The list must reload after the delete; an adapter still holding the old list would
		// report one row.
		assertEquals(0, list().getCount());
	}

	@Test
	public void cancelStoresNothing()
	{
		openFriends();
		shadowOf(friends).clickMenuItem(R.id.action_add_friend);
		idle();
		type("Ann", "Lee");
		click(R.id.btnCancel);
		assertNull(form());
		assertTrue(new DataManager().findAllFriends().isEmpty());
	}

	@Test
	public void friendsStayAfterTheAppStartsAgain()
	{
		store("Ann", "Lee", true);
		// A new MainActivity opens friends.db again, so what the first instance stored must still
		// be found.
		main.finish();
		main = Robolectric.setupActivity(MainActivity.class);
		openFriends();
		assertEquals("Ann Lee", ((Myfriend) list().getItemAtPosition(0)).fullName());
	}
}
