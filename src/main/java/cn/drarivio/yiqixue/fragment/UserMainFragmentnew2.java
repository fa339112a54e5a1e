/*
 * Shows the personal "mine" screen. When logged in, it shows the user's avatar, nickname, gender
 * icon, coin total and sign-in state. When logged out, it shows a disabled view. Its buttons open
 * the personal pages. updateUserView redraws the screen from StudyApp's login user and runs after
 * setup and after each handled reply. Request replies arrive in onResult: modes 31 and 96 replace
 * the login user with a parsed LoginResponse, and mode 115 is the daily sign-in. Photo results
 * come back through onActivityResult. Request code 1 crops the picture, and the crop returns as
 * code 0, which uploads it with mode 78 to a separate listener.
 */
package cn.drarivio.yiqixue.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.BindThirdActivity;
import cn.drarivio.yiqixue.ChangePassword;
import cn.drarivio.yiqixue.MyCollectionActivity;
import cn.drarivio.yiqixue.MyCommentsActivity;
import cn.drarivio.yiqixue.MyHistoryActivity;
import cn.drarivio.yiqixue.MyStudyCoinActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.UserBasicInfoActivity;
import cn.drarivio.yiqixue.UserEnrollmentListActivity;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.ImageUtils;
import cn.drarivio.yiqixue.view.CancelableDialog;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;

