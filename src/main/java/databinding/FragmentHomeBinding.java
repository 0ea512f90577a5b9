/*
 * Wraps the inflated fragment_home layout and looks up every tile, its icon and the three member
 * texts once, so the fragment reads fields instead of calling findViewById each time. A binding is
 * built only through inflate, which creates the root and passes it to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.quasarix.otoreport.R;

/**
 * View binding of layout fragment_home, written by hand: the tiles and the member's figures.
 */
public final class FragmentHomeBinding {
    /**
     * The inflated layout root, returned by getRoot for the fragment to use as its view.
     */
    private final View rootView;
    /**
     * Each tile is a LinearLayout paired with an ImageView icon; the field and its resource id
     * carry the same number, and the icon id adds "_icon".
     */
    public final LinearLayout menu41209;
    public final ImageView menu41209Icon;
    public final LinearLayout menu41210;
    public final ImageView menu41210Icon;
    public final LinearLayout menu41803;
    public final ImageView menu41803Icon;
    public final LinearLayout menu354215;
    public final ImageView menu354215Icon;
    public final LinearLayout menu360589;
    public final ImageView menu360589Icon;
    public final LinearLayout menu359056;
    public final ImageView menu359056Icon;
    public final LinearLayout menu127022;
    public final ImageView menu127022Icon;
    public final LinearLayout menu127029;
    public final ImageView menu127029Icon;
    public final LinearLayout menu127023;
    public final ImageView menu127023Icon;
    public final LinearLayout menu127024;
    public final ImageView menu127024Icon;
    public final LinearLayout menu127025;
    public final ImageView menu127025Icon;
    public final LinearLayout menu127026;
    public final ImageView menu127026Icon;
    public final LinearLayout menu63290;
    public final ImageView menu63290Icon;
    public final LinearLayout menu41217;
    public final ImageView menu41217Icon;
    public final LinearLayout menu41215;
    public final ImageView menu41215Icon;
    public final LinearLayout menu81459;
    public final ImageView menu81459Icon;
    public final LinearLayout menu41216;
    public final ImageView menu41216Icon;
    public final LinearLayout menu41218;
    public final ImageView menu41218Icon;
    public final LinearLayout menu41228;
    public final ImageView menu41228Icon;
    public final LinearLayout menu154188;
    public final ImageView menu154188Icon;
    /**
     * The three text fields for the member's id, balance and info line.
     */
    public final TextView idMemberText;
    public final TextView balanceText;
    public final TextView infoText;

    /**
     * Private, so every binding comes from inflate and always wraps a fragment_home root.
     */
    private FragmentHomeBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when an id is missing from the layout, so a renamed id only
        // surfaces later as a NullPointerException where the field is used.
        menu41209 = rootView.findViewById(R.id.menu_41209);
        menu41209Icon = rootView.findViewById(R.id.menu_41209_icon);
        menu41210 = rootView.findViewById(R.id.menu_41210);
        menu41210Icon = rootView.findViewById(R.id.menu_41210_icon);
        menu41803 = rootView.findViewById(R.id.menu_41803);
        menu41803Icon = rootView.findViewById(R.id.menu_41803_icon);
        menu354215 = rootView.findViewById(R.id.menu_354215);
        menu354215Icon = rootView.findViewById(R.id.menu_354215_icon);
        menu360589 = rootView.findViewById(R.id.menu_360589);
        menu360589Icon = rootView.findViewById(R.id.menu_360589_icon);
        menu359056 = rootView.findViewById(R.id.menu_359056);
        menu359056Icon = rootView.findViewById(R.id.menu_359056_icon);
        menu127022 = rootView.findViewById(R.id.menu_127022);
        menu127022Icon = rootView.findViewById(R.id.menu_127022_icon);
        menu127029 = rootView.findViewById(R.id.menu_127029);
        menu127029Icon = rootView.findViewById(R.id.menu_127029_icon);
        menu127023 = rootView.findViewById(R.id.menu_127023);
        menu127023Icon = rootView.findViewById(R.id.menu_127023_icon);
        menu127024 = rootView.findViewById(R.id.menu_127024);
        menu127024Icon = rootView.findViewById(R.id.menu_127024_icon);
        menu127025 = rootView.findViewById(R.id.menu_127025);
        menu127025Icon = rootView.findViewById(R.id.menu_127025_icon);
        menu127026 = rootView.findViewById(R.id.menu_127026);
        menu127026Icon = rootView.findViewById(R.id.menu_127026_icon);
        menu63290 = rootView.findViewById(R.id.menu_63290);
        menu63290Icon = rootView.findViewById(R.id.menu_63290_icon);
        menu41217 = rootView.findViewById(R.id.menu_41217);
        menu41217Icon = rootView.findViewById(R.id.menu_41217_icon);
        menu41215 = rootView.findViewById(R.id.menu_41215);
        menu41215Icon = rootView.findViewById(R.id.menu_41215_icon);
        menu81459 = rootView.findViewById(R.id.menu_81459);
        menu81459Icon = rootView.findViewById(R.id.menu_81459_icon);
        menu41216 = rootView.findViewById(R.id.menu_41216);
        menu41216Icon = rootView.findViewById(R.id.menu_41216_icon);
        menu41218 = rootView.findViewById(R.id.menu_41218);
        menu41218Icon = rootView.findViewById(R.id.menu_41218_icon);
        menu41228 = rootView.findViewById(R.id.menu_41228);
        menu41228Icon = rootView.findViewById(R.id.menu_41228_icon);
        menu154188 = rootView.findViewById(R.id.menu_154188);
        menu154188Icon = rootView.findViewById(R.id.menu_154188_icon);
        // These lookups and the tile lookups above must match ids in fragment_home; adding a tile
        // needs a field, a lookup and a layout entry with the same id.
        idMemberText = rootView.findViewById(R.id.id_member_text);
        balanceText = rootView.findViewById(R.id.balance_text);
        infoText = rootView.findViewById(R.id.info_text);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so that the parent only supplies layout parameters;
        // attaching, when asked for, happens below.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws.
            parent.addView(root);
        }
        // Each call inflates a new view tree and builds a new binding; nothing is cached between
        // calls.
        return new FragmentHomeBinding(root);
    }

    /**
     * Returns the same root view on every call.
     */
    public View getRoot() {
        return rootView;
    }
}
