/*
 * Runs a cupcake-assembly game inside an ImageView: it lays out shelf parts, gives a random
 * customer a random order, turns touches into a stacked cake, judges the served cake against the
 * order, and tracks happy and unhappy customers, earnings and tips. Construct it with the
 * Context-only constructor, then call init(), which needs mGameWidth and mGameHeight already set
 * because shelf and customer positions are percentages of them. onDraw spends setup frames picking
 * a customer and order, then draws customer, order, cake and shelf each frame. onTouch mutates the
 * shared order, cake and score fields that onDraw reads.
 */
package com.km.games.cupcakeshop.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.km.games.cupcakeshop.Cake;
import com.km.games.cupcakeshop.CakePart;
import com.km.games.cupcakeshop.Constant;
import com.km.games.cupcakeshop.Customer;
import com.km.games.cupcakeshop.Flavours;
import com.km.games.cupcakeshop.Order;
import com.km.games.cupcakeshop.Parts;
import com.km.games.cupcakeshop.R;

import java.util.ArrayList;
import java.util.Random;

public class PlayAreaView extends ImageView implements View.OnTouchListener{

	/**
	 * Offscreen ARGB bitmap sized to the view in onSizeChanged; onDraw copies it onto the top-left
	 * corner after the shelf, and destroy recycles it.
	 */
	private Bitmap bitmap;

	private Canvas offscreenCanvas;

	private Random gen = new Random();

	/**
	 * Scratch reference reused by fillShelf while building parts and by onDraw while iterating the
	 * shelf.
	 */
	private Parts mParts;

	private Order mCurrentOrder;

	/**
	 * The cake being built; null until a shelf part is touched, and cleared when it is served,
	 * rejected, or replaced by picking a new bottom.
	 */
	private Cake mCurrentCupCakeOrder;

	private Parts mCurrentParts;

	private Customer mCurrCustomer;

	/**
	 * Game area size that every layout percentage is taken from; public, and onDraw fills both
	 * from the view size on a setup frame only while both are still zero.
	 */
	public float mGameHeight;

	public float mGameWidth;

	/**
	 * One Customer is built per drawable; getCustomer uses this array's length as its random
	 * bound, so it must match the size of mCharacters.
	 */
	private int[] customers = { R.drawable.cust1, R.drawable.cust2,
			R.drawable.cust3, R.drawable.cust4, R.drawable.cust5,
			R.drawable.cust6, };

	/**
	 * Shelf drawable arrays are indexed in step with the Flavours arrays in fillShelf, so each
	 * Flavours array needs at least as many entries as its drawable array.
	 */
	private int[] bottom = { R.drawable.bottompart1, R.drawable.bottompart2,
			R.drawable.bottompart3, R.drawable.bottompart4 };

	private int[] cake = { R.drawable.cake1, R.drawable.cake2, R.drawable.cake3,
			R.drawable.cake4 };

	private int[] tube = { R.drawable.tube1, R.drawable.tube2, R.drawable.tube3,
			R.drawable.tube4 };

	private int[] creame = { R.drawable.cream1, R.drawable.cream2,
			R.drawable.cream3, R.drawable.cream4, };

	private int[] decore = { R.drawable.decorator1, R.drawable.decorator2,
			R.drawable.decorator3, R.drawable.decorator4 };

	private int[] decorpart = { R.drawable.decoratorpart1,
			R.drawable.decoratorpart2, R.drawable.decoratorpart3,
			R.drawable.decoratorpart4 };

	private ArrayList<Customer> mCharacters = new ArrayList<Customer>();

	private ArrayList<Parts> mCreame = new ArrayList<Parts>();

	private ArrayList<Parts> mListDecor = new ArrayList<Parts>();

	/**
	 * Touchable, drawn shelf parts in fill order: indices 0-3 tubes, 4-7 bottoms, 8-11 cakes,
	 * 12-15 decorators; getRandomOrder relies on these ranges.
	 */
	private ArrayList<Parts> mListParts = new ArrayList<Parts>();

