/*
 * Empty versions of all three callbacks, so subclasses override only what they need.
 */
package com.brilevia.study.view.anim;

public abstract class AbsAnimationListener implements OnAnimationListener {

	public void onAnimationStart() {

	}

	public void onAnimationEnd() {

	}

	public void onAnimationPrepare() {
	}

}
