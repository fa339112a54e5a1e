package cn.drarivio.yiqixue.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the history database. HistoryStore creates its tables before each use, so the database
 * starts empty.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	public DatabaseHelper(Context context, String name)
	{
		// No cursor factory, so default cursors are used; schema version 1.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	/**
	 * Does nothing, so raising the version above 1 would leave existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
