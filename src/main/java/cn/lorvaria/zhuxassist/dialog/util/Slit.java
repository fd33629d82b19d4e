/*
 * Animates a view in by turning it about the Y axis from edge-on, pausing near 88 degrees before
 * opening flat, while scaling it up from zero and fading in stepwise.
 */
package cn.lorvaria.zhuxassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// The repeated 88 and 0.9 keyframes hold those values for part of the run before the final
		// step.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 0.4f, 0.8f, 1)
						.setDuration(mDuration * 3 / 2),
				ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 0.5f, 0.9f, 0.9f,
						1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 0.5f, 0.9f, 0.9f,
						1).setDuration(mDuration));

	}

}
