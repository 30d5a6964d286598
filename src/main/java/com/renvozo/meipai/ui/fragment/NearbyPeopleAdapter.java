/*
 * Grid adapter that shows the people list three to a row inside a ListView, where each list row is
 * one inflated layout holding three cells. The constructor sizes square cells from the screen
 * width once. getView builds or reuses a row holder and binds up to three people to it, and each
 * cell's click goes through ItemClickListener. The items list is the fragment's peopleList by
 * reference, so the handler edits it directly and then calls notifyDataSetChanged.
 */
package com.renvozo.meipai.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.nearby.NearbyPeopleBean;
import com.renvozo.meipai.util.DistanceFormatter;
import com.renvozo.meipai.util.ThumbUrlUtils;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.bitmapfun.ui.RecyclingImageView;

import java.util.ArrayList;

class NearbyPeopleAdapter extends BaseAdapter {

        /**
         * Package-visible for ItemClickListener, which starts activities with it. The fragment
         * passes the application context here.
         */
        Context context;

        private ArrayList<NearbyPeopleBean> items;
        /**
         * One LayoutParams per column, shared by all rows, since a column's size and margins never
         * change.
         */
        private LinearLayout.LayoutParams[] itemLayoutParams;
        private LayoutInflater inflater;
        
        final NearbyPeopleFragment fragment;

        public NearbyPeopleAdapter(NearbyPeopleFragment fragment, Context context, ArrayList<NearbyPeopleBean> items) {
        	this.fragment = fragment;
        	
            this.context = context;
            this.items = items;

            inflater = LayoutInflater.from(this.context);

            int screenWidth = DeviceUtils.getScreenWidth();

            int numColumns = 3;

            // Container margin on both sides of the row.
            int columnMargin = context.getResources().getDimensionPixelOffset(
                    R.dimen.nearby_people_container_margin) * 2;
            int columnSpacing = context.getResources().getDimensionPixelOffset(
                    R.dimen.nearby_people_item_margin) * 4;

            // A 720 px screen with those margins gives (720 - 20 - 4 * 20) / 3 = 206 px after
            // integer division, since the row has four horizontal item margins. Items are square.
            int itemWidth = (screenWidth - columnMargin - columnSpacing * 4) / numColumns;

            itemLayoutParams = new LinearLayout.LayoutParams[numColumns];

            for (int i = 0; i < itemLayoutParams.length; i++) {
                itemLayoutParams[i] = new LinearLayout.LayoutParams(itemWidth, itemWidth);

                // Outer edges get no horizontal margin so the row lines up with the container
                // margin. Every cell gets the spacing above and below.
                switch (i) {
                    case 0:
                        itemLayoutParams[i].setMargins(0, columnSpacing, columnSpacing,
                                columnSpacing);
                        break;
                    case 1:
                        itemLayoutParams[i].setMargins(columnSpacing, columnSpacing,
                                columnSpacing, columnSpacing);
                        break;
                    case 2:
                        itemLayoutParams[i].setMargins(columnSpacing, columnSpacing, 0,
                                columnSpacing);
                        break;
                }
            }
        }

        @Override
        public int getCount() {
            // A part row counts too. Seven people give 3 rows, the last with one cell.
            return (this.items.size() + 2) / 3; // 每行3个
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder2 holder;

            // A new row finds its three cells by id names ending in 0, 1 and 2, so the row layout
            // must define all three for the lookups to succeed.
            if (convertView == null) {
                holder = new ItemViewHolder2(this);

                convertView = inflater.inflate(R.layout.nearby_people_row, null);

                for (int i = 0; i < 3; i++) {
                    String identifier = "nearby_people_row_include_" + i;

                    int id = context.getResources().getIdentifier(identifier, "id",
                            context.getPackageName());

                    holder.views[i] = convertView.findViewById(id);
                    holder.views[i].setLayoutParams(itemLayoutParams[i]);

                    holder.recyclingImageViews[i] = (RecyclingImageView) holder.views[i]
                            .findViewById(R.id.iv_nearby_people_row_avatar);

                    holder.textViews[i] = (TextView) holder.views[i]
                            .findViewById(R.id.tv_nearby_people_row_distance);

                    holder.imageViews[i] = (ImageView) holder.views[i]
                            .findViewById(R.id.iv_nearby_people_row_gender);

                    holder.secondaryImageViews[i] = (ImageView) holder.views[i]
                            .findViewById(R.id.iv_nearby_people_row_daren);
                }

                // The holder is stored on the row view so a recycled row skips all the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder2) convertView.getTag();
            }

            for (int i = 0; i < 3; i++) {
                // Row 2 with cell 1 reads index 2 * 3 + 1 = 7; cells past the end stay blank.
                NearbyPeopleBean bean = position * 3 + i < items.size() ? items.get(position * 3 + i) : null;
                // INVISIBLE rather than GONE keeps an empty cell's space, so a short last row
                // still lines its cells up with the columns above.
                holder.views[i].setVisibility(bean != null ? View.VISIBLE : View.INVISIBLE);

                if (bean != null) {
                    String avatarUrl = ThumbUrlUtils.toThumb196Url(bean.getUser().getAvatar());
                    String distance = DistanceFormatter.formatDistance(bean.getDistance());
                    String gender = bean.getUser().getGender();

                    // A fresh listener on every bind keeps a recycled cell pointing at the person
                    // now shown in it.
                    holder.views[i].setOnClickListener(new ItemClickListener(this, bean));

                    // The fetcher is null before onActivityCreated and after onDestroy. In those
                    // cases the avatar view is left as it was.
                    if (!TextUtils.isEmpty(avatarUrl) && fragment.imageFetcher != null) {
                        fragment.imageFetcher.loadImage(avatarUrl, holder.recyclingImageViews[i], null);
                    }

                    holder.textViews[i].setText(distance);

                    // Only "f" picks the female icon; any other value, null included, shows the
                    // male icon.
                    if ("f".equals(gender)) {
                        holder.imageViews[i].setImageResource(R.drawable.ic_gender_female_color);
                    } else {
                        holder.imageViews[i].setImageResource(R.drawable.ic_gender_male_color);
                    }

                    // GONE here is set on every bind, so a recycled cell does not keep a badge
                    // from its previous person.
                    if (bean.getUser().isDaren()) {
                        holder.secondaryImageViews[i].setVisibility(View.VISIBLE);
                    } else {
                        holder.secondaryImageViews[i].setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }
    }
