/*
 * Start screen that shows which levels are unlocked and opens GameActivity for a chosen one.
 * updateUI reads the saved level and clears the drawables on the buttons that level unlocks. It
 * runs in onCreate and again in onResume, so a level saved during play shows when the player comes
 * back. onClick lets a button start play only when the saved level is high enough. The level to
 * play is passed to GameActivity through the static Constant.GAME_LEVEL, not through the Intent.
 */
package com.km.games.cupcakeshop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.rennero.adclient.AppWall;
import com.rennero.adclient.Rennero;
import com.km.games.cupcakeshop.Constant;
import com.km.games.cupcakeshop.PreferencesManager;
import com.km.games.cupcakeshop.R;

public class LandingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing);

		updateUI();

		// Sets up the ad client used by the app wall that the back key and onMore open.
		Rennero.initialize(this);	
	}

	/**
	 * Back opens the app wall and closes this screen instead of the default back action.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			startActivity(new Intent(LandingActivity.this, AppWall.class));
			finish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUI();
	}

	/**
	 * A saved level n clears the compound drawables on buttons 2 to n+1; for example, level 3
	 * clears buttons 2, 3 and 4. Level 0, or any level above 5, leaves every button as it is.
	 */
	private void updateUI() {
		int level = PreferencesManager.getGameLevel(getApplicationContext());

		if (level == 1) {
			((Button) findViewById(R.id.activity_landing_button_level2))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		} else if (level == 2) {
			((Button) findViewById(R.id.activity_landing_button_level2))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level3))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		} else if (level == 3) {
			((Button) findViewById(R.id.activity_landing_button_level2))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level3))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level4))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		} else if (level == 4) {
			((Button) findViewById(R.id.activity_landing_button_level2))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level3))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level4))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level5))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		} else if (level == 5) {

			((Button) findViewById(R.id.activity_landing_button_level2))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level3))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level4))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level5))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((Button) findViewById(R.id.activity_landing_button_level6))
			.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// A button k from 2 to 6 needs a saved level of at least k-1; for example, button 4 needs
		// 3. A lower level falls through to break and nothing starts.
		switch (id) {
		case R.id.activity_landing_button_level1:
			startActivity();
			// Runs after startActivity(), overwriting the saved level it just assigned with this
			// button's own index.
			Constant.GAME_LEVEL = 0;
			break;

		case R.id.activity_landing_button_level2:
			if (1 > PreferencesManager.getGameLevel(getApplicationContext()))
				break;
			startActivity();
			Constant.GAME_LEVEL = 1;
			break;

		case R.id.activity_landing_button_level3:
			if (2 > PreferencesManager.getGameLevel(getApplicationContext()))
				break;
			startActivity();
			Constant.GAME_LEVEL = 2;
			break;

		case R.id.activity_landing_button_level4:
			if (3 > PreferencesManager.getGameLevel(getApplicationContext()))
				break;
			startActivity();
			Constant.GAME_LEVEL = 3;
			break;

		case R.id.activity_landing_button_level5:
			if (4 > PreferencesManager.getGameLevel(getApplicationContext()))
				break;
			startActivity();
			Constant.GAME_LEVEL = 4;
			break;

		case R.id.activity_landing_button_level6:
			if (5 > PreferencesManager.getGameLevel(getApplicationContext()))
				break;
			startActivity();
			Constant.GAME_LEVEL = 5;
			break;

		default:
			break;
		}
	}

	/**
	 * Sets GAME_LEVEL from the saved progress before starting the game screen; the caller then
	 * assigns its own value after this returns.
	 */
	private void startActivity() {
		int level = PreferencesManager.getGameLevel(getApplicationContext());
		Constant.GAME_LEVEL = level;
		startActivity(new Intent().setClass(LandingActivity.this, GameActivity.class));
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Asks for a fade transition whenever this screen goes to the background.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

	public void onMore(View v ){
		startActivity(new Intent(this, AppWall.class));
	}

	public void onHelp(View v){
		startActivity(new Intent(this, HelpActivity.class));
	}
}
