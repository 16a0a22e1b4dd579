/*
 * Models a customer sprite: a bitmap centred on a point, a hit box fixed at construction, and a
 * matrix that translate rebuilds from x and y. mOnCounter and mServed carry state for other code
 * to set and read.
 */
package com.km.games.cupcakeshop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Customer {
	public Bitmap bmp;
	public float x, y;
	public float rx, ry;
	public float xOriginal, yOriginal;
	public int angle;
	public RectF bounds;
	public Matrix matrix;
	public Path newPath;
	public float ratio = 1;
	/**
	 * Starts as null rather than false, so unboxing it before any assignment throws
	 * NullPointerException.
	 */
	public Boolean mOnCounter;
	public Boolean mServed=false;

	public Customer(Bitmap b, float fx, float fy) {
		bounds = new RectF();
		matrix = new Matrix();
		bmp = b;
		xOriginal = fx;
		yOriginal = fy;
		x = xOriginal - (bmp.getWidth() / 2);
		y = yOriginal - (bmp.getHeight() / 2);
		rx = x + b.getWidth();
		ry = y + b.getHeight();
		bounds.set(x, y, rx, ry);
	
		applyMove();
	}

	public void applyMove() {
		matrix.reset();
		matrix.postTranslate(x, y);
	}

	public Boolean containsPoint(float xb, float yb) {
		if (bounds.contains(xb, yb))
			return true;
		return false;
	}

	

	public void setBitmap(Bitmap b) {
		this.bmp = b;

	}

	public void translate(float x, float y) {
		this.x = x;
		this.y = y;
		applyMove();
	}

	
}
