package com.a602.game602sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.a602.game602sdk.bean.UserInforBean;
import com.a602.game602sdk.db.DbTableNameUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteUtils {
    private static SqlLiteUtils sqlLiteUtils;
    private DbHelper dbHelper;
    private Context appContext;

    private SqlLiteUtils() {
    }

    public static SqlLiteUtils getIntence() {
        if (sqlLiteUtils == null) {
            synchronized (SqlLiteUtils.class) {
                if (sqlLiteUtils == null) {
                    sqlLiteUtils = new SqlLiteUtils();
                }
            }
        }
        return sqlLiteUtils;
    }

    private synchronized SQLiteDatabase getDb(Context context) {
        Context app = context.getApplicationContext();
        if (dbHelper == null || appContext != app) {
            appContext = app;
            dbHelper = new DbHelper(app);
        }
        return dbHelper.getWritableDatabase();
    }

    public void insert(Context context, ContentValues values) {
        getDb(context).insert(DbTableNameUtils.TABLE_NAME, null, values);
    }

    public void delete(Context context, String column, String value) {
        getDb(context).delete(DbTableNameUtils.TABLE_NAME, column + "=?", new String[]{value});
    }

    public int queryCount(Context context, String column, String value) {
        return query(context, column, value).size();
    }

    public List<UserInforBean> query(Context context, String column, String value) {
        Cursor cursor = getDb(context).query(DbTableNameUtils.TABLE_NAME, null, column + "=?", new String[]{value},
                null, null, DbTableNameUtils.ID + " DESC");
        return read(cursor);
    }

    public List<UserInforBean> queryAll(Context context) {
        Cursor cursor = getDb(context).query(DbTableNameUtils.TABLE_NAME, null, null, null,
                null, null, DbTableNameUtils.ID + " DESC");
        return read(cursor);
    }

    private List<UserInforBean> read(Cursor cursor) {
        List<UserInforBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            UserInforBean bean = new UserInforBean();
            bean.setUser_name(cursor.getString(cursor.getColumnIndexOrThrow(DbTableNameUtils.USER_NAME)));
            bean.setPassword(cursor.getString(cursor.getColumnIndexOrThrow(DbTableNameUtils.USER_PASSWORD)));
            bean.setUser_id(cursor.getString(cursor.getColumnIndexOrThrow(DbTableNameUtils.USER_ID)));
            bean.setUser_token(cursor.getString(cursor.getColumnIndexOrThrow(DbTableNameUtils.USER_TOKEN)));
            bean.setSession_token(cursor.getString(cursor.getColumnIndexOrThrow(DbTableNameUtils.USER_SESS_TOKEN)));
            bean.setTelephone_number(cursor.getString(cursor.getColumnIndexOrThrow(DbTableNameUtils.USER_TELE_NUMBER)));
            bean.setSet_pass(cursor.getString(cursor.getColumnIndexOrThrow(DbTableNameUtils.SET_PASS)));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DbTableNameUtils.DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DbTableNameUtils.TABLE_NAME + " ("
                    + DbTableNameUtils.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DbTableNameUtils.USER_NAME + " TEXT, "
                    + DbTableNameUtils.USER_PASSWORD + " TEXT, "
                    + DbTableNameUtils.USER_ID + " TEXT, "
                    + DbTableNameUtils.USER_TOKEN + " TEXT, "
                    + DbTableNameUtils.USER_SESS_TOKEN + " TEXT, "
                    + DbTableNameUtils.USER_TELE_NUMBER + " TEXT, "
                    + DbTableNameUtils.SET_PASS + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DbTableNameUtils.TABLE_NAME);
            onCreate(db);
        }
    }
}
