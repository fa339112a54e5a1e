/*
 * Shows a grid of sharing platforms and builds the content sent through ShareSDK's one-key share.
 * When the activity is ready it starts the SDK and copies a bundled picture into the SDK cache
 * directory. It then wires the grid to a click listener that is handed this fragment. showShare
 * fills every share field from app strings and the fixed links, so it relies on onActivityCreated
 * having set imagePath first.
 */
package cn.drarivio.yiqixue.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.adapter.PlatformGridAdapter;
import cn.drarivio.yiqixue.view.MyGridView;

import java.io.File;
import java.io.FileOutputStream;

public class ShareListFragment extends Fragment{

	private MyGridView platformGrid;
	String imagePath = "",cachePath;
	private String imageUrl = "http://static.example/stored_advert/advert23/pictures/23_6353671750758804461471407072_origin.jpg";
	private String appUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.drarivio.yiqixue&g_f=991653";
	String[] platformNames={"Wechat","WechatMoments","QZone","SinaWeibo","TencentWeibo","Renren","ShortMessage","QQ"};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(container==null)
			return null;
		final View contentView = inflater.inflate(R.layout.sharelistxml, container,false);
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The SDK is started before getCachePath and before any share is shown, since both go
		// through it.
		ShareSDK.initSDK(getActivity(),"YOUR_SHARESDK_APP_KEY");
		cachePath = cn.sharesdk.framework.utils.R.getCachePath(getActivity(), null);
		// imagePath has to be set here, before prepareShareImage reads it and before showShare
		// attaches it.
		imagePath = cachePath+"share262.png";
		prepareShareImage();
		platformGrid = (MyGridView)getView().findViewById(R.id.gvplateform);
		PlatformGridAdapter adapter = new PlatformGridAdapter(getActivity());
		platformGrid.setAdapter(adapter);
		platformGrid.setOnItemClickListener(new ShareItemClickListener(this));
	}
	/**
	 * Both arguments pass straight to OnekeyShare. A null platform leaves the target unset, so
	 * only a non-null name fixes which platform receives the share.
	 */
	final void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.setAddress("");
		oks.setTitle(getActivity().getString(R.string.sharetitle));
		oks.setTitleUrl(appUrl);
		oks.setText(getActivity().getString(R.string.sharecontent));
		oks.setComment(getActivity().getString(R.string.sharetitle));
		oks.setImagePath(imagePath);
		oks.setImageUrl(imageUrl);
		oks.setUrl(appUrl);
		oks.setSite(getActivity().getString(R.string.app_name));
		oks.setSiteUrl(appUrl);
		oks.setVenueName("示例应用");
		oks.setVenueDescription("随时随地查看附近培训学校信息及环境，看学友评价和机构活动!");

		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(getActivity());
	}
	// Writes the bundled share picture into the cache once so it can be attached by path
	private void prepareShareImage() {
		try {
			File file = new File(imagePath);
			// A file left by an earlier start is reused as it is, so a changed drawable does not
			// replace a picture that is already cached.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap icon = BitmapFactory.decodeResource(
						getActivity().getResources(), R.drawable.sharepic000);
				FileOutputStream os = new FileOutputStream(imagePath);
				icon.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// The half-written file is removed, so the next start writes it again. Null tells
			// showShare to skip the local image instead of pointing at it.
			new File(imagePath).delete();
			imagePath = null;
		}
	}
}
