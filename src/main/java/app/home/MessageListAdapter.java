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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over message rows held as HashMaps. A row whose "iddata" is "showmore" is drawn
 * differently.
 */
public class MessageListAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList messages;

    public MessageListAdapter(Activity a, ArrayList items) {
        activity = a;

        messages = items;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    boolean isOddPosition(int position) {

        return  (position & 1) != 0;

    }

    public int getCount() {
        return messages.size();
    }

    /**
     * Returns the position, not the row map.
     */
    public Object getItem(int arg0) {
        return arg0;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {

        if (arg1 == null) {
            arg1 = inflater.inflate(2131493222,null);
        }

        TextView idTxt = (TextView) arg1.findViewById(2131296790);

        TextView messageTxt = (TextView) arg1.findViewById(2131297191);

        TextView dateTxt = (TextView) arg1.findViewById(2131297407);

        TextView timeTxt = (TextView) arg1.findViewById(2131297187);

        TextView statusTxt = (TextView) arg1.findViewById(2131297362);

        View latarLay = arg1.findViewById(2131297181);

        latarLay.setPadding(latarLay.getPaddingLeft(),latarLay.getPaddingTop(),latarLay.getPaddingRight(),latarLay.getPaddingBottom());

        HashMap messageItem = (HashMap)messages.get(arg0);

        idTxt.setText(((String) messageItem.get("iddata")));

        messageTxt.setText(((String) messageItem.get("pesan")));

        RelativeLayout.LayoutParams statusLayoutParams;

        // "tanggal" holds either "time|date" or just the date
        String[] époques = ((String)messageItem.get("tanggal")).split("\\|");

        // " t | d " gives time "t" and date "d". "d" alone gives an empty time and date "d". Parts
        // after the second are ignored.
        String time = (époques.length > 1) ? époques[0].trim() : "";

        String date = (époques.length > 1) ? époques[1].trim() : époques[0].trim();

        dateTxt.setText(date);

        timeTxt.setText(time);

        if (époques.length > 1) {

            timeTxt.setVisibility(View.VISIBLE);

        } else {

            timeTxt.setVisibility(View.GONE);
        }

        // The "showmore" row shows its "status" text centred instead of a status label.
        if (((String) messageItem.get("iddata")).equals("showmore")) {

            statusLayoutParams = (RelativeLayout.LayoutParams) statusTxt.getLayoutParams();

            statusTxt.setTextSize(17);

            statusTxt.setText(((String) messageItem.get("status")));

            statusTxt.setGravity(Gravity.CENTER);

            statusTxt.setGravity(Gravity.CENTER);

            statusTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity,2131100503));

            statusTxt.setTypeface(null, Typeface.NORMAL);

            latarLay.setBackgroundResource(2131230859);

            statusLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            statusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        } else {

            statusLayoutParams = (RelativeLayout.LayoutParams) statusTxt.getLayoutParams();

            // "status" must be non-null. "20" and "21" share one label, colour and alternating
            // background. Every other value gets the other label and a fixed background.
            if (((String) messageItem.get("status")).equals("20") || ((String) messageItem.get("status")).equals("21")){

                statusTxt.setText(2131886124);

                statusTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131100509));

                latarLay.setBackgroundResource((this.isOddPosition(arg0)) ? 2131230855 : 2131230854);

            } else {

                statusTxt.setText(2131886236);


                latarLay.setBackgroundResource(2131230930);

                statusTxt.setTextColor(androidx.core.content.ContextCompat.getColor(activity, 2131100507));

            }

            // Reset here because a recycled view may carry the normal typeface and the centring
            // from a "showmore" row.
            statusTxt.setTypeface(null, Typeface.BOLD);

            statusTxt.setGravity(Gravity.TOP | Gravity.START);

            // A verb of 0 removes the centring rules a recycled "showmore" row may have added.
            statusLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

            statusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

        }

        // Reassigning the params makes the rule changes take effect on the next layout.
        statusTxt.setLayoutParams(statusLayoutParams);

        return arg1;
    }

}
