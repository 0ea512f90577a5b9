/*
 * Loads the signed-in member from row 1 of table "user" into LiveData when the ViewModel is built,
 * and posts a fresh read after each update. The nested helper creates that table, and MainActivity
 * also opens it directly to clear the table on logout before asking for this ViewModel.
 */
package app.home;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.MemberProfile;

/**
 * The signed-in member, read from row 1 of the local table "user".
 */
public class MemberViewModel extends AndroidViewModel {
    private final Database database;
    private final MutableLiveData<MemberProfile> profile = new MutableLiveData<>();

    public MemberViewModel(@NonNull Application application) {
        super(application);
        database = new Database(application);
        // Read synchronously in the constructor, so getProfile().getValue() is never null right
        // after the ViewModel is obtained, which MainActivity relies on.
        profile.setValue(readProfile());
    }

    /**
     * An empty MemberProfile while nobody is signed in.
     */
    public LiveData<MemberProfile> getProfile() {
        return profile;
    }

    /**
     * Runs "UPDATE table SET setClause WHERE id = ?" and posts the profile read again.
     */
    public void updateRecord(String table, String setClause, String id) {
        database.getWritableDatabase().execSQL("UPDATE " + table + " SET " + setClause + " WHERE id = ?", new Object[]{id});
        // postValue rather than setValue, so this method may run off the main thread; observers
        // see the new profile on a later main-thread pass.
        profile.postValue(readProfile());
    }

    @Override
    protected void onCleared() {
        database.close();
    }

    private MemberProfile readProfile() {
        // Columns are selected in the order of MemberProfile's constructor parameters;
        // try-with-resources closes the cursor on every return path.
        try (Cursor c = database.getReadableDatabase().rawQuery("SELECT idmember, nama, saldo, komisi, poin, level, flashnews, menufilter, sessionkey, sessionsecret FROM user WHERE id = ?", new String[]{"1"})) {
            if (!c.moveToFirst()) {
                // No row 1, as after logout clears the table, yields the all-empty profile.
                return new MemberProfile();
            }
            return new MemberProfile(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9));
        }
    }

    /**
     * The app's database; a sign-in writes the member into table "user" as row 1.
     */
    public static class Database extends SQLiteOpenHelper {
        public Database(Context context) {
            super(context, "app.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every member column is NOT NULL with default '', so getString never returns null for
            // them and the profile keeps its "" rule.
            db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, idmember TEXT NOT NULL DEFAULT '', nama TEXT NOT NULL DEFAULT '', saldo TEXT NOT NULL DEFAULT '', komisi TEXT NOT NULL DEFAULT '', poin TEXT NOT NULL DEFAULT '', level TEXT NOT NULL DEFAULT '', flashnews TEXT NOT NULL DEFAULT '', menufilter TEXT NOT NULL DEFAULT '', sessionkey TEXT NOT NULL DEFAULT '', sessionsecret TEXT NOT NULL DEFAULT '')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // version 1 is the only schema so far
        }
    }
}
