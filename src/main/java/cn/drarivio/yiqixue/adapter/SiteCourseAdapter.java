/*
 * Shows the logged-in user's stored course history, a list of CollectItem loaded from
 * HistoryStore, with the last stored item first. The constructor loads the list, and every
 * notifyDataSetChanged reloads it for the current user's id. Callers refresh the list by calling
 * notifyDataSetChanged rather than passing in data. Each bound row gets a SiteCourseClickListener
 * that opens that course's detail screen.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.CollectItem;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.tool.HistoryStore;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class SiteCourseAdapter extends BaseAdapter 
{ 
	private ArrayList courses = null;
	
	Context context = null;
	
	private AQuery query;
	
	public  SiteCourseAdapter(Context context)
	{
		this.context = context;
		query = new	AQuery(this.context);
		// Requires a logged-in user with user info when the adapter is built; the chain of calls
		// dereferences each step.
		this.courses = new HistoryStore(context,StudyApp.getInstance().getLoginUser().getUserInfo().getUserId()).loadCourses();
	}	
	
	@Override
	public int getCount() { 
		return this.courses == null ? 0 : this.courses.size(); 
	} 
	
	@Override
	public Object getItem(int position) { 
		return this.courses == null ? null : this.courses.get(position);
	} 
	
	@Override
	public long getItemId(int position) { 
		return position; 
	} 
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		SiteCourseViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new SiteCourseViewHolder();
			convertView		= LayoutInflater.from(context).inflate(R.layout.schoolsite_courselist_cell_new, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.site_name);
			viewHolder.introView = (TextView)convertView.findViewById(R.id.site_intro);
			viewHolder.priceView = (TextView)convertView.findViewById(R.id.class_price);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (SiteCourseViewHolder)convertView.getTag();
		
		
		
		
		AQuery mQuery = query.recycle(convertView);

		// 列表倒序显示
		CollectItem course = (CollectItem)courses.get(getCount() - 1  - position);
		{      
		mQuery.id(viewHolder.nameView).text(course.getName());
		if (TextUtils.isEmpty(course.getIntro())){
			// An empty intro clears the text so a recycled cell does not keep the previous row's
			// intro.
			mQuery.id(viewHolder.introView).text((Spanned) null);
		}
		else{
			// The intro is stored as HTML and rendered as styled text. This Html.fromHtml overload
			// is the deprecated one the annotation covers.
			Spanned spanned = Html.fromHtml(course.getIntro());
			mQuery.id(viewHolder.introView).text(spanned);
		}
		// The price is joined directly to the qi string with no separator.
		mQuery.id(viewHolder.priceView).text(course.getPrice() + context.getString(R.string.qi));
		
		// Each bind installs a new listener that replaces the reused cell's old one, so a click
		// always opens the course now shown in that row.
		convertView.setOnClickListener(new SiteCourseClickListener(this, course));
		} 
	return convertView;
	}

	@Override
	public void notifyDataSetChanged(){
		// The list is reloaded before super is called, so observers see the new count and order
		// when they query the adapter.
		HistoryStore store = new HistoryStore(context,StudyApp.getInstance().getLoginUser().getUserInfo().getUserId());
		this.courses = store.loadCourses(); 
		super.notifyDataSetChanged();
	}
	
	class SiteCourseViewHolder {
		TextView nameView;
		TextView introView;
		TextView priceView;
	}
}
