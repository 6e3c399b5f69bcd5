/*
 * Drives the user's order screens end to end against BackendStandIn. The order helper creates real
 * orders through OrderNetwork for the logged-in account, and the manager side then moves their
 * status. The tests open the orders list, detail, review and reviews screens to check what each
 * shows and what the backend stores. tapInList is the shared path from a created order id to the
 * intent its row starts, so the detail and review tests reach their screens as a user would. The
 * last test drives the list and review adapters directly with recycled rows.
 */
package com.sytevex.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendStandIn;

import com.sytevex.android.user.activity.LoginActivity;
import com.sytevex.android.user.activity.ManagerDetailActivity;
import com.sytevex.android.user.activity.OrderDetailActivity;
import com.sytevex.android.user.activity.OrderFinishActivity;
import com.sytevex.android.user.activity.OrdersListActivity;
import com.sytevex.android.user.activity.UserDiscussActivity;
import com.sytevex.android.user.adapter.PicassoOrdersInfoAdapter;
import com.sytevex.android.user.adapter.UserDiscussAdapter;
import com.sytevex.android.user.entity.NewOrderEntity;
import com.sytevex.android.user.entity.New_UserDiscussElement;
import com.sytevex.android.user.entity.OrderData_ListEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.OrderNetwork;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, an order's detail and cancel, reviewing a finished order, and my reviews. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestCase {

	/** Sends an order for the logged-in user as SendOrderActivity2 does: 2 people tomorrow, a private room. */
	private static String order(String manager, String resId) {
		// The sid and booking user come from the stored session, so logIn must run before any
		// order is made.
		NewOrderEntity order = new NewOrderEntity();
		order.setSid(SharedPreferenceTools.getSid());
		order.setRes_id(resId);
		order.setOwn_userid(manager);
		order.setBook_userid(SharedPreferenceTools.getUid());
		order.setNum("2");
		// The booking time is in seconds, one day ahead: a clock of 1,700,000,000,000 ms gives
		// 1,700,000,000 + 86,400 = 1,700,086,400.
		order.setBook_time(String.valueOf(System.currentTimeMillis() / 1000 + 86400));
		order.setType(1);
		// The anonymous listener can only capture effectively final locals, so it writes the new
		// id into this one-slot array instead.
		String[] id = new String[1];
		OrderNetwork.createNewOrder(order, new NetworkMapsResponseListener() {
			@Override
			public void getMapsResponse(String from, Map<String, String> data) {
				id[0] = data.get("res_book_id");
			}

			@Override
			public void getErrorMessage(String from, String message) {
				// An error reply from the order call is turned into a failure carrying the
				// backend's message.
				fail(message);
			}
		});
		// The reply may come after createNewOrder returns, so the id is read only once the
		// listener has set it.
		waitUntil(() -> id[0] != null);
		return id[0];
	}

	/**
	 * Waits for an adapter holding exactly the expected number of rows, so callers only index rows
	 * that exist; a list that settles on another count never satisfies the wait.
	 */
	private static ListView loaded(ListView list, int rows) {
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Opens my orders as the menu does and taps the order's row: the intent that the row starts. */
	private static Intent tapInList(String orderId, int rows) {
		OrdersListActivity screen = launch(OrdersListActivity.class, null);
		ListView list = loaded(screen.findViewById(R.id.fragmentorder_baselistview), rows);
		// Every row is inflated fresh, and only a row whose booking id matches gets its parent
		// view clicked; nextStarted then returns the intent that click started.
		for (int i = 0; i < rows; i++)
			if (((OrderData_ListEntity) list.getAdapter().getItem(i)).getRes_book_id().equals(orderId))
				list.getAdapter().getView(i, null, list).findViewById(R.id.itemlist_orderinfo_parent).performClick();
		return nextStarted(screen);
	}

	@Test
	public void theListShowsTheUsersOrdersWithTheirStatus() {
		// Each test here logs in with a number no other test in this file uses, so the row counts
		// given to loaded cover only the orders created here.
		logIn("13700110001");
		String accepted = order("2006", "305");
		order("2010", "309");
		// Only the first order is moved to status "3"; the second stays as created, giving one row
		// of each status.
		BackendStandIn.managerSetsOrderStatus(accepted, "3", "");

		OrdersListActivity screen = launch(OrdersListActivity.class, null);
		ListView list = loaded(screen.findViewById(R.id.fragmentorder_baselistview), 2);
		// Row 0 is the order created last, so the newest comes first; a null convertView makes
		// getView inflate a separate row for each.
		View newest = list.getAdapter().getView(0, null, list), older = list.getAdapter().getView(1, null, list);
		assertEquals("吴经理", text(newest, R.id.itemlist_orderinfo_name_text));
		assertEquals("南国茶餐厅", text(newest, R.id.itemlist_orderinfo_address_text));
		assertEquals("未处理", text(newest, R.id.itemlist_orderinfo_status_text));
		// The two statuses differ in text color as well as label, so both are checked.
		assertEquals(0xFF343434, ((TextView) newest.findViewById(R.id.itemlist_orderinfo_status_text)).getCurrentTextColor());
		assertEquals("杨经理", text(older, R.id.itemlist_orderinfo_name_text));
		assertEquals("已接单", text(older, R.id.itemlist_orderinfo_status_text));
		assertEquals(0xFFDE1C57, ((TextView) older.findViewById(R.id.itemlist_orderinfo_status_text)).getCurrentTextColor());
	}

	@Test
	public void cancellingFromTheDetailCancelsTheOrderAndShowsIt() {
		logIn("13700110002");
		String id = order("2006", "305");
		OrderDetailActivity detail = launch(OrderDetailActivity.class, tapInList(id, 1));
		View cancel = detail.findViewById(R.id.orderdetailactivity_title_cancel_button);
		// Waiting for the cancel button to show makes sure the detail has loaded the order before
		// the tap.
		waitUntil(() -> cancel.getVisibility() == View.VISIBLE);

		click(detail, R.id.orderdetailactivity_title_cancel_button);
		// Cancelling asks for confirmation first; the positive button of the latest dialog
		// confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button going away marks that the screen handled the cancel reply; only then are the
		// backend status and the history read.
		waitUntil(() -> cancel.getVisibility() == View.GONE);
		assertEquals("1", BackendStandIn.order(id).get("status"));
		ListView history = detail.findViewById(R.id.orderdetailactivity_orderstatus_listview);
		// The newest history entry is the last adapter item, and items are maps keyed by
		// "message".
		Object last = history.getAdapter().getItem(history.getAdapter().getCount() - 1);
		assertEquals("您已取消", ((Map<?, ?>) last).get("message"));
	}

	@Test
	public void anEndedSessionOnTheDetailOpensLogin() {
		logIn("13700110003");
		// The intent is taken while the session is still valid; the session ends only afterwards,
		// so only the detail screen meets the dead sid.
		Intent toDetail = tapInList(order("2006", "305"), 1);
		String sid = SharedPreferenceTools.getSid();
		UserNetwork.logOut(sid, null); // 会话在别处结束
		// No listener is given to the logout, so its effect is waited on at the backend; the
		// stored sid is left untouched here.
		waitUntil(() -> !BackendStandIn.isSidActive(sid));

		OrderDetailActivity detail = launch(OrderDetailActivity.class, toDetail);
		// Opening the detail with the ended sid must lead to login and mark the stored sid
		// unusable.
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		assertFalse(SharedPreferenceTools.getIsSidCanUse());
	}

	@Test
	public void aReviewNeedsAStarThenShowsInMyReviewsAndTheManagers() {
		logIn("13700110004");
		String id = order("2011", "310");
		// Once the manager side sets status "9", the order's row leads to the review screen
		// instead of the detail, as the next assert checks.
		BackendStandIn.managerSetsOrderStatus(id, "9", "");
		Intent toReview = tapInList(id, 1);
		assertEquals(OrderFinishActivity.class.getName(), toReview.getComponent().getClassName());

		OrderFinishActivity review = launch(OrderFinishActivity.class, toReview);
		click(review, R.id.orderfinishactivity_call_button); // the dialer needs no phone-call permission
		assertEquals(Intent.ACTION_DIAL, nextStarted(review).getAction());
		type(review, R.id.orderfinishactivity_discuss_message, "回锅肉很香");
		// Text alone is not enough: sending with no stars is refused with a toast.
		click(review, R.id.orderfinishactivity_title_send);
		assertEquals("评分最低1星", ShadowToast.getTextOfLatestToast());

		((RatingBar) review.findViewById(R.id.orderfinishactivity_discuss_score)).setRating(4);
		// The rating bar's float reaches the backend as text: setRating(4) is stored as "4.0".
		click(review, R.id.orderfinishactivity_title_send);
		// Waiting until the screen finishes puts the backend read after the send.
		waitUntil(review::isFinishing);
		assertEquals("4.0", BackendStandIn.order(id).get("score"));

		UserDiscussActivity mine = launch(UserDiscussActivity.class, null);
		ListView list = loaded(mine.findViewById(R.id.fragment_discuss_list), 1);
		View row = list.getAdapter().getView(0, null, list);
		// In my reviews the username field shows the restaurant's name.
		assertEquals("巴蜀人家", text(row, R.id.item_list_username_text));
		assertEquals("回锅肉很香", text(row, R.id.item_list_content_text));

		// The manager screen gets the order's manager and restaurant ids; the review arrives
		// asynchronously, hence the wait on the decor view.
		ManagerDetailActivity manager = launch(ManagerDetailActivity.class,
				new Intent().putExtra("userid", "2011").putExtra("res_id", "310"));
		waitUntil(() -> text(manager.getWindow().getDecorView(), R.id.teim5_content_text).equals("回锅肉很香"));
	}

	@Test
	public void recycledOrderAndReviewRowsKeepNothingOfTheRowBefore() throws Exception {
		// The first order has a name, status and avatar, the second only a status, so anything
		// else the second row shows must be left over from the first.
		OrderData_ListEntity order = item(OrderData_ListEntity.class, "lastname", "吴", "status", "3", "avatar", PHOTO);
		PicassoOrdersInfoAdapter orders = new PicassoOrdersInfoAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(order, item(OrderData_ListEntity.class, "status", "3")));
		View row = recycledRow(orders);
		// Waiting until a separate row 0 view has its avatar gives any image load aimed at the
		// recycled view time to land, so a stale picture would show below.
		waitShown(orders.getView(0, null, null), R.id.itemlist_orderinfo_icon_image, -1); // the avatar has loaded
		assertEquals("", text(row, R.id.itemlist_orderinfo_name_text));
		assertEquals(R.drawable.user_manager, shown(row, R.id.itemlist_orderinfo_icon_image));

		// The first review carries a score of 5 and the second none, so the recycled row must fall
		// back to zero stars and the default icon.
		New_UserDiscussElement review = item(New_UserDiscussElement.class, "dateline", "2015-04-07 14:53", "score", "5");
		row = recycledRow(new UserDiscussAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(review,
				item(New_UserDiscussElement.class, "dateline", "2015-04-08 12:00"))));
		assertEquals(0, ((RatingBar) row.findViewById(R.id.item_list_score_ratingbar)).getRating(), 0);
		assertEquals(R.drawable.user_manager, shown(row, R.id.item_list_discuss_icon_image));
	}
}
