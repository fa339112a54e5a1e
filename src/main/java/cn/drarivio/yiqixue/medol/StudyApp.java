package cn.drarivio.yiqixue.medol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.drarivio.yiqixue.ZenoService;
import cn.drarivio.yiqixue.aidl.ServiceControl;
import cn.drarivio.yiqixue.tool.ServiceClient;

import com.baidu.location.BDLocation;

import java.util.ArrayList;

/**
 * The application: holds the logged-in user, the last location fix and the course catalog for
 * every screen.
 */
public class StudyApp extends Application {

	private static StudyApp instance;

	/**
	 * The bound presence service; set and cleared by AppServiceConnection.
	 */
	public ServiceControl presenceService;

	private LoginResponse loginUser;
	private BDLocation location;
	private ArrayList catalog;
	private ArrayList cityList;

	public static StudyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance works for anything started later in onCreate.
		instance = this;
		// The last login reply (RequestTask saves it compressed) brings the user back, so the
		// launcher can log in again silently.
		String login = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("login", "");
		// The stored default is empty, which means nobody has logged in before.
		if (!TextUtils.isEmpty(login)) {
			String xml = ServiceClient.decompress(login);
			// decompress can give null, and parse gives null for unreadable text. Either way,
			// nobody is logged in.
			LoginResponse response = xml == null ? null : new LoginResponse().parse(xml);
			// getUser is never null, since LoginResponse starts with a default user. A reply
			// without a user id is dropped.
			if (response != null && !TextUtils.isEmpty(response.getUser().getUserId())) {
				loginUser = response;
			}
		}
		// Binding is asynchronous, so presenceService stays null until the connection sets it.
		bindService(new Intent(this, ZenoService.class), new AppServiceConnection(this), Context.BIND_AUTO_CREATE);
	}

	/**
	 * Null while nobody is logged in.
	 */
	public LoginResponse getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(LoginResponse loginUser) {
		this.loginUser = loginUser;
	}

	public LoginResponse getLoginInfo() {
		return loginUser;
	}

	/**
	 * Null until the first location fix.
	 */
	public BDLocation getLocation() {
		return location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	/**
	 * The chosen city, kept in the city_info preferences; "1" until one is chosen.
	 */
	public String getCityId() {
		// Read on every call, so a newly chosen city is seen at once.
		return getSharedPreferences("city_info", Context.MODE_PRIVATE).getString("cityid", "1");
	}

	/**
	 * The course catalog tree with its "all" entries; null until a screen has loaded it.
	 */
	public ArrayList getFavorites() {
		return catalog;
	}

	public void setFavorites(ArrayList catalog) {
		this.catalog = catalog;
	}

	public ArrayList getCatalogList() {
		// The same list as getFavorites.
		return catalog;
	}

	public void setCityList(ArrayList cityList) {
		this.cityList = cityList;
	}
}
