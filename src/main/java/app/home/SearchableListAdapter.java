/*
 * Filterable adapter over HashMap rows for row_searchable_item views. allItems keeps the list
 * given to the constructor, while getCount, getItem and getView read visibleItems. SearchFilter
 * matches the query, ignoring case, against "nama" and "keterangan", and publishResults swaps
 * visibleItems and refreshes the list. Each row shows the "itemId", "haschild", "nama",
 * "keterangan" and "catatan" values, plus an optional image loaded by Glide from a URL or a mipmap
 * name. A badge appears when "baru" is "1".
 */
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
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchableListAdapter extends BaseAdapter implements Filterable {
    private static LayoutInflater inflater = null;
    setting settings;
    private ArrayList allItems;
    private ArrayList visibleItems;
    private Activity activity;
    private SearchFilter searchFilter;

    public SearchableListAdapter(Activity a, ArrayList items) {
        activity = a;

        // Both fields start as the same list; only publishResults replaces visibleItems.
        allItems = items;
        visibleItems = items;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        settings = new setting(this.activity.getApplicationContext());

        // Creates the single SearchFilter up front; later getFilter calls return the same
        // instance.
        getFilter();
    }

    /**
     * Positions index the filtered list, so after a search position 0 is the first match, not the
     * first item.
     */
    public HashMap getItem(int position) {

        return (HashMap) visibleItems.get(position);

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

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_searchable_item,null);
        }

        ImageView gambarImg = convertView.findViewById(R.id.img_gambar);

        TextView idTxt = convertView.findViewById(R.id.txt_iddata);

        TextView namaTxt = convertView.findViewById(R.id.txt_nama);

        TextView catatanTxt = convertView.findViewById(R.id.txt_catatan);

        TextView ketTxt = convertView.findViewById(R.id.txt_keterangan);

        TextView adaTxt = convertView.findViewById(R.id.txt_haschild);

        LinearLayout gambarLay = convertView.findViewById(R.id.box_gambar);

        ImageView newImg = convertView.findViewById(R.id.img_baru);

        View latarLay = convertView.findViewById(R.id.latar);

        HashMap reportItem = getItem(position);

        idTxt.setText(((String) reportItem.get("itemId")));

        adaTxt.setText(((String) reportItem.get("haschild")));

        namaTxt.setText(((String) reportItem.get("nama")));

        ketTxt.setText(((String) reportItem.get("keterangan")));

        catatanTxt.setText(((String) reportItem.get("catatan")));

        // Stripes follow the filtered position, so a row's background can change after a search.
        latarLay.setBackgroundResource((isOddPosition(position)) ? R.drawable.row_odd_bg : R.drawable.row_even_bg);

        if (gambarImg != null) {

            float density = activity.getApplicationContext().getResources().getDisplayMetrics().density;

            if ((reportItem.get("gambar") != null) && (!((String) reportItem.get("gambar")).equals(""))) {

                // 70 dp in pixels, for example 140 px at density 2.0; the cast truncates any
                // fraction.
                gambarImg.getLayoutParams().height = (int) (((70 * density)));

                // Remote images are loaded by URL, anything else is looked up as a mipmap resource
                RequestBuilder requestBuilder =  (((String) reportItem.get("gambar")).toLowerCase().contains("http"))
                        ? Glide.with(activity.getApplicationContext()).load(((String) reportItem.get("gambar")))
                        : Glide.with(activity.getApplicationContext()).load(activity.getApplicationContext().getResources().getIdentifier(((String) reportItem.get("gambar")).toLowerCase(), "mipmap", activity.getApplicationContext().getPackageName())).fitCenter();

                // The URL test ignores case and matches "http" anywhere in the value. Any other
                // value is lowercased and looked up by name among the app's mipmaps, where
                // getIdentifier returns 0 if no such resource exists.
                requestBuilder.into(gambarImg);

                gambarLay.setVisibility(View.VISIBLE);


            } else {

                // Clearing cancels any load still bound to a recycled view and removes its old
                // image.
                Glide.with(activity.getApplicationContext()).clear(gambarImg);

                gambarLay.setVisibility(View.GONE);


            }

        } else {

            // Layouts without img_gambar always hide the image box.
            gambarLay.setVisibility(View.GONE);

        }

        // Only the exact string "1" shows the badge.
        if (((String) reportItem.get("baru")).equals("1")) {

            newImg.setVisibility(View.VISIBLE);

        } else {

            newImg.setVisibility(View.GONE);

        }

        return convertView;
    }

    private class SearchFilter extends Filter {

        /**
         * Filter runs this off the main thread. A null or empty query returns the full list;
         * otherwise a row matches when "nama" or "keterangan" contains the query, ignoring case,
         * so "AB" matches a "nama" of "Label".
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

        /**
         * Runs on the main thread and replaces visibleItems with the matched list, or with
         * allItems itself for an empty query.
         */
        protected void publishResults(CharSequence constraint, FilterResults results) {

            visibleItems = (ArrayList)results.values;

            notifyDataSetChanged();
        }

    }
}
