package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendStandIn;

import com.google.gson.Gson;
import com.sytevex.android.user.activity.ManagerDetailActivity;
import com.sytevex.android.user.activity.ManagerInfoActivity;
import com.sytevex.android.user.activity.MyCollectionActivity;
import com.sytevex.android.user.activity.ResDiscussActivity;
import com.sytevex.android.user.activity.ResLocationMapActivity;
import com.sytevex.android.user.adapter.CollectionAdapter;
import com.sytevex.android.user.adapter.PicassoViewPagerAdapter;
import com.sytevex.android.user.adapter.ResDiscussAdapter;
import com.sytevex.android.user.entity.New_CollectionElement;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.entity.New_RestaurantDiscussEntity;
import com.sytevex.android.user.entity.New_RestaurantDiscussElement;
import com.sytevex.android.user.entity.RestaurantPhotos;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A manager's detail, the restaurant on the map, all reviews, the complaint and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ManagerDetailTest extends AppTestCase {

	/** The detail as every list opens it, once the stand-in's detail has arrived. */
	private static ManagerDetailActivity openDetail(String userid, String resId) {
		ManagerDetailActivity detail = launch(ManagerDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ManagerDetailActivity.class)
						.putExtra("userid", userid).putExtra("res_id", resId));
		// The restaurant name is filled from the detail reply. A non-empty name means the reply
		// has arrived.
		waitUntil(() -> !text(detail, R.id.item2_name_text).isEmpty());
		return detail;
	}

	private static int rows(ListView list) {
		// -1 stands for "no adapter yet", so a wait for 0 rows means the list really loaded empty.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** A finger's scroll to the end of the list, which then comes to rest. */
	private static void scrollToBottom(ListView list) {
		list.smoothScrollToPosition(list.getCount() - 1);
		// Advances the looper clock 2 s so the smooth scroll runs to its end and comes to rest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void theDetailShowsTheStandInsManagerAndRestaurant() {
		ManagerDetailActivity detail = openDetail("2001", "301");
		assertEquals("王经理", text(detail, R.id.managerdetailactivity_name_text));
		assertEquals("老北京炸酱面馆", text(detail, R.id.item2_name_text));
		assertEquals("东城区南河沿大街12号", text(detail, R.id.item2_address_text));
		assertEquals("010-65120301,010-65120302", text(detail, R.id.item2_tel_text));
		// The reviews title starts this way only once the review reply has arrived, and only then
		// is the section's visibility final.
		waitUntil(() -> text(detail, R.id.item5_title_text).startsWith("他们说 ("));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.managerdetailactivity_item5parent_layout).getVisibility());
	}

	@Test
	public void theStarAddsAFavouriteThatTheCollectionShowsAndRemoves() {
		logIn("13977709001");
		String uid = SharedPreferenceTools.getUid();
		ManagerDetailActivity detail = openDetail("2003", "303");
		View star = detail.findViewById(R.id.managerdetailactivity_collection_iamgeButton);
		// The star's tag is "0" or "1" to mark the favourite state. Waiting for "0" first ensures
		// the initial state has loaded before the click.
		waitUntil(() -> "0".equals(star.getTag()));
		click(detail, R.id.managerdetailactivity_collection_iamgeButton);
		waitUntil(() -> "1".equals(star.getTag()));
		assertTrue(BackendStandIn.isFavourite(uid, "2003", "303"));

		MyCollectionActivity collection = launch(MyCollectionActivity.class, new Intent());
		ListView list = collection.findViewById(R.id.mycollectionactivity_baselistview);
		waitUntil(() -> rows(list) == 1);
		// Builds row 0 straight from the adapter to read its text and pass it to the long-press
		// listener.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("蜀香川菜馆", ((TextView) row.findViewById(R.id.item_resname_text)).getText().toString());

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0); // a long press, as the list reports it
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.couponlist_list);
		@SuppressWarnings("unchecked")
		String option = ((Map<String, String>) options.getAdapter().getItem(0)).get("key");
		assertEquals("取消收藏", option);
		options.performItemClick(null, 0, 0);
		waitUntil(() -> rows(list) == 0);
		assertFalse(BackendStandIn.isFavourite(uid, "2003", "303"));
	}

	@Test
	public void aComplaintReachesTheStandIn() {
		logIn("13977709002");
		ManagerDetailActivity detail = openDetail("2002", "302");
		click(detail, R.id.managerdetailactivity_managericon_image);
		ManagerInfoActivity info = launch(ManagerInfoActivity.class, nextStarted(detail));
		assertEquals("李经理", text(info, R.id.managerinfoactivity_name_text));
		click(info, R.id.managerinfoactivity_complain_button);
		sendSuggestion(info, "迟到半小时");

		String uid = SharedPreferenceTools.getUid();
		assertTrue(BackendStandIn.complaints().stream().anyMatch(c -> uid.equals(c.get("reporter"))
				&& "2002".equals(c.get("userid")) && "迟到半小时".equals(c.get("content"))));
	}

	@Test
	public void allReviewsLoadTheSecondPageAfterAScrollToTheBottom() {
		ManagerDetailActivity detail = openDetail("2001", "301"); // the seed gives manager 2001 twelve reviews
		click(detail, R.id.managerdetailactivity_item5parent_layout);
		ResDiscussActivity reviews = launch(ResDiscussActivity.class, nextStarted(detail));
		ListView list = reviews.findViewById(R.id.fragment_discuss_list);
		// The first page holds 10 of the seed's twelve reviews. More rows can only come from the
		// second page.
		waitUntil(() -> rows(list) == 10);

		scrollToBottom(list);
		waitUntil(() -> rows(list) > 10);
	}

	@Test
	public void aDetailAnsweredWithoutDataOrCommentsOrWithAShortNameStaysUp() {
		ManagerDetailActivity detail = openDetail("2001", "301");
		waitUntil(() -> text(detail, R.id.item5_title_text).startsWith("他们说 ("));
		// A null reply object must still leave the screen up, with "暂无数据" shown as the name.
		detail.getObjectResponse("getRestuarantDetail", null); // the reply's data is null
		assertEquals("暂无数据", text(detail, R.id.item2_name_text));
		detail.getObjectResponse("getResDiscussList", new Gson().fromJson("{\"data\":[{\"nickname\":\"\",\"user0_username\":\"小李\","
				+ "\"score\":\"\"}],\"page\":{\"total\":\"1\"}}", New_RestaurantDiscussEntity.class));
		assertEquals("小李", text(detail, R.id.item5_username_text)); // a name too short to mask
		detail.getObjectResponse("getResDiscussList",
				new Gson().fromJson("{\"data\":[],\"page\":{\"total\":\"0\"}}", New_RestaurantDiscussEntity.class));
		// A reply with no reviews and total "0" hides the whole reviews section.
		assertEquals(View.GONE, detail.findViewById(R.id.managerdetailactivity_item5parent_layout).getVisibility());
	}

	@Test
	public void theManagerAndTheMapOpenedWithoutARestaurantStayUp() throws Exception {
		// Opened without extras, the info screen stays up, and its complain button starts nothing.
		ManagerInfoActivity info = launch(ManagerInfoActivity.class, new Intent());
		click(info, R.id.managerinfoactivity_complain_button);
		assertNull(shadowOf(info).getNextStartedActivity());
		ManagerInfoActivity noAvatar = launch(ManagerInfoActivity.class,
				new Intent().putExtra("data", item(New_ManagerDetailEntity.class, "lastname", "王")));
		assertEquals("王经理", text(noAvatar, R.id.managerinfoactivity_name_text));
		launch(ResLocationMapActivity.class, new Intent());
		assertEquals("暂时没有该餐厅地址信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMapOfARestaurantWithoutAPositionSaysSo() {
		// An entity with no fields set has no position, so the map only shows the toast.
		launch(ResLocationMapActivity.class, new Intent().putExtra("data", new New_ManagerDetailEntity()));
		assertEquals("暂时没有该餐厅地址信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recycledFavouriteAndReviewRowsKeepNothingOfTheRowBefore() throws Exception {
		New_CollectionElement favourite = item(New_CollectionElement.class, "res_name", "蜀香川菜馆", "service_discount", "9.5",
				"lastname", "张", "_user_score", "5", "avatar", PHOTO);
		View row = recycledRow(new CollectionAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(favourite, item(New_CollectionElement.class, "avatar", PHOTO))));
		// The empty favourite must show none of the earlier row's texts on the recycled view.
		for (int id : new int[] {R.id.item_resname_text, R.id.item_discount_text, R.id.item_name_text})
			assertEquals("", text(row, id));
		assertEquals(0, ((RatingBar) row.findViewById(R.id.item_score_ratingbar)).getRating(), 0);

		New_RestaurantDiscussElement review = item(New_RestaurantDiscussElement.class, "nickname", "小王",
				"dateline", "2015-04-07 14:53", "score", "5", "user0_avatar", PHOTO);
		ResDiscussAdapter reviews = new ResDiscussAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(review,
				item(New_RestaurantDiscussElement.class, "user0_username", "小李", "dateline", "2015-04-08 12:00")));
		row = recycledRow(reviews);
		assertEquals("小李", text(row, R.id.item_list_username_text)); // a name too short to mask
		// Waits until the first review's avatar has loaded. This way any late image would already
		// have reached the recycled row.
		waitShown(reviews.getView(0, null, null), R.id.item_list_discuss_icon_image, -1); // the avatar has loaded
		assertEquals(0, ((RatingBar) row.findViewById(R.id.item_list_score_ratingbar)).getRating(), 0);
		// The review without an avatar shows the default picture and a zero rating.
		assertEquals(R.drawable.user_htx, shown(row, R.id.item_list_discuss_icon_image));
	}

	@Test
	public void aRestaurantWithOnePhotoTurnsToItsNextPage() throws Exception {
		Activity screen = Robolectric.setupActivity(Activity.class);
		ViewPager pager = new ViewPager(screen);
		screen.setContentView(pager);
		pager.setAdapter(new PicassoViewPagerAdapter(screen, Arrays.asList(item(RestaurantPhotos.class, "pic_filename", PHOTO))));
		shadowOf(Looper.getMainLooper()).idle();
		// ViewPager clamps the current item to the adapter's last page. Staying on 1 shows the
		// adapter offers more than one page for a single photo.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, pager.getCurrentItem());
	}
}
