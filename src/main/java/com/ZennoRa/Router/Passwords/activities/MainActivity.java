/*
 * Creates the launcher screen and publishes the instance and a fresh AdsNetwork through static
 * fields, which each new instance overwrites. DataManager, ScanButtonListener and other screens
 * reach the activity through getActivity, so onCreate must have run before any of them is used.
 * setContent is static and works on the stored instance rather than on this.
 */
package com.ZennoRa.Router.Passwords.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ZennoRa.Router.Passwords.R;

import ads.AdsNetwork;

/**
 * The launcher: a scan button and a button that opens the friends list. Other screens reach it
 * through getActivity and setContent.
 */
public class MainActivity
	extends Activity
{
	public static AdsNetwork adsNetwork;
	private static MainActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must be set before setContent runs, because setContent reads the static field and
		// would fail on a null activity.
		activity = this;
		adsNetwork = new AdsNetwork(this);
		setContent();
	}

	public static MainActivity getActivity()
	{
		return activity;
	}

	public static void setContent()
	{
		activity.setContentView(R.layout.activity_main);
		activity.findViewById(R.id.btnScan).setOnClickListener(new ScanButtonListener(activity));
		// The friends screen is started from the activity that created the buttons. The scan
		// button gets a listener object instead, because it first has to check the database.
		activity.findViewById(R.id.btnFriends).setOnClickListener(v -> activity.startActivity(new Intent(activity, MyfriendsActivity.class)));
	}

	public void showInfoMessage(Context context, String title, String message, String ok)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(ok, null).show();
	}
}
