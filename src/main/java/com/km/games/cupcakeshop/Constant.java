package com.km.games.cupcakeshop;

public class Constant {
	
	/* This corresponds to current level of the game */
	public static int GAME_LEVEL  = 0;
	public static final int MAX_LEVEL = 5;
	public static final int[] DOLLARS  = {10,10,12,15,18,20};
	public static final int[] EARLING_LIMIT = {130,100,70,80,51,44};
	
}
