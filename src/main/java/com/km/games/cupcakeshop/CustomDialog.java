/*
 * Builds a game dialog entirely in code: a background panel holding a title, an optional message
 * and a row of two buttons, back on the left and play on the right. The constructor first calls
 * getCustomView to create every view and set it as content, then fills in the texts, hiding any
 * button whose label is null. Callers attach click handlers afterwards through the listener
 * setters and open it with showDialog.
 */
package com.km.games.cupcakeshop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {
	LinearLayout layout = null;
	TextView txtview_title = null;
	TextView txtview_message = null;
	Button button_back = null;
	Button button_play = null;
	View.OnClickListener listerner;

	public CustomDialog(Context c, String Title, String Message,
			String button1_text, String button2_text) {
		super(c, R.style.DialogTheme);
		// Must run before the text assignments below, because the view fields stay null until
		// getCustomView creates them.
		getCustomView(c);
		if (Title != null) {
			txtview_title.setText(Title);
		}
		if (Message != null) {
			txtview_message.setVisibility(View.VISIBLE);
			txtview_message.setText(Message);
		}
		if (button1_text != null) {
			button_back.setText(button1_text);
			button_back.setBackgroundResource(R.drawable.dialogbtnbg);
		} else {
			// GONE removes the button from the horizontal row, so the remaining button takes the
			// first slot.
			button_back.setVisibility(View.GONE);
		}
		if (button2_text != null) {
			button_play.setText(button2_text);
			button_play.setBackgroundResource(R.drawable.dialogbtnbg);
		} else {
			button_play.setVisibility(View.GONE);
		}

	}

	public void setMessage(String msg) {
		txtview_message.setText(msg);
	}

	public void setButton2_Text(String txt) {
		button_play.setText(txt);
	}

	public void setTitle(String txt) {
		txtview_title.setText(txt);
	}

	/**
	 * Ignores null, so a handler set earlier stays attached; a button with no handler does nothing
	 * when tapped.
	 */
	public void setPlayButtonListerner(View.OnClickListener click) {
		if (click != null) {
			button_play.setOnClickListener(click);
		}
	}

	public void setBackButtonListerner(View.OnClickListener click) {
		if (click != null) {
			button_back.setOnClickListener(click);
		}
	}

	private void getCustomView(Context c) {
		layout = new LinearLayout(c);
		// The panel's drawable is the dialog's visible frame; the 20-pixel padding set below keeps
		// the content inside it.
		layout.setBackgroundDrawable(c.getResources().getDrawable(
				R.drawable.dialoguebox));

		LinearLayout container = new LinearLayout(c);
		button_back = new Button(c);
		button_back.setTextColor(Color.BLACK);
		button_play = new Button(c);
		button_play.setTextColor(Color.BLACK);

		LinearLayout buttonlayout = new LinearLayout(c);
		buttonlayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonlayout.addView(button_back, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		buttonlayout.addView(button_play, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		txtview_title = new TextView(c);
		txtview_title.setTextSize(20);
		txtview_title.setTextColor(Color.BLACK);
		txtview_title.setGravity(Gravity.CENTER_HORIZONTAL);

		txtview_message = new TextView(c);
		txtview_message.setTextSize(20);
		txtview_message.setGravity(Gravity.CENTER_HORIZONTAL);
		txtview_message.setTextColor(Color.BLACK);

		// Views are stacked top to bottom as title, message, button row, and CENTER gravity
		// centres them as a group.
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		container.setGravity(Gravity.CENTER);
		container.addView(txtview_title, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(txtview_message, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(buttonlayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		layout.setPadding(20, 20, 20, 20);
		layout.setGravity(Gravity.CENTER);
		layout.addView(container, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Content is set once here; the setters later change these existing views rather than
		// rebuilding them.
		setContentView(layout);
	}

	public void showDialog() {
		show();
	}
}
