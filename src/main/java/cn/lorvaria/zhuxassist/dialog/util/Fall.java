/*
 * Animates a view in by shrinking it from twice its size, through 1.5, to normal while fading it
 * from clear to opaque.
 */
package cn.lorvaria.zhuxassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// The fade runs mDuration * 3 / 2, so with an mDuration of 300 it lasts 450 and ends after
		// the scaling.
		getAnimatorSet()
				.playTogether(
                        ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
                        ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(mDuration),
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2));
	}

}
