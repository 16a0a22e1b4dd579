/*
 * Names the ingredient strings of the cupcake game and a fixed set of orders built from them. Each
 * nested interface gives a category name in NAME plus four flavours, the arrays list those
 * flavours per category, and addOrders appends sample orders to Order.
 */
package com.km.games.cupcakeshop;

import java.util.ArrayList;

public class Flavours {
	/**
	 * Inside this class the name Cake means this interface, not the Cake drawing class in the same
	 * package.
	 */
	public interface Cake {
		String NAME = "cake";
		String RED = "red";
		String YELLOW = "yellow";
		String CREAME = "creame";
		String BROWN = "brown";
	}

	public interface Cup {
		String NAME = "bottom";
		String PURPLE = "purple";
		String RED = "red";
		String DARK_YELLOW = "dark_yellow";
		String LIGHT_YELLOW = "light_yellow";
	}

	public interface Cream {
		/**
		 * Same string as Cake.CREAME, so a lone value does not tell which category it came from.
		 */
		String NAME = "creame";
		String RED = "red";
		String YELLOW = "yellow";
		String LIGHT_CREAM = "light_cream";
		String BROWN = "brown";
	}

	public interface Decorator {
		String NAME = "decore";
		String HEART = "heart";
		String DRY_FRUIT = "dry";
		String COMBO = "combo";
		String GEMS = "gems";
	}

	public static final String[] Cups = { Cup.PURPLE, Cup.RED,
			Cup.DARK_YELLOW, Cup.LIGHT_YELLOW };

	public static final String[] Creams = { Cream.BROWN, Cream.YELLOW,
			Cream.RED, Cream.LIGHT_CREAM };

	public static final String[] Cakes = { Cake.RED, Cake.YELLOW,
			Cake.CREAME, Cake.BROWN };

	public static final String[] Decors = { Decorator.HEART,
			Decorator.DRY_FRUIT, Decorator.COMBO, Decorator.GEMS };

	public ArrayList<ArrayList<String>> Order = new ArrayList<ArrayList<String>>();

	/**
	 * Each order lists cup, cake, cream and decoration in that order, for example purple, yellow,
	 * yellow, gems; every call appends four more entries, so calling it twice gives eight.
	 */
	public void addOrders() {
		ArrayList<String> One = new ArrayList<String>();
		One.add("red");
		One.add("creame");
		One.add("red");
		One.add("heart");
		Order.add(One);
		ArrayList<String> two = new ArrayList<String>();
		two.add("purple");
		two.add("yellow");
		two.add("yellow");
		two.add("gems");
		Order.add(two);
		ArrayList<String> three = new ArrayList<String>();
		three.add("light_yellow");
		three.add("red");
		three.add("yellow");
		three.add("combo");
		Order.add(three);
		ArrayList<String> four = new ArrayList<String>();
		four.add("dark_yellow");
		four.add("brown");
		four.add("brown");
		four.add("dry");
		Order.add(four);

	}

}
