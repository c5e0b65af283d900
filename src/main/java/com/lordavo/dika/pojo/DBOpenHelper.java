/*
 * Opens the rccmsg.db SQLite database and, on request, creates a message table named by the msg_
 * prefix plus a suffix given to the constructor.
 */
package com.lordavo.dika.pojo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1;//库版本号
	public static final String DBNAME = "rccmsg.db";//库
	public static final String MESSAGE_TAL = "msg_";
	private String name = "";

	public DBOpenHelper(Context context, String name, CursorFactory factory, int version) {
		// The file name and version always come from the constants; the name argument only becomes
		// the table suffix.
		super(context, DBNAME, null, VERSION);
		this.name = name;
	}

	public DBOpenHelper(Context context) {
		this(context, DBNAME, null, VERSION);
	}

	/**
	 * Empty, so no table exists until createTable runs on an open database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void createTable(SQLiteDatabase db) {
		db.execSQL("create table if not exists "
				+ MESSAGE_TAL + name
				+ " (_id integer primary key autoincrement,msgid integer,lasttime text(20),title text(25),content text(70),luokuan text(15),"
				+ "added text(20),readed integer " + ")");
	}

}
