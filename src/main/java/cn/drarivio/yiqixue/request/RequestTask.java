/*
 * Runs one remote service call per task on a background thread and hands the reply to a callback.
 * The int type given to the constructor picks a case in executeRequest. That case maps the
 * positional strings passed to execute(...) onto named pairs, picks one of seven endpoints and a
 * method name, and in many cases decompresses the reply. onPreExecute starts a
 * FutureTimeoutRunnable thread with this task, doInBackground calls executeRequest, and
 * onPostExecute forwards to deliverResult, which for types 31 and 96 also stores the raw reply in
 * SharedPreferences. A cancelled task reports through onCancelled with a null result, and the
 * Context is cast to Activity, so the task must be built with an Activity.
 */
package cn.drarivio.yiqixue.request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.drarivio.yiqixue.medol.NameValue;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.tool.CommonUtils;
import cn.drarivio.yiqixue.tool.ServiceClient;

import com.baidu.location.BDLocation;

import java.util.ArrayList;

/**
 * 请求Task
 */
public class RequestTask extends AsyncTask<String, Void, String> {

	/**
	 * Seven service endpoints; each case in executeRequest pairs one of these with a method name
	 * string, and the method name decides the operation, so the same endpoint serves many types.
	 */
	private static final String SERVER_URL_COMMON = "https://ws.learnhub.example/API/common.asmx";
	private static final String SERVER_URL_TUTOR = "https://ws.learnhub.example/API/privateTutor.asmx";
	private static final String SERVER_URL_PRIVATE_CUSTOMER = "https://ws.learnhub.example/API/privatecustomer.asmx";
	private static final String SERVER_URL_SCHOOL = "https://ws.learnhub.example/API/school.asmx";
	private static final String SERVER_URL_UTILITY = "https://ws.learnhub.example/API/utility.asmx";
	private static final String SERVER_URL_COMPANY = "https://ws.learnhub.example/API/company.asmx";
	private static final String SERVER_URL_PRIVATEMESSAGE = "https://ws.learnhub.example/API/privateMessage.asmx";

	/** 类型 */
	private int type;

	/**
	 * Used to build every ServiceClient, to open SharedPreferences in saveLogin, and cast to
	 * Activity in onCancelled and deliverResult, so a non-Activity Context fails with
	 * ClassCastException when those run.
	 */
	private Context context;

	/**
	 * May stay null; then results and cancellations are silently dropped, though the request
	 * itself still runs.
	 */
	private ResultCallback listener;

	/**
	 * The task type is passed back so one listener can serve several tasks and switch on it. The
	 * result is null after a cancel or for a type with no case in executeRequest.
	 */
	public interface ResultCallback {
		void onResult(int taskType, String result);
	}

	/**
	 * Runs on the main thread before doInBackground. Each execution starts a new, untracked Thread
	 * running FutureTimeoutRunnable with a reference to this task, so that runnable can act on the
	 * task, for example through cancelRequest, while the request is in flight.
	 */
	@Override
	protected  void onPreExecute() {
		super.onPreExecute();
		new Thread(new FutureTimeoutRunnable(this)).start();
	}

	/**
	 * Runs on the AsyncTask worker thread, so the network call inside executeRequest never blocks
	 * the UI. The varargs from execute(...) are passed through unchanged as the positional
	 * parameters each case indexes.
	 */
	@Override
	protected String doInBackground(String... params) {
		return executeRequest(params);
	}

	/**
	 * AsyncTask calls this on the main thread only when the task was not cancelled; the filtering
	 * and the login save live in deliverResult.
	 */
	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	/**
	 * Called on the main thread instead of onPostExecute once the task is cancelled. The listener
	 * gets the task type with a null result, but only while the Activity is not finishing, so a
	 * closing screen is not updated.
	 */
	@Override
	protected void onCancelled() {
		if (getListener() != null && !((Activity) context).isFinishing()) {
			getListener().onResult(type, null);
		}
		super.onCancelled();
	}

	/**
	 * 取消
	 */
	public void cancelRequest() {
		// cancel(true) may interrupt the worker thread, but the ServiceClient call that is
		// already in flight is not checked again. The only isCancelled check in executeRequest
		// comes before the switch.
		this.cancel(true);
	}

	public ResultCallback getListener() {
		return listener;
	}

