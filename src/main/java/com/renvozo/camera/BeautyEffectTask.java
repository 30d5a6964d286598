/*
 * Progress task that renders the picture with one effect and hands the result to the beauty
 * activity. doWork records the effect in the activity, takes a processed bitmap from the shared
 * renderer and posts message 104, which PictureHandler answers by showing that bitmap.
 */
package com.renvozo.camera;

import android.content.Context;

import com.renvozo.camera.util.Debug;
import com.renvozo.camera.util.RendererHolder;
import com.renvozo.meipai.ui.fragment.uploadphoto.EffectFilter;
import com.renvozo.meipai.view.BaseProgressTask;

class BeautyEffectTask extends BaseProgressTask {
	final BeautyEffectCallback callback;
	final int effectId;
	final int position;
	final EffectFilter effectItem;
	
	BeautyEffectTask(BeautyEffectCallback backBeautyEffectCallback, Context context,
			boolean cancelable, int effectId, int position,EffectFilter effectItem) {
		super(context, cancelable);
		this.callback = backBeautyEffectCallback;
		this.effectId = effectId;
		this.position = position;
		this.effectItem = effectItem;
	}

	@Override
	public void doWork() {
		try {
			callback.activity.effectIndex = effectId;
			// Builds a key from list position, effect id and statistics id: position 2 and effect
			// 15 give "2-15-" followed by the filter's statisticsId.
			callback.activity.curEffectIndex = position + "-" + effectId + "-"
					+ effectItem.statisticsId;
			// 100f is passed to the renderer together with the effect id.
			callback.activity.beautifiedBitmap = RendererHolder.getRenderer()
					.getProcessedBitmap(effectId, 100f);
			// If rendering throws, this message is skipped and lastPath keeps its old value, so
			// the previous image stays on screen.
			callback.activity.handler
					.obtainMessage(104)
					.sendToTarget();
			callback.activity.lastPath = effectItem.statisticsId;
		} catch (Exception e) {
			Debug.logException(e);
		}
	}

}
