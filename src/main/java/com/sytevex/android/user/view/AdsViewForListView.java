/*
 * Builds an endlessly looping image banner that sits as a header of a ListView, with a row of dots
 * marking the current image. init inflates the header and must run before either setData; setData
 * fills the pager adapter and the dots, or removes the header when there is nothing to show. The
 * shared position field is written by page selection and by the rounder callback rounderWorking,
 * and read by changePoint and the image click handler, which map it back to an original image with
 * position % dataSize. startAnima and stopAnima start and stop the rounder whose callbacks advance
 * the banner one page at a time.
 */
package com.sytevex.android.user.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.picasso.Picasso;
import com.sytevex.android.user.R;
import com.sytevex.android.user.activity.WebViewActivity;
import com.sytevex.android.user.interfaces.RounderEvent;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.TimeRounder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AdsViewForListView implements RounderEvent {

	/**
	 * URLs handed to the adapter; the adapter appends repeats to this same list, so its size can
	 * exceed dataSize.
	 */
	private List<String> imagesData = null;
	/**
	 * One map per JSON item with keys type, url, detail_url and title; null after the list form of
	 * setData, which the click handler checks before using it.
	 */
	private List<Map<String, String>> baseData = null;
	private AdsViewPagerAdapter imagsAdapter = null;
	private LinearLayout group = null;
	private AdsViewPager viewpager = null;
	private ImageView[] dots;
	private Context context = null;
	private LayoutInflater inflater = null;
	private View parent = null;
	private TimeRounder rounder = null;
	/**
	 * position is the raw pager page and keeps growing without wrapping; dataSize is the count of
	 * original images before padding, the modulus used to find the dot and the item.
	 */
	private int position = 0, dataSize = 0;
	private ClickControlTools clickTools = null;
	/**
	 * Both default to the same drawable, so the dots look alike until setPointImage is called;
	 * call it before setData so the dots created there use the new images, as later changes show
	 * only on the next changePoint.
	 */
	private int checkedResourceId = R.drawable.ic_launcher,
			noCheckResourceId = R.drawable.ic_launcher;
	private ListView list = null;
	boolean isGone = false;

	public AdsViewForListView(Context mContext) {
		this.context = mContext;
	}

	/**
	 * Must be called once before setData, since it creates the views, the click tools and the
	 * rounder the other methods use; the header is added here, so it is in the list even before
	 * data arrives.
	 */
	public void init(ListView mList) {
		this.list = mList;
		this.clickTools = new ClickControlTools();
		this.inflater = LayoutInflater.from(context);
		this.parent = inflater.inflate(R.layout.view_adviewpager, null, false);
		this.viewpager = (AdsViewPager) parent.findViewById(R.id.headviewpager);
		this.group = (LinearLayout) parent.findViewById(R.id.group);
		// This object receives the rounder's rounderWorking callbacks.
		this.rounder = new TimeRounder(5, 1, this);
		this.list.addHeaderView(parent);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {

				// Recorded before the check, so a later auto-advance or click uses the swiped-to
				// page even when the dot update is skipped.
				position = index;
				if (!clickTools.isEvenFastCheck(100)) {
					changePoint(position);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// 当圆点选中或没选中的图片
	public void setPointImage(int checkedResourceId, int noCheckResourceId) {
		this.checkedResourceId = checkedResourceId;
		this.noCheckResourceId = noCheckResourceId;
	}

	public void setData(String JSONData) {

		this.baseData = new ArrayList<Map<String, String>>();
		// An empty string means no ads: the header is removed and the rounder dropped, so
		// startAnima then does nothing.
		if (!JSONData.equals("")) {
			// Sets dataSize; on a parse error it is 0, the adapter gets an empty list and shows no
			// pages, and no dots are made.
			formatData(JSONData);
			imagesData = new ArrayList<String>();
			for (int i = 0; i < dataSize; i++) {
				Map<String, String> map = this.baseData.get(i);
				this.imagesData.add(map.get("url"));
			}
			// The adapter pads imagesData in place, e.g. 2 URLs become 4, while dataSize stays 2
			// as counted from baseData.
			imagsAdapter = new AdsViewPagerAdapter(context, imagesData);
			this.viewpager.setAdapter(imagsAdapter);
			this.viewpager.setCurrentItem(0);
			ceateDot();
		} else {
			list.removeHeaderView(parent);
			rounder = null;
		}
	}

	public void setData(List<String> data) {
		if (data != null) {
			// Copied so the adapter's padding does not grow the caller's list. These images have no
			// page to open.
			this.baseData = null;
			this.imagesData = new ArrayList<String>();
			this.imagesData.clear();
			this.imagesData.addAll(data);
			imagsAdapter = new AdsViewPagerAdapter(context, this.imagesData);
			this.viewpager.setAdapter(imagsAdapter);
			this.viewpager.setCurrentItem(0);
			// the adapter pads imagesData with repeats, so count the original images
			dataSize = data.size();
			ceateDot();
		} else {
			// A null list, like the empty string in the JSON form, drops the header and the
			// rounder.
			list.removeHeaderView(parent);
			rounder = null;
		}
	}

	// 创建小圆点
	private void ceateDot() {
		// One dot per original image, replacing those of an earlier setData; the first starts
		// checked to match setCurrentItem(0).
		group.removeAllViews();
		dots = new ImageView[dataSize];
		// 添加小圆点
		for (int i = 0; i < dataSize; i++) {
			ImageView imageView = new ImageView(context);
			// Sizes and padding are raw pixels, not scaled for screen density.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
			imageView.setPadding(5, 5, 5, 5);

			dots[i] = imageView;
			if (i == 0) {
				dots[i].setImageResource(checkedResourceId);
			} else {
				dots[i].setImageResource(noCheckResourceId);
			}
			group.addView(dots[i]);
		}
	}

	/**
	 * Expects a top-level object whose data array holds objects with string fields type,
	 * icon_filename, detail_url and title; icon_filename is stored under the url key.
	 */
	private void formatData(String JSONData) {
		try {
			JSONTokener jsonTokener = new JSONTokener(JSONData);
			JSONObject content = (JSONObject) jsonTokener.nextValue();
			JSONArray dataArray = content.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject item = dataArray.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", item.getString("type"));
				map.put("url", item.getString("icon_filename"));
				map.put("detail_url", item.getString("detail_url"));
				map.put("title", item.getString("title"));
				baseData.add(map);
			}
			// Set only after the whole array parses. If an item lacks one of the four keys, no
			// image is shown.
			dataSize = baseData.size();
		} catch (Exception e) {
			// Items parsed before the failure stay in baseData but are ignored, because every
			// reader goes by dataSize.
			dataSize = 0;
			System.out.println("----取广告异常--" + e.toString());
		}
	}

	// 圆点动态更改
	private void changePoint(int position) {
		// dots stays null until ceateDot runs; once made it may be empty, and then the loop never
		// reaches the modulus by dataSize.
		if (dots != null) {
			for (int i = 0; i < dots.length; i++) {
				// Maps the raw page to its original image; with 3 images, page 4 gives dot 1. The
				// checked dot is set on every pass and every other dot is cleared.
				int realposition = position % dataSize;
				dots[realposition].setImageResource(checkedResourceId);
				if (realposition != i) {
					dots[i].setImageResource(noCheckResourceId);
				}
			}
		}
	}

	public void removeAllViews() {
		this.viewpager.removeAllViews();
	}

	/**
	 * Pads short lists so the pager has at least four page views, then serves them in a repeating
	 * cycle over a large page count.
	 */
	public class AdsViewPagerAdapter extends PagerAdapter {

		private List<String> data = null;
		private Context context = null;
		private List<View> imagesLayout = null;

		/**
		 * Mutates the passed list: 1 URL becomes 5 copies, 2 become a,b,a,b and 3 become
		 * a,b,c,a,b,c. Repeats keep the original order, so page % data.size() and page % dataSize
		 * always name the same image.
		 */
		public AdsViewPagerAdapter(Context mContext, List<String> data) {
			this.context = mContext;
			this.data = data;
			int dataSize = data.size();
			if (dataSize == 1) {
				this.data.add(data.get(0));
				this.data.add(data.get(0));
				this.data.add(data.get(0));
				this.data.add(data.get(0));
			}
			if (dataSize == 2) {
				this.data.add(data.get(0));
				this.data.add(data.get(1));
			}
			if (dataSize == 3) {
				this.data.add(data.get(0));
				this.data.add(data.get(1));
				this.data.add(data.get(2));
			}
			init();
		}

		/**
		 * One ImageView per padded entry, built once; an empty URL shows the default drawable
		 * without a Picasso request, and a failed load shows the same drawable.
		 */
		private void init() {
			this.imagesLayout = new ArrayList<View>();
			for (int i = 0; i < data.size(); i++) {
				ImageView img = new ImageView(context);
				img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				if (!data.get(i).equals("")) {
					Picasso.with(context).load(data.get(i))
							.placeholder(R.drawable.hall_default)
							.error(R.drawable.hall_default).into(img);
				} else {
					img.setImageResource(R.drawable.hall_default);
				}

				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the outer position, the page last selected or auto-advanced to.
						// Title and url come from baseData, which only the JSON form of setData
						// fills; the list form's images open nothing.
						if (baseData == null) {
							return;
						}
						int realposition = position % dataSize;
						context.startActivity(new Intent(context,
								WebViewActivity.class)
								.putExtra("title",
										baseData.get(realposition).get("title"))
								.putExtra("url",
										baseData.get(realposition).get(
												"detail_url")));
					}
				});

				this.imagesLayout.add(img);
			}
		}

		@Override
		public int getCount() {
			// A fixed large count makes the wrap-around look endless; with 4 images that is 5000
			// full rounds. No images, no pages.
			return data.isEmpty() ? 0 : 20000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the view cached for this page's remainder; any error is ignored.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			try {
				((ViewPager) container).removeView(imagesLayout
						.get(position % data.size()));
			} catch (Exception e) {
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// The same ImageView serves every page with the same remainder, so adding one that
				// is still attached throws, since a View can have only one parent; the catch
				// detaches it and adds it again.
				container.addView(imagesLayout
						.get(position % data.size()));
			} catch (Exception e) {
				container.removeView(imagesLayout
						.get(position % data.size()));
				container.addView(imagesLayout
						.get(position % data.size()));
			}
			// The view itself is the page key, which isViewFromObject compares by identity.
			return imagesLayout.get(position % data.size());
		}
	}

	/**
	 * Each callback advances one page; position moves even when the page change is skipped, so the
	 * next allowed advance can jump more than one page.
	 */
	@Override
	public void rounderWorking() {
		position++;
		this.rounder.setRequestStatus(1);
		if (!clickTools.isEvenFastCheck(400)) {
			viewpager.setCurrentItem(position);
			changePoint(position);
		}
	}

	@Override
	public void rounderError(String resultCode) {
	}

	public void startAnima() {
		isGone = false;
		// rounder is null once setData has removed the header, so starting or stopping then only
		// sets isGone.
		if (rounder != null) {
			rounder.start();
		}
	}

	public void stopAnima() {
		isGone = true;
		if (rounder != null) {
			rounder.stop();
		}
	}
}
