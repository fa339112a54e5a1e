/*
 * Covers saving the basic-info form reached through the Me page's BasicInfoBtn. Fields are filled
 * with StandIn.type and the submit button is clicked through StandIn.clickFor, which waits for the
 * named toast. The saved values are then read back from the server's login document, and the
 * nickname is also checked on the Me page after a resume. One test recreates the form while its
 * request is held, to show the save still completes. Another checks the tutor validation rules and
 * that tutor-only fields are sent and kept unchanged.
 */
package cn.drarivio.yiqixue.me;

import static cn.drarivio.yiqixue.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.UserBasicInfoActivity;
import cn.drarivio.yiqixue.medol.District;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.TeacherInfo;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Editing my profile: Me → basic info → the form → saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * StandIn.follow builds the UserBasicInfoActivity that the click started.
	 */
	private UserBasicInfoActivity openForm(Tab_Me_Activity me) throws InterruptedException
	{
		me.findViewById(R.id.BasicInfoBtn).performClick();
		return StandIn.follow(me, UserBasicInfoActivity.class);
	}

	@Test
	public void theSavedProfileIsStoredAndShownOnTheMePage() throws Exception
	{
		StandIn.logIn("13800000001");
		// An ActivityController is used here instead of StandIn.open, so the test can later drive
		// the Me page through pause and resume.
		ActivityController<Tab_Me_Activity> me = Robolectric.buildActivity(Tab_Me_Activity.class).setup();
		UserBasicInfoActivity form = openForm(me.get());
		assertEquals("小明", StandIn.text(form, R.id.UserNicEditText));
		// The form starts from the logged-in user's values: the nickname, and the district spinner
		// set to that user's district.
		assertEquals("黄浦区", ((District) ((Spinner) form.findViewById(R.id.DistrictSpinner)).getSelectedItem()).getDistrictName());

		type(form, R.id.UserNicEditText, "明明");
		type(form, R.id.AddressET, "上海市徐汇区宜山路700号");
		type(form, R.id.EmailEditText, "mingming@example.com");
		((RadioButton) form.findViewById(R.id.WomanRadioButton)).setChecked(true);
		((Spinner) form.findViewById(R.id.DistrictSpinner)).setSelection(1);
		StandIn.clickFor(form.findViewById(R.id.BasicInfoSubmitBtn), "提交成功");
		assertTrue(form.isFinishing());

		TeacherInfo stored = StandIn.loginDocument("13800000001").getTeacherInfo();
		assertEquals("明明", stored.getNickname());
		// Checking WomanRadioButton is expected to store gender "0".
		assertEquals("0", stored.getGender());
		assertEquals("102", stored.getDistrictId());
		assertEquals("上海市徐汇区宜山路700号", stored.getAddress());
		assertEquals("mingming@example.com", stored.getEmail());
		// A pause and resume cycle is driven so the Me page can redraw from the updated login, and
		// its name is read only afterwards.
		me.pause().resume().postResume();
		assertEquals("明明", StandIn.text(me.get(), R.id.TutorBasicUserName));
	}

	@Test
	public void aFormTurnedWhileItIsSavedHasTheProfileSaved() throws Exception
	{
		StandIn.logIn("13800000001");
		Tab_Me_Activity me = StandIn.open(Tab_Me_Activity.class, null);
		me.findViewById(R.id.BasicInfoBtn).performClick();
		// The form is built from the started Intent through a controller, so it can be recreated
		// in the middle of the save.
		ActivityController<UserBasicInfoActivity> turning = Robolectric.buildActivity(UserBasicInfoActivity.class,
				StandIn.started(me, UserBasicInfoActivity.class)).setup();
		type(turning.get(), R.id.UserNicEditText, "明明");
		type(turning.get(), R.id.EmailEditText, "mingming@example.com");
		// Between hold and release, the submit's request stays unanswered, so recreate runs while
		// the save is still pending.
		StandIn.hold();
		turning.get().findViewById(R.id.BasicInfoSubmitBtn).performClick();
		// the screen turns before the answer comes
		turning.recreate();
		StandIn.release();

		// (this request's answer comes after the form's)
		assertEquals("明明", StandIn.loginDocument("13800000001").getTeacherInfo().getNickname());
	}

	@Test
	public void aTutorMustGiveBothNamesAndEveryoneAnEmailWithAnAt() throws Exception
	{
		StandIn.logIn("13800000003");
		// what a tutor's login reply carries besides the form's fields
		TeacherInfo tutor = StudyApp.getInstance().getLoginUser().getTeacherInfo();
		// With these fields set, the form requires a surname and a name, as the errors asserted
		// below show.
		tutor.setTeacherTypeId("2");
		tutor.setSchoolId("7");
		tutor.setKeywords("钢琴");
		UserBasicInfoActivity form = openForm(StandIn.open(Tab_Me_Activity.class, null));
		// An email without an @ must be rejected.
		type(form, R.id.EmailEditText, "zhang.example.com");
		form.findViewById(R.id.BasicInfoSubmitBtn).performClick();

		assertNotNull(((EditText) form.findViewById(R.id.UserSurnameEditText)).getError());
		assertNotNull(((EditText) form.findViewById(R.id.UserNameEditText)).getError());
		assertNotNull(((EditText) form.findViewById(R.id.EmailEditText)).getError());
		// The phone field must carry no error, so only the failing fields are flagged.
		assertNull(((EditText) form.findViewById(R.id.PhonenumberEditText)).getError());
		assertFalse(form.isFinishing());
		// A failed check sends no request at all: the server has no Set_BasicInfo call on record.
		assertNull(StandInServer.lastCall("Study_C2C_Set_BasicInfo"));

		type(form, R.id.UserSurnameEditText, "张");
		type(form, R.id.UserNameEditText, "伟");
		type(form, R.id.EmailEditText, "zhang@example.com");
		StandIn.clickFor(form.findViewById(R.id.BasicInfoSubmitBtn), "提交成功");
		assertEquals("张", StandIn.loginDocument("13800000003").getTeacherInfo().getLastName());
		// the tutor's type, school and keywords are sent as they were and kept
		StandInServer.Call saved = StandInServer.lastCall("Study_C2C_Set_BasicInfo");
		assertEquals(Arrays.asList("2", "7", "钢琴"), Arrays.asList(saved.param("teachertypeid"), saved.param("schoolid"), saved.param("keywords")));
		// The login user is read again after the save, to check the local copy took the new last
		// name and kept the tutor fields.
		tutor = StudyApp.getInstance().getLoginUser().getTeacherInfo();
		assertEquals(Arrays.asList("张", "2", "7", "钢琴"), Arrays.asList(tutor.getLastName(), tutor.getTeacherTypeId(), tutor.getSchoolId(), tutor.getKeywords()));
	}
}
