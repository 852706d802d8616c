/*
 * Stores a single registered user in SQLite and answers yes/no questions about that user's flags.
 * addUser drops and recreates the table before inserting, so the table holds at most the latest
 * user. The flag readers take the named column of the first row and report true only for the value
 * 1, so an empty table reads as false. The update methods match rows by email and report success
 * only when exactly one row changed.
 */
package com.alvoto.wad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 115;
    // Database Name
    private static final String DATABASE_NAME = "UserRegestration"+DATABASE_VERSION;
    // Table names
    private static final String USER_REG = "userregistration";
    private static final String USER_HIS = "userhistory";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String UserName = "name";
    private static final String EMAIL = "email";
    private static final String Login = "login";

    private static final String Gender = "gender";
    private static final String Address = "address";
    private static final String IMEI = "imei";
    private static final String BirthYear = "birthyear";
    private static final String SYNC = "sync";
    private static final String REGS = "regs";
    private static final String TERMS = "terms";

    private static final String SNAME = "server_name";
    private static final String CNAME = "channel_name";
    private static final String TSTAMP = "time_stamp";

    public DatabaseHandler(Context context) {
        // The version is also part of the file name. Raising it to 116 opens a new file
        // "UserRegestration116", where onCreate runs, rather than upgrading the old file through
        // onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The drop makes onCreate safe to reuse from onUpgrade and addUser, where the table may
        // already exist.
        db.execSQL("DROP TABLE IF EXISTS " + USER_REG);

        // id is INTEGER PRIMARY KEY, so SQLite assigns it when addUser leaves it out. This column
        // order is the order of usrDetails' cursor: id, name, email, gender, birthyear, address,
        // imei, regs, login, terms.
        String CREATE_USER_REG = "CREATE TABLE " + USER_REG + "(" + KEY_ID
               + " INTEGER PRIMARY KEY," + UserName + " TEXT," + EMAIL
               + " TEXT," + Gender + " TEXT," + BirthYear + " INTEGER,"
               + Address + " TEXT," + IMEI + " TEXT," + REGS + " INTEGER," + Login + " INTEGER," + TERMS + " INTEGER" +")";

        db.execSQL(CREATE_USER_REG);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + USER_REG);
        // Create tables again
        onCreate(db);
    }

    public void addUser(String name, String email, String gender, int birthYear, String address, String imei, int regs, int login, int terms) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Wipes any earlier user, so each call replaces the stored row rather than adding a second
        // one.
        db.execSQL("DROP TABLE IF EXISTS " + USER_REG);
        onCreate(db);

        ContentValues values = new ContentValues();
        values.put(UserName, name); // User name
        values.put(EMAIL, email);
        values.put(Gender, gender);
        values.put(BirthYear, birthYear);
        values.put(Address, address);
        values.put(IMEI, imei);
        values.put(REGS, regs);
        values.put(Login, login);
        values.put(TERMS, terms);

        // Inserting Row
        db.insert(USER_REG, null, values);
        System.out.println("added here");
        db.close(); // Closing database connection

    }

    public boolean usrRegOnServer() {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT " + REGS
                + " FROM " + USER_REG;

        // The query has no WHERE or ORDER BY. With the one-row table it reads the current user.
        Cursor cursor = db.rawQuery(selectQuery, null);

        int regs = -1;
        if (cursor.moveToFirst()) {
            regs = cursor.getInt(0);
        }
        cursor.close();

        // regs stays -1 when the table is empty, so both a missing row and any value other than 1
        // give false.
        if (regs == 1)
            return true;
        else
            return false;


    }


    public boolean loginOnMobile() {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT " + Login
                + " FROM " + USER_REG;

        Cursor cursor = db.rawQuery(selectQuery, null);

        int login = -1;
        if (cursor.moveToFirst()) {
            login = cursor.getInt(0);
        }
        cursor.close();

        if (login == 1)
            return true;
        else
            return false;


    }

    public boolean acceptedTerms() {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT " + TERMS
                + " FROM " + USER_REG;

        Cursor cursor = db.rawQuery(selectQuery, null);

        int terms = -1;
        if (cursor.moveToFirst()) {
            terms = cursor.getInt(0);
        }
        cursor.close();

        if (terms == 1)
            return true;
        else
            return false;


    }

    /**
     * Returns the open cursor, which the caller must close.
     */
    public Cursor usrDetails()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT " + "*"
                + " FROM " + USER_REG;

        Cursor cursor = db.rawQuery(selectQuery, null);
        return cursor;

    }

    public boolean updateRegOnServer(String email, int regs) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateVal = new ContentValues();
        // Email is written back with its own value, so only regs actually changes.
        updateVal.put(EMAIL, email);
        updateVal.put(REGS, regs);

        // updating row

        int affectedRows = db.update(USER_REG, updateVal, EMAIL +" = ?", new String[] { email });

        // An email that matches no row, or more than one row, returns false.
        if(affectedRows==1)
            return true;
        else
            return false;
    }

    /**
     * Uses the same matching and result rule as updateRegOnServer, but sets terms instead.
     */
    public boolean updateTermsAccepted(String email, int terms) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues updateVal = new ContentValues();
        updateVal.put(EMAIL, email);
        updateVal.put(TERMS, terms);

        // updating row

        int affectedRows = db.update(USER_REG, updateVal, EMAIL +" = ?", new String[] { email });

        if(affectedRows==1)
            return true;
        else
            return false;
    }


}
