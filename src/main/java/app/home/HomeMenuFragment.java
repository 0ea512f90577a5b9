/*
 * Builds a set of menu tiles, each with a Glide-loaded icon, a click handler that passes a fixed
 * code to MenuNavigator, and a MenuEntry kept in menuItems. Profiles from the activity-scoped
 * MemberViewModel carry a filter key. Tiles whose key AppUtils.containsCode matches against "|" +
 * key + "|" are hidden, both when a new profile arrives and again on each resume. The
 * activity-scoped ApiViewModel carries menu codes to open and a slider-active flag, and a false
 * flag starts a 3000 ms timer that sets it back to true. onCreate must run before onViewCreated,
 * which needs memberViewModel and binding and ties every observer to the view lifecycle.
 */
package app.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.MemberProfile;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.setting;

import databinding.HomeMenuBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * onClick is empty; tile clicks go through the lambdas set in onViewCreated instead.
 */
public class HomeMenuFragment extends Fragment implements View.OnClickListener {
    int lastSelected = 0;
    setting settings;
    private MemberViewModel memberViewModel;
    private ApiViewModel apiViewModel;
    private int homeMode;
    /**
     * Raw list with one MenuEntry per tile, rebuilt in onViewCreated in tile order; onResume and
     * applyProfile cast each element back to MenuEntry to show or hide its view.
     */
    private ArrayList menuItems;
    HashMap extras = new HashMap();
    /**
     * Set true in onViewCreated, onResume and when the slider flag turns true; set false in
     * onPause, onStop, onDestroy and when the slider flag turns false.
     */
    boolean resumed = false;
    private Handler mainHandler;
    boolean loadingShown = false;
    int screenWidth;
    int columnWidth;
    /**
     * Non-null from the first false slider value until a true value arrives, even after its
     * countdown has fired.
     */
    private Handler delayHandler;
    /**
     * Starts as a fresh MemberProfile and is replaced by each profile applyProfile accepts;
     * onViewCreated hands the object held at that moment to MenuNavigator.
     */
    MemberProfile profile = new MemberProfile();
    String lastTitle = "";
    String lastSubtitle = "";
    String lastNote = "";
    String lastLabel = "";
    String lastHint = "";
    String lastValue = "";
    /**
     * Filter key last applied to the tiles, copied from a profile in applyProfile or onResume.
     */
    private String currentFilter;

