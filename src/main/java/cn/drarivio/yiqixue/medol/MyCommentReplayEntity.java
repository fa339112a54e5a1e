/*
 * Copies four text fields of a SchoolSiteComment into a Parcelable so they can travel between
 * components. writeToParcel writes them in a fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package cn.drarivio.yiqixue.medol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the login user's own comments (a SchoolSiteComment of the "my comments" list), handed to
 * the reply screen in a Bundle under "replay".
 */
public class MyCommentReplayEntity implements Parcelable {

	private String commentId;
	private String commentSubjectId;
	private String siteName;
	private String comment;

	public MyCommentReplayEntity(SchoolSiteComment source) {
		commentId = source.getCommentId();
		commentSubjectId = source.getCommentSubjectId();
		siteName = source.getSiteName();
		comment = source.getComment();
	}

	/**
	 * Must read in exactly the order writeToParcel writes; adding or moving a field means changing
	 * both places, or values land in the wrong fields.
	 */
	private MyCommentReplayEntity(Parcel in) {
		commentId = in.readString();
		commentSubjectId = in.readString();
		siteName = in.readString();
		comment = in.readString();
	}

	/**
	 * Android finds this public static final CREATOR field by name when unparcelling.
	 */
	public static final Parcelable.Creator<MyCommentReplayEntity> CREATOR = new Parcelable.Creator<MyCommentReplayEntity>() {
		public MyCommentReplayEntity createFromParcel(Parcel in) {
			return new MyCommentReplayEntity(in);
		}

		public MyCommentReplayEntity[] newArray(int size) {
			return new MyCommentReplayEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// 0: nothing special, such as a file descriptor, is written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(commentId);
		dest.writeString(commentSubjectId);
		dest.writeString(siteName);
		dest.writeString(comment);
	}

	public String getCommentId() {
		return commentId;
	}

	public String getCommentSubjectId() {
		return commentSubjectId;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getComment() {
		return comment;
	}
}
