/*
 * Shows where a photo was taken on a Google map. onCreate reads a GeoBean from saved state or the
 * intent, sets a shortened place name as the action bar title, inflates the layout and calls
 * initMap, which centers the camera on the point and adds a marker there. onSaveInstanceState
 * stores the same bean, so recreation does not read the intent.
 */
package com.renvozo.meipai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvozo.meipai.R;
import com.renvozo.meipai.bean.GeoBean;
import com.renvozo.meipai.ui.base.MPBaseFragmentActivity;
import com.renvozo.meipai.widgets.actionbar.MenuItem2;

/**
 * 显示照片拍摄地点的Activity
 */
public class ShowLocationActivity extends MPBaseFragmentActivity {

    private TextView noMapView;

    private GeoBean location;

    private GoogleMap map;

    private void initMap()
    {
        // The null check makes initMap build the map only once per activity instance.
        if (map == null)
        {
            map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                    R.id.show_location_map)).getMap();
            // getMap can return null when the map cannot be shown, and then a toast is shown and
            // the activity closes.
            if (map != null)
            {
                map.setMyLocationEnabled(true);

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // The camera moves straight to the location at zoom level 14, without animation.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        ll, 14));

                map.addMarker(new MarkerOptions().position(
                        ll).title(
                        location.getLocation()));

                // The no-map text stays visible unless the map was set up.
                noMapView.setVisibility(View.GONE);
            }
            else
            {
                showToast(getString(R.string.cannot_show_google_map));
                finish();
            }
        }
    }


    @Override
    public void onActionItemSelected(MenuItem2 item)
    {
        super.onActionItemSelected(item);
        switch (item.getId()) {
            // Only the home-as-up item is handled here; other items get only the handling done by
            // super.
            case R.id.mp_actionbar_home_as_up:
                // 左上角退回键
                finish();
                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            location = (GeoBean) savedInstanceState.getSerializable("KEY_BUNDLE_LOCATION");
        }
        else
        {
            final Bundle bundle = getIntent().getExtras();

            if (bundle == null)
                throw new NullPointerException("bundle is null");

            location = (GeoBean) bundle.getSerializable("KEY_BUNDLE_LOCATION");
        }

        getActionBarManager().showHomeAsUp();

        // location must be non-null here, so a missing extra fails with a NullPointerException on
        // this call.
        String location_ = location.getLocation();

        // 标题过长时截断
        if (location_.length() > 10)
        {
            // Names longer than 10 characters keep their first 10 plus "...", so a 15-character
            // name becomes 13 characters.
            location_ = location_.substring(0, 10) + "...";
        }

        getActionBarManager().setTitle(location_);

        setContentView(R.layout.show_location_fragment);
        noMapView = (TextView) findViewById(R.id.tvw_no_map);
        initMap();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("KEY_BUNDLE_LOCATION", location);
    }
}
