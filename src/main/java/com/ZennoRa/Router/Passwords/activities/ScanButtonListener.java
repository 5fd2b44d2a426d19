/*
 * Click handler for the scan button. It starts ScannerActivity only when DataManager returns at
 * least one active friend. Otherwise it shows an info message through the MainActivity it was
 * built with.
 */
package com.ZennoRa.Router.Passwords.activities;

import android.content.Intent;
import android.view.View;

import com.ZennoRa.Router.Passwords.R;
import com.ZennoRa.Router.Passwords.models.DataManager;
import com.ZennoRa.Router.Passwords.models.Myfriend;

import java.util.List;

class ScanButtonListener implements View.OnClickListener {
   ScanButtonListener(final MainActivity mainActivity) {
      this.mainActivity = mainActivity;
   }

   final MainActivity mainActivity;

   public void onClick(View v) {
      final List<Myfriend> friends = new DataManager().findAllActiveFriends();
      if(friends != null && !friends.isEmpty()) {
         // The intent is built from MainActivity.getActivity() but started from the stored
         // mainActivity.
         Intent newActivity = new Intent(MainActivity.getActivity(), ScannerActivity.class);
         this.mainActivity.startActivity(newActivity);
      } else {
         this.mainActivity.showInfoMessage(MainActivity.getActivity(), MainActivity.getActivity().getResources().getString(R.string.no_friend_title), MainActivity.getActivity().getResources().getString(R.string.no_friend_message), MainActivity.getActivity().getResources().getString(R.string.terrorist_popup_ok));
      }

   }
}
