package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's view: the menu lies behind the content, and showing it
 * slides the content aside to the right, leaving the behind offset of the content in view.
 * Touch mode above: 0 (margin) opens the menu with a swipe from the left edge, 2 (none) only by
 * code; a tap on the content closes an open menu.
 */
public class SlidingMenu extends FrameLayout {
	final FrameLayout behind;
	final FrameLayout above;
	int shadowWidth;
	int behindOffset;
	float fadeDegree;
	int touchModeAbove;
	private boolean menuShowing;
	private float downX = -1;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** Width of the shadow at the content's edge; shown only once a shadow drawable is set. */
	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** How far the menu is dimmed while it slides in (0 none, 1 fully). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		slideTo(Math.max(getWidth() - behindOffset, 0), animate);
	}

	public void showContent(boolean animate) {
		menuShowing = false;
		slideTo(0, animate);
	}

	private void slideTo(final float x, boolean animate) {
		above.animate().cancel();
		if (!animate) {
			above.setTranslationX(x);
			updateBehind();
			return;
		}
		above.animate().translationX(x).setUpdateListener(animation -> updateBehind())
				.withEndAction(this::updateBehind);
	}

	/** Dims the menu by the fade degree for the part of the slide still to go. */
	void updateBehind() {
		float open = getWidth() - behindOffset > 0 ? above.getTranslationX() / (getWidth() - behindOffset) : 1;
		behind.setAlpha(1 - fadeDegree * (1 - Math.min(open, 1)));
		behind.setVisibility(above.getTranslationX() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (menuShowing) {
			// touches on the content part that is still in view close the menu
			return ev.getX() >= above.getTranslationX();
		}
		if (touchModeAbove != 0) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX() <= marginWidth() ? ev.getX() : -1;
			return false;
		}
		// a drag to the right that starts at the left edge is taken from the content
		return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (menuShowing) {
			if (action == MotionEvent.ACTION_UP) {
				showContent(true);
			}
			return true;
		}
		if (downX < 0) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (action == MotionEvent.ACTION_UP && ev.getX() - downX > marginWidth()) {
				showMenu(true);
			}
			downX = -1;
		}
		return true;
	}

	/** The strip at the left edge where a swipe opens the menu in margin mode. */
	private float marginWidth() {
		return 48 * getResources().getDisplayMetrics().density;
	}
}
