/*
 * Stand-in for the Rennero ad SDK, which no registry serves and which is not rebuilt here: the
 * game starts it as it would start the real SDK, and it shows no ads.
 */
package com.rennero.adclient;

import android.content.Context;

public class Rennero {

	/** The real SDK sets itself up for the given context here; the stand-in has nothing to set up. */
	public static void initialize(Context context) {
	}
}
