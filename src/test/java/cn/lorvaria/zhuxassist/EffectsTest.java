/*
 * Checks the dialog animations and BaseFragment's lifecycle hooks under Robolectric. The effects
 * test pauses the Choreographer so animation frames advance only as idle() steps the looper. It
 * then compares a text snapshot of the view's transform before and after the animation ends. Probe
 * records every hook it is called in, so the call order and the value of v at each call can be
 * checked as one string.
 */
package cn.lorvaria.zhuxassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvaria.zhuxassist.dialog.util.BaseEffects;
import cn.lorvaria.zhuxassist.dialog.util.Fall;
import cn.lorvaria.zhuxassist.dialog.util.NewsPaper;
import cn.lorvaria.zhuxassist.dialog.util.RotateBottom;
import cn.lorvaria.zhuxassist.dialog.util.RotateLeft;
import cn.lorvaria.zhuxassist.dialog.util.Shake;
import cn.lorvaria.zhuxassist.dialog.util.SideFall;
import cn.lorvaria.zhuxassist.dialog.util.Slit;
import cn.lorvaria.zhuxassist.fragment.BaseFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The dialog effects, and BaseFragment's order of calls. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	/**
	 * Joins visibility and every transform value into one string, so a single comparison shows
	 * whether any of them differs from the rest pose.
	 */
	private static String pose(View view) {
		return view.getVisibility() + " " + view.getAlpha() + " " + view.getScaleX() + " " + view.getScaleY() + " "
				+ view.getRotation() + " " + view.getRotationX() + " " + view.getRotationY() + " "
				+ view.getTranslationX() + " " + view.getTranslationY();
	}

	/**
	 * Steps the looper in 10 ms slices rather than one jump, so each slice runs the frames due in
	 * it. For example, idle(200) makes twenty steps.
	 */
	private static void idle(int millis) {
		for (int i = 0; i < millis; i += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** Every effect moves the view and leaves it at rest and shown. */
	@Test
	public void effectsEndWithTheViewAtRest() {
		// With the Choreographer paused, frames follow the looper clock that idle() advances. This
		// makes the poses at 200 ms and at 1200 ms repeatable.
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.setupActivity(DataListPage.class);
		// Visibility 0 is View.VISIBLE, followed by alpha 1, both scales at 1, and zero rotations
		// and translations: a shown view at rest.
		String rest = "0 1.0 1.0 1.0 0.0 0.0 0.0 0.0 0.0";
		for (BaseEffects effect : new BaseEffects[] { new Fall(), new NewsPaper(), new RotateBottom(),
				new RotateLeft(), new Shake(), new SideFall(), new Slit() }) {
			// A fresh view for each effect, so a pose left behind by one effect cannot pass for
			// the next one's.
			View view = new View(activity);
			activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
			effect.start(view);
			idle(200);
			// After 200 ms the effect must still be moving, or its pose would equal the rest pose.
			// After 1200 ms in all, it must have ended at rest.
			assertNotEquals(effect.getClass().getSimpleName(), rest, pose(view));
			idle(1000);
			assertEquals(effect.getClass().getSimpleName(), rest, pose(view));
		}
	}

	public static class Probe extends BaseFragment {
		StringBuilder calls = new StringBuilder();
		View layout;

		@Override
		public View loadLayout() {
			calls.append("loadLayout");
			return layout = new View(getActivity());
		}

		@Override
		public void intview() {
			// Appends whether v already holds the view that loadLayout returned, so the expected
			// string proves v is set before each hook runs.
			calls.append(" intview ").append(v == layout);
		}

		@Override
		public void setView() {
			calls.append(" setView ").append(v == layout);
		}

		@Override
		public void intListen() {
			calls.append(" intListen ").append(v == layout);
		}
	}

	/** BaseFragment loads the layout into v, then calls intview, setView and intListen in order. */
	@Test
	public void baseFragmentCallsInOrder() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		Probe probe = new Probe();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commit();
		// Idling runs the pending commit, which creates the fragment's view and calls the hooks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("loadLayout intview true setView true intListen true", probe.calls.toString());
		assertSame(probe.layout, probe.v);
		assertTrue(probe.v.isAttachedToWindow());
	}
}
