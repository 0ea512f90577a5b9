/*
 * Shows a home grid of menu tiles for one member and reacts to two view models shared with the
 * host activity. onCreate reads the arguments and sizes the layout from the screen width.
 * onViewCreated registers each tile under a numeric code, wires its click to
 * MenuNavigator.openMenuByCode and starts observing. Profile updates from MemberViewModel go
 * through applyProfile, which fills the id, balance and info text and shows or hides tiles by the
 * profile's filter key; onResume reapplies the cached profile. ApiViewModel supplies a one-shot
 * menu code to open and a slider flag that, once false, is set true again by a 3-second
 * main-looper timer.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.MemberProfile;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;

import databinding.FragmentHomeBinding;

/**
 * Views captured from the binding, and the menuItems list, are kept in fields so that onResume and
 * applyProfile can update them outside onViewCreated.
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Copied from the "home" argument in onCreate.
     */
    private int homeMode;

    private String currentFilter;
    /**
     * screenWidth is the usable window width in pixels, halved on low-memory devices, and itemSize
     * is half of that; for example 1080 gives itemSize 540, or 270 when memory is short.
     */
    int itemSize, screenWidth;
    /**
     * One entry per tile, in the order the tiles are registered in onViewCreated; each key equals
     * the code that tile's click handler opens.
     */
    private ArrayList<MenuEntry> menuItems;
    private TextView balanceView;
    private TextView idMemberView;
    private TextView infoView;
    MenuNavigator menuNavigator;
    private ApiViewModel homeViewModel;
    private MemberViewModel memberViewModel;
    private Handler handler;
    /**
     * Non-null only while a slide pause is pending; onAutoSlideToggle uses null to mean that no
     * timer is running.
     */
    private Handler delayHandler;
    private FragmentHomeBinding binding;
    /**
     * Written by onResume, onPause, onStop, onViewCreated, onDestroy and onAutoSlideToggle, so its
     * value reflects whichever of these ran last.
     */
    boolean isActive = false;
    boolean loading = false;
    /**
     * Starts as a default profile and is replaced by applyProfile with the first profile that has
     * a non-empty member id.
     */
    MemberProfile profile =new MemberProfile();

    String pendingTextE = "";
    String pendingTextF = "";
    String pendingTextG = "";
    String pendingTextH = "";
    String pendingTextI = "";
    String pendingTextJ = "";

    /**
     * Copied from the "idmem" argument in onCreate.
     */
    String memberId ="";

    /**
     * onCreate reads these arguments without a null check, so the fragment has to be created here
     * or given the same "home" and "idmem" keys.
     */
    public static HomeFragment2 newInstance(int homeMode, String idMember){
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putInt("home", homeMode);
        args.putString("idmem", idMember);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getMemoryClass gives the per-app heap limit in megabytes; the device counts as capable only
     * if it is not flagged low-RAM and that limit is at least 128, so 192 passes and 96 fails.
     */
    boolean hasEnoughMemory() {
        ActivityManager actManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean low = actManager.isLowRamDevice();
        int memoryClass = actManager.getMemoryClass();
        return !low && memoryClass >= 128;
    }

    /**
     * Returns the width in pixels that the app can draw into.
     */
    static public int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics m = activity.getWindowManager().getCurrentWindowMetrics();
            // On API 30 and later the system-bar insets are taken whether the bars are shown or
            // hidden, so a 2400-pixel-wide landscape window with a 126-pixel navigation bar on the
            // right yields 2274.
            Insets i = m.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return m.getBounds().width() - i.left - i.right;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Older releases report the display metrics width, with no inset subtraction.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeMode = getArguments().getInt("home");
        memberId  = getArguments().getString("idmem");
        screenWidth = getScreenWidth(getActivity());
        // The empty branch means nothing changes when hasEnoughMemory is true.
        if(hasEnoughMemory()){}
        else{
           // low-memory devices work with half the width
           screenWidth = screenWidth/2;
        }
        // Derived after the low-memory halving, so it is a quarter of the real width on such
        // devices.
        itemSize = screenWidth/2;
        // Scoped to the activity, so other fragments in the same activity that use this view model
        // class receive the same profile LiveData.
        memberViewModel = new ViewModelProvider(requireActivity()).get(MemberViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding exists only between here and onDestroyView; the tile setup and applyProfile
        // read views from it.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        // Queued callbacks on the main-looper handler, and a pending end of a pause, are dropped
        // so none run after destruction.
        handler.removeCallbacksAndMessages(null);
        // delayHandler is null when no slide pause is pending.
        if (delayHandler != null) delayHandler.removeCallbacksAndMessages(null);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy; the TextView fields set from it are
        // not cleared here.
        binding = null;

    }
    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Rebuilds the display from the cached profile, which holds the last profile accepted by
        // applyProfile or the default one.
        boolean isTemplateEmpty = profile.getTemplate().isEmpty();
        if(!isTemplateEmpty){
            String finalStr = profile.getTemplate();
            // Each placeholder is replaced literally; for example the template "ID [idmember]
            // saldo [saldo]" with id "M01" and balance "5000" becomes "ID M01 saldo 5000".
            finalStr = finalStr.replace("[idmember]", profile.getIdMember());
            finalStr = finalStr.replace("[saldo]", profile.getBalance());
            finalStr = finalStr.replace("[komisi]", profile.getCommission());
            finalStr = finalStr.replace("[nama]", profile.getName());
            finalStr = finalStr.replace("[poin]", profile.getPoints());
            infoView.setText(finalStr);
            // A TextView must be selected for marquee ellipsizing to scroll.
            infoView.setSelected(true);
            // An empty filter key leaves currentFilter as it was.
            if(profile.getFilterKey().isEmpty()){
                //nothing
            }
            else {
                currentFilter = profile.getFilterKey();
            }
        }
        // With a blank member id the id and balance views keep whatever text they already have.
        boolean isEmpty = profile.getIdMember().isEmpty();
        if(!isEmpty){
            idMemberView.setText(profile.getIdMember());
            balanceView.setText(profile.getBalance());
        }
        boolean isFilterEmpty = profile.getFilterKey().isEmpty();

        if(!isFilterEmpty){

            currentFilter = profile.getFilterKey();
            // hide the menu entries that match the current filter
            for (int i = 0; i < menuItems.size(); i++) {
                MenuEntry entry = menuItems.get(i);
                // The key is wrapped in '|' delimiters before matching; for example, key "A"
                // becomes "|A|".
                boolean hidden = AppUtils.containsCode(entry.getKey(), "|" + currentFilter +"|");
                View v = entry.getView();
                // Every tile is set explicitly either way, so a tile hidden by an earlier filter
                // becomes visible again when it no longer matches.
                if(hidden){
                    v.setVisibility(View.GONE);
                }
                else{
                    v.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }
    setting settings;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Built from the activity each time the view is created.
    settings = new setting(getActivity());
        isActive =true;
        homeViewModel = new ViewModelProvider(requireActivity()).get(ApiViewModel.class);
        // Bound to the main looper, so any callbacks posted to it run on the UI thread; onDestroy
        // clears its queue.
        handler = new Handler(Looper.getMainLooper());
        // The navigator receives the profile object current at this moment; reassigning the
        // profile field later in applyProfile does not change the reference already passed here.
        menuNavigator = new MenuNavigator(getActivity(),profile);
        menuItems= new ArrayList<>();
        idMemberView = binding.idMemberText;
        balanceView = binding.balanceText;

        // Observing with the view's lifecycle owner ends delivery when the view is destroyed and
        // registers a fresh observer on each view creation.
        memberViewModel.getProfile().observe(getViewLifecycleOwner(), o -> {
            applyProfile(o);
        });
        // Each tile follows the same three steps: load its icon decoded at 144 by 144 pixels,
        // route its click to the matching openMenu method, and record its code and view in
        // menuItems for filtering.
        Glide.with(getActivity()).load(R.mipmap.menu_41209).override(144,144).into(binding.menu41209Icon);
        binding.menu41209.setOnClickListener(v -> openMenu41209(v));
        menuItems.add(new MenuEntry("41209","",binding.menu41209));
        Glide.with(getActivity()).load(R.mipmap.menu_41210).override(144,144).into(binding.menu41210Icon);
        binding.menu41210.setOnClickListener(v -> openMenu41210(v));
        menuItems.add(new MenuEntry("41210","",binding.menu41210));
        Glide.with(getActivity()).load(R.mipmap.menu_41803).override(144,144).into(binding.menu41803Icon);
        binding.menu41803.setOnClickListener(v -> openMenu41803(v));
        menuItems.add(new MenuEntry("41803","",binding.menu41803));
        Glide.with(getActivity()).load(R.mipmap.menu_354215).override(144,144).into(binding.menu354215Icon);
        binding.menu354215.setOnClickListener((v) -> this.openMenu354215(v));
        menuItems.add(new MenuEntry("354215","",binding.menu354215));
        // These two icons are loaded without override, so Glide sizes them from the target view
        // instead of to 144 by 144.
        Glide.with(getActivity()).load(R.mipmap.menu_360589).into(binding.menu360589Icon);
        binding.menu360589.setOnClickListener((v) -> this.openMenu360589(v));
        menuItems.add(new MenuEntry("360589","",binding.menu360589));
        Glide.with(getActivity()).load(R.mipmap.menu_359056).into(binding.menu359056Icon);
        binding.menu359056.setOnClickListener((v) -> this.openMenu359056(v));
        menuItems.add(new MenuEntry("359056","",binding.menu359056));
        Glide.with(getActivity()).load(R.mipmap.menu_127022).override(144,144).into(binding.menu127022Icon);
        binding.menu127022.setOnClickListener((v) -> this.openMenu127022(v));
        menuItems.add(new MenuEntry("127022","",binding.menu127022));
        Glide.with(getActivity()).load(R.mipmap.menu_127029).override(144,144).into(binding.menu127029Icon);
        binding.menu127029.setOnClickListener((v) -> this.openMenu127029(v));
        menuItems.add(new MenuEntry("127029","",binding.menu127029));
        Glide.with(getActivity()).load(R.mipmap.menu_127023).override(144,144).into(binding.menu127023Icon);
        binding.menu127023.setOnClickListener((v) -> this.openMenu127023(v));
        menuItems.add(new MenuEntry("127023","",binding.menu127023));
        Glide.with(getActivity()).load(R.mipmap.menu_127024).override(144,144).into(binding.menu127024Icon);
        binding.menu127024.setOnClickListener((v) -> this.openMenu127024(v));
        menuItems.add(new MenuEntry("127024","",binding.menu127024));
        Glide.with(getActivity()).load(R.mipmap.menu_127025).override(144,144).into(binding.menu127025Icon);
        binding.menu127025.setOnClickListener((v) -> this.openMenu127025(v));
        menuItems.add(new MenuEntry("127025","",binding.menu127025));
        Glide.with(getActivity()).load(R.mipmap.menu_127026).override(144,144).into(binding.menu127026Icon);
        binding.menu127026.setOnClickListener((v) -> this.openMenu127026(v));
        menuItems.add(new MenuEntry("127026","",binding.menu127026));
        Glide.with(getActivity()).load(R.mipmap.menu_63290).override(144,144).into(binding.menu63290Icon);
        binding.menu63290.setOnClickListener((v) -> this.openMenu63290(v));
        menuItems.add(new MenuEntry("63290","",binding.menu63290));
        Glide.with(getActivity()).load(R.mipmap.menu_41217).override(144,144).into(binding.menu41217Icon);
        binding.menu41217.setOnClickListener((v) -> this.openMenu41217(v));
        menuItems.add(new MenuEntry("41217","",binding.menu41217));
        Glide.with(getActivity()).load(R.mipmap.menu_41215).override(144,144).into(binding.menu41215Icon);
        binding.menu41215.setOnClickListener((v) -> this.openMenu41215(v));
        menuItems.add(new MenuEntry("41215","",binding.menu41215));
        Glide.with(getActivity()).load(R.mipmap.menu_81459).override(144,144).into(binding.menu81459Icon);
        binding.menu81459.setOnClickListener((v) -> this.openMenu81459(v));
        menuItems.add(new MenuEntry("81459","",binding.menu81459));
        Glide.with(getActivity()).load(R.mipmap.menu_41216).override(144,144).into(binding.menu41216Icon);
        binding.menu41216.setOnClickListener((v) -> this.openMenu41216(v));
        menuItems.add(new MenuEntry("41216","",binding.menu41216));
        Glide.with(getActivity()).load(R.mipmap.menu_41218).override(144,144).into(binding.menu41218Icon);
        binding.menu41218.setOnClickListener((v) -> this.openMenu41218(v));
        menuItems.add(new MenuEntry("41218","",binding.menu41218));
        Glide.with(getActivity()).load(R.mipmap.menu_41228).override(144,144).into(binding.menu41228Icon);
        binding.menu41228.setOnClickListener((v) -> this.openMenu41228(v));
        menuItems.add(new MenuEntry("41228","",binding.menu41228));
        Glide.with(getActivity()).load(R.mipmap.menu_154188).override(144,144).into(binding.menu154188Icon);
        binding.menu154188.setOnClickListener((v) -> this.openMenu154188(v));
        menuItems.add(new MenuEntry("154188","",binding.menu154188));

        // Observed only after all tiles are registered, so a code delivered here can be opened.
        homeViewModel.getMenuCode().observe(getViewLifecycleOwner(), data -> {
            openPendingMenu(data);

        });

        // Enabled state drives the re-enable timer in onAutoSlideToggle.
        homeViewModel.getSliderActive().observe(getViewLifecycleOwner(), data -> {
            onAutoSlideToggle(data);

        });

    }

    /**
     * Each wrapper ignores the clicked view and passes a fixed code that matches the key its tile
     * was registered under in onViewCreated.
     */
    private void openMenu41209(View v) {
        menuNavigator.openMenuByCode("41209");
    }
   private void openMenu41210(View v) {
        menuNavigator.openMenuByCode("41210");
    }
  private void openMenu41215(View v) {
        menuNavigator.openMenuByCode("41215");
    } private void openMenu41217(View v) {
        menuNavigator.openMenuByCode("41217");
    } private void openMenu41218(View v) {
        menuNavigator.openMenuByCode("41218");
    } private void openMenu81459(View v) {
        menuNavigator.openMenuByCode("81459");
    }
  private void openMenu41228(View v) {
        menuNavigator.openMenuByCode("41228");
    } private void openMenu41216(View v) {
        menuNavigator.openMenuByCode("41216");
    } private void openMenu41803(View v) {
        menuNavigator.openMenuByCode("41803");
    }

    private void openMenu63290(View v) {
        menuNavigator.openMenuByCode("63290");
    } private void openMenu154188(View v) {
        menuNavigator.openMenuByCode("154188");
    }
 private void openMenu360589(View v) {
        menuNavigator.openMenuByCode("360589");
    } private void openMenu359056(View v) {
        menuNavigator.openMenuByCode("359056");
    } private void openMenu127022(View v) {
        menuNavigator.openMenuByCode("127022");
    } private void openMenu127023(View v) {
        menuNavigator.openMenuByCode("127023");
    } private void openMenu354215(View v) {
        menuNavigator.openMenuByCode("354215");
    }

private void openMenu127024(View v) {
        menuNavigator.openMenuByCode("127024");
    }

private void openMenu127025(View v) {
        menuNavigator.openMenuByCode("127025");
    }

private void openMenu127026(View v) {
        menuNavigator.openMenuByCode("127026");
    }

private void openMenu127029(View v) {
        menuNavigator.openMenuByCode("127029");
    }

    /**
     * Profiles with an empty member id are ignored completely, so neither the filter, the views
     * nor the cached profile change.
     */
    private void applyProfile(MemberProfile p){
        if(p.getIdMember().isEmpty()){
            return ;
        }
        // The new filter key is compared with the one in the profile still stored, which is why
        // this check comes before the assignment below; an unchanged key skips the visibility
        // pass.
        if(profile.getFilterKey().equals(p.getFilterKey())){}
        else{
            // The visibility pass runs only after onViewCreated has filled the list; with an empty
            // list no tile changes.
            if(!menuItems.isEmpty()){
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuEntry entry = menuItems.get(i);
                    boolean hidden = AppUtils.containsCode(entry.getKey(), "|" + p.getFilterKey() +"|");
                    View v = entry.getView();
                    if(hidden){
                        v.setVisibility(View.GONE);
                    }
                    else{
                        v.setVisibility(View.VISIBLE);

                    }
                }
            }
        }

        // From here on, onResume redraws the display from this profile.
        profile =p;
        currentFilter = profile.getFilterKey();
        idMemberView.setText(p.getIdMember());
        balanceView.setText(p.getBalance());
        // The info view is bound here rather than in onViewCreated, so it holds a view only after
        // the first profile with a non-empty id has arrived.
        infoView = binding.infoText;
        boolean isTemplateEmpty = p.getTemplate().isEmpty();
        if(!isTemplateEmpty){
            String finalStr = p.getTemplate();
            finalStr = finalStr.replace("[idmember]", p.getIdMember());
            finalStr = finalStr.replace("[saldo]", p.getBalance());
            finalStr = finalStr.replace("[komisi]", p.getCommission());
            finalStr = finalStr.replace("[poin]", p.getPoints());
            finalStr = finalStr.replace("[nama]", p.getName());
            infoView.setText(finalStr);
            infoView.setSelected(true);
            // Only a non-empty key is copied again here; the assignment above has already taken
            // the same key.
            if(!p.getFilterKey().isEmpty()){
                currentFilter = p.getFilterKey();
            }
        }

    }

    /**
     * Null or empty codes are skipped, which also absorbs the empty value this method writes back.
     */
    private void openPendingMenu(String data) {
        if (data == null || data.isEmpty()) return;
        // Clearing the code first means that when the observer is notified again, for instance
        // after the view is recreated, it sees an empty value and the menu does not open twice.
        homeViewModel.setMenuCode("");
        menuNavigator.openMenuByCode(data);

    }
    /**
     * Tile clicks go through the lambdas set in onViewCreated and do not pass through this method.
     */
    @Override
    public void onClick(View v) {

    }
    private void endSlidePause() {
        // Setting enabled to true reaches onAutoSlideToggle(true) through the observer, which
        // clears delayHandler again.
        homeViewModel.setSliderActive(true);
    }

    private void onAutoSlideToggle(Boolean active) {
        // An enabled value cancels any pending timer and nulls the handler so that the next
        // disabled value starts a new one.
        if (active) {
            isActive = true;
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler = null;
            }
        } else {
            isActive = false;
            // A timer is started only when none is pending, so repeated disabled values neither
            // stack nor restart it: disabled at 0 s and again at 1 s still ends the pause at 3 s.
            if (delayHandler == null) {
                delayHandler = new Handler(Looper.getMainLooper());
                // The delayed call runs endSlidePause on the main looper, which sets the flag back
                // to enabled through the view model.
                delayHandler.postDelayed(() -> endSlidePause(), 3000); // 3000ms = 3 seconds
            }
        }
    }
}
