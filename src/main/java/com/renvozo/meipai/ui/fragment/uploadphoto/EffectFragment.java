/*
 * Shows two effect categories as radio buttons above a horizontal thumbnail strip, and reports the
 * filter the user taps to an OnFilterSelectedListener. Checking a category loads that category's
 * filters from an XML resource into the filters list that EffectAdapter reads, then re-binds the
 * strip. Construction arguments give a start category and a filter id. onCreateView checks the
 * radio button, which runs onCheckedChanged at once, and the id held in pendingIndex then becomes
 * the selection and is scrolled to. The toggle button flips panelState between shown (1) and
 * hidden (0).
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.renvozo.meipai.R;
import com.renvozo.meipai.widgets.HorizontalListView;
import com.renvozo.meipai.widgets.ItemClickListener;
import com.renvozo.meipai.widgets.ListAdapterView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 类说明 ：特效选择界面
 */
public class EffectFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ItemClickListener {

    public static final String TAG = EffectFragment.class.getName();

    private RadioGroup typeGroup;
    private HorizontalListView thumbList = null;
    /**
     * Read in onActivityCreated to choose between showPanel and hidePanel, so it must be set
     * before that callback.
     */
    private boolean initiallyShown = false;
    /**
     * 0 for the first category, 1 for the second, -1 when neither is checked.
     */
    private int selectedType = -1;
    /**
     * Package-visible because EffectAdapter compares each row's filter id with it to draw the
     * focus frame.
     */
    int selectedFilterId = -1;
    /**
     * Its index names the row whose frame is cleared on the next tap; the placeholder starts at
     * index -1, which matches no visible row.
     */
    private EffectFilter selectedFilter = new EffectFilter(this);
    /**
     * Filter id from ARGS_INDEX waiting for the first category load; -2 marks it applied but not
     * yet scrolled to, and -1 means none.
     */
    private int pendingIndex = -1;

    /**
     * Category and filter id selected before the last category switch, used to restore that filter
     * when the user switches back.
     */
    private int lastType = -1;
    private int lastFilterId = -1;
    private boolean clickLocked = false;
    private EffectAdapter adapter = new EffectAdapter(this);
    ArrayList<EffectFilter> filters = null;
    private Parcelable listState = null;
    private Button toggleButton;
    /**
     * 1 while the panel is shown, 0 while hidden; onClick toggles on it.
     */
    private int panelState = 1;

    private OnFilterSelectedListener listener = null;

