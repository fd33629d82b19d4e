/*
 * Shrinks a view to 0.9 of its size and back on both axes over 200 ms. When the animation ends, it
 * calls the callback with that view.
 */
package cn.lorvaria.zhuxassist.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Plays a short press on a view, then hands the view to the callback.
 */
public class ButtonClickAnimationUtil {

	public interface ClickAnimation {
		void onClick(View v);
	}

	public static void animateClickView(final View view, final ClickAnimation callback) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f, 1),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f, 1));
		set.setDuration(200);
		// The click is delivered from onAnimationEnd, so the callback runs only after the whole
		// 200 ms press has played.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				callback.onClick(view);
			}
		});
		set.start();
	}
}
