package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over HashMap rows. The filter narrows visibleItems while allItems keeps the full list.
 */
public class SearchableListAdapter extends BaseAdapter implements Filterable {
    private static LayoutInflater inflater = null;
    setting settings;
    private ArrayList allItems;
    private ArrayList visibleItems;
    private Activity activity;
    private SearchFilter searchFilter;

    public SearchableListAdapter(Activity a, ArrayList items) {
        activity = a;

        allItems = items;
        // Both start as the same list. An empty constraint points visibleItems back at allItems
        // itself.
        visibleItems = items;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        settings = new setting(this.activity.getApplicationContext());

        // Creates the filter eagerly. The returned instance is not needed here.
        getFilter();
    }

    public HashMap getItem(int args0) {

        return (HashMap) visibleItems.get(args0);

    }

    boolean isOddPosition(int position) {

        return  (position & 1) != 0;


    }

    public int getCount() {
        return visibleItems.size();
    }

    public Filter getFilter() {
        if (searchFilter == null) {
            searchFilter = new SearchFilter();
        }
        return searchFilter;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {

        if (arg1 == null) {
            arg1 = inflater.inflate(2131493211,null);
        }

        ImageView gambarImg = (ImageView) arg1.findViewById(2131296666);

        TextView idTxt = (TextView) arg1.findViewById(2131296790);

        TextView namaTxt = (TextView) arg1.findViewById(2131297100);

        TextView tntTxt = (TextView) arg1.findViewById(2131296460);

        TextView ketTxt = (TextView) arg1.findViewById(2131296871);

        TextView adaTxt = (TextView) arg1.findViewById(2131296707);

        LinearLayout adaLay = (LinearLayout) arg1.findViewById(2131296947);

        ImageView newImg = (ImageView) arg1.findViewById(2131296804);

        View latarLay = arg1.findViewById(2131297181);

        HashMap reportItem = getItem(arg0);

        idTxt.setText(((String) reportItem.get("itemId")));

        adaTxt.setText(((String) reportItem.get("haschild")));

        namaTxt.setText(((String) reportItem.get("nama")));

        ketTxt.setText(((String) reportItem.get("keterangan")));

        tntTxt.setText(((String) reportItem.get("catatan")));

        // Row background alternates by position parity.
        latarLay.setBackgroundResource((isOddPosition(arg0)) ? 2131230855 : 2131230854);

        if (gambarImg != null) {

            float density = activity.getApplicationContext().getResources().getDisplayMetrics().density;

            // An image is shown only for a non-null, non-empty "gambar". Otherwise the pending
            // load is cleared so a recycled row does not keep an earlier image.
            if ((reportItem.get("gambar") != null) && (!((String) reportItem.get("gambar")).equals(""))) {

                gambarImg.getLayoutParams().height = (int) (((70 * density)));

                // Remote images are loaded by URL, anything else is looked up as a mipmap resource
                RequestBuilder requestBuilder =  (((String) reportItem.get("gambar")).toLowerCase().contains("http"))
                        ? Glide.with(activity.getApplicationContext()).load(((String) reportItem.get("gambar")))
                        : (RequestBuilder)Glide.with(activity.getApplicationContext()).load(activity.getApplicationContext().getResources().getIdentifier(((String) reportItem.get("gambar")).toLowerCase(), "mipmap", activity.getApplicationContext().getPackageName())).fitCenter();

                requestBuilder.into(gambarImg);

                adaLay.setVisibility(View.VISIBLE);


            } else {

                Glide.with(activity.getApplicationContext()).clear(gambarImg);

                adaLay.setVisibility(View.GONE);


            }

        } else {

            adaLay.setVisibility(View.GONE);

        }

        // "baru" must be present. Only "1" shows the badge.
        if (((String) reportItem.get("baru")).equals("1")) {

            newImg.setVisibility(View.VISIBLE);

        } else {

            newImg.setVisibility(View.GONE);

        }

        return arg1;
    }

    private class SearchFilter extends Filter {

        /**
         * Runs off the UI thread. Matching is a case-insensitive substring test on "nama" or
         * "keterangan", both of which must be non-null in every item.
         */
        protected FilterResults performFiltering(CharSequence constraint)  {

            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() > 0) {

                ArrayList filterItems = new ArrayList();

                for (HashMap item : (ArrayList<HashMap>)allItems) {

                    if (((String) item.get("nama")).toLowerCase().contains(constraint.toString().toLowerCase()) || ((String) item.get("keterangan")).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filterItems.add(item);

                    }

                }

                results.count = filterItems.size();

                results.values = filterItems;


            } else {

                results.count = allItems.size();

                results.values = allItems;


            }

            return results;

        }

        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread, so visibleItems is swapped where getView reads it.
            visibleItems = (ArrayList)results.values;

            notifyDataSetChanged();
        }

    }
}
