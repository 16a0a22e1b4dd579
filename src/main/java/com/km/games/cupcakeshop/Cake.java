/*
 * Represents an assembled cupcake as a stack of CakePart bitmaps drawn at one translation. The
 * constructor centres the bitmap on the given point, addPart appends layers, and draw paints those
 * layers in insertion order through the shared matrix, so later parts cover earlier ones.
 */
package com.km.games.cupcakeshop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class Cake {
	public Bitmap bmp;

	public float x, y;
	public float rx, ry;

	public float xOriginal, yOriginal;
	/**
	 * Set only in the constructor, so translate moves the drawing but not the area containsPoint
	 * tests.
	 */
	public RectF bounds = new RectF();
	public Matrix matrix;

	public ArrayList<CakePart> OverLappedPiece = new ArrayList<CakePart>();
	private Paint paint;

	public Cake(Bitmap b, float fx, float fy) {
		paint = new Paint();
		matrix = new Matrix();
		bmp = b;
		xOriginal = fx;
		yOriginal = fy;
		// Centres on (fx, fy) using integer half sizes: a 100x60 bitmap at (200, 150) gives x 150,
		// y 120, rx 250, ry 180.
		x = xOriginal - (bmp.getWidth() / 2);
		y = yOriginal - (bmp.getHeight() / 2);
		rx = x + b.getWidth();
		ry = y + b.getHeight();
		bounds.set(x, y, rx, ry);
		applyMove();
	}

	public void addPart(CakePart p) {
		OverLappedPiece.add(p);
	}

	@SuppressWarnings("unused")
	private void overlay(Parts cakepart) {
		int cbw = (bmp.getWidth());
		int cbh = (bmp.getHeight());
		Bitmap formatedBitmap = Bitmap.createBitmap(cbw, cbh, bmp.getConfig());
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(bmp, new Matrix(), null);
		canvas.drawBitmap(cakepart.bmp, new Matrix(), null);
	}

	public void applyMove() {
		matrix.reset();
		matrix.postTranslate(x, y);
	}

	public Boolean containsPoint(float xb, float yb) {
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

	public void draw(Canvas canvas) {
		paint.setAntiAlias(true);
		canvas.save();

		// The cake's own bmp is not drawn here; only the added parts are, each at the same offset.
		for (int overlap = 0; overlap < OverLappedPiece.size(); overlap++) {
			canvas.drawBitmap(OverLappedPiece.get(overlap).bmp, matrix, paint);
		}
		canvas.restore();
	}
}