	private ArrayList<Order> mOrders = new ArrayList<Order>();

	private Paint mPaint = new Paint();

	/**
	 * Set once a shelf part is touched; onDraw draws the cake only while this is true.
	 */
	private Boolean mStartAssembling = false;

	private Boolean mStartCustomers = false;

	/**
	 * True means the next onDraw is a setup frame that picks a customer and order instead of
	 * drawing them.
	 */
	private Boolean mShowOnlyBackground = true;

	/**
	 * Recomputed on each touch: true only when the touch landed on the current cake, which is the
	 * gesture for serving it.
	 */
	private Boolean mServedToCustomer = false;

	public int mUnHappyCustomer = 0;

	public int mHappyCustomer = 0;

	public int mMoneyEarned = 0;
	
	public int mTip = 0;

	public StringBuffer message;
	
	private Context mContext;
	
	private MediaPlayer mp;
	
	private float scale;
	
	/**
	 * Whole seconds the last customer waited, from integer division of the millisecond difference;
	 * drives the tip.
	 */
	private long mIndividualTime;
	
	/**
	 * Timestamp when the current customer's wait began, reset on setup frames and after each
	 * serve.
	 */
	private long mTimeTakentoserve;

	public PlayAreaView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The other two constructors only call super, so touch handling, the level background,
	 * mContext and scale are set up only through this one.
	 */
	public PlayAreaView(Context context) {
		super(context);
		getScaleType();
		setScaleType(ScaleType.FIT_XY);
		setFocusable(true);
		setOnTouchListener(this);

		getGameBackground(Constant.GAME_LEVEL);

		message = new StringBuffer();
		mContext = context;
		scale = getResources().getDisplayMetrics().density;
	}
	
	public PlayAreaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	/**
	 * Must run after the game size is known and before the first order is picked, since
	 * getRandomOrder indexes mListParts, mCreame and mListDecor that fillShelf fills.
	 */
	public void init() {
		getOurAllCustomers();
		fillShelf();
		mp = MediaPlayer.create(mContext, R.raw.background);
		playSound(R.raw.background,true);
		
	}
	
	/**
	 * Clears scores and the current customer, order and cake, and sets mShowOnlyBackground so the
	 * next onDraw restarts with a new customer and timer; shelf and customer lists are kept.
	 */
	public void resetGame(){
		mHappyCustomer = 0;
		mUnHappyCustomer = 0;
		mCurrentOrder = null;
		mCurrCustomer = null;
		mCurrentCupCakeOrder = null;
		mCurrentParts = null;
		
		mShowOnlyBackground = true;
		getGameBackground(Constant.GAME_LEVEL);
		
		mMoneyEarned=0;
	
		mTip = 0;
		
		playSound(R.raw.background,true);
	}
	
	/**
	 * Adds the level's base pay plus the tip just computed; for example a tip of 2 adds
	 * DOLLARS[GAME_LEVEL] + 2 to the running total.
	 */
	private void calCulateEarning(){
		Log.e("Served", "Earned Upto:"+mMoneyEarned+" Tip:"+mTip);
		Log.e("Served","Earned from this service:"+Constant.DOLLARS[Constant.GAME_LEVEL]);
		mMoneyEarned=mMoneyEarned+Constant.DOLLARS[Constant.GAME_LEVEL]+mTip;	
	}

