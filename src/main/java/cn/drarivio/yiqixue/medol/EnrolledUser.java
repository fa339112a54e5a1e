package cn.drarivio.yiqixue.medol;

/**
 * A user who joined a promotion; the <user> rows of a promotion detail are read as UserInfo.
 */
public interface EnrolledUser {

	/**
	 * Id of the user who joined the promotion.
	 */
	String getUserId();
}
