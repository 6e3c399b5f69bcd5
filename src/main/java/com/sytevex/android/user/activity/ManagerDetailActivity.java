/*
 * Shows a restaurant manager's detail screen. It takes `userid` and `res_id` from the launching
 * intent, binds the views, then sends up to three network requests: the detail, the first
 * discussion page, and the collection status. Replies arrive through `getObjectResponse`,
 * `getMapsResponse` and `getErrorMessage`, which branch on the request name in `from` and fill the
 * header, restaurant info, services list, photo carousel and first comment. A `TimeRounder` that
 * calls back into `rounderWorking` turns the carousel pages; it starts in `onResume` and stops in
 * `onPause`. A successful booking in `SendOrderActivity2` closes this screen with `RESULT_OK`.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.adapter.PicassoViewPagerAdapter;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.Food_Recommend_Element;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.entity.New_RestaurantDiscussElement;
import com.sytevex.android.user.entity.New_RestaurantDiscussEntity;
import com.sytevex.android.user.entity.RestaurantPhotos;
import com.sytevex.android.user.interfaces.ChangeTextListener;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.interfaces.RounderEvent;
import com.sytevex.android.user.network.RestuarantNetwork;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.TimeRounder;
import com.sytevex.android.user.view.ListView_InScrollView;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses deprecation warnings such as the one for `ViewPager.setOnPageChangeListener`, used in
 * `init`.
 */
