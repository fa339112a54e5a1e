/*
 * Shows one of two comment lists for the logged-in user, chosen by the "position" argument.
 * Position 0 uses MyCommentListAdapter and opens ReplayActivity with the tapped entity as the
 * Parcelable "replay". Position 1 uses CommentListAdapter and opens ReplayActivity with the
 * comment id as "replayid". onCreateView keeps the list and no-result views, and onActivityCreated
 * uses them, so that order is required. The no-result layout shows whenever there is no adapter or
 * the adapter is empty.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.ReplayActivity;
import cn.drarivio.yiqixue.adapter.CommentListAdapter;
import cn.drarivio.yiqixue.adapter.MyCommentListAdapter;
import cn.drarivio.yiqixue.medol.MyCommentReplayEntity;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.UserProfile;

public class MycommentLvFragment extends Fragment{
	LinearLayout noResultLayout;
	MyCommentListAdapter commentAdapter;
	CommentListAdapter replyAdapter;
	private ListView commentListView;
	
	
	/**
	 * The position value picks which list this instance shows. Any value other than 0 or 1 sets up
	 * neither list.
	 */
	public static MycommentLvFragment newInstance(int pos) {
		MycommentLvFragment f = new MycommentLvFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("position", pos);
		f.setArguments(args);

		return f;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mlayout = inflater.inflate(R.layout.mycommentschool, container, false);
		noResultLayout=(LinearLayout)mlayout.findViewById(R.id.noresultlayout);
		commentListView = (ListView) mlayout.findViewById(R.id.lvcomment);
		return mlayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // getLoginUser() must not be null here, because getProfile() is called on it directly.
        // Only the profile is checked for null.
        UserProfile user = StudyApp.getInstance().getLoginUser().getProfile();
		switch (getArguments().getInt("position")) {
		case 0:
			if(user !=null){
				commentAdapter = new MyCommentListAdapter(getActivity());
				commentListView.setAdapter(commentAdapter);
				commentAdapter.setListener(new MycommentLvFragmentAdapterListener(this));

				commentAdapter.setListener(new MyCommentListAdapter.OnMyCommentListener() {

					@Override
					public void startActivity(MyCommentReplayEntity entity) {

							Intent  newIntent=new Intent(getActivity(),ReplayActivity.class);
							Bundle mbBundle = new Bundle();
							mbBundle.putParcelable("replay", entity);
							newIntent.putExtras(mbBundle);
							getActivity().startActivity(newIntent);

					}
				});
			}
			// The count is read right after the adapter is created. If the profile is null, no
			// adapter exists and the no-result layout stays visible.
			if(commentAdapter != null && commentAdapter.getCount()>0){
				noResultLayout.setVisibility(View.GONE);
			}else{
				noResultLayout.setVisibility(View.VISIBLE);
			}
			break;

		case 1:
			if(user !=null){
				replyAdapter = new CommentListAdapter(getActivity());
				commentListView.setAdapter(replyAdapter);
				replyAdapter.setListener(new MycommentLvFragmentSecondAdapterListener(this));
				
				replyAdapter.setListener(new CommentListAdapter.OnCommentListener() {
					
					@Override
					public void startActivity(int p) {
						Intent intent=new Intent(getActivity(),ReplayActivity.class);
						// p is a position in replyAdapter, which is used to look up the comment id
						// to open.
						intent.putExtra("replayid", replyAdapter.getComment(p).getCommentId());
						getActivity().startActivity(intent);
						
					}
				});
			}
			if(replyAdapter != null && replyAdapter.getCount()>0){
				noResultLayout.setVisibility(View.GONE);
			}else{
				noResultLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

	}
}
