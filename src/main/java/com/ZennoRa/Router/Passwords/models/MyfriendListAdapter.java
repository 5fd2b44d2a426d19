/*
 * Uses the stock simple_list_item_checked row, whose view is a CheckedTextView, so the row from
 * super.getView can be cast. The name and the check mark are set on every call because a recycled
 * row still shows the previous friend.
 */
package com.ZennoRa.Router.Passwords.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * One row a friend: the full name, checked when the friend is active.
 */
public class MyfriendListAdapter
	extends ArrayAdapter<Myfriend>
{
	public MyfriendListAdapter(Context context, List<Myfriend> friends)
	{
		super(context, android.R.layout.simple_list_item_checked, friends);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).fullName());
		row.setChecked(getItem(position).active);
		return row;
	}
}
