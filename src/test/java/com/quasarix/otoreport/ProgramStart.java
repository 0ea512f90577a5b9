/*
 * Runs the app once for a person to read rather than to assert on. It starts the stub server,
 * signs M0001 in, builds MainActivity, and waits until the slider pager has an adapter. It then
 * prints the header texts, the slide and dot counts, and for each home screen which tiles are
 * visible and which are not. The finally block stops the server even when a lookup or cast fails
 * part-way.
 */
package com.quasarix.otoreport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.OperatorServer;

/**
 * The program's start (README): the stub server, the seed member signed in, then MainActivity
 * under Robolectric, printing what its home screens show. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        OperatorServer server = Harness.startServer();
        try {
            Harness.signIn("M0001");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = activity.findViewById(R.id.slider_pager);
            // getCount below dereferences the adapter, so printing waits until the pager has one.
            Harness.waitFor(() -> pager.getAdapter() != null);
            System.out.println("== " + activity.getString(R.string.app_name) + " ==");
            // Each text is printed under its resource entry name, e.g. "balance_text: …", so the
            // output needs no id table.
            for (int id : new int[]{R.id.title_text, R.id.subtitle_text, R.id.id_member_text, R.id.balance_text, R.id.info_text}) {
                System.out.println(activity.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
            }
            // Slides and dots are counted separately, so a dot row that does not match the slides
            // shows up in the output.
            System.out.println("slides: " + pager.getAdapter().getCount() + ", dots: " + ((LinearLayout) activity.findViewById(R.id.slider_dots)).getChildCount());
            for (int id : new int[]{R.id.home_cards, R.id.home_tiles, R.id.home_bills}) {
                StringBuilder shown = new StringBuilder();
                StringBuilder hidden = new StringBuilder();
                collectTiles(activity.findViewById(id), shown, hidden);
                System.out.println(activity.getResources().getResourceEntryName(id) + " shown:" + shown);
                System.out.println(activity.getResources().getResourceEntryName(id) + " hidden:" + hidden);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * A tile is a clickable layout whose last child is its label.
     */
    private static void collectTiles(View view, StringBuilder shown, StringBuilder hidden) {
        // A clickable LinearLayout counts as a tile and is not searched further. Its label is its
        // last child, and a tile whose last child is not a TextView throws ClassCastException.
        if (view instanceof LinearLayout && view.isClickable()) {
            ViewGroup tile = (ViewGroup) view;
            String label = ((TextView) tile.getChildAt(tile.getChildCount() - 1)).getText().toString();
            (view.getVisibility() == View.VISIBLE ? shown : hidden).append(" [").append(label).append(']');
        } else if (view instanceof ViewGroup) {
            // Other view groups are searched depth-first, so the tiles print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTiles(((ViewGroup) view).getChildAt(i), shown, hidden);
            }
        }
    }
}
