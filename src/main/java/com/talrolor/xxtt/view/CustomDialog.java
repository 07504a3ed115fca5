/*
 * Builds a dialog in the customDialog style from the toast_ver_xml layout that shows only the
 * given text. The layout's image is hidden, the title string goes into the content text view, and
 * showing and dismissing are left to the caller through the usual Dialog methods.
 */
package com.talrolor.xxtt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolor.xxtt.R;

public class CustomDialog extends Dialog {

	private TextView content;
	private ImageView img;
	private Context mContext;

	public CustomDialog(Context context, String title) {
		super(context, R.style.customDialog);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.toast_ver_xml, null);
		content = (TextView) view.findViewById(R.id.content);
		img = (ImageView) view.findViewById(R.id.img);
		// The icon is always hidden, so only the text shows.
		img.setVisibility(View.GONE);
		content.setText(title);
		setContentView(view);
	}
}
