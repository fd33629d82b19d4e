/*
 * Tilts pages around their vertical centre line as the pager scrolls, but only when the Tablet
 * effect is set; with no effect it behaves as a plain ViewPager. The tilt is applied to every
 * non-decor child before the pager's own scroll handling runs.
 */
package cn.lorvaria.zhuxassist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * ViewPager that animates its pages while they move, by the chosen transition effect.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Tablet
	}

	/** Angle, in degrees, of a page standing one full page away from the centre. */
	private static final float TABLET_MAX_ANGLE = 30f;

	/** No effect until one is set. */
	private TransitionEffect transitionEffect;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		transitionEffect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (transitionEffect == TransitionEffect.Tablet) {
			// The page width includes the margin, matching the scroll distance between
			// neighbouring pages.
			int pageWidth = getWidth() + getPageMargin();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Decor children stay fixed while pages move, so they are never tilted.
				if (((LayoutParams) child.getLayoutParams()).isDecor) {
					continue;
				}
				// Signed distance from the centre in pages: 0 for a settled page, -1..1 while moving.
				float pageOffset = (child.getLeft() - getScrollX()) / (float) pageWidth;
				// A page half a width to the right (offset 0.5) turns by -15 degrees, and one half
				// a width to the left turns by 15. Pages a full page or more away are reset to 0.
				float angle = Math.abs(pageOffset) < 1 ? -TABLET_MAX_ANGLE * pageOffset : 0;
				ViewHelper.setPivotX(child, child.getWidth() * 0.5f);
				ViewHelper.setPivotY(child, child.getHeight() * 0.5f);
				ViewHelper.setRotationY(child, angle);
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}
}
