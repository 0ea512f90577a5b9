/*
 * Checks that MenuNavigator.openMenuByCode turns each menu code into the right started screen or
 * link with the right extras. It also checks that the settings side menu goes through the app-lock
 * password prompt. Each test gets a freshly built MainActivity. Robolectric's record of started
 * intents is read with getNextStartedActivity, which removes them in order, so each open must be
 * read before the next one. Table rows drive the first test: TRANSACTIONS rows are separated by
 * spaces and OTHERS rows by semicolons.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.Harness;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.MemberProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class MenuNavigatorTest {
    /**
     * Each row splits on spaces into code, activity short name, expected flowmenu and expected
     * jenis, and five-field rows add an expected grupkategori. A five-field row such as the 127022
     * one therefore expects 15 extras, and a four-field row expects 14.
     */
    private static final String[] TRANSACTIONS = {
            "41209 IsiPulsaActivity 5 PREPAID", "41210 PilihProdukActivity 2 TOKEN", "359054 IsiPulsaActivity 1 OMNI",
            "127022 SubKategoriActivity 7 DATA-TSEL TELKOMSEL", "127023 PilihKategoriActivity 4 AXIS-DATA",
            "127024 PilihKategoriActivity 4 ISAT-DATA", "127025 PilihKategoriActivity 4 SMART-DATA",
            "127026 PilihKategoriActivity 4 3-DATA", "41803 PilihKategoriActivity 4 PAKETTELPSMS",
            "354215 PilihKategoriActivity 4 TVPRABAYAR", "360589 SubKategoriActivity 7 VOUCHER VOUCHER",
            "359056 PilihKategoriActivity 4 GAME", "41300 IsiPulsaActivity 5 PLNPASCA", "41301 IsiPulsaActivity 1 BPJSKES",
            "41302 PilihKategoriActivity 4 INET", "41303 IsiPulsaActivity 1 PDAM", "41304 IsiPulsaActivity 1 HALO",
            "41217 PilihKategoriActivity 4 DANA", "63290 PilihKategoriActivity 4 SHOPEE", "41215 PilihKategoriActivity 4 GOJEK",
            "81459 PilihProdukActivity 2 LINKAJA", "41216 PilihProdukActivity 2 OVO", "41218 PilihKategoriActivity 4 GRAB",
            "41228 PilihKategoriActivity 4 EMONEY", "127029 PilihKategoriActivity 4 XL-DATA", "154188 PilihProdukActivity 2 ISAKU",
            "96931 IsiPulsaActivity 1 BPRMANDIRI", "96929 IsiPulsaActivity 1 KPRBTN", "96928 IsiPulsaActivity 1 HOME",
            "42000 IsiPulsaActivity 1 OTO", "45358 IsiPulsaActivity 1 MPM", "43329 IsiPulsaActivity 1 PRIORITAS",
            "41298 IsiPulsaActivity 1 ADIRA", "41297 IsiPulsaActivity 1 BAF", "127493 IsiPulsaActivity 1 SMARTPASCA",
            "127494 IsiPulsaActivity 1 TRIPASCA", "127500 IsiPulsaActivity 1 TELKOMVISION", "127498 IsiPulsaActivity 1 MNCPLAY",
            "127499 IsiPulsaActivity 1 INDOVISION", "164757 IsiPulsaActivity 1 FIF"};
    /**
     * Each row splits on ';'. Field 1 is either a link, which must be opened with ACTION_VIEW, or
     * an activity short name. Later fields are "key=value" string extras, where an empty value
     * expects an empty string, or a bare key that expects a true boolean extra, as with logout and
     * keluar.
     */
    private static final String[] OTHERS = {
            "359053;WebViewActivity;target=https://www.telkomsel.com/shops/channel/o2o;modekhusus=1",
            "289642;WebViewActivity;target=http://tsel.me/redeemvoucher;modekhusus=1",
            "289643;WebViewActivity;target=https://my.smartfren.com/isiulang_new.php;modekhusus=1",
            "289644;https://wa.me/620000000001", "289645;https://wa.me/620000000002", "359061;https://wa.me/620000000003",
            "41119;DaftarkanAgenActivity;title=;jenis=", "41123;ListPengirim;title=;jenis=", "358184;HistoryTrxActivity;title=;jenis=",
            "435871;JadwalTrxActivity;title=;jenis=", "358187;HistoryMutasiActivity;title=;jenis=transfersaldo",
            "358185;HistoryMutasiActivity;title=;jenis=", "358189;HistoryMutasiActivity;title=;jenis=tambahsaldo",
            "358188;RekapPiutangActivity;title=;jenis=", "127188;TransaksiDownlineActivity;title=;jenis=",
            "127189;TukarPoinSaldoActivity;title=;jenis=", "sidemenu4503;SettingsActivity", "sidemenu27238;Settings2Activity",
            "sidemenu30531;MainActivity;logout", "sidemenu4506;MainActivity;keluar",
            "sidemenu28731;WebViewActivity;target=https://privacy.example/privacypolicy.php;modekhusus=1",
            "sidemenu28130;https://play.google.com/store/apps/details?id=com.example.topup",
            "sidemenu23613;StrukActivity;title=Cetak Struk;jenis=",
            "sidemenu26991;WebViewActivity;target=http://wallet.example/wallet/shop;modekhusus=1",
            "sidemenu36434;WebViewActivity;target=https://res.cloudinary.com/sample-shop/image/upload/v1000000000/shop_qris.png;modekhusus=1"};
    /**
     * The fourteen string extras that every transaction screen must receive; grupkategori is the
     * only extra the table may add beyond these.
     */
    private static final String[] FOURTEEN = {"jenis", "title", "descnotujuan", "styleinput", "titlenoenduser", "textnoenduser",
            "styleinputenduser", "titleqty", "textqty", "styleinputqty", "flowmenu", "subkategori", "tujuan", "modejadwal"};

    /**
     * ComponentName reports the short class name relative to the package, hence the leading dot.
     */
    private static final String SETTINGS = ".SettingsActivity";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // MainActivity obtains view models, so the process-wide factory left over from an earlier
        // test's Application has to be dropped before the activity is built.
        Harness.forgetViewModelFactory();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Every code starts its screen with its extras; empty and unknown codes start nothing.
     */
    @Test
    public void everyCodeStartsItsScreen() {
        // A blank MemberProfile, so the started screens depend only on the code.
        MenuNavigator navigator = new MenuNavigator(activity, new MemberProfile());
        for (String row : TRANSACTIONS) {
            String[] want = row.split(" ");
            Intent started = open(navigator, want[0], want[1]);
            // The expected extra count is 14 plus one per field past the fourth: a four-field row
            // gives 14 + 0 = 14, a five-field row 14 + 1 = 15.
            assertEquals(row, 14 + (want.length - 4), started.getExtras().size());
            for (String key : FOURTEEN) {
                // Every one of the fourteen keys must be present as a non-null string, even when
                // its value is empty.
                assertTrue(row + " " + key, started.getStringExtra(key) != null);
            }
            assertEquals(row, want[2], started.getStringExtra("flowmenu"));
            assertEquals(row, want[3], started.getStringExtra("jenis"));
            // The two-argument constructor gives modejadwal "0" for every transaction code.
            assertEquals(row, "0", started.getStringExtra("modejadwal"));
            // getStringExtra returns null for an absent key, so four-field rows must not carry
            // grupkategori at all.
            assertEquals(row, want.length > 4 ? want[4] : null, started.getStringExtra("grupkategori"));
        }
        for (String row : OTHERS) {
            String[] want = row.split(";");
            // Link rows start an ACTION_VIEW intent with the link as data and no component, so
            // open(), which checks the component, cannot be used for them.
            if (want[1].startsWith("http")) {
                navigator.openMenuByCode(want[0]);
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(row, Intent.ACTION_VIEW, started.getAction());
                assertEquals(row, want[1], started.getDataString());
                continue;
            }
            Intent started = open(navigator, want[0], want[1]);
            for (int i = 2; i < want.length; i++) {
                // The -1 limit keeps a trailing empty string, so "title=" splits into ("title",
                // "") and is checked as an empty string extra, not as a boolean flag.
                String[] extra = want[i].split("=", -1);
                if (extra.length == 1) {
                    assertTrue(row, started.getBooleanExtra(extra[0], false));
                } else {
                    assertEquals(row, extra[1], started.getStringExtra(extra[0]));
                }
            }
        }
        // The keluar code must restart MainActivity as a fresh task. The mask keeps only the four
        // flags under test, so any other flags on the intent do not affect the check.
        navigator.openMenuByCode("sidemenu4506");
        int restart = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(restart, shadowOf(activity).getNextStartedActivity().getFlags() & restart);
        navigator.openMenuByCode("");
        navigator.openMenuByCode("99999");
        // Every earlier intent has already been read, so a single null here shows that neither the
        // empty code nor the unknown code started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Settings behind the app lock: prompt, wrong password, retry, right password; Cancel restarts with keluar.
     */
    @Test
    public void settingsAppLock() {
        // commit rather than apply, so both values are written before the menu handler reads them.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("gunakanapplock", true).putString("setpassword", "rahasia").commit();
        openSettings();
        // With the lock on, opening settings only shows the password prompt; no screen is started
        // yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        answer("salah");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_password), shadowOf(error).getMessage().toString());
        // The negative button of the error dialog is the retry path: the prompt returns, and
        // answer() finds it as the latest dialog.
        click(error, AlertDialog.BUTTON_NEGATIVE);
        answer("rahasia");
        assertEquals(SETTINGS, shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        openSettings();
        answer("salah");
        // The positive button of the error dialog gives up and restarts MainActivity with keluar
        // set.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("keluar", false));
        openSettings();
        // Cancel on the prompt itself leads to the same restart with keluar.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("keluar", false));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("gunakanapplock", false).commit();
        openSettings();
        assertEquals(SETTINGS, shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
    }

    /**
     * Goes through the toolbar serving as the action bar, so the same menu handling as a user's
     * tap runs.
     */
    private void openSettings() {
        ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.sidemenu4503, 0);
    }

    /**
     * The latest AlertDialog must be the password prompt; its etPassword field is filled in and
     * confirmed.
     */
    private void answer(String password) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.etPassword)).setText(password);
        click(prompt, AlertDialog.BUTTON_POSITIVE);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, so any dialog or intent it produces exists before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws a NullPointerException rather than an assertion failure when the code started
     * nothing, because getComponent is read on a null intent.
     */
    private Intent open(MenuNavigator navigator, String code, String screen) {
        navigator.openMenuByCode(code);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(code, "." + screen, started.getComponent().getShortClassName());
        return started;
    }
}
