/*
 * Dialog to create, edit or delete one friend. The host passes an id under "friend_id", and
 * onCreateView looks it up; if nothing is found it starts a blank Myfriend in add mode with Delete
 * hidden. Save validates both name fields, copies the form into the Myfriend and stores it. Save
 * and Delete then notify the host through SaveFriendListener, dismiss, and call
 * MainActivity.setContent. onAttach must have run before any click, since it sets the listener
 * those handlers call.
 */
package com.ZennoRa.Router.Passwords.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ZennoRa.Router.Passwords.R;
import com.ZennoRa.Router.Passwords.models.DataManager;
import com.ZennoRa.Router.Passwords.models.Myfriend;

public class SaveFriendFragment
	extends DialogFragment
{
	private EditText etFirstname, etLastname;
	private CheckBox cbActive;
	private Button btnSaveFriend, btnDeleteFriend, btnCancel;
	private DataManager dataManager;
	Myfriend myfriend;
	/**
	 * Set in onAttach from the host activity; a host that does not implement the interface fails
	 * there.
	 */
	SaveFriendListener mListener;
	DialogFragment dialogFragment;
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_friend, container);
		activity = this.getActivity();
		dataManager = new DataManager();
		dialogFragment = this;
		etFirstname = (EditText) view.findViewById(R.id.etFirstname);
		etLastname = (EditText) view.findViewById(R.id.etLastname);
		cbActive = (CheckBox) view.findViewById(R.id.cbActivated);

		btnSaveFriend = (Button) view.findViewById(R.id.btnSave);
		btnDeleteFriend = (Button) view.findViewById(R.id.btnDelete);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);

		long id = getArguments().getLong("friend_id");
		myfriend = dataManager.findMyFriend(id);

		// Null means no stored friend for the id, such as the 0 the list's add action passes; the
		// form then starts from a new Myfriend.
		if (myfriend == null)
		{
			myfriend = new Myfriend();
			getDialog().setTitle(getResources().getString(R.string.form_add_friend_title));
			// INVISIBLE hides the button but keeps its space in the layout, so a friend not yet
			// saved cannot be deleted.
			btnDeleteFriend.setVisibility(View.INVISIBLE);
		}
		else
		{
			getDialog().setTitle(getResources().getString(R.string.form_update_friend_title));
		}

		fillForm();

		btnSaveFriend.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{
					// On invalid input nothing is saved and the dialog stays open, with error
					// marks on the empty fields.
					if (validate_data_form())
					{

						myfriend.firstname = etFirstname.getText().toString();
						myfriend.lastname = etLastname.getText().toString();
						if (cbActive.isChecked())
						{
							myfriend.active = true;
						}
						else
						{
							myfriend.active = false;
						}

						dataManager.saveMyFriend(myfriend);
						// The host is told before the dismiss, so it can reload its list.
						mListener.onDialogClick(SaveFriendFragment.this);
						dialogFragment.dismiss();
						MainActivity.setContent();
					}
				}
		});

		btnDeleteFriend.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{
					dataManager.deleteMyFriend(myfriend);
					mListener.onDialogClick(SaveFriendFragment.this);
					dialogFragment.dismiss();
					MainActivity.setContent();
				}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{
					// Cancel does not notify the listener, so the host list is not reloaded.
					MainActivity.setContent();
					dialogFragment.dismiss();
				}
		});

		return view;
	}

	/**
	 * Returns false if either name is empty. It checks both, so each empty field shows its own
	 * error, and it only compares against "", so a name of spaces passes.
	 */
	private boolean validate_data_form()
	{
		boolean validate = true;
		if (etFirstname.getText().toString().equals(""))
		{
			validate = false;

			etFirstname.setError(activity.getResources().getString(R.string.invalid_name));
		}

		if (etLastname.getText().toString().equals(""))
		{
			validate = false;

			etLastname.setError(activity.getResources().getString(R.string.invalid_name));
		}

		return validate;
	}

	/**
	 * Copies myfriend's names and active flag into the form, the reverse of what the Save handler
	 * does.
	 */
	private void fillForm()
	{
		etFirstname.setText(myfriend.firstname);
		etLastname.setText(myfriend.lastname);
		if (myfriend.active)
		{
			cbActive.setChecked(true);
		}
		else
		{
			cbActive.setChecked(false);
		}
	}

	/* The activity that creates an instance of this dialog fragment must 
	 * implement this interface in order to receive event callbacks. 
	 * Each method passes the DialogFragment in case the host needs to query it. */
	public interface SaveFriendListener
	{
		/**
		 * Called after a save or a delete, with the fragment that made the change.
		 */
		public void onDialogClick(DialogFragment dialog);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try
		{
			// Keep the host as listener so we can send events to it
			mListener = (SaveFriendListener) activity;
		}
		catch (ClassCastException e)
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement SaveFriendListener");
		}
	}
}
