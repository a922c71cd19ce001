/*
 * Keeps a browsing history of item numbers for JS. addHistory refreshes an existing entry, or
 * inserts a new one and trims the table once it holds more than 1000 rows. delHistory removes one
 * item and delHistoryAll empties the table. Each call fetches the DbHelper singleton and then
 * invokes the callback with "ok".
 */
package com.alroza.android.rutengoods.rutenbid.nativemodules;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.alroza.android.rutengoods.rutenbid.component.DbHelper;
import com.alroza.android.rutengoods.rutenbid.utils.L;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SQLiteModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext mReactContext;
  /**
   * Reassigned from DbHelper.getInstance at the start of every call.
   */
  private DbHelper mDbHelper;

  public SQLiteModule(ReactApplicationContext reactContext){
    super(reactContext);
    this.mReactContext = reactContext;
  }

  @Override
  public String getName() {
    return "SQLiteModule";
  }

  @ReactMethod
  public void addHistory(String itemId, String classNo, Callback successCb){
    mDbHelper = DbHelper.getInstance(mReactContext);

    try {
      SQLiteDatabase db = mDbHelper.getWritableDatabase();
      //檢查是否已經存在該筆商品編號
      int rows = db.update(
        "history",
        getUpdateContentValues(),
        "gno=?",
        new String[]{itemId}
      );

      // The earlier update works as an existence test: a count above zero means the item is
      // already stored. In that case browseTime is written a second time, as SQLite's
      // CURRENT_TIMESTAMP (UTC), replacing the local time just set, and browseCount is raised by
      // one.
      if (rows > 0) {
        //存在則update資料(瀏覽時間及次數)
        mDbHelper.getWritableDatabase().execSQL(
          "UPDATE `history` SET browseTime = CURRENT_TIMESTAMP, browseCount = browseCount + 1 WHERE gno = ?",
          new Object[]{itemId}
        );
      } else {
        //新增資料
        mDbHelper.getWritableDatabase().execSQL(
          "INSERT INTO `history` (gno, classNo) VALUES (?, ?)",
          new Object[]{itemId, classNo}
        );

        //取得目前history資料總筆數
        Cursor cursor = mDbHelper.getReadableDatabase()
          .rawQuery("SELECT COUNT(gno) AS cnt FROM `history`",
            null);
        try {
          //Move to first
          if (cursor.moveToFirst()) {
            //取得目前資料筆數
            int rowCount = cursor.getInt(
              cursor.getColumnIndexOrThrow("cnt"));
            //大於1000筆則刪除最舊的一筆
            if (rowCount > 1000) {
              // Deletes every row that shares the oldest browseTime. For example, 1001 rows after
              // an insert with one oldest row leaves 1000.
              mDbHelper.getWritableDatabase().execSQL(
                "DELETE FROM `history` WHERE browseTime = (SELECT MIN(browseTime) FROM history)"
              );
            }
          }
        } finally {
          cursor.close();
        }
      }
    } catch (Exception e){
      // Errors are only logged. The callback below still receives "ok".
      L.e(SQLiteModule.class, e);
    }

    successCb.invoke("ok");
  }

  @ReactMethod
  public void delHistory(String itemId, Callback successCb){
    mDbHelper = DbHelper.getInstance(mReactContext);
    SQLiteDatabase db = mDbHelper.getWritableDatabase();
    // If execSQL throws, endTransaction rolls back and the exception propagates, so successCb is
    // not invoked.
    db.beginTransactionNonExclusive();
    try {
      db.execSQL(
        "DELETE FROM `history` WHERE gno = ?",
        new Object[]{itemId}
      );
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    successCb.invoke("ok");
  }

  @ReactMethod
  public void delHistoryAll(Callback successCb){
    mDbHelper = DbHelper.getInstance(mReactContext);
    SQLiteDatabase db = mDbHelper.getWritableDatabase();
    db.beginTransactionNonExclusive();
    try {
      db.execSQL(
          "DELETE FROM `history`"
      );
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    successCb.invoke("ok");
  }

  private ContentValues getUpdateContentValues(){
    ContentValues values = new ContentValues();
    long timeStamp = System.currentTimeMillis();
    Date date = new Date(timeStamp);
    // Device local time with one-second precision. This fixed-width format sorts as text in time
    // order, which MIN(browseTime) relies on.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    values.put("browseTime", dateFormat.format(date));
    return values;
  }
}
