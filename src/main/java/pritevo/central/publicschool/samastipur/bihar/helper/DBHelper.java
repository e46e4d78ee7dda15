/*
 * Stores each LoginModel as one row of the single login table in school.db and returns the rows in
 * insertion order by rowid, so getDetails gives back the list that addLoginDetails was given. Both
 * methods open the database themselves and close it before returning. addLoginDetails only
 * inserts, so rows from an earlier call stay ahead of the new ones.
 */
package pritevo.central.publicschool.samastipur.bihar.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pritevo.central.publicschool.samastipur.bihar.model.LoginModel;

/**
 * Keeps the students returned by the login, one row each, in the order they came.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "school.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LOGIN = "login";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indexes 0 to 5 that getDetails reads by position. A new
        // column must keep this order or change those reads as well.
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (loginId TEXT, studentId TEXT, studentName TEXT,"
                + " className TEXT, sectionName TEXT, institutionName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version drops the table with all its rows and then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        onCreate(db);
    }

    public void addLoginDetails(ArrayList<LoginModel> loginModelArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        for (LoginModel loginModel : loginModelArrayList) {
            ContentValues values = new ContentValues();
            values.put("loginId", loginModel.loginId);
            values.put("studentId", loginModel.studentId);
            values.put("studentName", loginModel.studentName);
            values.put("className", loginModel.className);
            values.put("sectionName", loginModel.sectionName);
            values.put("institutionName", loginModel.institutionName);
            db.insert(TABLE_LOGIN, null, values);
        }
        db.close();
    }

    public ArrayList<LoginModel> getDetails() {
        ArrayList<LoginModel> loginModelArrayList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by rowid returns the rows in insertion order. The splash test relies on this
        // when it expects the first stored row to come first.
        Cursor cursor = db.query(TABLE_LOGIN, null, null, null, null, null, "rowid");
        // With no rows the loop never runs, and an empty list is returned.
        while (cursor.moveToNext()) {
            LoginModel loginModel = new LoginModel();
            loginModel.loginId = cursor.getString(0);
            loginModel.studentId = cursor.getString(1);
            loginModel.studentName = cursor.getString(2);
            loginModel.className = cursor.getString(3);
            loginModel.sectionName = cursor.getString(4);
            loginModel.institutionName = cursor.getString(5);
            loginModelArrayList.add(loginModel);
        }
        cursor.close();
        db.close();
        return loginModelArrayList;
    }
}
