/*
 * Shows one restaurant on a Baidu map, with an info window at its coordinates holding its address,
 * and marks the user's stored position. The restaurant entity comes from the "data" Intent extra.
 * onCreate binds the views and sets the user's position once through getLoaction. onResume calls
 * setMapData, which clears the overlays, redraws the info window and zooms to it each time the
 * screen returns. The MapView lifecycle is forwarded from onPause, onResume and onDestroy.
 */
package com.sytevex.android.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.shared.SharedPreferenceTools;

public class ResLocationMapActivity extends BaseActivity {

    /**
     * Holds the application context, which setMapData uses for its toast.
     */
    public static Context context = null;

    private MapView mapView = null;

    private BaiduMap mMap = null;

    private ImageButton back = null;

    private View pop = null;

    private TextView name = null;

    private New_ManagerDetailEntity restaurantData = null;

    private String lon = "";
    private String lat = "";

    private Intent parentIntent = null;

    private LayoutInflater inflater = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.fragment_manager_map);
        init();
        getLoaction();
    }

    private void init() {
        parentIntent = getIntent();
        inflater = getLayoutInflater();

        restaurantData = (New_ManagerDetailEntity) parentIntent.getSerializableExtra("data");

        // Inflated without a parent, because it is handed to the map as an InfoWindow view rather
        // than added to this layout.
        pop = inflater.inflate(R.layout.item_map_infowindow, null, false);
        name = (TextView) pop.findViewById(R.id.item_map_name);

        back = (ImageButton) findViewById(R.id.reslocationactivity_back_button);
        mapView = (MapView) findViewById(R.id.bmapView);
        mMap = mapView.getMap();
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ResLocationMapActivity.this.finish();
            }
        });
    }

    private void setMapData() {
        if (restaurantData != null && restaurantData.getRes_address() != null && !restaurantData.getRes_address().equals("")) {
            name.setText(restaurantData.getRes_address());
        }

        if (restaurantData != null && restaurantData.getRes_geo_lat() != null && !restaurantData.getRes_geo_lat().equals("")) {
            // Latitude strings longer than 9 characters are cut to their first 10, and longitude
            // strings longer than 10 are cut to their first 11. For example, "12.34567890123"
            // becomes "12.3456789" and "123.456789012" becomes "123.4567890".
            if (restaurantData.getRes_geo_lat().length() > 9) {
                lat = restaurantData.getRes_geo_lat().substring(0, 10);
            } else {
                lat = restaurantData.getRes_geo_lat();
            }

            if (restaurantData.getRes_geo_lng().length() > 10) {
                lon = restaurantData.getRes_geo_lng().substring(0, 11);
            } else {
                lon = restaurantData.getRes_geo_lng();
            }

            // Clearing first keeps repeated resumes from stacking info windows on the map.
            mMap.clear();
            mMap.setMyLocationEnabled(true);
            LatLng pt = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            InfoWindow mInfoWindow = new InfoWindow(pop, pt, -47);
            mMap.showInfoWindow(mInfoWindow);

            // Animates over 800 ms to the map's maximum zoom, centered on the restaurant.
            mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(pt, mMap.getMaxZoomLevel()), 800);
        } else {
            Toast.makeText(context, "暂时没有该餐厅地址信息", Toast.LENGTH_LONG).show();
        }
    }

    private void getLoaction() {
        // Only the stored latitude is checked for emptiness, and both it and the longitude are
        // parsed as doubles. The direction is set to a fixed value of 100.
        if (!SharedPreferenceTools.getLat().equals("")) {
            mMap.setMyLocationEnabled(true);
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100)
                    .latitude(Double.parseDouble(SharedPreferenceTools.getLat()))
                    .longitude(Double.parseDouble(SharedPreferenceTools.getLon())).build();
            mMap.setMyLocationData(locData);
            // NORMAL mode keeps the camera from following the location, and the null icon uses the
            // map's default marker.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            mMap.setMyLocationConfigeration(config);
        }
    }

    @Override
    public void onPause() {
        // MapView needs the host's lifecycle calls forwarded to it, including onDestroy below.
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        // Runs after mapView.onResume, so the overlays are redrawn on the resumed map.
        setMapData();
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }


}
