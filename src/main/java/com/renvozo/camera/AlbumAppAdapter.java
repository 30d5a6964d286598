/*
 * Adapts a list of ResolveInfo entries into rows of three app cells for the album chooser's
 * horizontal list. getCount gives the number of rows, rounded up, and getView fills a row's three
 * cells from consecutive list entries, hiding cells past the end. Each visible cell carries its
 * ResolveInfo as its tag and shares one AppClickListener, which reads that tag when tapped. Icons
 * and labels come from the PackageManager kept statically by AlbumChooserDialog, so that dialog's
 * onCreate must have run first.
 */
package com.renvozo.camera;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.widget.RotationTextView;
import com.renvozo.camera.widget.VerticalImageView;

import java.util.List;

class AlbumAppAdapter extends BaseAdapter {
	final AlbumChooserDialog dialog;
	private final int columns = 3;

	public AlbumAppAdapter(AlbumChooserDialog dialog,List source) {
		this.dialog = dialog;
		resolveInfos = source;
	}

	/**
	 * Apps that answer the image pick intent, as queried by the dialog; may be null, which
	 * getCount turns into zero rows.
	 */
	private List<ResolveInfo> resolveInfos;

	/**
	 * One listener serves every cell of every row; it tells cells apart only by their ResolveInfo
	 * tags.
	 */
	View.OnClickListener clickListener = new AppClickListener(this);

	@Override
	public int getCount() {
		// Rows needed at three apps per row, rounded up: 7 apps give ceil(7 / 3.0) = 3 rows, the
		// last holding one app. Because a null list gives zero rows, getView never runs against a
		// null list.
		return resolveInfos == null ? 0 : (int) Math.ceil(resolveInfos.size()
				/ 3.0f);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AppItemViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in; the holder goes into the
		// view's tag so recycled rows skip the findViewById lookups.
		if (view == null) {
			view = View.inflate(dialog.getActivity(),
					ResourceUtils.getLayoutId("camera_choose_album_item"), null);
			holder = new AppItemViewHolder(this);
			holder.app1Layout = (RelativeLayout) view
					.findViewById(ResourceUtils.getViewId("rLayout_app1"));
			holder.app1Layout.setOnClickListener(clickListener);
			holder.app1Icon = (VerticalImageView) view
					.findViewById(ResourceUtils.getViewId("imgview_app_icon1"));
			holder.app1Name = (RotationTextView) view
					.findViewById(ResourceUtils.getViewId("tw_app_name1"));
			holder.app2Layout = (RelativeLayout) view
					.findViewById(ResourceUtils.getViewId("rLayout_app2"));
			holder.app2Layout.setOnClickListener(clickListener);
			holder.app2Icon = (VerticalImageView) view
					.findViewById(ResourceUtils.getViewId("imgview_app_icon2"));
			holder.app2Name = (RotationTextView) view
					.findViewById(ResourceUtils.getViewId("tw_app_name2"));
			holder.app3Layout = (RelativeLayout) view
					.findViewById(ResourceUtils.getViewId("rLayout_app3"));
			holder.app3Layout.setOnClickListener(clickListener);
			holder.app3Icon = (VerticalImageView) view
					.findViewById(ResourceUtils.getViewId("imgview_app_icon3"));
			holder.app3Name = (RotationTextView) view
					.findViewById(ResourceUtils.getViewId("tw_app_name3"));
			view.setTag(holder);
		} else {
			holder = (AppItemViewHolder) view.getTag();
		}

		// Turns the row index into the list index of the row's first app: row 2 starts at entry 6,
		// and the next two cells show entries 7 and 8.
		position *= 3;
		ResolveInfo info = null;
		if (position < resolveInfos.size()) {
			info = resolveInfos.get(position);
			holder.app1Layout.setVisibility(View.VISIBLE);
			// This tag is what AppClickListener reads to learn which app was tapped.
			holder.app1Layout.setTag(info);
			holder.app1Layout.setClickable(true);
			holder.app1Icon.setImageDrawable(info.loadIcon(AlbumChooserDialog.packageManager));
			holder.app1Name.setText(info.loadLabel(AlbumChooserDialog.packageManager)
					.toString());
		} else {
			// Past the end of the list the cell is made invisible rather than gone, so a short
			// last row keeps its spacing.
			holder.app1Layout.setVisibility(View.INVISIBLE);
			// Making the hidden cell unclickable keeps taps on it from reaching the shared
			// listener.
			holder.app1Layout.setClickable(false);
		}
		// Moves to the second cell's entry; the same visible-or-hidden check repeats for cells two
		// and three.
		position++;
		if (position < resolveInfos.size()) {
			info = resolveInfos.get(position);
			holder.app2Layout.setVisibility(View.VISIBLE);
			holder.app2Layout.setTag(info);
			holder.app2Layout.setClickable(true);
			holder.app2Icon.setImageDrawable(info.loadIcon(AlbumChooserDialog.packageManager));
			holder.app2Name.setText(info.loadLabel(AlbumChooserDialog.packageManager)
					.toString());
		} else {
			holder.app2Layout.setVisibility(View.INVISIBLE);
			holder.app2Layout.setClickable(false);
		}
		position++;
		if (position < resolveInfos.size()) {
			info = resolveInfos.get(position);
			holder.app3Layout.setVisibility(View.VISIBLE);
			holder.app3Layout.setTag(info);
			holder.app3Layout.setClickable(true);
			holder.app3Icon.setImageDrawable(info.loadIcon(AlbumChooserDialog.packageManager));
			holder.app3Name.setText(info.loadLabel(AlbumChooserDialog.packageManager)
					.toString());
		} else {
			holder.app3Layout.setVisibility(View.INVISIBLE);
			holder.app3Layout.setClickable(false);
		}

		return view;
	}

}
