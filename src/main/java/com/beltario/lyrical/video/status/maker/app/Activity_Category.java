/*
 * Builds the main category screen: a tab strip of 23 categories kept in step with a view pager
 * whose pages come from MainPagerAdapter. It also adds a banner through AdsHelper into
 * ad_view_container and sets up two shortcuts, one to Activity_Creation and one to Activity_More.
 * onCreate does the setup in a fixed order: layout, banner, full-screen window styling, tabs and
 * their custom views, then the pager adapter and the listeners that link tabs and pages both ways.
 * The back key steps the pager from page 1 to page 0 and otherwise asks before closing the
 * activity.
 */
package com.beltario.lyrical.video.status.maker.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

import app.category.AdsHelper;
import app.category.MainPagerAdapter;

public class Activity_Category extends BaseActivity {
    /**
     * These four views are looked up in onCreate and stay null until it has run; the tab listener
     * and back handling read viewPager afterwards.
     */
    public TabLayout         tabLayout;
    public ViewPager         viewPager;
    public LottieAnimationView creationAnimation;
    public ImageView         menuMoreIcon;

    @Override
    @SuppressLint({"InlinedApi"})
    public final void onBackPressed() {
        // Any exception while handling back is swallowed, so the key then does nothing at all.
        try {
            // Back on page 1 returns to page 0; on page 0 or any page from 2 up the exit dialog is
            // shown instead.
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure want to Exit ?");
                // Cancelable, so the back key dismisses the dialog without closing the activity.
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @SuppressLint("InlinedApi")
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Yes closes the activity; the dialog button dismisses the dialog by
                            // itself.
                            Activity_Category.this.finish();
                        } catch (Exception unused) {
                        }
                    }
                });
                // No cancels the dialog through the shared CancelClickListener and leaves the
                // screen as it was.
                builder.setNegativeButton("No", new CancelClickListener());
                builder.create().show();
            }
        } catch (Exception unused) {
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);
        // Unlike the styling steps below, this call sits outside any try block, so an exception
        // here propagates out of onCreate.
        AdsHelper.addSmartBanner(this, (LinearLayout) findViewById(R.id.ad_view_container));
        try {
            // 1280 is View.SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024), letting the content lay out under the
            // status bar.
            getWindow().getDecorView().setSystemUiVisibility(1280);
            Window window = getWindow();
            // Integer.MIN_VALUE is WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            // which setStatusBarColor needs to take effect; color 0 is fully transparent.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            // Without a support action bar this call throws; the catch keeps the styling already
            // applied above and setup carries on.
            getSupportActionBar().hide();
        } catch (Exception unused) {
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        tabLayout = findViewById(R.id.category_tabLayout);
        viewPager = findViewById(R.id.category_viewPager);
        // tabNames and tabIcons are parallel: index i holds the name and icon of tab i. Both must keep
        // the order of the tab calls below and hold exactly 23 entries, the loop bound.
        String[] tabNames = {"Popular", "Love", "Particle", "Lyrical", "Baby", "Wedding", "Birthday", "Anniversary", "English", "Dialogue", "Punjabi", "Bollywood", "Creative", "Magic", "Tamil", "Morning-Night", "Friendship", "Shiva", "Hanumanji", "Congratulation", "Krishna", "Ganesha", "Mother-Father"};
        int[] tabIcons = {R.drawable.populer_btn, R.drawable.love_btn, R.drawable.particle_btn, R.drawable.lyrical_btn, R.drawable.baby_btn, R.drawable.wedding_btn, R.drawable.birthday_btn, R.drawable.anniversary_btn, R.drawable.english_btn, R.drawable.dialogue_btn, R.drawable.punjabi_btn, R.drawable.bollywood_btn, R.drawable.creative_btn, R.drawable.magic_btn, R.drawable.tamil_btn, R.drawable.morning_night_btn, R.drawable.friendship, R.drawable.shiva_btn, R.drawable.hanuman_btn, R.drawable.celebration_btn, R.drawable.krishna_btn, R.drawable.ganesh_btn, R.drawable.mother_father_btn};
        // Each tab is first created with plain text and an icon; the loop below then replaces its
        // look with a custom view. The number and order of these calls fix the positions that tab
        // selection passes to the pager.
        tabLayout.addTab(tabLayout.newTab().setText("Popular").setIcon(R.drawable.populer_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Love").setIcon(R.drawable.love_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Particle").setIcon(R.drawable.particle_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Lyrical").setIcon(R.drawable.lyrical_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Baby").setIcon(R.drawable.baby_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Wedding").setIcon(R.drawable.wedding_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Birthday").setIcon(R.drawable.birthday_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Anniversary").setIcon(R.drawable.anniversary_btn));
        tabLayout.addTab(tabLayout.newTab().setText("English").setIcon(R.drawable.english_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Dialogue").setIcon(R.drawable.dialogue_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Punjabi").setIcon(R.drawable.punjabi_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Bollywood").setIcon(R.drawable.bollywood_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Creative").setIcon(R.drawable.creative_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Magic").setIcon(R.drawable.magic_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Tamil").setIcon(R.drawable.tamil_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Morning-Night").setIcon(R.drawable.morning_night_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Friendship").setIcon(R.drawable.friendship));
        tabLayout.addTab(tabLayout.newTab().setText("Shiva").setIcon(R.drawable.shiva_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Hanumanji").setIcon(R.drawable.hanuman_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Congratulation").setIcon(R.drawable.celebration_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Krishna").setIcon(R.drawable.krishna_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Ganesha").setIcon(R.drawable.ganesh_btn));
        tabLayout.addTab(tabLayout.newTab().setText("Mother-Father").setIcon(R.drawable.mother_father_btn));
        // For tab i a fresh category_tab_item view is inflated; with a null parent, the layout
        // attributes on that layout's root are not applied.
        for (int i = 0; i < 23; i++) {
            View tabView = getLayoutInflater().inflate(R.layout.category_tab_item, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The icon is set as the view's background rather than its image, so it is stretched
            // to the view's bounds.
            tabView.findViewById(R.id.img_tab_icon).setBackgroundResource(tabIcons[i]);
            ((TextView) tabView.findViewById(R.id.txt_tab_category_name)).setText(tabNames[i]);
            // getTabAt returns null for an index past the last tab, so the custom view is then
            // dropped instead of causing a crash.
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The first color applies to unselected tabs, the second to the selected tab.
        tabLayout.setTabTextColors(getResources().getColor(R.color.tab_color_select), getResources().getColor(R.color.white));
        // Tab position i selects page i, so the tab order has to follow the adapter's page order.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Register the tab layout as a page change listener of the pager
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Only onTabSelected acts: it moves the pager to the page taken from the selected tab. Together with
        // the listener above this keeps tabs and pages in step both ways.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        creationAnimation = findViewById(R.id.lottie_animation_view_creation);
        menuMoreIcon = findViewById(R.id.img_menu_more);
        creationAnimation.setAnimation(R.raw.lottie_creation);
        // Each tap starts Activity_Creation on top of this screen, which stays on the back stack.
        creationAnimation.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Activity_Category.this.startActivity(new Intent(Activity_Category.this, Activity_Creation.class));
            }
        });
        // The more icon opens Activity_More the same way.
        menuMoreIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Activity_Category.this.startActivity(new Intent(Activity_Category.this, Activity_More.class));
            }
        });
    }
}
