/*
 * Shows a Baidu map of areas and nearby restaurants, and opens a manager detail page for the
 * restaurant the user picks. onCreate centres the map on the saved coordinates, shows a progress
 * dialog and requests the area list, whose reply draws one labelled "B" marker per area. Each map
 * movement that settles either redraws those areas (zoom below 13) or fetches the restaurants
 * inside the visible rectangle (zoom 13 and up), drawn as "S" markers. Tapping an "S" marker fills
 * the bottom info panel and records userid and res_id, which the panel's click handler needs
 * before it can open the detail page. A RESULT_OK from that page is passed back to this activity's
 * caller, which then closes.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.New_MBaseItemElement;
import com.sytevex.android.user.entity.New_MListEntity;
import com.sytevex.android.user.interfaces.NetworkListResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.RestuarantNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.BaseApplication;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.ScreenSizeTools;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 附近搜索地图页面
 */
public class SearchMapActivity extends BaseActivity implements NetworkObjectResponseListener,
        NetworkListResponseListener {

    private ImageButton back = null;

    private MapView mapView = null;
    private BaiduMap mMap = null;
    /**
     * Area records from the area-list reply; drawAreaCircle reads the keys "lat", "lng" and "name"
     * from each map. Once set, later area replies do not replace it.
     */
    private List<Map<String, String>> areas = null;
    /**
     * Restaurants in the last fetched viewport; the same list object is cleared and refilled on
     * each reply.
     */
    private List<New_MBaseItemElement> points = null;
    /**
     * The "S" marker currently shown with the yellow icon, so the next tap can restore its default
     * icon.
     */
    private Marker buffMarker = null;
    private ClickControlTools clickTools = null;
    private PicassoCircularTransformation trans = null;
    /**
     * userid and res_id are filled by showInfoWindow and read by the info panel's click handler;
     * both must be non-empty before the detail page opens.
     */
    private String userid = null;
    private String res_id = null;

    private RelativeLayout baseInfo_layout = null;
    private ImageView icon = null;
    private TextView res_name = null, res_discount = null, res_area = null, res_type = null, res_money = null,
            distance = null, ma_name = null;
    private RatingBar score = null;
    private TextView orders = null;

    private MyProgressDialog tips_dialog = null;
    private Projection projection = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialised before setContentView, because the layout inflates the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        BaseApplication application = (BaseApplication) getApplication();
        application.getLocationClient().start();
        application.getLocationClient().requestLocation();

        setContentView(R.layout.activity_searchmap);

        init();
        initInfoLayout();

        // The dialog stays up until getListResponse or getErrorMessage dismisses it.
        if (!tips_dialog.isShowing()) {
            tips_dialog.show();
        }
        RestuarantNetwork.getAreaList(this);
        ScreenSizeTools.getScreenSize(this);

        getLoaction();
        // The result stays RESULT_CANCELED unless the detail page returns RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    /**
     * Creates the helpers and wires the map listeners. Because the map starts centred on the saved
     * position, the saved latitude and longitude must parse as doubles when this runs.
     */
    private void init() {
        clickTools = new ClickControlTools();
        trans = new PicassoCircularTransformation();
        tips_dialog = new MyProgressDialog(this, "正在加载...");
        back = (ImageButton) findViewById(R.id.searchmapactivity_back_iamgeButton);

        mapView = (MapView) findViewById(R.id.bmapView);
        mMap = mapView.getMap();
        mMap.setMyLocationEnabled(true);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        LatLng pt = new LatLng(Double
                .parseDouble(SharedPreferenceTools.getLat()), Double
                .parseDouble(SharedPreferenceTools.getLon()));
        // Zoom 12 is below the threshold of 13 in getMapStatus, so the first map settle draws
        // areas rather than restaurants.
        mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(pt, 12), 800);
        // Any pan or zoom hides the info panel as soon as it starts, and only its end triggers new
        // drawing or fetching.
        mMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                goneInfoWindow();
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The end-of-change work is skipped when clickTools.isEvenFastCheck(500) returns
                // true, which throttles redraws and requests to at most one per 500 ms window.
                if (!clickTools.isEvenFastCheck(500)) {
                    getMapStatus(mapStatus);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
        // The marker title tells the two kinds apart: drawAreaCircle titles area markers "B" and
        // drawPointsCircle titles restaurant markers "S".
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tapping an area zooms to level 15 on it. Since 15 is at least 13, the change
                // that follows ends in a restaurant fetch for that area.
                if (marker.getTitle().equals("B")) {
                    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 15), 800);
                } else {
                    // The restaurant was stored under "data" in the marker's extra bundle by
                    // drawPointsCircle.
                    New_MBaseItemElement item = (New_MBaseItemElement) marker.getExtraInfo().getSerializable("data");
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_check_yellow));
                    showInfoWindow(item);
                    // Restores the default icon on the previously highlighted marker. Tapping the
                    // same marker again leaves it yellow.
                    if (buffMarker != null && buffMarker != marker) {
                        buffMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_default));
                    }
                    buffMarker = marker;
                }
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Binds the info panel views. A tap on the panel opens ManagerDetailActivity with the request
     * code that onActivityResult checks.
     */
    private void initInfoLayout() {
        baseInfo_layout = (RelativeLayout) findViewById(R.id.searchmapactivity_info_layout);
        icon = (ImageView) findViewById(R.id.searchmapactivity_icon_image);
        res_name = (TextView) findViewById(R.id.searchmapactivity_resname_text);
        res_discount = (TextView) findViewById(R.id.searchmapactivity_discount_text);
        res_area = (TextView) findViewById(R.id.searchmapactivity_area_text);
        res_type = (TextView) findViewById(R.id.searchmapactivity_type_text);
        res_money = (TextView) findViewById(R.id.searchmapactivity_money_text);
        distance = (TextView) findViewById(R.id.searchmapactivity_distance_text);
        ma_name = (TextView) findViewById(R.id.searchmapactivity_name_text);
        score = (RatingBar) findViewById(R.id.searchmapactivity_score_ratingbar);
        orders = (TextView) findViewById(R.id.searchmapactivity_orders_text);
        baseInfo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userid != null && res_id != null && !userid.equals("")
                        && !res_id.equals("")) {
                    startActivityForResult(new Intent(SearchMapActivity.this, ManagerDetailActivity.class)
                            .putExtra("userid", userid).putExtra("res_id",
                                    res_id), NormalConstants.JUMPTO_MANAGERDETAIL);
                }
            }
        });

    }

    /**
     * Builds the visible rectangle from two screen corners: bottom-left (0, SCREEN_HEIGHT) and
     * top-right (SCREEN_WIDTH, 0). These become the southwest and northeast latitude/longitude
     * pairs sent with the saved user position.
     */
    private void getMapStatus(MapStatus mapStatus) {
        projection = mMap.getProjection();
        LatLng left = projection.fromScreenLocation(new Point(0, NormalConstants.SCREEN_HEIGHT));
        LatLng right = projection.fromScreenLocation(new Point(NormalConstants.SCREEN_WIDTH, 0));
        // The zoom threshold: 13 and above shows restaurants, below shows areas. At exactly 13.0
        // restaurants are fetched.
        if (mapStatus.zoom >= 13) {
            RestuarantNetwork.getAreaPointList(SharedPreferenceTools.getLat(), SharedPreferenceTools.getLon(),
                    left.latitude + "", left.longitude + "", right.latitude + "", right.longitude + "", this);
        } else {
            // Cached areas are redrawn locally. Without a cache, such as after a failed first
            // request, the list is requested again.
            if (areas != null) {
                drawAreaCircle();
            } else {
                RestuarantNetwork.getAreaList(this);
            }
        }
    }

    /**
     * Does nothing while no latitude is saved. Otherwise it places the my-location dot at the
     * saved coordinates with direction 100, in NORMAL mode with direction shown and the default
     * icon.
     */
    private void getLoaction() {
        if (!SharedPreferenceTools.getLat().equals("")) {
            mMap.setMyLocationEnabled(true);
            MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(Double.parseDouble
                    (SharedPreferenceTools.getLat())).longitude(Double.parseDouble(SharedPreferenceTools.getLon
                    ())).build();
            mMap.setMyLocationData(locData);
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration
                    .LocationMode.NORMAL, true, null);
            mMap.setMyLocationConfigeration(config);
        }
    }

    /**
     * Clears every overlay, including restaurant markers, then draws each area as a centred
     * area_bg marker with zIndex 0 and title "B", plus a white text label with its name.
     */
    private void drawAreaCircle() {
        mMap.clear();
        for (int i = 0; i < areas.size(); i++) {
            Map<String, String> map = areas.get(i);
            LatLng point = new LatLng(Double.parseDouble(map.get("lat")), Double.parseDouble(map.get("lng")));
            // Both branches add the same marker and label. The only difference is the order: the
            // first area adds its label before its marker, and every later area adds the marker
            // first.
            if (i != 0) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.zIndex(0);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.area_bg));
                markerOptions.title("B");
                mMap.addOverlay(markerOptions);
                OverlayOptions option_text;
                // The label font size follows screen density: above 320 dpi it is 36, above 240
                // dpi it is 26, otherwise 16. For example, 320 dpi gets 26 and 240 dpi gets 16.
                if (NormalConstants.SCREEN_DENSITY_DPI > 320) {
                    option_text = new TextOptions().bgColor(0xFFFFFF)
                            .align(4, 32)
                            .fontSize(36).fontColor(0xFFFFFFFF).text(map.get("name")).position(point);
                } else if (NormalConstants.SCREEN_DENSITY_DPI > 240) {
                    option_text = new TextOptions().bgColor(0xFFFFFF)
                            .align(4, 32)
                            .fontSize(26).fontColor(0xFFFFFFFF).text(map.get("name")).position(point);
                } else {
                    option_text = new TextOptions().bgColor(0xFFFFFF)
                            .align(4, 32)
                            .fontSize(16).fontColor(0xFFFFFFFF).text(map.get("name")).position(point);
                }
                mMap.addOverlay(option_text);
            } else {
                OverlayOptions option_text;
                if (NormalConstants.SCREEN_DENSITY_DPI > 320) {
                    option_text = new TextOptions().bgColor(0xFFFFFF)
                            .align(4, 32)
                            .fontSize(36).fontColor(0xFFFFFFFF).text(map.get("name")).position(point);
                } else if (NormalConstants.SCREEN_DENSITY_DPI > 240) {
                    option_text = new TextOptions().bgColor(0xFFFFFF)
                            .align(4, 32)
                            .fontSize(26).fontColor(0xFFFFFFFF).text(map.get("name")).position(point);
                } else {
                    option_text = new TextOptions().bgColor(0xFFFFFF)
                            .align(4, 32)
                            .fontSize(16).fontColor(0xFFFFFFFF).text(map.get("name")).position(point);
                }
                mMap.addOverlay(option_text);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.zIndex(0);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.area_bg));
                markerOptions.title("B");
                mMap.addOverlay(markerOptions);
            }
        }
    }

    /**
     * Replaces every overlay with one default-icon marker per restaurant. Each restaurant's
     * lat/lng strings must parse as doubles.
     */
    private void drawPointsCircle() {
        mMap.clear();
        for (int i = 0; i < points.size(); i++) {
            New_MBaseItemElement item = points.get(i);
            Bundle bundle = new Bundle();
            // The marker carries the restaurant itself, so the click handler needs no lookup in
            // the points list.
            bundle.putSerializable("data", item);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(Double
                    .parseDouble(item.getRes_geo_lat()), Double
                    .parseDouble(item.getRes_geo_lng())));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_default));
            markerOptions.extraInfo(bundle);
            markerOptions.title("S");
            mMap.addOverlay(markerOptions);
        }
    }

    /**
     * Fills the info panel from one restaurant. Empty district, cuisine and price fields show
     * "暂无数据" instead.
     */
    private void showInfoWindow(New_MBaseItemElement data) {
        userid = data.getUserid();
        res_id = data.getRes_id();
        if (!data.getAvatar().equals("")) {
            Picasso.with(this).load(data.getAvatar()).error(R.drawable.user_manager)
                    .placeholder(R.drawable.user_manager).transform(trans).into(icon);
        } else {
            // Cancelling first stops an earlier avatar load still in flight from landing on this
            // restaurant's default image.
            Picasso.with(this).cancelRequest(icon);
            icon.setImageResource(R.drawable.user_manager);
        }
        res_name.setText(data.getRes_name());
        res_discount.setText(data.getService_discount() + "折");
        res_area.setText(!data.getRes_district_name().equals("") ? data.getRes_district_name() : "暂无数据");
        res_type.setText(!data.getRes_food_name().equals("") ? data.getRes_food_name() : "暂无数据");
        res_money.setText(!data.getRes_per_name().equals("") ? "￥" + data.getRes_per_name() : "暂无数据");
        // An empty distance leaves the field's current text untouched.
        if (!data.get_distance().equals("")) {
            int point = data.get_distance().indexOf(".");
            int size = data.get_distance().length();
            // Trims the distance text: "12345.6" has its point at 5, so it gives "12345km".
            // "12.345" has its point at 2, so it is cut to 4 characters, "12.3km". "1234.5" (point
            // at 4), "3.5" and "12345" (no point) are shown whole.
            if (size > 4 && point > 4) {
                distance.setText(data.get_distance().substring(0, point) + "km");
            } else if (size > 4 && point != -1 && point < 4) {
                distance.setText(data.get_distance().substring(0, 4) + "km");
            } else {
                distance.setText(data.get_distance() + "km");
            }
        }
        if (!data.get_user_score().equals("")) {
            score.setRating(Float.parseFloat(data.get_user_score()));
            // Scores strictly between 4 and 5 are shown as 4, for example 4.6 becomes 4. Exact 4.0
            // and 5.0 keep their value.
            if (Float.parseFloat(data.get_user_score()) > 4.0 && Float.parseFloat(data.get_user_score()) < 5.0) {
                score.setRating(4);
            }
        }
        ma_name.setText(data.getLastname() + "经理");
        orders.setText(!data.get_book_order_total().equals("") ? data.get_book_order_total() + "单" : "0 单");
        // The show animation plays only on the change from hidden to visible, so tapping another
        // marker while the panel is open just swaps its contents.
        if (baseInfo_layout.getVisibility() == View.GONE) {
            baseInfo_layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.map_item_show));
            baseInfo_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates only when the panel is visible, so repeated map-change starts do not replay the
     * hide animation.
     */
    private void goneInfoWindow() {
        if (baseInfo_layout.getVisibility() == View.VISIBLE) {
            baseInfo_layout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.map_item_gone));
            baseInfo_layout.setVisibility(View.GONE);
        }
    }

    /**
     * MapView lifecycle calls are forwarded together with analytics page tracking, which uses the
     * activity's local class name as the page name.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
    }

    /**
     * The MapView must be destroyed with the activity to release its map resources.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Handles the area list for both the initial request and the fallback in getMapStatus. Only
     * the first non-null list is cached, but every reply redraws from the cache.
     */
    @Override
    public void getListResponse(String from, List<Map<String, String>> data) {
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        if (areas == null) {
            areas = data;
        }
        drawAreaCircle();
    }

    /**
     * Handles a viewport restaurant reply. It expects a New_MListEntity and does not touch the
     * progress dialog.
     */
    @Override
    public void getObjectResponse(String from, Object data) {
        New_MListEntity entity = (New_MListEntity) data;
        if (points == null) {
            points = new ArrayList<>();
        }
        // The old contents are dropped, so markers outside the new rectangle vanish on the redraw.
        points.clear();
        points.addAll(entity.getData());
        drawPointsCircle();
    }

    /**
     * Any failed request ends the loading dialog and shows the server's message as a short toast.
     */
    @Override
    public void getErrorMessage(String from, String message) {
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        Toast_short(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NormalConstants.JUMPTO_MANAGERDETAIL:
                // A successful detail page closes this map as well and reports RESULT_OK upward.
                // Any other result keeps the map open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

}
