/*
 * Drives JadwalTrxActivity against the stub OperatorServer: list loading and paging, search, the
 * per-row popup menu, the create and edit form, server error replies, the service sheet, broadcast
 * alerts and leaving the screen. setUp starts the server and signs in M0001 before every test, and
 * start() builds the activity from an intent and caches its list view. Nearly every step is
 * asynchronous, so helpers such as rows(), dialog() and form() wait through Harness.waitFor or
 * idle the main looper before reading views. garble() replaces the stub with a server that answers
 * "{}" to reach the general error path.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MemberProfile;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import app.home.MemberViewModel;
import app.home.MenuNavigator;
import stub.OperatorServer;

@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest {
    /**
     * Codes in the order of the sheet's tiles: index 0 is the tile layout_beli, and index i is
     * layout_beli followed by i + 1.
     */
    private static final String[] CODES = {"41209", "41210", "41803", "354215", "360589", "359056", "127022", "127029", "127023", "127024",
            "127025", "127026", "63290", "41217", "41215", "81459", "41216", "41218", "41228", "154188", "41300", "41301", "41302", "41303",
            "41304", "43329", "127493", "127494", "41298", "41297", "42000", "45358", "96928", "96929", "96931", "164757", "127498", "127499", "127500"};

    private OperatorServer server;
    /**
     * Only set by garble(); tearDown stops it when present.
     */
    private HttpServer garbled;
    private ActivityController<JadwalTrxActivity> controller;
    private JadwalTrxActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Harness.forgetViewModelFactory();
        server = Harness.startServer();
        Harness.signIn("M0001");
    }

    @After
    public void tearDown() {
        server.stop();
        if (garbled != null) {
            garbled.stop(0);
        }
    }

    /** Once the member is known the first page loads with the reply's title; no match shows the empty-list title; an unreachable or garbled server offers home. */
    @Test
    public void loadsTheFirstPage() throws Exception {
        // With the user row gone, the screen starts without a known member and must neither load
        // nor show an error dialog.
        sql("DELETE FROM user");
        start(home());
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Harness.signIn("M0001");
        start(home());
        // 21 rows means 20 schedules plus the show-more row, while the title counts all 23
        // matches.
        rows(21);
        assertEquals("Jadwal Transaksi (23)", title());
        // text() joins id, kind, time, description and status with '|'.
        assertEquals("1|Sekali|2026-12-18 09:30|Token PLN 20.000 ke 081234567001|Berjalan", row(0));
        assertEquals("4|Bulanan|Setiap tanggal 5 12:30|Token PLN 20.000 ke 081234567004|Berhenti", row(3));
        start(search("zz"));
        // A query matching no destination swaps in the empty-list title and sets an empty adapter.
        Harness.waitFor(() -> title().equals(activity.getString(R.string.judul_jadwal_kosong)));
        assertEquals(0, list.getAdapter().getCount());
        // With the server stopped, the reload cannot connect; the error dialog's positive button
        // goes to MainActivity and sets the return-to-main flag.
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.reload_widget);
        AlertDialog home = dialog();
        assertEquals(activity.getString(R.string.err_common), shadowOf(home).getMessage().toString());
        press(home, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(returnToMain());
        // A "{}" reply lacks the expected fields and leads to the same general error as no server
        // at all.
        garble();
        shadowOf(activity).clickMenuItem(R.id.reload_widget);
        assertEquals(activity.getString(R.string.err_common), shadowOf(dialog()).getMessage().toString());
    }

    /** More matches than shown give a show-more row; a tap removes it and appends the next page; after a reload it works again, and a reload that finds nothing after paging leaves the list empty. */
    @Test
    public void showMoreAppendsTheNextPage() throws Exception {
        start(home());
        rows(21);
        // Row 20 is the extra entry whose status view reads showmore.
        assertEquals("showmore", ((TextView) view(20).findViewById(R.id.status_view)).getText().toString());
        for (int round = 0; round < 2; round++) {
            // The tap removes the show-more row at once, leaving a count of 20, and the next page
            // then brings the total to 23 with ids 21 to 23 appended.
            tap(20);
            assertEquals(20, list.getAdapter().getCount());
            rows(23);
            assertEquals("21 22 23", item(20).get("iddata") + " " + item(21).get("iddata") + " " + item(22).get("iddata"));
            // A reload returns to the first page with the show-more row; the loop shows this works
            // twice in a row.
            shadowOf(activity).clickMenuItem(R.id.reload_widget);
            rows(21);
        }
        tap(20);
        rows(23);
        // A copy of the seed with an empty schedules array, served by a fresh stub at the same
        // url, so the reload after paging must clear all 23 earlier rows.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Harness.SEED.toPath()), StandardCharsets.UTF_8)).put("schedules", new JSONArray());
        File noSchedules = File.createTempFile("seed", ".json");
        Files.write(noSchedules.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = OperatorServer.start(activity.getString(R.string.api_url), noSchedules);
        shadowOf(activity).clickMenuItem(R.id.reload_widget);
        rows(0);
        assertEquals(activity.getString(R.string.judul_jadwal_kosong), title());
    }

    /** A search loads only the destinations holding the query, an empty one loads nothing, and the toolbar's reload brings back the unfiltered first page. */
    @Test
    public void searchAndReload() {
        // An empty query requests nothing and sets no adapter, unlike a query with no match, which
        // sets an empty one.
        start(search(""));
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(list.getAdapter());
        start(search("56700"));
        // Nine seeded destinations contain 56700, and the title counts the filtered total.
        rows(9);
        assertEquals("Jadwal Transaksi (9)", title());
        for (int i = 0; i < 9; i++) {
            assertTrue(((String) item(i).get("tujuan")).contains("56700"));
        }
        shadowOf(activity).clickMenuItem(R.id.reload_widget);
        rows(21);
        assertEquals("Jadwal Transaksi (23)", title());
    }

    /** The row menu follows the status; stop, run and a confirmed delete change the server and the reloaded list; edit fills the form; copy and long press copy; a refused action shows its reason, a garbled reply the general error. */
    @Test
    public void rowMenu() throws Exception {
        start(home());
        rows(21);
        // Running schedule 1 offers stop but not run, and stopped schedule 4 the opposite; edit,
        // delete and copy are always offered.
        PopupMenu running = popup("1");
        assertMenu(running, true, false);
        assertMenu(popup("4"), false, true);
        choose(running, R.id.menu_stop);
        dialog().onBackPressed(); // only OK closes a done action's dialog, and reloads
        assertEquals("Jadwal 1 dihentikan", shadowOf(reply()).getMessage().toString());
        // Confirming the reply reloads the list, so schedule 1's status becomes "9" after the
        // stop.
        Harness.waitFor(() -> "9".equals(item(0).get("status")));
        assertTrue(row(0).endsWith("|Berhenti"));
        choose(popup("4"), R.id.menu_run);
        assertEquals("Jadwal 4 dijalankan kembali", shadowOf(reply()).getMessage().toString());
        Harness.waitFor(() -> "1".equals(item(3).get("status")));
        // This popup is captured before the delete and reused afterwards to act on schedule 2 once
        // it is gone.
        PopupMenu stale = popup("2");
        choose(popup("2"), R.id.menu_delete);
        AlertDialog ask = dialog();
        assertEquals(activity.getString(R.string.confirm_continue), shadowOf(ask).getMessage().toString());
        assertEquals(1, position("2"));
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Jadwal 2 dihapus", shadowOf(reply()).getMessage().toString());
        // 22 schedules still exceed one page, so the list keeps 20 rows plus show-more.
        Harness.waitFor(() -> position("2") < 0 && list.getAdapter().getCount() == 21);
        // The server refuses an action on the deleted schedule, and its reason text becomes the
        // dialog message.
        choose(stale, R.id.menu_stop);
        AlertDialog refused = dialog();
        assertEquals("Jadwal tidak ditemukan", shadowOf(refused).getMessage().toString());
        press(refused, DialogInterface.BUTTON_POSITIVE);
        choose(popup("4"), R.id.menu_edit);
        Dialog form = form();
        // Edit opens the form titled for editing, filled with schedule 4's provider, product, code
        // and destination.
        assertEquals("Ubah Jadwal|PLN|Token PLN 20.000|PLN20|081234567004", text(form, R.id.txt_title, R.id.txt_provider, R.id.txt_nama_produk, R.id.txt_no_customer, R.id.txt_tujuan));
        assertTrue(((CompoundButton) form.findViewById(R.id.radiobutton_recurring)).isChecked());
        assertEquals(View.VISIBLE, form.findViewById(R.id.box_recur_monthly).getVisibility());
        // Schedule 4 runs on day 5 of each month, and the spinner's zero-based position for it is
        // 4.
        assertEquals(4, ((Spinner) form.findViewById(R.id.sp_rek_monthly)).getSelectedItemPosition());
        assertEquals("12:30", text(form, R.id.time_input_box3));
        // button_no closes the form without saving.
        form.findViewById(R.id.button_no).performClick();
        choose(popup("5"), R.id.menu_copy);
        assertEquals("XL Data 5 GB ke 081234567005", clip());
        assertEquals("XL Data 5 GB ke 081234567005 disalin", ShadowToast.getTextOfLatestToast());
        // A long press copies only the row's id.
        list.getOnItemLongClickListener().onItemLongClick(list, view(position("7")), position("7"), 0);
        assertEquals("7", clip());
        garble();
        choose(popup("5"), R.id.menu_stop);
        assertEquals(activity.getString(R.string.err_common), shadowOf(reply()).getMessage().toString());
    }

    /** The form from a product screen's extras saves a once schedule, its edit a weekly one, and the reloaded list shows each; a garbled reply to a save shows the general error. */
    @Test
    public void formSavesOnceAndWeekly() throws Exception {
        // M0002 starts with one schedule, so a saved one makes two rows.
        Harness.signIn("M0002");
        // Extras from a product screen open the form at once in create mode; an empty enduser
        // hides the end-user box.
        start(home().putExtra("id", "S10").putExtra("tujuan", "081277770001").putExtra("namaproduk", "Telkomsel 10.000").putExtra("namaprovider", "Telkomsel")
                .putExtra("qty", "2").putExtra("titleqty", "Jumlah").putExtra("enduser", "").putExtra("descnotujuan", "Nomor HP:"));
        Dialog form = form();
        assertEquals("Buat Jadwal|Telkomsel|Telkomsel 10.000|Nomor HP:|081277770001|Jumlah|2", text(form, R.id.txt_title, R.id.txt_provider, R.id.txt_nama_produk,
                R.id.txt_catatan_tujuan, R.id.txt_tujuan, R.id.txt_label_qty, R.id.txt_qty));
        assertEquals(View.GONE, form.findViewById(R.id.box_end_user).getVisibility());
        rows(1);
        // The first future Friday the 13th, so the date is always ahead and its weekday is known.
        Calendar day = next(Calendar.FRIDAY, 13);
        pickDate(form, day);
        pickTime(form, R.id.time_input_box, 7, 5);
        // The form shows hour and minute unpadded (7:5), while the list shows 07:05.
        assertEquals(new SimpleDateFormat("d MMM yyyy", Locale.US).format(day.getTime()) + "|7:5", text(form, R.id.date_input_box, R.id.time_input_box));
        form.findViewById(R.id.button_yes).performClick();
        // The first dialog after button_yes is the save confirmation.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        dialog().onBackPressed(); // only OK closes the saved reply, and with it the form
        assertEquals("Jadwal 081277770001 disimpan", shadowOf(reply()).getMessage().toString());
        rows(2);
        assertEquals("Sekali|" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 07:05", text(view(1), R.id.txt_jenis_jadwal, R.id.txt_waktu_jadwal));
        choose(popup((String) item(1).get("iddata")), R.id.menu_edit);
        form = form();
        // Switches the once schedule to recurring; repeat position 0 is weekly, which
        // box_recur_weekly appearing confirms.
        form.findViewById(R.id.radiobutton_recurring).performClick();
        repeat(form, 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.box_recur_weekly).getVisibility());
        ((Spinner) form.findViewById(R.id.sp_rek_weekly)).setSelection(4);
        settle();
        pickTime(form, R.id.time_input_box2, 8, 15);
        save(form);
        // jenis "2" in the item map marks a recurring schedule.
        Harness.waitFor(() -> "2".equals(item(1).get("jenis")));
        assertEquals("Mingguan|Setiap Jumat 08:15", text(view(1), R.id.txt_jenis_jadwal, R.id.txt_waktu_jadwal));
        choose(popup((String) item(1).get("iddata")), R.id.menu_edit);
        form = form();
        garble();
        // save() returns the reply dialog's message, here the general error for a garbled reply.
        assertEquals(activity.getString(R.string.err_common), save(form));
    }

    /** A reply's member figures land in table user; app too old offers the store; a refused session offers logout into MainActivity. */
    @Test
    public void serverReplies() {
        // Stale values in the user row, which the list reply's member figures must overwrite.
        sql("UPDATE user SET saldo = '0', nama = 'lama' WHERE id = 1");
        start(home());
        rows(21);
        // saldo, komisi, poin, level and nama, joined by spaces as member() selects them.
        assertEquals("1.250.000 35.500 120 Agen Budi Santoso", member());
        // A minimum above the app's version makes the reply offer an update, whose button opens
        // the store page with ACTION_VIEW.
        server.setMinimumVersion("12.0.0");
        shadowOf(activity).clickMenuItem(R.id.reload_widget);
        AlertDialog store = dialog();
        assertEquals("Perbarui", store.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(store, DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.quasarix.otoreport", opened.getAction() + " " + opened.getData());
        server.setMinimumVersion("11.17.1");
        // Restoring the minimum lets requests through again; the changed session key makes the
        // server refuse the next action with a logout dialog.
        sql("UPDATE user SET sessionkey = 'sk-lama' WHERE id = 1");
        start(home());
        rows(21);
        choose(popup("1"), R.id.menu_stop);
        AlertDialog logout = dialog();
        assertEquals("Sesi berakhir", shadowOf(logout).getTitle().toString());
        press(logout, DialogInterface.BUTTON_POSITIVE);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("logout", false));
    }

    /** Each shortcut opens its code with modejadwal "1", filtered codes are hidden; the toolbar expands the sheet and the dim layer, back strip and back key collapse it. */
    @Test
    public void serviceSheet() {
        start(home());
        rows(21);
        // A navigator with mode "1" gives the reference intent that each tile's click must equal.
        MenuNavigator navigator = new MenuNavigator(activity, new MemberProfile(), "1");
        for (int i = 0; i < CODES.length; i++) {
            // Tile ids are looked up by name: index 0 gives layout_beli, index 1 layout_beli2, and
            // so on.
            View tile = activity.findViewById(activity.getResources().getIdentifier("layout_beli" + (i == 0 ? "" : i + 1), "id", activity.getPackageName()));
            // Codes 41217 and 96931 are hidden; their tiles are still clicked, so the intent check
            // covers them too.
            assertEquals(CODES[i], "|41119|41217|96931|".contains("|" + CODES[i] + "|") ? View.GONE : View.VISIBLE, tile.getVisibility());
            tile.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            navigator.openMenuByCode(CODES[i]);
            // toUri(0) puts action, component and all extras into one string, so this compares the
            // whole intent.
            assertEquals(CODES[i], shadowOf(activity).getNextStartedActivity().toUri(0), opened.toUri(0));
            assertEquals(CODES[i], "1", opened.getStringExtra("modejadwal"));
        }
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        expand(sheet);
        // A touch on the dim layer, a click on the back strip and the back key each collapse an
        // expanded sheet, and the back key must not finish the activity.
        activity.findViewById(R.id.dim_layer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        expand(sheet);
        activity.findViewById(R.id.dim_layer_back).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        expand(sheet);
        back();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertFalse(activity.isFinishing());
    }

    /** Alerts in front: plain dialog, receipt button to StrukTransaksi, image dialog opening its link; none after pause or with pesanalertaktif off. */
    @Test
    public void alerts() {
        start(home());
        rows(21);
        // A plain alert, with only judul and pesan, has no visible negative button.
        alert(new Intent().putExtra("judul", "Info").putExtra("pesan", "Saldo masuk"));
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info|Saldo masuk", shadowOf(plain).getTitle() + "|" + shadowOf(plain).getMessage());
        assertEquals(View.GONE, plain.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // An idtrx adds a receipt button that opens StrukTransaksi with kodedata set to that id.
        alert(new Intent().putExtra("judul", "Trx").putExtra("pesan", "Transaksi SUKSES").putExtra("idtrx", "9876"));
        AlertDialog receipt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.toast2leng1), receipt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(receipt, DialogInterface.BUTTON_NEGATIVE);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName() + " 9876", opened.getComponent().getClassName() + " " + opened.getStringExtra("kodedata"));
        // gbc points at a slide image on the stub server, made by replacing /api in api_url, so
        // the image really loads.
        Intent image = new Intent().putExtra("judul", "Promo").putExtra("pesan", "Diskon").putExtra("gbc", activity.getString(R.string.api_url).replace("/api", "/slides/slide1.png"))
                .putExtra("lbc", "https://promo.example/p").putExtra("tb1", "Buka");
        // With trgbc "1", tapping the image opens the link in WebViewActivity; in the next case,
        // without it, the yes button opens the link with ACTION_VIEW.
        alert(new Intent(image).putExtra("trgbc", "1"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Promo|Diskon", text(shown, R.id.dialog_title, R.id.dialog_content));
        Harness.waitFor(() -> ((ImageView) shown.findViewById(R.id.notification_image)).getDrawable() != null);
        shown.findViewById(R.id.notification_image).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName() + " https://promo.example/p", opened.getComponent().getClassName() + " " + opened.getStringExtra("target"));
        alert(image);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_yes).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://promo.example/p", opened.getAction() + " " + opened.getData());
        Dialog last = ShadowDialog.getLatestDialog();
        // After pause the broadcast shows nothing, so the latest dialog is still the same object.
        controller.pause();
        alert(new Intent().putExtra("judul", "Info").putExtra("pesan", "Tidak tampil"));
        assertSame(last, ShadowDialog.getLatestDialog());
        // With pesanalertaktif off in a new activity, no dialog is showing after the broadcast.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("pesanalertaktif", false).commit();
        start(home());
        rows(21);
        alert(new Intent().putExtra("judul", "Info").putExtra("pesan", "Tidak tampil"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The toolbar's back icon and back with back=main open MainActivity with the return-to-main flag; plain back closes the screen. */
    @Test
    public void leaving() throws Exception {
        start(home());
        // The navigation icon is an ImageButton child of the toolbar; clicking every such child
        // reaches it without needing its id.
        ViewGroup toolbar = activity.findViewById(R.id.toolbar7);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(returnToMain());
        ((GlobalVariables) RuntimeEnvironment.getApplication()).setReturnToMain(false);
        start(home().putExtra("back", "main"));
        back();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(returnToMain());
        // With back=main, back opens MainActivity instead of finishing the screen.
        assertFalse(activity.isFinishing());
        start(home());
        back();
        assertTrue(activity.isFinishing());
    }

    /** A form needs a product code: an output entry without one gets the lengkapi_form toast and sends nothing; the entry matching id fills the form and saves. */
    @Test
    public void formNeedsAProductCode() {
        // The output extra maps a key to product entries. Without an id extra and with an empty
        // kode, saving is refused with a toast, the confirm dialog stays the latest one, and
        // nothing is sent.
        start(home().putExtra("tujuan", "5551").putExtra("output", "{\"0101\":[{\"kode\":\"\",\"bnama\":\"PLN\",\"nama\":\"Token\"}]}"));
        rows(21);
        form().findViewById(R.id.button_yes).performClick();
        AlertDialog confirm = dialog();
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.lengkapi_form), ShadowToast.getTextOfLatestToast());
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        // The entry whose kode equals the id extra PLN20 fills provider, product and code.
        start(home().putExtra("id", "PLN20").putExtra("tujuan", "5551").putExtra("output",
                "{\"0101\":[{\"kode\":\"S10\",\"bnama\":\"Telkomsel\",\"nama\":\"Telkomsel 10.000\"},{\"kode\":\"PLN20\",\"bnama\":\"PLN\",\"nama\":\"Token PLN 20.000\"}]}"));
        rows(21);
        Dialog form = form();
        assertEquals("PLN|Token PLN 20.000|PLN20|5551", text(form, R.id.txt_provider, R.id.txt_nama_produk, R.id.txt_no_customer, R.id.txt_tujuan));
        assertEquals("Jadwal 5551 disimpan", save(form));
        // 23 seeded schedules plus the new one give 24.
        Harness.waitFor(() -> title().equals("Jadwal Transaksi (24)"));
    }

    /** The repeat and time sent are the ones shown: recurring again after weekly and single shows and sends monthly, at the time picked in single; daily sends daily. */
    @Test
    public void repeatSentIsTheOneShown() {
        start(home());
        rows(21);
        choose(popup("1"), R.id.menu_edit);
        Dialog form = form();
        // Going recurring, weekly, single, picking 11:45, then recurring again must show the
        // monthly box with the time picked in single.
        form.findViewById(R.id.radiobutton_recurring).performClick();
        repeat(form, 0);
        form.findViewById(R.id.radiobutton_single).performClick();
        pickTime(form, R.id.time_input_box, 11, 45);
        form.findViewById(R.id.radiobutton_recurring).performClick();
        assertEquals(View.VISIBLE + " " + View.GONE, form.findViewById(R.id.box_recur_monthly).getVisibility() + " " + form.findViewById(R.id.box_recur_weekly).getVisibility());
        assertEquals("11:45", text(form, R.id.time_input_box3));
        save(form);
        // After the save, the list shows the monthly kind with 11:45.
        Harness.waitFor(() -> "2".equals(item(0).get("jenis")));
        assertEquals("Bulanan", text(view(0), R.id.txt_jenis_jadwal));
        assertTrue(text(view(0), R.id.txt_waktu_jadwal).endsWith(" 11:45"));
        choose(popup("1"), R.id.menu_edit);
        form = form();
        // Repeat position 2 is daily; after the save, frekuensi "3" marks it in the item.
        repeat(form, 2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.box_recur_daily).getVisibility());
        pickTime(form, R.id.time_input_box4, 6, 0);
        save(form);
        Harness.waitFor(() -> "3".equals(item(0).get("frekuensi")));
        assertEquals("Harian|Setiap hari 06:00", text(view(0), R.id.txt_jenis_jadwal, R.id.txt_waktu_jadwal));
    }

    /** The weekday and day of month default to the picked date's: Monday is 1, Sunday 7, days 29 to 31 the 1st. */
    @Test
    public void weekdayAndDayDefaultToThePickedDate() {
        start(home());
        rows(21);
        // Traced pairs: Sunday 31 gives weekday 6 and day 0, because days 29 to 31 fall back to
        // the 1st; Monday 28 gives 0 and 27; Saturday 29 gives 5 and 0; Wednesday 15 gives 2 and
        // 14.
        assertDefaults(next(Calendar.SUNDAY, 31), 6, 0);
        assertDefaults(next(Calendar.MONDAY, 28), 0, 27);
        assertDefaults(next(Calendar.SATURDAY, 29), 5, 0);
        assertDefaults(next(Calendar.WEDNESDAY, 15), 2, 14);
    }

    /**
     * Picks the date in one opening of schedule 1's form, closes it with button_no, and reads both
     * zero-based spinner positions in a fresh opening.
     */
    private void assertDefaults(Calendar day, int weekday, int monthDay) {
        choose(popup("1"), R.id.menu_edit);
        pickDate(form(), day);
        form().findViewById(R.id.button_no).performClick();
        choose(popup("1"), R.id.menu_edit);
        Dialog form = form();
        assertEquals(weekday + " " + monthDay, ((Spinner) form.findViewById(R.id.sp_rek_weekly)).getSelectedItemPosition() + " "
                + ((Spinner) form.findViewById(R.id.sp_rek_monthly)).getSelectedItemPosition());
        form.findViewById(R.id.button_no).performClick();
    }

    private void start(Intent intent) {
        // setup() runs create through resume, so loading starts at once.
        controller = Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list_schedule);
    }

    private static Intent home() {
        // Empty title and jenis extras, as the menu passes for this screen.
        return new Intent(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class).putExtra("title", "").putExtra("jenis", "");
    }

    private static Intent search(String query) {
        // ACTION_SEARCH with SearchManager.QUERY is the path the screen's search takes.
        return new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), JadwalTrxActivity.class).putExtra(SearchManager.QUERY, query);
    }

    /** Puts a server at the app's api_url in the stub server's place whose every reply is "{}", one without "0001". */
    private void garble() throws Exception {
        server.stop();
        URI api = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_url));
        // Binds the api_url's port once the stub has stopped, so the app's requests reach this
        // server; every path under the api path gets "{}" with a declared length of 2.
        garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", api.getPort()), 0);
        garbled.createContext(api.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        garbled.start();
    }

    private static void sql(String statement) {
        // Opens the app's own database helper; try-with-resources closes it after the statement.
        try (MemberViewModel.Database db = new MemberViewModel.Database(RuntimeEnvironment.getApplication())) {
            db.getWritableDatabase().execSQL(statement);
        }
    }

    private static String member() {
        try (MemberViewModel.Database db = new MemberViewModel.Database(RuntimeEnvironment.getApplication());
             Cursor c = db.getReadableDatabase().rawQuery("SELECT saldo || ' ' || komisi || ' ' || poin || ' ' || level || ' ' || nama FROM user WHERE id = 1", null)) {
            // Relies on the user row with id 1 existing; a missing row makes getString fail.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static boolean returnToMain() throws Exception {
        // Reflection reads the private flag directly from the Application.
        Field flag = GlobalVariables.class.getDeclaredField("returnToMain");
        flag.setAccessible(true);
        return flag.getBoolean(RuntimeEnvironment.getApplication());
    }

    private static void settle() {
        // Advances the main looper clock by 500 ms, so delayed posted work also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void rows(int count) {
        // The adapter is null until the first load sets it, so it is checked before the count.
        Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.txt_title3)).getText().toString();
    }

    private HashMap item(int position) {
        return (HashMap) list.getAdapter().getItem(position);
    }

    private int position(String id) {
        // A linear scan by iddata that returns -1 when the id is not listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(item(i).get("iddata"))) {
                return i;
            }
        }
        return -1;
    }

    private View view(int position) {
        // Builds a fresh row view from the adapter instead of reading the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private String row(int position) {
        return text(view(position), R.id.kode_id, R.id.txt_jenis_jadwal, R.id.txt_waktu_jadwal, R.id.txt_keterangan, R.id.status_view);
    }

    private void tap(int position) {
        // A click on a schedule row opens its popup; a click on the show-more row loads the next
        // page.
        list.performItemClick(view(position), position, position);
    }

    private PopupMenu popup(String id) {
        tap(position(id));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu popup, int itemId) {
        popup.getMenu().performIdentifierAction(itemId, 0);
    }

    private static void assertMenu(PopupMenu popup, boolean stop, boolean run) {
        Menu menu = popup.getMenu();
        assertEquals(stop + " " + run + " true true true", (menu.findItem(R.id.menu_stop) != null) + " " + (menu.findItem(R.id.menu_run) != null) + " "
                + (menu.findItem(R.id.menu_edit) != null) + " " + (menu.findItem(R.id.menu_delete) != null) + " " + (menu.findItem(R.id.menu_copy) != null));
    }

    private static AlertDialog dialog() {
        Harness.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Only a showing AlertDialog with a non-empty title counts, so untitled dialogs are
            // skipped while waiting.
            return d != null && d.isShowing() && shadowOf(d).getTitle() != null && shadowOf(d).getTitle().length() > 0;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits for a reply dialog, confirms it with OK, and returns it so its message can still be
     * read.
     */
    private static AlertDialog reply() {
        AlertDialog d = dialog();
        press(d, DialogInterface.BUTTON_POSITIVE);
        return d;
    }

    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the text of each id with '|'; holder must be a Dialog or a View.
     */
    private static String text(Object holder, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            TextView t = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
            b.append(b.length() == 0 ? "" : "|").append(t.getText());
        }
        return b.toString();
    }

    private static String clip() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Dialog form() {
        Dialog form = null;
        // The last showing dialog that has button_yes is the form; the result is null when none is
        // showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.button_yes) != null) {
                form = d;
            }
        }
        return form;
    }

    private static String save(Dialog form) {
        form.findViewById(R.id.button_yes).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        return shadowOf(reply()).getMessage().toString();
    }

    private static void repeat(Dialog form, int position) {
        settle();
        ((RecyclerView) form.findViewById(R.id.recycler_select_period)).getChildAt(position).performClick();
        settle();
    }

    private static void pickDate(Dialog form, Calendar day) {
        form.findViewById(R.id.date_input_box).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the date and then presses OK, so the form receives it through its listener.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickTime(Dialog form, int box, int hour, int minute) {
        form.findViewById(box).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static Calendar next(int weekday, int day) {
        Calendar c = Calendar.getInstance();
        // Starts from tomorrow and steps one day at a time until both weekday and day of month
        // match, so the result is always in the future.
        do {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) != weekday || c.get(Calendar.DAY_OF_MONTH) != day);
        return c;
    }

    private void expand(BottomSheetBehavior<View> sheet) {
        shadowOf(activity).clickMenuItem(R.id.bottomsheet);
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
    }

    private void back() {
        // Sends down and then up, as a real key press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void alert(Intent extras) {
        // Copies the given extras into a broadcast with action <package>.updsts and act=alert,
        // then idles so the receiver runs before returning.
        activity.sendBroadcast(new Intent(extras).setAction(activity.getPackageName() + ".updsts").putExtra("act", "alert"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
