/*
 * Shows the how-to-play screen by inflating the activity_help layout when the activity is created.
 */
package com.km.games.cupcakeshop.ui;

import android.app.Activity;
import android.os.Bundle;

import com.km.games.cupcakeshop.R;

/**
 * Tells how to play.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
