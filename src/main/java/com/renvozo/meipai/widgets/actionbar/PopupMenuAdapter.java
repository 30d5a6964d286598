/*
 * Feeds a submenu's children into the popup's ListView, one row per item with an optional icon and
 * title, reusing rows through a PopupViewHolder kept in the view tag.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.R;

class PopupMenuAdapter extends BaseAdapter {
    final PopupMenu popupMenu;

    PopupMenuAdapter(PopupMenu menu) {
        this.popupMenu = menu;
    }

    /**
     * Zero rows when the popup has no submenu or the submenu has no list.
     */
    @Override
    public int getCount() {

        return popupMenu.callback != null && popupMenu.callback.getItems() != null ?
                popupMenu.callback.getItems().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return popupMenu.callback.getItems().get(position);
    }

    /**
     * Row ids are just positions; the click handler looks items up by position too.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        View view;
        // New rows are inflated once and their child views cached in the tag; recycled rows keep
        // the previous item's state, so the visibility and content below are set on every pass.
        if (convertView == null) {
            holder = new PopupViewHolder(this);
            view = popupMenu.inflater.inflate(R.layout.abs_popup_menu_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_abs_popup_menu);
            holder.title = (TextView) view.findViewById(R.id.tv_abs_popup_menu);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PopupViewHolder) view.getTag();
        }

        MenuItem2 item = (MenuItem2) getItem(position);

        if (item.getIcon() == null) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(item.getIcon());
        }

        // isEmpty hides the title for both a null title (SubMenuImpl) and "" (MenuItemImpl).
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getTitle());
        }

        return view;
    }

}
