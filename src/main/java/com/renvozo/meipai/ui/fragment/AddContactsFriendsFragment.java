/*
 * Finds registered users among the phone's contacts. It gathers phone numbers from either a cached
 * contact list or the system contacts provider, joins them into one comma-separated string, and
 * sends that string with the stored OAuth token through UserAPI.updateContacts. Loading starts in
 * onActivityCreated on new threads, and results reach the Handler as Messages: what 1 carries
 * recommended users and what 4 carries contacts freshly read from the provider. The phone-to-name
 * map, the recommendation list and the adapter are shared by these steps and are created in
 * onCreate, so onCreate must run before any loading starts.
 */
package com.renvozo.meipai.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renvozo.meipai.MeiPaiApplication;
import com.renvozo.meipai.R;
import com.renvozo.meipai.account.UserAPI;
import com.renvozo.meipai.account.oauth.OauthBean;
import com.renvozo.meipai.account.oauth.OauthPreferences;
import com.renvozo.meipai.bean.ContactsBean;
import com.renvozo.meipai.bean.user.RemmendPhoneUser;
import com.renvozo.meipai.bean.user.UserBean;
import com.renvozo.meipai.db.RemmendPhoneUserDao;
import com.renvozo.meipai.ui.fragment.base.ToastFragment;
import com.renvozo.meipai.util.ContactsUtils;
import com.renvozo.meipai.widgets.actionbar.Menu2;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;
import com.renvozo.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加通讯录好友
 */
public class AddContactsFriendsFragment extends ToastFragment {
    final static String TAG = AddContactsFriendsFragment.class.getSimpleName();
    /**
     * Comma-separated numbers sent to the server. They are saved and restored across recreation,
     * so a restored fragment can query again without rereading contacts.
     */
    String phones;
    /**
     * Maps each normalised number, with spaces removed, to its contact's display name. A number
     * seen twice keeps the name of the later contact.
     */
    HashMap<String, String> phoneNameMap;
    ArrayList<RemmendPhoneUser> remmendPhoneUsers;
    ContactsFriendsAdapter contactsAdapter;
    private ListView listView;
    TextView noDataView;

    /**
     * Receives the what 1 and what 4 messages that this class posts with the result lists in their
     * Bundles.
     */
    Handler handler = new RecommendContactsHandler(this);

    /**
     * true表示使用缓存，否则上传联系人
     */
    private boolean showCache;

    /**
     * Set in onAttach; the host activity must implement ContentCallback.
     */
    ContentCallback addContactsListener;

