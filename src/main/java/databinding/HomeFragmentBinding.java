/*
 * Looks up every view the home screen code uses in the inflated home_fragment layout, once, and
 * keeps them in public final fields: fifteen tile containers each paired with its icon, two text
 * lines, a ViewPager and a dot row. inflate is the only way to get a binding: it inflates the
 * layout, adds it to the parent if asked, and hands the root to the private constructor, which
 * does all the lookups. getRoot returns that same root for the caller to place or return as its
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.R;

/**
 * View binding of layout home_fragment, written by hand: the cards, the member's title and the banner slider.
 */
public final class HomeFragmentBinding {
    /**
     * Root of the inflated layout; every field below was found under it, and getRoot hands it out.
     */
    private final View rootView;
    /**
     * Each menuN and iconN pair is found by the ids menu_N and icon_N; findViewById returns null
     * for an id the layout lacks, so a field is null if the layout and these ids drift apart.
     */
    public final LinearLayout menu359061;
    public final ImageView icon359061;
    public final LinearLayout menu358184;
    public final ImageView icon358184;
    public final LinearLayout menu358187;
    public final ImageView icon358187;
    public final LinearLayout menu358189;
    public final ImageView icon358189;
    public final LinearLayout menu358185;
    public final ImageView icon358185;
    public final LinearLayout menu358188;
    public final ImageView icon358188;
    public final LinearLayout menu41119;
    public final ImageView icon41119;
    public final LinearLayout menu41123;
    public final ImageView icon41123;
    public final LinearLayout menu127188;
    public final ImageView icon127188;
    public final LinearLayout menu127189;
    public final ImageView icon127189;
    public final LinearLayout menu435871;
    public final ImageView icon435871;
    public final LinearLayout menu289642;
    public final ImageView icon289642;
    public final LinearLayout menu289643;
    public final ImageView icon289643;
    public final LinearLayout menu289644;
    public final ImageView icon289644;
    public final LinearLayout menu289645;
    public final ImageView icon289645;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Pager that holds the banner slides, while sliderDots is the LinearLayout whose children mark
     * the pages.
     */
    public final ViewPager sliderPager;
    public final LinearLayout sliderDots;

    /**
     * Private so every binding comes from inflate; all lookups happen here, once, so later access
     * is a field read instead of a tree search.
     */
    private HomeFragmentBinding(View rootView) {
        this.rootView = rootView;
        menu359061 = rootView.findViewById(R.id.menu_359061);
        icon359061 = rootView.findViewById(R.id.icon_359061);
        menu358184 = rootView.findViewById(R.id.menu_358184);
        icon358184 = rootView.findViewById(R.id.icon_358184);
        menu358187 = rootView.findViewById(R.id.menu_358187);
        icon358187 = rootView.findViewById(R.id.icon_358187);
        menu358189 = rootView.findViewById(R.id.menu_358189);
        icon358189 = rootView.findViewById(R.id.icon_358189);
        menu358185 = rootView.findViewById(R.id.menu_358185);
        icon358185 = rootView.findViewById(R.id.icon_358185);
        menu358188 = rootView.findViewById(R.id.menu_358188);
        icon358188 = rootView.findViewById(R.id.icon_358188);
        menu41119 = rootView.findViewById(R.id.menu_41119);
        icon41119 = rootView.findViewById(R.id.icon_41119);
        menu41123 = rootView.findViewById(R.id.menu_41123);
        icon41123 = rootView.findViewById(R.id.icon_41123);
        menu127188 = rootView.findViewById(R.id.menu_127188);
        icon127188 = rootView.findViewById(R.id.icon_127188);
        menu127189 = rootView.findViewById(R.id.menu_127189);
        icon127189 = rootView.findViewById(R.id.icon_127189);
        menu435871 = rootView.findViewById(R.id.menu_435871);
        icon435871 = rootView.findViewById(R.id.icon_435871);
        menu289642 = rootView.findViewById(R.id.menu_289642);
        icon289642 = rootView.findViewById(R.id.icon_289642);
        menu289643 = rootView.findViewById(R.id.menu_289643);
        icon289643 = rootView.findViewById(R.id.icon_289643);
        menu289644 = rootView.findViewById(R.id.menu_289644);
        icon289644 = rootView.findViewById(R.id.icon_289644);
        menu289645 = rootView.findViewById(R.id.menu_289645);
        icon289645 = rootView.findViewById(R.id.icon_289645);
        titleText = rootView.findViewById(R.id.title_text);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        sliderPager = rootView.findViewById(R.id.slider_pager);
        sliderDots = rootView.findViewById(R.id.slider_dots);
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so a non-null parent only supplies
        // layout params for the root; the add itself, when asked for, happens in the next step.
        View root = inflater.inflate(R.layout.home_fragment, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built after the optional add, but the lookups search only the root's own
        // subtree, so the order does not change what they find.
        return new HomeFragmentBinding(root);
    }

    public View getRoot() {
        return rootView;
    }
}
