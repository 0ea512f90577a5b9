/*
 * Builds a screen with a grid of menu cards and an image slider filled by a server request, and
 * keeps both in step with two activity-scoped view models. onViewCreated wires each card to
 * MenuNavigator, registers it in cardItems for filtering, starts fetchSliders, and observes the
 * member profile, a pending menu code and a slider on/off flag. The slider reply goes through
 * postSliderToUi to handleSliderResponse, which fills the pager, draws the dots and starts an
 * auto-slide loop on mainHandler, or shows an update or logout dialog instead. autoSlideEnabled is
 * the switch that lifecycle callbacks and the slider flag flip, while the loop keeps ticking until
 * mainHandler is cleared.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CryptoHelper;
import com.quasarix.otoreport.library.MemberProfile;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import databinding.HomeFragmentBinding;

public class HomeFragment extends Fragment implements View.OnClickListener  {

    private HomeFragmentBinding binding;
    private ApiViewModel viewModel;
    private MemberViewModel userViewModel;

    setting settings;
    /**
     * Replaced in onCreate from the "idmem" argument; an empty id makes onViewCreated skip the
     * slider request.
     */
    String memberId = "";
    int selectedIndex = 0;
    private int homeIndex ;

    HashMap extras = new HashMap();
    /**
     * Controls only whether a tick moves the page. onViewCreated and onResume set it true,
     * onPause, onStop and onDestroy set it false, and onAutoSlideToggle sets it from the shared
     * slider flag.
     */
    boolean autoSlideEnabled = false;
    boolean loadPending = false;
    /**
     * Both widths are computed once in onCreate, where the low-memory halving is applied.
     */
    int screenWidth;
    int itemWidth;
    /**
     * Holds the menu cards in the order onViewCreated registers them; applyUserInfo and onResume
     * walk it to show or hide each card's view.
     */
    private ArrayList cardItems;
    /**
     * onResume reapplies this profile's name and key only when they are non-empty, so nothing is
     * overwritten before a profile arrives.
     */
    MemberProfile currentInfo = new MemberProfile();
    private String currentCode;

    String pendingCode="";
    String pendingName="";
    String pendingPhone="";
    String pendingEmail="";
    String pendingAddress="";
    String pendingNote="";
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Main-looper handler created in onViewCreated; it carries the auto-slide loop and is cleared
     * in onDestroyView and onDestroy.
     */
    private Handler mainHandler;
    /**
     * Non-null only while a pause is waiting to end, which is the guard onAutoSlideToggle relies
     * on.
     */
    private Handler autoSlideHandler;

    /**
     * Stores the index under "home" and the member id under "idmem"; onCreate reads both back with
     * requireArguments, so a fragment created without these arguments fails there.
     */
    public static HomeFragment newInstance(int index, String memberId) {

        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", index);
        args.putString("idmem",memberId);

        fragment.setArguments(args);
        return fragment;

    }

    private void postSliderToUi(final ViewPager pager, final int sliderHeight, final LinearLayout dotPanel, final int autoSlideDelay, final JSONObject res) {
        // Slider results arrive from the TaskRunner callback. The handling is moved to the UI
        // thread because it touches views and shows dialogs. A reply that comes after the
        // fragment has left its activity is dropped.
        if(getActivity()==null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleSliderResponse(res,pager,sliderHeight,dotPanel,autoSlideDelay);
            }
        });
    }

    /**
     * Posts one tick after autoSlideDelay ms; with the 5000 passed from onViewCreated, the page
     * moves every 5 s while sliding is enabled.
     */
    private void scheduleAutoSlide(final int autoSlideDelay, final ViewPager pager, final SliderAdapter adapter) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoSlideTick(pager,adapter,autoSlideDelay);
            }
        },autoSlideDelay);
    }

    /**
     * Tests three branches in order, based on which keys are null: slider data, an update dialog,
     * or a logout dialog when "0001" equals "04". A reply with all of "0101", "0102" and "0103"
     * gets the update dialog even when "0001" is "04", because that branch is tested first. Any
     * JSON or decrypt failure is printed and dropped, so the pager stays as it was.
     */
    private void handleSliderResponse(JSONObject res, ViewPager pager, int sliderHeight, final LinearLayout dotPanel, int autoSlideDelay) {
        CryptoHelper crypto = new CryptoHelper();
        try {
            if(res!=null && !res.isNull("0001") && res.isNull("0102")){
                String sliderJson = res.getString("0101");
                AppUtils util = new AppUtils();
                if(util.isJson(sliderJson)){
                    // An adapter is built only when the value under "1001" is positive; zero
                    // leaves the pager untouched.
                    if(res.getInt("1001")>0) {
                        ArrayList data = new ArrayList();
                        JSONArray encodedSliders = res.getJSONArray("0101");
                        if (encodedSliders.length() > 0) {
                            // Each element becomes a map with its image, type and link; the
                            // "linkweb" field is stored under the "link" key.
                            for (int i = 0; i < encodedSliders.length(); i++) {
                                JSONObject slider = encodedSliders.getJSONObject(i);
                                HashMap formSlider = new HashMap();
                                formSlider.put("gambar", slider.getString("gambar"));
                                formSlider.put("jenis", slider.getString("jenis"));
                                formSlider.put("link", slider.getString("linkweb"));
                                data.add(formSlider);
                            }
                        }
                        if(pager!=null) {
                            SliderAdapter adapter = new SliderAdapter(getActivity(), data, sliderHeight,viewModel);
                            pager.setAdapter(adapter);
                            // Starting at page 0 matches the dot that renderDots draws as selected
                            // on the next line.
                            pager.setCurrentItem(0);
                            if(dotPanel!=null) {
                                renderDots(dotPanel,adapter.getCount(),0,pager);
                                // The listener redraws the dots whenever a swipe or an auto-slide
                                // tick selects another page.
                                pager.addOnPageChangeListener(new PageChangeListener(this,dotPanel,adapter,pager));
                            }
                            // This starts a loop that reposts itself through autoSlideTick on
                            // mainHandler. Each response that reaches here starts one more loop,
                            // and onDestroyView removes them with the view.
                            scheduleAutoSlide(autoSlideDelay,pager,adapter);
                        }
                    }
                }
            }else if(res!=null && !res.isNull("0101") && !res.isNull("0102") && !res.isNull("0103")){
                // update prompt pointing to the store page
                String title = new String(crypto.decrypt(res.getString("0101"),""));
                String msg = new String(crypto.decrypt(res.getString("0102"),""));
                String btnUpdate = new String(crypto.decrypt(res.getString("0103"),""));
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(btnUpdate, (dialog,id) -> onPlayStoreClicked(dialog,id))
                        .show();
            }else if(res!=null && !res.isNull("0001") && !res.isNull("0101") && !res.isNull("0102") && res.getString("0001").equals("04")){
                // session rejected by the server: log out
                String title = new String(crypto.decrypt(res.getString("0101"),""));
                String msg = new String(crypto.decrypt(res.getString("0102"),""));
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.btn_ok, (dialog,id) -> logoutAndOpenMain(dialog,id))
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hands a SliderRequest to TaskRunner and routes its result, cast to JSONObject, through
     * postSliderToUi; the cast holds because SliderRequest.call returns a JSONObject.
     */
    private void fetchSliders(String codeSlider, final ViewPager pager, final LinearLayout dotPanel, final int autoSlideDelay, final int sliderHeight) {
        new TaskRunner().executeAsync(new SliderRequest(codeSlider),(res) -> postSliderToUi(pager,sliderHeight,dotPanel,autoSlideDelay,(JSONObject) res));
    }

    /**
     * Gathers the registration id and, when it can be read, the cell location, then sends them
     * with the member id and slider code through AppUtils.requestList with the fixed "sldr2"
     * argument.
     */
    class SliderRequest implements Callable {

        private String sliderCode;

        public SliderRequest(String value) {
            this.sliderCode = value;
        }

        @Override
        public JSONObject call() {
            AppUtils util = new AppUtils();
            // regId is null when no "regID" preference has been saved.
            String regId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID", null);
            // These defaults are sent whenever cell info can't be read: "0" for lac and cid, empty
            // strings for mcc and mnc.
            String lac ="0";
            String cid ="0";
            String mnc ="";
            String mcc = "";
            // cell info is sent only for GSM phones with both permissions granted
            int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionPhone = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionPhone==PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.isEmpty()) {
                        GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (location != null) {
                            cid = String.valueOf(location.getCid());
                            // The mask keeps the low 16 bits, so a getLac of -1 is sent as 65535.
                            lac = String.valueOf(location.getLac() & 0xffff);
                            // The operator string starts with a three-digit country code and the
                            // rest is the network code, so "12345" splits into "123" and "45". A
                            // shorter string leaves both empty, while cid and lac are still sent.
                            if (networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }
            return util.requestList(memberId,regId,"sldr2","",
                    "",sliderCode,"",cid,lac,mcc,mnc);
        }
    }

    /**
     * Advances one page and wraps to the first; with 3 pages, page 2 goes to 0. It reschedules
     * itself even while disabled, so sliding resumes on the next tick once the flag is true again.
     */
    private void autoSlideTick(ViewPager pager, SliderAdapter adapter, final int autoSlideDelay) {
        if(autoSlideEnabled) {
            int next = pager.getCurrentItem()+1;
            pager.setCurrentItem(next>=adapter.getCount()?0:next);
        }
        scheduleAutoSlide(autoSlideDelay,pager,adapter);
    }

    /**
     * Also redraws directly, which covers a click on the dot of the page already shown, where the
     * pager sends no page-selected event.
     */
    private void onDotClicked(ViewPager pager, final int i, final LinearLayout dotPanel, final int dotsCount, View v) {
        pager.setCurrentItem(i);
        renderDots(dotPanel,dotsCount,i,pager);

    }

    /**
     * On API 30 and later the width is the window bounds minus the left and right system-bar
     * insets, so a 2400 px window with a 126 px bar on the right gives 2274. Older versions return
     * the default display's widthPixels.
     */
    public static int getScreenWidth(Activity mActivity) {
        int width;
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics windowMetrics = mActivity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            width = windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            final DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }
        return width;
    }

    /**
     * Rebuilds the whole row on every call, removing the old dots first so they don't pile up.
     * Each dot is 25x25 px with 10 px margins, so it takes 45 px across and 5 dots need 225 px.
     * When there are dots, i must be below dotsCount; with zero dots the row is left empty.
     */
    final void renderDots(final LinearLayout dotPanel, final int dotsCount, int i, final ViewPager pager) {
        ImageView[] dots = new ImageView[dotsCount];
        dotPanel.removeAllViews();
        for (int ix = 0; ix < dotsCount; ix++) {
            dots[ix] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10,10,10,10);
            dots[ix].setLayoutParams(params);
            dots[ix].setImageResource(R.drawable.non_selecteditem_dot);
            final int itemPosition = ix;
            // itemPosition captures this dot's index, because the lambda needs a value that is
            // effectively final.
            dots[ix].setOnClickListener((v) -> onDotClicked(pager,itemPosition,dotPanel,dotsCount,v));
            dotPanel.addView(dots[ix]);
        }
        if(dotsCount>0){
            dots[i].setImageResource(R.drawable.selected_dot);
        }
    }

    /**
     * The market: URL opens a store app; if no activity handles it, the same package page is
     * opened as a web URL.
     */
    private void onPlayStoreClicked(DialogInterface dialog, int id) {
        dialog.cancel();
        String packageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * MainActivity receives the "logout" extra set to true.
     */
    private void logoutAndOpenMain(DialogInterface dialog, int id) {
        dialog.cancel();
        Intent myIntent = new Intent(getActivity(), MainActivity.class);
        myIntent.putExtra("logout", true);
        startActivity(myIntent);
    }


    /**
     * Updates with an empty name are ignored. Card visibility is recomputed only when the group
     * changes. A card is hidden when AppUtils.containsCode matches its key against the group
     * wrapped in pipes; group "A" is checked as "|A|".
     */
    private void applyUserInfo(MemberProfile item) {
        // An empty name also leaves the title, subtitle and currentInfo unchanged.
        if(!item.getName().isEmpty()) {

            // currentInfo starts as a fresh MemberProfile, so the first real group normally differs
            // from it and triggers the pass.
            if(!currentInfo.getFilterKey().equals(item.getFilterKey())) {
                if (!cardItems.isEmpty()) {
                    for (int i = 0; i < cardItems.size(); i++) {
                        MenuEntry card = (MenuEntry) cardItems.get(i);
                        boolean visible = !AppUtils.containsCode(card.getKey(), "|"+item.getFilterKey()+"|");
                        View cardLayout = card.getView();
                        if(visible){
                            cardLayout.setVisibility(View.VISIBLE);
                        }else {
                            cardLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // currentInfo is replaced even when the group is unchanged, so onResume redraws the
            // newest name and level.
            currentInfo = item;

            currentCode = item.getFilterKey();
            titleView.setText(item.getName());
            subtitleView.setText(item.getLevel());
        }
    }

    /**
     * Clears the stored code before navigating; if the empty value comes back to the observer, the
     * check stops it, so each code opens its menu once.
     */
    private void openPendingMenu(MenuNavigator navigator, String code) {
        if(code!=null && !code.equals("")){
            viewModel.setMenuCode("");
            navigator.openMenuByCode(code);
        }
    }

    /**
     * Setting the flag back to true reaches onAutoSlideToggle through the observer, which then
     * clears autoSlideHandler.
     */
    private void endSlidePause() {
        viewModel.setSliderActive(true);
    }

    /**
     * When status is true, sliding is enabled and any pending re-enable is cancelled. When it is
     * false, sliding stops and, 3000 ms later, endSlidePause sets the flag back to true, so a pause
     * lasts about 3 s. The null check keeps repeated false values from stacking timers.
     */
    private void onAutoSlideToggle(Boolean status){
        if(status){
            autoSlideEnabled = true;
            if(autoSlideHandler!=null) {
                autoSlideHandler.removeCallbacksAndMessages(null);
                autoSlideHandler = null;
            }
        }else{
            autoSlideEnabled = false;
            if(autoSlideHandler==null){
                autoSlideHandler = new Handler(Looper.getMainLooper());
                autoSlideHandler.postDelayed(() -> endSlidePause(),3000);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * For example, a 1080 px screen gives itemWidth 540, or 270 when hasEnoughMemory is false
     * because the screen width is halved first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeIndex = requireArguments().getInt("home");
        memberId = requireArguments().getString("idmem");
        screenWidth = getScreenWidth(getActivity());
        if(!hasEnoughMemory()){
            screenWidth = screenWidth/2;
        }
        itemWidth = screenWidth/2;
        userViewModel = new ViewModelProvider(requireActivity()).get(MemberViewModel.class);
    }

    /**
     * Returns false on a low-RAM device or when the per-app memory class is under 128 MB; a device
     * with a class of 256 returns true.
     */
    boolean hasEnoughMemory() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(
                Context.ACTIVITY_SERVICE);
        boolean isLowEnd = false;

        isLowEnd = activityManager.isLowRamDevice();

        if (isLowEnd || activityManager.getMemoryClass() < 128) {
            return false;
        } else {
            return true;
        }


    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = HomeFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }



    @Override
    public void onStop() {
        super.onStop();
        // Stopping only pauses advancing. The scheduled ticks keep running until the view is
        // destroyed.
        autoSlideEnabled = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The auto-slide loop holds this view's pager; a new view starts its own loop.
        mainHandler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        autoSlideEnabled = false;
    }
    /**
     * Reapplies the last profile to the current views and redoes the card filtering every time the
     * key is non-empty, unlike applyUserInfo, which filters only when the group changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        autoSlideEnabled = true;
        if(!currentInfo.getName().isEmpty()) {
            titleView.setText(currentInfo.getName());
            subtitleView.setText(currentInfo.getLevel());
        }
        if(!currentInfo.getFilterKey().isEmpty()) {
            currentCode = currentInfo.getFilterKey();
            for (int i = 0; i < cardItems.size(); i++) {
                boolean visible = !AppUtils.containsCode(((MenuEntry) cardItems.get(i)).getKey(), "|"+currentCode+"|");
                View cardLayout = ((MenuEntry) cardItems.get(i)).getView();
                if(visible){
                    cardLayout.setVisibility(View.VISIBLE);
                }else {
                    cardLayout.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        autoSlideEnabled = false;
        // This removes the pending auto-slide ticks and the pending end of a pause so that none
        // run after the fragment is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        if(autoSlideHandler!=null) autoSlideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        settings = new setting(getActivity());
        autoSlideEnabled = true;
        viewModel = new ViewModelProvider(requireActivity()).get(ApiViewModel.class);
        // mainHandler must exist before fetchSliders runs, because the reply path schedules the
        // auto-slide loop on it.
        mainHandler = new Handler(Looper.getMainLooper());

        // The navigator gets the profile object current at this point; applyUserInfo later points
        // currentInfo at new objects rather than changing this one.
        MenuNavigator navigator = new MenuNavigator(getActivity(), currentInfo);

        // cardItems is rebuilt for each new view, before the profile observer below walks it.
        cardItems = new ArrayList<>();

        // Each card repeats one pattern: load its icon with Glide at a fixed size, open its code
        // on click, and register it under that code for filtering. The first card's image is sized
        // 500x200 and the rest 144x144.
        Glide.with(getActivity())
                .load(R.mipmap.menu_359061)
                .override(500,200)
                .into(binding.icon359061);
        binding.menu359061.setOnClickListener(v -> navigator.openMenuByCode("359061"));
        cardItems.add(new MenuEntry("359061","",binding.menu359061));
        Glide.with(getActivity())
                .load(R.mipmap.menu_358184)
                .override(144,144)
                .into(binding.icon358184);
        binding.menu358184.setOnClickListener(v -> navigator.openMenuByCode("358184"));
        cardItems.add(new MenuEntry("358184","",binding.menu358184));
        Glide.with(getActivity())
                .load(R.mipmap.menu_358187)
                .override(144,144)
                .into(binding.icon358187);
        binding.menu358187.setOnClickListener(v -> navigator.openMenuByCode("358187"));
        cardItems.add(new MenuEntry("358187","",binding.menu358187));
        Glide.with(getActivity())
                .load(R.mipmap.menu_358189)
                .override(144,144)
                .into(binding.icon358189);
        binding.menu358189.setOnClickListener(v -> navigator.openMenuByCode("358189"));
        cardItems.add(new MenuEntry("358189","",binding.menu358189));
        Glide.with(getActivity())
                .load(R.mipmap.menu_358185)
                .override(144,144)
                .into(binding.icon358185);
        binding.menu358185.setOnClickListener(v -> navigator.openMenuByCode("358185"));
        cardItems.add(new MenuEntry("358185","",binding.menu358185));
        Glide.with(getActivity())
                .load(R.mipmap.menu_358188)
                .override(144,144)
                .into(binding.icon358188);
        binding.menu358188.setOnClickListener(v -> navigator.openMenuByCode("358188"));
        cardItems.add(new MenuEntry("358188","",binding.menu358188));
        Glide.with(getActivity())
                .load(R.mipmap.menu_41119)
                .override(144,144)
                .into(binding.icon41119);
        binding.menu41119.setOnClickListener(v -> navigator.openMenuByCode("41119"));
        cardItems.add(new MenuEntry("41119","",binding.menu41119));
        Glide.with(getActivity())
                .load(R.mipmap.menu_41123)
                .override(144,144)
                .into(binding.icon41123);
        binding.menu41123.setOnClickListener(v -> navigator.openMenuByCode("41123"));
        cardItems.add(new MenuEntry("41123","",binding.menu41123));
        Glide.with(getActivity())
                .load(R.mipmap.menu_127188)
                .override(144,144)
                .into(binding.icon127188);
        binding.menu127188.setOnClickListener(v -> navigator.openMenuByCode("127188"));
        cardItems.add(new MenuEntry("127188","",binding.menu127188));
        Glide.with(getActivity())
                .load(R.mipmap.menu_127189)
                .override(144,144)
                .into(binding.icon127189);
        binding.menu127189.setOnClickListener(v -> navigator.openMenuByCode("127189"));
        cardItems.add(new MenuEntry("127189","",binding.menu127189));
        Glide.with(getActivity())
                .load(R.mipmap.menu_435871)
                .override(144,144)
                .into(binding.icon435871);
        binding.menu435871.setOnClickListener(v -> navigator.openMenuByCode("435871"));
        cardItems.add(new MenuEntry("435871","",binding.menu435871));
        Glide.with(getActivity())
                .load(R.mipmap.menu_289642)
                .override(144,144)
                .into(binding.icon289642);
        binding.menu289642.setOnClickListener(v -> navigator.openMenuByCode("289642"));
        cardItems.add(new MenuEntry("289642","",binding.menu289642));
        Glide.with(getActivity())
                .load(R.mipmap.menu_289643)
                .override(144,144)
                .into(binding.icon289643);
        binding.menu289643.setOnClickListener(v -> navigator.openMenuByCode("289643"));
        cardItems.add(new MenuEntry("289643","",binding.menu289643));
        Glide.with(getActivity())
                .load(R.mipmap.menu_289644)
                .override(144,144)
                .into(binding.icon289644);
        binding.menu289644.setOnClickListener(v -> navigator.openMenuByCode("289644"));
        cardItems.add(new MenuEntry("289644","",binding.menu289644));
        Glide.with(getActivity())
                .load(R.mipmap.menu_289645)
                .override(144,144)
                .into(binding.icon289645);
        binding.menu289645.setOnClickListener(v -> navigator.openMenuByCode("289645"));
        cardItems.add(new MenuEntry("289645","",binding.menu289645));

        // The text views are bound before the observer below, which may deliver a profile as soon
        // as it is registered.
        titleView = binding.titleText;
        subtitleView = binding.subtitleText;


        userViewModel.getProfile().observe(getViewLifecycleOwner(),(item) -> applyUserInfo(item));
        if(!memberId.isEmpty()){
            // Passes slider code "1", a 5000 ms auto-slide delay and a height of 125.
            fetchSliders("1", binding.sliderPager, binding.sliderDots,5000,125);
        }

        viewModel.getMenuCode().observe(getViewLifecycleOwner(),(code)-> openPendingMenu(navigator, code));
        // A false value pauses sliding for about 3 s through onAutoSlideToggle.
        viewModel.getSliderActive().observe(getViewLifecycleOwner(),(status)-> onAutoSlideToggle(status));
    }
}