    /**
     * The flag travels in the arguments Bundle, and onCreate reads it back from there when there
     * is no saved state.
     */
    public static AddContactsFriendsFragment newInstance(boolean showCache) {
        AddContactsFriendsFragment fragment = new AddContactsFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_BUNDLE_SHOW_CACHE", showCache);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 回调成功
     */
    void sendRemmendUserList(ArrayList<RemmendPhoneUser> remmendUserList) {
        // Wraps the list as a Serializable in the message Bundle with what 1, so the handler
        // consumes it rather than the calling thread.
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_BUNDLE_REMMEND_PHONE_USER_LIST", remmendUserList);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 更新推荐的用户缓存
     */
    void saveRemmendUserCache(final ArrayList<RemmendPhoneUser> remmendUserList) {
        // Persists the recommended list through the DAO singleton.
        RemmendPhoneUserDao instance = RemmendPhoneUserDao.getInstance();
        instance.insertRemmendPhoneUsers(remmendUserList);
    }

    private void loadContactsInBackground() {
        new Thread(new LoadContactsTask(this)).start();
    }

    void uploadContacts(ArrayList<ContactsBean> contactsList) {
        new Thread(new ContactsInsertTask(this, contactsList)).start();
    }

    /**
     * 上传联系人到服务器，再查找好友
     */
    final void queryFriendsByPhones() {

        // The token is reloaded on each call. The request sends the phones field, which must
        // already be filled, and RecommendCallback receives the reply.
        OauthBean oauthBean = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
        UserAPI userApi = new UserAPI(oauthBean);
        userApi.updateContacts(phones, new RecommendCallback(this));

    }

    /**
     * Returns the numbers to upload and fills phoneNameMap as a side effect. If ContactsUtils
     * reports no change to the contacts, the cached contact list is used; otherwise the provider
     * is read again.
     */
    final String getPhonesParam() {

        // This local shadows the phones field, which is not set here.
        String phones = "";

        boolean hasChange = ContactsUtils.hasContactsChanged(MeiPaiApplication.getInstance().getApplicationContext());

        if (!hasChange) {
            Debug.log(TAG, TAG + "-have contact cache And contancts not update!");
            // 读取缓存的通信录上传
            ArrayList<ContactsBean> contactsList = ContactsUtils.loadContacts(MeiPaiApplication.getInstance()
                    .getApplicationContext());

            StringBuilder builder = new StringBuilder();
            String param_phone;
            for (ContactsBean contact : contactsList) {
                // Ends are trimmed first and inner spaces removed after, so the stored key has no
                // spaces at all.
                param_phone = contact.getPhone().trim();
                // 去除手机号中间隔开的空格
                if (param_phone.contains(" ")) {
                    param_phone = param_phone.replaceAll(" ", "");
                }
                // Example: cached numbers "12 34" and " 56" become "1234" and "56", so the builder
                // holds "1234,56," before the trailing comma is dropped.
                builder.append(param_phone).append(",");
                phoneNameMap.put(param_phone, contact.getName());
            }
            // 去除最后的“，”
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            Debug.log(TAG, TAG + "-params_phone:" + builder.toString());
            phones = builder.toString();
        } else {
            Debug.log(TAG, TAG + "-have contact cache And contancts not update!");
            // 加载本地联系人
            phones = loadContactsFromResolver();
        }
        return phones;
    }

    /**
     * Walks every contact. For each one whose has-phone value is above zero, it runs a second
     * query on the Phone table filtered by that contact's id, and it collects both the joined
     * string and a ContactsBean list.
     */
    private String loadContactsFromResolver() {

        StringBuilder builder = new StringBuilder();
        ArrayList<ContactsBean> contactsList = new ArrayList<ContactsBean>();
        String param_phone;
        String phoneNumber;

        // 得到ContentResolver对象
        ContentResolver cr = getBaseActivity().getContentResolver();

        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);

        // The finally closes the outer cursor even if a read throws. The isClosed checks let both
        // the early close and the finally run without closing twice.
        try {
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int fieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

                String contactId = cursor.getString(nameFieldColumnIndex);
                String name = cursor.getString(fieldColumnIndex);

                int phoneCount = cursor.getInt(contactIdIndex);
                if (phoneCount > 0) {
                    // The selection binds contactId through the ? placeholder instead of
                    // concatenating it into the SQL.
                    Cursor phones = cr.query(Phone.CONTENT_URI,
                            null, Phone.CONTACT_ID + " = ?",
                            new String[] { contactId }, null);

                    try {
                    if (phones.moveToFirst()) {
                        while (!phones.isAfterLast()) {
                            phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER)).trim();
                            // All spaces are removed, matching the cached path, so both paths
                            // produce the same keys in phoneNameMap.
                            param_phone = phoneNumber.replaceAll(" ", "");
                            builder.append(param_phone).append(",");
                            phoneNameMap.put(param_phone, name);
                            ContactsBean contactsBean = new ContactsBean();
                            contactsBean.setName(name);
                            contactsBean.setPhone(param_phone);
                            contactsList.add(contactsBean);
                            phones.moveToNext();
                        }
                        if (!phones.isClosed()) {
                            phones.close();
                        }
                    }
                    } finally {
                        if (!phones.isClosed()) {
                            phones.close();
                        }
                    }
                }

                cursor.moveToNext();
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
            // 去除最后的“，”
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

            // Hands the freshly read contacts to the handler as what 4. This only happens when the
            // provider returned at least one row, because it sits inside the moveToFirst branch.
            Message message = new Message();
            message.what = 4;
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_BUNDLE_CONTACTS", contactsList);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // An empty provider gives an empty string.
        Debug.log(TAG, TAG + "-params_phones:" + builder.toString());
        return builder.toString();
    }

    @Override
    public void setTitleData(Menu2 menu) {
        super.setTitleData(menu);
    }

