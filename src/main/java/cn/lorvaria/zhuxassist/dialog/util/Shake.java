/*
 * Shakes a view sideways with one translationX track that passes through the listed offsets in
 * order, swinging between -25 and 25 pixels and ending at 0 within mDuration.
 */
package cn.lorvaria.zhuxassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX", 0, 0.1f, -25,
						0.26f, 25, 0.42f, -25, 0.58f, 25, 0.74f, -25, 0.9f, 1,
						0).setDuration(mDuration));

	}
}
