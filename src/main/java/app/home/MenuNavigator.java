/*
 * Turns a menu code string into a screen launch. openMenuByCode walks an if-else chain of exact
 * string matches, builds an Intent for the matching screen and starts it from the held Activity
 * with one shared startActivity call. The purchase branches fill the same set of locals and copy
 * them into string extras under matching keys, so each receiving screen learns its labels, input
 * styles and flowmenu value only from its Intent. The schedule mode given to the constructor is
 * copied into every purchase Intent as "modejadwal". The settings code sidemenu4503 reads stored
 * preferences and, when an app lock password is saved, goes through showPasswordDialog,
 * checkPassword and the retry or exit helpers instead of launching right away.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.JadwalTrxActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.RekapPiutangActivity;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.SubKategoriActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TukarPoinSaldoActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.MemberProfile;

/**
 * openMenuByCode keeps all of its per-call values in locals, so one navigator can handle any
 * number of menu taps in a row without carrying state from one call to the next. The held activity
 * is the Context for every Intent, inflater, dialog and preference read made here.
 */
public class MenuNavigator {
    /**
     * Every explicit Intent is created against this Activity and started through its
     * startActivity, and the dialogs are built on it, so it must still be alive when a menu code
     * or dialog button is handled.
     */
    Activity activity;
    MemberProfile session;
    /**
     * Never parsed or checked here. The value is passed unchanged into the "modejadwal" extra of
     * each purchase Intent, so whatever string the caller gave, including null from the
     * three-argument constructor, is what the purchase screens receive.
     */
    String scheduleMode;

