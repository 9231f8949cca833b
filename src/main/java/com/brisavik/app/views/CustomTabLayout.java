/*
 * Builds each tab of this TabLayout as an inflated icon-and-label view, one per page of the
 * pager's MainPagerAdapter, and colors the selected tab yellow and the rest white.
 * setupWithViewPager must run before setCurrent, because setCurrent reads the stored pager and
 * each tab's custom view. The first tab starts highlighted, and setCurrent applies the same rule
 * to any position.
 */
package com.brisavik.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brisavik.app.R;
import com.brisavik.app.main.adapters.MainPagerAdapter;

public class CustomTabLayout extends TabLayout {
    private ViewPager viewPager;
    private TextView textView;
    private ImageView imgIcon;
    private Activity mActivity;
    private LinearLayout layout;
    private Context mContext;

    public CustomTabLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        this.viewPager = viewPager;
        // The superclass call fills the tabs from the adapter; clearing them here keeps the custom
        // tabs added below from appearing alongside those defaults.
        this.removeAllTabs();
        // The adapter must be a MainPagerAdapter, since getIcon is read from it for every tab.
        MainPagerAdapter adapter = ((MainPagerAdapter) viewPager.getAdapter());

        int tabsCount = adapter.getCount();
        for (int j = 0; j < tabsCount; j++) {
            Tab tab = newTab();
            // Each pass inflates a fresh layout and overwrites the layout, textView and imgIcon
            // fields, so after the loop they point at the last tab only; later per-tab access goes
            // through getCustomView.
            initTextView();
            // The layout is inflated with a null parent, which drops the root's XML layout params,
            // so MATCH_PARENT is set here by hand.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            layout.setPadding(0, 0, 0, 0);
            tab.setCustomView(layout);
            textView.setText(adapter.getPageTitle(j));
            imgIcon.setImageResource(adapter.getIcon(j));
            if (j == 0) {
                imgIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.md_yellow_900));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.md_yellow_900));
            } else {
                imgIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.md_white_1000));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.md_white_1000));
            }
            // The tab also gets the title as its own text, besides the label in the custom view.
            addTab(tab.setText(adapter.getPageTitle(j)));
        }
    }

    private void initTextView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        layout = (LinearLayout) inflater.inflate(R.layout.item_tab, null);
        textView = layout.findViewById(R.id.txt_menu);
        imgIcon = layout.findViewById(R.id.img_icon);
    }

    /**
     * A position outside 0 to count-1 leaves every tab white; the label view must be a KHTextView
     * or the cast fails.
     */
    public void setCurrent(int position) {
        int tabsCount = ((MainPagerAdapter) viewPager.getAdapter()).getCount();
        for (int j = 0; j < tabsCount; j++) {
            Tab tab = getTabAt(j);

            if (j == position) {
                ((ImageView) tab.getCustomView().findViewById(R.id.img_icon)).setColorFilter(ContextCompat.getColor(mContext, R.color.md_yellow_900));
                ((KHTextView) tab.getCustomView().findViewById(R.id.txt_menu)).setTextColor(ContextCompat.getColor(mContext, R.color.md_yellow_900));
            } else {
                ((ImageView) tab.getCustomView().findViewById(R.id.img_icon)).setColorFilter(ContextCompat.getColor(mContext, R.color.md_white_1000));
                ((KHTextView) tab.getCustomView().findViewById(R.id.txt_menu)).setTextColor(ContextCompat.getColor(mContext, R.color.md_white_1000));
            }
        }
    }
}
