/*
 * Share list item handler. Positions other than 6 go to the fragment's showShare with the matching
 * platformNames entry. Position 6 instead shares the app's share-content text directly through the
 * SMS platform.
 */
package cn.drarivio.yiqixue.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.drarivio.yiqixue.R;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareListFragment shareFragment;

	ShareItemClickListener(final ShareListFragment shareFragment) {
		this.shareFragment = shareFragment;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {

		// platformNames must hold an entry for every position that can be clicked, apart from 6.
		if (position != 6) {
			this.shareFragment.showShare(false,
					this.shareFragment.platformNames[position]);
		}

		switch (position) {

		case 6:
			// 短信分享只能使用短信分享平台对象，这里使用ShortMessage类获取短信平台对象，
			// 然后传入文本分享内容进行分享
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(this.shareFragment.getActivity().getString(
					R.string.sharecontent));
			Platform smsPlatform = ShareSDK.getPlatform(
					this.shareFragment.getActivity(), ShortMessage.NAME);
			// With a null listener, the outcome of the SMS share is not reported back.
			smsPlatform.setPlatformActionListener(null);
			smsPlatform.share(sp);

			break;
		}

	}
}
