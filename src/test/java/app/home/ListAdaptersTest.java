/*
 * Checks MessageListAdapter and SearchableListAdapter by binding each to a ListView set as the
 * content of a StrukActivity and reading the rows it lays out. Rows are built as HashMaps from
 * key-value pairs, and helpers read a row's text views by id and the drawable resource behind its
 * latar background. The message test also swaps a row and checks that the recycled view drops the
 * show-more styling. The searchable test serves an image over a local HTTP server and runs the
 * adapter's filter.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.Harness;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.StrukActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tall h1200dp screen lets the ListView lay out every row at once, since getChildAt reaches
 * only rows that have views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ListAdaptersTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and list.
     */
    private final Activity activity = Robolectric.buildActivity(StrukActivity.class).setup().get();
    private final ListView list = new ListView(activity);

    /**
     * Arguments alternate key and value; an odd count fails on the missing value.
     */
    private static HashMap<String, String> row(String... keysAndValues) {
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put(keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /**
     * Idling the main looper runs the layout pass that creates the row views.
     */
    private void show(ListAdapter adapter) {
        activity.setContentView(list);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Filtering runs off the calling thread and reports back through the listener, so the flag is
     * polled; the idle afterwards lays out the narrowed rows.
     */
    private void filter(SearchableListAdapter adapter, String text) {
        boolean[] published = {false};
        adapter.getFilter().filter(text, count -> published[0] = true);
        Harness.waitFor(() -> published[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Resource id that the row's latar background drawable was created from.
     */
    private int background(int position) {
        return shadowOf(list.getChildAt(position).findViewById(R.id.latar).getBackground()).getCreatedFromResId();
    }

    /** Message rows show their texts, time and date, status label, colour and background, and the show-more row. */
    @Test
    public void messageRows() {
        // The tanggal field carries time and date split by |, with spaces the adapter trims;
        // without a |, only the date shows and the time view is gone.
        ArrayList<HashMap<String, String>> messages = new ArrayList<>();
        messages.add(row("iddata", "T1", "pesan", "Pulsa 10rb", "tanggal", " 10:15 | 2024-05-01 ", "status", "20"));
        messages.add(row("iddata", "T2", "pesan", "Token 20rb", "tanggal", "2024-05-02", "status", "21"));
        messages.add(row("iddata", "T3", "pesan", "Gagal isi", "tanggal", "08:00|2024-05-03", "status", "40"));
        messages.add(row("iddata", "showmore", "pesan", "", "tanggal", "", "status", "Tampilkan lagi"));
        MessageListAdapter adapter = new MessageListAdapter(activity, messages);
        show(adapter);
        assertEquals(4, list.getChildCount());
        assertEquals("T1", text(0, R.id.txt_iddata));
        assertEquals("Pulsa 10rb", text(0, R.id.txt_pesan));
        assertEquals("10:15", text(0, R.id.txt_jam));
        assertEquals("2024-05-01", text(0, R.id.txt_tanggal));
        assertEquals("2024-05-02", text(1, R.id.txt_tanggal));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.txt_jam).getVisibility());
        TextView ok = list.getChildAt(1).findViewById(R.id.txt_status);
        TextView other = list.getChildAt(2).findViewById(R.id.txt_status);
        // Status 20 and 21 both read as success; 40 gets the failure label, the other text colour
        // and its own background.
        assertEquals(activity.getString(R.string.status_sukses), text(0, R.id.txt_status));
        assertEquals(activity.getString(R.string.status_sukses), ok.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.status_sukses_text), ok.getCurrentTextColor());
        // Success rows alternate backgrounds by position: even at 0, odd at 1.
        assertEquals(R.drawable.row_even_bg, background(0));
        assertEquals(R.drawable.row_odd_bg, background(1));
        assertEquals(activity.getString(R.string.status_gagal), other.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.status_lain_text), other.getCurrentTextColor());
        assertEquals(R.drawable.row_status_lain_bg, background(2));
        // The row whose iddata is showmore shows its status text as given, centred horizontally,
        // on its own background.
        View more = list.getChildAt(3);
        TextView moreStatus = more.findViewById(R.id.txt_status);
        assertEquals("Tampilkan lagi", moreStatus.getText().toString());
        assertEquals(Gravity.CENTER, moreStatus.getGravity());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) moreStatus.getLayoutParams()).getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(R.drawable.row_showmore_bg, background(3));
        // Turning the last row into a normal one reuses the same view. The adapter therefore has
        // to undo the show-more styling: centring rule removed, bold type, the odd-row background
        // for position 3, and the normal status text size.
        messages.set(3, row("iddata", "T4", "pesan", "Paket data", "tanggal", "2024-05-04", "status", "21"));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(more, list.getChildAt(3));
        assertEquals(0, ((RelativeLayout.LayoutParams) moreStatus.getLayoutParams()).getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(Typeface.BOLD, moreStatus.getTypeface().getStyle());
        assertEquals(R.drawable.row_odd_bg, background(3));
        assertEquals(ok.getTextSize(), moreStatus.getTextSize(), 0f);
    }

    /** Searchable rows show their texts, image box and badge (a URL's image loaded as written), and the filter narrows and restores them. */
    @Test
    public void searchableRows() throws Exception {
        // Port 0 lets the system pick a free port. The file is served only under /Pulsa.png with
        // that case, so the image shows only if the URL is requested unchanged.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/Pulsa.png", exchange -> {
            byte[] png = Files.readAllBytes(Paths.get("stubs/slides/slide1.png"));
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        // Three kinds of gambar: an HTTP URL, a resource name, and empty, which hides the image
        // box; baru "1" shows the badge.
        items.add(row("itemId", "11", "haschild", "1", "nama", "Pulsa Telkomsel", "keterangan", "Isi pulsa", "catatan", "24 jam", "gambar",
                "http://127.0.0.1:" + images.getAddress().getPort() + "/Pulsa.png", "baru", "1"));
        items.add(row("itemId", "12", "haschild", "0", "nama", "Token PLN", "keterangan", "Listrik", "catatan", "", "gambar", "menu_41209", "baru", "0"));
        items.add(row("itemId", "13", "haschild", "0", "nama", "Voucher Game", "keterangan", "Promo TELKOMSEL", "catatan", "", "gambar", "", "baru", "0"));
        SearchableListAdapter adapter = new SearchableListAdapter(activity, items);
        show(adapter);
        assertEquals(3, list.getChildCount());
        assertEquals("11", text(0, R.id.txt_iddata));
        assertEquals("Pulsa Telkomsel", text(0, R.id.txt_nama));
        assertEquals("Isi pulsa", text(0, R.id.txt_keterangan));
        assertEquals("24 jam", text(0, R.id.txt_catatan));
        assertEquals("1", text(0, R.id.txt_haschild));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.box_gambar).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.box_gambar).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.box_gambar).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_baru).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img_baru).getVisibility());
        // Both images load asynchronously, so they are polled for before the server is stopped.
        Harness.waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.img_gambar)).getDrawable() != null);
        Harness.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.img_gambar)).getDrawable() != null);
        images.stop(0);
        // Matching ignores case and covers name and description: the mixed-case query hits the
        // first item's name and the third item's description, so two rows remain.
        filter(adapter, "telKOMSEL");
        assertEquals(2, list.getChildCount());
        assertEquals("Pulsa Telkomsel", text(0, R.id.txt_nama));
        assertEquals("Voucher Game", text(1, R.id.txt_nama));
        // An empty query restores the full list.
        filter(adapter, "");
        assertEquals(3, list.getChildCount());
    }
}
