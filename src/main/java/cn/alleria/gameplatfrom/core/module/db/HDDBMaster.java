/*
 * Keeps the account table in a local SQLite database through SQLiteOpenHelper: the table is
 * created on first open, and updatePhone writes one HDAccDto into it, keyed by uid.
 */
package cn.alleria.gameplatfrom.core.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local account store: one row per uid with its phone and account type.
 */
public class HDDBMaster extends SQLiteOpenHelper {

    private static final String DB_NAME = "hd_sdk_account.db";
    private static final String TABLE = "accounts";

    public HDDBMaster(Context context) {
        // Version 1 is passed here; raising it makes SQLiteOpenHelper call onUpgrade on databases
        // that already exist.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (uid TEXT PRIMARY KEY, phone TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores phone and type for the dto's uid, adding the row when it is not there yet.
     */
    public void updatePhone(HDAccDto dto) {
        ContentValues cv = new ContentValues();
        cv.put("uid", dto.getmUID());
        cv.put("phone", dto.getmPhone());
        cv.put("type", dto.getmType());
        // uid is the primary key, so CONFLICT_REPLACE removes any row with the same uid before
        // inserting; saving uid a twice leaves one row holding the second phone and type.
        getWritableDatabase().insertWithOnConflict(TABLE, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
