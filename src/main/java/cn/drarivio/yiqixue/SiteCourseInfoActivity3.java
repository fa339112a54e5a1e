/*
 * Shows one course offered at a site: it fetches the course by courseId and siteId, binds the
 * result to the views, and handles calling, maps, favourites, comments, video and error reports.
 * loadCourseInfo shows a loader fragment and starts request 111; onResult swaps in the course
 * layout or a NoNetWorkFragment, and that fragment's retry comes back through onRetry. loadFailed
 * is shared between onResult and onRetry, so a retry reloads either the course or the comment
 * list. Error reporting runs in steps: a tap starts request 93 for the error types, the types
 * appear as a dialog list, and a result tagged 94 is reported by a toast. reportPending blocks
 * repeat taps while this runs.
 */
package cn.drarivio.yiqixue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.fragment.SiteCommentFragment;
import cn.drarivio.yiqixue.medol.Course;
import cn.drarivio.yiqixue.medol.CollectItem;
import cn.drarivio.yiqixue.medol.CourseType;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.CollectionSetTask;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.HistoryStore;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tendcloud.tenddata.TCAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Receives its own view clicks, the results of its RequestTasks, and retry taps from the
 * no-network fragment.
 */
public class SiteCourseInfoActivity3 extends FragmentActivity implements View.OnClickListener, RequestTask.ResultCallback,NoNetWorkFragment.OnRetryListener{
    com.androidquery.AQuery query;
    private TextView courseInfoView;
    private SiteCommentFragment commentFragment;
    //课程视频的地址
    private String videoPath;
    /**
     * True only while courseId is found in the logged-in user's collect list. It picks whether
     * CollectionSetTask is sent "0" (remove) or "1" (add).
     */
    private boolean collected=false;
    /**
     * Whether the description is held at 4 lines (true) or shows its full line count (false).
     */
    private boolean infoCollapsed=true;

    /**
     * Holds the literal string "null" when no one is logged in, so guest browsing history is saved
     * under that key.
     */
    private String userId="null";
    /**
     * Set when request 111 fails or its result can't be parsed. onRetry reads it to decide whether
     * to reload the course or only the comments.
     */
    private boolean loadFailed=false;

    String siteId;
    String courseId;
    String schoolId;
    Course courseInfo;


