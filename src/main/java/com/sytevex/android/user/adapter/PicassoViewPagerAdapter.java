/*
 * Supplies a ViewPager with a photo strip that keeps going as the user swipes. The constructor
 * inflates one page view per photo up front and starts a Picasso load for each, tagging the
 * ImageView with the photo's restaurant id. instantiateItem and destroyItem then map any pager
 * position onto those views using the position modulo the photo count. The list must hold at least
 * one photo, because a size of zero makes that modulo divide by zero.
 */
package com.sytevex.android.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sytevex.android.user.R;
import com.sytevex.android.user.entity.RestaurantPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 主Activity滚动餐厅图片适配器
 */
public class PicassoViewPagerAdapter extends PagerAdapter {
	/*设置的数据*/
	private List<RestaurantPhotos> data = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<View> imagesLayout = null;
	/**
	 * @category 预先为每张餐厅图片创建视图，滚动时循环利用这些视图
	 * @param context 上下文
	 * @param data 餐厅图片
	 */
	public PicassoViewPagerAdapter(Context context, List<RestaurantPhotos> data) {
		this.context = context;
		this.data = data;
		init();
	}

	private void init(){
		inflater = LayoutInflater.from(this.context);
		imagesLayout = new ArrayList<View>();
		for(int index = 0; index < this.data.size(); index ++){
			View viewpage = inflater.inflate(R.layout.item_picassoviewpage_restaurant, null);
			ImageView image = (ImageView)viewpage.findViewById(R.id.image);
			Picasso.
			with(this.context).
			load(this.data.get(index).getPic_filename()).
			placeholder(R.drawable.hall_default).
			error(R.drawable.hall_default).
			into(image);
			// Stores the restaurant id on the image view so it can be read back from the page.
			image.setTag(this.data.get(index).getRes_id());
			imagesLayout.add(viewpage);
		}
	}
	
	/**
	 * 返回Intege.MAX_VALUE，即最大值
	 */
	@Override
	public int getCount() {
		// A practically unbounded count lets swiping continue past the last photo. Positions wrap
		// by modulo, so with 3 photos, position 7 shows view 1.
		return Integer.MAX_VALUE;
	}
    /**
     * @param arg0
     * @param arg1
     * @return 是否与当前的arg1为同一个对象
     */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return (arg0 == arg1);
	}
	
    /**
     * 删除该位置的对象，由于ViewPager会在该对象不在可见范围内回调该方法，
     * 所以在该方法中需要将对应的视图从ViewPager中移除
     */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(imagesLayout.get(position % this.data.size()));
	}
	/**
	 * 实例化指定位置的对象，这里加载的是一个用于显示图片的View视图Layout，
	 * 传入参数为ViewPager，返回值为添加到ViewPager中的视图
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With fewer photos than attached pages, the view may still be attached for another
		// position; it is then detached first.
		if(imagesLayout.get(position % this.data.size()).getParent() != null){
			container.removeView(imagesLayout.get(position % this.data.size()));
		}
		container.addView(imagesLayout.get(position % this.data.size()));
		return imagesLayout.get(position % this.data.size());
	}
}
