/*
 * Flips each child of the given layout from edge-on (90 degrees) to flat over 300 ms. Each child
 * starts 100 ms after the one before it.
 */
package cn.lorvaria.zhuxassist.util;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Turns the children of a layout into view one after another.
 */
public class SwitchAnimationUtil {

	public enum AnimationType {
		FLIP_HORIZON
	}

	public void startAnimation(View root, AnimationType type) {
		// root must be a ViewGroup, or the cast throws.
		ViewGroup layout = (ViewGroup) root;
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			// Set to 90 first, so a child still waiting on its delay stays edge-on instead of
			// showing flat.
			ViewHelper.setRotationY(child, 90);
			ObjectAnimator flip = ObjectAnimator.ofFloat(child, "rotationY", 90, 0);
			flip.setDuration(300);
			// Child 3 starts 300 ms in and ends at 600 ms.
			flip.setStartDelay(i * 100);
			flip.start();
		}
	}
}
