/*
 * Shows a read-only profile of one manager, built entirely from a serialized entity passed in the
 * launching intent under the key "data". onCreate inflates the layout, then init reads the entity
 * and binds the views, and only then does setData fill them; the order matters because setData
 * reads the fields that init assigns. The back and complain taps share one listener behind a click
 * guard, and the complain path opens the suggestion screen in report mode with the manager's user
 * id. onResume and onPause bracket the page for MobclickAgent analytics.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.PicassoCircularTransformation;

public class ManagerInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton back = null;//返回按钮
	private TextView complain = null;//投诉经理
	private ImageView icon = null;//经理头像
	private TextView name = null;//经理名称
	private TextView totalOrders = null;//总接待
	private RatingBar scores = null;//经理评分
	private TextView tips = null;//经理标语
	private TextView item1 = null;//经理名称
	private TextView item2 = null;//性别
	private TextView item3 = null;//现居地
	private TextView item4 = null;//籍贯
	private TextView item5 = null;//房产名称
	private TextView item6 = null;//客户经理
	private Intent parentIntent = null;//父布局传递来的数据
	private New_ManagerDetailEntity data = null;//数据
	private ClickControlTools clickTools = null;//防止快速点击
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_manager_info);
		init();
		setData();
	}
	
	/**
	 * 获取父布局传递的意图并且初始化控件
	 */
	private void init(){
		parentIntent = getIntent();
		// The entity is null when the extra is absent; setData and the complain branch of onClick
		// both check for null before using it.
		data = (New_ManagerDetailEntity) parentIntent.getSerializableExtra("data");
		
		back = (ImageButton) findViewById(R.id.managerinfoactivity_back_iamgeButton);
		complain = (TextView) findViewById(R.id.managerinfoactivity_complain_button);
		icon = (ImageView) findViewById(R.id.managerinfoactivity_managericon_image);
		name = (TextView) findViewById(R.id.managerinfoactivity_name_text);
		totalOrders = (TextView) findViewById(R.id.managerinfoactivity_orderNumber_text);
		scores = (RatingBar) findViewById(R.id.managerinfoactivity_score_ratingbar);
		tips = (TextView) findViewById(R.id.managerinfoactivity_flagwords);
		item1 = (TextView) findViewById(R.id.item1_message_text);
		item2 = (TextView) findViewById(R.id.item2_message_text);
		item3 = (TextView) findViewById(R.id.item3_message_text);
		item4 = (TextView) findViewById(R.id.item4_message_text);
		item5 = (TextView) findViewById(R.id.item5_message_text);
		item6 = (TextView) findViewById(R.id.item6_message_text);
		
		back.setOnClickListener(this);
		complain.setOnClickListener(this);
	}
	
	/**
	 * 设置数据
	 */
	private void setData(){
		if(data!=null){
			// An empty avatar string is turned into null, so Picasso shows the error drawable
			// instead of loading an empty path; either way the image is cropped round by the
			// transformation.
			Picasso.with(this).load(data.getAvatar().equals("") ? null : data.getAvatar()).placeholder(R.drawable.user_manager).error(R.drawable.user_manager).transform(new PicassoCircularTransformation()).into(icon);
			name.setText(data.getLastname()+"\u7ecf\u7406");
			// An empty order total is shown as zero with the suffix; any other value keeps its raw
			// text with the same suffix.
			totalOrders.setText(data.get_book_order_total().equals("")?"0\u5355":data.get_book_order_total()+"\u5355");
			
			// An empty score leaves the bar at its default. Scores strictly between 4 and 5 are
			// floored to 4, so "4.6" shows 4 while "5" or "3.5" pass through unchanged. A
			// non-numeric string makes parseFloat throw NumberFormatException.
			if(!data.get_user_score().equals("")){
				scores.setRating(Float.parseFloat(data.get_user_score()));
				if(Float.parseFloat(data.get_user_score())>4f&&Float.parseFloat(data.get_user_score())<5f)
					scores.setRating(4f);
			}
			item1.setText(data.getLastname()+"\u7ecf\u7406");
			
			tips.setText(!data.getIntro().equals("")?data.getIntro():"\u60a8\u7684\u6ee1\u610f\u5c31\u662f\u6211\u4eec\u7684\u52a8\u529b\uff01");
			item2.setText(!data.get_sex_label().equals("")?data.get_sex_label():"\u4fdd\u5bc6");
			// Province and city are joined only when the city name is non-empty; an empty city
			// selects the fallback text even if a province is set. The origin line below follows
			// the same rule.
			item3.setText(!data.getResidence_city_name().equals("")?data.getResidence_province_name()+data.getResidence_city_name():"\u4fdd\u5bc6");
			item4.setText(!data.getOrigin_city_name().equals("")?data.getOrigin_province_name()+data.getOrigin_city_name():"\u4fdd\u5bc6");
			item5.setText(data.getRes_name());//房产名称
			item6.setText(!data.getTitle().equals("")?data.getTitle():"\u5ba2\u6237\u7ecf\u7406");
		}
	}

	@Override
	public void onClick(View v) {
		// The guard is created on the first tap and then kept, so its 600 ms window spans
		// successive clicks; a tap it reports as too fast is dropped.
		if(clickTools==null) clickTools = new ClickControlTools();
		if(!clickTools.isEvenFastCheck(600))
			switch(v.getId()){
				case R.id.managerinfoactivity_back_iamgeButton:
					finish();
					break;
				case R.id.managerinfoactivity_complain_button:
					if(data!=null)
						startActivity(new Intent(this, SuggestActivity.class).putExtra("type", SuggestActivity.TYPE_REPORT).putExtra("own_userid",data.getUserid()));
					break;
				default:
					break;
			}
	}

	@Override
	protected void onResume() {
		// Page tracking starts before the session resume call, and onPause ends them in the mirror
		// order.
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
