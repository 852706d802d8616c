/*
 * Dims a view's background to alpha 150 while it is pressed and restores full alpha 255 on release
 * or cancel. Returning false leaves the event unconsumed, so the view's own click handling still
 * runs.
 */
package com.alvoto.utils;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class TouchEffect implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Set the color intensity to low
			final Drawable drawableNew = v.getBackground();
			// mutate() keeps the alpha change from reaching other drawables that share this one's
			// state.
			drawableNew.mutate();
			drawableNew.setAlpha(150);
			v.setBackgroundDrawable(drawableNew);

		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			
			final Drawable d = v.getBackground();
			d.setAlpha(255);
			v.setBackgroundDrawable(d);
		}

		return false;
	}

}
