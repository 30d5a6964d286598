/*
 * Supplies the effect thumbnail strip with one row per entry in the owning EffectFragment's
 * filters list. It reads that list live, so a reload in the fragment appears once the strip is
 * re-bound or notified. Rows are recycled through an EffectViewHolder kept as the view's tag. The
 * fragment decides whether a row's focus frame shows by comparing the row's filter id with its
 * selectedFilterId.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.meipai.R;

class EffectAdapter extends BaseAdapter {
    final EffectFragment owner;

    EffectAdapter(EffectFragment owner) {
        this.owner = owner;
    }

    public EffectFilter getFilter(int position) {
        return owner.filters.get(position);
    }

    @Override
    public int getCount() {
        // A null list, as before any category has loaded, counts as zero rows.
        return (null == owner.filters) ? 0 : owner.filters.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilter(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        EffectViewHolder holder;

        if (view == null) {
            view = View.inflate(owner.getActivity(), R.layout.effect_item, null);
            holder = new EffectViewHolder(this);
            holder.thumbView = (ImageView) view.findViewById(R.id.btnEffectItem);
            holder.nameView = (TextView) view.findViewById(R.id.textEffectItem);
            holder.focusView = (ImageView) view.findViewById(R.id.imageEffectItemFocus);
            view.setTag(holder);
        } else {
            holder = (EffectViewHolder) view.getTag();
        }

        EffectFilter filter = getFilter(position);
        // Looks up the thumbnail drawable by the resource name taken from the XML attribute; a
        // name with no matching drawable gives 0.
        int resId = owner.getResources().getIdentifier(filter.drawableName, "drawable", owner.getActivity().getPackageName());
        holder.thumbView.setImageResource(resId);
        holder.nameView.setText(filter.name);
        // Setting the focus frame on every bind keeps recycled rows in step with the selection as
        // rows scroll back into view.
        owner.setHolderSelected(holder, (filter.id == owner.selectedFilterId));
        return view;
    }
}