    /**
     * Use this form when the caller has no schedule mode of its own. "0" is then forwarded to
     * every purchase screen this navigator opens.
     */
    public MenuNavigator(Activity activity, MemberProfile session) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = "0"; // Default schedule mode
    }

    /**
     * Stores the given mode as is, with no null or format check. Every purchase Intent built later
     * by this instance carries exactly this string under the modejadwal key.
     */
    public MenuNavigator(Activity activity, MemberProfile session, String scheduleMode) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = scheduleMode;
    }

    /**
     * Each literal is matched with case-sensitive String.equals, and the first match wins, so
     * "41209 " or "SIDEMENU4503" falls through to the unknown-code return. Purchase branches build
     * an explicit Intent for a product screen and copy the locals into extras. Web branches pass
     * only a target URL with modekhusus "1" to WebViewActivity. Link branches build implicit
     * ACTION_VIEW Intents for the system to resolve. Branches that must not launch anything return
     * early, so the final startActivity runs only with an Intent a branch assigned.
     */
    public void openMenuByCode(String code) {
        // Each purchase branch reassigns these locals before its putExtra calls, so the initial
        // values here never reach a receiving screen. Branches that send no purchase extras leave
        // them untouched.
        String jenis = "";
        String title = "";
        String descnotujuan = "";
        // Input style values travel as strings, not ints. Every branch in this method sends "0"
        // for styleinput, styleinputenduser and styleinputqty, so a receiving screen never sees a
        // different style from this navigator.
        String styleinput = "0";
        String titlenoenduser = "";
        String textnoenduser = "";
        String styleinputenduser = "0";
        String titleqty = "";
        String textqty = "";
        String styleinputqty = "0";
        String flowmenu = "";
        // Copied from the field once per call, and no branch reassigns it. Every purchase Intent
        // from one navigator therefore carries the same schedule mode, whichever constructor set
        // it.
        String modejadwal = scheduleMode;
        // subkategori stays "0" and tujuan stays empty in every branch that sends them. The
        // destination number is therefore always entered on the receiving screen, never passed in
        // from here.
        String subkategori = "0";
        String tujuan = "";
        // Only the in-app web branches and the ACTION_VIEW link branches assign target. Purchase
        // Intents never carry it, so setting it in a purchase branch would have no effect unless a
        // matching putExtra were added.
        String target = "";

        // Stays null until a branch assigns it. The empty-code, unknown-code and locked-settings
        // paths all return before the launch, so startActivity is never reached with null.
        Intent intent = null;
        // code must not be null, because isEmpty on null throws NullPointerException. An empty code
        // returns before any screen is chosen, the same outcome as an unknown code.
        if (code.isEmpty()) {
            return;
        }

        // Pulsa Prabayar
        else if (code.equals("41209")) {
            // Goes to IsiPulsaActivity with flowmenu "5", a pairing shared only with code 41300.
            // The other IsiPulsaActivity branches send "1", so jenis, title, descnotujuan and
            // flowmenu are the extras that set this route apart for that screen.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "PREPAID";
            title = "ISI PULSA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            // The "<br>" is sent as literal text. It only becomes a line break if the receiving
            // screen renders the string as HTML, and some branches use a plain space in this
            // message instead.
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "5";
            subkategori = "0";
            tujuan = "";

            // Extras are keyed by the same names as the locals. getStringExtra returns null for a
            // key that was never put, so a new key a receiving screen depends on must be added in
            // every branch that targets that screen.
            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            // Appended last in each purchase block. It comes from the field rather than from the
            // branch, so changing the schedule mode never requires touching a branch.
            intent.putExtra("modejadwal", modejadwal);

        }
        // Token PLN
        else if (code.equals("41210")) {
            // Product picker route. PilihProdukActivity receives flowmenu "2" here and in the
            // branches for codes 81459, 41216 and 154188. This branch alone changes the
            // destination label to a customer ID, so that label is what distinguishes it on that
            // screen besides jenis and title.
            intent = new Intent(activity, PilihProdukActivity.class);
            jenis = "TOKEN";
            title = "ISI TOKEN PLN";
            descnotujuan = "ID Pelanggan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "2";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // pulsa Omni
        else if (code.equals("359054")) {

            // Uses IsiPulsaActivity like code 41209, but sends flowmenu "1" instead of "5" and the
            // label "Nomor Tujuan:". Its user-number message uses a plain space where most
            // branches put an HTML break.
            intent = new Intent(activity, IsiPulsaActivity.class);
            jenis = "OMNI";
            title = "KUOTA TELKOMSEL";
            descnotujuan = "Nomor Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //Paket Data Tsel
        else if (code.equals("127022")) {
            // One of two SubKategoriActivity routes, both sending flowmenu "7". This branch adds a
            // grupkategori extra on top of the common purchase extras, and that extra is never put
            // on Intents for the other screens.
            intent = new Intent(activity, SubKategoriActivity.class);
            jenis = "DATA-TSEL";
            title = "TELKOMSEL DATA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "7";
            subkategori = "0";
            tujuan = "";

            // Put first and passed as a fixed literal. The other SubKategoriActivity branch (code
            // 360589) passes its group name through a block-local variable, with the same effect
            // on the Intent.
            intent.putExtra("grupkategori", "TELKOMSEL");
            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // Paket Data Axis
        else if (code.equals("127023")) {
            // Category picker route. Every PilihKategoriActivity branch in this method sends
            // flowmenu "4" with the same style, subkategori and tujuan values, so jenis, title and
            // the labels are what separate the products for that screen.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "AXIS-DATA";
            title = "AXIS DATA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //Paket Data Indosat
        else if (code.equals("127024")) {
            // Same shape as the code 127023 branch. Only jenis and title change, so the category
            // screen has to tell the two apart by those extras.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "ISAT-DATA";
            title = "INDOSAT PAKET DATA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // Paket Data Smart
        else if (code.equals("127025")) {
            // Another category picker branch with flowmenu "4". Adding a further product of this
            // kind means copying this block with a new code, jenis and title, and keeping every
            // putExtra line so the screen finds all its keys.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "SMART-DATA";
            title = "SMARTFREN PAKET DATA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // Paket Data 3
        else if (code.equals("127026")) {
            // Same values as the other data category branches except jenis and title. The jenis
            // string here starts with a digit, so it is compared exactly as written, like every
            // other jenis.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "3-DATA";
            title = "TRI PAKET DATA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //Paket SMS dan Telepon
        else if (code.equals("41803")) {
            // Category picker with flowmenu "4". This branch is the only one whose title carries
            // an HTML entity, which is covered by the comment on the title line.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "PAKETTELPSMS";
            // &amp; is an HTML entity and is sent as written. It shows as a plain ampersand only
            // if the receiving screen decodes HTML.
            title = "PAKET TELP &amp; SMS";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        // TV Prabayar
        else if (code.equals("354215")) {
            // Category picker branch that labels the destination "Nomor Tujuan:". Its user-number
            // message uses a plain space rather than an HTML break, so it shows the same on
            // screens that render HTML and screens that do not.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "TVPRABAYAR";
            title = "TV PRABAYAR";
            descnotujuan = "Nomor Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //voucher
        else if (code.equals("360589")) { //SubKategoriActivity
            // Second SubKategoriActivity route with flowmenu "7". grupkategori is a block-local
            // String here, so it goes out of scope once this branch ends and cannot leak into the
            // launch code below.
            intent = new Intent(activity, SubKategoriActivity.class);

            String grupkategori = "VOUCHER";
            jenis = "VOUCHER";
            title = "VOUCHER";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "7";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("grupkategori", grupkategori);
            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //TOPUP GAME
        else if (code.equals("359056")) {
            // Here title ("TOP UP") and jenis ("GAME") differ, unlike most branches where they
            // read alike. A screen that shows title and a screen that matches on jenis therefore
            // see different strings.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "GAME";
            title = "TOP UP";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //ISI ULANG TELKOMSEL
        else if (code.equals("359053")) {

            // In-app web branch. Only target and modekhusus "1" are put, so WebViewActivity
            // receives no purchase extras and no modejadwal, and the locals assigned earlier stay
            // unused.
            intent = new Intent(activity, WebViewActivity.class);
            target = "https://www.telkomsel.com/shops/channel/o2o";
            intent.putExtra("target", target);
            intent.putExtra("modekhusus", "1");

        }

        //PLN Pasca Bayar
        else if (code.equals("41300")) {
            // Shares IsiPulsaActivity and flowmenu "5" with code 41209. The only label that
            // differs in kind is descnotujuan, which asks for a customer ID instead of a
            // destination number.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "PLNPASCA";
            title = "PLN PASCA BAYAR";
            descnotujuan = "ID Pelanggan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "5";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //BPJS Kesehatan
        else if (code.equals("41301")) {
            // IsiPulsaActivity with flowmenu "1", the pairing most of the later IsiPulsaActivity
            // branches also use. descnotujuan here is "NO VIRTUAL:", the only branch with that
            // label.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "BPJSKES";
            title = "BPJS KESEHATAN";
            descnotujuan = "NO VIRTUAL:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //INET
        else if (code.equals("41302")) {
            // Sent to the category picker with flowmenu "4" rather than to IsiPulsaActivity, while
            // still asking for a customer ID. Both the target screen and flowmenu must change
            // together to move a product between routes.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "INET";
            title = "TELKOM - INDIHOME";
            descnotujuan = "ID Pelanggan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //PDAM - PAM
        else if (code.equals("41303")) {
            // IsiPulsaActivity with flowmenu "1" and a customer ID label. Apart from jenis and
            // title, it sends the same values as the code 127500 and 127499 branches.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "PDAM";
            title = "PDAM - PAM";
            descnotujuan = "ID Pelanggan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //KARTU HALO - TELKOMSEL
        else if (code.equals("41304")) {

            // IsiPulsaActivity with flowmenu "1" and the plain "Tujuan:" label, the same values as
            // the code 43329, 127493, 127494 and 127498 branches apart from jenis and title.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "HALO";
            title = "KARTU HALO - TELKOMSEL";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //Saldo Dana
        else if (code.equals("41217")) {
            // Category picker branch, flowmenu "4". The fields other than jenis and title match
            // the code 41215 and 41218 branches exactly.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "DANA";
            title = "SALDO DANA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //Shopee Pay
        else if (code.equals("63290")) {
            // Category picker branch that labels the destination "Nomor Tujuan:" instead of
            // "Tujuan:". Everything else follows the standard category shape with flowmenu "4".
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "SHOPEE";
            title = "SHOPEE PAY";
            descnotujuan = "Nomor Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // Gopay
        else if (code.equals("41215")) {
            // Category picker branch with flowmenu "4". Its jenis and its title do not share
            // wording, so any screen logic keyed on jenis has to use "GOJEK" rather than the
            // displayed title.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "GOJEK";
            title = "SALDO GOPAY";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // Link Aja
        else if (code.equals("81459")) {
            // Product picker route with flowmenu "2", matching codes 41210, 41216 and 154188. It
            // uses the plain "Tujuan:" label.
            intent = new Intent(activity, PilihProdukActivity.class);
            jenis = "LINKAJA";
            title = "LINK AJA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "2";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // OVO
        else if (code.equals("41216")) {
            // Same product picker route and flowmenu "2" as code 81459. Only jenis and title
            // differ between the two Intents.
            intent = new Intent(activity, PilihProdukActivity.class);

            jenis = "OVO";
            title = "SALDO OVO";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "2";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // Grab / Grabpay
        else if (code.equals("41218")) {
            // Category picker branch with flowmenu "4" and the standard "Tujuan:" label.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "GRAB";
            title = "SALDO GRAB";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        // E-Money / E-Toll
        else if (code.equals("41228")) {
            // The label mentions a 16-digit card number, but nothing in this method checks the
            // length. styleinput is "0" as in every other branch, so any length rule has to be
            // applied after launch.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "EMONEY";
            title = "E-TOLL";
            descnotujuan = "Nomor Kartu 16 Digite:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //Paket XL Data
        else if (code.equals("127029")) {
            // Category picker branch with flowmenu "4". Same values as the other data category
            // branches except jenis and title.
            intent = new Intent(activity, PilihKategoriActivity.class);

            jenis = "XL-DATA";
            title = "XL DATA";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "4";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        // ISAKU
        else if (code.equals("154188")) {
            // Product picker with flowmenu "2". The allowed range appears only inside titleqty as
            // display text. No amount is checked here, so a limit has to be enforced after launch.
            intent = new Intent(activity, PilihProdukActivity.class);

            jenis = "ISAKU";
            title = "INDOMARET I.SAKU";
            descnotujuan = "Nomor:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah (20.000 sd 1.000.000)";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "2";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //BPR Kredit Mandiri
        else if (code.equals("96931")) {
            // IsiPulsaActivity with flowmenu "1" and the "Nomor Kontrak:" label. The code 96929,
            // 96928 and 164757 branches send the same label.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "BPRMANDIRI";
            title = "BPR Kredit Mandiri";
            descnotujuan = "Nomor Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        // Kpr BTN
        else if (code.equals("96929")) {
            // Same screen, flowmenu and contract-number label as code 96931. Only jenis and title
            // differ.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "KPRBTN";
            title = "Kpr BTN";
            descnotujuan = "Nomor Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        // Home Credit Angsuran
        else if (code.equals("96928")) {
            // Contract-number branch on IsiPulsaActivity with flowmenu "1". Its jenis "HOME" is a
            // plain word, so it is compared exactly as any other jenis value.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "HOME";
            title = "Home Credit Angsuran";
            descnotujuan = "Nomor Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // Loan OTO
        else if (code.equals("42000")) {
            // IsiPulsaActivity with flowmenu "1" and the "ID Kontrak:" label, which is also used
            // by codes 45358, 41298 and 41297. It differs from the "Nomor Kontrak:" branches only
            // in that label text.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "OTO";
            title = "TAGIHAN OTO FINANCE";
            descnotujuan = "ID Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        // MPM
        else if (code.equals("45358")) {
            // Same shape as code 42000: IsiPulsaActivity, flowmenu "1" and the "ID Kontrak:"
            // label.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "MPM";
            title = "MPM MOTOR";
            descnotujuan = "ID Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // XL Prioritas
        else if (code.equals("43329")) {
            // IsiPulsaActivity with flowmenu "1" and the plain "Tujuan:" label. It is identical to
            // the code 41304 branch apart from jenis and title.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "PRIORITAS";
            title = "XL PRIORITAS";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // ADIRA
        else if (code.equals("41298")) {
            // "ID Kontrak:" branch with flowmenu "1" on IsiPulsaActivity. The three-dot title and
            // jenis values are independent of each other.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "ADIRA";
            title = "ADIRA FINANCE";
            descnotujuan = "ID Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        // BAF
        else if (code.equals("41297")) {

            // Last of the "ID Kontrak:" branches, with the same screen and flowmenu "1" as codes
            // 42000, 45358 and 41298.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "BAF";
            title = "BUSSAN AUTO FINANCE";
            descnotujuan = "ID Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //smartfren
        else if (code.equals("127493")) {
            // IsiPulsaActivity with flowmenu "1" and "Tujuan:". Apart from jenis and title, it
            // sends the same values as the code 127494 branch that follows.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "SMARTPASCA";
            title = "SMARTFREN PASCABAYAR";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //tri pasca
        else if (code.equals("127494")) {
            // Same values as code 127493 except jenis and title. The title is in mixed case,
            // unlike most branch titles, and is passed as written.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "TRIPASCA";
            title = "TRI Pasca Bayar";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }
        //Telkom Vision TV
        else if (code.equals("127500")) {
            // IsiPulsaActivity with flowmenu "1" and a customer ID label, matching codes 41303 and
            // 127499 apart from jenis and title.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "TELKOMVISION";
            title = "TELKOM VISION TV";
            descnotujuan = "ID Pelanggan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //MNC PLAY TV
        else if (code.equals("127498")) {
            // IsiPulsaActivity with flowmenu "1". This branch asks for "Tujuan:" rather than a
            // customer ID, unlike the code 127500 and 127499 branches around it.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "MNCPLAY";
            title = "MNC PLAY TV";
            descnotujuan = "Tujuan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);

        }

        //INDOVISION
        else if (code.equals("127499")) {
            // IsiPulsaActivity with flowmenu "1" and a customer ID label, the same values as code
            // 127500 apart from jenis and title.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "INDOVISION";
            title = "INDOVISION TV";
            descnotujuan = "ID Pelanggan:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen.<br>SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }

        //FIF
        else if (code.equals("164757")) {
            // Contract-number branch on IsiPulsaActivity with flowmenu "1". Its user-number
            // message uses a plain space instead of the HTML break used by the other contract
            // branches.
            intent = new Intent(activity, IsiPulsaActivity.class);

            jenis = "FIF";
            title = "FIF GROUP";
            descnotujuan = "Nomor Kontrak:";
            styleinput = "0";
            titlenoenduser = "Nomor HP Pembeli";
            textnoenduser = "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.";
            styleinputenduser = "0";
            titleqty = "Tentukan Jumlah";
            textqty = "Silakan tentukan jumlah/nominal";
            styleinputqty = "0";
            flowmenu = "1";
            subkategori = "0";
            tujuan = "";

            intent.putExtra("jenis", jenis);
            intent.putExtra("title", title);
            intent.putExtra("descnotujuan", descnotujuan);
            intent.putExtra("styleinput", styleinput);
            intent.putExtra("titlenoenduser", titlenoenduser);
            intent.putExtra("textnoenduser", textnoenduser);
            intent.putExtra("styleinputenduser", styleinputenduser);
            intent.putExtra("titleqty", titleqty);
            intent.putExtra("textqty", textqty);
            intent.putExtra("styleinputqty", styleinputqty);
            intent.putExtra("flowmenu", flowmenu);
            intent.putExtra("subkategori", subkategori);
            intent.putExtra("tujuan", tujuan);
            intent.putExtra("modejadwal", modejadwal);
        }


        // Menu Settings
        else if (code.equals("sidemenu4503")) {
            // Preferences are read on every tap rather than cached in the navigator, so a lock
            // flag or password saved by a settings screen takes effect on the next tap without
            // recreating this object.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean appLockEnabled = prefs.getBoolean("gunakanapplock", false);
            // A null default means no password was saved. The check below treats null and ""
            // alike, so either one leaves settings unlocked.
            String savedPassword = prefs.getString("setpassword", null);

            // App lock enabled: ask for the password first
            if (appLockEnabled && savedPassword != null && !savedPassword.isEmpty()) {
                // Returning here skips the shared startActivity call, so SettingsActivity is
                // opened later only by checkPassword, after a matching entry. For example, with
                // the flag true and a saved password of "1234", the prompt appears first.
                showPasswordDialog();
                return;
            } else {
                // Reached when the lock flag is off or the saved password is null or empty. For
                // example, with the flag true but a saved password of "", settings open with no
                // prompt.
                intent = new Intent(activity, SettingsActivity.class);
            }
        }
        // Exit app
        else if (code.equals("sidemenu4506")) {
            // makeRestartActivityTask builds an Intent that clears the current task and starts
            // MainActivity as its new root. The flags and the keluar extra are the same as in both
            // exit helpers; what keluar triggers is decided in MainActivity.
            intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NO_HISTORY keeps the relaunched MainActivity out of the back stack
            // once the user navigates away from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("keluar", true);

        }
        // Menu Settings
        else if (code.equals("sidemenu27238")) {

            // Opens the second settings screen directly. Unlike sidemenu4503 it reads no
            // preferences and shows no password prompt, so the app lock covers only the other
            // code.
            intent = new Intent(activity, Settings2Activity.class);

        }

        // Menu Logout
        else if (code.equals("sidemenu30531")) {
            // Plain explicit Intent with the logout flag and no task flags. MainActivity's
            // declared launch mode therefore decides whether an existing instance is reused or a
            // new one is stacked.
            intent = new Intent(activity, MainActivity.class);
            intent.putExtra("logout", true);

        }
        // Privacy policy
        else if (code.equals("sidemenu28731")) {
            // In-app web branch. Like the other WebViewActivity branches, it sends only target and
            // modekhusus "1" and no purchase extras.
            intent = new Intent(activity, WebViewActivity.class);
            target = "https://privacy.example/privacypolicy.php";
            intent.putExtra("target", target);
            intent.putExtra("modekhusus", "1");
        }
        // Menu Rate
        else if (code.equals("sidemenu28130")) {
            // Implicit ACTION_VIEW with no component, so the system picks the app that opens the
            // store listing. The Intent needs no Context until startActivity runs.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.topup"));
        }
        // Daftar agen
        else if (code.equals("41119")) {
            // These screens receive empty title and jenis extras. The keys are present but empty,
            // so a receiving getStringExtra returns "" rather than null.
            intent = new Intent(activity, DaftarkanAgenActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");

        }
        // Daftar pengirim
        else if (code.equals("41123")) {
            // Same empty title and jenis pattern as the agent registration branch, aimed at
            // ListPengirim.
            intent = new Intent(activity, ListPengirim.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");

        }
        // History transaksi / trx
        else if (code.equals("358184")) {
            // History screen opened with empty title and jenis. The code 435871 branch that
            // follows sends the same extras to the schedule list screen.
            intent = new Intent(activity, HistoryTrxActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");

        } else if (code.equals("435871")) {
            // Same extras as the history branch. Only the target class differs.
            intent = new Intent(activity, JadwalTrxActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");

        }

        // mutasi transfer saldo
        else if (code.equals("358187")) {
            // Three codes share HistoryMutasiActivity and differ only in jenis: "transfersaldo"
            // here, "" for 358185 and "tambahsaldo" for 358189. That extra is the only thing that
            // separates the three views.
            intent = new Intent(activity, HistoryMutasiActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "transfersaldo");

        } else if (code.equals("358185")) {
            // The empty jenis variant of the HistoryMutasiActivity route.
            intent = new Intent(activity, HistoryMutasiActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");

        } else if (code.equals("358189")) {
            // The "tambahsaldo" variant of the HistoryMutasiActivity route.
            intent = new Intent(activity, HistoryMutasiActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "tambahsaldo");

        } else if (code.equals("358188")) {
            // Receives empty title and jenis, like the other management screens.
            intent = new Intent(activity, RekapPiutangActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");

        }

        // activity transaksi
        else if (code.equals("127188")) {
            // Receives empty title and jenis. No purchase extras are sent, so the schedule mode
            // does not reach this screen.
            intent = new Intent(activity, TransaksiDownlineActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");
        }

        // Tukar poin saldo
        else if (code.equals("127189")) {
            // Receives empty title and jenis, following the same pattern as the neighbouring
            // management branches.
            intent = new Intent(activity, TukarPoinSaldoActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");

        }

        // Telkomsel redeem voucher
        else if (code.equals("289642")) {
            // target is assigned before the Intent is built, the reverse of the order in the code
            // 359053 branch. The order has no effect, because the string is only read by putExtra.
            target = "http://tsel.me/redeemvoucher";
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", target);
            intent.putExtra("modekhusus", "1");

        } else if (code.equals("289643")) {
            // In-app web branch with the same two extras as the other WebViewActivity routes.
            target = "https://my.smartfren.com/isiulang_new.php";
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", target);
            intent.putExtra("modekhusus", "1");
        } else if (code.equals("289644")) {

            // ACTION_VIEW on an external link bypasses the in-app web view, and the system chooses
            // the handling app. If no app handles it, startActivity throws
            // ActivityNotFoundException, and nothing in this method catches it.
            target = "https://wa.me/620000000001";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));

        } else if (code.equals("289645")) {

            // Same implicit link pattern as the code 289644 branch, with a different target.
            target = "https://wa.me/620000000002";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));

        } else if (code.equals("359061")) {
            // Same implicit link pattern as codes 289644 and 289645. It is subject to the same
            // ActivityNotFoundException when no handler exists.
            target = "https://wa.me/620000000003";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));

        }

        // strukActivity
        else if (code.equals("sidemenu23613")) {

            // The only management branch that sends a non-empty title. jenis is still empty, as in
            // the others.
            intent = new Intent(activity, StrukActivity.class);
            intent.putExtra("title", "Cetak Struk");
            intent.putExtra("jenis", "");

        }

        // Wallet
        else if (code.equals("sidemenu26991")) {
            // In-app web branch. The target uses plain http, so whether it loads depends on the
            // app's network security settings and the web view's own handling.
            target = "http://wallet.example/wallet/shop";
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", target);
            intent.putExtra("modekhusus", "1");
        }

        // QRIS image
        else if (code.equals("sidemenu36434")) {
            // The web view is given an image URL as its target, so the picture is shown as a
            // loaded page through WebViewActivity rather than in a dedicated image view.
            target = "https://res.cloudinary.com/sample-shop/image/upload/v1000000000/shop_qris.png";
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", target);
            intent.putExtra("modekhusus", "1");
        } else {
            // Unknown menu code
            return;
        }

        // Single launch point for every branch that did not return. It is always called from the
        // held activity, so an ACTION_VIEW Intent with no handler surfaces here as
        // ActivityNotFoundException.
        activity.startActivity(intent);


    }

    /**
     * Inflates the password layout with a null parent, so root layout params from the XML are not
     * applied, then builds a non-cancelable dialog: back presses and outside taps cannot close it,
     * leaving the two buttons as the only exits. The positive button passes the EditText to
     * checkPassword; the negative one relaunches MainActivity as a fresh task. Each call creates a
     * new dialog, which is how retryPasswordDialog reopens the prompt.
     */
    public void showPasswordDialog() {
        View promptView = LayoutInflater.from(activity).inflate(R.layout.dialog_password_input, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(promptView);

        // Looked up once and captured by the lambda, so checkPassword reads whatever was typed at
        // the moment the positive button is pressed.
        final EditText etPassword = promptView.findViewById(R.id.etPassword);

        // Standard AlertDialog buttons dismiss the dialog after their listener returns. The prompt
        // is therefore gone whether the password check passes or fails.
        builder.setCancelable(false)
                .setPositiveButton(activity.getString(R.string.proses), (dialog, id) -> {
                    checkPassword(etPassword, dialog, id);
                })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    exitToMainActivityOnCancel(dialog, id);
                });

        // create must run after all builder calls, because changes to the builder after create do
        // not reach the dialog already built.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Re-reads the saved password at click time rather than reusing the value read in
     * openMenuByCode. A match needs a non-null, non-empty saved value and an exact, case-sensitive
     * equals. For example, with "abc" saved, typing "abc" opens SettingsActivity, while "ABC" or
     * "abc " shows the error dialog.
     */
    private void checkPassword(EditText etPassword, DialogInterface dialog, int id) {
        // The typed text is compared without trimming, so a trailing space from the keyboard is
        // enough to cause a mismatch.
        String inputPassword = etPassword.getText().toString();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String savedPassword = prefs.getString("setpassword", null);

        // If the saved password was cleared after the prompt opened, this fails even for empty
        // input, and the user gets the error dialog instead of settings.
        if (savedPassword != null && savedPassword.isEmpty() == false && inputPassword.equals(savedPassword)) {
            dialog.dismiss();
            // The only way from the lock flow into SettingsActivity. Like the unlocked branch, it
            // sends no extras.
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        } else {
            // The error dialog is a new builder on the same activity. The failed prompt has
            // already closed through its button, so only this dialog is on screen.
            String error = activity.getString(R.string.error_password);

            AlertDialog.Builder errorDialog = new AlertDialog.Builder(activity);
            errorDialog.setTitle("Error");
            errorDialog.setMessage(error);
            // The positive slot holds the exit action, which relaunches MainActivity with keluar
            // set. The negative slot holds retry, which reopens the prompt.
            errorDialog.setPositiveButton("Cancel", (dialog1, id1) -> {
                exitToMainActivity(dialog1, id1);
            });
            errorDialog.setNegativeButton(activity.getString(R.string.dialog_retry), (dialog1, id1) -> {
                retryPasswordDialog(dialog1, id1);
            });
            // This dialog keeps the default cancelable setting, so a back press closes it with
            // neither retry nor exit, leaving the user on the calling screen.
            errorDialog.create().show();
        }
    }

    /**
     * Runs the same relaunch as the sidemenu4506 exit code: it dismisses the dialog, clears the
     * task and starts MainActivity with keluar set to true. The id argument is not read.
     */
    private void exitToMainActivity(DialogInterface dialog, int id) {
        dialog.dismiss();
        Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("keluar", true);
        activity.startActivity(intent);
    }

    /**
     * Its body matches exitToMainActivity. It handles the Cancel button of the password prompt, so
     * cancelling lands on a fresh MainActivity with keluar set rather than on the calling screen.
     */
    private void exitToMainActivityOnCancel(DialogInterface dialog, int id) {
        dialog.dismiss();
        Intent intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("keluar", true);
        activity.startActivity(intent);
    }

    /**
     * Ignores its arguments and opens a fresh prompt. The error dialog closes on its own through
     * its button, and there is no attempt limit, so wrong entries simply alternate between the
     * prompt and the error dialog.
     */
    private void retryPasswordDialog(DialogInterface dialog, int id) {
        showPasswordDialog();
    }
}
