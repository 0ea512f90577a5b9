/*
 * Adapts a list of HashMap rows to row_message views. Each row shows "iddata" and "pesan", a date
 * and an optional time split from "tanggal", and a status text. A row whose "iddata" is "showmore"
 * gets a centred status label and its own background. Every other row shows status_sukses or
 * status_gagal depending on its status code. Views are recycled, so each branch resets every style
 * the other branch changes.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageListAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList messages;

    public MessageListAdapter(Activity a, ArrayList items) {
        activity = a;

        messages = items;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Tests the lowest bit: position 3 gives true and position 4 gives false.
     */
    boolean isOddPosition(int position) {

        return  (position & 1) != 0;

    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list passes one, so every field and style below is set on each
     * call rather than only on inflation.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_message,null);
        }

        TextView idTxt = convertView.findViewById(R.id.txt_iddata);

        TextView messageTxt = convertView.findViewById(R.id.txt_pesan);

        TextView dateTxt = convertView.findViewById(R.id.txt_tanggal);

        TextView timeTxt = convertView.findViewById(R.id.txt_jam);

        TextView statusTxt = convertView.findViewById(R.id.txt_status);

        View latarLay = convertView.findViewById(R.id.latar);

        latarLay.setPadding(latarLay.getPaddingLeft(),latarLay.getPaddingTop(),latarLay.getPaddingRight(),latarLay.getPaddingBottom());

        // The row must be a HashMap whose "iddata", "pesan", "tanggal" and "status" values are
        // Strings, or the casts fail.
        HashMap messageItem = (HashMap)messages.get(position);

        idTxt.setText(((String) messageItem.get("iddata")));

        messageTxt.setText(((String) messageItem.get("pesan")));

        RelativeLayout.LayoutParams statusLayoutParams;

        // "tanggal" holds either "time|date" or just the date
        String[] dateParts = ((String)messageItem.get("tanggal")).split("\\|");

        // "10:30|Monday" gives time "10:30" and date "Monday", while "Monday" gives an empty time,
        // which is hidden. An empty string splits into one empty part, so the date is blank too.
        String time = (dateParts.length > 1) ? dateParts[0].trim() : "";

        String date = (dateParts.length > 1) ? dateParts[1].trim() : dateParts[0].trim();

        dateTxt.setText(date);

        timeTxt.setText(time);

        if (dateParts.length > 1) {

            timeTxt.setVisibility(View.VISIBLE);

        } else {

            timeTxt.setVisibility(View.GONE);
        }

        // The "showmore" row uses "status" as its label text rather than as a code.
        if (((String) messageItem.get("iddata")).equals("showmore")) {

            statusLayoutParams = (RelativeLayout.LayoutParams) statusTxt.getLayoutParams();

            statusTxt.setTextSize(17);

            statusTxt.setText(((String) messageItem.get("status")));

            statusTxt.setGravity(Gravity.CENTER);

            statusTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity,R.color.showmore_text));

            statusTxt.setTypeface(null, Typeface.NORMAL);

            latarLay.setBackgroundResource(R.drawable.row_showmore_bg);

            statusLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            statusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        } else {

            statusLayoutParams = (RelativeLayout.LayoutParams) statusTxt.getLayoutParams();

            // Only status "20" or "21" gets status_sukses and the alternating background; every
            // other code gets status_gagal on row_status_lain_bg.
            if (((String) messageItem.get("status")).equals("20") || ((String) messageItem.get("status")).equals("21")){

                statusTxt.setText(R.string.status_sukses);

                statusTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.status_sukses_text));

                latarLay.setBackgroundResource((this.isOddPosition(position)) ? R.drawable.row_odd_bg : R.drawable.row_even_bg);

            } else {

                statusTxt.setText(R.string.status_gagal);


                latarLay.setBackgroundResource(R.drawable.row_status_lain_bg);

                statusTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.status_lain_text));

            }

            // Reset here because a recycled view may carry the normal typeface and the centring
            // from a "showmore" row.
            statusTxt.setTypeface(null, Typeface.BOLD);

            statusTxt.setGravity(Gravity.TOP | Gravity.START);

            // Passing 0 as the subject clears each rule.
            statusLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

            statusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

        }

        // Reassigning the params makes the changed rules take effect at the next layout.
        statusTxt.setLayoutParams(statusLayoutParams);

        return convertView;
    }

}
