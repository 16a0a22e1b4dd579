/*
 * Draws one customer order card: its own bitmap at the translated position, then every Parts
 * bitmap in OverLappedPiece stacked at a second offset inside the card. Position, hit box and
 * matrix follow the same centring scheme as the other sprites, while mCompostion holds the order's
 * ingredient names and ordernumber an integer set through its setter.
 */
package com.km.games.cupcakeshop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

public class Order {
	public Bitmap bmp;
	public float x, y;
	public float rx, ry;

	public float xOriginal, yOriginal;
	public int angle;
	/**
	 * Computed once in the constructor, so translate moves the drawing but not the area
	 * containsPoint tests.
	 */
	public RectF bounds = new RectF();
	public Matrix matrix = new Matrix();
	public Matrix matrixPart = new Matrix();

	public Path newPath;
	public float ratio = 1;
	public Boolean mOnCounter;
	public Boolean mServed = false;
	private ArrayList<String> mCompostion = new ArrayList<String>();
	public ArrayList<Parts> OverLappedPiece = new ArrayList<Parts>();
	private int ordernumber;
	private Paint paint = new Paint();

	public Order(Bitmap b, float fx, float fy, int number) {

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

	public void rotate(int a) {
		if (a >= 360 || a <= -360)
			a = 0;
		angle = a;
		applyMove();
	}

	public void setBitmap(Bitmap b) {
		this.bmp = b;

	}

	public void translate(float x, float y) {
		this.x = x;
		this.y = y;
		applyMove();
	}

	public Boolean isOrderFinished() {
		return true;
	}

	public void setmCompostion(ArrayList<String> mCompostion) {
		// Keeps the caller's list itself, so later changes to that list show through
		// getmCompostion.
		this.mCompostion = mCompostion;
	}

	public ArrayList<String> getmCompostion() {
		return mCompostion;
	}

	public void draw(Canvas canvas) {
		paint.setAntiAlias(true);
		canvas.save();
		matrixPart.reset();
		// The part offset blends the current x with the fixed xOriginal: with xOriginal 200 and a
		// 100-pixel wide bitmap, x is 150 and parts land at x 185, y + 3; after translate to x 250
		// they land at 235, moving half as far.
		matrixPart.postTranslate((this.x + xOriginal) / 2 + 10, this.y + 3);
		canvas.drawBitmap(bmp, matrix, paint);
		canvas.drawPoint(226, 50, paint);
		for (int overlap = 0; overlap < OverLappedPiece.size(); overlap++) {
			canvas.drawBitmap(OverLappedPiece.get(overlap).bmp, matrixPart, paint);
		}
		
		canvas.restore();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public void setOrdernumber(int ordernumber) {
		this.ordernumber = ordernumber;
	}

	public int getOrdernumber() {
		return ordernumber;
	}
}
