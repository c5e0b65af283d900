/*
 * Stores RccMessage records in a per-user SQLite table named msg_ followed by the logged-in user
 * name, through a helper that is also given that name. The constructor has the helper create the
 * table. insert, update and delete each open a writable connection, do their work and close it.
 * query hands back a live cursor and leaves the connection in the shared db field open;
 * getDBNewMsgCount and getDBMessages build on it and close both themselves, while other callers
 * must close the cursor and then call close(). The user name is read once per instance, so a
 * different login needs a new MessageDao.
 */
package com.lordavo.dika.pojo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordavo.dika.ui.activity.LoginActivity;

import java.util.ArrayList;

public class MessageDao {
	private DBOpenHelper helper; 
    private SQLiteDatabase db;  
    private LoginActivity userId;
    /**
     * Copied from the static login name when the instance is built and used for both the helper
     * name and the table suffix; for example, user bob gives table msg_bob.
     */
    private String uName=LoginActivity.loginUserName;
   
    
	/**
	 * Opens a writable connection only so the helper can create this user's table, then closes it
	 * so the shared db field starts out unused.
	 */
	public MessageDao(Context context){  
        helper=new DBOpenHelper(context,uName,null,1);
    	SQLiteDatabase db0=helper.getWritableDatabase();
        helper.createTable(db0);
        db0.close();
    }
    
    //close db
    public void close(){
        if (db!=null&&db.isOpen()) {
            db.close();
        }
    }
    
    /**
     * Maps signature to the luokuan column and sent time to lasttime, and stores the read flag as
     * 1 or 0; returns the new row id, or -1 if SQLite rejects the row.
     */
    public long insert(RccMessage msg){
    	long rst=0;
    	db = helper.getWritableDatabase();
    	ContentValues cv=new ContentValues();
        cv.put("msgid", msg.getMsgid());
        Log.i("insert", "保存发送时间"+msg.getSentAt());
        cv.put("lasttime", msg.getSentAt());
        cv.put("title", msg.getTitle());
        cv.put("content", msg.getContent());
        cv.put("luokuan", msg.getSignature());
        cv.put("added", msg.getAdded());
        if (msg.isReaded()) {
        	cv.put("readed", 1);
		}else{
			cv.put("readed", 0);
		}
        rst=db.insert("msg_"+uName, null, cv);
        db.close();
		return rst;                
    }
    
    public int update(RccMessage msg){  
    	int rst=0;
    	db = helper.getWritableDatabase();
    	ContentValues cv=new ContentValues();
    	cv.put("readed", msg.isReaded());
        // Changes only the readed column; the id is written into the where clause as msgid=<id>,
        // so the result is the number of rows with that id, or 0 when there are none.
        rst=db.update("msg_"+uName, cv, "msgid="+msg.getMsgid(), null);
        db.close();
		return rst;                
    } 
    
    /**
     * Uses a local connection and leaves the shared db field untouched; returns how many rows were
     * deleted.
     */
    public int delete(int msgid){  
        int rst = 0;
        SQLiteDatabase db0 = helper.getWritableDatabase();
        rst = db0.delete("msg_"+uName, "msgid="+msgid, null);
        db0.close();
		return rst;                
    } 
    
    /**
     * Returns every row with the connection still open in db, so the cursor must be closed before
     * db is closed.
     */
    public Cursor query(){  
    	db = helper.getReadableDatabase();
        String sql = "select * from msg_"+uName;
        Cursor c = db.rawQuery(sql, null);
        return c;
    }
    
    public int getCount(){
    	db = helper.getReadableDatabase();
    	int rst = 0;
        String sql = "select count(*) from msg_"+uName;
        Cursor c = db.rawQuery(sql, null);
        // count(*) yields one row, and rst stays 0 if the cursor comes back empty.
        if (c!=null&&c.moveToNext()) {
        	rst = c.getInt(0);
		}
        c.close();
        db.close();
        return rst;
    }
    
    public int getDBNewMsgCount(){
    	int rst = 0;
    	Cursor c = query();
        //遍历游标获取数据，下移指针
        if (c != null && c.moveToFirst()) {
            do {
            	// Counts rows whose readed value is 0; for example, flags 1, 0, 0 give 2.
            	int isReaded = c.getInt(c.getColumnIndex("readed"));
            	if (isReaded == 0) {
            		rst++;
				}
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return rst;
    }
    
    
    
    
    public ArrayList<RccMessage> getDBMessages(){
    	ArrayList<RccMessage> messages = new ArrayList<RccMessage>();
    	Cursor c = query();
        //从最后一条起遍历游标获取数据，上移指针
        if (c != null && c.moveToLast()) {
            do {
                RccMessage msg = new RccMessage();
                
                int msgid = c.getInt(c.getColumnIndex("msgid"));
                msg.setMsgid(msgid);
                
                String time = c.getString(c.getColumnIndex("lasttime"));
                msg.setSentAt(time);
                
                String title = c.getString(c.getColumnIndex("title"));
                msg.setTitle(title);
                
                String content = c.getString(c.getColumnIndex("content"));
                msg.setContent(content);
                
                String signature = c.getString(c.getColumnIndex("luokuan"));
                msg.setSignature(signature);
                
                String addedCite = c.getString(c.getColumnIndex("added"));
                msg.setAdded(addedCite);
                
                int isReaded = c.getInt(c.getColumnIndex("readed"));
                // A stored value other than 0 or 1 leaves the message's read state at whatever
                // RccMessage starts with.
                if (isReaded == 0) {
                	msg.setReaded(false);
				} else if (isReaded == 1) {
					msg.setReaded(true);
				}
                
                
                messages.add(msg);
            } while (c.moveToPrevious());
        }
        c.close();
        db.close();
        return messages;
    }
}
