/*
 * Keeps the slider's dot row in step with the pager: when a page is selected, it has the fragment
 * redraw the dots with that page marked, and it ignores scroll and state events.
 * handleSliderResponse creates one for each slider reply, passing the pager, adapter and dot panel
 * it has just set up.
 */
package app.home;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment homeFragment;
    final LinearLayout dotPanel;
    final SliderAdapter adapter;
    final ViewPager pager;

    PageChangeListener(HomeFragment homeFragment, LinearLayout dotPanel, SliderAdapter adapter, ViewPager pager) {
        this.homeFragment = homeFragment;
        this.dotPanel = dotPanel;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    // redraws the dots for the newly shown page
    @Override
    public void onPageSelected(int position) {
        homeFragment.renderDots(this.dotPanel,adapter.getCount(),position,pager);
    }
}
