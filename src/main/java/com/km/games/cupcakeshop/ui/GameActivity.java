/*
 * Runs one timed level: onCreate sizes the play view to the display and starts a timer that ticks
 * once a second. Each tick writes the seconds left into the view's tag. Once the level's time from
 * mplayTime has passed, a tick shows a result dialog on the UI thread. The dialog's buttons lead
 * to listener, which advances or repeats the level, or to listener_back, which closes the screen.
 * The static Constant.GAME_LEVEL indexes both mplayTime and EARLING_LIMIT, so it has to stay
 * within 0..5 while a level is timed.
 */
package com.km.games.cupcakeshop.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.km.games.cupcakeshop.Constant;
import com.km.games.cupcakeshop.CustomDialog;
import com.km.games.cupcakeshop.PreferencesManager;

import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity  {

	/**
	 * Static, so the timer is shared across instances; it is replaced on every start and cancelled
	 * in onPause and when the time runs out. onResume starts it again after a pause.
	 */
	protected static Timer updateTimer;
	/**
	 * Wall-clock time the current level began; onResume moves it forward by the paused span.
	 */
	long mStart;
	/** When onPause stopped the timer, or 0 while it runs. */
	long mPausedAt;
	PlayAreaView mGameView;
	CustomDialog customizeDialog;
	/**
	 * Play time in milliseconds for each level index, from 60 s at level 0 down to 10 s at level
	 * 5.
	 */
	int []mplayTime = {60000, 50000, 40000, 30000, 20000, 10000};
	Boolean  mServed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int wwidth = displaymetrics.widthPixels;
        // Full screen, no status bar
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGameView = new PlayAreaView(this);
		setContentView(mGameView);

		// The display size is set on the view before init() so that init can use it.
		mGameView.mGameHeight = height;
		mGameView.mGameWidth = wwidth;
		mGameView.init();
		StartGame();
		customizeDialog = new CustomDialog(GameActivity.this, "Cup Cake Shop!", "Game completed!", " Back ", "Continue");
	}

	private void StartGame() {
		// A level above MAX_LEVEL gets no timer, so no countdown or result dialog follows.
		if (Constant.GAME_LEVEL <= Constant.MAX_LEVEL) {
			mStart = System.currentTimeMillis();
			updateTimer = new Timer();
			// A zero delay makes the first tick run at once, then one runs every 1000 ms on the
			// timer's own thread.
			updateTimer.schedule(new UpdateTask(), 0, 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPausedAt > 0) {
			// The time away is not played, so the countdown goes on from where it stopped.
			mStart += System.currentTimeMillis() - mPausedAt;
			mPausedAt = 0;
			updateTimer = new Timer();
			updateTimer.schedule(new UpdateTask(), 0, 1000);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

    @Override
    protected void onPause() {
        super.onPause();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if(updateTimer != null){
            updateTimer.cancel();
            mPausedAt = System.currentTimeMillis();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Passes the stop on to the play view so it can halt its own work while hidden.
		mGameView.onStop();
	}

	private class UpdateTask extends TimerTask {
		public void run() {
			updateTime();
		}

		private void updateTime() {
			long elapsed_time_in_ms = System.currentTimeMillis() - mStart;
			// Whole seconds left; at level 0 with 12500 ms gone this is (60000 - 12500) / 1000 =
			// 47.
			mGameView.setTag("" + ((mplayTime[Constant.GAME_LEVEL] - elapsed_time_in_ms) / 1000));
			if (System.currentTimeMillis() - mStart > mplayTime[Constant.GAME_LEVEL]) {
				// Dialog calls must run on the UI thread, because this tick runs on the timer
				// thread.
				GameActivity.this.runOnUiThread(new Runnable() { // UI thread
					public void run() {
						// The money earned is compared with the level's target to pick the title
						// and the second button's label.
						if (mGameView.mMoneyEarned < Constant.EARLING_LIMIT[Constant.GAME_LEVEL]) {
							customizeDialog.setButton2_Text("Retry");
							customizeDialog.setTitle("Not Cleared");
						} else {
							customizeDialog.setTitle("Level Cleared");
							customizeDialog.setButton2_Text("Continue");
						}

						StringBuffer sb = new StringBuffer();
						// A cleared last level gets "Finish" and no target line; otherwise a
						// missed target is shown again, or the next level's target is shown.
						if (Constant.GAME_LEVEL == Constant.MAX_LEVEL && (mGameView.mMoneyEarned >= Constant.EARLING_LIMIT[Constant.GAME_LEVEL])){
							customizeDialog.setButton2_Text("Finish");
						}else if ( mGameView.mMoneyEarned < Constant.EARLING_LIMIT[Constant.GAME_LEVEL]) {
							sb.append("Earning target is : "+ Constant.EARLING_LIMIT[Constant.GAME_LEVEL] +"\n\n");
						}else{
							sb.append("Target for Next Level : "+ Constant.EARLING_LIMIT[Constant.GAME_LEVEL + 1] +"\n\n");
						}
						
						sb.append("Time Played: " + ((System.currentTimeMillis() - mStart) / 1000) + "Sec \n")
								.append("Customer Served: " + (mGameView.mHappyCustomer + mGameView.mUnHappyCustomer) + " \n")
								.append("Happy Customers: " + mGameView.mHappyCustomer + " \n")
								.append("UnHappy Customers: " + mGameView.mUnHappyCustomer + " \n");
								
						customizeDialog.setMessage(sb.toString());
                        // Stopping the timer ends the ticks before the dialog asks what to do
                        // next.
                        updateTimer.cancel();
                        customizeDialog.setPlayButtonListerner(listener);
                        customizeDialog.setBackButtonListerner(listener_back);
                        customizeDialog.show();
					}
				});
			}
		}
	}

	/**
	 * The second dialog button: advances and saves the level when the target is met, or repeats
	 * the level, then restarts play. The last level, once cleared, closes the game.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            // Below the last level, meeting the target raises the level and saves it, so the
            // landing screen unlocks the next button.
            if (Constant.GAME_LEVEL < Constant.MAX_LEVEL) {
                Log.e("Served", "Level Passing Score:" + Constant.EARLING_LIMIT[Constant.GAME_LEVEL]);
                Log.e("Served", "You Earned:" + mGameView.mMoneyEarned);

                if (mGameView.mMoneyEarned < Constant.EARLING_LIMIT[Constant.GAME_LEVEL]) {
                    customizeDialog.setButton2_Text("Retry");
                } else {
                    customizeDialog.setButton2_Text("Continue");
                    Constant.GAME_LEVEL = Constant.GAME_LEVEL + 1;
                    PreferencesManager.setGameLevel(getApplicationContext(), Constant.GAME_LEVEL);
                }
            } else if (mGameView.mMoneyEarned >= Constant.EARLING_LIMIT[Constant.GAME_LEVEL]) {
                // Only a cleared last level finishes the screen; the reset and restart below still
                // run afterwards.
                finish();
            }
            // The view is reset before the new timer starts, so counts from the last round are
            // cleared.
            mGameView.resetGame();
            customizeDialog.dismiss();
            StartGame();
        }

    };
	
	/**
	 * Closes the game screen and then dismisses the result dialog.
	 */
	View.OnClickListener listener_back = new View.OnClickListener() {
        public void onClick(View v) {
        	GameActivity.this.finish();
        	customizeDialog.dismiss();
        }
    };
}