	/**
	 * Returns this so creation, listener and start can be chained, for example new
	 * RequestTask(activity, 31).setListener(cb).execute(account, password), which reaches case 31
	 * with params[0] as the account and params[1] as the password.
	 */
	public RequestTask setListener(ResultCallback listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * taskType must match a case label in executeRequest or the task yields null. ctx must be an
	 * Activity because later steps cast it.
	 */
	public RequestTask(Context ctx, int taskType) {
		super();
		this.context = ctx;
		this.type = taskType;
	}

	/**
	 * Drops the result when there is no context, the Activity is finishing or the task was
	 * cancelled. For login types 31 and 96, executeRequest returns the reply undecompressed. Here
	 * it is first stored as is and then decompressed for the listener. Every other type is
	 * delivered exactly as executeRequest produced it, whether it was decompressed there or not.
	 */
	protected void deliverResult(String result) {
		if (context != null && !((Activity) context).isFinishing() && !isCancelled()) {
			// 登录和第三方登录的结果先保存
			if (type == 31 || type == 96) {
				// Saving before decompressing means SharedPreferences holds the compressed form,
				// so any reader of the "login" key must decompress it too.
				this.saveLogin(result);
				if (getListener() != null) {
					getListener().onResult(type, ServiceClient.decompress(result));
				}
			}
			else
				if (getListener() != null) {
					// No decompression here; types that need it already did it in executeRequest,
					// and doing it again would double-decode.
					getListener().onResult(type, result);
				}
		}
	}

	/**
	 * Writes the reply to the private "user_info" preferences under "login". A null or empty reply
	 * is skipped, so a failed login leaves any previously saved login untouched rather than
	 * erasing it.
	 */
	private void saveLogin(String result) {
		if (!TextUtils.isEmpty(result)) {
			SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("login", result);
			// commit() writes synchronously and this runs on the main thread from deliverResult;
			// its boolean result is not checked.
			editor.commit();
		}
	}

	/**
	 * Dispatches on type. Each case fills pairs from params and from StudyApp state, then creates
	 * a fresh ServiceClient, so no client state such as mobile or verify code leaks between tasks.
	 */
	protected String executeRequest(String... params) {
		String result = null;
		// A new list per call. Pairs are sent in the order they are added, which is not always the
		// order of the params indexes; see case 61.
		ArrayList<NameValue> pairs = new ArrayList<NameValue>();

		// Checked once, before any network work; a task cancelled before the worker starts returns
		// null without calling the service.
		if (isCancelled()) {
			return null;
		}

		// Cases differ on three points that must be copied exactly when editing. The first is
		// whether the reply is decompressed. The second is whether params are guarded with a ""
		// default or indexed directly, which needs enough elements or throws
		// ArrayIndexOutOfBoundsException. The third is whether mobile and verify code go through
		// ServiceClient setters instead of pairs.
		switch (this.type) {
		case 0:
			// Not decompressed, unlike most read calls. Whether a case wraps the response in
			// ServiceClient.decompress must match the method's response format, so copying a
			// case without checking this would hand callers the wrong encoding.
			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Secure_Latest_Version", pairs);
			break;
		case 7:
			// Guarded form: with null or empty params, for example execute() with no arguments,
			// teacher_user_id is sent as "" instead of throwing. Cases 7, 1, 6, 3 and 2 all use
			// this same single guarded key.
			pairs.add(new NameValue("teacher_user_id", params != null && params.length != 0 ? params[0] : ""));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_TUTOR, "Study_Compressed_C2C_Get_Tutor_BasicInfo", pairs));
			break;
		case 1:
			pairs.add(new NameValue("teacher_user_id", params != null && params.length != 0 ? params[0] : ""));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_TUTOR, "Study_Compressed_C2C_Get_Tutor_TeachInfo", pairs));
			break;
		case 6:
			pairs.add(new NameValue("teacher_user_id", params != null && params.length != 0 ? params[0] : ""));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_TUTOR, "Study_Compressed_C2C_Get_Tutor_CourseInfo", pairs));
			break;
		case 3:
			pairs.add(new NameValue("teacher_user_id", params != null && params.length != 0 ? params[0] : ""));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_TUTOR, "Study_Compressed_C2C_Get_Tutor_Activity_List", pairs));
			break;
		case 2:
			pairs.add(new NameValue("teacher_user_id", params != null && params.length != 0 ? params[0] : ""));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_TUTOR, "Study_Compressed_C2C_Get_Tutor_Identification_List", pairs));
			break;
		case 9:
			// Sends an empty pair list; cases 11, 12, 8, 29, 25, 23, 17, 27, 14 and 49 likewise
			// add no pairs.
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Compressed_C2C_Get_My_CommentList", pairs));

			break;
		case 10:
			pairs.add(new NameValue("mobile", params != null && params.length != 0 ? params[0] : ""));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Compressed_C2C_Get_My_BlackList", pairs));
			break;
		case 11:
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Compressed_C2C_Get_My_EnrollmentList", pairs));
			break;
		case 12:
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Compressed_C2C_Get_My_CollectionList", pairs));
			break;
		case 8:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_PRIVATE_CUSTOMER, "Study_Compressed_C2C_Get_Customer_Requirement", pairs));
			break;
		case 29:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_PRIVATE_CUSTOMER, "Study_Compressed_B2C_Get_Customer_Requirement", pairs));
			break;
        case 5:
            // Each key is guarded by its own length check. With params {"2"}, pagecount is "2" and
            // pagesize is "", and nothing throws.
            pairs.add(new NameValue("pagecount", params != null && params.length != 0 ? params[0] : ""));
            pairs.add(new NameValue("pagesize", params != null && params.length >= 2 ? params[1] : ""));

            result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_My_FanList_V1", pairs));
            break;
		case 13:
			// The city value is the fixed string "1" rather than StudyApp's current city id used
			// by the other school cases.
			pairs.add(new NameValue("city", "1"));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseInfo", pairs));
			break;
		case 25:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_School_Category_List", pairs));
			break;
		case 23:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_Nation_School_List", pairs));
			break;
		case 21:
			// Unguarded: params needs at least two elements, or this line or the next throws.
			// cityid comes from StudyApp, not from params.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("pagecount", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_Group_Enrollment_Class_List_V1", pairs));
			break;
		case 20:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("promotionid", params != null && params.length != 0 ? params[0] : ""));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_School_Listen_Detail", pairs));
			break;
		case 19:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_City_District_Biz_Center_List", pairs));
			break;
		case 26:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// Needs three params: page count, page size and a type value, in that order.
			pairs.add(new NameValue("pagecount", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));
			pairs.add(new NameValue("type", params[2]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_School_Promotion_List_V1", pairs));
			break;
		case 17:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_College_Major_List", pairs));
			break;
		case 27:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_C2C_TeacherType_List", pairs));
			break;
		case 28:
			// The key here is "city", while other cases use "cityid" or "CityId" for the same
			// StudyApp value; each method's spelling must be kept as written in its own case.
			pairs.add(new NameValue("city", StudyApp.getInstance().getCityId()));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMPANY, "Study_Compressed_C2C_JobTypeInfo", pairs));
			break;
		case 14:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_C2C_CourseInfo", pairs));
			break;
		case 30:
			// Needs exactly sixteen params in this fixed order, index 0 through 15; a shorter
			// array throws at the first missing index. The reply is returned raw.
			pairs.add(new NameValue("nickname", params[0]));
			pairs.add(new NameValue("firstname", params[1]));
			pairs.add(new NameValue("lastname", params[2]));
			pairs.add(new NameValue("gender", params[3]));
			pairs.add(new NameValue("districtid", params[4]));
			pairs.add(new NameValue("latitude", params[5]));
			pairs.add(new NameValue("longitude", params[6]));
			pairs.add(new NameValue("address", params[7]));
			pairs.add(new NameValue("phone", params[8]));
			pairs.add(new NameValue("teachertypeid", params[9]));
			pairs.add(new NameValue("schoolid", params[10]));
			pairs.add(new NameValue("majorid", params[11]));
			pairs.add(new NameValue("school_categoryid", params[12]));
			pairs.add(new NameValue("keywords", params[13]));
			pairs.add(new NameValue("nationid", params[14]));
			pairs.add(new NameValue("email", params[15]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Set_BasicInfo", pairs);
			break;
		case 32:
			// A single comma-free string, params[0], carries the whole course id list; the list
			// format is whatever the caller builds.
			pairs.add(new NameValue("coursetype2idlist", params[0]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Set_Tutor_CourseInfo", pairs);
			break;
		case 33:
			pairs.add(new NameValue("selfintro", params[0]));
			pairs.add(new NameValue("requirement", params[1]));
			pairs.add(new NameValue("locationtypeid", params[2]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Set_Tutor_TeachInfo", pairs);
			break;
		// Login: params[0] is the account, which is passed through setMobile rather than as a
		// pair, and params[1] is the password. With no location fix, both coordinates are sent as
		// "0.0". The device is always sent as "1". The response is returned compressed and is
		// decompressed later in deliverResult.
		case 31:
			// params[0] is read only at the setMobile call below, but it must still be present,
			// because params[1] is the password.
			pairs.add(new NameValue("passwd", params[1]));
			pairs.add(new NameValue("longitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLongitude() + ""));
			pairs.add(new NameValue("latitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLatitude() + ""));
			pairs.add(new NameValue("device", String.valueOf(1)));

			ServiceClient httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			result = httpClient.callService(SERVER_URL_COMMON, "Study_C2C_Login_V2", pairs);
			break;
		case 79: // 找回密码
			// httpClient is declared in case 31, and a variable declared in a switch is in scope
			// for the later cases. Since declaration alone does not assign it, every later case
			// assigns a new client before use.
			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			result = httpClient.callService(SERVER_URL_UTILITY, "Utility_ResetPwd_step1", pairs);
			break;
		case 80: // 第二步 验证
			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			// Step two of the reset flow adds the code from params[1] through the setter; no pairs
			// are sent.
			httpClient.setVerifyCode(params[1]);
			result = httpClient.callService(SERVER_URL_UTILITY, "Utility_ResetPwd_step2", pairs);
			break;
		case 81: // 第三步 找回密码
			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			httpClient.setVerifyCode(params[1]);
			// Step three needs mobile, verify code and new password at indexes 0, 1 and 2; only
			// the password travels as a pair.
			pairs.add(new NameValue("newPwd", params[2]));
			result = httpClient.callService(SERVER_URL_UTILITY, "Utility_ResetPwd_step3", pairs);
			break;
		case 84:
			// Mixes both channels: the city goes as a pair, while mobile and code go through the
			// client setters.
			pairs.add(new NameValue("city", StudyApp.getInstance().getCityId()));
			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			httpClient.setVerifyCode(params[1]);
			result = httpClient.callService(SERVER_URL_UTILITY, "Utility_Apply_Verify_Code", pairs);
			break;
		case 83:
			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			result = httpClient.callService(SERVER_URL_UTILITY, "Utility_Issue_Verify_Code", pairs);
			break;
        case 95:
            httpClient = new ServiceClient(context);
            httpClient.setMobile(params[0]);
            // Same inputs as case 83 (mobile in params[0] only) but calls the V1 method name.
            result = httpClient.callService(SERVER_URL_UTILITY, "Utility_Issue_Verify_Code_V1", pairs);
            break;
		// 第三方登录
		case 96:
			// Returned raw like case 31, so deliverResult stores it under "login" and then
			// decompresses it for the listener. Location falls back to "0.0" and device is "1".
			pairs.add(new NameValue("third_party_type", params[0]));
			pairs.add(new NameValue("open_id", params[1]));
			pairs.add(new NameValue("longitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLongitude() + ""));
			pairs.add(new NameValue("latitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLatitude() + ""));
			pairs.add(new NameValue("device", String.valueOf(1)));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Third_Party_Login", pairs);
			break;
		// 第三方注册
		case 97:
			// Needs four params. The reply is decompressed here, and because type 97 is not 31 or
			// 96, it is never saved to preferences.
			pairs.add(new NameValue("third_party_type", params[0]));
			pairs.add(new NameValue("open_id", params[1]));
			pairs.add(new NameValue("nickname", params[2]));
			pairs.add(new NameValue("gender", params[3]));
			pairs.add(new NameValue("longitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLongitude() + ""));
			pairs.add(new NameValue("latitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLatitude() + ""));
			pairs.add(new NameValue("device", String.valueOf(1)));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Third_Party_Register", pairs));
			break;
		// 第三方账号绑定 第一步
		case 98:
			// params[0] is the account sent through setMobile and params[1] the password as "pwd";
			// the reply stays raw and is not saved.
			pairs.add(new NameValue("pwd", params[1]));
			pairs.add(new NameValue("longitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLongitude() + ""));
			pairs.add(new NameValue("latitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLatitude() + ""));
			pairs.add(new NameValue("device", String.valueOf(1)));

			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			result = httpClient.callService(SERVER_URL_COMMON, "Study_C2C_Third_Party_Bind_Step1", pairs);
			break;
		// 第三方账号绑定 第二步
		case 99:
			// Needs six params: account at 0 through setMobile, then pwd, third_party_type,
			// open_id, nickname and gender. It is decompressed here and, like 97, not saved.
			pairs.add(new NameValue("pwd", params[1]));
			pairs.add(new NameValue("third_party_type", params[2]));
			pairs.add(new NameValue("open_id", params[3]));
			pairs.add(new NameValue("nickname", params[4]));
			pairs.add(new NameValue("gender", params[5]));
			pairs.add(new NameValue("longitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLongitude() + ""));
			pairs.add(new NameValue("latitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLatitude() + ""));
			pairs.add(new NameValue("device", String.valueOf(1)));

			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			result = ServiceClient.decompress(httpClient.callService(SERVER_URL_COMMON, "Study_C2C_Third_Party_Bind_Step2", pairs));
			break;
		case 85:
			// Needs five params: mobile and verify code at 0 and 1 through the setters, then
			// password, nickname and district id.
			pairs.add(new NameValue("passwd", params[2]));
			pairs.add(new NameValue("nickname", params[3]));
			pairs.add(new NameValue("districtid", params[4]));
			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			httpClient.setVerifyCode(params[1]);
			result = httpClient.callService(SERVER_URL_UTILITY, "Utility_Register_As_Customer", pairs);
			break;
		case 66:
			// Five params with no setters; the reply stays raw.
			pairs.add(new NameValue("firstname", params[0]));
			pairs.add(new NameValue("lastname", params[1]));
			pairs.add(new NameValue("gender", params[2]));
			pairs.add(new NameValue("teachertypeid", params[3]));
			pairs.add(new NameValue("email", params[4]));

			result = new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_UpGrade_To_Tutor", pairs);
			break;
		case 86:
			// Needs nine params: mobile and code at 0 and 1, then seven pairs from index 2 to 8.
			pairs.add(new NameValue("passwd", params[2]));
			pairs.add(new NameValue("firstname", params[3]));
			pairs.add(new NameValue("lastname", params[4]));
			pairs.add(new NameValue("gender", params[5]));
			pairs.add(new NameValue("teachertypeid", params[6]));
			pairs.add(new NameValue("email", params[7]));
			pairs.add(new NameValue("districtid", params[8]));

			httpClient = new ServiceClient(context);
			httpClient.setMobile(params[0]);
			httpClient.setVerifyCode(params[1]);
			result = httpClient.callService(SERVER_URL_UTILITY, "Utility_Register_As_Tutor", pairs);
			break;
		case 89:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// One param, the promotion id, plus the StudyApp city id.
			pairs.add(new NameValue("promotionid", params[0]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_School_Promotion_Detail", pairs));
			break;
		case 90:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("promotionid", params[0]));
			// A write call whose reply is still decompressed, unlike most other set calls; the
			// choice follows this method's reply format, not the kind of call.
			pairs.add(new NameValue("validity", params[1]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Set_Promotion_Detail", pairs));
			break;
		case 18:
			// Same five guarded keys as case 15. With params {"1","42"}, commenttypeid is "1" and
			// comment_subject_id is "42", while param, page and cnt are sent as "".
			pairs.add(new NameValue("commenttypeid", params != null && params.length != 0 ? params[0] : ""));
			pairs.add(new NameValue("comment_subject_id", params != null && params.length >= 2 ? params[1] : ""));
			pairs.add(new NameValue("param", params != null && params.length >= 3 ? params[2] : ""));
			pairs.add(new NameValue("page", params != null && params.length >= 4 ? params[3] : ""));
			pairs.add(new NameValue("cnt", params != null && params.length >= 5 ? params[4] : ""));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Comment_List_V1", pairs));
			break;
		case 15:

			// Identical pairs to case 18; only the method name differs.
			pairs.add(new NameValue("commenttypeid", params != null && params.length != 0 ? params[0] : ""));
			pairs.add(new NameValue("comment_subject_id", params != null && params.length >= 2 ? params[1] : ""));
			pairs.add(new NameValue("param", params != null && params.length >= 3 ? params[2] : ""));
			pairs.add(new NameValue("page", params != null && params.length >= 4 ? params[3] : ""));
			pairs.add(new NameValue("cnt", params != null && params.length >= 5 ? params[4] : ""));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Comment_Pic_List_V1", pairs));
			break;
		case 92:
			// Two unguarded params, page count then page size.
			pairs.add(new NameValue("pagecount", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_MyListen", pairs));
			break;
		case 91:
			// One param, the site id.
			pairs.add(new NameValue("schoolsiteid", params[0]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "SchoolSite_Get_Environment", pairs));
			break;
		case 93:
			pairs.add(new NameValue("item_type_id", params[0]));
			// When nobody is logged in, the user_id pair is left out entirely rather than sent as
			// ""; case 76 instead sends "".
			if (StudyApp.getInstance().getLoginInfo() != null) {
				pairs.add(new NameValue("user_id", StudyApp.getInstance().getLoginInfo().getUser().getUserId()));
			}

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_Error_Type", pairs));
			break;
		case 94:
			// Two params, item id then error type id; the reply stays raw.
			pairs.add(new NameValue("error_item_id", params[0]));
			pairs.add(new NameValue("error_type_id", params[1]));

			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Report_Error", pairs);
			break;
		case 38:
			// One param, the node name.
			pairs.add(new NameValue("nodename", params[0]));

            result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Refresh_My_V1", pairs));
			break;
		case 16:
			// cityid comes from StudyApp; page count and page size come from params 0 and 1.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("pagecount", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Partner_Requirement_List", pairs));
			break;
		case 75:
			// Three params: requirement id, page count and page size.
			pairs.add(new NameValue("requirementid", params[0]));
			pairs.add(new NameValue("pagecount", params[1]));
			pairs.add(new NameValue("pagesize", params[2]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Partner_List_V1", pairs));
			break;
		case 39:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// params[0] is never read, yet the array needs at least four elements because
			// positions 1 to 3 are used.
			pairs.add(new NameValue("JobType2Id", params[1]));
			pairs.add(new NameValue("pagecount", params[2]));
			pairs.add(new NameValue("pagesize", params[3]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMPANY, "Study_Get_Job_List_By_JobType2Id_V1", pairs));
			break;
		case 40:
			pairs.add(new NameValue("jobid", params[0]));
			// The time param passes through CommonUtils.formatTime before sending; case 50 sends
			// its date as given.
			pairs.add(new NameValue("job_create_time", CommonUtils.formatTime(params[1])));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMPANY, "Study_Get_Job_Detail_Info_V1", pairs));
			break;
		case 41:
			pairs.add(new NameValue("schoolid", params[0]));
			// Same shape as case 40: id at 0 and a formatted time at 1.
			pairs.add(new NameValue("school_create_time", CommonUtils.formatTime(params[1])));
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMPANY, "Study_Get_Company_Detail_Info_V1", pairs));
			break;
		case 42:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// Like case 39, index 0 is skipped; five elements are needed, and index 2 goes through
			// formatTime.
			pairs.add(new NameValue("schoolid", params[1]));
			pairs.add(new NameValue("school_create_time", CommonUtils.formatTime(params[2])));
			pairs.add(new NameValue("pagecount", params[3]));
			pairs.add(new NameValue("pagesize", params[4]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMPANY, "Study_Get_Job_List_By_Schoolid_V1", pairs));
			break;
		case 43:
			pairs.add(new NameValue("content", params[0]));
			// FeedbackActivity sends only with a login, so the login user is there.
			pairs.add(new NameValue("user_id", StudyApp.getInstance().getLoginInfo().getUser().getUserId()));

			result = new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_Set_App_Feedback", pairs);
			break;
		case 44:
			// Only the city id is sent; case 45 has the same shape with a different method.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Start_Up_Ads_Xml", pairs));
			break;
		case 45:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Start_Up_189News_Xml", pairs));
			break;
		case 46:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// The key is spelled "Schoolid" with a capital S here and in case 48.
			pairs.add(new NameValue("Schoolid", params[0]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchooSitelList_of_Schoolid", pairs));
			break;
		case 47:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// One param, the course type id, plus the city id.
			pairs.add(new NameValue("coursetype2id", params[0]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseList_of_CourseTyp2id_V1", pairs));
			break;
		case 48:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("Schoolid", params[0]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseInfo_of_Schoolid", pairs));
			break;
		case 49:
			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_PRIVATEMESSAGE, "Private_Message_Sender_List_V1", pairs));
			break;
		case 50:
			pairs.add(new NameValue("jobid", params[0]));
			// Three params. The date is sent without CommonUtils.formatTime, unlike the
			// create-time keys in cases 40, 41, 54 and 57 to 61.
			pairs.add(new NameValue("job_create_date", params[1]));
			pairs.add(new NameValue("zippedresume", params[2]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Send_Resume", pairs);

			break;
		case 51:

			// Guards only null: an empty array still throws at params[0].
			pairs.add(new NameValue("friend_mobile", params == null ? "" : params[0]));
			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Add_To_WatchList_By_Mobile", pairs);

			break;
		case 52:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolList_By_Recommand", pairs));
			break;
		case 53:
			// Three params in the order type id, comment id and subject id; the reply stays raw.
			pairs.add(new NameValue("commenttypeid", params[0]));
			pairs.add(new NameValue("comment_id", params[1]));
			pairs.add(new NameValue("comment_subject_id", params[2]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Remove_Comment", pairs);
			break;
		case 54:
			// Three params; the create time at index 2 is formatted.
			pairs.add(new NameValue("a_user_id", params[0]));
			pairs.add(new NameValue("usertypeid", params[1]));
			pairs.add(new NameValue("a_create_time", CommonUtils.formatTime(params[2])));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_User_Detail_Info_V1", pairs));
			break;
		case 55:
			pairs.add(new NameValue("city", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("CourseType2Id", params[0]));
			// Three params; this method pages with "pagecurrent", while case 102 uses "pageindex".
			pairs.add(new NameValue("pagecurrent", params[1]));
			pairs.add(new NameValue("pagesize", params[2]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Get_Tutor_List_By_CourseType2Id_V1", pairs));
			break;
		case 102:
			pairs.add(new NameValue("city", StudyApp.getInstance().getCityId()));
			// Four params: course type 1 id, course type 2 id, page index and page size.
			pairs.add(new NameValue("CourseType1Id", params[0]));
			pairs.add(new NameValue("CourseType2Id", params[1]));
			pairs.add(new NameValue("pageindex", params[2]));
			pairs.add(new NameValue("pagesize", params[3]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Get_Tutor_List_By_CourseTypeId_V2", pairs));
			break;
		case 57:
			// Four params; index 2 is formatted and index 3 is the message id to start from.
			pairs.add(new NameValue("msg_tp", params[0]));
			pairs.add(new NameValue("receiver_user_id", params[1]));
			pairs.add(new NameValue("receiver_create_time", CommonUtils.formatTime(params[2])));
			pairs.add(new NameValue("start_messageid", params[3]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_PRIVATEMESSAGE, "Private_Message_List_Between_Receiver_V1", pairs));
			break;
		case 58:
			// Five params; the fifth is the page count.
			pairs.add(new NameValue("msg_tp", params[0]));
			pairs.add(new NameValue("receiver_user_id", params[1]));
			pairs.add(new NameValue("receiver_create_time", CommonUtils.formatTime(params[2])));
			pairs.add(new NameValue("messageid", params[3]));
			pairs.add(new NameValue("pagecount", params[4]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_PRIVATEMESSAGE, "Private_Message_List_By_Page_V1", pairs));
			break;
		case 59:
			pairs.add(new NameValue("msg_tp", params[0]));
			// Reads params.length without a null check. With four params ext_id is "0"; with five
			// it takes params[4]. The pairs are added in key order, not index order.
			pairs.add(new NameValue("ext_id", params.length < 5 ? "0" : params[4]));
			pairs.add(new NameValue("receiver_user_id", params[1]));
			pairs.add(new NameValue("receiver_create_time", CommonUtils.formatTime(params[2])));
			pairs.add(new NameValue("text_message", params[3]));

			result = new ServiceClient(context).callService(SERVER_URL_PRIVATEMESSAGE, "Private_Message_Send_Text", pairs);	
			break;
		case 60:
			pairs.add(new NameValue("msg_tp", params[0]));
			// ext_id is fixed at "0" and the format is fixed at "jpg"; params[3] carries the image
			// content as the caller encoded it.
			pairs.add(new NameValue("ext_id", "0"));
			pairs.add(new NameValue("receiver_user_id", params[1]));
			pairs.add(new NameValue("receiver_create_time", CommonUtils.formatTime(params[2])));
			pairs.add(new NameValue("format", "jpg"));
			pairs.add(new NameValue("blobcontent", params[3]));

			result = new ServiceClient(context).callService(SERVER_URL_PRIVATEMESSAGE, "Private_Message_Send_Image", pairs);
			break;
		case 61:
			pairs.add(new NameValue("msg_tp", params[0]));
			pairs.add(new NameValue("ext_id", "0"));
			pairs.add(new NameValue("receiver_user_id", params[1]));
			pairs.add(new NameValue("receiver_create_time", CommonUtils.formatTime(params[2])));
			// Needs five params. params[4], the voice length, is added before params[3], the
			// content, so pair order and index order differ here.
			pairs.add(new NameValue("format", "mp3"));
			pairs.add(new NameValue("voice_length_second", params[4]));
			pairs.add(new NameValue("blobcontent", params[3]));

			result = new ServiceClient(context).callService(SERVER_URL_PRIVATEMESSAGE, "Private_Message_Send_Voice", pairs);
			break;
		case 62:
			// Three params: teacher id, student id and status.
			pairs.add(new NameValue("teacher_user_id", params[0]));
			pairs.add(new NameValue("student_user_id", params[1]));
			pairs.add(new NameValue("status", params[2]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Set_To_My_TchStdList", pairs);
			break;
		case 63:
			// Four params: message id, type, ext id and sender id.
			pairs.add(new NameValue("msgid", params[0]));
			pairs.add(new NameValue("msg_tp", params[1]));
			pairs.add(new NameValue("ext_id", params[2]));
			pairs.add(new NameValue("sender_user_id", params[3]));

			result = new ServiceClient(context).callService(SERVER_URL_PRIVATEMESSAGE, "Private_Message_Delete", pairs);
			break;

		// 班级详情
		case 64:
			// Two params, site id then course id, plus the city id.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("schoolsiteid", params[0]));
			pairs.add(new NameValue("courseid", params[1]));
			
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_ClassList_of_Courseid_at_Schoolsiteid", pairs));
			break;

		// 商品详情
		case 65:
			// One param, the site id, under the key "SchoolSiteid".
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("SchoolSiteid", params[0]));
			
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseList_of_SchoolSiteid", pairs));
			break;
		case 35:
			// An upload whose reply is decompressed; case 34 does the same, while removal cases 36
			// and 37 return raw replies.
			pairs.add(new NameValue("type", params[0]));
			pairs.add(new NameValue("format", params[1]));
			pairs.add(new NameValue("blobcontent", params[2]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Upload_Identification_Blob", pairs));
			break;
		case 34:
			pairs.add(new NameValue("description", params[0]));
			pairs.add(new NameValue("format", params[1]));
			pairs.add(new NameValue("blobcontent", params[2]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Upload_Activity_Blob", pairs));
			break;
		case 36:
			// One param, the activity id.
			pairs.add(new NameValue("activityid", params[0]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Remove_Activity_Blob", pairs);
			break;
		case 37:
			// One param, the identification id.
			pairs.add(new NameValue("identificationid", params[0]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Remove_Identification_Blob", pairs);
			break;
		case 67: // 商品按课程类型
			// One param, the course type 2 id, plus the city id.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("coursetype2id", params[0]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_of_coursetype2id", pairs));
			break;

		case 68:		//根据搜索内容显示的商家消息
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("searchtext", params[0]));

			// Returned raw, while the related search in case 69 is decompressed, so callers of the
			// two must parse differently.
			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_SearchCountList", pairs);
			break;
		case 69:		//根据搜索商家ID，显示相应的商家的课程的列表
			// Two params: the search id at 0 and the search text at 1, with cityid placed between
			// them.
			pairs.add(new NameValue("search_id", params[0]));
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("searchtext", params[1]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSiteList_of_search", pairs));
			break;
		case 70:		//根据搜索内容直接显示商家列表
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("searchtext", params[0]));

			// Raw reply, like case 68.
			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSiteList_of_DirectSearch", pairs);
			break;
		case 71:		//根据搜索课程类型ID，显示相应的商家的课程的列表
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("coursetype2id", params[0]));
			pairs.add(new NameValue("schoolsiteid", params[1]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseList_of_CourseTyp2id_at_Schoolsiteid_V1", pairs));
			break;
		case 72:
			pairs.add(new NameValue("city", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("pagecount", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_ShakeUp_For_Partner_V1", pairs));
			break;
		case 73:
			pairs.add(new NameValue("city", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("pagecount", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_ShakeUp_For_Tutor_V1", pairs));
			break;
		case 74:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("courseid", params[0]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseInfo_of_Courseid", pairs));
			break;
		case 76:
			pairs.add(new NameValue("schoolsite_id", params[0]));
			// Logged-out users send "" for both user_id and phone instead of omitting the keys;
			// each line checks the login separately.
			pairs.add(new NameValue("user_id", StudyApp.getInstance().getLoginInfo() == null ? "" : StudyApp.getInstance().getLoginInfo().getUser().getUserId()));
			pairs.add(new NameValue("phone", StudyApp.getInstance().getLoginInfo() == null ? "" : StudyApp.getInstance().getLoginInfo().getUser().getPhone()));
			pairs.add(new NameValue("course_id", params[1]));

			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Set_SchoolSite_of_call_V1", pairs);
			break;
		case 77:
			// Three params, all sent as given.
			pairs.add(new NameValue("user_id", params[0]));
			pairs.add(new NameValue("comment_type_id", params[1]));
			pairs.add(new NameValue("subjectid", params[2]));

			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Set_SchoolSite_of_visit", pairs);
			break;
		case 78:
			// Two params: format then content.
			pairs.add(new NameValue("format", params[0]));
			pairs.add(new NameValue("blobcontent", params[1]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Upload_Head_Pic_Blob", pairs);
			break;

		// 用户反馈
		case 82:		
			pairs.add(new NameValue("content", params[0]));
			// No login check, unlike case 76: getLoginInfo() must be non-null when this runs, or
			// the chained call throws.
			pairs.add(new NameValue("user_id", StudyApp.getInstance().getLoginInfo().getUser().getUserId()));
			
			result = new ServiceClient(context).callService(SERVER_URL_UTILITY, "Utility_Set_App_Feedback", pairs);
			break;
        case 107:        //在个人资料界面更换密码
            // Old password at index 0 and new at 1; the reply is raw.
            pairs.add(new NameValue("oldPwd", params[0]));
            pairs.add(new NameValue("newPwd", params[1]));

            result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Change_Pwd", pairs);
            break;
		case 105:
			// One param holding the whole business center id list.
			pairs.add(new NameValue("BizCenterIdList", params[0]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_C2C_Set_Tutor_BizCenter", pairs);
			break;
		case 106:
			pairs.add(new NameValue("schoolsiteid", params[0]));

			// One param; the reply is raw, while the V2 variant in case 112 is decompressed.
			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_of_SiteId", pairs);
			break;
		case 115:
			// One param, the type id; the reply is raw.
			pairs.add(new NameValue("type_id", params[0]));

			result = new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_Score", pairs);
			break;
		case 100:		//根据课程类型ID显示相应的商家消息
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// Two params: course type 1 id then course type 2 id.
			pairs.add(new NameValue("coursetype1id", params[0]));
			pairs.add(new NameValue("coursetype2id", params[1]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_of_coursetype2id_V1", pairs));
			break;
		case 101:		//根据课程类型ID显示相应的商家消息，分页显示
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("coursetype1id", params[0]));
			pairs.add(new NameValue("coursetype2id", params[1]));
			// Four params; the paging keys use underscores here ("page_index"), while cases 104,
			// 109 and 125 use "PageIndex".
			pairs.add(new NameValue("page_index", params[2]));
			pairs.add(new NameValue("page_size", params[3]));
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_of_coursetypeid_V2", pairs));
			break;
		case 108:		//根据课程类型ID显示相应的商家消息，按地图范围筛选，分页显示
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("coursetype1id", params[0]));
			pairs.add(new NameValue("coursetype2id", params[1]));
			// Ten params in this exact order, indexes 0 to 9: the two type ids, district, business
			// area, the bounding box as maxLon, maxLat, minLon, minLat, then the page pair.
			pairs.add(new NameValue("districtid", params[2]));
			pairs.add(new NameValue("bizid", params[3]));
			pairs.add(new NameValue("maxLon", params[4]));
			pairs.add(new NameValue("maxLat", params[5]));
			pairs.add(new NameValue("minLon", params[6]));
			pairs.add(new NameValue("minLat", params[7]));
			pairs.add(new NameValue("page_index", params[8]));
			pairs.add(new NameValue("page_size", params[9]));
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_of_coursetypeid_V3", pairs));
			break;
		case 124:		//根据课程类型ID显示相应的商家消息，分页显示,增加城区、商圈和 排序方式的选择
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("coursetype1id", params[0]));
			pairs.add(new NameValue("coursetype2id", params[1]));
			pairs.add(new NameValue("districtid", params[2]));      //城区
			pairs.add(new NameValue("bizid", params[3]));      //各区商圈
			pairs.add(new NameValue("distance", params[4]));      //距离筛选
			pairs.add(new NameValue("ordertype", params[5]));      //排序类型

			// 没有定位时使用城市的坐标
			BDLocation location = StudyApp.getInstance().getLocation();
			// The location is read once into a local, so both coordinates come from the same fix.
			// Without a fix, CommonUtils.getCityLocation gives the fallback: index 1 is used for
			// longitude and index 0 for latitude. For example, if it returned {1.5, 2.5},
			// longitude would be "2.5" and latitude "1.5".
			pairs.add(new NameValue("longitude", String.valueOf(location == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[1] : location.getLongitude())));
			pairs.add(new NameValue("latitude", String.valueOf(location == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[0] : location.getLatitude())));
			// The page pair sits at indexes 6 and 7, after the six filter params, so this case
			// needs eight elements.
			pairs.add(new NameValue("page_index", params[6]));
			pairs.add(new NameValue("page_size", params[7]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_of_coursetypeid_V4", pairs));
			break;
		case 104:		//根据搜索商家ID，显示相应的商家的课程的列表 ,采用新接口2，有分页
			// Four params: search id, text, page index and page size.
			pairs.add(new NameValue("search_id", params[0]));
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("searchtext", params[1]));
			pairs.add(new NameValue("PageIndex", params[2]));
			pairs.add(new NameValue("PageSize", params[3]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSiteList_of_search_V2", pairs));

			break;
		case 109:		//根据搜索商家ID，显示相应的商家的课程的列表 ,采用新接口3，有分页
			// Same pairs as case 104 but the V3 method name.
			pairs.add(new NameValue("search_id", params[0]));
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("searchtext", params[1]));
			pairs.add(new NameValue("PageIndex", params[2]));
			pairs.add(new NameValue("PageSize", params[3]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSiteList_of_search_V3", pairs));

			break;
		case 103:		//根据搜索内容显示的商家消息，采用新接口2，有分页
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// Three params; the reply is raw, while the V3 variant in case 110 is decompressed.
			pairs.add(new NameValue("searchtext", params[0]));
			pairs.add(new NameValue("PageIndex", params[1]));
			pairs.add(new NameValue("PageSize", params[2]));

			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSiteList_of_DirectSearch_V2", pairs);

			break;
		case 110:		//根据搜索内容显示的商家消息，采用新接口3，有分页
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// Same pairs as case 103.
			pairs.add(new NameValue("searchtext", params[0]));
			pairs.add(new NameValue("PageIndex", params[1]));
			pairs.add(new NameValue("PageSize", params[2]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSiteList_of_DirectSearch_V3", pairs));

			break;
			
		// 查找课程
		case 111:
			// Two params, course id then site id, plus the city id.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("courseid", params[0]));
			pairs.add(new NameValue("siteid", params[1]));
			
			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseInfo_of_Courseid_SiteId", pairs));
			break;
		case 112:		//根据详细商家ID显示的详细商家信息
			// One param, the site id.
			pairs.add(new NameValue("schoolsiteid", params[0]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_SchoolSite_of_SiteId_V2", pairs));
			break;
		case 113:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// Same shape as case 65 but the V2 method name.
			pairs.add(new NameValue("SchoolSiteid", params[0]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_CourseList_of_SchoolSiteid_V2", pairs));
			break;
		case 114:
			// Three params: collection type, page index and page size.
			pairs.add(new NameValue("collectiontypeid", params[0]));
			pairs.add(new NameValue("pageindex", params[1]));
			pairs.add(new NameValue("pagesize", params[2]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_COMMON, "Study_Get_MyCollection", pairs));
			break;
		case 116:
			// Two params with no city id.
			pairs.add(new NameValue("PageIndex", params[0]));
			pairs.add(new NameValue("PageSize", params[1]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_Podcasts", pairs));
			break;
        case 117:
            // Two params plus the city id.
            pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
            pairs.add(new NameValue("pageindex", params[0]));
            pairs.add(new NameValue("pagesize", params[1]));

            result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_Recommand_List", pairs));
            break;
		case 121:
			// The coordinates fall back to "0.0" rather than to the city's position as in 124.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("longitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLongitude() + ""));
			pairs.add(new NameValue("latitude", StudyApp.getInstance().getLocation() == null ? "0.0" : StudyApp.getInstance().getLocation().getLatitude() + ""));

			// Page index and page size are read from params 0 and 1 after the location pairs.
			pairs.add(new NameValue("pageindex", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));

			result = ServiceClient.decompress(new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_Recommand_List_V3", pairs));
			break;

        case 118:
            // One param, the recommendation id, plus the city id.
            pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
            pairs.add(new NameValue("recommandid", params[0]));

            result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_Recommand_Detail", pairs));
            break;
        case 119:
            // Only the city id is sent.
            pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));

            result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_Advert_List", pairs));
            break;
        case 120:
            pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
            // Same three params as case 26, but it calls the V2 method.
            pairs.add(new NameValue("pagecount", params[0]));
            pairs.add(new NameValue("pagesize", params[1]));
            pairs.add(new NameValue("type", params[2]));

            result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_School_Promotion_List_V2", pairs));
            break;
		case 122:
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			// Reads the location once, like case 124, but falls back to "0.0" rather than to the
			// city's coordinates.
			BDLocation locationProm = StudyApp.getInstance().getLocation();
			pairs.add(new NameValue("longitude",locationProm == null ? "0.0" : locationProm.getLongitude()+""));
			pairs.add(new NameValue("latitude", locationProm==null? "0.0" : locationProm.getLatitude()+""));
			pairs.add(new NameValue("pagecount", params[0]));
			pairs.add(new NameValue("pagesize", params[1]));
			pairs.add(new NameValue("type", params[2]));

			result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "School_Get_School_Promotion_List_V4", pairs));
			break;
        case 123:
            // Two params, type id then object id; the reply is decompressed.
            String typeId = params[0];
            String objectId = params[1];

            pairs.add(new NameValue("type_id", typeId));
            pairs.add(new NameValue("object_id", objectId));

            result = ServiceClient.decompress( new ServiceClient(context).callService(SERVER_URL_SCHOOL, "AddOneClick", pairs));

            break;

		case 125:
			// Five params: search id, text, order type, page index and page size. The location
			// falls back to the city coordinates as in case 124.
			pairs.add(new NameValue("search_id", params[0]));
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("searchtext", params[1]));

			BDLocation location1 = StudyApp.getInstance().getLocation();
			pairs.add(new NameValue("longitude",
					String.valueOf(location1 == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[1]
							: location1.getLongitude())));
			pairs.add(new NameValue("latitude",
					String.valueOf(location1 == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[0]
							: location1.getLatitude())));
			pairs.add(new NameValue("ordertype", params[2]));
			pairs.add(new NameValue("PageIndex", params[3]));
			pairs.add(new NameValue("PageSize", params[4]));

			result = ServiceClient
					.decompress(new ServiceClient(context)
							.callService(SERVER_URL_SCHOOL,
									"School_Get_SchoolSiteList_of_search_V4",
									pairs));
			break;
		case 126:
			// Four params: text, order type, page index and page size, with the same city fallback
			// for location.
			pairs.add(new NameValue("cityid", StudyApp.getInstance().getCityId()));
			pairs.add(new NameValue("searchtext", params[0]));
			pairs.add(new NameValue("ordertype", params[1]));

			BDLocation location2 = StudyApp.getInstance().getLocation();
			pairs.add(new NameValue("longitude",
					String.valueOf(location2 == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[1]
							: location2.getLongitude())));
			pairs.add(new NameValue("latitude",
					String.valueOf(location2 == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[0]
							: location2.getLatitude())));
			pairs.add(new NameValue("PageIndex", params[2]));
			pairs.add(new NameValue("PageSize", params[3]));

			result = ServiceClient
					.decompress(new ServiceClient(context)
							.callService(SERVER_URL_SCHOOL,
									"School_Get_SchoolSiteList_of_DirectSearch_V4",
									pairs));
			break;

		case 127:
			// Nine params, with capitalized keys that differ from the lower-case forms used
			// elsewhere. The reply is returned raw, not decompressed.
			pairs.add(new NameValue("SearchText", params[0]));
			pairs.add(new NameValue("CourseType1Id", params[1]));
			pairs.add(new NameValue("CourseType2Id", params[2]));	
			pairs.add(new NameValue("CityId", StudyApp.getInstance().getCityId()));	
			pairs.add(new NameValue("DistrictId", params[3]));
			pairs.add(new NameValue("BizId", params[4]));
			pairs.add(new NameValue("Distance", params[5]));
			pairs.add(new NameValue("OrderType", params[6]));
			BDLocation location6 = StudyApp.getInstance().getLocation();
			// Same fallback as case 124: city coordinate index 1 for longitude and index 0 for
			// latitude.
			pairs.add(new NameValue("Longitude", String.valueOf(location6 == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[1] : location6.getLongitude())));
			pairs.add(new NameValue("Latitude", String.valueOf(location6 == null ? CommonUtils.getCityLocation(StudyApp.getInstance().getCityId())[0] : location6.getLatitude())));
			pairs.add(new NameValue("PageIndex", params[7]));
			pairs.add(new NameValue("PageSize", params[8]));

			result = new ServiceClient(context).callService(SERVER_URL_SCHOOL, "GetSchoolSites", pairs);

			break;
		// Unknown types make no call and yield null, which reaches the listener as a null result.
		default:
			result = null;
			break;
		}
		// null here means cancelled before dispatch, an unknown type, or whatever the chosen call
		// or decompress step returned.
		return result;
	}

}
