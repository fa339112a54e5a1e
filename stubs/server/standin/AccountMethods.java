// Stand-in of the app's backend: the account methods (register with a verify code, reset and change
// the password, third-party login, binding and register). The login itself is Backend's.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class AccountMethods extends Methods {

	/** The coins a new account starts with (registering earns coins, as the app's coin rules say). */
	private static final String REGISTER_COINS = "10";

	/** The last verify code sent to each phone: what the phone's owner would read in the SMS. */
	private static final Map<String, String> sms = new HashMap<String, String>();

	private final Random random = new Random();

	AccountMethods(Backend backend) {
		super(backend);
		synchronized (sms) {
			sms.clear();
		}
	}

	/** The last verify code the stand-in sent to that phone, or null. */
	public static String lastCode(String mobile) {
		synchronized (sms) {
			return sms.get(mobile);
		}
	}

	@Override
	String answer(StandInServer.Call c) {
		String mobile = Backend.account(c);
		Map<String, String> user = store.find("user", "mobile", mobile);
		switch (c.method) {
		case "Utility_Issue_Verify_Code_V1":
			// "-101": the phone has an account already
			return user != null ? "-101" : sendCode(mobile);
		case "Utility_Apply_Verify_Code":
		case "Utility_ResetPwd_step2":
			return codeOk(c, mobile) ? "1" : "0";
		case "Utility_Register_As_Customer":
			if (user != null || !codeOk(c, mobile)) {
				return "0";
			}
			user = newUser(c.param("nickname"), "");
			user.put("mobile", mobile);
			user.put("password", c.param("passwd"));
			user.put("districtid", c.param("districtid"));
			codeUsed(mobile);
			return "1";
		case "Utility_ResetPwd_step1":
			// "0": no account has that phone
			return user == null ? "0" : sendCode(mobile);
		case "Utility_ResetPwd_step3":
			if (user == null || !codeOk(c, mobile)) {
				return "0";
			}
			user.put("password", c.param("newPwd"));
			codeUsed(mobile);
			return "1";
		case "Change_Pwd":
			user = store.find("user", "id", c.auth("user_id"));
			if (user == null || !c.param("oldPwd").equalsIgnoreCase(user.get("password"))) {
				return "0";
			}
			user.put("password", c.param("newPwd"));
			return "1";
		case "Study_C2C_Third_Party_Login":
			// DEC "-2": no open id; DEC "-1": the account is bound to nobody yet
			if (c.param("open_id").length() == 0) {
				return Soap.dec("-2");
			}
			Map<String, String> bound = binding(c);
			return Soap.dec(bound == null ? "-1" : backend.loginDocument(store.find("user", "id", bound.get("userid"))));
		case "Study_C2C_Third_Party_Register":
			user = newUser(c.param("nickname"), c.param("gender"));
			bind(c, user);
			return Soap.dec(backend.loginDocument(user));
		case "Study_C2C_Third_Party_Bind_Step1":
			return passwordOk(user, c) ? "1" : "0";
		case "Study_C2C_Third_Party_Bind_Step2":
			if (!passwordOk(user, c)) {
				return Soap.dec("0");
			}
			bind(c, user);
			return Soap.dec(backend.loginDocument(user));
		default:
			return null;
		}
	}

	/** Sends a new 6-digit code to the phone; "1". */
	private String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (sms) {
			sms.put(mobile, code);
		}
		return "1";
	}

	/** Whether the header's verify_code is the last code sent to the phone. */
	private static boolean codeOk(StandInServer.Call c, String mobile) {
		String code = lastCode(mobile);
		return code != null && code.equals(c.auth("verify_code"));
	}

	private static void codeUsed(String mobile) {
		synchronized (sms) {
			sms.remove(mobile);
		}
	}

	private static boolean passwordOk(Map<String, String> user, StandInServer.Call c) {
		return user != null && c.param("pwd").equalsIgnoreCase(user.get("password"));
	}

	/** A new customer with the next id, stored. */
	private Map<String, String> newUser(String nickname, String gender) {
		int id = 0;
		for (Map<String, String> u : store.all("user")) {
			id = Math.max(id, Integer.parseInt(u.get("id")));
		}
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("id", String.valueOf(id + 1));
		user.put("nickname", nickname);
		user.put("gender", gender);
		user.put("usertypeid", "10");
		user.put("coins", REGISTER_COINS);
		user.put("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		store.all("user").add(user);
		return user;
	}

	/** The binding of the call's third-party account (third_party_type, open_id), or null. */
	private Map<String, String> binding(StandInServer.Call c) {
		for (Map<String, String> b : store.where("thirdparty", "openid", c.param("open_id"))) {
			if (b.get("type").equals(c.param("third_party_type"))) {
				return b;
			}
		}
		return null;
	}

	/** Binds the call's third-party account to the user (in place of an older binding). */
	private void bind(StandInServer.Call c, Map<String, String> user) {
		store.all("thirdparty").remove(binding(c));
		Map<String, String> b = new LinkedHashMap<String, String>();
		b.put("type", c.param("third_party_type"));
		b.put("openid", c.param("open_id"));
		b.put("userid", user.get("id"));
		store.all("thirdparty").add(b);
	}
}
