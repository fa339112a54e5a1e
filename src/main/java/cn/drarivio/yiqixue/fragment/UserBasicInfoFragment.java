/*
 * Shows the logged-in user's basic profile as a form and submits the edited values. When the
 * activity is created, it wires the submit button and fills the fields from the app-wide login
 * user's TeacherInfo. It also loads a province/city/district list from an asset into the address
 * picker. Submitting validates the form, builds submitInfo, hides the content behind a loader
 * child fragment and runs request mode 30 with this fragment as listener. onResult restores the
 * content and clears submitTask so a new submit can start. On a reply of 1 it copies submitInfo
 * into the shared login profile and finishes the activity.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.TeacherInfo;
import cn.drarivio.yiqixue.medol.Region;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.request.RequestTask.ResultCallback;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.view.PDCLinearlayout;

import com.androidquery.AQuery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UserBasicInfoFragment extends Fragment implements OnClickListener, ResultCallback{

	private RadioGroup genderGroup;
	private PDCLinearlayout addressPicker;
	/**
	 * Profile loaded at start. Its district id preselects the address picker, and its fields that
	 * the form does not show are copied into each submission. It stays null when there is no login
	 * user or no TeacherInfo.
	 */
	private TeacherInfo userInfo;
	private AQuery query;
	/**
	 * Values sent by the last submission, read back in onResult to update the local profile once
	 * the server accepts them.
	 */
	private TeacherInfo submitInfo;
	/**
	 * Non-null while a submission is in flight. submitForm returns early while it is set, and
	 * onResult clears it.
	 */
	private RequestTask submitTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = null;
		// Without a container the fragment has no view, so onActivityCreated skips all setup
		// because getView() is null.
		if(container == null){
			return null;
		}
		v = inflater.inflate(R.layout.activity_main_iwantteach_baseuserinfo, container,false);
		
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getView() != null) {
			// Every later field lookup goes through this AQuery, so it must exist before
			// loadUserInfo calls fillFields.
			query = new AQuery(getActivity(), getView());
			query.id(R.id.BasicInfoSubmitBtn).clicked(this);
			genderGroup = (RadioGroup) getView().findViewById(R.id.GenderRadioGroup);
			addressPicker = (PDCLinearlayout) getView().findViewById(R.id.PDCLinearlayout);
			// Without a login user the fields stay empty, and userInfo stays null.
			if(StudyApp.getInstance().getLoginUser() != null){
				loadUserInfo(StudyApp.getInstance().getLoginUser().getTeacherInfo());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BasicInfoSubmitBtn:
			if(StudyApp.getInstance().getLoginUser() != null){
				submitForm();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int mode, String data) {
		// A fragment that left its screen meanwhile (e.g. the screen turned) has nothing to show.
		if(getView() == null){
			return;
		}
		// Undoes what submitForm did before sending: shows the content again and removes the
		// loader. commitAllowingStateLoss does not throw if the host's state was already saved
		// when the reply arrives.
		query.id(R.id.ContentLayout).visible();
		if(getChildFragmentManager().findFragmentById(R.id.FrameLayout) != null){
			getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.FrameLayout)).commitAllowingStateLoss();
		}
		// Cleared before the result is checked, so the user can submit again after a failure.
		submitTask = null;
		// Only a reply that parses to 1 counts as success. An empty or null reply shows the
		// failure toast and leaves the form open for another try.
		if(TextUtils.isEmpty(data) || Integer.parseInt(data) != 1){
			Toast.makeText(getActivity(), R.string.Submit_Resume_Faild, Toast.LENGTH_LONG).show();
			return;
		}else{//	提交基本信息成功，更新本地用户信息
			if(StudyApp.getInstance().getLoginUser() != null){
				// Copies every submitted value onto the shared TeacherInfo, so other screens
				// reading the login user see the new values without a reload.
				if(StudyApp.getInstance().getLoginUser().getTeacherInfo() != null && submitInfo != null){
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setNickname(submitInfo.getNickname());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setFirstName(submitInfo.getFirstName());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setLastName(submitInfo.getLastName());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setGender(submitInfo.getGender());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setDistrictId(submitInfo.getDistrictId());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setLatitude(submitInfo.getLatitude());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setLongitude(submitInfo.getLongitude());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setAddress(submitInfo.getAddress());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setPhone(submitInfo.getPhone());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setTeacherTypeId(submitInfo.getTeacherTypeId());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setSchoolId(submitInfo.getSchoolId());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setInstitutionName(submitInfo.getInstitutionName());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setMajorId(submitInfo.getMajorId());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setSchoolCategoryId(submitInfo.getSchoolCategoryId());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setKeywords(submitInfo.getKeywords());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setNationId(submitInfo.getNationId());
					StudyApp.getInstance().getLoginUser().getTeacherInfo().setEmail(submitInfo.getEmail());
				}
			}
			getActivity().finish();
			Toast.makeText(getActivity(), R.string.Submit_Resume_Success, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Passes the parsed provinces and the loaded district id to the picker so it can preselect the
	 * saved district. It relies on userInfo already being set, which loadUserInfo does before
	 * calling it.
	 */
	private void showAreas(ArrayList provinces) {
		if (provinces != null) {
			addressPicker.setData(provinces, userInfo.getDistrictId());
		}
	}
	
	/**
	 * Order matters: userInfo is stored first, then the fields are filled, then the region asset
	 * is read and parsed. An IOException shows a toast, but the fields filled before it stay
	 * filled.
	 */
	private void loadUserInfo(TeacherInfo userInfo){
		if(userInfo == null){
			return;
		}
		this.userInfo = userInfo;
		fillFields(userInfo);
		try {
			InputStream is = getActivity().getAssets().open("utility_Province_City_District_List.xml");
			showAreas(new Region().getProvinces(AppUtils.readStream(is)));
		} catch (IOException e) {
			Toast.makeText(getActivity(), R.string.parse_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void fillFields(TeacherInfo info){
		query.id(R.id.UserNicEditText).text(info.getNickname());
		query.id(R.id.UserSurnameEditText).text(info.getLastName());
		query.id(R.id.UserNameEditText).text(info.getFirstName());
		// The phone field is filled from the mobile value, and submitForm sends it back as both
		// mobile and phone.
		query.id(R.id.PhonenumberEditText).text(info.getMobile());
		query.id(R.id.AddressET).text(info.getAddress());
		query.id(R.id.EmailEditText).text(info.getEmail());
		// Only gender "0" checks the woman button. Null or any other value leaves the group as the
		// layout sets it. This matches submitForm, which writes "0" for woman.
		if(info.getGender() != null && Integer.parseInt(info.getGender()) == 0){
			RadioButton radio = (RadioButton) getView().findViewById(R.id.WomanRadioButton);
			radio.setChecked(true);
		}
	}
	
	private void submitForm(){
		// Blocks a second submission while one is still waiting for its reply.
		if(submitTask != null){
			return;
		}
		View focusView = null;
		boolean cancel = false;
		
		// Each failing check marks its field with a coloured error and moves focusView to it.
		// Focus therefore lands on the last failing field in check order (phone, surname, name,
		// email). For example, an empty phone and an email without '@' focus the email field.
		if(TextUtils.isEmpty(query.id(R.id.PhonenumberEditText).getText())){
			query.id(R.id.PhonenumberEditText).getEditText().setError(Html.fromHtml(String.format("<font color=%s>%s</font>",  getString(R.string.error_text_color), getString(R.string.error_field_required))));
			focusView = query.id(R.id.PhonenumberEditText).getEditText();
			cancel = true;
		}
		// Surname and given name are required only when the user type id parses above 30. For
		// example, "31" requires them and "30" does not. This reads the login user's TeacherInfo
		// directly, so it must be non-null here.
		if (!TextUtils.isEmpty(StudyApp.getInstance().getLoginUser().getTeacherInfo().getUserTypeId()) && Integer.parseInt(StudyApp.getInstance().getLoginUser().getTeacherInfo().getUserTypeId()) > 30){
			if(TextUtils.isEmpty(query.id(R.id.UserSurnameEditText).getText())){
				query.id(R.id.UserSurnameEditText).getEditText().setError(Html.fromHtml(String.format("<font color=%s>%s</font>",  getString(R.string.error_text_color), getString(R.string.error_field_required))));
				focusView = query.id(R.id.UserSurnameEditText).getEditText();
				cancel = true;
			}
			if(TextUtils.isEmpty(query.id(R.id.UserNameEditText).getText())){
				query.id(R.id.UserNameEditText).getEditText().setError(Html.fromHtml(String.format("<font color=%s>%s</font>",  getString(R.string.error_text_color), getString(R.string.error_field_required))));
				focusView = query.id(R.id.UserNameEditText).getEditText();
				cancel = true;
			}
		}
		// The email check only requires a '@' somewhere in the text.
		if(TextUtils.isEmpty(query.id(R.id.EmailEditText).getText()) || !(query.id(R.id.EmailEditText).getText().toString().contains("@"))){
			query.id(R.id.EmailEditText).getEditText().setError(Html.fromHtml(String.format("<font color=%s>%s</font>",  getString(R.string.error_text_color), getString(R.string.error_field_required))));
			focusView = query.id(R.id.EmailEditText).getEditText();
			cancel = true;
		}

		if(cancel){
			focusView.requestFocus();
		}else{
			submitInfo = new TeacherInfo();
			
			submitInfo.setNickname(query.id(R.id.UserNicEditText).getText().toString());
			submitInfo.setMobile(query.id(R.id.PhonenumberEditText).getText().toString());
			submitInfo.setLastName(query.id(R.id.UserSurnameEditText).getText().toString());
			submitInfo.setFirstName(query.id(R.id.UserNameEditText).getText().toString());
			// "0" means woman and "1" covers any other checked state, matching how fillFields
			// reads the gender back.
			submitInfo.setGender(genderGroup.getCheckedRadioButtonId() == R.id.WomanRadioButton ? "0" : "1");
			submitInfo.setDistrictId(addressPicker.getSelectedDistrict());
			// Without a known location, both coordinates are sent as "0.00".
			submitInfo.setLatitude(StudyApp.getInstance().getLocation() == null ? "0.00" : (StudyApp.getInstance().getLocation().getLatitude() + ""));
			submitInfo.setLongitude(StudyApp.getInstance().getLocation() == null ? "0.00" : (StudyApp.getInstance().getLocation().getLongitude() + ""));
			submitInfo.setAddress(query.id(R.id.AddressET).getText().toString());
			submitInfo.setPhone(query.id(R.id.PhonenumberEditText).getText().toString());
			submitInfo.setEmail(query.id(R.id.EmailEditText).getText().toString());
			// The fields this form does not show are sent, and kept, as the loaded profile has them.
			submitInfo.setTeacherTypeId(userInfo.getTeacherTypeId());
			submitInfo.setSchoolId(userInfo.getSchoolId());
			submitInfo.setInstitutionName(userInfo.getInstitutionName());
			submitInfo.setMajorId(userInfo.getMajorId());
			submitInfo.setSchoolCategoryId(userInfo.getSchoolCategoryId());
			submitInfo.setKeywords(userInfo.getKeywords());
			submitInfo.setNationId(userInfo.getNationId());
			
			// The content stays hidden and the loader stays shown until onResult reverses both
			// steps.
			query.id(R.id.ContentLayout).visibility(View.GONE);
			getChildFragmentManager().beginTransaction().replace(R.id.FrameLayout, LoaderFragment.newInstance(getString(R.string.Submit_now))).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
			//	30：提交基本信息
			submitTask = new RequestTask(getActivity(), 30);
			submitTask.setListener(this);
			// The position of each value in this array is the order the request expects for mode
			// 30. Teacher type, school, major, category, keywords and nation are the profile's own.
			submitTask.execute(new String[]{	submitInfo.getNickname(),
												submitInfo.getFirstName(),
												submitInfo.getLastName(),
												submitInfo.getGender(),
												submitInfo.getDistrictId(),
												submitInfo.getLatitude(),
												submitInfo.getLongitude(),
												submitInfo.getAddress(),
												submitInfo.getPhone(),
												submitInfo.getTeacherTypeId(),
												submitInfo.getSchoolId(),
												submitInfo.getMajorId(),
												submitInfo.getSchoolCategoryId(),
												submitInfo.getKeywords(),
												submitInfo.getNationId(),
												submitInfo.getEmail()
												});
		}
	}

}
