/*
 * Dialog for the nearby filter, offering a gender choice and a time window that are preselected
 * from saved preferences. onCreateDialog reads both preference values and checks the matching
 * radio buttons. updateGenderFilter and updateTimeFilter turn a button id into the package fields
 * gender and time, which stay unset until one of them matches an id. Both the confirm and the
 * cancel button share one NearbyFilterClickListener built from this fragment.
 */
package com.renvozo.meipai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.renvozo.meipai.R;
import com.renvozo.meipai.api.DefinedGender;
import com.renvozo.util.app.DeviceUtils;
import com.renvozo.util.preference.PreferenceUtil;

public class NearbyFilterDialogFragment extends SherlockDialogFragment {
    public static final String TAG = NearbyFilterDialogFragment.class.getName();
    private RadioButton allGenderButton;
    private RadioButton boyGenderButton;
    private RadioButton girlGenderButton;
    private RadioButton oneHourButton;
    private RadioButton oneDayButton;
    private RadioButton threeDayButton;
    private RadioButton sevenDayButton;
    RadioGroup genderGroup;
    RadioGroup timeGroup;
    /**
     * Value string of a DefinedGender; null until updateGenderFilter matches an id.
     */
    String gender;
    /**
     * Window length in seconds, e.g. 86400 for one day; 0 until updateTimeFilter matches an id.
     */
    int time;
    private String genderFilter;
    private int timeFilter;

    ItemSelectCallback listener;

    public static NearbyFilterDialogFragment newInstance() {
        NearbyFilterDialogFragment fragment = new NearbyFilterDialogFragment();
        return fragment;
    }

    /**
     * Maps a time radio button id to seconds: one hour 3600, one day 86400, three days 259200,
     * seven days 604800. Any other id leaves time as it was.
     */
    void updateTimeFilter(int id) {
        switch (id) {
            case R.id.rb_dialog_nearby_filter_time_onehour:
                time = 3600;// 60 * 60
                break;
            case R.id.rb_dialog_nearby_filter_time_oneday:
                time = 86400;// 24 * 60 * 60;
                break;
            case R.id.rb_dialog_nearby_filter_time_threeday:
                time = 259200;// 3 * 24 * 60 * 60;
                break;
            case R.id.rb_dialog_nearby_filter_time_sevenday:
                time = 604800;// 7 * 24 * 60 * 60;
                break;
        }
    }

    /**
     * Maps a gender radio button id to the matching DefinedGender value; any other id leaves
     * gender as it was.
     */
    final void updateGenderFilter(int id) {
        switch (id) {
            case R.id.rb_dialog_nearby_filter_gender_all:
                gender = DefinedGender.ALL.getValue();
                break;
            case R.id.rb_dialog_nearby_filter_gender_boy:
                gender = DefinedGender.MALE.getValue();
                break;
            case R.id.rb_dialog_nearby_filter_gender_girl:
                gender = DefinedGender.FEMALE.getValue();
                break;
        }
    }

    public void setListener(ItemSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Built during field initialization, when this already refers to the new fragment, and shared
     * by the confirm and cancel buttons.
     */
    private View.OnClickListener clickListener = new NearbyFilterClickListener(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getSherlockActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_nearby_filter, null, false);
        genderGroup = (RadioGroup) layout.findViewById(R.id.rg_dialog_nearby_filter_gender);
        timeGroup = (RadioGroup) layout.findViewById(R.id.rg_dialog_nearby_filter_time);

        // When nothing is saved, the defaults are all genders and seven days (7 * 24 * 60 * 60 =
        // 604800 s), what the nearby pages ask for then.
        genderFilter = PreferenceUtil.get("KEY_NEARBY_FILTER_GENDER", DefinedGender.ALL
                .getValue());
        timeFilter = PreferenceUtil.get("KEY_NEARBY_FLITER_TIME", 7 * 24 * 60 * 60);

        // The stored string is compared with equals; any value that is neither ALL nor MALE,
        // including an unknown one, checks the girl button.
        if (genderFilter.equals(DefinedGender.ALL.getValue())) {
            // Each button is looked up only in the branch taken, so the other button fields stay
            // null.
            allGenderButton = (RadioButton) layout
                    .findViewById(R.id.rb_dialog_nearby_filter_gender_all);
            allGenderButton.setChecked(true);
        } else if (genderFilter.equals(DefinedGender.MALE.getValue())) {
            boyGenderButton = (RadioButton) layout
                    .findViewById(R.id.rb_dialog_nearby_filter_gender_boy);
            boyGenderButton.setChecked(true);
        } else {
            girlGenderButton = (RadioButton) layout
                    .findViewById(R.id.rb_dialog_nearby_filter_gender_girl);
            girlGenderButton.setChecked(true);
        }

        // Only the four known window lengths check a button; any other stored number, e.g. 7200,
        // leaves no time button checked.
        switch (timeFilter) {
            case 3600:
                oneHourButton = (RadioButton) layout
                        .findViewById(R.id.rb_dialog_nearby_filter_time_onehour);
                oneHourButton.setChecked(true);
                break;
            case 86400:
                oneDayButton = (RadioButton) layout
                        .findViewById(R.id.rb_dialog_nearby_filter_time_oneday);
                oneDayButton.setChecked(true);
                break;
            case 259200:
                threeDayButton = (RadioButton) layout
                        .findViewById(R.id.rb_dialog_nearby_filter_time_threeday);
                threeDayButton.setChecked(true);
                break;
            case 604800:
                sevenDayButton = (RadioButton) layout
                        .findViewById(R.id.rb_dialog_nearby_filter_time_sevenday);
                sevenDayButton.setChecked(true);
                break;
        }

        layout.findViewById(R.id.btn_dialog_nearby_filter_confirm).setOnClickListener(
                clickListener);
        layout.findViewById(R.id.btn_dialog_nearby_filter_cancel).setOnClickListener(clickListener);

        // Width is fixed at 280dp; unlike the input dialog, a touch outside closes this one.
        Dialog dialog = new Dialog(getSherlockActivity(), R.style.dialog);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(DeviceUtils.dpToPx(280.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
