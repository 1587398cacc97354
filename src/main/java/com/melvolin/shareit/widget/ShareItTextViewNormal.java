package com.melvolin.shareit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for the texts and buttons of the app's dialogs.
 */
public class ShareItTextViewNormal extends TextView {

	public ShareItTextViewNormal(Context context) {
		super(context);
	}

	public ShareItTextViewNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareItTextViewNormal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
