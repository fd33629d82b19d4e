/*
 * Animates a view in by spinning it three full turns back to 0 degrees while growing it from a
 * tenth of its size and fading it in.
 */
package cn.lorvaria.zhuxassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// All four tracks start together, and only the alpha track runs 1.5 times mDuration.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(
						mDuration * 3 / 2),
				ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1)
						.setDuration(mDuration));

	}

}
