/*
 * Adapts a list of HashMap rows to schedule list items, inflating row_schedule only when no
 * recycled view is given and filling the status, id, type, time and note texts from each row's
 * keys. Status codes "1" and "9" become string resources, and the show-more row hides its status
 * and menu icon.
 */
package app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the schedule list, one HashMap each. The show-more row (iddata "showmore") carries the
 * text "showmore" in its status view, which is how the click handler knows it.
 */
public class ScheduleAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Raw list of HashMap rows kept as the caller's own reference; getCount and getView read it
     * live, so changes appear once the caller notifies the adapter.
     */
    private final ArrayList rows;

    public ScheduleAdapter(Activity activity, ArrayList rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view keeps its old contents, so every branch below must set every field or a
        // previous row's text and visibility would remain.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.row_schedule, parent, false);
        }
        HashMap row = (HashMap) rows.get(position);
        boolean showMore = "showmore".equals(row.get("iddata"));
        String status = (String) row.get("status");
        TextView statusView = view.findViewById(R.id.status_view);
        if (showMore) {
            statusView.setText("showmore");
        } else if (status.equals("1")) {
            statusView.setText(R.string.status_jadwal_jalan);
        } else if (status.equals("9")) {
            statusView.setText(R.string.status_jadwal_berhenti);
        } else {
            // Any other status code is shown as its raw text.
            statusView.setText(status);
        }
        // Visibility is set on both branches so that a recycled view that once held the show-more
        // row shows its status and icon again.
        statusView.setVisibility(showMore ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.img_menu).setVisibility(showMore ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.kode_id)).setText((String) row.get("iddata"));
        ((TextView) view.findViewById(R.id.txt_jenis_jadwal)).setText((String) row.get("jenisjadwal"));
        ((TextView) view.findViewById(R.id.txt_waktu_jadwal)).setText((String) row.get("waktujadwal"));
        ((TextView) view.findViewById(R.id.txt_keterangan)).setText((String) row.get("keterangan"));
        return view;
    }
}