@SuppressWarnings("deprecation")
public class ManagerDetailActivity extends BaseActivity implements ChangeTextListener, View.OnClickListener,
		NetworkObjectResponseListener, NetworkMapsResponseListener, RounderEvent {

	// 界面UI控件实例
	private ScrollView scrollView = null;
	/**
	 * The tag of `collection` holds the collection state: "1" means collected, and `onClick` reads
	 * it to choose between remove and add.
	 */
	private ImageButton back = null, collection = null, shared = null;
	/**
	 * The booking button. `changeText` sets its label, `onPause` hides it and `onResume` shows it
	 * again.
	 */
	private Button control = null;
	private ViewPager viewPager = null;
	private TextView ma_name = null, ma_orderNumber = null, ma_flagWords = null;
	private RatingBar ma_score = null;
	private ImageView ma_icon = null;

	private TextView res_name = null, res_money = null, res_area = null, res_type = null, res_tel = null,
			res_time = null, res_address = null;
	private RelativeLayout res_address_layout = null, res_tel_layout = null;

	private ListView_InScrollView servicesList = null;
	private SimpleAdapter servicesAdapter = null;
	private List<Map<String, String>> servicesData = null;

	private TextView recommend = null;

	// 讨论区域
	private RelativeLayout dis_parent = null;
	private TextView dis_title = null, dis_userName = null, dis_userTime = null, dis_content = null;
	private ImageView dis_userIcon = null;
	private RatingBar dis_userScore = null;

	// 其他
	private PicassoCircularTransformation trans = null;
	private Intent parentIntent = null;
	/**
	 * Stays null until the detail response arrives, so every click that forwards this entity first
	 * checks it for null.
	 */
	private New_ManagerDetailEntity resraurantData = null;
	private MyProgressDialog tips_dialog = null;
	private TimeRounder timeRounder = null;
	/**
	 * Index of the carousel page to show next. Both manual swipes (`onPageSelected`) and timer
	 * ticks (`rounderWorking`) write it.
	 */
	private int position = 0;
	private RelativeLayout.LayoutParams relativeParams = null;
	// 轮播相关
	private List<RestaurantPhotos> images = null;
	private PicassoViewPagerAdapter imageAdapter = null;
	// 传递的数据
	private String userid = null, res_id = null;

	/**
	 * Created lazily on the first click and kept, so the interval check in `onClick` can compare
	 * successive clicks.
	 */
	private ClickControlTools clickTools = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_manager_detail);
		init();
		requestBaseData();
	}

	/**
	 * Must run after `setContentView`, because every `findViewById` here looks in that layout.
	 */
	private void init() {
		parentIntent = getIntent();
		userid = parentIntent.getStringExtra("userid");
		res_id = parentIntent.getStringExtra("res_id");

		trans = new PicassoCircularTransformation();
		tips_dialog = new MyProgressDialog(this, "正在加载...");
		timeRounder = new TimeRounder(3, 2, this);
		// 控件初始化
		scrollView = (ScrollView) findViewById(R.id.managerdetailactivity_scroll);
		back = (ImageButton) findViewById(R.id.managerdetailactivity_back_iamgeButton);
		collection = (ImageButton) findViewById(R.id.managerdetailactivity_collection_iamgeButton);
		shared = (ImageButton) findViewById(R.id.managerdetailactivity_shared_iamgeButton);
		control = (Button) findViewById(R.id.managerdetailactivity_control_button);
		viewPager = (ViewPager) findViewById(R.id.managerdetailactivity_restaurant_viewpager);
		ma_name = (TextView) findViewById(R.id.managerdetailactivity_name_text);
		ma_score = (RatingBar) findViewById(R.id.managerdetailactivity_score_ratingbar);
		ma_orderNumber = (TextView) findViewById(R.id.managerdetailactivity_orderNumber_text);
		ma_flagWords = (TextView) findViewById(R.id.managerdetailactivity_flagwords);
		ma_icon = (ImageView) findViewById(R.id.managerdetailactivity_managericon_image);

		res_name = (TextView) findViewById(R.id.item2_name_text);
		res_area = (TextView) findViewById(R.id.item2_aera_text);
		res_type = (TextView) findViewById(R.id.item2_type_text);
		res_money = (TextView) findViewById(R.id.item2_money_text);
		res_address_layout = (RelativeLayout) findViewById(R.id.item2_parent_layout);
		res_address = (TextView) findViewById(R.id.item2_address_text);
		res_tel_layout = (RelativeLayout) findViewById(R.id.item3_parent_layout);
		res_tel = (TextView) findViewById(R.id.item2_tel_text);
		res_time = (TextView) findViewById(R.id.item2_time_text);

		servicesList = (ListView_InScrollView) findViewById(R.id.managerdetailactivity_service_list);

		recommend = (TextView) findViewById(R.id.item4_recommend_text);

		dis_parent = (RelativeLayout) findViewById(R.id.managerdetailactivity_item5parent_layout);

		dis_title = (TextView) findViewById(R.id.item5_title_text);
		dis_userIcon = (ImageView) findViewById(R.id.item5_userIcon_image);
		dis_userName = (TextView) findViewById(R.id.item5_username_text);
		dis_userScore = (RatingBar) findViewById(R.id.item5_score_ratingbar);
		dis_userTime = (TextView) findViewById(R.id.item5_time_text);
		dis_content = (TextView) findViewById(R.id.teim5_content_text);

		// Runs only after `viewPager` has been found, because it resizes that view's layout
		// params.
		computeWeigth();
		// 监听
		back.setOnClickListener(this);
		collection.setOnClickListener(this);
		shared.setOnClickListener(this);
		control.setOnClickListener(this);
		res_address_layout.setOnClickListener(this);
		res_tel_layout.setOnClickListener(this);
		ma_icon.setOnClickListener(this);
		dis_parent.setOnClickListener(this);

		// Keeps `position` equal to the page the user swiped to, so the timer goes on from there
		// and does not jump back.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				position = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (clickTools == null)
			clickTools = new ClickControlTools();
		if (clickTools.isEvenFastCheck(600))
			return;
		switch (v.getId()) {
		case R.id.managerdetailactivity_back_iamgeButton:
			finish();
			break;
		case R.id.managerdetailactivity_shared_iamgeButton:
			Toast_short("分享啦");
			break;
		case R.id.managerdetailactivity_collection_iamgeButton:
			// Collecting needs a usable session; without one the user is sent to login and nothing
			// else happens.
			if (!SharedPreferenceTools.getIsSidCanUse()) {
				startActivity(new Intent(ManagerDetailActivity.this, LoginActivity.class));
				return;
			}
			// Tag "1" removes the collection. Any other tag, including "0" or the "" set after a
			// failed status check, adds it.
			if ("1".equals(collection.getTag())) {

				UserNetwork.removeCollection(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(), res_id,
						userid, this);
			} else {
				UserNetwork.addCollection(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(), userid,
						res_id, this);
			}
			break;
		case R.id.managerdetailactivity_managericon_image:
			if (resraurantData != null) {
				startActivity(new Intent(ManagerDetailActivity.this, ManagerInfoActivity.class).putExtra("data",
						resraurantData));
			}
			break;
		case R.id.item2_parent_layout:
			if (resraurantData != null) {
				startActivity(new Intent(ManagerDetailActivity.this, ResLocationMapActivity.class).putExtra("data",
						resraurantData));
			}
			break;
		case R.id.item3_parent_layout:
			if (!SharedPreferenceTools.getIsSidCanUse()) {
				startActivity(new Intent(ManagerDetailActivity.this, LoginActivity.class));
				return;
			}
			// Dials only when a real number is shown, not the "暂无数据" placeholder. Several numbers
			// split on commas give only the first, so "0101,0202" dials "tel:0101".
			if (!res_tel.getText().toString().equals("") && !res_tel.getText().toString().equals("暂无数据")) {
				String[] tels = res_tel.getText().toString().split(",");
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tels[0]));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.managerdetailactivity_item5parent_layout:
			if (resraurantData != null) {
				startActivity(new Intent(ManagerDetailActivity.this, ResDiscussActivity.class)
						.putExtra("res_id", resraurantData.getRes_id()).putExtra("own_userid",
								resraurantData.getUserid()));
			}
			break;
		case R.id.managerdetailactivity_control_button:
			if (!SharedPreferenceTools.getIsSidCanUse()) {
				startActivity(new Intent(ManagerDetailActivity.this, LoginActivity.class));
				return;
			}

			if (resraurantData != null) {
				// Opened for a result, so `onActivityResult` can close this screen once an order
				// is sent.
				startActivityForResult(new Intent(ManagerDetailActivity.this, SendOrderActivity2.class).putExtra(
						"restuarant_info", resraurantData), NormalConstants.JUMPTO_SENDNEWORDER);
			}
			break;

		default:
			break;
		}
	}

	private void requestBaseData() {
		// The dialog stays up until the detail reply arrives or any request reports an error.
		if (!tips_dialog.isShowing())
			tips_dialog.show();

		RestuarantNetwork.getRestuarantDetail(res_id, userid, this);
		// Asks only for the first discussion page; just the first comment of it is ever shown.
		RestuarantNetwork.getResDiscussList(res_id, userid, "1", this);

		// The collection check is skipped when no uid is stored, and the collect icon then keeps
		// its layout default.
		if (!SharedPreferenceTools.getUid().equals(""))
			UserNetwork.checkIsCollected(SharedPreferenceTools.getUid(), res_id, userid, this);
	}

	private void setDownloadData() {

		// Each text falls back to a placeholder when its field is "". Apart from the avatar and
		// the lists, fields are compared with `equals` directly, so the entity must supply
		// non-null strings.
		if (resraurantData != null) {
			if (!resraurantData.getLastname().equals(""))
				ma_name.setText(resraurantData.getLastname() + "经理");
			if (!resraurantData.get_book_order_total().equals("")) {
				ma_orderNumber.setText(resraurantData.get_book_order_total() + "单");
			} else {
				ma_orderNumber.setText("0单");
			}
			// The score is parsed with `Float.parseFloat`, so a non-numeric score throws
			// `NumberFormatException`. For example, 4.5 shows as 4, while exactly 4.0 or 5.0 and
			// anything like 3.5 show unchanged.
			if (!resraurantData.get_user_score().equals("")) {
				ma_score.setRating(Float.parseFloat(resraurantData.get_user_score()));
				// 介于4和5之间的评分按4显示
				if (Float.parseFloat(resraurantData.get_user_score()) > 4
						&& Float.parseFloat(resraurantData.get_user_score()) < 5)
					ma_score.setRating(4);
			} else {
				ma_score.setRating(0);
			}

			if (resraurantData.getAvatar() != null && !resraurantData.getAvatar().equals(""))
				Picasso.with(this).load(resraurantData.getAvatar()).transform(trans)
						.placeholder(R.drawable.user_manager).error(R.drawable.user_manager).into(ma_icon);

			if (!resraurantData.getIntro().equals("")) {
				ma_flagWords.setText(resraurantData.getIntro());
			} else {
				ma_flagWords.setText("您的满意就是我们的动力！");
			}

			if (!resraurantData.getRes_name().equals("")) {
				res_name.setText(resraurantData.getRes_name());
			} else {
				res_name.setText("暂无数据");
			}

			if (!resraurantData.getRes_food_name().equals("")) {
				res_type.setText(resraurantData.getRes_food_name());
			} else {
				res_type.setText("暂无数据");
			}

			if (!resraurantData.getRes_per_name().equals("")) {
				res_money.setText("￥" + resraurantData.getRes_per_name());
			} else {
				res_money.setText("暂无数据");
			}
			// Names are joined with a full-width comma and no trailing separator: ["A","B","C"]
			// becomes "A，B，C".
			if (resraurantData.get_food_recommend_list() != null && resraurantData.get_food_recommend_list().size() > 0) {
				List<Food_Recommend_Element> foods = resraurantData.get_food_recommend_list();
				StringBuffer foodBuffer = new StringBuffer();
				for (int i = 0; i < foods.size(); i++) {
					foodBuffer.append(foods.get(i).getName());
					if (i != foods.size() - 1)
						foodBuffer.append("，");
				}
				recommend.setText(foodBuffer.toString());
			} else {
				recommend.setText("暂无数据");
			}

			if (!resraurantData.getRes_telephone().equals("")) {
				res_tel.setText(resraurantData.getRes_telephone());
			} else {
				res_tel.setText("暂无数据");
			}
			if (!resraurantData.getRes_address().equals("")) {
				res_address.setText(resraurantData.getRes_address());
			} else {
				res_address.setText("暂无数据");
			}

			if (!resraurantData.getRes_district_name().equals("")) {
				res_area.setText(resraurantData.getRes_district_name());
			} else {
				res_area.setText("暂无数据");
			}

			// An empty work time shows fixed default hours instead of the placeholder.
			if (!resraurantData.getRes_work_time().equals("")) {
				res_time.setText("营业时间   " + resraurantData.getRes_work_time());
			} else {
				res_time.setText("营业时间  10:00 - 22:00");
			}
		} else {
			// With no entity, only the restaurant texts get placeholders; the manager header, the
			// address and the carousel keep their current content.
			res_name.setText("暂无数据");
			res_type.setText("暂无数据");
			res_money.setText("暂无数据");
			recommend.setText("暂无数据");
			res_area.setText("暂无数据");
			res_tel.setText("暂无数据");
			res_time.setText("暂无数据");
		}

		// The carousel is filled only when at least one photo exists; otherwise it keeps whatever
		// adapter content it already had.
		if (resraurantData != null) {
			if (resraurantData.get_pic_list() != null && resraurantData.get_pic_list().size() > 0)
				setImage(resraurantData.get_pic_list());
		}

		if (resraurantData != null)
			setListData();
	}

	/**
	 * Rebuilds the service rows in place. A discount is row "1"; extras are numbered from "2"
	 * whether or not a discount exists. Discount "8.5" with extras ["Wi-Fi","Parking"] gives 1
	 * "8.5折", 2 "Wi-Fi", 3 "Parking".
	 */
	private void setListData() {
		if (servicesData == null)
			servicesData = new ArrayList<Map<String, String>>();
		// Cleared rather than replaced, because the `SimpleAdapter` holds this same list and
		// `notifyDataSetChanged` must see the new rows.
		servicesData.clear();
		
		if(!resraurantData.getService_discount().equals("")){
			Map<String, String> map = new HashMap<String, String>();
			map.put("index", 1 + "");
			map.put("message", resraurantData.getService_discount()+"折");
			servicesData.add(map);
		}
		
		if (!resraurantData.getService_extra().equals("")) {
			List<String> services = resraurantData.getService_extra();

			for (int i = 0; i < services.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("index", (i + 2) + "");
				map.put("message", services.get(i));
				servicesData.add(map);
			}

			// The adapter is built once on the first fill; later fills only notify it.
			if (servicesList.getAdapter() == null) {
				servicesAdapter = new SimpleAdapter(this, servicesData, R.layout.new_item_list_services, new String[] {
						"index", "message" }, new int[] { R.id.sign_text, R.id.message_text });
				servicesList.setAdapter(servicesAdapter);
			} else {
				servicesAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void getObjectResponse(String from, Object data) {
		if (from.equals("getRestuarantDetail")) {
			resraurantData = (New_ManagerDetailEntity) data;
			setDownloadData();

			// Only the detail reply closes the dialog; a discussion reply arriving first leaves it
			// showing.
			if (tips_dialog.isShowing())
				tips_dialog.dismiss();
		}

		if (from.equals("getResDiscussList")) {
			New_RestaurantDiscussEntity result = (New_RestaurantDiscussEntity) data;
			// An empty or missing total, or no comments, hides the whole discussion block. Otherwise
			// the title shows the count and only the first comment is displayed.
			if (result.getPage().getTotal() != null && !result.getPage().getTotal().equals("") && result.getData().size() > 0) {

				// The title shows the server's total count, which can be larger than the one
				// comment shown. For example, a total of "12" gives "他们说 (12)".
				int total = Integer.parseInt(result.getPage().getTotal());
				dis_title.setText("他们说 (" + total + ")");
				New_RestaurantDiscussElement item = result.getData().get(0);
				setDiscussData(item);

			} else {
				dis_parent.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		// Tag and icon are changed together, so the next click on `collection` takes the opposite
		// action.
		if (from.equals("addCollection")) {
			collection.setTag("1");
			collection.setImageResource(R.drawable.bg_collected);
		}

		if (from.equals("removeCollection")) {
			collection.setTag("0");
			collection.setImageResource(R.drawable.bg_collect);
		}

		if (from.equals("checkIsCollected")) {
			// The server's "data" value becomes the tag as is; only "1" counts as collected, and
			// any other value shows the uncollected icon.
			collection.setTag(data.get("data"));
			if (data.get("data").equals("1")) {
				collection.setImageResource(R.drawable.bg_collected);
			} else {
				collection.setImageResource(R.drawable.bg_collect);
			}
		}
	}

	@Override
	public void getErrorMessage(String from, String message) {
		if (tips_dialog.isShowing())
			tips_dialog.dismiss();
		if (from.equals("getResDiscussList"))
			dis_parent.setVisibility(View.GONE);
		if (from.equals("checkIsCollected")) {
			// An empty tag makes the next click try to add the collection.
			collection.setTag("");
			collection.setImageResource(R.drawable.bg_collect);
		}

		// A "TIMEOUT" marks the session unusable, so later login checks in `onClick` send the user
		// to `LoginActivity` as well.
		if (from.equals("TIMEOUT")) {
			SharedPreferenceTools.setIsSidCanUse(false);
			startActivity(new Intent(ManagerDetailActivity.this, LoginActivity.class));
		}
	}

	/**
	 * Sets the pager height to 45% of the second value from `getScreenSize()`, truncated to int:
	 * 1920 gives 864.
	 */
	private void computeWeigth() {
		relativeParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		relativeParams.height = (int) (SharedPreferenceTools.getScreenSize()[1] * 0.45);
		viewPager.setLayoutParams(relativeParams);
	}

	private void setDiscussData(New_RestaurantDiscussElement data) {
		// The avatar is optional; without one, the comment's image view keeps its layout image.
		if (data.getUser0_avatar() != null && !data.getUser0_avatar().equals(""))
			Picasso.with(this).load(data.getUser0_avatar()).transform(trans).placeholder(R.drawable.user_htx)
					.error(R.drawable.user_htx).into(dis_userIcon);
		if (!data.getNickname().equals("")) {
			dis_userName.setText(data.getNickname());
		} else {
			// 没有昵称时显示打码后的用户名；不足四位的用户名原样显示
			int length = data.getUser0_username().length();
			// Masked form: the first three characters, then "****", then the last four.
			// "13812345678" becomes "138****5678", and a four-character name "abcd" becomes
			// "abc****abcd".
			dis_userName.setText(length < 4 ? data.getUser0_username() : data.getUser0_username().substring(0, 3) + "****"
					+ data.getUser0_username().substring(length - 4, length));
		}

		// An empty score leaves the rating bar unchanged; a non-numeric one throws on parsing.
		if (!data.getScore().equals("")) {
			dis_userScore.setRating(Float.parseFloat(data.getScore()));
			if (Float.parseFloat(data.getScore()) > 4 && Float.parseFloat(data.getScore()) < 5)
				dis_userScore.setRating(4);
		}
		dis_content.setText(data.getContent());
		dis_userTime.setText(data.getDateline());

		// Shown here explicitly, because the block may have been hidden earlier.
		dis_parent.setVisibility(View.VISIBLE);
	}

	/**
	 * Short photo lists are padded to four entries: one photo A becomes A,A,A,A and two photos
	 * become A,B,A,B. Three or more are used as given.
	 */
	private void setImage(List<RestaurantPhotos> data) {

		if (images == null)
			images = new ArrayList<RestaurantPhotos>();
		images.clear();
		images.addAll(data);
		// 图片过少时重复填充，以便轮播
		if (data.size() == 1) {
			images.addAll(data);
			images.addAll(data);
			images.addAll(data);
		}
		if (data.size() == 2) {
			images.addAll(data);
		}

		// The adapter is built once around `images` and later only notified, which is why `images`
		// is cleared and refilled instead of replaced.
		if (viewPager.getAdapter() == null) {
			imageAdapter = new PicassoViewPagerAdapter(this, images);
			viewPager.setAdapter(imageAdapter);
		} else {
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void rounderWorking() {
		timeRounder.setRequestStatus(1);
		viewPager.setCurrentItem(position);
		position++;
	}

	@Override
	public void rounderError(String message) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == NormalConstants.JUMPTO_SENDNEWORDER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timeRounder != null) {
			timeRounder.stop();
		}
		control.setVisibility(View.INVISIBLE);
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		if (timeRounder != null) {
			timeRounder.start();
		}

		scrollView.smoothScrollTo(0, 0);
		control.setVisibility(View.VISIBLE);
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void changeText(String text) {
		control.setText(text);
	}

}
