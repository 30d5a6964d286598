/*
 * Removes the comment at the callback's index from commentList and refreshes the adapter. It must
 * run on the UI thread because that list backs the ListView.
 */
package com.renvozo.meipai.ui.fragment.message;

class RemoveCommentRunnable implements Runnable {

	final DeleteCommentCallback callback;
	
	public RemoveCommentRunnable(DeleteCommentCallback call) {
		callback = call;
	}

	@Override
	public void run() {
		// 在adapter取数据的list里移除该条评论
		callback.fragment.commentList.remove(callback.position);
		callback.fragment.adapter.notifyDataSetChanged();
	}

}
