/*
 * Shows a SubMenu's children in a focusable PopupWindow anchored below a view. The constructor
 * builds the window and list at once, with a PopupMenuAdapter that reads the submenu through the
 * package-visible callback field. show then attaches the row click handler and displays the
 * window, and that handler calls dismiss before reporting the pick.
 */
package com.renvozo.meipai.widgets.actionbar;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvozo.meipai.R;

public class PopupMenu {

    private View anchor;
    private PopupWindow window;
    LayoutInflater inflater;
    /**
     * Despite its name this is the submenu whose items fill the list; the adapter and the row
     * click handler both read it.
     */
    SubMenu callback;
    private ListView listView;

    public PopupMenu(View anchor, SubMenu callback) {
        this.anchor = anchor;
        this.callback = callback;
        inflater = LayoutInflater.from(this.anchor.getContext());
        window = new PopupWindow(this.anchor.getContext());
        initWindow();
    }

    private void initWindow() {
        View contentView = inflater.inflate(R.layout.abs_popup_menu, null);
        window.setContentView(contentView);
        window.setWidth(anchor.getResources().getDimensionPixelOffset(R.dimen.abs_popup_menu_width));
        window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        // Focusable and outside-touchable, together with the background drawable set below, so a
        // touch outside the window dismisses it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        Drawable drawable = anchor.getContext().getResources().getDrawable(R.drawable.abs__menu_dropdown_panel_holo_light);
        window.setBackgroundDrawable(drawable);
        listView = (ListView) contentView.findViewById(R.id.lv_abs_popup_menu);
        PopupMenuAdapter adapter = new PopupMenuAdapter(this);
        listView.setAdapter(adapter);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }

    /**
     * The row handler is replaced on each call, so the latest callback wins; a window that is
     * already showing is not shown again.
     */
    public void show(MenuItemCallback callback) {
        listView.setOnItemClickListener(new PopupItemClickListener(this, callback));
        if (window != null && !window.isShowing()) {
            int yOffset = anchor.getContext().getResources().getDimensionPixelOffset(R.dimen.abs_popup_menu_y_offset);
            window.showAsDropDown(anchor, 0, yOffset);
        }
    }
}
