/*
 * Caches response strings in one SQLite table, with the table and column names taken from
 * DbSchema. saveResponse either updates or inserts a row depending on its isUpdate flag, and
 * loadResponse reads the text back for an id. Both open the database and close it before
 * returning. onUpgrade drops the table and recreates it, so every stored response is lost on a
 * version change.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.store.schema.DbSchema;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseDatabase extends SQLiteOpenHelper {
    public ResponseDatabase(Context context) {
        super(context, DbSchema.Companion.getDatabaseName(), null, DbSchema.Companion.getDatabaseVersion());
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    /**
     * The id column is an INTEGER PRIMARY KEY, so the primary key rejects a second insert with an
     * id already stored; rewriting an existing row needs isUpdate set to "true".
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + DbSchema.Companion.getTableName() + "(" + DbSchema.Companion.getIdColumn() + " INTEGER PRIMARY KEY NOT NULL, " + DbSchema.Companion.getDefaultValue() + " TEXT" + ")";


    public final void saveResponse(String ids, String response, String isUpdate) {
        if (ids == null) {
            Intrinsics.checkNotNullParameter(ids, "ids");
            throw null;
        }
        if (isUpdate == null) {
            Intrinsics.checkNotNullParameter(isUpdate, "isUpdate");
            throw null;
        }
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the exact string "true" selects the update path; any other value, such as "True" or
        // "false", inserts. An update for an id with no row changes nothing.
        if (Intrinsics.areEqual(isUpdate, "true")) {
            contentValues.put(DbSchema.Companion.getIdColumn(), ids);
            contentValues.put(DbSchema.Companion.getDefaultValue(), response);
            sqLiteDatabase.update(
                    DbSchema.Companion.getTableName(),
                    contentValues,
                    DbSchema.Companion.getIdColumn() + "= ?",
                    new String[]{ids});
        } else {
            contentValues.put(DbSchema.Companion.getIdColumn(), ids);
            contentValues.put(DbSchema.Companion.getDefaultValue(), response);
            sqLiteDatabase.insert(DbSchema.Companion.getTableName(), null, contentValues);
        }
        sqLiteDatabase.close();
    }

    // Returns the stored response for the id, or an empty string if there is none.
    public final String loadResponse(String ids) {
        String storeResponse;
        if (ids == null) {
            Intrinsics.checkNotNullParameter(ids, "ids");
            throw null;
        }
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The id is passed as a bound argument rather than concatenated into the SQL text.
        Cursor rawQuery = sqLiteDatabase.rawQuery("SELECT " + DbSchema.Companion.getDefaultValue() + " FROM " + DbSchema.Companion.getTableName() + " WHERE " + DbSchema.Companion.getIdColumn() + " = ?", new String[]{ids});
        storeResponse = "";
        if (rawQuery.moveToFirst()) {
            // If several rows matched, the loop keeps the last one's text; under the primary key
            // at most one row matches.
            do {
                storeResponse = rawQuery.getString(rawQuery.getColumnIndex(DbSchema.Companion.getDefaultValue()));
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        sqLiteDatabase.close();
        return storeResponse;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase == null) {
            Intrinsics.checkNotNullParameter(sqLiteDatabase, "sqLiteDatabase");
            throw null;
        }
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int p1, int p2) {
        if (sqLiteDatabase == null) {
            Intrinsics.checkNotNullParameter(sqLiteDatabase, "sqLiteDatabase");
            throw null;
        }
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DbSchema.Companion.getTableName());
        // The old and new version numbers are ignored: every upgrade runs the same drop, then
        // onCreate builds an empty table.
        onCreate(sqLiteDatabase);
    }
}
