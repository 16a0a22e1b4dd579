/*
 * Saves and loads the current game level as an int under the key level in the private preferences
 * file pref.
 */
package com.km.games.cupcakeshop;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
	private static final String PREF_NAME = "pref";
	
	public static void setGameLevel(Context context,int level){
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("level",level);
		// commit writes synchronously and its boolean result is ignored.
		editor.commit();
	}
	
	public static int getGameLevel(Context context){
		SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Returns 0 when no level was ever saved.
		return preferences.getInt("level",0);
	}
}
