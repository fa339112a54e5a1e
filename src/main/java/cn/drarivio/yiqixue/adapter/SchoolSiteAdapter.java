/*
 * Shows school sites as expandable groups whose children are the site's courses, with a level on
 * each group that decides which child rows appear. getGroupItem reads the group from items and, as
 * a side effect, folds a level-3 group with more than five courses to level 1. getChildrenCount
 * and getChildView then follow the level: 1 shows five courses and a show-more row, 2 shows all
 * courses and a close-up row, 3 shows all courses alone. ShowMoreClickListener and
 * CloseUpClickListener change the level and refresh the list. SchoolSiteClickListener and
 * CourseClickListener open detail screens. Until setItems is called, getGroupCount returns 0.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.CourseInfo2;
import cn.drarivio.yiqixue.medol.SchoolParser;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.view.HtmlTextView;

import com.androidquery.AQuery;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SchoolSiteAdapter extends BaseExpandableListAdapter {
    /**
     * Each element is cast to SchoolParser; the field stays null until setItems is called.
     */
    private ArrayList items;
    private AQuery aq;
    private int screenWidth;
    private DisplayMetrics metrics;
    private SharedPreferences prefs;
    /**
     * Decided once in the constructor; when false, every logo is the default drawable.
     */
    private boolean loadImages = true;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * context must be an Activity, because the constructor casts it to read the screen width and
     * metrics.
     */
    public SchoolSiteAdapter(Context context, int mode) {
        this.context = context;
        aq = new AQuery(this.context);
        screenWidth = ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getWidth();
        metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        prefs = context.getSharedPreferences("2g3gsp", Context.MODE_PRIVATE);
        // Example: with showpicture off, an active mobile connection turns logos off, while Wi-Fi
        // or no active network leaves them on.
        if (prefs.getBoolean("showpicture", true)) {
            loadImages = true;
        } else {
            // pictures are only skipped on a mobile connection
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                loadImages = false;
            }
        }
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Package-visible so the click listeners can start activities from it.
     */
    Context context;

    public CourseInfo2 getChildItem(int groupPosition, int childPosition) {
        // Returns null when the group has no course list or childPosition is at or past its end,
        // such as the close-up position of a level-2 group, which equals the course count.
        if (getGroupItem(groupPosition).getCourses() == null
                || childPosition >= getGroupItem(groupPosition).getCourses()
                .size()) {
            return null;
        } else {
            return (CourseInfo2) getGroupItem(groupPosition).getCourses().get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final View view;
        // The last child of a level-1 or level-2 group is a toggle row instead of a course; every
        // other child is a course cell.
        if ((getGroupType(groupPosition) == 1) && isLastChild) {
            final HtmlTextView itv = (HtmlTextView) LayoutInflater.from(context).inflate(R.layout.simple_textview_item, null);
            view = itv;
            itv.setText(R.string.show_more);
            itv.setTextColor(Color.parseColor("#9b9b9b"));
            itv.setBackgroundResource(R.drawable.school_search_content_bg);
            itv.setOnClickListener(new ShowMoreClickListener(this, groupPosition));
            if (isLastChild) {
                itv.setBackgroundResource(R.drawable.list_item_last_btn);
            } else {
                itv.setBackgroundResource(R.drawable.list_item_middle_btn);
            }
        } else if ((getGroupType(groupPosition) == 2)
                && isLastChild) {
            final HtmlTextView itv = (HtmlTextView) LayoutInflater.from(context).inflate(R.layout.simple_textview_item, null);
            view = itv;
            itv.setText(R.string.close_up);
            itv.setTextColor(Color.parseColor("#9b9b9b"));
            itv.setBackgroundResource(R.drawable.school_search_content_bg);
            itv.setOnClickListener(new CloseUpClickListener(this, groupPosition));
            if (isLastChild) {
                itv.setBackgroundResource(R.drawable.list_item_last_btn);
            } else {
                itv.setBackgroundResource(R.drawable.list_item_middle_btn);
            }
        } else {
            CourseViewHolder holder = new CourseViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.site_course_cell, null);
            holder.nameText = (TextView) view.findViewById(R.id.coursename);
            holder.priceText = (TextView) view.findViewById(R.id.courseprice);
            AQuery aq1 = aq.recycle(view);
            final CourseInfo2 course = getChildItem(groupPosition,
                    childPosition);
            aq1.id(holder.nameText).text(course.getCourseName());
            // The price is shown only when it is set and not "0", with the R.string.qi text
            // appended; otherwise the field is left blank.
            if (!TextUtils.isEmpty(course.getHighPrice())
                    && !course.getHighPrice().equals("0")) {
                aq1.id(holder.priceText).text(
                        course.getHighPrice() + context.getString(R.string.qi));
            } else {
                aq1.id(holder.priceText).text("");
            }
            // The group position, not the child position, goes to the listener so it can read the
            // group's school id.
            view.setOnClickListener(new CourseClickListener(this, course, groupPosition));
            // The last child takes the last-row background, closing the block that the group's
            // first-row background opens.
            if (isLastChild) {
                view.setBackgroundResource(R.drawable.list_item_last_btn);
            } else {
                view.setBackgroundResource(R.drawable.list_item_middle_btn);
            }
        }
        return view;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The type is the group's level read through getGroupItem, so asking for the type can
        // itself fold a large level-3 group to level 1.
        return getGroupItem(groupPosition).getLevel();
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Example: a level-1 group with eight courses shows 6 children (five courses and the
        // show-more row). At level 2 it shows 9 (eight courses and the close-up row). A level-3
        // group with four courses shows 4.
        switch (getGroupType(groupPosition)) {
            case 1:
                count = 6;
                break;
            case 2:
                count = getGroupItem(groupPosition).getCourses().size() + 1;
                break;
            case 3:
                if (getGroupItem(groupPosition).getCourses() != null) {
                    count = getGroupItem(groupPosition).getCourses().size();
                }
                break;

            // Any other level shows no children.
            default:
                break;
        }
        return count;
    }

    public SchoolParser getGroupItem(int groupPosition) {
        if (getItems() == null) {
            return null;
        } else {
            // a fully shown group with more than five courses is collapsed
            int levelresult = 0;
            // The cutoff of five matches the five course rows that a level-1 group shows before
            // its show-more row.
            if (((SchoolParser) getItems().get(groupPosition)).getCourses() != null
                    && ((SchoolParser) getItems().get(groupPosition)).getCourses().size() > 5
                    && ((SchoolParser) getItems().get(groupPosition)).level == 3) {
                levelresult = 1;
            }
            if (levelresult == 1) {
                ((SchoolParser) getItems().get(groupPosition)).setLevel(1);
            }
            // The object stored in items is returned, so setLevel on the result changes the state
            // that later calls read.
            return (SchoolParser) getItems().get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are group and child positions, which stay stable only while items is unchanged.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        SchoolSiteViewHolder holder;
        holder = new SchoolSiteViewHolder();
        final View view = LayoutInflater.from(context).inflate(
                R.layout.schoolsite_of_cid_list_cell, null);
        holder.distanceText = (TextView) view.findViewById(R.id.distanse);
        holder.nameText = (TextView) view
                .findViewById(R.id.schoolsite_name);
        holder.addressText = (TextView) view
                .findViewById(R.id.SchoolSiteAddress);
        holder.logoImage = (ImageView) view
                .findViewById(R.id.SchoolSiteImage);
        holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
        holder.tuiImage = (ImageView) view.findViewById(R.id.tui);
        holder.huiImage = (ImageView) view.findViewById(R.id.hui);
        holder.allLayout = (LinearLayout) view.findViewById(R.id.alllayout);
        holder.tubiaoLayout = (LinearLayout) view.findViewById(R.id.tubiaolayout);

        // The logo is sized from the screen width with integer division: on a 700-pixel-wide
        // screen it is 200 by 175 pixels.
        holder.logoImage.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth * 2 / 7, screenWidth * 2 / 8));
        view.setTag(holder);

        AQuery aq1 = aq.recycle(view);
        // The promotion badge shows when the count is non-null and not "0"; the paid badge below
        // follows the same rule with getIsPaid.
        if (!TextUtils.equals("0",
                getGroupItem(groupPosition).getPromotionCount())
                && getGroupItem(groupPosition).getPromotionCount() != null) {
            holder.huiImage.setVisibility(View.VISIBLE);
        } else {
            holder.huiImage.setVisibility(View.GONE);
        }
        if (!TextUtils.equals("0",
                getGroupItem(groupPosition).getIsPaid())
                && getGroupItem(groupPosition).getIsPaid() != null) {
            holder.tuiImage.setVisibility(View.VISIBLE);
        } else {
            holder.tuiImage.setVisibility(View.GONE);
        }
        aq1.id(holder.nameText).text(
                getGroupItem(groupPosition).getSiteName());

        aq1.id(holder.addressText).text(
                getGroupItem(groupPosition).getMapAddress());
        // A missing score, or one below 1, is displayed as 3 stars.
        if (TextUtils.isEmpty(getGroupItem(groupPosition).getScore1())) {
            aq1.id(holder.ratingBar).rating(3.0f);
        } else {
            float rating = Float.parseFloat(getGroupItem(
                    groupPosition).getScore1());
            if (rating < 1.0f) {
                rating = 3.0f;
            }
            aq1.id(holder.ratingBar).rating(rating);
        }

        // distance from the current location, in km from 1 km on, else in m
        DecimalFormat df = new DecimalFormat("#0.0");
        // Skipped, leaving the text empty, when there is no current location or the site's
        // latitude or longitude is empty or zero.
        if (StudyApp.getInstance().getLocation() != null
                && !TextUtils.isEmpty(getGroupItem(groupPosition)
                .getLatitude())
                && Double.parseDouble(getGroupItem(groupPosition)
                .getLatitude()) != 0
                && !TextUtils.isEmpty(getGroupItem(groupPosition)
                .getLongitude())
                && Double.parseDouble(getGroupItem(groupPosition)
                .getLongitude()) != 0) {
            // DistanceUtil gives meters, so dividing by 1000 gives km. Example: 1534 m becomes
            // 1.534 and shows as "1.5km"; 500 m becomes 0.5 and shows as "500m".
            Double distanceDouble = DistanceUtil.getDistance(
                    new LatLng(StudyApp.getInstance().getLocation()
                            .getLatitude(), StudyApp.getInstance()
                            .getLocation().getLongitude()),
                    new LatLng(Double.parseDouble(getGroupItem(
                            groupPosition).getLatitude()), Double
                            .parseDouble(getGroupItem(groupPosition)
                                    .getLongitude()))) / 1000;
            if (distanceDouble >= 1) {
                aq1.id(holder.distanceText).text(df.format(distanceDouble) + "km");
            } else {
                aq1.id(holder.distanceText).text((int) (distanceDouble * 1000) + "m");
            }
        } else {
            aq1.id(holder.distanceText).text("");
        }

        // loadImages is false only when pictures are turned off on a mobile connection; then only
        // the default logo is used.
        if (!loadImages) {
            aq1.id(holder.logoImage).image(R.drawable.sjlogo);
        } else {
            if (!TextUtils.isEmpty(getGroupItem(groupPosition)
                    .getLogoFilePath())) {
                // sjlogo is also passed as the fallback in case the network image does not load.
                aq1.id(holder.logoImage).image(getGroupItem(groupPosition).getLogoFilePath(), true, false, 0, R.drawable.sjlogo, null, -1);
            } else {
                aq1.id(holder.logoImage).image(R.drawable.sjlogo);
            }
        }
        view.setOnClickListener(new SchoolSiteClickListener(this, groupPosition));
        // A group with courses gets the first-row background, so its children continue below it; a
        // group without courses gets the standalone background.
        if (getGroupItem(groupPosition).getCourses() != null
                && !getGroupItem(groupPosition).getCourses().isEmpty()) {
            view.findViewById(R.id.groupitemlayout)
                    .setBackgroundResource(R.drawable.list_item_first_btn);
        } else {
            view.findViewById(R.id.groupitemlayout)
                    .setBackgroundResource(R.drawable.list_item_single_btn);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class SchoolSiteViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView addressText;
        TextView distanceText;
        LinearLayout tubiaoLayout;
        LinearLayout allLayout;
        ImageView tuiImage;
        ImageView huiImage;
        RatingBar ratingBar;
    }

    class CourseViewHolder {

        TextView nameText;

        TextView priceText;
    }
}