	/**
	 * Plays a sound on a worker thread; background sounds reuse the shared
	 * looping player, others get a one-shot player.
	 */
	private void playSound(final int medFile,boolean background){
		
		// The looping player is created here only if mp is still null; init creates it first, so
		// the first call just starts it and turns on looping.
		if(background){
			Thread t = new Thread(new Runnable() {	
				@Override
				public void run() {
					try{
						if(mp==null){
							 mp = MediaPlayer.create(mContext, medFile);
						}
						mp.start();
						mp.setLooping(true);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
			t.start();
		}else{
			Thread t = new Thread(new Runnable() {	
				@Override
				public void run() {
					try{
						// A new player for every one-shot sound, so overlapping effects don't cut
						// each other off; each is released once it has played.
						MediaPlayer mPlayer = MediaPlayer.create(mContext, medFile);
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								player.release();
							}
						});
						mPlayer.start();
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});
			t.start();
		}		
	}

	/**
	 * Builds the shelf at fixed percentages of the game size: tubes from 70% across at 76% down,
	 * bottoms from 4.5% at 73%, cakes from 4.5% at 96%, decorators from 69% at 92%.
	 */
	private void fillShelf() {

		// Filling creame
		float currX = (mGameWidth * 70) / 100;
		float currY = (mGameHeight * 76) / 100;
		for (int i = 0; i < tube.length; i++) {

			final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					tube[i])).getBitmap();
			mParts = new Parts(bitmap, currX, currY,
					"creame", Flavours.Creams[i]);

			mListParts.add(mParts);
			// Each next tube's x is 5% of the width added to the previous part's rx, so parts step
			// rightwards in fill order.
			currX = (mGameWidth * 5) / 100 + mParts.rx;
		}

		// filling bottom

		currX = (float) ((mGameWidth * 4.5) / 100);
		currY = (mGameHeight * 73) / 100;

		for (int i = 0; i < bottom.length; i++) {
			final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					bottom[i])).getBitmap();
			mParts = new Parts(bitmap, currX, currY,
					"bottom", Flavours.Cups[i]);

			mListParts.add(mParts);
			currX = (float) ((mGameWidth * 4.5) / 100 + mParts.rx);
		}

		//filling cake

		currX = (float) ((mGameWidth * 4.5) / 100);
		currY = (mGameHeight * 96) / 100;

