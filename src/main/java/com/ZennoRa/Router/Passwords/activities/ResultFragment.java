/*
 * Dialog showing one friend's scan result. The Myfriend passed in the arguments under "myfriend"
 * fills the title and four text fields. OK dismisses the dialog and then calls
 * MainActivity.setContent.
 */
package com.ZennoRa.Router.Passwords.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ZennoRa.Router.Passwords.R;
import com.ZennoRa.Router.Passwords.models.Myfriend;

public class ResultFragment
	extends DialogFragment
{
	private Button btnOK;
	private TextView tvFriendName, tvFriendViolence, tvFriendBomb, tvFriendKill;
	Myfriend myfriend;
	DialogFragment dialogFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_result, container);
		// Kept so the click listener can dismiss this dialog.
		dialogFragment = this;
		btnOK = (Button) view.findViewById(R.id.btnOK);

		tvFriendName = (TextView) view.findViewById(R.id.tvFriendName);
		tvFriendViolence = (TextView) view.findViewById(R.id.tvFriendViolence);
		tvFriendBomb = (TextView) view.findViewById(R.id.tvFriendBomb);
		tvFriendKill = (TextView) view.findViewById(R.id.tvFriendKill);

		// Requires a serializable Myfriend under "myfriend", as ScannerActivity.displayFriend
		// supplies. Without it myfriend is null and the title line below throws.
		myfriend = (Myfriend) getArguments().getSerializable("myfriend");

		getDialog().setTitle(getResources().getString(R.string.a_terrorist_found) + " : " + myfriend.fullName());

		tvFriendName.setText(myfriend.fullName());
		tvFriendViolence.setText(myfriend.getViolence());
		tvFriendBomb.setText(myfriend.getBomb());
		tvFriendKill.setText(myfriend.getKill());

		btnOK.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{
					dialogFragment.dismiss();
					MainActivity.setContent();
				}
		});

		return view;
	}
}
