/*
 * Binds Comment objects to comment cells. A view holder cached in each cell's tag and one shared
 * AQuery, rebound to each row, fill in the author name, text, date, star rating and an optional
 * picture. Tapping a picture runs onClick, which builds a list of every comment's picture path and
 * opens ShowImageActivity at the tapped picture's place in that list. The comment list comes from
 * setComments, and getCount reports zero until a list is set.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.ShowImageActivity;
import cn.drarivio.yiqixue.medol.Comment;
import cn.drarivio.yiqixue.tool.AppUtils;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class CourseCommentAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList comments;
	private Context context;
	/**
	 * Created once in the constructor and recycled for each row so that no new AQuery is made per
	 * bind.
	 */
	private AQuery query;
	private AQuery rowQuery;
	public Object getItem(int position) {
		return getComment(position);
	};
	public ArrayList getComments() {
		return comments;
	}
	public void setComments(ArrayList comments) {
		this.comments = comments;
	}
	public CourseCommentAdapter(Context context, final String icon){
		this.context = context;
		query = new	AQuery(this.context);
	}
	
	public int getCount() {
		return getComments() == null?0:getComments().size();
	}
	
	public Comment getComment(int position) {
		return getComments()==null?null:(Comment)getComments().get(position);
	}
  
	public long getItemId(int position) {
		return position;
	}
	
	private class CommentViewHolder {
		TextView userView;
		TextView timeView;
		TextView contentView;
		RatingBar ratingBar;
		ImageView imageView;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		String uname = "";
		CommentViewHolder viewHolder = null;

		if(convertView==null){
			viewHolder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.course_comment_list_cell, null);
			viewHolder.userView = (TextView)convertView.findViewById(R.id.CourseCommentUser);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.CourseCommentCreatTime);
			viewHolder.contentView = (TextView)convertView.findViewById(R.id.CourseCommentContent);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.CommentImageView);
			viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.Ratingbar);
			convertView.setTag(viewHolder);
		 }else{
			viewHolder = (CommentViewHolder) convertView.getTag();
		 }
		 // Rebinds the shared AQuery to this row's view so the following id(...) calls target views
		 // inside the reused cell.
		 rowQuery = query.recycle(convertView);
		
		 // The display name is the last name followed by the first name with no separator. For
		 // example, last "Wang" and first "Li" give "WangLi". When both are empty the nickname is
		 // used.
		 String firstName = TextUtils.isEmpty(getComment(position).getFirstName())?"":getComment(position).getFirstName();
		 String lastName  = TextUtils.isEmpty(getComment(position).getLastName())?"":getComment(position).getLastName();
		 uname = lastName + firstName;  
	     if (TextUtils.isEmpty(uname)) {
	    	 rowQuery.id(viewHolder.userView).text(getComment(position).getNickname());
	     } 
	     else {
	    	 rowQuery.id(viewHolder.userView).text(uname);
	     }   
		  rowQuery.id(viewHolder.contentView).text(getComment(position).getComment());
		  rowQuery.id(viewHolder.timeView).text(AppUtils.formatDate(getComment(position).getCreateTime()));
		  // onClick reads this tag back to learn which row's picture was tapped.
		  rowQuery.id(viewHolder.imageView).tag(position); //将position作为Tag设置
		  // A null or empty score shows no stars; a non-numeric score throws while the row is drawn.
		  rowQuery.id(viewHolder.ratingBar).rating(TextUtils.isEmpty(getComment(position).getScore1()) ? 0 : Float.parseFloat(getComment(position).getScore1()));
	      // The memory cache is on and the file cache is off. The defaultpic resource is the
	      // fallback, and its bitmap is decoded on every bind as the placeholder. The last
	      // argument is the ratio AQuery uses to size the image view.
	      if(getComment(position).getOriginFilePath()!=null && !getComment(position).getOriginFilePath().equals("")){
	    	   rowQuery.id(viewHolder.imageView).visible().clicked(this).image(getComment(position).getOriginFilePath(), true, false, 0, R.drawable.defaultpic,BitmapFactory.decodeResource(this.context.getResources(), R.drawable.defaultpic),  -1, (float) 0.5875);
	    	   
		   }
		  else{
			   // A recycled cell may still show the previous row's picture, so rows without one
			   // must hide the view explicitly.
			   rowQuery.id(viewHolder.imageView).visibility(View.GONE);
		   }
		return convertView;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.CommentImageView:
			// The tag holds the row's position among all comments, not its position among the
			// pictures.
			int position = (Integer)v.getTag(); //获得position
			ArrayList<String> picList = new ArrayList<String>();
			// Only rows whose path passes the same emptiness test as getView get a clickable
			// picture, so the tapped row is always converted here. For example, if only rows 0 and
			// 2 have pictures and row 2 is tapped, the list holds two paths and position becomes
			// 1.
			for(int i=0;i<getCount();i++) {
				if (!TextUtils.isEmpty(getComment(i).getOriginFilePath())) {
					picList.add(getComment(i).getOriginFilePath());
					position = position == i ? picList.size() - 1 : position;
				}
			}
			Intent intent = new Intent(context, ShowImageActivity.class);
			intent.putStringArrayListExtra("PicList", picList);
			intent.putExtra("Index", position);
			context.startActivity(intent);
			break;
			default:
				break;
		}
	}
}
