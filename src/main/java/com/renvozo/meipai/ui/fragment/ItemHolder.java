/*
 * Holds the title and button views of one contacts-friends row for its adapter.
 */
package com.renvozo.meipai.ui.fragment;

import android.widget.Button;
import android.widget.TextView;

/**
 * item视图控件
 *
 */
class ItemHolder {
  TextView title;

  Button button;

  final ContactsFriendsAdapter owner;

  ItemHolder(ContactsFriendsAdapter adapter) {
    this.owner = adapter;
  }
}
