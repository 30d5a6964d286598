/*
 * Answers a filter choice from EffectFragment by running a FilterApplyTask on the fragment's base
 * activity with canCancel false, passing the filter's id as the paint style id.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

class FilterSelectListener implements OnFilterSelectedListener {
    final UploadPhotoFragment fragment;

    FilterSelectListener(UploadPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(int type, EffectFilter filter) {
        int paintStyleId = filter.id;
        (new FilterApplyTask(this, fragment.getBaseActivity(), false, type, paintStyleId, filter)).execute();
    }
}
