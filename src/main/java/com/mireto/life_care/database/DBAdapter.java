/*
 * Keeps login, remembered-password, doctor profile and branch data in a local SQLite database
 * through one SQLiteOpenHelper. The helper creates all four tables the first time the database is
 * opened, and on a version bump it rebuilds only the branch table. Callers construct the adapter,
 * call open() to get the writable database, use the insert, query, update and delete methods, then
 * call close(). Every data method reads the db field that open() sets, so calling one before
 * open() throws a NullPointerException. Each query method returns a whole table as a Cursor, which
 * the caller reads and closes.
 */
package com.mireto.life_care.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

    private SQLiteDatabase db;
    private final Context context;
    private DatabaseHelper DBHelper;

    // Log tag, database name and version
    private static final String TAG = "DBAdapter";
    private static final String DATABASE_NAME = "lifecareDB";
    /**
     * Raising this number on an installed app runs onUpgrade. onCreate runs only when no database
     * file exists yet.
     */
    private static final int DATABASE_VERSION = 2;

    // Tables name
    private static final String DATABASE_TABLE = "login_details";
    private static final String DATABASE_TABLE1 = "remember_pwd_table";
    private static final String DATABASE_TABLE2= "doctor_table";
    private static final String DATABASE_TABLE3= "branch_table";

    // Shared columns
    public static final String KEY_ROWID = "_id";
    public static final String KEY_LOGINID = "login_id";
    public static final String KEY_SN = "sn";
    /**
     * "password" and "pass" are separate columns, and both login_details and doctor_table carry
     * each. reset_pwd writes only to pass.
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PASS = "pass";


    // Table "login_details"
    public static final String KEY_USERTYPE = "user_type";
    public static final String KEY_USERNAME = "user_name";
    public static final String KEY_USERMOB = "user_mob";
    public static final String KEY_UNAM = "unam";
    public static final String KEY_SEX = "sex";

    // Table "doctor_table"
    public static final String KEY_AREA = "area";
    public static final String KEY_USERDOB = "dob";
    public static final String KEY_DAT = "dat";
    public static final String KEY_DEPT = "dept";
    public static final String KEY_AREACODE = "area_code";
    public static final String KEY_PAYTERM = "pay_term";
    public static final String KEY_DOCTYPE = "doc_typ";
    public static final String KEY_DISPER = "dis_per";
    public static final String KEY_DEGREE = "degree";
    /**
     * The column name is hms, the same key that insertDoctorDetails and updateDoctorDetails take
     * for the hospital name.
     */
    public static final String KEY_HOSPITAL_NAME = "hms";

    // Table "branch_table"
    public static final String KEY_BRANCH = "branch_type";

    // Creating table login_details
    private static final String DATABASE_CREATE =
            "create table login_details"
                    + "(_id integer primary key autoincrement, "
                    + "login_id text,"
                    + "sn text,"
                    + "password text,"
                    + "user_type text,"
                    + "user_name text,"
                    + "user_mob text,"
                    + "unam text,"
                    + "sex text,"
                    + "pass text"
                    +");";

    // Creating table remember_pwd_table
    private static final String DATABASE_CREATE1 =
            "create table remember_pwd_table"
                    + "(_id integer primary key autoincrement, "
                    + "login_id text,"
                    + "sn text,"
                    + "pass text,"
                    + "user_type text"
                    +");";

    // Creating table doctor_table
    private static final String DATABASE_CREATE2 =
            "create table doctor_table"
                    + "(_id integer primary key autoincrement, "
                    + "login_id text,"
                    + "sn text,"
                    + "user_name text,"
                    + "password text,"
                    + "area text,"
                    + "user_mob text,"
                    + "dob text,"
                    + "unam text,"
                    + "dat text,"
                    + "dept text,"
                    + "area_code text,"
                    + "sex text,"
                    + "pay_term text,"
                    + "doc_typ text,"
                    + "dis_per text,"
                    + "pass text,"
                    + "degree text,"
                    + "hms text"
                    +");";

    // Creating table branch_table
    private static final String DATABASE_CREATE3 =
            "create table branch_table"
                    + "(_id integer primary key autoincrement, "
                    + "branch_type text"
                    +");";

    /**
     * Opens lifecareDB at DATABASE_VERSION and chooses between onCreate and onUpgrade the first
     * time the database is opened.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // All four creates share one try. If one fails, the ones after it are skipped and the
            // error is only printed, and opening still succeeds with whatever tables were made.
            try {
                db.execSQL(DATABASE_CREATE);
                db.execSQL(DATABASE_CREATE1);
                db.execSQL(DATABASE_CREATE2);
                db.execSQL(DATABASE_CREATE3);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w(TAG, "Upgrading database from version " + oldVersion
                    + " to "
                    + newVersion + ", which will destroy all old data");

            // Only the branch table is rebuilt; the other tables keep their data
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE3);
            // The recreate must follow the drop. Without it, every branch_table method would fail
            // against a missing table.
            db.execSQL(DATABASE_CREATE3);

        }
    }


    // Constructor
    public DBAdapter(Context con)
    {
        this.context = con;
        // Creating the helper does not touch the file; nothing is opened or created until open().
        DBHelper = new DatabaseHelper(context);
    }

    // ---opens the database---
    public DBAdapter open() throws SQLException
    {
        // getWritableDatabase creates or upgrades the file on its first call, so onCreate and
        // onUpgrade run here rather than in the constructor.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    // ---closes the database---
    public void close()
    {
        // The db field still refers to the closed database, so open() must be called again before
        // any further data method.
        DBHelper.close();
    }

    // ---insert a row into the table "login_details"---
    public long insertLoginDetails(  String loginId,String sn,String pwd,String usertype,String uname,String mob,
                                     String unam,String sex,String pass)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_LOGINID, loginId);
        initialValues.put(KEY_SN, sn);
        initialValues.put(KEY_PASSWORD, pwd);
        initialValues.put(KEY_USERTYPE, usertype);
        initialValues.put(KEY_USERNAME, uname);
        initialValues.put(KEY_USERMOB, mob);
        initialValues.put(KEY_UNAM, unam);
        initialValues.put(KEY_SEX, sex);
        initialValues.put(KEY_PASS, pass);
        // insert returns the new _id, or -1 if the row could not be written. Nothing checks for
        // duplicates, so saving the same user twice leaves two rows.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    // ----get already saved table "login_details"'---
    public Cursor getLoginDetails()
    {

        // Cursor indexes follow the create statement: 0 _id, 1 login_id, 2 sn, 3 password, 4
        // user_type, 5 user_name, 6 user_mob, 7 unam, 8 sex, 9 pass.
        Cursor mCursor = db.rawQuery("SELECT * FROM "+DATABASE_TABLE, null);
        return mCursor;
    }

    // ----reset password'---
    public boolean reset_pwd(String mobileno, String typ,String password)
    {
        ContentValues updatePwd = new ContentValues();
        // The mobileno argument is matched against the sn column in every table updated here.
        String[] whereArgs = {String.valueOf(mobileno)};

        updatePwd.put(KEY_PASS, password);

        // doctor_table is updated only when typ is "2", and a null typ throws at this call.
        if(typ.equals("2"))
        {
            db.update(DATABASE_TABLE2,updatePwd,KEY_SN+"=?", whereArgs);
        }
        db.update(DATABASE_TABLE,updatePwd,KEY_SN+"=?", whereArgs);
        // The result reflects only remember_pwd_table. For example, if login_details has a row
        // with that sn but remember_pwd_table has none, login_details is still changed and false
        // is returned.
        return db.update(DATABASE_TABLE1,updatePwd,KEY_SN+"=?", whereArgs) > 0;
    }

    // ----Delete all records from table "login_details"'---
    public boolean deleteLoginTable()
    {
        // A null where clause removes every row. The result is false for a table that was already
        // empty, so false does not mean the delete failed.
        return db.delete(DATABASE_TABLE, null, null) > 0;
    }

    // ---insert a row into the table "remember_pwd_table"---
    public long insertRemPwdDetails( String loginId ,String sn,String pass,String usertype)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_LOGINID, loginId);
        initialValues.put(KEY_SN, sn);
        initialValues.put(KEY_USERTYPE, usertype);
        initialValues.put(KEY_PASS, pass);

        // Returns the new _id or -1. As with login_details, repeated calls add more rows.
        return db.insert(DATABASE_TABLE1, null, initialValues);
    }

    // ----get already saved table "remember_pwd_table"'---
    public Cursor getRempwdDetails()
    {

        // Cursor indexes are 0 _id, 1 login_id, 2 sn, 3 pass, 4 user_type.
        Cursor mCursor = db.rawQuery("SELECT * FROM "+DATABASE_TABLE1, null);
        return mCursor;
    }

    // ----Delete all records from table "remember_pwd_table"'---
    public boolean deleteRemPwdTable()
    {
        return db.delete(DATABASE_TABLE1, null, null) > 0;
    }

    // ---insert a row into the table "doctor_table"---
    public long insertDoctorDetails( String loginId,String sn,String uname,String password,String area,
                                     String mob,String dob,String unam,String dat,String dept,String areacode,
                                     String sex,String pay_term,String doc_typ,String dis_per,String pass,
                                     String degree,String hms)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_LOGINID, loginId);
        initialValues.put(KEY_SN, sn);
        initialValues.put(KEY_USERNAME, uname);
        initialValues.put(KEY_PASSWORD, password);
        initialValues.put(KEY_AREA, area);
        initialValues.put(KEY_USERMOB, mob);
        initialValues.put(KEY_USERDOB, dob);
        initialValues.put(KEY_UNAM, unam);
        initialValues.put(KEY_DAT, dat);
        initialValues.put(KEY_DEPT, dept);
        initialValues.put(KEY_AREACODE, areacode);
        initialValues.put(KEY_SEX, sex);
        initialValues.put(KEY_PAYTERM, pay_term);
        initialValues.put(KEY_DOCTYPE, doc_typ);
        initialValues.put(KEY_DISPER, dis_per);
        initialValues.put(KEY_PASS, pass);
        initialValues.put(KEY_DEGREE, degree);
        initialValues.put(KEY_HOSPITAL_NAME, hms);

        // Returns the new _id, or -1 if the insert failed.
        return db.insert(DATABASE_TABLE2, null, initialValues);
    }

    // ----get already saved table "doctor_table"'---
    public Cursor getDoctorDetails()
    {
        // Cursor indexes follow the create statement, from 0 _id, 1 login_id, 2 sn and 3 user_name
        // through 16 pass, 17 degree and 18 hms.
        Cursor mCursor = db.rawQuery("SELECT * FROM "+DATABASE_TABLE2, null);
        return mCursor;
    }

    // ----update doctor details'---
    public boolean updateDoctorDetails(String uname,String area,String mob,String dob,String sex,String degree, String hms)

    {
        ContentValues update_doctorDetails = new ContentValues();
        ContentValues update_loginDetails = new ContentValues();
        // Rows are found where user_mob equals the mob passed in, the same value written back
        // below. Only rows whose stored number already equals mob are changed.
        String[] whereArgs = {String.valueOf(mob)};

        update_doctorDetails.put(KEY_USERNAME, uname);
        update_doctorDetails.put(KEY_AREA, area);
        update_doctorDetails.put(KEY_USERMOB, mob);
        update_doctorDetails.put(KEY_USERDOB, dob);
        update_doctorDetails.put(KEY_SEX, sex);
        update_doctorDetails.put(KEY_DEGREE, degree);
        update_doctorDetails.put(KEY_HOSPITAL_NAME, hms);

        db.update(DATABASE_TABLE2,update_doctorDetails,KEY_USERMOB+"=?", whereArgs);

        // login_details gets only the name and sex. Area, dob, degree and hms exist only in
        // doctor_table.
        update_loginDetails.put(KEY_USERNAME, uname);
        update_loginDetails.put(KEY_SEX, sex);

        // The result reflects only login_details, so false can come back even after doctor_table
        // rows were updated.
        return db.update(DATABASE_TABLE,update_loginDetails,KEY_USERMOB+"=?", whereArgs) > 0;
    }

    // ----Delete all records from table "doctor_table"'---
    public boolean deleteDoctorTable()
    {
        return db.delete(DATABASE_TABLE2, null, null) > 0;
    }

    //############## table "branch_table"
    // ---insert a row into the table "branch_table"---
    public long insertBranchDetails(String branchType)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_BRANCH, branchType);

        // branch_type has no uniqueness constraint, so inserting the same value twice stores it
        // twice.
        return db.insert(DATABASE_TABLE3, null, initialValues);
    }

    // ----get already saved table "branch_table"'---
    public Cursor getBranchDetails()
    {

        // Cursor indexes are 0 _id and 1 branch_type.
        Cursor mCursor = db.rawQuery("SELECT * FROM "+DATABASE_TABLE3, null);
        return mCursor;
    }

    // ----Delete all records from table "branch_table"'---
    public boolean deleteBranchTable()
    {
        // The table itself is kept, unlike the drop in onUpgrade, so inserts can follow right
        // away.
        return db.delete(DATABASE_TABLE3, null, null) > 0;
    }

}
