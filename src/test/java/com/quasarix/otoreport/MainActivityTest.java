package com.quasarix.otoreport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.MemberViewModel;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void showsTheThreeHomeScreens() {
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("idmember", "M001");
        row.put("nama", "Budi");
        row.put("saldo", "150000");
        row.put("level", "Agen");
        new MemberViewModel.Database(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("user", null, row);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.menu_435871));
        assertEquals("M001", ((TextView) activity.findViewById(R.id.id_member_text)).getText().toString());
    }
}
