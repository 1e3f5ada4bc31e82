/*
 * Callbacks named for an animation's prepare, start and end stages.
 */
package com.brilevia.study.view.anim;

public interface OnAnimationListener {
	public void onAnimationStart();

	public void onAnimationPrepare();

	public void onAnimationEnd();
}
