/*
 * Keeps a local history of viewed school sites and courses in an SQLite database named after the
 * school id followed by "history". Each save or load first creates its table if absent, so the
 * clear methods can simply drop the table. A save deletes the matching row and inserts it again
 * inside one transaction, leaving one row per site id or per course and site pair. Every method
 * opens the database and closes it before returning.
 */
package cn.drarivio.yiqixue.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.drarivio.yiqixue.medol.CollectItem;
import cn.drarivio.yiqixue.medol.Course;
import cn.drarivio.yiqixue.medol.SchoolSite2;
import cn.drarivio.yiqixue.medol.SchoolSiteParser;

import java.util.ArrayList;

public class HistoryStore
{
	private DatabaseHelper dbHelper;

	/**
	 * This column order is the order of the insert values and of cursor indexes 0 to 9 in
	 * loadSchoolSites. All columns are text.
	 */
	String schoolSiteTableSql = "CREATE TABLE IF NOT EXISTS shoolsitehistory(schoolsite_name varchar ,SchoolSiteAddress varchar,lantitude varchar,longtitude varchar,imagelogo varchar,promotioncount varchar,listencount varchar,ispaid varchar,schoolsiteid varchar,score_1 varchar)";
	/**
	 * This column order matches the insert in saveCourse and cursor indexes 0 to 5 in loadCourses.
	 */
	String courseTableSql = "CREATE TABLE IF NOT EXISTS coursehistory (coursename varchar,intro varchar,lprice varchar,courseid varchar,siteid varchar,schoolid varchar)";

	public HistoryStore(Context context, String schoolId)
	{
		dbHelper = new DatabaseHelper(context, schoolId + "history");
	}

	/**
	 * 保存学校记录
	 */
	public void saveSchoolSite(SchoolSiteParser item)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			db.execSQL(schoolSiteTableSql);
			// Deleting the old row first makes the insert act as a replace, so revisiting a site
			// adds no duplicate.
			db.delete("shoolsitehistory", "schoolsiteid=?", new String[] { item.getSchoolSiteId() });
			String sql = "INSERT OR IGNORE INTO shoolsitehistory VALUES(?,?, ?, ?, ?, ?, ?, ?,?,?)";

			// The promotion and listen columns store only the sizes of those lists, not their
			// content.
			db.execSQL(sql, new Object[] { item.getSiteName(), item.getMapAddress(), item.getLatitude(), item.getLongitude(), item.getLogoFilePath(), item.getPromotions().size(), item.getListenItems().size(), item.getIsPaid(), item.getSchoolSiteId(), item.getScore1() });
			db.setTransactionSuccessful();
		}
		finally
		{
			// If setTransactionSuccessful is not reached, for example because a getter throws,
			// endTransaction rolls back the delete as well.
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * 取得本地保存的学校记录
	 */
	public ArrayList loadSchoolSites()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Creating the table first means a load after a clear returns an empty list instead of
		// failing.
		db.execSQL(schoolSiteTableSql);
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		String sql = "SELECT * FROM shoolsitehistory";
		cursor = db.rawQuery(sql, null);
		SchoolSite2 site;
		// Columns are read by position, and rows come back as SchoolSite2 objects in table order.
		while (cursor.moveToNext())
		{
			site = new SchoolSite2();

			site.setSiteName(cursor.getString(0));
			site.setSiteAddress(cursor.getString(1));
			site.setLatitude(cursor.getString(2));
			site.setLongitude(cursor.getString(3));
			site.setLogoFilePath(cursor.getString(4));
			site.setPromotionCount(cursor.getString(5));
			site.setListenCount(cursor.getString(6));
			site.setIsPaid(cursor.getString(7));
			site.setSchoolSiteId(cursor.getString(8));
			site.setScore1(cursor.getString(9));

			list.add(site);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 清除本地保存的学校记录
	 */
	public void clearSchoolSites()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "DROP TABLE IF EXISTS shoolsitehistory";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * 保存课程记录
	 */
	public void saveCourse(Course course, String courseId, String siteId, String schoolId)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			db.execSQL(courseTableSql);
			// A course is identified by its id together with the site id, so the same course under
			// two sites is kept twice.
			db.delete("coursehistory", "courseid=? and siteid=?", new String[] { courseId, siteId });
			String sql = "INSERT OR IGNORE INTO coursehistory VALUES(?,?, ?, ?, ?, ?)";
			db.execSQL(sql, new Object[] { course.getCourseName(), course.getIntro(), course.getPrice(), courseId, siteId, schoolId });
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * 取得本地保存的课程记录
	 */
	public ArrayList loadCourses()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(courseTableSql);
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		String sql = "SELECT * FROM coursehistory";
		cursor = db.rawQuery(sql, null);
		CollectItem item;
		while (cursor.moveToNext())
		{
			item = new CollectItem();
			item.setCourseName(cursor.getString(0));
			item.setIntro(cursor.getString(1));
			item.setPrice(cursor.getString(2));
			item.setCourseId(cursor.getString(3));
			item.setSiteId(cursor.getString(4));
			item.setSchoolId(cursor.getString(5));
			list.add(item);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 清除本地保存的课程记录
	 */
	public void clearCourses()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "DROP TABLE IF EXISTS coursehistory";
		db.execSQL(sql);
		db.close();
	}
}
