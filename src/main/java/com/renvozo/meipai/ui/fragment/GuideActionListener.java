/*
 * Callback that the guide screen invokes when its start button is pressed.
 */
package com.renvozo.meipai.ui.fragment;

public interface GuideActionListener {
	public void onGuideFinished();
}
