/*
 * Adds pull-to-refresh and load-more to a ListView. onTouchEvent turns a downward drag at the top
 * into header states, and releasing past releaseDistance sets the header loading and calls the
 * drop-down listener. The footer button calls the bottom listener once per load. The caller ends
 * each load with onDropDownComplete or onBottomComplete and reports exhaustion with
 * setHasMore(false). While the header is loading, touches pass to the list untouched, so a second
 * refresh cannot start.
 */
package cn.lorvaria.zhuxassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.zhuxassist.R;

/**
 * ListView with a pull-down header that asks for a refresh and a footer button that asks for more.
 * Header and footer are added at construction and shown or hidden by setDropDownStyle and
 * setOnBottomStyle, so they can be switched after setAdapter.
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	/**
	 * The header moves through four states: hidden; pulled short of release; pulled far enough to
	 * refresh on release; and refreshing until onDropDownComplete.
	 */
	private static final int HEADER_HIDDEN = 0;
	private static final int HEADER_PULL = 1;
	private static final int HEADER_RELEASE = 2;
	private static final int HEADER_LOADING = 3;
	/** The header moves this many times slower than the finger. */
	private static final int PULL_RATIO = 2;

	private final LinearLayout header;
	private final LinearLayout headerContent;
	private final TextView headerText;
	private final TextView headerTimeText;
	private final int headerContentHeight;
	/**
	 * The pull needed to arm a refresh is 60 dp, which after PULL_RATIO is about 120 dp of finger
	 * travel.
	 */
	private final int releaseDistance;
	private int headerState = HEADER_HIDDEN;
	/**
	 * True from the point a drag counts as a pull until the finger lifts; pullStartY is where the
	 * pull began.
	 */
	private boolean pulling = false;
	private float pullStartY;

	private final Button footerButton;
	private boolean dropDownStyle = false;
	/**
	 * hasMore picks the footer's idle text. bottomLoading blocks repeat clicks until
	 * onBottomComplete.
	 */
	private boolean hasMore = true;
	private boolean bottomLoading = false;

	private OnDropDownListener onDropDownListener;
	private OnClickListener onBottomListener;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = dip(10);

		headerText = new TextView(context);
		headerText.setText(R.string.drop_down_pull);
		headerTimeText = new TextView(context);
		headerTimeText.setVisibility(GONE);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.setPadding(0, padding, 0, padding);
		headerContent.addView(headerText);
		headerContent.addView(headerTimeText);
		// measure(0, 0) is an unspecified measure; it gives the content's natural height before
		// layout, for the padding math in setHeaderState.
		headerContent.measure(0, 0);
		headerContentHeight = headerContent.getMeasuredHeight();
		headerContent.setVisibility(GONE);
		// The outer layout wraps to nothing while its content is gone; its top padding pulls it open.
		header = new LinearLayout(context);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The false flag makes the header unselectable, so it never acts as a clickable row.
		addHeaderView(header, null, false);
		releaseDistance = dip(60);

		footerButton = new Button(context);
		footerButton.setText(R.string.drop_down_more);
		footerButton.setVisibility(GONE);
		footerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores clicks when nothing is left or a load is running, so the listener runs
				// only once per page.
				if (!hasMore || bottomLoading) {
					return;
				}
				bottomLoading = true;
				footerButton.setText(R.string.drop_down_loading);
				if (onBottomListener != null) {
					onBottomListener.onClick(v);
				}
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	/**
	 * Converts dp to pixels; on a density-2 screen, dip(10) gives 20.
	 */
	private int dip(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
	}

	public void setOnBottomListener(OnClickListener listener) {
		onBottomListener = listener;
	}

	/** Turns the pull-down header on or off. */
	public void setDropDownStyle(boolean dropDownStyle) {
		this.dropDownStyle = dropDownStyle;
		if (!dropDownStyle) {
			// Turning the style off also closes a header that was left open or loading.
			setHeaderState(HEADER_HIDDEN, 0);
		}
	}

	/** Turns the footer button on or off. */
	public void setOnBottomStyle(boolean onBottomStyle) {
		footerButton.setVisibility(onBottomStyle ? VISIBLE : GONE);
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		// During a load the footer keeps its loading text; onBottomComplete applies the new
		// hasMore later.
		if (!bottomLoading) {
			updateFooterText();
		}
	}

	/**
	 * Ends a refresh: hides the header and shows the given words (the update time) beneath its text.
	 * A fresh first page may have more again, until the caller says otherwise with setHasMore(false).
	 */
	public void onDropDownComplete(String updateText) {
		setHasMore(true);
		headerTimeText.setText(updateText);
		headerTimeText.setVisibility(VISIBLE);
		setHeaderState(HEADER_HIDDEN, 0);
	}

	/** Ends a refresh that brought no page: hides the header and keeps the last update time. */
	public void onDropDownComplete() {
		setHeaderState(HEADER_HIDDEN, 0);
	}

	/** Ends a load of more: the footer shows "more" again, or "no more" after setHasMore(false). */
	public void onBottomComplete() {
		bottomLoading = false;
		updateFooterText();
	}

	private void updateFooterText() {
		footerButton.setText(hasMore ? R.string.drop_down_more : R.string.drop_down_no_more);
	}

	/** Shows the header for the given state, opened by pullDistance pixels while it is pulled. */
	private void setHeaderState(int state, int pullDistance) {
		headerState = state;
		headerContent.setVisibility(state == HEADER_HIDDEN ? GONE : VISIBLE);
		// A top padding of pullDistance minus the content height slides the header. With 50 px of
		// content, a 20 px pull gives -30, so 20 px show; at 50 px it is fully open, and a longer
		// pull adds a gap above it. Loading and hidden both use 0: loading shows the header fully,
		// and hidden shows nothing because the content is gone.
		header.setPadding(0, state == HEADER_LOADING || state == HEADER_HIDDEN ? 0 : pullDistance - headerContentHeight, 0, 0);
		if (state == HEADER_HIDDEN || state == HEADER_PULL) {
			headerText.setText(R.string.drop_down_pull);
		} else if (state == HEADER_RELEASE) {
			headerText.setText(R.string.drop_down_release);
		} else {
			headerText.setText(R.string.drop_down_loading);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While loading, or with the style off, every touch goes straight to the list.
		if (dropDownStyle && headerState != HEADER_LOADING) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Only a drag that begins with the first row visible becomes a pull at once.
				pulling = getFirstVisiblePosition() == 0;
				pullStartY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that starts further down becomes a pull once the list scrolls back to its
				// first row, measured from that moment.
				if (!pulling && getFirstVisiblePosition() == 0) {
					pulling = true;
					pullStartY = event.getY();
				}
				if (pulling) {
					// Finger travel is halved, so 150 px down gives a pull of 75.
					int pullDistance = (int) (event.getY() - pullStartY) / PULL_RATIO;
					// Moving back above the start point hides the header again.
					if (pullDistance <= 0) {
						setHeaderState(HEADER_HIDDEN, 0);
					} else {
						setHeaderState(pullDistance >= releaseDistance ? HEADER_RELEASE : HEADER_PULL, pullDistance);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				// A cancel never refreshes, even when the header is armed.
				if (headerState == HEADER_RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
					setHeaderState(HEADER_LOADING, 0);
					if (onDropDownListener != null) {
						onDropDownListener.onDropDown();
					}
				} else {
					setHeaderState(HEADER_HIDDEN, 0);
				}
				break;
			}
		}
		// The list always receives the event too, so it keeps scrolling while the header is
		// pulled.
		return super.onTouchEvent(event);
	}
}
