package cn.drarivio.yiqixue.account;

import static cn.drarivio.yiqixue.StandIn.finished;
import static cn.drarivio.yiqixue.StandIn.open;
import static cn.drarivio.yiqixue.StandIn.type;

import cn.drarivio.yiqixue.LoginActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.StudyApp;

/** Steps the account tests share: the login on the login screen, the logged-in user. */
final class AccountSteps
{
	private AccountSteps()
	{
	}

	/** Logs in on the login screen; the screen closes. */
	static void logIn(String account, String password) throws InterruptedException
	{
		LoginActivity screen = open(LoginActivity.class, null);
		type(screen, R.id.userName, account);
		type(screen, R.id.userPassWord, password);
		screen.findViewById(R.id.LoginBtn).performClick();
		// Returns only once the screen has closed, so a caller sees the logged-in user.
		finished(screen);
	}

	/** The id of the logged-in user, or null. */
	static String userId()
	{
		// Null while nobody is logged in.
		return StudyApp.getInstance().getLoginUser() == null ? null : StudyApp.getInstance().getLoginUser().getUserInfo().getUserId();
	}
}
