/*
 * Shows long toasts whose view is centred black text on the ease_back drawable, reusing one Toast
 * object per instance.
 */
package com.easemob.easeui.max.wight;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;

public class CustomizeToast {
	private Context context;
	private Toast toast;

	public CustomizeToast(Context context) {
		this.context = context;
	}

	public final void SetToastShow(String msg, int weizhi) {
		// The position is chosen only when the toast is first made, so later calls keep the first
		// position whatever weizhi they pass.
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			int nY = toast.getYOffset();
			int nX = toast.getXOffset();
			// 0 is bottom centre, 1 is centre, and 2 is top centre 30 px down; any other value
			// keeps the default gravity.
			switch (weizhi) {
			case 0:
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, nX, nY);
				break;
			case 1:
				toast.setGravity(Gravity.CENTER, nX, nY);
				break;
			case 2:
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, nX, 30);
				break;
			default:
				break;
			}
		}
		// A new TextView is built on every call and replaces the previous view, so only the latest
		// text shows.
		TextView title = new TextView(context);
		title.setTextColor(context.getResources().getColor(R.color.black));// toast
																			// 字体颜色
		title.setTextSize(17);// 字体大小
		title.setGravity(Gravity.CENTER);
		title.setBackgroundResource(R.drawable.ease_back);
		title.setText(msg);
		title.setPadding(22, 8, 22, 8);
		toast.setView(title);
		toast.show();
	}

	public final void SetToastShow(String msg) {
		SetToastShow(msg, 0);
	}

}
