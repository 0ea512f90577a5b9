/*
 * Builds one full-width ImageView per slide map, loads its picture with Glide and wires touch and
 * click to the shared ApiViewModel. Touching any slide marks the slider inactive; a click either
 * hands a menu code to the ViewModel or starts an activity.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One image per slide ("gambar", "jenis", "link"). A touch pauses the auto-slide; a tap opens the
 * link: "0" as a menu code, "1" in WebViewActivity, anything else with ACTION_VIEW.
 */
public class SliderAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList slides;
    /**
     * Slide height in dp; instantiateItem converts it to pixels with the display density.
     */
    private final int height;
    private final ApiViewModel viewModel;

    public SliderAdapter(Activity activity, ArrayList slides, int height, ApiViewModel viewModel) {
        this.activity = activity;
        this.slides = slides;
        this.height = height;
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HashMap slide = (HashMap) slides.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (height * activity.getResources().getDisplayMetrics().density)));
        Glide.with(activity).load((String) slide.get("gambar")).into(image);
        // Returning false leaves the event unconsumed, so the click listener still fires after the
        // touch; nothing in this adapter sets the slider active again.
        image.setOnTouchListener((v, event) -> onSlideTouched(event));
        image.setOnClickListener(v -> openSlide((String) slide.get("jenis"), (String) slide.get("link")));
        container.addView(image);
        // The ImageView itself is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private boolean onSlideTouched(MotionEvent event) {
        viewModel.setSliderActive(false);
        return false;
    }

    private void openSlide(String jenis, String link) {
        if (jenis.equals("0")) {
            // Type "0": the link is a menu code, handed to observers of the shared ViewModel
            // instead of starting anything here.
            viewModel.setMenuCode(link);
        } else if (jenis.equals("1")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", link);
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);
        } else {
            // Any other type, including unknown ones, opens the link as a URI with ACTION_VIEW.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
