/*
 * Tests the restaurant search: a keyword search in the search screen, a district tag opening the
 * filtered list, both screens opened before their options arrive, a tap on the map, and recycled
 * result rows. openSearch reaches the search the way a user would: the main screen fetches the
 * tags into the preferences, and the search screen's grids are built from them. The ListView
 * overload of shown gathers one text per row once results arrive. The test that holds the
 * BackendStandIn class lock delays every reply until it lets go, so both screens open with no
 * options yet.
 */
package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.BackendStandIn;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sytevex.android.user.activity.SearchMapActivity;
import com.sytevex.android.user.activity.SelectCenterActivity;
import com.sytevex.android.user.activity.SelectDetailActivity;
import com.sytevex.android.user.activity.WorkMainActivity;
import com.sytevex.android.user.adapter.BaseInfoItemAdapter;
import com.sytevex.android.user.entity.New_MBaseItemElement;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search by keyword or tag, the filtered list, and the map search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestCase {

	/** The main list fetches the tags; its right title button opens the search. */
	private static SelectCenterActivity openSearch() {
		// An empty intent opens the main screen, whose loading fetches the tags.
		WorkMainActivity main = launch(WorkMainActivity.class, new Intent());
		// The search builds its tag grids from the stored tags, so they must be stored before it
		// opens.
		waitUntil(() -> !SharedPreferenceTools.getJSONSelectTags().equals(""));
		click(main, R.id.workmainactivity_right_imagebutton);
		return launch(SelectCenterActivity.class, nextStarted(main));
	}

	/** The texts the list's rows show in the view with that id, once the list has rows. */
	private static List<String> shown(ListView list, int id) {
		// Waits for at least one row and then reads however many rows the adapter has; each row is
		// inflated fresh. Taking a ListView, this overload wins over the inherited shown(View,
		// int).
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		return texts;
	}

	@Test
	public void aKeywordListsOnlyMatchingRestaurants() {
		SelectCenterActivity search = openSearch();
		type(search, R.id.selectcenteractivity_enter_edit, "人家");
		ListView results = search.findViewById(R.id.selectcenteractivity_listview);
		// List.of compares in order, so the two matches must also come in this order.
		assertEquals(List.of("齐鲁人家", "巴蜀人家"), shown(results, R.id.item_resname_text));
		assertEquals(View.VISIBLE, search.findViewById(R.id.selectcenteractivity_swiperefreshlayout).getVisibility());
	}

	@Test
	public void aKeywordThatMatchesNothingShowsNoRestaurantFound() {
		SelectCenterActivity search = openSearch();
		type(search, R.id.selectcenteractivity_enter_edit, "烤鸭");
		View none = search.findViewById(R.id.noData_text);
		waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals("没有找到相关餐厅", text(search, R.id.noData_text));
	}

	@Test
	public void aDistrictTagListsOnlyThatDistrictsRestaurants() {
		SelectCenterActivity search = openSearch();
		GridView districts = search.findViewById(R.id.selectcenteractivity_grid1);
		@SuppressWarnings("unchecked")
		String district = ((Map<String, String>) districts.getAdapter().getItem(2)).get("name");
		// Clicks grid position 2 with no view, passing 2 as the item id as well.
		districts.performItemClick(null, 2, 2);
		SelectDetailActivity filtered = launch(SelectDetailActivity.class, nextStarted(search));

		ListView list = filtered.findViewById(R.id.selectdetailactivity_result_list);
		assertEquals("朝阳区", district);
		// All four rows of the filtered list must show the chosen district, so no restaurant from
		// another district slips in.
		assertEquals(List.of(district, district, district, district), shown(list, R.id.item_area_text));
	}

	@Test
	public void theSearchAndTheFilteredListOpenedBeforeTheirOptionsArriveStayUp() {
		SelectCenterActivity search;
		synchronized (BackendStandIn.class) { // the stand-in answers under this lock: nothing arrives before its end
			search = launch(SelectCenterActivity.class, new Intent()); // no tags stored yet
			// The extras describe a district filter, as a tag tap would pass them.
			SelectDetailActivity filtered = launch(SelectDetailActivity.class, new Intent().putExtra("area", "3")
					.putExtra("type", "0").putExtra("money", "0").putExtra("name", "朝阳区"));
			ToggleButton area = filtered.findViewById(R.id.selectdetailactivity_index1_button);
			// Toggling the area filter before its options exist must still work without a crash.
			area.performClick();
			assertTrue(area.isChecked());
		}
		GridView districts = search.findViewById(R.id.selectcenteractivity_grid1);
		// Once the lock is released the tags arrive, and the search screen, though opened early,
		// fills its district grid with three entries.
		waitUntil(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 3);
	}

	@Test
	public void onTheMapZoomedInATapOnARestaurantShowsItInThePanel() {
		SelectCenterActivity search = openSearch();
		click(search, R.id.selectcenteractivity_mapmode_button);
		SearchMapActivity map = launch(SearchMapActivity.class, nextStarted(search));
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// the districts arrive and the opening zoom (12) settles a second before the next move
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// idleFor moves the main looper's clock forward by that second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		LatLng restaurant = new LatLng(39.918184, 116.407425); // seed: 301 老北京炸酱面馆, manager 2001 王
		// At the opening zoom the tap on the restaurant's position hits nothing.
		assertFalse(baiduMap.tap(restaurant));
		// Zooming in to 13 around the restaurant over 800 ms; the tap is retried until it hits
		// once the animation settles.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(restaurant, 13), 800);
		waitUntil(() -> baiduMap.tap(restaurant));

		assertEquals(View.VISIBLE, map.findViewById(R.id.searchmapactivity_info_layout).getVisibility());
		assertEquals("老北京炸酱面馆", ((TextView) map.findViewById(R.id.searchmapactivity_resname_text)).getText().toString());
		assertEquals("王经理", ((TextView) map.findViewById(R.id.searchmapactivity_name_text)).getText().toString());
	}

	@Test
	public void aRecycledResultRowKeepsNothingOfTheRestaurantBefore() throws Exception {
		// One item with every shown field filled and one with none, so the second row must show
		// only defaults.
		New_MBaseItemElement full = item(New_MBaseItemElement.class, "res_name", "粤海酒家", "service_discount", "8.5",
				"lastname", "刘", "_user_score", "5", "_distance", "0.8", "avatar", PHOTO);
		BaseInfoItemAdapter adapter = new BaseInfoItemAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(full, item(New_MBaseItemElement.class)));
		// The recycled row is checked, plus a separate view of row 0 used only to wait for its
		// avatar.
		View row = recycledRow(adapter), other = adapter.getView(0, null, null);
		waitShown(other, R.id.item_icon_image, R.drawable.ads_check); // the avatar has loaded

		for (int id : new int[] {R.id.item_resname_text, R.id.item_discount_text, R.id.item_name_text, R.id.item_distance_text})
			assertEquals("", text(row, id));
		assertEquals(0, ((RatingBar) row.findViewById(R.id.item_score_ratingbar)).getRating(), 0);
		// The inherited shown(View, int) gives the drawable the icon shows, which must be the
		// default.
		assertEquals(R.drawable.user_manager, shown(row, R.id.item_icon_image));
	}
}