    int selectedErrorType;
    /**
     * Counts a pending error-type request. It is greater than 0 from the report tap until the type
     * dialog opens or any request fails.
     */
    public int reportPending=0;
    /**
     * CourseType entries parsed from the task 93 result, in the same order as the dialog's item
     * array.
     */
    ArrayList errorTypes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_course_info_layout2);
        siteId = getIntent().getStringExtra("siteid");
        courseId = getIntent().getStringExtra("courseid");
        schoolId = getIntent().getStringExtra("schoolid");
        query = new com.androidquery.AQuery(this);
        // The site image is 2/7 of the screen width wide and 2/8 of it high; on a 1080 px wide
        // screen that is 308 by 270 px.
        query.id(R.id.SiteImage).getView().setLayoutParams(new LinearLayout.LayoutParams( getWindowManager().getDefaultDisplay().getWidth() * 2 / 7,
                getWindowManager().getDefaultDisplay().getWidth() * 2 / 8));
        loadCourseInfo();

        AppUtils.runBackgroundTask(SiteCourseInfoActivity3.this, String.valueOf(7), courseId);
    }
    private void loadCourseInfo(){
        // The details stay hidden until onResult gets a parsed course and makes them visible.
        query.id(R.id.coursedetaillayout).visibility(View.GONE);
        // On a retry, the loader fragment that already exists is shown again instead of adding a
        // second one.
        if (getSupportFragmentManager().findFragmentByTag("loading")!=null){
            getSupportFragmentManager().beginTransaction().show(getSupportFragmentManager().findFragmentByTag("loading")).commit();
        }
        else {

            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new LoaderFragment(), "loading").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }
        // Id 111 is the one onResult matches, and the parameters go in the order courseId, then
        // siteId.
        RequestTask task=new RequestTask(this,111);
        task.setListener(this);
        task.execute(new String[]{courseId,siteId});
    }
    private void bindCourseInfo(){
        // userId is replaced only for a logged-in user; otherwise the history entry is saved under
        // "null".
        if (StudyApp.getInstance().getLoginUser()!=null){
            userId=StudyApp.getInstance().getLoginUser().getUserInfo().getUserId();}
        new HistoryStore(this,userId).saveCourse(courseInfo,courseId,siteId,schoolId);//存储浏览历史
        TCAgent.onEvent(this, getString(R.string.course_info),courseInfo.getSchoolName() + ":" + courseInfo.getName());
        // When "showpicture" is off, pictures load only on Wi-Fi or when there is no active
        // network info; on mobile data the logo is shown instead.
        SharedPreferences prefs=getSharedPreferences("2g3gsp",MODE_PRIVATE);
        boolean showPicture=true;
        if (!prefs.getBoolean("showpicture",true)){
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netinfo=cm.getActiveNetworkInfo();
            if (netinfo == null||netinfo.getType()==ConnectivityManager.TYPE_WIFI){
                showPicture=true;
            }
            else {
                showPicture=false;
            }
        }
        // An empty image URL also falls back to the sjlogo drawable, which is set on the Logo view
        // and not on SiteImage.
        if (showPicture&&!TextUtils.isEmpty(courseInfo.getImageUrl())) {
            query.id(R.id.SiteImage).image(courseInfo.getImageUrl());
        }
        else {
            query.id(R.id.Logo).image(R.drawable.sjlogo);
        }

        // The view is marked selected, which a TextView needs before it can marquee-scroll.
        query.id(R.id.site_course_name).text(courseInfo.getName()).getTextView().setSelected(true);
        query.id(R.id.btnphonecall).clicked(this);
        query.id(R.id.mapshowlayout).clicked(this);
        query.id(R.id.btncourseinfo).clicked(this);

        query.id(R.id.btnplay).clicked(this);
        query.id(R.id.CollectionBtn).clicked(this);
        query.id(R.id.CommentBtn).clicked(this);
        query.id(R.id.errorCorrectionBtn).clicked(this);

        // The price is hidden when it is empty or exactly "0"; a value such as "0.0" is still
        // shown with the suffix.
        if (!TextUtils.isEmpty(courseInfo.getPrice())&&!TextUtils.equals(courseInfo.getPrice(),"0")){
            query.id(R.id.class_price).text(courseInfo.getPrice() + getString(R.string.qi));
        }
        else {
            query.id(R.id.class_price).visibility(View.GONE);
        }
        float ratingf;
        if (TextUtils.isEmpty(courseInfo.getRating())) {
            ratingf=3;
        }else{
            // At most the first three characters are parsed, e.g. "4.56" becomes 4.5 and "5"
            // becomes 5.0.
            ratingf= Float.parseFloat(courseInfo.getRating().substring(0, Math.min(3, courseInfo.getRating().length())));
        }
        // A parsed rating below 1, for example "0.8", falls back to 3 just as an empty rating
        // does.
        if (ratingf<1){
            ratingf=3;
        }
        query.id(R.id.smallRatingBar).rating(ratingf);

        query.id(R.id.tvwholestar).text(ratingf + "分");
        // Each sub-score is cut the same way as the rating, to at most three characters. An empty
        // score is shown as "0.0".
        query.id(R.id.sc).text(String.format(getString(R.string.course_comment_sc2) + "%s"+" "+getString(R.string.course_comment_sc3)+"%s"+" "+getString(R.string.course_comment_sc4) + "%s",
                TextUtils.isEmpty(courseInfo.getFirstScore()) ? "0.0" : (Float.parseFloat(courseInfo.getFirstScore().substring(0,Math.min(3,courseInfo.getFirstScore().length())))+""),
                TextUtils.isEmpty(courseInfo.getSecondScore())?"0.0":(Float.parseFloat(courseInfo.getSecondScore().substring(0,Math.min(3,courseInfo.getSecondScore().length())))+""),
                TextUtils.isEmpty(courseInfo.getThirdScore())?"0.0":(Float.parseFloat(courseInfo.getThirdScore().substring(0,Math.min(3,courseInfo.getThirdScore().length())))+""))).getTextView().setSelected(true);
        //设置收藏按钮显示状态


        updateCollectionState();
        // The distance is shown only when a current location exists and both course coordinates
        // are non-empty and non-zero. Otherwise the field is blanked.
        DecimalFormat df = new DecimalFormat("#0.0");
        double disdouble=0;
        if (StudyApp.getInstance().getLocation()!=null&&!TextUtils.isEmpty(courseInfo.getLatitude())&&Double.parseDouble(courseInfo.getLatitude())!=0&&!TextUtils.isEmpty(courseInfo.getLongitude())&&Double.parseDouble(courseInfo.getLongitude())!=0){
            // The distance in metres is divided by 1000. For example, 2345.6 m becomes 2.3456,
            // which is shown as "2.3km", and 850 m becomes 0.85, which is shown as "850m".
            disdouble=DistanceUtil.getDistance(new LatLng(StudyApp.getInstance().getLocation().getLatitude(),StudyApp.getInstance().getLocation().getLongitude()),new LatLng(Double.parseDouble(courseInfo.getLatitude()),Double.parseDouble(courseInfo.getLongitude())))/1000f;
            if (disdouble>=1){
                query.id(R.id.tvdistance).text(df.format(disdouble) + "km");
            }
            else {
                query.id(R.id.tvdistance).text((int)(disdouble*1000)+"m");

            }
        }
        else {
            query.id(R.id.tvdistance).text("");

        }
        query.id(R.id.tvschoolname).text(courseInfo.getSchoolName());

        query.id(R.id.tvaddress).text(courseInfo.getAddress());
        query.id(R.id.tvcourseinfo).text(Html.fromHtml(courseInfo.getDescription())).clicked(this);
        courseInfoView=(TextView)findViewById(R.id.tvcourseinfo);
        // The video path is the base URL followed by the file name, or null when there is no file;
        // null hides the whole video block.
        videoPath=TextUtils.isEmpty(courseInfo.getVideoFile())?null:courseInfo.getVideoBaseUrl()+courseInfo.getVideoFile();
        if (videoPath==null){
            query.id(R.id.videolayout).visibility(View.GONE);
        }
        else {
            query.id(R.id.tvwhosevideo).text(courseInfo.getName()+
                    getString(R.string.relatedvideo));
            query.id(R.id.videolayout).visible();
        }

        //判断是否已收藏
        updateCollectionState();//收藏按钮状态
        //加载评论片段
          commentFragment= SiteCommentFragment.newInstance("20",courseId,schoolId,courseInfo.getName(),siteId);
            commentFragment.setCountListener(new CommentCountListener(this));

            getSupportFragmentManager().beginTransaction().replace(R.id.Comment_Layout, commentFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResult(int taskId, String result) {
        if (result==null){
            this.reportPending=0;
            switch (taskId){

                case 111:
                    loadFailed=true;
                    getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new NoNetWorkFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();;
                    break;
            }
            return;
        }
        if (taskId==93){
            // Type names are copied into an array by index, so a dialog position maps back to
            // errorTypes.get(position).
            errorTypes=new CourseType().getCourseTypes(result);
            String []array=new String[errorTypes.size()];
            for (int i=0;i<errorTypes.size();i++){
                array[i]=((CourseType)errorTypes.get(i)).getTypeName();
            }
            showErrorTypeDialog(array);
            return;
        }
        if (taskId==94){
            // Only the exact result "1" counts as a successful report.
            if (TextUtils.equals(result,"1")){
                showToast(getResources().getString(R.string.reportsucess));
            }
            else {
                showToast(getResources().getString(R.string.reportfailed));
            }
            return;
        }
        if (taskId==111) {
            AppUtils.logDebug("课程详情", result);
            courseInfo = new Course().parse(result);
            if (courseInfo == null) {
                loadFailed=true;

                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new NoNetWorkFragment()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();;
            }
            else{
                loadFailed=false;
                // Removes whatever fragment fills framelayout (the loader) before the details are
                // shown.
                if (getSupportFragmentManager().findFragmentById(R.id.framelayout)!=null)
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.framelayout)).commitAllowingStateLoss();
                query.id(R.id.coursedetaillayout).visible();
                bindCourseInfo();

            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mapshowlayout:
                startActivity(new Intent(this,SchoolSiteInfoActivity2.class).putExtra("schoolsiteid",siteId));
                break;
            case R.id.btnphonecall:
                // The click listeners are wired in bindCourseInfo, so these branches run only
                // after courseInfo is set. The call dialog opens only when a phone number exists.
                if (!TextUtils.isEmpty(courseInfo.getPhone())){
                    new AlertDialog.Builder(this).setTitle(R.string.alert_phone_dialog_msg).setMessage(courseInfo.getPhone()).setPositiveButton(R.string.ok_phonecall, new CallPhoneClickListener(this)).setNegativeButton(R.string.alert_dialog_cancel, new NoOpDialogClickListener(this)).create().show();
                }
                break;
            case R.id.CollectionBtn:
                if (StudyApp.getInstance().getLoginUser()==null){
                    startActivity(new Intent(this, MineLoginActivity.class));
                }
                else {
                    // The flag sent is the opposite of the current state. CollectionToggleListener
                    // handles the response.
                    CollectionSetTask collectTask=new CollectionSetTask(this,"20",courseId,siteId,collected?"0":"1");
                    collectTask.setListener(new CollectionToggleListener(this));
                    collectTask.execute();

                }
                break;
            case R.id.CommentBtn:
                if (StudyApp.getInstance().getLoginUser()==null){
                    startActivity(new Intent(this, MineLoginActivity.class));
                }
                else {
                  // Request code 100 is matched in onActivityResult so the comments reload after a
                  // successful post.
                  startActivityForResult(new Intent(this, AddCommentActivity.class).
                          putExtra("comment_subject_id",courseId).putExtra("Param",schoolId).
                          putExtra("TYPE","20").putExtra("siteid",siteId).putExtra("sitename",courseInfo.getName()), 100);
                }
                break;
            case R.id.errorCorrectionBtn:
                // A second tap while the error types are still loading only shows a warning toast.
                if (reportPending>0){
                    showToast(getString(R.string.dontclickquick));
                }
                else {
                    reportPending++;
                    RequestTask errorcorrectiontask = new RequestTask(this, 93);
                    errorcorrectiontask.execute(new String[]{"2"});
                    errorcorrectiontask.setListener(this);
                }
                break;
            case R.id.tvcourseinfo:
            case R.id.btncourseinfo:
                // A tap on the view collapsed to 4 lines expands it to the full line count and
                // flips the arrow.
                if (infoCollapsed){
                    // Expanding uses the view's current line count, so the whole description
                    // shows; collapsing goes back to 4 lines.
                    courseInfoView.setLines(courseInfoView.getLineCount());
                    infoCollapsed=false;
                    query.id(R.id.btncourseinfo).image(R.drawable.login_more_up);
                }
                else {
                    infoCollapsed=true;
                    courseInfoView.setLines(4);
                    query.id(R.id.btncourseinfo).image(R.drawable.login_more);

                }
                break;
            case R.id.btnplay:
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videopath", videoPath);
                startActivity(intent);
                break;
            default:
        }

    }
     /**
      * Resets to "not collected" and then scans the whole list; any entry whose subjectId equals
      * courseId sets the collected image and flag. If the user, collection info or list is null,
      * the button and flag keep their old values.
      */
     final void updateCollectionState(){
        if (StudyApp.getInstance().getLoginUser()!=null&&StudyApp.getInstance().getLoginUser().getCollectionInfo()!=null&&StudyApp.getInstance().getLoginUser().getCollectionInfo().getCollectList()!=null){
            query.id(R.id.CollectionBtn).image(R.drawable.collectionbtn);
            collected=false;
            for (int i=0;i<StudyApp.getInstance().getLoginUser().getCollectionInfo().getCollectList().size();i++){
                if(((CollectItem) StudyApp.getInstance().getLoginUser().getCollectionInfo().getCollectList().get(i)).getSubjectId().equals(courseId)){
                    query.id(R.id.CollectionBtn).image(R.drawable.collectalready);
                    collected=true;
                }
            }
        }
    }

    @Override
    public void onRetry(String retryTag) {
        if (loadFailed){
            loadCourseInfo();
            loadFailed=false;
        }
        else {
            if (commentFragment!=null){
                commentFragment.loadComments(false);
            }
        }
    }
    /**
     * reportPending is cleared once the dialog is shown, so the report button works again whether
     * the user picks a type or cancels.
     */
    public void showErrorTypeDialog(String []array) {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.errortypetitle)).setItems(array,new ItemChoiceClickListener2(this,array)).setNegativeButton(getResources().getString(R.string.CANCEL), null).show();
        reportPending=0;
    }
    /**
     * Inserts the subject into the confirm message. Cancel only closes the dialog, while OK goes
     * to ConfirmChoiceClickListener.
     */
    public void showReportConfirm(String subject){
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.alert_dialog_two_buttons_title)).setMessage(String.format(getResources().getString(R.string.makesurecontent), subject)).setNegativeButton(getResources().getString(R.string.CANCEL), null).setPositiveButton(getResources().getString(R.string.OK), new ConfirmChoiceClickListener(this)).show();

    }

    private void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                if (resultCode==RESULT_OK&&commentFragment!=null){
                    commentFragment.loadComments(false);
                }
                break;
        }
    }
}