    @Override
    public void setMessageData(MenuItem2 item) {
        super.setMessageData(item);

        // Home-as-up closes the host activity. Item id 0 asks the server to unbind the phone, and
        // UnbindCallback handles the reply.
        switch (item.getId()) {
            case R.id.mp_actionbar_home_as_up: {
                getBaseActivity().finish();
                break;
            }

            case 0: {
                OauthBean oauthBean = OauthPreferences.loadOauth(MeiPaiApplication.getInstance().getApplicationContext());
                UserAPI userApi = new UserAPI(oauthBean);
                userApi.unbindPhone(new UnbindCallback(this));
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached mode hands off to LoadContactsTask. Otherwise a restored phones string skips
        // straight to the server query, and an empty one starts ContentLoadRunnable first.
        if (showCache) {
            loadContactsInBackground();
        } else {

            if (TextUtils.isEmpty(phones)) {
                new Thread(new ContentLoadRunnable(this)).start();
            } else {
                queryFriendsByPhones();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Debug.trace("FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS", "FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS" + "onActivityResult");
        // Only RESULT_OK with request code 1 is handled; any other result leaves the list
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // 从用户主页返回
                case 1: {
                    Debug.trace("FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS", "FRAGMENT_TAG_ADD_CONTANCTS_FRIENDS" + "onActivityResult:REQUEST_CODE_USER_HOMEPAGE");
                    // May be null, in which case no entry matches and the list stays as it is.
                    UserBean user = (UserBean) data.getSerializableExtra("KEY_BUNDLE_USER_BEAN");
                    //从其他页面带回来到is_following变化 更新推荐好友的变化
                    int index = 0;
                    // Finds the entry for the returned user by id, updates its following flag and
                    // moves it: followed users go to the end and unfollowed ones to the front.
                    // Example: with list A,B,C and user B now followed, the list becomes A,C,B.
                    for (RemmendPhoneUser phoneUser : remmendPhoneUsers) {
                        if (phoneUser.getUser() != null && user != null && phoneUser.getUser().getId() == user.getId()) {
                            RemmendPhoneUser tempUser = null;
                            try {
                                tempUser = (RemmendPhoneUser) phoneUser.clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            // With a clone, the old entry is removed and the copy reinserted. If
                            // cloning failed, the original is changed in place and keeps its
                            // index.
                            if (tempUser != null) {
                                tempUser.getUser().setFollowing(user.isFollowing());
                                if (user.isFollowing()) {
                                    remmendPhoneUsers.remove(phoneUser);
                                    remmendPhoneUsers.add(tempUser);

                                } else {
                                    remmendPhoneUsers.remove(phoneUser);
                                    remmendPhoneUsers.add(0, tempUser);
                                }
                            } else {
                                phoneUser.getUser().setFollowing(user.isFollowing());
                                remmendPhoneUsers.set(index, phoneUser);
                            }

                            contactsAdapter.notifyDataSetChanged();
                            // Stops the for-each right after the list is changed, before its
                            // iterator advances again.
                            break;
                        }
                        index++;
                    }

                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a ClassCastException if the host does not implement
            // ContentCallback.
            addContactsListener = (ContentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AddContanctsFriendsListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setCustomViewEnabled(true);
        // Created here, before any loader thread starts, because getPhonesParam,
        // loadContactsFromResolver and onActivityResult write to these objects.
        phoneNameMap = new HashMap<String, String>();
        remmendPhoneUsers = new ArrayList<RemmendPhoneUser>();
        contactsAdapter = new ContactsFriendsAdapter(AddContactsFriendsFragment.this);
        // Saved state takes priority over the arguments, and phones only ever comes back from
        // saved state.
        if (savedInstanceState != null) {
            phones = savedInstanceState.getString("KEY_BUNDLE_PHONES");
            showCache = savedInstanceState.getBoolean("KEY_BUNDLE_SHOW_CACHE");
        } else {
            showCache = getArguments().getBoolean("KEY_BUNDLE_SHOW_CACHE");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getMPActivity().getActionBarManager().setTitle(R.string.common_mobile_contancts);
        getMPActivity().getActionBarManager().showHomeAsUp();

        View v = inflater.inflate(R.layout.add_contancts_friends_fragment,
                container, false);
        listView = (ListView) v.findViewById(R.id.lv_add_contancts_friends);
        // The adapter already exists from onCreate, so a recreated view reuses it.
        listView.setAdapter(contactsAdapter);
        noDataView = (TextView) v.findViewById(R.id.tv_add_contancts_friends_nodata);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the uploaded numbers so onActivityCreated can skip rereading contacts after
        // recreation.
        outState.putString("KEY_BUNDLE_PHONES", phones);
        outState.putBoolean("KEY_BUNDLE_SHOW_CACHE", showCache);
    }
}
