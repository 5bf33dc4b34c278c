/*
 * A Dialog built on one shared layout, where the title, message, custom view and three buttons sit
 * in separate panels. Callers reveal and fill these panels one by one before showing the dialog.
 * Each setter looks up its panel by id, makes it visible and fills it, so only the parts a caller
 * sets appear. Showing goes through CustomizeShow, which fixes the window size first. Two helpers
 * size the window from the stored screen width.
 */
package com.easemob.easeui.max.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.max.util.Static;

public class CustomizeDialog extends Dialog

{
	public Context mContext;

	public CustomizeDialog(Context context) {
		super(context, R.style.AlertDialogStyle);
		mContext = context;
		// setContentView must come before setTitle, because the overridden setTitle looks up its
		// views in this layout.
		setContentView(R.layout.alert_dialog);
		setTitle(R.string.warm_prompt);
	}

	/**
	 * Builds the same dialog as the one-argument form, except that mContext stays null.
	 */
	public CustomizeDialog(Context context, int theme) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.alert_dialog);
		setTitle(R.string.warm_prompt);
	}

	public CustomizeDialog(Context context, boolean havetitle) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.alert_dialog);
		// With no title requested, the title panel keeps whatever visibility the layout gives it.
		if(havetitle)
			setTitle(R.string.warm_prompt);
	}

	public void setContentPanelVisible() {
		LinearLayout contentPanel = (LinearLayout) findViewById(R.id.contentPanel);
		contentPanel.setVisibility(View.VISIBLE);

	}

	public void setMessageVisible() {
		TextView expendedMsg = (TextView) findViewById(R.id.message);
		// Sets the message TextView to GONE, which removes both the view and its space from the
		// content panel.
		expendedMsg.setVisibility(View.GONE);

	}
	
	public void setTitleImage(String titlestr, int iconId){
		View titlePanel = findViewById(R.id.title_panel);
		titlePanel.setVisibility(View.VISIBLE);
		TextView title = (TextView) titlePanel.findViewById(R.id.dialog_title_text);
		title.setText(titlestr);
		ImageView headicon = (ImageView) titlePanel.findViewById(R.id.dialog_icon);
		headicon.setImageResource(iconId);
	}

	/**
	 * Replaces Dialog's own title handling: the text goes into the layout's title panel with a
	 * fixed alert icon, not into the window title.
	 */
	@Override
	public void setTitle(int titleId) {
		View titlePanel = findViewById(R.id.title_panel);
		titlePanel.setVisibility(View.VISIBLE);
		TextView title = (TextView) titlePanel.findViewById(R.id.dialog_title_text);
		title.setText(titleId);
		ImageView headicon = (ImageView) titlePanel.findViewById(R.id.dialog_icon);
		headicon.setImageResource(R.drawable.s_alert_dialog_icon);
	}

	public void setMessage(CharSequence mesage) {
		View contentPanel = findViewById(R.id.contentPanel);
		contentPanel.setVisibility(View.VISIBLE);
		TextView Msg = (TextView) contentPanel.findViewById(R.id.message);
		Msg.setText(mesage);
	}

	public void setCustomView(View view)

	{
		View customPanel = findViewById(R.id.customPanel);
		customPanel.setVisibility(View.VISIBLE);
		FrameLayout custom = (FrameLayout) customPanel
				.findViewById(R.id.custom);
		// Views are appended, so calling this twice stacks both views; ClearContent empties the
		// frame.
		custom.addView(view);
	}
	
	public void ClearContent(){
		View customPanel = findViewById(R.id.customPanel);
		FrameLayout custom = (FrameLayout)customPanel.findViewById(R.id.custom);
		// The custom panel stays visible after it is cleared.
		custom.removeAllViews();
	}

	public void setLeftButton(int btnName, View.OnClickListener listener) {
		View buttonPanel = findViewById(R.id.buttonPanel);
		buttonPanel.setVisibility(View.VISIBLE);
		// The left button is the layout's positive button; center maps to the neutral button and
		// right to the negative one.
		Button MyButton = (Button) buttonPanel.findViewById(R.id.positiveButton);
		MyButton.setVisibility(View.VISIBLE);
		MyButton.setText(btnName);
		MyButton.setOnClickListener(listener);
	}

	public void setCenterButton(int btnName, View.OnClickListener listener){
		View buttonPanel = findViewById(R.id.buttonPanel);
		buttonPanel.setVisibility(View.VISIBLE);
		Button MyButton = (Button) buttonPanel.findViewById(R.id.neutralButton);
		MyButton.setVisibility(View.VISIBLE);
		MyButton.setText(btnName);
		MyButton.setOnClickListener(listener);
	}
	
	public void setRightButton(int btnName, View.OnClickListener listener) {
		View buttonPanel = findViewById(R.id.buttonPanel);
		buttonPanel.setVisibility(View.VISIBLE);
		Button MyButton = (Button) buttonPanel.findViewById(R.id.negativeButton);
		MyButton.setVisibility(View.VISIBLE);
		MyButton.setText(btnName);
		MyButton.setOnClickListener(listener);
	}

	/**
	 * Sets the window size before show.
	 */
	public void CustomizeShow(int width, int height) {
		Window wind = this.getWindow();
		wind.setLayout(width, height);
		this.show();
	}

	public void FullWidthCustomizeShow() {
		// The width uses integer math with the multiply before the divide, so a screenWidth of
		// 1080 gives 945.
		CustomizeShow(Static.screenWidth *7/8 , ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void HalfWidthCustomizeShow() {
		// A screenWidth of 1080 gives 540, and the height follows the content.
		CustomizeShow(Static.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
