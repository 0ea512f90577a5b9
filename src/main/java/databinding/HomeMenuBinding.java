/*
 * Binds the home_menu layout: the private constructor looks up nineteen tile containers and their
 * icons by the menu_N and icon_N ids, once, and keeps them in public final fields. inflate is the
 * only factory: it inflates the layout, adds it to the parent when asked, and wraps the root,
 * which getRoot returns. Callers read the fields directly, so each field depends on an id of the
 * same name existing in the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.quasarix.otoreport.R;

/**
 * View binding of layout home_menu, written by hand: the bill tiles.
 */
public final class HomeMenuBinding {
    /**
     * The inflated home_menu root, which every lookup searches and getRoot returns.
     */
    private final View rootView;
    /**
     * Tile container for code 41300, with its icon on the next line; the same pairing holds for
     * every field that follows. Any id missing from the layout leaves its field null.
     */
    public final LinearLayout menu41300;
    public final ImageView icon41300;
    public final LinearLayout menu41301;
    public final ImageView icon41301;
    public final LinearLayout menu41302;
    public final ImageView icon41302;
    public final LinearLayout menu41303;
    public final ImageView icon41303;
    public final LinearLayout menu41304;
    public final ImageView icon41304;
    public final LinearLayout menu43329;
    public final ImageView icon43329;
    public final LinearLayout menu127493;
    public final ImageView icon127493;
    public final LinearLayout menu127494;
    public final ImageView icon127494;
    public final LinearLayout menu41298;
    public final ImageView icon41298;
    public final LinearLayout menu41297;
    public final ImageView icon41297;
    public final LinearLayout menu42000;
    public final ImageView icon42000;
    public final LinearLayout menu45358;
    public final ImageView icon45358;
    public final LinearLayout menu96928;
    public final ImageView icon96928;
    public final LinearLayout menu96929;
    public final ImageView icon96929;
    public final LinearLayout menu96931;
    public final ImageView icon96931;
    public final LinearLayout menu164757;
    public final ImageView icon164757;
    public final LinearLayout menu127498;
    public final ImageView icon127498;
    public final LinearLayout menu127499;
    public final ImageView icon127499;
    public final LinearLayout menu127500;
    public final ImageView icon127500;

    /**
     * Runs every lookup eagerly, so using the binding afterwards costs no tree search; one binding
     * per inflated root is enough.
     */
    private HomeMenuBinding(View rootView) {
        this.rootView = rootView;
        // Ids and fields share the same suffix, so adding a tile means adding both the pair of
        // fields and the pair of lookups here.
        menu41300 = rootView.findViewById(R.id.menu_41300);
        icon41300 = rootView.findViewById(R.id.icon_41300);
        menu41301 = rootView.findViewById(R.id.menu_41301);
        icon41301 = rootView.findViewById(R.id.icon_41301);
        menu41302 = rootView.findViewById(R.id.menu_41302);
        icon41302 = rootView.findViewById(R.id.icon_41302);
        menu41303 = rootView.findViewById(R.id.menu_41303);
        icon41303 = rootView.findViewById(R.id.icon_41303);
        menu41304 = rootView.findViewById(R.id.menu_41304);
        icon41304 = rootView.findViewById(R.id.icon_41304);
        menu43329 = rootView.findViewById(R.id.menu_43329);
        icon43329 = rootView.findViewById(R.id.icon_43329);
        menu127493 = rootView.findViewById(R.id.menu_127493);
        icon127493 = rootView.findViewById(R.id.icon_127493);
        menu127494 = rootView.findViewById(R.id.menu_127494);
        icon127494 = rootView.findViewById(R.id.icon_127494);
        menu41298 = rootView.findViewById(R.id.menu_41298);
        icon41298 = rootView.findViewById(R.id.icon_41298);
        menu41297 = rootView.findViewById(R.id.menu_41297);
        icon41297 = rootView.findViewById(R.id.icon_41297);
        menu42000 = rootView.findViewById(R.id.menu_42000);
        icon42000 = rootView.findViewById(R.id.icon_42000);
        menu45358 = rootView.findViewById(R.id.menu_45358);
        icon45358 = rootView.findViewById(R.id.icon_45358);
        menu96928 = rootView.findViewById(R.id.menu_96928);
        icon96928 = rootView.findViewById(R.id.icon_96928);
        menu96929 = rootView.findViewById(R.id.menu_96929);
        icon96929 = rootView.findViewById(R.id.icon_96929);
        menu96931 = rootView.findViewById(R.id.menu_96931);
        icon96931 = rootView.findViewById(R.id.icon_96931);
        menu164757 = rootView.findViewById(R.id.menu_164757);
        icon164757 = rootView.findViewById(R.id.icon_164757);
        menu127498 = rootView.findViewById(R.id.menu_127498);
        icon127498 = rootView.findViewById(R.id.icon_127498);
        menu127499 = rootView.findViewById(R.id.menu_127499);
        icon127499 = rootView.findViewById(R.id.icon_127499);
        menu127500 = rootView.findViewById(R.id.menu_127500);
        icon127500 = rootView.findViewById(R.id.icon_127500);
    }

    /**
     * Same contract as the other binding's inflate: parent may be null only when attachToParent is
     * false, because the add goes straight to parent.addView.
     */
    public static HomeMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from the parent type without adding the view yet.
        View root = inflater.inflate(R.layout.home_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Wraps the root whether or not it was attached; the lookups give the same result either
        // way.
        return new HomeMenuBinding(root);
    }

    /**
     * Returns the root built by inflate; when it was not attached, the caller decides where it
     * goes.
     */
    public View getRoot() {
        return rootView;
    }
}
