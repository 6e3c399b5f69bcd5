/*
 * Shows the signed-in user's profile, with the phone number read-only and the nickname and avatar
 * editable, and sends edits, avatar uploads and logout to the server. On create the fields are
 * filled from SharedPreferenceTools, and when a sid is stored UserNetwork is asked for fresh data.
 * Every network reply comes back through getMapsResponse or getErrorMessage, told apart by the
 * "from" string. An avatar change runs from SelectPhotoFrom to clickedButton, then a camera or
 * album intent, then onActivityResult, then UploadImageTools, and the result reaches
 * OneImageUpdateResult. The image file name is saved to preferences before each intent starts and
 * read back in onActivityResult, so both sides must use the same getter.
 */
package com.sytevex.android.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.FileConstants;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.dialog.SelectPhotoFrom;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.OneImageUpdateListener;
import com.sytevex.android.user.interfaces.SelectPhoneFromListener;
import com.sytevex.android.user.network.UploadImageTools;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.CameraTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.io.File;
import java.util.Map;

/**
 * 用户信息页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, SelectPhoneFromListener, OneImageUpdateListener,NetworkMapsResponseListener{
	//相机相册等工具类（打开相机，打开相册，切图等）
	private CameraTools cameraTools=null;
	//底部弹出相册相机选择
	private SelectPhotoFrom selectPhotoDialog=null;
	//图片上传工具
	private UploadImageTools upLoadTools=null;
	// 头部回退按钮
	private ImageButton back_button = null;
	// 头像
	private ImageView icon = null;
	// 电话号码
	private EditText mobile_edit = null;
	// 昵称
	private EditText nickName_edit = null;
	// 注销
	private Button offLog_button = null;
	// 保存
	private Button save_button = null;
	// 圆形变换方法
	private PicassoCircularTransformation trans = null;
	// 加载显示对话框
	private MyProgressDialog tips_dialog = null;
	//点击过于频繁控制器
	private ClickControlTools clickTools=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before setData, because setData writes into the views that init looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		init();
		setData();
		//sid不为空时请求用户信息
		if(!SharedPreferenceTools.getSid().equals("")){
			// The reply reaches getMapsResponse as "getUserInfo" and replaces the cached nickname
			// and avatar shown by setData.
			UserNetwork.getUserInfo(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(), this);
		}
	}

	// 初始化方法
	private void init() {
		//for picture from camera or album
		selectPhotoDialog=new SelectPhotoFrom(this, this);
		//image upload tool
		upLoadTools=new UploadImageTools(this);
		//相机、相册、切图工具类
		cameraTools=new CameraTools();
		// 圆形变换初始化
		trans = new PicassoCircularTransformation();
		// 加载提示框
		tips_dialog = new MyProgressDialog(this, "请稍等...");
		//标题部分
		back_button = (ImageButton) findViewById(R.id.userinfoactivity_title_back_button);
		offLog_button = (Button) findViewById(R.id.userinfoactivity_offlog_button);
		// 主体部分
		icon = (ImageView) findViewById(R.id.userinfoactivity_icon_image);
		mobile_edit = (EditText) findViewById(R.id.userinfoactivity_mobile_edit);
		nickName_edit = (EditText) findViewById(R.id.userinfoactivity_nickname_edit);
		save_button = (Button) findViewById(R.id.userinfoactivity_title_save_button);
		//监听
		back_button.setOnClickListener(this);
		icon.setOnClickListener(this);
		offLog_button.setOnClickListener(this);
		save_button.setOnClickListener(this);
	}

	// 设置信息
	private void setData(){
		mobile_edit.setText(SharedPreferenceTools.getUserNumber());
		// The number is shown but cannot be edited, and save sends only the nickname and the
		// stored avatar.
		mobile_edit.setEnabled(false);
		nickName_edit.setText(SharedPreferenceTools.getNIckName());
		// An empty stored avatar leaves the image the layout gives; otherwise user_htx is shown
		// while loading and on failure, and trans is applied before display.
		if (!SharedPreferenceTools.getUserAvator().equals("")) {
			Picasso.with(UserInfoActivity.this)
					.load(SharedPreferenceTools.getUserAvator())
					.error(R.drawable.user_htx)
					.placeholder(R.drawable.user_htx)
					.transform(trans)
					.into(icon);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The click controller is created lazily on the first click.
		if (clickTools == null) {
			clickTools = new ClickControlTools();
		}
		// A click is handled only when isEvenFastCheck(600) returns false; other clicks are
		// dropped without feedback.
		if (!clickTools.isEvenFastCheck(600)) {
			switch (v.getId()) {
			//返回键关闭页面
			case R.id.userinfoactivity_title_back_button:
				finish();
				break;
			//保存修改
			case R.id.userinfoactivity_title_save_button:
				// Checking isShowing avoids showing the dialog twice; getMapsResponse or
				// getErrorMessage closes it when the reply arrives.
				if (!tips_dialog.isShowing()) {
					tips_dialog.show();
				}
				// The avatar is read with getUser_Avator, a different getter from getUserAvator
				// used for display; setUserAvator stores two values, a url and a filename.
				UserNetwork.updateUserInfo(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(),
						SharedPreferenceTools.getUser_Avator(), nickName_edit.getText().toString(), this);
				break;
			//选择来自相机还是相册
			case R.id.userinfoactivity_icon_image:
				// The dialog reports the chosen option back through clickedButton.
				selectPhotoDialog.show();
				break;
			//注销登录
			case R.id.userinfoactivity_offlog_button:
				if (!tips_dialog.isShowing()) {
					tips_dialog.show();
				}
				// A successful reply clears the stored data and closes the page.
				UserNetwork.logOut(SharedPreferenceTools.getSid(), this);
				break;
			default:
				break;
			}
		}
	}
	
	// 选择图片来源(相机、相册)
	@Override
	public void clickedButton(int position) {
		switch (position) {
		case 1:
			// 打开相机
			SharedPreferenceTools.setCrmeraPath(System.currentTimeMillis() + ".jpg");
			startActivityForResult(cameraTools.startCamera(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath()),
					NormalConstants.PHOTO_RESULTTO_POSITION2);
			selectPhotoDialog.dismiss();
			break;
		case 2:
			// 从相册选择并裁剪
			SharedPreferenceTools.setPicturePath(System.currentTimeMillis() + ".jpg");
			// The album intent crops in the same step, so its result goes straight to upload.
			startActivityForResult(cameraTools.cutPictureFromAlbum(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getPicturePath(), 1, 1, 150, 150),
					NormalConstants.PHOTO_RESULTTO_POSITION1);
			selectPhotoDialog.dismiss();
			break;
		// Option 3 only closes the dialog; any other value leaves it open.
		case 3:
			selectPhotoDialog.dismiss();
			break;
		default:
			break;
		}
	}

	// 单张图片上传结果回调
	@Override
	public void OneImageUpdateResult(Map<String, String> data) {
		// A null result is ignored. State "1" shows and stores the new url; any other state shows
		// the server message.
		if (data != null) {
			if (data.get("state").equals("1")) {
				Picasso.with(UserInfoActivity.this).load(data.get("url"))
						.error(R.drawable.user_mtx)
						.placeholder(R.drawable.user_mtx).transform(trans)
						.into(icon);
				// Storing the url and filename lets setData and a later save use the new avatar.
				SharedPreferenceTools.setUserAvator(data.get("url"),
						data.get("filename"));
			} else {
				this.Toast_short(data.get("message"));
			}
		}
	}

	// 来自相机或者相册剪切后回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File file=null;
		// The camera path runs 507, then 508: the photo is cropped, then uploaded. The album path
		// crops in one step and returns 506. Whether the file exists decides what happens next; a
		// cancelled camera crop leaves the uncropped photo, so 508 also needs RESULT_OK.
		switch (requestCode) {
		// 来自相册剪切返回
		case NormalConstants.PHOTO_RESULTTO_POSITION1:
			file = new File(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getPicturePath());
			// File existence is the only check on this path; resultCode is not read.
			if (file.exists()) {
				upLoadTools.start(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getPicturePath(), "user");
			}
			break;
		// 来自相机
		case NormalConstants.PHOTO_RESULTTO_POSITION2:
			try {
				file = new File(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath());
				System.out.println("----拍照原图地址------"+FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath());
				if (file.exists()) {
					System.out.println("--拍照完成，有图片可以去切--");
					// The same path is passed as both crop source and crop output, so the cropped
					// image replaces the original photo.
					startActivityForResult(cameraTools.cutPhotoFormSDCard(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath(), FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath(), 1, 1, 150, 150), NormalConstants.PHOTO_RESULTTO_POSITION3);
				}else {
					System.out.println("--拍照完成，没有图片不能切--");
				}
			} catch (Exception e) {
				// Any failure while preparing the crop is shown as a long toast instead of ending
				// the activity.
				Toast.makeText(UserInfoActivity.this, "2从相机跳转裁图异常："+e, Toast.LENGTH_LONG).show();
			}
			break;
		// 来自相机裁剪返回
		case NormalConstants.PHOTO_RESULTTO_POSITION3:
			try {
				file = new File(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath());
				if (resultCode == RESULT_OK && file.exists()) {
					upLoadTools.start(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath(), "user");
				}
			} catch (Exception e) {
				Toast.makeText(UserInfoActivity.this, "3从相机裁图异常："+e, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before the page leaves the screen.
		collapseSoftInputMethod();
		// The edited nickname is written back only when a nickname is already stored; if the
		// stored one is empty, local edits are not kept.
		if (!SharedPreferenceTools.getNIckName().equals("")) {
			SharedPreferenceTools.setNIckName(nickName_edit.getText().toString());
		}
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
	    MobclickAgent.onResume(this);
	}

	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		if (from.equals("getUserInfo")) {
			// An empty avatar keeps the current image. Both avatar values are stored in the same
			// way whether or not they are empty.
			if (!data.get("avatar").equals("")) {
				Picasso.with(UserInfoActivity.this).load(data.get("avatar"))
						.error(R.drawable.user_mtx)
						.placeholder(R.drawable.user_mtx).transform(trans)
						.into(icon);
			}
			nickName_edit.setText(data.get("nickname"));
			SharedPreferenceTools.setNIckName(data.get("nickname"));
			SharedPreferenceTools.setUserAvator(data.get("avatar"),data.get("_avatar"));
		} else if (from.equals("updateUserInfo")) {
			// A save reply closes the dialog and the page without checking the content of data.
			if (tips_dialog.isShowing()) {
				tips_dialog.dismiss();
			}
			finish();
		} else if(from.equals("logOut")){
			if (tips_dialog.isShowing()) {
				tips_dialog.dismiss();
			}
			// Stored data is cleared before finishing, so other screens read an empty session.
			SharedPreferenceTools.cleanData();
			finish();
		} else {
			// Any other "from" reloads the stored avatar and deletes both temporary image files
			// named by the stored paths.
			if (!SharedPreferenceTools.getUserAvator().equals("")) {
				Picasso.with(UserInfoActivity.this).load(SharedPreferenceTools.getUserAvator())
						.error(R.drawable.user_mtx)
						.placeholder(R.drawable.user_mtx).transform(trans)
						.into(icon);
			}
			File pictureFile=new File(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getPicturePath());
			if (pictureFile.exists()) {
				pictureFile.delete();
			}
			File cameraFile=new File(FileConstants.BASE_IMAGE_PATH + SharedPreferenceTools.getCrmeraPath());
			if (cameraFile.exists()) {
				cameraFile.delete();
			}
		} 
	}

	@Override
	public void getErrorMessage(String from, String message) {
		// The user-info request never shows the dialog, so only a toast is needed here.
		if (from.equals("getUserInfo")) {
			this.Toast_short(message);
		} else if(from.equals("TIMEOUT")){
			// On "TIMEOUT" the progress dialog is closed, the sid is marked unusable and login is
			// opened.
			if (tips_dialog.isShowing()) {
				tips_dialog.dismiss();
			}
			SharedPreferenceTools.setIsSidCanUse(false);
			// Login is opened on top of this page, which stays open.
			startActivity(new Intent(this,LoginActivity.class));
		} else {
			// Any other failure closes the dialog so the page stays usable.
			if (tips_dialog.isShowing()) {
				tips_dialog.dismiss();
			}
			this.Toast_short(message);
		}
	}

	// 收起键盘
	public void collapseSoftInputMethod() {
		// Any exception from the input manager is ignored, and a null manager is skipped.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(nickName_edit.getWindowToken(), 0);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the page and consumes the event, the same as the title back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
