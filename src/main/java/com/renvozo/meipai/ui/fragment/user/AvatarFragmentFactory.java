/*
 * Shows one user's avatar at full size, with a small thumbnail and a progress bar standing in
 * until it loads. onCreate reads the AvatarBean from the arguments, and onCreateView inflates the
 * three views and queues the indicator messages. onActivityCreated needs those views and starts
 * the thumbnail and original loads. The original load reports back through AvatarLoadListener,
 * whose message makes AvatarDetailHandler hide both indicators; thumbnailView, progressBar and
 * avatarLoaded are package-visible so that handler can reach them.
 */
package com.renvozo.meipai.ui.fragment.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.user.AvatarBean;
import com.renvozo.meipai.util.ThumbUrlUtils;
import com.renvozo.meipai.ui.fragment.base.CacheListFragment;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.util.ImageWorker;
import com.renvozo.util.debug.Debug;

public class AvatarFragmentFactory extends CacheListFragment {

    RecyclingImageView thumbnailView;
    ProgressBar progressBar;
    /**
     * Written and read only inside AvatarDetailHandler.
     */
    boolean avatarLoaded;

    private ImageWorker imageLoader;
    private AvatarBean avatar;
    private RecyclingImageView originalView;

    static final int MSG_SHOW_PROGRESS = 1;
    static final int MSG_SHOW_THUMBNAIL = 2;
    static final int MSG_SHOW_BOTH = 3;
    static final int MSG_HIDE_LOADING = 4;

    public AvatarFragmentFactory() {
    }

    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs it;
     * the views are touched only inside its handleMessage.
     */
    Handler handler = new AvatarDetailHandler(this);

    /**
     * The bean travels in the arguments Bundle so the framework can rebuild the fragment with it;
     * onCreate reads it back under the same key.
     */
    static public AvatarFragmentFactory newInstance(AvatarBean avatar) {
        AvatarFragmentFactory fragment = new AvatarFragmentFactory();
        Bundle args = new Bundle();
        args.putSerializable("ARG_AVATARBEAN", avatar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageLoader = getCacheActivity().imageFetcher;
        if (avatar == null) {
            Debug.warn("AvatarDetailFragment mAvatar is empty~!!!!");
        } else {
            if (getCacheActivity() != null) {
                // A smaller thumb URL is derived from the same avatar address and loaded into the
                // placeholder view.
                String thumbUrlString = ThumbUrlUtils.toThumb140Url(avatar.getAvatar());
                getCacheActivity().getImageFetcher().loadImage(
                        thumbUrlString, thumbnailView, null);
            }
            // Only this load carries a callback, so only the original's arrival hides the
            // indicators.
            imageLoader.loadImage(avatar.getAvatar_original(),
                    originalView,
                    new AvatarLoadListener(this), null);
        }
        
        // The original view becomes clickable only when the host activity itself implements
        // View.OnClickListener and the system runs Honeycomb or later.
        if(View.OnClickListener.class.isInstance(getActivity()) && DeviceUtils.isSdkAbove(10)){
        	originalView.setOnClickListener((View.OnClickListener)getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        avatar = getArguments() != null ? (AvatarBean) getArguments().getSerializable(
                "ARG_AVATARBEAN") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_avatar_detail_fragment,
                container, false);
        originalView = (RecyclingImageView) rootView
                .findViewById(R.id.ivw_avatar_org);
        thumbnailView = (RecyclingImageView) rootView
                .findViewById(R.id.ivw_avatar_thumbnail);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.pbar_loadingavatar);
        // Progress shows at once, but the thumbnail appears only if the original has not loaded
        // within 400 ms. For example, a load that finishes at 250 ms sets avatarLoaded first, and
        // the delayed message then does nothing.
        handler.sendEmptyMessageDelayed(MSG_SHOW_THUMBNAIL, 400);
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (originalView != null) {
            // Stops any pending load into the view and drops its drawable when the fragment goes
            // away.
            ImageWorker.cancelWork(originalView);
            originalView.setImageDrawable(null);
        }
    }

}
