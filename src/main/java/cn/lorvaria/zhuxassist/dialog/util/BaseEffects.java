/*
 * start calls setupAnimation, where a subclass fills the one shared AnimatorSet for the given
 * view, and then plays that set. mDuration starts at 700.
 */
package cn.lorvaria.zhuxassist.dialog.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An effect that plays its animations together on one view.
 */
public abstract class BaseEffects {

	protected long mDuration = 700;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
