// Stand-in of the app's backend: the methods of the More tab (the feedback).
package standin;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

final class MoreMethods extends Methods {

	MoreMethods(Backend backend) {
		super(backend);
	}

	@Override
	String answer(StandInServer.Call c) {
		switch (c.method) {
		case "Utility_Set_App_Feedback":
			return feedback(c);
		default:
			return null;
		}
	}

	/**
	 * RAW "1" once the text is stored with the caller (the header's user_id, "" when logged out)
	 * and the body's user_id (the app puts its login user's id there).
	 */
	private String feedback(StandInServer.Call c) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("userid", c.auth("user_id"));
		f.put("user_id", c.param("user_id"));
		f.put("text", c.param("content"));
		f.put("time", LocalDateTime.now().toString());
		store.all("feedback").add(f);
		return "1";
	}
}