    String memberId = "";
    /**
     * onCreate dereferences getArguments() and reads these two keys back, so the fragment needs
     * arguments set this way before onCreate runs.
     */
    public static HomeMenuFragment newInstance(int home,String idmem) {
        HomeMenuFragment fragment = new HomeMenuFragment();
        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem",idmem);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * On API 30 and up the width is the window bounds minus the left and right system-bar insets,
     * counted even while the bars are hidden; for example, 2400 px bounds with insets of 0 px and
     * 130 px give 2270. Older versions return the default display's full widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
    }
    private HomeMenuBinding binding;
    /**
     * Keeps the binding for onViewCreated, which wires every tile through it; onDestroyView sets
     * it back to null.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeMenuBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    public void onClick(View v) {
    }
    @Override public void onDestroy() {
        super.onDestroy();
        resumed = false;
        // Relies on onViewCreated having created mainHandler. This drops every callback still
        // posted to it, and a pending end of a pause.
        mainHandler.removeCallbacksAndMessages(null);
        if (delayHandler != null) delayHandler.removeCallbacksAndMessages(null);
    }
    @Override public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
    @Override public void onPause(){
        super.onPause();
        resumed=false;
    }
    @Override public void onResume(){
        super.onResume();
        resumed=true;

        if (!profile.getIdMember().isEmpty()){

        }else{

        }
        // Only a non-empty filter key triggers a pass, and an empty key leaves the current
        // visibility as it is. menuItems exists by now because onViewCreated runs before the first
        // onResume.
        if (!profile.getFilterKey().isEmpty() ){
            currentFilter= profile.getFilterKey();
            if (menuItems.size()>0){
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuEntry menu = (MenuEntry)menuItems.get(i);
                    // A tile whose key matches the pattern gets tick "1" and is hidden, and any
                    // other tile is shown again, so the pass also undoes earlier hiding. With
                    // filter B the pattern is "|B|".
                    String tick = AppUtils.containsCode(menu.getKey(), "|"+currentFilter+"|") ? "1" : "0";
                    View menuview = menu.getView();
                    if (!tick.equals("1")) {
                        menuview.setVisibility(View.VISIBLE);
                    }else{
                        menuview.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    @Override public void onStop() {
        super.onStop();
        resumed = false;
    }
    /**
     * Each onMenuTile method forwards a fixed tile code to MenuNavigator.openMenuByCode and does
     * not read the clicked view; onViewCreated binds each one to the tile with the same code.
     */
    private static void onMenuTile96929(MenuNavigator nav, View v) { nav.openMenuByCode("96929"); }
    private static void onMenuTile41300(MenuNavigator nav, View v) { nav.openMenuByCode("41300"); }
    /**
     * Profiles with an empty code are ignored. Visibility is recomputed only when the group differs
     * from the stored one. A profile with the same group is still stored.
     */
    private void applyProfile(MemberProfile p) {
        if (!p.getIdMember().isEmpty()) {
            if (!profile.getFilterKey().equals(p.getFilterKey())) {
                if (menuItems.size() > 0) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        MenuEntry menu = (MenuEntry)menuItems.get(i);
                        // Same rule as onResume: a match hides the tile and a non-match shows it.
                        // Switching from key A to key B brings back tiles hidden under A unless
                        // they also match B.
                        String tick = AppUtils.containsCode(menu.getKey(), "|"+p.getFilterKey()+"|") ? "1" : "0";
                        View menuview = menu.getView();
                        if (tick.equals("1")) {
                            menuview.setVisibility(View.GONE);
                        }else{
                            menuview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Stored after the pass, so the next profile is compared with this one and onResume
            // reapplies this key.
            profile = p;
            currentFilter = profile.getFilterKey();
        }
    }
    private static void onMenuTile164757(MenuNavigator nav, View v) { nav.openMenuByCode("164757"); }
    private static void onMenuTile96931(MenuNavigator nav, View v) { nav.openMenuByCode("96931"); }
    private static void onMenuTile45358(MenuNavigator nav, View v) { nav.openMenuByCode("45358"); }
    private static void onMenuTile42000(MenuNavigator nav, View v) { nav.openMenuByCode("42000"); }
    private static void onMenuTile43329(MenuNavigator nav, View v) { nav.openMenuByCode("43329"); }
    private static void onMenuTile41304(MenuNavigator nav, View v) { nav.openMenuByCode("41304"); }
    private static void onMenuTile41303(MenuNavigator nav, View v) { nav.openMenuByCode("41303"); }
    private static void onMenuTile41302(MenuNavigator nav, View v) { nav.openMenuByCode("41302"); }
    private static void onMenuTile41301(MenuNavigator nav, View v) { nav.openMenuByCode("41301"); }
    private static void onMenuTile96928(MenuNavigator nav, View v) { nav.openMenuByCode("96928"); }
    private static void onMenuTile127499(MenuNavigator nav, View v) { nav.openMenuByCode("127499"); }
    private static void onMenuTile127500(MenuNavigator nav, View v) { nav.openMenuByCode("127500"); }
    private static void onMenuTile41297(MenuNavigator nav, View v) { nav.openMenuByCode("41297"); }
    private static void onMenuTile127493(MenuNavigator nav, View v) { nav.openMenuByCode("127493"); }
    private static void onMenuTile127494(MenuNavigator nav, View v) { nav.openMenuByCode("127494"); }
    private static void onMenuTile41298(MenuNavigator nav, View v) { nav.openMenuByCode("41298"); }
    private static void onMenuTile127498(MenuNavigator nav, View v) { nav.openMenuByCode("127498"); }
    /**
     * Needs memberViewModel from onCreate and binding from onCreateView. applyProfile and onResume
     * both rely on the menuItems list created and filled here.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        settings = new setting(getActivity());
        resumed = true;
        // Activity-scoped, so every fragment of the same activity that asks the provider for
        // ApiViewModel gets this instance; menu codes and the slider flag travel through it.
        apiViewModel = new ViewModelProvider(requireActivity()).get(ApiViewModel.class);
        mainHandler = new Handler(Looper.getMainLooper());
        // One navigator serves all tiles and all menu-code requests; it receives the activity and
        // the profile object held at this moment.
        MenuNavigator menuNavigator = new MenuNavigator(getActivity(),profile);

        // A new list each time the view is created, so the entries point at the current binding's
        // views.
        menuItems = new ArrayList();

        // Every tile repeats three steps. It loads its mipmap icon through Glide at 144x144 px,
        // routes clicks to the matching onMenuTile method, and registers a MenuEntry holding the
        // code, an empty second value and the tile view for the filter passes. The order here is
        // the order in which the filter loops visit the tiles.
        Glide.with(getActivity()).load(R.mipmap.menu_41300).override(144,144).into(binding.icon41300);
        binding.menu41300.setOnClickListener(v -> onMenuTile41300(menuNavigator, v));
        menuItems.add(new MenuEntry("41300","",binding.menu41300));
        Glide.with(getActivity()).load(R.mipmap.menu_41301).override(144,144).into(binding.icon41301);
        binding.menu41301.setOnClickListener(v -> onMenuTile41301(menuNavigator, v));
        menuItems.add(new MenuEntry("41301","",binding.menu41301));
        Glide.with(getActivity()).load(R.mipmap.menu_41302).override(144,144).into(binding.icon41302);
        binding.menu41302.setOnClickListener(v -> onMenuTile41302(menuNavigator, v));
        menuItems.add(new MenuEntry("41302","",binding.menu41302));
        Glide.with(getActivity()).load(R.mipmap.menu_41303).override(144,144).into(binding.icon41303);
        binding.menu41303.setOnClickListener(v -> onMenuTile41303(menuNavigator, v));
        menuItems.add(new MenuEntry("41303","",binding.menu41303));
        Glide.with(getActivity()).load(R.mipmap.menu_41304).override(144,144).into(binding.icon41304);
        binding.menu41304.setOnClickListener(v -> onMenuTile41304(menuNavigator, v));
        menuItems.add(new MenuEntry("41304","",binding.menu41304));
        Glide.with(getActivity()).load(R.mipmap.menu_43329).override(144,144).into(binding.icon43329);
        binding.menu43329.setOnClickListener(v -> onMenuTile43329(menuNavigator, v));
        menuItems.add(new MenuEntry("43329","",binding.menu43329));
        Glide.with(getActivity()).load(R.mipmap.menu_127493).override(144,144).into(binding.icon127493);
        binding.menu127493.setOnClickListener(v -> onMenuTile127493(menuNavigator, v));
        menuItems.add(new MenuEntry("127493","",binding.menu127493));
        Glide.with(getActivity()).load(R.mipmap.menu_127494).override(144,144).into(binding.icon127494);
        binding.menu127494.setOnClickListener(v -> onMenuTile127494(menuNavigator, v));
        menuItems.add(new MenuEntry("127494","",binding.menu127494));
        Glide.with(getActivity()).load(R.mipmap.menu_41298).override(144,144).into(binding.icon41298);
        binding.menu41298.setOnClickListener(v -> onMenuTile41298(menuNavigator, v));
        menuItems.add(new MenuEntry("41298","",binding.menu41298));
        Glide.with(getActivity()).load(R.mipmap.menu_41297).override(144,144).into(binding.icon41297);
        binding.menu41297.setOnClickListener(v -> onMenuTile41297(menuNavigator, v));
        menuItems.add(new MenuEntry("41297","",binding.menu41297));
        Glide.with(getActivity()).load(R.mipmap.menu_42000).override(144,144).into(binding.icon42000);
        binding.menu42000.setOnClickListener(v -> onMenuTile42000(menuNavigator, v));
        menuItems.add(new MenuEntry("42000","",binding.menu42000));
        Glide.with(getActivity()).load(R.mipmap.menu_45358).override(144,144).into(binding.icon45358);
        binding.menu45358.setOnClickListener(v -> onMenuTile45358(menuNavigator, v));
        menuItems.add(new MenuEntry("45358","",binding.menu45358));
        Glide.with(getActivity()).load(R.mipmap.menu_96928).override(144,144).into(binding.icon96928);
        binding.menu96928.setOnClickListener(v -> onMenuTile96928(menuNavigator, v));
        menuItems.add(new MenuEntry("96928","",binding.menu96928));
        Glide.with(getActivity()).load(R.mipmap.menu_96929).override(144,144).into(binding.icon96929);
        binding.menu96929.setOnClickListener(v -> onMenuTile96929(menuNavigator, v));
        menuItems.add(new MenuEntry("96929","",binding.menu96929));
        Glide.with(getActivity()).load(R.mipmap.menu_96931).override(144,144).into(binding.icon96931);
        binding.menu96931.setOnClickListener(v -> onMenuTile96931(menuNavigator, v));
        menuItems.add(new MenuEntry("96931","",binding.menu96931));
        Glide.with(getActivity()).load(R.mipmap.menu_164757).override(144,144).into(binding.icon164757);
        binding.menu164757.setOnClickListener(v -> onMenuTile164757(menuNavigator, v));
        menuItems.add(new MenuEntry("164757","",binding.menu164757));
        Glide.with(getActivity()).load(R.mipmap.menu_127498).override(144,144).into(binding.icon127498);
        binding.menu127498.setOnClickListener(v -> onMenuTile127498(menuNavigator, v));
        menuItems.add(new MenuEntry("127498","",binding.menu127498));
        Glide.with(getActivity()).load(R.mipmap.menu_127499).override(144,144).into(binding.icon127499);
        binding.menu127499.setOnClickListener(v -> onMenuTile127499(menuNavigator, v));
        menuItems.add(new MenuEntry("127499","",binding.menu127499));
        Glide.with(getActivity()).load(R.mipmap.menu_127500).override(144,144).into(binding.icon127500);
        binding.menu127500.setOnClickListener(v -> onMenuTile127500(menuNavigator, v));
        menuItems.add(new MenuEntry("127500","",binding.menu127500));

        // memberViewModel was obtained in onCreate. All observers use the view lifecycle, so none
        // fire after onDestroyView nulls binding.
        memberViewModel.getProfile().observe(getViewLifecycleOwner(), this::applyProfile);

        // Observe navigation requests
        apiViewModel.getMenuCode().observe(getViewLifecycleOwner(), code -> dispatchMenuCode(menuNavigator, code));

        // onAutoSlideToggle receives each slider-active value while the view lifecycle is at least
        // started.
        apiViewModel.getSliderActive().observe(getViewLifecycleOwner(),this::onAutoSlideToggle);
    }
    /**
     * Null and empty codes are ignored, which also covers the empty value this method writes back.
     * Clearing the code before opening keeps the same request from being opened twice when the
     * value is delivered again.
     */
    private void dispatchMenuCode(MenuNavigator menuNavigator, String code) {
        if (code != null && !code.equals("")) {
            apiViewModel.setMenuCode("");
            menuNavigator.openMenuByCode(code);
        }
    }
    /**
     * Scheduled by onAutoSlideToggle 3000 ms after the slider turns inactive; it turns the slider
     * back on through ApiViewModel.
     */
    private void endSlidePause() {
        apiViewModel.setSliderActive(true);
    }
    /**
     * The parameter shadows the field, hence this.resumed. Going inactive schedules one
     * endSlidePause after 3000 ms. Repeated false values do not restart that countdown, because
     * delayHandler is only created while null. Going active cancels the timer.
     */
    private void onAutoSlideToggle(Boolean resumed) {

        if (resumed){
            this.resumed = true;
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                // Dropping the handler lets the next false value schedule a fresh 3000 ms
                // countdown.
                delayHandler = null;
            }
        }else{
            this.resumed = false;
            if (delayHandler == null) {
                delayHandler = new Handler(Looper.getMainLooper());
                // Example: false at 0 ms posts endSlidePause for 3000 ms, a second false at 1000
                // ms changes nothing, and a true at 2000 ms cancels the call.
                delayHandler.postDelayed(this::endSlidePause, 3000);
            }

        }
    }
    /**
     * True only when the system does not flag the device as low-RAM and the per-app memory class
     * is at least 128 MB. A class of 256 on a normal device gives true, and a class of 96 gives
     * false.
     */
    boolean hasHighMemory() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        Boolean isLowEnd = am.isLowRamDevice();
        return !isLowEnd && am.getMemoryClass()>=128;
    }
    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Both values come from newInstance; a missing "idmem" key leaves memberId null.
        homeMode = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        this.screenWidth = getScreenWidth(getActivity());
        // A 1080 px usable width stays 1080 on a high-memory device, which gives columnWidth 540;
        // otherwise it drops to 540 and columnWidth to 270. Integer division rounds odd widths
        // down, so 1081 becomes 540.
        this.screenWidth = hasHighMemory() ? this.screenWidth : this.screenWidth/2;
        this.columnWidth = this.screenWidth / 2;
        // Obtained here, before onViewCreated subscribes to it; activity scope shares the profile
        // with other users of the same activity.
        memberViewModel = new ViewModelProvider(requireActivity()).get(MemberViewModel.class);
    }
}
