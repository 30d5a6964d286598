/*
 * Applies results to the friends fragment on the thread that owns this Handler, keyed by message
 * code. Code 1 replaces the trend photos, updates the unread badge and bottom bar, and shows up to
 * three avatars, while code 2 reloads the friend feed. Codes 3, 4 and 5 act only on the search
 * screen: they append a page of results, show the no-data view, or mark the end of the list.
 * SearchResultCallback sends codes 3 to 5.
 */
package com.renvozo.meipai.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvozo.meipai.bean.photobean.PhotoBean;
import com.renvozo.meipai.bean.user.UserBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;

class FriendsHandler extends Handler
{
	final FriendsFragment fragment;

	FriendsHandler(FriendsFragment fragment)
	{
		// The no-argument constructor binds to the creating thread's looper, so for these view
		// updates the handler must be built on the UI thread.
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
			// 获取最新朋友trends
			case 1:
			{
				Bundle bundle = msg.getData();
				ArrayList<PhotoBean> arrayList = (ArrayList<PhotoBean>) bundle.get("KEY_BUNDLE_TRENDS_PHOTO");
				int size = arrayList.size();
				
				fragment.photos.clear();
				fragment.photos.addAll(arrayList);
				
				Debug.debug(FriendsFragment.TAG, FriendsFragment.TAG + "-size-" + String.valueOf(size));
				// The badge shows the full count, not the capped avatar count.
				fragment.setUnreadBadge(size);
				
				// 有trends时显示底部
				int len = fragment.photos.size();
				if(len > 0)
				{
					fragment.setMainBottomVisible(true);
				}
				
				// 最多只显示3个头像
				if(len > 3)
				{
					len = 3;
				}
				Debug.debug(FriendsFragment.TAG, FriendsFragment.TAG + "-len-" + len);
				
				// 显示头像
				for(int i = 0; i < 3; i++)
				{
					if(fragment.avatarViews[i] != null)
					{
						fragment.avatarViews[i].setVisibility(View.GONE);
					}
				}
				
				// Slots 0 to len-1 show photos 0 to len-1, each loaded into the matching view.
				for(int i = len - 1; i >= 0; i--)
				{
					if(fragment.avatarViews[i] != null)
					{
						fragment.avatarViews[i].setVisibility(View.VISIBLE);
						
						fragment.imageWorker.loadImage(fragment.photos.get(i).getThumbnail_pic(), fragment.avatarViews[i], fragment.avatarLoadOptions);
					}
				}
				break;
			}
			
			case 2:
			{
				fragment.loadFriendFeed();
				break;
			}
			
			// 搜索结果
			case 3:
			{
				if(fragment.fragmentType == FriendsFragment.FriendsFragmentType.SEARCH)
				{
					int page = msg.getData().getInt("KEY_BUNDLE_SEARCH_PAGE");
					// Page 1 is a new search: old results are cleared first, and the list scrolls
					// to the top after the append.
					if(page == 1)
					{
						fragment.users.clear();
						fragment.adapter.notifyDataSetChanged();
					}
	
					// Pulling from the end requests the next page.
					fragment.friendsListView.setMode(Mode.PULL_FROM_END);
					fragment.friendsListView.setVisibility(View.VISIBLE);
					fragment.noDataView.setVisibility(View.GONE);
	
					ArrayList<UserBean> arrayList = (ArrayList<UserBean>) msg.getData().get("KEY_BUNDLE_SEARCH_LIST");
					fragment.users.addAll(arrayList);
					fragment.adapter.notifyDataSetChanged();
					if(page == 1)
					{
						fragment.friendsListView.getRefreshableView().setSelection(0);
					}
	
					fragment.friendsListView.onRefreshComplete();
					// The end-of-list footer is removed while more pages may follow.
					fragment.removeFooter();
				}
			
				break;
			}
			
			case 4:
			{
				if(fragment.fragmentType == FriendsFragment.FriendsFragmentType.SEARCH)
				{
					// An empty first page hides the list, disables pulling and shows the no-data
					// view.
					fragment.friendsListView.setVisibility(View.GONE);
					fragment.friendsListView.setMode(Mode.DISABLED);
					fragment.noDataView.setVisibility(View.VISIBLE);
					fragment.friendsListView.onRefreshComplete();
				}
				break;
			}
			case 5:
			{
				// 到底了
				if(fragment.fragmentType == FriendsFragment.FriendsFragmentType.SEARCH)
				{
					fragment.friendsListView.onRefreshComplete();
					fragment.addFooter();
					// An empty later page stops pulling and shows the footer.
					fragment.friendsListView.setMode(Mode.DISABLED);
				}
				break;
			}
		}

	}

}
