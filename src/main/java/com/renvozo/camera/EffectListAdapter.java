/*
 * Shows the host fragment's filterList as list rows, reading the list and the selected filterIndex
 * from the fragment on every call. Rows are recycled through an ItemHolder kept in each view's
 * tag. The selected row's highlight is handed back to the fragment through setItemVisible.
 */
package com.renvozo.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvozo.camera.util.ResourceUtils;
import com.renvozo.camera.widget.RotationTextView;
import com.renvozo.camera.widget.VerticalImageView;

class EffectListAdapter extends BaseAdapter {

    final EffectFragment host;

    EffectListAdapter(EffectFragment fragment) {
        host = fragment;
    }


    public EffectFilterItem getEntry(int position) {
        return host.filterList.get(position);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return host.filterList == null ? 0 : host.filterList.size();
    }


    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows take the
        // holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(host.getActivity(), ResourceUtils.getLayoutId("camera_effect_list_item"), null);
            holder = new ItemHolder(this);
            holder.imageView = (VerticalImageView) convertView.findViewById(ResourceUtils.getViewId("iv_adpitem_image"));
            holder.textView = (RotationTextView) convertView.findViewById(ResourceUtils.getViewId("tv_adpitem_text"));
            holder.newBadge = (VerticalImageView) convertView.findViewById(ResourceUtils.getViewId("img_new"));
            holder.focusIcon = (VerticalImageView) convertView.findViewById(ResourceUtils.getViewId("iv_adpitem_Focus"));
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        EffectFilterItem info = getEntry(position);
        if (info.type == -1) { // 类型为 -1 时隐藏
            // INVISIBLE rather than GONE keeps the row's slot in the layout.
            convertView.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is reset here because a recycled view may have been hidden for a -1
            // entry.
            convertView.setVisibility(View.VISIBLE);
            // The label is used as a drawable name; getIdentifier returns 0 when no such drawable
            // exists.
            int iContentImgRes = host.resources.getIdentifier(info.label, "drawable", host.getActivity().getPackageName());
            holder.imageView.setImageResource(iContentImgRes);
            holder.textView.setText(info.name);
            if(info.isNew) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.INVISIBLE);
            }
            // Both branches call setItemVisible so that a recycled row that was selected before
            // loses its highlight.
            if (position == host.filterIndex) {
                host.setItemVisible(holder, true);
            } else {
                host.setItemVisible(holder, false);
            }
        }
        return convertView;
    }

}