		for (int i = 0; i < cake.length; i++) {
			final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					cake[i])).getBitmap();
			mParts = new Parts(bitmap, currX, currY,
					"cake", Flavours.Cakes[i]);
			mListParts.add(mParts);
			currX = (float) ((mGameWidth * 4.5) / 100 + mParts.rx);
		}

		//Fill decoreator
		currX = (mGameWidth * 69) / 100;
		currY = (mGameHeight * 92) / 100;

		for (int i = 0; i < decore.length; i++) {
			final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					decore[i])).getBitmap();
			mParts = new Parts(bitmap, currX, currY,
					"decore", Flavours.Decors[i]);

			mListParts.add(mParts);
			currX = (float) ((mGameWidth * 4.5) / 100 + mParts.rx);
		}

		// filling creames

		currX = 0;
		currY = 0;
		Parts cream;
		for (int i = 0; i < creame.length; i++) {
			final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					creame[i])).getBitmap();
			cream = new Parts(bitmap, currX, currY,
					"creame", Flavours.Creams[i]);

			mCreame.add(cream);
		}

		// filling Decoretor
		currX = 0;
		currY = 0;
		Parts decoa;
		for (int i = 0; i < decorpart.length; i++) {
			final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					decorpart[i])).getBitmap();
			decoa = new Parts(bitmap, currX, currY,
					"decore", Flavours.Decors[i]);

			mListDecor.add(decoa);
		}

	}

	/**
	 * Levels 0 to 4 pick their own shop image, with dark gray behind levels 0 and 1 and black
	 * otherwise; any other level reuses the level 4 image.
	 */
	private void getGameBackground(int level) {

		switch (level) {
		case 0:
			setBackgroundColor(Color.DKGRAY);
			setImageResource(R.drawable.shop_1);
			break;
		case 1:
			setBackgroundColor(Color.DKGRAY);
			setImageResource(R.drawable.shop_2);
			break;
		case 2:
			setBackgroundColor(Color.BLACK);
			setImageResource(R.drawable.shop_3);
			break;
		case 3:
			setBackgroundColor(Color.BLACK);
			setImageResource(R.drawable.shop_4);
			break;
		case 4:
			setBackgroundColor(Color.BLACK);
			setImageResource(R.drawable.shop_5);
			break;

		default:
			setBackgroundColor(Color.BLACK);
			setImageResource(R.drawable.shop_5);
			break;
		}

	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is handled, yet true is returned for every event so the view keeps
		// receiving the gesture.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				final float x = event.getX();
				final float y = event.getY();

				mServedToCustomer = false;
				
				// Whether this touch serves the cake is decided before the shelf hit test, so one
				// touch can both add a part and serve.
				if (mCurrentCupCakeOrder != null
						&& mCurrentCupCakeOrder.containsPoint(x, y)) {
					Log.e("CUp Order", "You touched baked cake to serve to customer");
					mServedToCustomer = true;

				}

				mCurrentParts = getCurrentPart(x, y);

				if (mCurrentParts != null) {
					Log.d("ontouch", "You touch :" + mCurrentParts.Type
							+ " and flavour: " + mCurrentParts.SubType);

					mStartAssembling = true;
					CakePart overLapped= assemplePart(mCurrentParts);
					// Picking a bottom while a cake exists throws that cake away, so a bottom
					// always starts a fresh cake.
					if (mCurrentCupCakeOrder != null
							&& mCurrentParts.Type
									.equalsIgnoreCase("bottom")) {
						mCurrentCupCakeOrder = null;

					}

					if (mCurrentCupCakeOrder == null) {

						// The new cake uses the touched part's bitmap, centred horizontally and
						// placed halfway between the customer's ry and the bottom of the game
						// area; the customer must already be set.
						mCurrentCupCakeOrder = new Cake(mCurrentParts.bmp,
								mGameWidth / 2, mCurrCustomer.ry
										+ ((mGameHeight - mCurrCustomer.ry) / 2));
						mCurrentCupCakeOrder.OverLappedPiece.add(overLapped);
					} else if (mCurrentCupCakeOrder.OverLappedPiece.size() <= 3 && overLapped!=null) {
						mCurrentCupCakeOrder.OverLappedPiece.add(overLapped);
					}

				}
				
				// A complete cake that was touched counts as a happy serve: new order and
				// customer, wait time measured, timer restarted, tip and earnings updated.
				if ((mCurrentCupCakeOrder != null && isOrderComplete()
						&&  mServedToCustomer)) {
					playSound(R.raw.success, false);
					Toast.makeText(getContext(), "Good", Toast.LENGTH_SHORT)
							.show();
					// The new order is built while the old customer is still set, which
					// getRandomOrder needs since it returns null without a customer.
					mCurrentOrder = getRandomOrder();
					mCurrCustomer = getCustomer();
					mCurrentCupCakeOrder=null;
					mHappyCustomer++;					
					
					mIndividualTime = (System.currentTimeMillis()-mTimeTakentoserve)/1000;
					Log.e("Served","Time taken to serve customer:"+mIndividualTime);
					mTimeTakentoserve = System.currentTimeMillis();
					mTip=0;
					// Tip from the wait in whole seconds: 0-4 gives 2, exactly 5 gives 1, 6 or
					// more gives 0; for example a 3 s wait yields 2.
					if(mIndividualTime<5){
						mTip=2;
						Log.e("Served","Tip rewarded:"+mTip);
					}else if(mIndividualTime>4 && mIndividualTime<6){
						mTip=1;
						Log.e("Served","Tip rewarded:"+mTip);
					}else{
						Log.e("Served","Tip rewarded:"+mTip);
					}
					
					calCulateEarning();
					
				} else if ((mCurrentCupCakeOrder != null	&& mCurrentCupCakeOrder.OverLappedPiece.size() == mCurrentOrder.getmCompostion()
								.size())&& mServedToCustomer){
					playSound(R.raw.fail, false);
					mUnHappyCustomer++;					
					
					Toast.makeText(getContext(), "This is not My Order",
							Toast.LENGTH_SHORT).show();
					mCurrentCupCakeOrder=null;
					mCurrentOrder = getRandomOrder();
					mCurrCustomer = getCustomer();
					mIndividualTime = (System.currentTimeMillis()-mTimeTakentoserve)/1000;
					
					Log.e("Served","Time taken to serve customer:"+mIndividualTime);
					mTimeTakentoserve = System.currentTimeMillis();
				}
				
				invalidate();
				
				break;
		}
		return true;

	}

	/**
	 * Needs both mCurrentOrder and mCurrentCupCakeOrder non-null; the two loops below only log.
	 */
	private boolean isOrderComplete() {

		ArrayList<String> mComposition = mCurrentOrder.getmCompostion();
		boolean status = false;
		Log.e("Items",mCurrentCupCakeOrder.OverLappedPiece.size()+" Items added to cup cake");
		
		for (int d = 0; d < mCurrentCupCakeOrder.OverLappedPiece.size(); d++) {
			Log.e("Items","User Baked : "+mCurrentCupCakeOrder.OverLappedPiece.get(d).SubType);
		}
		
		for (int d = 0; d < mComposition.size(); d++) {
			Log.e("Items","Order Composition : "+mComposition.get(d));
		}
		// Each piece takes up one ordered layer of its own type and flavour, so a layer given twice
		// or a flavour on the wrong part does not match. An empty cake leaves status false.
		ArrayList<String> unmatched = new ArrayList<String>();
		// Order pieces are keyed by type plus flavour; creams and decorators in orders come from
		// mCreame and mListDecor, whose types match the shelf tubes and decorators, so keys line
		// up. Example: order bottom A and cake B, cake holds bottom A only: status is true but
		// cake B is left over, so false.
		for (Parts layer : mCurrentOrder.OverLappedPiece) {
			unmatched.add(layer.Type + " " + layer.SubType);
		}
		for (int a = 0; a < mCurrentCupCakeOrder.OverLappedPiece.size(); a++) {

			if (unmatched.remove(mCurrentCupCakeOrder.OverLappedPiece
					.get(a).Type + " " + mCurrentCupCakeOrder.OverLappedPiece.get(a).SubType)) {
				status = true;
				Log.e("Items", "Matched : "+mCurrentCupCakeOrder.OverLappedPiece
						.get(a).SubType);
			} else {
				Log.e("Items", "UnMatched : "+mCurrentCupCakeOrder.OverLappedPiece
						.get(a).SubType);
				status = false;
				return false;
			}
		}

		return status && unmatched.isEmpty();
	}

	/**
	 * Copies the shelf part into a CakePart at its xOriginal and y, then swaps creams and
	 * decorators to their on-cake images by flavour name; bottoms and cakes keep the shelf bitmap,
	 * and unmatched names fall back to the fourth image.
	 */
	private CakePart assemplePart(Parts currentParts) {
		CakePart po = new CakePart(currentParts.bmp,
				currentParts.xOriginal, currentParts.y, currentParts.Type,
				currentParts.SubType);

		if (currentParts.Type.equalsIgnoreCase("creame")) {

			if (currentParts.SubType
					.equalsIgnoreCase("brown")) {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.cream1)).getBitmap());
			} else if (currentParts.SubType
					.equalsIgnoreCase("yellow")) {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.cream2)).getBitmap());
			} else if (currentParts.SubType
					.equalsIgnoreCase("red")) {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.cream3)).getBitmap());
			} else {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.cream4)).getBitmap());
			}

		} else if (currentParts.Type.equalsIgnoreCase("cake")) {
			// cake parts keep the shelf bitmap

		} else if (currentParts.Type.equalsIgnoreCase("decore")) {

			if (currentParts.SubType
					.equalsIgnoreCase("heart")) {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.decoratorpart1)).getBitmap());
			} else if (currentParts.SubType
					.equalsIgnoreCase("dry")) {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.decoratorpart2)).getBitmap());
			} else if (currentParts.SubType
					.equalsIgnoreCase("combo")) {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.decoratorpart3)).getBitmap());
			} else {
				po.setBitmap(((BitmapDrawable) getResources().getDrawable(
						R.drawable.decoratorpart4)).getBitmap());
			}

		}

		return po;
	}

	/**
	 * Returns the first shelf part containing the point in mListParts order, or null; where parts
	 * overlap, the earlier index wins.
	 */
	private Parts getCurrentPart(float x, float y) {

		Parts b;
		for (int i = 0; i < mListParts.size(); i++) {
			b = mListParts.get(i);
			if (b.contains(x, y))
				return b;
		}

		return null;
	}

	/**
	 * Redraws every frame because it ends with invalidate().
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mShowOnlyBackground) {

			// Game size is taken from the view only while both dimensions are zero, so a size set
			// beforehand is kept.
			if (mGameHeight == 0 && mGameWidth == 0) {

				mGameHeight = this.getHeight();
				mGameWidth = this.getWidth();

			}
			
			mTimeTakentoserve = System.currentTimeMillis();
			
			drawTime(canvas, (String) this.getTag());
			
			// On the first setup frame no customer exists yet, so the order is null and setup
			// repeats; the second frame gets both and clears mShowOnlyBackground.
			mCurrentOrder = getRandomOrder();
			mCurrCustomer = getCustomer();

			if (mCurrentOrder != null && mCurrCustomer != null) {

				mShowOnlyBackground = false;

			}

		} else {

			drawTime(canvas, (String) this.getTag());
			if (mCurrCustomer != null && !mCurrCustomer.mServed) {

				canvas.drawBitmap(mCurrCustomer.bmp, mCurrCustomer.matrix,
						mPaint);

			}

			if (mCurrentOrder != null)
				mCurrentOrder.draw(canvas);

			if (mStartAssembling && mCurrentCupCakeOrder != null) {
				mCurrentCupCakeOrder.draw(canvas);
			}
		}

		// Shelf parts are drawn after the customer, order and cake, so they sit on top.
		for (int i = 0; i < mListParts.size(); i++) {
			mParts = mListParts.get(i);

			canvas.drawBitmap(mParts.bmp, mParts.matrix, mPaint);
			mPaint.setColor(Color.YELLOW);
		}

		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight()), null);

		invalidate();
	}

	/**
	 * Draws a black panel at the right edge, 13% of the width wide with a 1% margin, showing the
	 * view's tag, which must be a String, and the money total. Example: width 1000 gives margin
	 * 10, panel x 860-990, first box to y 140, second to y 260.
	 */
	private void drawTime(Canvas canvas, String text) {

		final float klineSize = (mGameWidth / 100) * 1;
		final float kRectStartY = klineSize;
		final float kRectEndY = ( mGameWidth * 13) / 100 + klineSize;
		final float kRectEndY2 = ( mGameWidth * 25) / 100 + klineSize;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0, 255, 48));
		paint.setTextSize((int) (40 * scale));
		paint.setStrokeWidth(15);
		paint.setShadowLayer(5.5f, 3, 3, Color.rgb(0, 250, 0));

		mPaint.setColor(Color.BLACK);
		// The second rectangle covers the first and extends lower, leaving room for the money
		// line.
		canvas.drawRect(mGameWidth - ( mGameWidth * 13) / 100 - klineSize, kRectStartY,
				 mGameWidth - klineSize, kRectEndY, mPaint);

		canvas.drawRect(mGameWidth - ((mGameWidth * 13) / 100) - klineSize, kRectStartY,
				mGameWidth - klineSize, kRectEndY2, mPaint);

		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Centres the tag text in the panel's 13%-plus-margin width and vertically in the first
		// box's height.
		final float x = (((mGameWidth * 13) / 100) + klineSize - bounds
				.width()) / 2;
		final float y = (kRectEndY + bounds.height()) / 2;
		canvas.drawText(text, mGameWidth + x - ( mGameWidth * 13) / 100 - klineSize, y,
				paint);

		// Money Earned
		paint.setTextSize((int) (25 * scale));
		// Money text is centred the same way but shifted down by 13% of the width, into the second
		// box.
		final String text2 = "$"+mMoneyEarned;
		Rect bounds2 = new Rect();
		paint.getTextBounds(text2, 0, text2.length(), bounds2);
		final float x2 = (((mGameWidth * 13) / 100) - bounds2.width()) / 2;
		final float y2 = (kRectEndY + bounds2.height()) / 2;
		canvas.drawText(text2,
				mGameWidth + x2 - (mGameWidth * 13) / 100 - klineSize,
				 ( mGameWidth * 13) / 100 + y2, paint);

	}

	/**
	 * Each customer sits at 20% across and at 46% of the height, 49% when the height is above 719
	 * up to 720, and 50% above 720; for height 800 that is y 400.
	 */
	private void getOurAllCustomers() {

		for (int i = 0; i < customers.length; i++) {

			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					customers[i])).getBitmap();
			float posx = (mGameWidth * 20) / 100;
			int fac = 46;
			if (mGameHeight > 719) {
				fac = 49;
				if (mGameHeight > 720) {
					fac = 50;
				}
			}
			float posy = (mGameHeight * fac) / 100;

			Customer c = new Customer(bitmap, posx, posy);
			mCharacters.add(c);

		}

	}

	/**
	 * Returns null when no customer is set. Otherwise an order always has a bottom (indices 4-7)
	 * and a cake (8-11), adds a cream above level 0 and a decorator above level 2, so it holds 2,
	 * 3 or 4 pieces.
	 */
	public Order getRandomOrder() {

		Order currentOrder = null;
		ArrayList<String> currentComposition =new ArrayList<String>();
		if (mCurrCustomer != null) {
			final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.orderbg)).getBitmap();
			currentOrder = new Order(bitmap
					, ((mGameWidth * (40)) / 100)
					, ((mGameWidth * 12) / 100), 0);
			
			Parts b = mListParts.get(gen.nextInt(4) + 4);
			currentOrder.OverLappedPiece.add(b);
			currentComposition.add(b.SubType);
			Parts c = mListParts.get(gen.nextInt(4) + 8);
			currentOrder.OverLappedPiece.add(c);
			currentComposition.add(c.SubType);

			if(Constant.GAME_LEVEL>0){
				Parts d = mCreame.get(gen.nextInt(4));
				currentOrder.OverLappedPiece.add(d);
				currentComposition.add(d.SubType);
				
				if(Constant.GAME_LEVEL>2){
					Parts e = mListDecor.get(gen.nextInt(4));
					currentOrder.OverLappedPiece.add(e);
					currentComposition.add(e.SubType);
				}
			}
			
			currentOrder.setmCompostion(currentComposition);
		}
		return currentOrder;
	}

	/**
	 * Returns one of the shared Customer objects at random, so the same customer can come back
	 * twice in a row; mCharacters must already be filled by init.
	 */
	public Customer getCustomer() {
		return mCharacters.get(gen.nextInt(customers.length));
	}

	/**
	 * Recycles any previous offscreen bitmap and makes a new one matching the new view size, with
	 * offscreenCanvas drawing into it.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}
		this.offscreenCanvas = new Canvas();
		this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		offscreenCanvas.setBitmap(bitmap);
	}

	/**
	 * Recycles the offscreen bitmap; onDraw uses it, so call this only once drawing has stopped.
	 */
	public void destroy() {
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}
	}
	
	
	/**
	 * Stops and releases the background player.
	 */
	public void onStop() {
		if(mp!=null){
			mp.stop();
			mp.release();
		}		
	}

}
