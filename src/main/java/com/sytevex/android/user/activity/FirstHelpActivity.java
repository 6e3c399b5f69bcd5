/*
 * Displays the four help images in a swipeable ViewFlow with a CircleFlowIndicator and moves on to
 * WorkMainActivity once the last image is tapped. The adapter is built from HELP_IMAGE. Each time
 * the flow switches to a view, a click listener that checks the captured position is attached to
 * that view.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.ViewFlowLocalAdpater;

/**
 * 首次引导用户activity
 */
public class FirstHelpActivity extends BaseActivity {

	/**
	 * Order sets the page order; the last entry's index, HELP_IMAGE.length-1 (3 here), is the page
	 * whose tap leaves the guide.
	 */
	public static final int[] HELP_IMAGE = new int[]{ 
    	R.drawable.help1,
    	R.drawable.help2,
    	R.drawable.help3,
    	R.drawable.help4
    };
	
	private ViewFlow viewFlow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firsthelp);
		init();
		
	}

	private void init(){
		ViewFlowLocalAdpater myImageAdapter = new ViewFlowLocalAdpater(this,HELP_IMAGE);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        viewFlow.setAdapter(myImageAdapter);
        
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        
     // set listener
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener(){

			@Override
			public void onSwitched(View view, final int position) {
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Taps on earlier pages do nothing; finishing removes the guide from the
						// back stack, so Back from WorkMainActivity does not return to it.
						if(position == HELP_IMAGE.length-1){
							FirstHelpActivity.this.startActivity(new Intent(FirstHelpActivity.this,WorkMainActivity.class));
							FirstHelpActivity.this.finish();
						}
					}
				});
			}
			
        });
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getLocalClassName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getLocalClassName()); // 统计页面
		MobclickAgent.onResume(this);
	}
}