    /**
     * Arguments are read only in onCreateView without saved state; negative types become 0 there,
     * and a type other than 0 or 1 checks no button.
     */
    public static EffectFragment newInstance(int type, int index) {
        EffectFragment frag = new EffectFragment();
        Bundle args = new Bundle();
        args.putInt("ARGS_TYPE", type);
        args.putInt("ARGS_INDEX", index);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Returns the holder for adapter position index only while that row is on screen. Children are
     * counted from the first visible position, so position 7 with first visible 5 is child 2. An
     * off-screen row gives null, and getView sets its frame when the row is bound again.
     */
    private EffectViewHolder getHolderAt(int index) {
        int from = thumbList.getFirstVisiblePosition();
        int to = thumbList.getLastVisiblePosition();
        if (index >= from && index <= to) {
            View v = thumbList.getChildAt(index - from);
            if (null != v) {
                EffectViewHolder holder = (EffectViewHolder) v.getTag();
                return holder;
            }
        }
        return null;
    }

    /**
     * INVISIBLE rather than GONE keeps the row's size unchanged; a null holder, as for an
     * off-screen row, is ignored.
     */
    void setHolderSelected(EffectViewHolder holder, boolean selected) {
        if (null == holder)
            return;
        if (selected)
            holder.focusView.setVisibility(View.VISIBLE);
        else
            holder.focusView.setVisibility(View.INVISIBLE);
    }

    /**
     * Refills the shared filters list in place with one entry per filter tag, in document order.
     * The first three attributes are read by position as name, drawable name and integer id
     * (default 0); later ones are matched by name in any order. index counts only filter tags, so
     * it equals the entry's list position. A parse error is printed and leaves whatever entries
     * were read before it.
     */
    private void loadFilters(int res) {
        String tag = null;
        if (null == filters) {
            filters = new ArrayList<EffectFilter>();
        } else {
            filters.clear();
        }
        Resources r = getResources();
        XmlResourceParser p = r.getXml(res);
        int index = 0;
        try {
            while (p.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (p.getEventType() == XmlResourceParser.START_TAG) {
                    tag = p.getName();
                    if (tag.equals("filter")) {
                        EffectFilter filter = new EffectFilter(this);
                        filter.name = p.getAttributeValue(0);
                        filter.drawableName = p.getAttributeValue(1);
                        filter.id = p.getAttributeIntValue(2, 0);
                        filter.index = index;
                        index++;
                        int n = p.getAttributeCount();
                        for (int step = 3; step != n; ++step) {
                            if (p.getAttributeName(step).equals("statisticsId")) {
                                filter.statisticsId = p.getAttributeValue(step);
                            } else if (p.getAttributeName(step).equals("isNewFilter")) {
                                filter.isNew = p.getAttributeBooleanValue(step, false);
                            }
                        }
                        filters.add(filter);
                    }
                } else if (p.getEventType() == XmlResourceParser.END_TAG) {
                } else if (p.getEventType() == XmlResourceParser.TEXT) {
                }
                // next() runs for every event, including those the branches ignore, so the loop
                // always advances.
                p.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            p.close();
        }
    }

    /**
     * The views set in onCreateView must exist; the toggle button's background changes to match
     * the shown state.
     */
    public void showPanel() {
        panelState = 1;
        typeGroup.setVisibility(View.VISIBLE);
        thumbList.setVisibility(View.VISIBLE);
        toggleButton.setBackgroundResource(R.drawable.btn_close_effect_selector);
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the focus frame from the row at the stored selected index to the tapped row, then
     * records the tapped filter and passes it to the listener with the current category. Tapping
     * the row already selected clears and re-sets the same frame and reports that filter again.
     */
    @Override
    public void onItemClick(ListAdapterView<?> parent, View view, int position, long id) {
        if (clickLocked)
            return;
        setHolderSelected(getHolderAt(selectedFilter.index), false);
        setHolderSelected((EffectViewHolder) view.getTag(), true);

        EffectFilter filter = adapter.getFilter(position);
        if (null != filter) {
            selectedFilterId = filter.id;
            selectedFilter = filter;
            if (null != listener) {
                listener.onFilterSelected(selectedType, filter);
            }
        }
    }

    public void setInitiallyShown(boolean isShown) {
        initiallyShown = isShown;
    }

    /**
     * GONE takes the category group and strip out of the layout, not just out of sight.
     */
    public void hidePanel() {
        panelState = 0;
        typeGroup.setVisibility(View.GONE);
        thumbList.setVisibility(View.GONE);
        toggleButton.setBackgroundResource(R.drawable.btn_show_effect_selector);
    }

    /**
     * Runs after onCreateView, so the strip and buttons already exist. It restores the strip's
     * scroll state when the saved bundle holds a "liststate" entry, refreshes the rows, then shows
     * or hides the panel per initiallyShown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
            listState = savedInstanceState.getParcelable("liststate");
        if (null != listState) {
            thumbList.onRestoreInstanceState(listState);
            listState = null;
        }
        adapter.notifyDataSetChanged();
        if (initiallyShown) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    /**
     * Maps the checked radio button to a category and its XML resource; any other id clears
     * selectedType and returns without reloading.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int type = -1;
        int recsourceId = 0;
        if (checkedId == R.id.rbtn_effect_meiyan) {
            type = 0;
            recsourceId = R.xml.effects_meiyan;
        } else if (checkedId == R.id.rbtn_effect_texiao) {
            type = 1;
            recsourceId = R.xml.effects_texiao;
        } else {
            selectedType = -1;
            return;
        }
        // Only a real change of category reloads; checking the category already selected does
        // nothing.
        if (selectedType != type) {
            // With no filter selected, the earlier memory of category and filter is kept rather
            // than overwritten with -1.
            if (selectedFilterId != -1) {
                lastType = selectedType;
                lastFilterId = selectedFilterId;
            }
            selectedType = type;
            // Example: with filter 5 chosen in category 0, switching to category 1 stores lastType
            // 0 and lastFilterId 5 and clears the selection to -1; switching back to 0 restores 5.
            // A remembered id of 0 stays 0 in any category, and with no memory (-1) the selection
            // starts at 0.
            if (lastType == selectedType) {
                selectedFilterId = lastFilterId;
            } else {
                if (lastFilterId == 0) {
                    selectedFilterId = 0;
                } else if (lastFilterId > 0) {
                    selectedFilterId = -1;
                } else {
                    selectedFilterId = 0;
                }
            }
            if (selectedType != -1) {
                loadFilters(recsourceId);
            }
            // On the first load from arguments, the pending id replaces the selection worked out
            // above, and -2 marks it for scrolling once the adapter is bound.
            if (pendingIndex >= 0) {
                selectedFilterId = pendingIndex;
                lastType = selectedFilterId;
                pendingIndex = -2;
            }
            // Binding the adapter again makes the strip rebuild its rows from the list that
            // loadFilters just refilled.
            thumbList.setAdapter(adapter);
            if (pendingIndex == -2) {
                if (null != filters) {
                    for (int i = 0; i < filters.size(); i++) {
                        EffectFilter filter = filters.get(i);
                        if (null != filter && filter.id == selectedFilterId) {
                            // Selects the position one before the match, so a match at 4 selects 3
                            // and a match at 0 stays at 0. The stored index lets the next tap
                            // clear this row's frame.
                            thumbList.setSelection(Math.max(0, i - 1));
                            selectedFilter.index = i;
                            break;
                        }
                    }
                }
                // Reset so later category switches skip this block.
                pendingIndex = -1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_effect_showOrdown:
                if (panelState == 1) {
                    hidePanel();
                } else {
                    showPanel();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the construction arguments only on a fresh start, then wires the strip, the category
     * group and the toggle button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int defSelection = 0;

        if (savedInstanceState == null) {
            final Bundle args = getArguments();
            if (null != args) {
                int type = args.getInt("ARGS_TYPE");
                // Setting index 0 makes the first row the one whose frame the next tap clears.
                defSelection = Math.max(type, 0);
                pendingIndex = args.getInt("ARGS_INDEX");
                selectedFilter.index = 0;
            }
        }

        View frame = inflater.inflate(R.layout.effect_view, container, false);
        thumbList = (HorizontalListView) frame.findViewById(R.id.thumb_listview);
        thumbList.setOnItemClickListener(this);
        // The strip's own state saving is off; its scroll state is restored only from a
        // "liststate" entry in onActivityCreated.
        thumbList.setSaveEnabled(false);
        typeGroup = (RadioGroup) frame.findViewById(R.id.radiogroup_effect_type);
        typeGroup.setOnCheckedChangeListener(this);
        // The listener is attached above, so this check runs onCheckedChanged at once and loads
        // the start category's filters before the view is returned.
        if (defSelection == 0) {
            typeGroup.check(R.id.rbtn_effect_meiyan);
        } else if (defSelection == 1) {
            typeGroup.check(R.id.rbtn_effect_texiao);
        }
        toggleButton = (Button) frame.findViewById(R.id.btn_effect_showOrdown);
        toggleButton.setOnClickListener(this);
        return frame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
