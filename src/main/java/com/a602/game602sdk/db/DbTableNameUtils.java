/*
 * Names for the local database file, its one user table and that table's columns, kept in one
 * place so the code that creates the table and the code that queries it use identical strings.
 */
package com.a602.game602sdk.db;

public class DbTableNameUtils {
    public static final String DB_NAME = "game602_user.db";
    public static final String TABLE_NAME = "user_infor";
    public static final String ID = "_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_ID = "user_id";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_SESS_TOKEN = "session_token";
    public static final String USER_TELE_NUMBER = "telephone_number";
    public static final String SET_PASS = "set_pass";
}
