/*
 * Public-field holder pairing a bitmap, a text label and a click listener.
 */
package com.talrolor.xxtt.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
