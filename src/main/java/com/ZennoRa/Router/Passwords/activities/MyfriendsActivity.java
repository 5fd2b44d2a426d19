/*
 * Shows the stored friends in a list and lets the user add or edit one through a
 * SaveFriendFragment dialog. On creation it puts a banner at the top of the layout and shows an
 * interstitial. It then runs loadData, which reads all friends off the main thread and binds them
 * to the list. The dialog reports back through onDialogClick, which reloads the list. Tapping a
 * row opens the same dialog with that friend's id, while the menu action passes id 0.
 */
package com.ZennoRa.Router.Passwords.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ZennoRa.Router.Passwords.R;
import com.ZennoRa.Router.Passwords.models.DataManager;
import com.ZennoRa.Router.Passwords.models.Myfriend;
import com.ZennoRa.Router.Passwords.models.MyfriendListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyfriendsActivity
	extends FragmentActivity
	implements SaveFriendFragment.SaveFriendListener
{
	private Context context;
	private ListView listView;
	private List<Myfriend> friends = new ArrayList<Myfriend>();
	private MyfriendListAdapter adapter;
	private ProgressDialog dialog;
	private DataManager dataManager;
	/**
	 * Counts dialog callbacks received through onDialogClick.
	 */
	private int adsCounter = 0;
	private int adsNumber = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends);
		this.context = this;
		dataManager = new DataManager();
		dialog = new ProgressDialog(context);
		
		LinearLayout linLayout = (LinearLayout) findViewById(R.id.llShowListFriend);
		linLayout.addView(MainActivity.adsNetwork.smartBanner(),0); 
		MainActivity.adsNetwork.showFullInterstitial();
		
		listView = (ListView) findViewById(R.id.lvShowFriendElement);
		
		// The string argument is ignored by doInBackground.
		new loadData().execute("");
	}

	@Override
	protected void onResume()
	{
		
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getMenuInflater().inflate(R.menu.friends, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.action_add_friend)
		{
			Bundle bundle = new Bundle();
			// Id 0 stands for no stored friend; the dialog opens in add mode only if findMyFriend
			// returns null for it.
			bundle.putLong("friend_id", 0);
			DialogFragment newFragment = new SaveFriendFragment();
			newFragment.setArguments(bundle);
			newFragment.show(getSupportFragmentManager(), "TAG");
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDialogClick(DialogFragment dialogFragment)
	{
		adsCounter++;
		// Reloads the whole list from DataManager after a save or delete, so the shown rows match
		// storage.
		new loadData().execute("");
	}

	private class loadData extends
			AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage(getResources().getString(R.string.loading_message));
			dialog.show();
		}

		protected String doInBackground(String... args)
		{
			// Assigns the activity field from the background thread; onPostExecute reads it on the
			// UI thread after this returns. The String result is always null and unused.
			friends = dataManager.findAllFriends();
			return null;
		}

		@Override
		protected void onCancelled()
		{
			dialog.dismiss();
		}

		@Override
		protected void onPostExecute(String content)
		{
			dialog.dismiss();
			// On a null result the adapter and item listener are left untouched. An empty result
			// empties the list.
			if (friends != null)
			{

				// A fresh adapter is built on each load instead of updating the previous one.
				adapter = new MyfriendListAdapter(context, friends);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
						@Override
						public void onItemClick(AdapterView<?> a, View v, int position, long id)
						{
							// getItemAtPosition returns the adapter's item; its id is passed so
							// the dialog looks up that friend and opens in edit mode.
							Myfriend itemValue = (Myfriend) listView.getItemAtPosition(position);
							Bundle bundle = new Bundle();
							bundle.putLong("friend_id", itemValue.getId());
							DialogFragment newFragment = new SaveFriendFragment();
							newFragment.setArguments(bundle);
							newFragment.show(getSupportFragmentManager(), "TAG");
						}
				});

			}

		}
	}


}
