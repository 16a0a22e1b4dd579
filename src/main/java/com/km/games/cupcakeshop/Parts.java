/*
 * Describes one selectable ingredient piece: a bitmap centred on a point, with a fixed hit box for
 * contains, a translation matrix, and Type and SubType labels; Order draws the bitmaps of the
 * pieces in its OverLappedPiece list.
 */
package com.km.games.cupcakeshop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class Parts {
	public Bitmap bmp;
	public float x, y;
	public float rx, ry;
	public float xOriginal, yOriginal;
	public int angle;
	public float ratio = 1;

	public RectF bounds;
	public Matrix matrix;

	public String Type;
	public String SubType;

	public Parts(Bitmap b, float fx, float fy, String Type, String SubType) {
		bounds = new RectF();
		matrix = new Matrix();
		bmp = b;
		xOriginal = fx;
		yOriginal = fy;
		// Integer half sizes: an 81-pixel wide bitmap at fx 100 gives x 60, since 81 / 2 is 40.
		x = xOriginal - (bmp.getWidth() / 2);
		y = yOriginal - (bmp.getHeight() / 2);
		rx = x + b.getWidth();
		ry =  y + b.getHeight();
		bounds.set(x, y, rx, ry);
		this.Type = Type;
		this.SubType = SubType;
		applyMove();
	}

	public void applyMove() {
		matrix.reset();
		matrix.postTranslate(x, y);
	}

	public Boolean contains(float xb, float yb) {
		return bounds.contains(xb, yb);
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
