/*
 * Implements ActionBar2 by inflating a layout with a title, a home-as-up view and two menu slots,
 * then binding the first two Menu2 entries into those slots as icon buttons or text. Callers must
 * run createView first, then fill getMenu() with items, then call setMenuItemListener, which lays
 * out and binds the slots. Taps flow through ItemClickListener, PopupClickListener or
 * HomeClickListener to the stored listener. Item changes come back through onMenuItemUpdated and
 * are applied to the view recorded for each item id in viewsById.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.meipai.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActionBarView implements ActionBar2, MenuUpdateListener {

    /**
     * Read by HomeClickListener, which needs it to build the home item.
     */
    Context context;
    private View rootView;
    /**
     * Package-visible so the click listeners can read it; ensureMenu creates it during createView,
     * and it is null before that.
     */
    Menu2 menu;

    private ImageButton leftIconButton;
    private ImageButton rightIconButton;
    private LinearLayout leftMenuGroup;
    private LinearLayout rightMenuGroup;
    /**
     * Maps a bound item id to the slot view showing it, so updateItemState can find that view;
     * entries are only ever added here, never removed.
     */
    private SparseArray<WeakReference<View>> viewsById;

    private LinearLayout homeAsUpView;

    private ImageView leftDivider;
    private ImageView rightDivider;
    private TextView leftTitleText;
    private TextView rightTitleText;
    private TextView titleText;


    /**
     * Read directly by ItemClickListener, HomeClickListener and PopupSelectListener at click time;
     * each drops the click while this is null.
     */
    MenuItemListener listener;

    public ActionBarView(Context context) {
        this.context = context;
        this.viewsById = new SparseArray<>();
    }

    /**
     * The first call creates a MenuImpl that reports item updates back to this view; later calls
     * empty the existing menu instead, so each createView starts with no items.
     */
    private void ensureMenu() {
        if (menu == null) {
            menu = new MenuImpl(context, this);
        } else {
            clearMenu();
        }
    }

    private void clearMenu() {
        if (menu != null) {
            menu.clear();
        }
    }

    /**
     * Binds items.get(0) into the left slot: an icon wins over a title, the chosen view is
     * recorded under the item id, and its click either reports the item or, for a SubMenuImpl,
     * opens a popup of its children. A MenuItemImpl title is never null (it is "" when unset), so
     * without an icon it shows the title view even if blank; a SubMenuImpl with neither icon nor
     * title binds no view.
     */
    private void bindLeftMenu() {
        leftMenuGroup.setVisibility(View.VISIBLE);
        ArrayList<MenuItem2> items = menu.getItems();
        MenuItem2 leftItem = items.get(0);
        if (leftItem != null) {
            if (leftItem.getIcon() != null) {
                leftTitleText.setVisibility(View.GONE);
                leftIconButton.setVisibility(View.VISIBLE);
                leftIconButton.setImageDrawable(leftItem.getIcon());
                viewsById.put(leftItem.getId(), new WeakReference<View>(leftIconButton));
                if (leftItem instanceof MenuItemImpl) {
                    leftIconButton.setOnClickListener(new ItemClickListener(this, leftItem));
                } else if (leftItem instanceof SubMenuImpl) {
                    leftIconButton.setOnClickListener(new PopupClickListener(this, leftIconButton, (SubMenu) leftItem));
                }
            } else if (leftItem.getTitle() != null) {
                leftTitleText.setVisibility(View.VISIBLE);
                leftTitleText.setText(leftItem.getTitle());
                viewsById.put(leftItem.getId(), new WeakReference<View>(leftTitleText));
                leftIconButton.setVisibility(View.GONE);
                if (leftItem instanceof MenuItemImpl) {
                    leftTitleText.setOnClickListener(new ItemClickListener(this, leftItem));
                } else if (leftItem instanceof SubMenuImpl) {
                    leftTitleText.setOnClickListener(new PopupClickListener(this, leftTitleText, (SubMenu) leftItem));
                }
            }
        }
    }

    /**
     * Same rules as bindLeftMenu, applied to items.get(1) and the right-hand views.
     */
    private void bindRightMenu() {
        rightMenuGroup.setVisibility(View.VISIBLE);
        ArrayList<MenuItem2> items = menu.getItems();
        MenuItem2 rightItem = items.get(1);
        if (rightItem != null) {
            if (rightItem.getIcon() != null) {
                rightTitleText.setVisibility(View.GONE);
                rightIconButton.setVisibility(View.VISIBLE);
                rightIconButton.setImageDrawable(rightItem.getIcon());
                viewsById.put(rightItem.getId(), new WeakReference<View>(rightIconButton));
                if (rightItem instanceof MenuItemImpl) {
                    rightIconButton.setOnClickListener(new ItemClickListener(this, rightItem));
                } else if (rightItem instanceof SubMenuImpl) {
                    rightIconButton.setOnClickListener(new PopupClickListener(this, rightIconButton, (SubMenu) rightItem));
                }
            } else if (rightItem.getTitle() != null) {
                rightTitleText.setVisibility(View.VISIBLE);
                rightTitleText.setText(rightItem.getTitle());
                rightIconButton.setVisibility(View.GONE);
                viewsById.put(rightItem.getId(), new WeakReference<View>(rightTitleText));
                if (rightItem instanceof MenuItemImpl) {
                    rightTitleText.setOnClickListener(new ItemClickListener(this, rightItem));
                } else if (rightItem instanceof SubMenuImpl) {
                    rightTitleText.setOnClickListener(new PopupClickListener(this, rightTitleText, (SubMenu) rightItem));
                }
            }
        }
    }

    /**
     * Empties the menu and hides both slots, dividers, titles and icons, re-enabling each, which
     * undoes any disabled state pushed by updateItemState; the bar title, home view and viewsById
     * are left as they were.
     */
    @Override
    public void reset() {
        clearMenu();
        leftMenuGroup.setVisibility(View.GONE);
        leftMenuGroup.setEnabled(true);
        rightMenuGroup.setVisibility(View.GONE);
        rightMenuGroup.setEnabled(true);
        leftDivider.setVisibility(View.GONE);
        rightDivider.setVisibility(View.GONE);
        leftTitleText.setVisibility(View.GONE);
        leftTitleText.setText("");
        leftTitleText.setEnabled(true);
        rightTitleText.setVisibility(View.GONE);
        rightTitleText.setText("");
        rightTitleText.setEnabled(true);
        leftIconButton.setVisibility(View.GONE);
        leftIconButton.setImageDrawable(null);
        leftIconButton.setEnabled(true);
        rightIconButton.setVisibility(View.GONE);
        rightIconButton.setImageDrawable(null);
        rightIconButton.setEnabled(true);
    }

    @Override
    public void setTitle(int titleRes) {
        titleText.setText(context.getString(titleRes));
    }

    /**
     * Applies an ItemState to the view bound for id; ids never bound, or whose view has been
     * collected, are ignored. ItemState flags default to true, so any update also makes the view
     * enabled, clickable and visible unless the sender changed them: an icon change from
     * MenuItemImpl re-shows a hidden item. Null icons and empty titles leave the current image or
     * text in place.
     */
    public void updateItemState(int id, ItemState state) {
        if (viewsById == null || viewsById.size() <= 0) return;
        int index = viewsById.indexOfKey(id);
        if (index < 0) return;
        WeakReference<View> holder = viewsById.get(id);
        View view = holder.get();
        if (view == null) return;
        view.setEnabled(state.isEnabled());
        view.setClickable(state.isClickable());
        if (state.isVisible())
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
        // ImageButton is not a TextView, so at most one of these two blocks runs for a slot view.
        if (view instanceof ImageButton) {
            Drawable icon = state.getIcon();
            if (icon != null) {
                ((ImageButton) view).setImageDrawable(icon);
            }
        }

        if (view instanceof TextView) {
            CharSequence title = state.getTitle();
            if (!TextUtils.isEmpty(title)) {
                ((TextView) view).setText(title);
            }
        }


    }

    /**
     * Besides storing the listener, this is the step that binds the menu, so items must be added
     * before calling it, and createView must already have run.
     */
    @Override
    public void setMenuItemListener(MenuItemListener listener) {
        this.listener = listener;
        ArrayList<MenuItem2> items = menu.getItems();
        if (items == null) return;

        int size = items.size();
        if (size == 0) {
            reset();
        } else if (size == 1) {
            leftDivider.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftMenuGroup.setLayoutParams(params);
            bindLeftMenu();
        } else {
            leftDivider.setVisibility(View.GONE);
            rightDivider.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.LEFT_OF, R.id.mp_actionbar_menu_group_right);
            leftMenuGroup.setLayoutParams(params);
            bindLeftMenu();
            bindRightMenu();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onMenuItemUpdated(int id, ItemState state) {
        updateItemState(id, state);
    }

    /**
     * Each tap reports a synthetic item carrying the home view id, which HomeClickListener builds.
     */
    @Override
    public void showHomeAsUp() {
        homeAsUpView.setVisibility(View.VISIBLE);
        homeAsUpView.setOnClickListener(new HomeClickListener(this));
    }

    @Override
    public Menu2 getMenu() {
        return menu;
    }

    /**
     * Assigns every view field, so it must precede any call that touches views; a repeat call
     * clears the menu and replaces rootView and the view fields with a new tree.
     */
    public View createView() {
        ensureMenu();
        // Inflated with a null parent, so the caller attaches the returned view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.mp_action_bar, null);
        homeAsUpView = (LinearLayout) rootView.findViewById(R.id.mp_actionbar_home_as_up);
        titleText = (TextView) rootView.findViewById(R.id.mp_actionbar_title);

        leftTitleText = (TextView) rootView.findViewById(R.id.mp_actionbar_menu_left_title);
        rightTitleText = (TextView) rootView.findViewById(R.id.mp_actionbar_menu_right_title);

        leftIconButton = (ImageButton) rootView.findViewById(R.id.mp_actionbar_menu_left_ic);
        rightIconButton = (ImageButton) rootView.findViewById(R.id.mp_actionbar_menu_right_ic);

        leftDivider = (ImageView) rootView.findViewById(R.id.mp_actionbar_menu_left_split);
        rightDivider = (ImageView) rootView.findViewById(R.id.mp_actionbar_menu_right_split);

        leftMenuGroup = (LinearLayout) rootView.findViewById(R.id.mp_actionbar_menu_group_left);
        rightMenuGroup = (LinearLayout) rootView.findViewById(R.id.mp_actionbar_menu_group_right);
        return rootView;
    }
}
