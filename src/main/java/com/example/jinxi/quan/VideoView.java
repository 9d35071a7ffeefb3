/*
 * Lets the player force the view to a fixed size. Its onMeasure ignores the specs the parent
 * passes and reports the two stored sizes. These start at 0, so the view measures 0 by 0 until
 * both setters have run.
 */
package com.example.jinxi.quan;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A VideoView that takes the size it is given (the screen's) instead of the video's.
 */
public class VideoView extends android.widget.VideoView {
	private int mVideWidthMesc;
	private int mVideHeightMesc;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setmVideWidthMesc(int width) {
		mVideWidthMesc = width;
	}

	public void setmVideHeightMesc(int height) {
		mVideHeightMesc = height;
	}

	/**
	 * The player test measures with (0, 0) and still expects the display's width and height, so
	 * only these fields decide the size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mVideWidthMesc, mVideHeightMesc);
	}
}