public class UserMainFragmentnew2 extends Fragment implements OnClickListener, RequestTask.ResultCallback{
	AQuery query;
	PullToRefreshScrollView scrollView;
	private CancelableDialog photoDialog;
	/**
	 * Coin total shown on screen and handed to the coin page. It is parsed from the profile score
	 * in updateUserView and raised by 5 after a successful sign-in.
	 */
	private int coinCount=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		if(container == null){
			return null;
		}
		v = inflater.inflate(R.layout.mine_layout_new_new, container, false);
		scrollView=(PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
		// Built on the freshly inflated view so that updateUserView can use it from
		// onActivityCreated onward.
		query = new AQuery(getActivity(), v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built before updateUserView wires the avatar click that shows this dialog.
		photoDialog = AppUtils.buildPhotoDialog(this,
				"tutoractivity");
		// 更新界面
		updateUserView();
		scrollView.setOnRefreshListener(new UserMainRefreshListener(this));
	}
	/**
	 * Enables or disables the listed views together. The hint view tvtishi is visible exactly when
	 * they are disabled, for example while logged out.
	 */
	private void setButtonsEnabled(View v, boolean enabled) {
		v.findViewById(R.id.Tvbindthird).setEnabled(enabled);
		v.findViewById(R.id.UserImage).setEnabled(enabled);
		v.findViewById(R.id.TutorBasicUserName).setEnabled(enabled);
		v.findViewById(R.id.CommentBtn).setEnabled(enabled);
		v.findViewById(R.id.TuanInfoBtn).setEnabled(enabled);
		v.findViewById(R.id.BasicInfoBtn).setEnabled(enabled);
		v.findViewById(R.id.hengxianview).setEnabled(enabled);
		v.findViewById(R.id.hengxianview2).setEnabled(enabled);
		v.findViewById(R.id.HistoryBtn).setEnabled(enabled);
		v.findViewById(R.id.changepassword).setEnabled(enabled);
		v.findViewById(R.id.TvStudycion).setEnabled(enabled);
		v.findViewById(R.id.FavoritesBtn).setEnabled(enabled);
		v.findViewById(R.id.headRlayout).setEnabled(enabled);
		v.findViewById(R.id.TvMystudycoin).setEnabled(enabled);
		v.findViewById(R.id.Historylayout).setEnabled(enabled);
		v.findViewById(R.id.Favoriteslayout).setEnabled(enabled);
		if(enabled){
			v.findViewById(R.id.tvtishi).setVisibility(View.GONE);
		}else{
			v.findViewById(R.id.tvtishi).setVisibility(View.VISIBLE);
		}
	}
	public void updateUserView(){
		if(StudyApp.getInstance().getLoginUser() != null){
			// Pull to refresh is allowed only while someone is logged in. The logged-out branch
			// disables it.
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setButtonsEnabled(getView(), true);
			query.id(R.id.BtnRegister).visibility(View.VISIBLE);
			// A HasSignIn value of "1" means the user has already signed in today, so the button
			// is disabled, relabelled and left without a background. Otherwise it is enabled and
			// shows the sign-in drawable.
			if(StudyApp.getInstance().getLoginUser().getTeacherInfo().getHasSignIn().equals("1")){
					query.id(R.id.BtnRegister).enabled(false).text("今日已签").background(0);
			}else{
				query.id(R.id.BtnRegister).enabled(true).text("").background(R.drawable.btnqiandao);
			}
			// The profile score must be an integer string. For example, "20" shows as 学币：20.
			coinCount=Integer.parseInt(StudyApp.getInstance().getLoginUser().getTeacherInfo().getScore());
			query.id(R.id.TvMystudycoin).text("学币："+coinCount);
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences(
							"user_info",
							Context.MODE_PRIVATE);
			// A true "isthird" flag in the user_info preferences hides the change-password row.
			boolean isthird = sharedPreferences.getBoolean(
					"isthird", false);
			
			if(isthird){
				query.id(R.id.changepasslayout).visibility(View.GONE);
			}else{
				query.id(R.id.changepasslayout).visible();
			}
			if(!TextUtils.isEmpty(StudyApp.getInstance().getLoginUser().getTeacherInfo().getSmallHeadPicPath())){	//	拥有头像
				query.id(R.id.UserImage).image(StudyApp.getInstance().getLoginUser().getTeacherInfo().getSmallHeadPicPath());
			}else{
				query.id(R.id.UserImage).image(R.drawable.user_normal2);
			}
			// These two views belong to the host activity's layout, not to this fragment, so that
			// layout must contain register and SignIn.
			getActivity().findViewById(R.id.register).setVisibility(View.GONE);
			((TextView) getActivity().findViewById(R.id.SignIn)).setText(R.string.SignIn);
			query.id(R.id.TutorBasicUserName).text(StudyApp.getInstance().getLoginUser().getTeacherInfo().getNickname());
			// Gender "1" shows the boy icon, and any other value shows the girl icon.
			if(StudyApp.getInstance().getLoginUser().getTeacherInfo().getGender().equals("1")){
				query.id(R.id.TutorBasicUserName).getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexboy, 0);
			}else{
				query.id(R.id.TutorBasicUserName).getTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexgirl, 0);
			}
			
		}else{
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			getActivity().findViewById(R.id.register).setVisibility(View.VISIBLE);
			((TextView) getActivity().findViewById(R.id.SignIn)).setText(R.string.Login);
			query.id(R.id.TutorBasicUserName).clear().text("").getTextView().setCompoundDrawables(null, null, null, null);
			query.id(R.id.UserImage).image(R.drawable.user_normal2);
			query.id(R.id.TvMystudycoin).text("");
			query.id(R.id.BtnRegister).visibility(View.GONE);
			setButtonsEnabled(getView(), false);
		}
		// Listeners are attached in both branches. Most handlers recheck the login user
		// themselves, because some views stay clickable while logged out.
		query.id(R.id.UserImage).clicked(this);
		query.id(R.id.BtnRegister).clicked(this);
		query.id(R.id.Tvbindthird).clicked(this);
		query.id(R.id.CommentBtn).clicked(this);
		query.id(R.id.TuanInfoBtn).clicked(this);
		query.id(R.id.BasicInfoBtn).clicked(this);
		query.id(R.id.TvStudycion).clicked(this);
		query.id(R.id.changepassword).clicked(this);
		query.id(R.id.Historylayout).clicked(this);
		query.id(R.id.Favoriteslayout).clicked(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.UserImage:	//	我的头像
			if(StudyApp.getInstance().getLoginUser() != null){
				photoDialog.show();
			}
			break;
		case R.id.BtnRegister:
			//	115：签到
			RequestTask task1 = new RequestTask(this.getActivity(), 115);
			task1.setListener(this);
			task1.execute("1");
			break;
		case R.id.Tvbindthird:
			startActivity(new Intent(getActivity(), BindThirdActivity.class));
			break;
		case R.id.Favoriteslayout:
		case R.id.FavoritesBtn:	//	我的收藏
			if(StudyApp.getInstance().getLoginUser() != null){
				startActivity(new Intent(this.getActivity(), MyCollectionActivity.class));
			}
			break;
		case R.id.Historylayout:
		case R.id.HistoryBtn://	浏览历史
			if(StudyApp.getInstance().getLoginUser() != null){
				startActivity(new Intent(this.getActivity(), MyHistoryActivity.class));
			}
			break;
		case R.id.BasicInfoBtn:
			if(StudyApp.getInstance().getLoginUser() != null){
				startActivity(new Intent(this.getActivity(), UserBasicInfoActivity.class));
			}
			break;
		case R.id.changepassword:
			startActivity(new Intent(this.getActivity(), ChangePassword.class));
			break;
		case R.id.TvStudycion:
			// The coin total travels as a string extra named "coin".
			startActivity(new Intent(this.getActivity(), MyStudyCoinActivity.class).putExtra("coin", String.valueOf(coinCount)));
			break;
		case R.id.CommentBtn:	//	我的评论
			if(StudyApp.getInstance().getLoginUser() != null){
				startActivity(new Intent(this.getActivity(), MyCommentsActivity.class));
			}
			break;
		case R.id.TuanInfoBtn:	//	我的报名
			if(StudyApp.getInstance().getLoginUser() != null){
				startActivity(new Intent(this.getActivity(), UserEnrollmentListActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int mode, String data) {
		// Runs on every reply, including sign-in replies, so any running pull-to-refresh animation
		// always ends.
		scrollView.onRefreshComplete();
		if(!TextUtils.isEmpty(data)){
			switch (mode) {
			case 31:
			case 96:
				// The parsed reply replaces the login user before the redraw. The presence
				// service, when bound, is then told the new user's id.
				LoginResponse response=new LoginResponse().parse(data);
				StudyApp.getInstance().setLoginUser(response);
				updateUserView();
				try {
					if (StudyApp.getInstance().presenceService != null) {
						StudyApp.getInstance().presenceService
								.invokeService(8001, Integer
										.parseInt(response.getTeacherInfo().getUserId()),
										801);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case 115:
				// Only a reply of exactly "1" counts as success. Coins are raised locally rather
				// than reloaded; for example, a score of "20" becomes "25". HasSignIn is set so
				// the redraw disables the button.
				if(TextUtils.equals(data, "1")){//是否签到成功
					coinCount=coinCount+5;
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setScore(String.valueOf(coinCount));
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setHasSignIn("1");
					updateUserView();
					showToast(getString(R.string.studycoin_signin));
				}else{
					showToast("签到失败");
				}
			break;
			default:
				break;
			}
		}else{
			// An empty reply in any mode is reported as a network error.
			Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 从Activity界面或选择回来时处理
		// The photo dialog is dismissed first, whatever the request code or result.
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		switch (requestCode) {// 照相或选择回来后，跳转到此处处理
		// Request code 0 is the crop result. On RESULT_OK it uploads the image from the fixed
		// external-storage path. Other result codes are ignored.
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String imageFileUrl = Environment.getExternalStorageDirectory()
						+ "/189study/tutoractivity.jpg";
				File f = new File(imageFileUrl);
				uploadAvatar(false, f, null);	//	上传图像
				break;
			}
			break;
		// Request code 1 sends the same file to the cropper. Because the crop reads and writes
		// that one file, its result returns as code 0 and is uploaded from that path.
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String imageFileUrl = Environment.getExternalStorageDirectory()
						+ "/189study/tutoractivity.jpg";
				File f = new File(imageFileUrl);
				// 裁剪结果回到请求码 0 处上传
				cropImage(Uri.fromFile(f), 0);
				break;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Asks the system crop activity for a square JPEG crop (aspect 2:2) sized to 300 by 300. With
	 * return-data false, the cropped image is written to the output uri instead of being returned
	 * in the intent.
	 */
	public void cropImage(Uri uri, int requestCode) {
		// 裁剪图片的Action
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
		// // aspectX aspectY 是宽高的比例
		 intent.putExtra("aspectX", 2);
		 intent.putExtra("aspectY", 2);
		// // outputX outputY 是裁剪图片宽高
		 intent.putExtra("outputX", 300);
		 intent.putExtra("outputY", 300);

		intent.putExtra("output", uri);
		startActivityForResult(intent, requestCode);
	}
    //更新用户头像
	private void uploadAvatar(boolean frombitmap, File file, Bitmap bitmap) {
		// Both branches take the format from the file name, so file must be non-null even when a
		// bitmap is given.
		String avatarFormat, base64;
		// Reads the file and base64-encodes it. The bitmap branch encodes the given bitmap
		// instead. The only caller here passes false.
		if(!frombitmap){
			avatarFormat = AppUtils.getFileExtension(file.getName());
			base64 = ImageUtils.encodeFileToBase64(file.getAbsolutePath());
		}else{
			avatarFormat = AppUtils.getFileExtension(file.getName());
			base64 = ImageUtils.encodeBitmapToBase64(bitmap);
		}

		// Mode 78 uploads the avatar as its format (the file extension) plus base64 content. The result goes to a separate
		// listener, not to this fragment's onResult.
		RequestTask uploadTask = new RequestTask(getActivity(), 78);
		uploadTask.setListener(new UploadCallbackListener(this));		//	初始化一个UploadCallbakListener
		uploadTask.execute(avatarFormat, base64);
	}
	private void showToast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
	}
}
