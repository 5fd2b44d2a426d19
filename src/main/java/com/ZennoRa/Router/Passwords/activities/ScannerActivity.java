/*
 * Runs a simulated scan over the active friends. onCreate starts looping sweep animations and a
 * looping sound, then gives each friend random result fields and a timer of 1 to 10 seconds. When
 * a timer ends, a blinking point for that friend appears at a random spot, and tapping it opens
 * ResultFragment. A final timer lasting the sum of all per-friend delays stops the animations and
 * sound and shows New search, which restarts this activity. Every timer goes into
 * allCountDownTimer so back and destroy can cancel them.
 */
package com.ZennoRa.Router.Passwords.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZennoRa.Router.Passwords.R;
import com.ZennoRa.Router.Passwords.models.DataManager;
import com.ZennoRa.Router.Passwords.models.Myfriend;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScannerActivity
	extends FragmentActivity
{
	private Context context;
	private MediaPlayer mediaPlayer;
	private RelativeLayout rlGlobal, scannerBarHor, scannerBarVer;
	private int width, height;
	private DataManager dataManager;
	private List<CountDownTimer> allCountDownTimer;
	private long fullTime = 0;
	private Button btnNewSearch;
	private TextView tvScanningStatus;
	private Animation animationLineHor;
	private Animation animationLineVer;
	private int adsCounter = 0;
	private int adsNumber = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner_activity);
		this.context = this;
		dataManager = new DataManager();
		allCountDownTimer = new ArrayList<CountDownTimer>();
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size in pixels, used for the sweep ranges and for random point placement.
		this.height = display.getHeight();
		this.width = display.getWidth();
		this.rlGlobal = (RelativeLayout) findViewById(R.id.rlScanner);
		this.tvScanningStatus = (TextView) findViewById(R.id.tvScanningStatus);
		this.btnNewSearch = (Button) findViewById(R.id.btnNewSearch);
		this.btnNewSearch.setVisibility(View.INVISIBLE);
		Animation animationText = new AlphaAnimation(0, 1);
		animationText.setDuration(2000);
		animationText.setRepeatCount(Animation.INFINITE);
		tvScanningStatus.setAnimation(animationText);

		this.mediaPlayer = MediaPlayer.create(context, R.raw.scanner);
		mediaPlayer.setLooping(true);

		// Moves the horizontal bar from half the height below its place to half above, then back
		// (REVERSE), every 2 s; on a 1920 px screen that is +960 to -960.
		animationLineHor = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, height / 2, Animation.ABSOLUTE, -height / 2);
		animationLineHor.setDuration(2000);
		animationLineHor.setRepeatCount(Animation.INFINITE);
		animationLineHor.setRepeatMode(Animation.REVERSE);

		// Same sweep sideways: from +width/2 to -width/2 and back, every 2 s.
		animationLineVer = new TranslateAnimation(Animation.ABSOLUTE, width / 2, Animation.ABSOLUTE, -width / 2, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		animationLineVer.setDuration(2000);
		animationLineVer.setRepeatCount(Animation.INFINITE);
		animationLineVer.setRepeatMode(Animation.REVERSE);

		this.scannerBarHor = (RelativeLayout) findViewById(R.id.llScannerBarHor);
		this.scannerBarHor.setAnimation(animationLineHor);
		this.scannerBarVer = (RelativeLayout) findViewById(R.id.llScannerBarVer);
		this.scannerBarVer.setAnimation(animationLineVer);

		List<Myfriend> allFriends = dataManager.findAllActiveFriends();
		// With no active friends nothing is scheduled, the sound never starts and New search stays
		// hidden.
		if (allFriends != null && !allFriends.isEmpty())
		{
			long time;
			fullTime = 0;
			for (final Myfriend myfriend : allFriends)
			{
				time = random1to10() * 1000;
				// Every friend's timer starts now and runs in parallel, so points appear by the
				// largest delay, while fullTime adds the delays up. Delays of 3, 7 and 2 s show
				// points at 2, 3 and 7 s and finish at 12 s.
				fullTime += time;
				addAfterTime(time, completeInfo(myfriend));

			}
			this.mediaPlayer.start();
			tvScanningStatus.setText(getResources().getString(R.string.looking_for_terrorist));

			showScanningMessage();
		}
		btnNewSearch.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{
					// Relaunches this screen with the same intent, which draws new delays and
					// results.
					final Intent intent = getIntent();
					finish();
					startActivity(intent);

				}
		});
	}


	private Myfriend completeInfo(Myfriend myfriend)
	{
		String yes = getResources().getString(R.string.terrorist_popup_yes);
		String no = getResources().getString(R.string.terrorist_popup_no);
		// random1to10() / 2 is integer division, so the score runs 0 to 5: a draw of 1 gives "0/5"
		// and a draw of 10 gives "5/5".
		myfriend.setViolence(random1to10() / 2 + "/5");
		// Yes on an even draw, 5 of the 10 values.
		myfriend.setBomb((random1to10() % 2 == 0) ? yes : no);
		myfriend.setKill((random1to10() % 2 == 0) ? yes : no);
		return myfriend;
	}

	private void showScanningMessage()
	{
		// onTick is empty, so the 250 ms interval has no effect; only onFinish matters.
		CountDownTimer timerScaning = new CountDownTimer(fullTime, 250)
		{
				@Override
				public void onTick(long millisUntilFinished)
				{

				}

				@Override
				public void onFinish()
				{
					// Fires fullTime after start, by which point every per-friend timer has
					// already finished.
					animationLineHor.cancel();
					animationLineVer.cancel();
					mediaPlayer.stop();
					tvScanningStatus.setText(getResources().getString(R.string.all_terrorist_found));
					tvScanningStatus.setAnimation(null);
					btnNewSearch.setVisibility(View.VISIBLE);
					playSound(R.raw.result);
				}
		};
		timerScaning.start();
		allCountDownTimer.add(timerScaning);
	}

	private void addAfterTime(long time, final Myfriend myfriend)
	{
		CountDownTimer timerScaning = new CountDownTimer(time, 250)
		{

				public void onTick(long millisUntilFinished)
				{
					//empty
				}

				@Override
				public void onFinish()
				{
					playSound(R.raw.found);
					// Each found friend adds one more view over the layout, placed by random
					// margins.
					rlGlobal.addView(generatePoint(context, myfriend), randomPosition(width, height));
					tvScanningStatus.setText(getResources().getString(R.string.a_terrorist_found));
				}
		};

		timerScaning.start();
		allCountDownTimer.add(timerScaning);
		tvScanningStatus.setText(getResources().getString(R.string.looking_for_terrorist));
	}


	public RelativeLayout.LayoutParams randomPosition(int width, int height)
	{

		RelativeLayout.LayoutParams lParams;

		lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.leftMargin = findAWidth(width);
		lParams.topMargin = findAHeight(height);

		return lParams;
	}

	public int findAWidth(int width)
	{
		Random generator = new Random();
		int value = generator.nextInt(10);
		// nextInt(10) + 2 gives a divisor of 2 to 11, so on a 1080 px width the margin is 98 to
		// 540 and a point always starts in the left half.
		return width / (value + 2);
	}

	public int findAHeight(int height)
	{
		Random generator = new Random();
		int value = generator.nextInt(10);
		// Same rule as findAWidth: the top margin is between height/11 and height/2.
		return height / (value + 2);
	}

	@Override
	public void onBackPressed()
	{
		// Releases the scanner sound and nulls the field so onDestroy skips a second release. Then
		// every timer is cancelled so none fires after leaving.
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		for (CountDownTimer countDownTimer : allCountDownTimer)
		{
			countDownTimer.cancel();
		}


		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// A rotation or the system closing the screen ends this copy too: its timers and player go
		// with it. After back the player is already released.
		for (CountDownTimer countDownTimer : allCountDownTimer)
		{
			countDownTimer.cancel();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	private RelativeLayout generatePoint(Context context, final Myfriend myfriend)
	{

		RelativeLayout.LayoutParams lParams;
		RelativeLayout ll = new RelativeLayout(context);
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.green_point);
		lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(lParams);
		ll.addView(iv);
		Animation animation = new AlphaAnimation(0, 1);
		// Each point fades in over its own random 1 to 10 s and repeats, so points blink at
		// different rates.
		animation.setDuration(random1to10() * 1000);
		animation.setRepeatCount(Animation.INFINITE);
		ll.setAnimation(animation);

		iv.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v)
				{
					displayFriend(myfriend);
				}
		});

		return ll;
	}

	private int random1to10()
	{
		// Returns 1 to 10 inclusive, using a new Random on each call.
		Random generator = new Random();
		int value = generator.nextInt(10);
		return value + 1;
	}

	public void displayFriend(Myfriend myfriend)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("myfriend", myfriend);
		DialogFragment newFragment = new ResultFragment();
		newFragment.setArguments(bundle);
		newFragment.show(getSupportFragmentManager(), "RESULT");

		// adsCounter starts at 0 and adsNumber is 3, so the interstitial shows on the 1st, 4th,
		// 7th and later taps of that series.
		if ((this.adsCounter % this.adsNumber) == 0)
		{
			MainActivity.adsNetwork.showFullInterstitial();
		}
		adsCounter++;
	}



	/**
	 * Uses a separate player so a short sound does not stop the looping scanner sound. It is
	 * released when the sound ends.
	 */
	private void playSound(int raw)
	{
		MediaPlayer mediaPlayer = MediaPlayer.create(context, raw);
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();
	}


}
