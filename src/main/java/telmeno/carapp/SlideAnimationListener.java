/*
 * Implements every AnimationListener callback as a no-op and keeps nothing from the activity it is
 * given.
 */
package telmeno.carapp;

import android.view.animation.Animation;

/**
 * The page switch itself is done by onFling, so the slide needs no work at its start or end.
 */
class SlideAnimationListener implements Animation.AnimationListener {
	SlideAnimationListener(MileageAnalyzeActivity activity) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
