/*
 * Keeps friends in the private database friends.db, opened through the activity that
 * MainActivity.getActivity returns, so an activity must exist before any DataManager is built.
 * Each instance opens the database and creates the table if it is missing. Every finder goes
 * through find, which turns each row into a new Myfriend in id order. saveMyFriend chooses insert
 * or update by the id the object holds.
 */
package com.ZennoRa.Router.Passwords.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ZennoRa.Router.Passwords.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the friends in the app's SQLite database. An id of 0 marks a friend not stored yet.
 */
public class DataManager
{
	private SQLiteDatabase db;

	public DataManager()
	{
		db = MainActivity.getActivity().openOrCreateDatabase("friends.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS myfriend (id INTEGER PRIMARY KEY AUTOINCREMENT, firstname TEXT, lastname TEXT, active INTEGER)");
	}

	public List<Myfriend> findAllFriends()
	{
		return find(null);
	}

	public List<Myfriend> findAllActiveFriends()
	{
		return find("active = ?", "1");
	}

	public Myfriend findMyFriend(long id)
	{
		List<Myfriend> friends = find("id = ?", String.valueOf(id));
		return friends.isEmpty() ? null : friends.get(0);
	}

	public void saveMyFriend(Myfriend myfriend)
	{
		ContentValues values = new ContentValues();
		values.put("firstname", myfriend.firstname);
		values.put("lastname", myfriend.lastname);
		values.put("active", myfriend.active);
		if (myfriend.id == 0)
		{
			// Writing the new row id back into the object means a later save of that same object
			// updates the row instead of adding a second one.
			myfriend.id = db.insert("myfriend", null, values);
		}
		else
		{
			db.update("myfriend", values, "id = ?", new String[] { String.valueOf(myfriend.id) });
		}
	}

	public void deleteMyFriend(Myfriend myfriend)
	{
		db.delete("myfriend", "id = ?", new String[] { String.valueOf(myfriend.id) });
	}

	private List<Myfriend> find(String selection, String... args)
	{
		List<Myfriend> friends = new ArrayList<Myfriend>();
		// With a null projection all columns come back in table order, so the reads below use
		// positions 0 to 3. Ordering by id keeps friends in insertion order, so the first stored
		// friend is at position 0.
		Cursor cursor = db.query("myfriend", null, selection, args, null, null, "id");
		while (cursor.moveToNext())
		{
			Myfriend myfriend = new Myfriend();
			myfriend.id = cursor.getLong(0);
			myfriend.firstname = cursor.getString(1);
			myfriend.lastname = cursor.getString(2);
			// A true value in ContentValues is stored by SQLite as 1, so only rows saved as active
			// read back as active.
			myfriend.active = cursor.getInt(3) == 1;
			friends.add(myfriend);
		}
		cursor.close();
		return friends;
	}
}
