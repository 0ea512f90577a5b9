package stub;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.home.MemberViewModel;

/**
 * Stand-in for the sign-in, which this code does not hold: it writes a member of the stub
 * server's seed file into the app's table "user" as row 1, as a sign-in would.
 */
public final class SignIn {
    private SignIn() {
    }

    public static void signIn(Context context, File seed, String idMember) throws IOException, JSONException {
        JSONArray members = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if (member.getString("idmember").equals(idMember)) {
                ContentValues row = new ContentValues();
                row.put("id", 1);
                for (String key : new String[]{"idmember", "nama", "saldo", "komisi", "poin", "level", "flashnews", "menufilter", "sessionkey", "sessionsecret"}) {
                    row.put(key, member.getString(key));
                }
                try (MemberViewModel.Database database = new MemberViewModel.Database(context)) {
                    database.getWritableDatabase().insertWithOnConflict("user", null, row, SQLiteDatabase.CONFLICT_REPLACE);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no member " + idMember + " in " + seed);
    }
}
