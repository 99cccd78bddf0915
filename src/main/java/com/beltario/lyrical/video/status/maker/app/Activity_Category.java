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

import androidx.activity.o_2;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

import app.category.AdsHelper;
import app.category.MainPagerAdapter;

import java.util.ArrayList;

/**
 * Category home screen: 23 category tabs bound to a ViewPager, plus shortcuts to the saved
 * creations and the "more" screen.
 */
public class Activity_Category extends BaseActivity {
    public TabLayout         tabLayout;
    public ViewPager         viewPager;
    public LottieAnimationView creationAnimation;
    public ImageView         menuMoreIcon;

    @Override
    @SuppressLint({"InlinedApi"})
    public final void onBackPressed() {
        try {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure want to Exit ?");
                // Cancelable, so tapping outside or pressing back closes only the dialog and
                // leaves the activity open.
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @SuppressLint("InlinedApi")
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            Activity_Category.this.finish();
                        } catch (Exception unused) {
                        }
                    }
                });
                builder.setNegativeButton("No", new CancelClickListener());
                builder.create().show();
            }
        } catch (Exception unused) {
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);
        AdsHelper.addSmartBanner(this, (LinearLayout) findViewById(R.id.ad_view_container));
        try {
            // 1280 is LAYOUT_STABLE (256) plus LAYOUT_FULLSCREEN (1024), so the layout is drawn
            // under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(1280);
            Window window = getWindow();
            // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. setStatusBarColor has no
            // effect without it, and color 0 makes the bar transparent.
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
            // Any failure in this block, including a missing action bar, is swallowed and the
            // screen still builds.
            getSupportActionBar().hide();
        } catch (Exception unused) {
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        tabLayout = findViewById(R.id.category_tabLayout);
        viewPager = findViewById(R.id.category_viewPager);
        // strArr and iArr are parallel: index i holds the name and icon of tab i. Both must keep
        // the order of the tab calls below and hold exactly 23 entries, the loop bound.
        String[] strArr = {"Popular", "Love", "Particle", "Lyrical", "Baby", "Wedding", "Birthday", "Anniversary", "English", "Dialogue", "Punjabi", "Bollywood", "Creative", "Magic", "Tamil", "Morning-Night", "Friendship", "Shiva", "Hanumanji", "Congratulation", "Krishna", "Ganesha", "Mother-Father"};
        int[] iArr = {R.drawable.populer_btn, R.drawable.love_btn, R.drawable.particle_btn, R.drawable.lyrical_btn, R.drawable.baby_btn, R.drawable.wedding_btn, R.drawable.birthday_btn, R.drawable.anniversary_btn, R.drawable.english_btn, R.drawable.dialogue_btn, R.drawable.punjabi_btn, R.drawable.bollywood_btn, R.drawable.creative_btn, R.drawable.magic_btn, R.drawable.tamil_btn, R.drawable.morning_night_btn, R.drawable.friendship, R.drawable.shiva_btn, R.drawable.hanuman_btn, R.drawable.celebration_btn, R.drawable.krishna_btn, R.drawable.ganesh_btn, R.drawable.mother_father_btn};
        // Call order decides tab order. Adding, removing or moving a category means changing these
        // calls, both arrays and the loop bound together.
        o_2.f(tabLayout, "Popular", R.drawable.populer_btn);
        o_2.f(tabLayout, "Love", R.drawable.love_btn);
        o_2.f(tabLayout, "Particle", R.drawable.particle_btn);
        o_2.f(tabLayout, "Lyrical", R.drawable.lyrical_btn);
        o_2.f(tabLayout, "Baby", R.drawable.baby_btn);
        o_2.f(tabLayout, "Wedding", R.drawable.wedding_btn);
        o_2.f(tabLayout, "Birthday", R.drawable.birthday_btn);
        o_2.f(tabLayout, "Anniversary", R.drawable.anniversary_btn);
        o_2.f(tabLayout, "English", R.drawable.english_btn);
        o_2.f(tabLayout, "Dialogue", R.drawable.dialogue_btn);
        o_2.f(tabLayout, "Punjabi", R.drawable.punjabi_btn);
        o_2.f(tabLayout, "Bollywood", R.drawable.bollywood_btn);
        o_2.f(tabLayout, "Creative", R.drawable.creative_btn);
        o_2.f(tabLayout, "Magic", R.drawable.magic_btn);
        o_2.f(tabLayout, "Tamil", R.drawable.tamil_btn);
        o_2.f(tabLayout, "Morning-Night", R.drawable.morning_night_btn);
        o_2.f(tabLayout, "Friendship", R.drawable.friendship);
        o_2.f(tabLayout, "Shiva", R.drawable.shiva_btn);
        o_2.f(tabLayout, "Hanumanji", R.drawable.hanuman_btn);
        o_2.f(tabLayout, "Congratulation", R.drawable.celebration_btn);
        o_2.f(tabLayout, "Krishna", R.drawable.krishna_btn);
        o_2.f(tabLayout, "Ganesha", R.drawable.ganesh_btn);
        o_2.f(tabLayout, "Mother-Father", R.drawable.mother_father_btn);
        // 23 must equal the number of tabs and the length of both arrays. A shorter array throws,
        // and a missing tab only skips that index.
        for (int i = 0; i < 23; i++) {
            View inflate = getLayoutInflater().inflate(R.layout.category_tab_item, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            inflate.findViewById(R.id.img_tab_icon).setBackgroundResource(iArr[i]);
            ((TextView) inflate.findViewById(R.id.txt_tab_category_name)).setText(strArr[i]);
            if (tab != null) {
                tab.e = inflate;
                tab.d();
            }
        }
        // 1 is TabLayout.GRAVITY_CENTER.
        tabLayout.setTabGravity(1);
        tabLayout.setTabTextColors(TabLayout.createColorStateList(getResources().getColor(R.color.tab_color_select), getResources().getColor(R.color.white)));
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Register the tab layout as a page change listener of the pager
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        // Created on first use so the add below never meets null.
        if (viewPager.S == null) {
            viewPager.S = new ArrayList<>();
        }
        viewPager.S.add(pageChangeListener);
        // Only c acts: it moves the pager to the page taken from the selected tab. Together with
        // the listener above this keeps tabs and pages in step both ways.
        tabLayout.a(new TabLayout.d_2() {
            @Override
            public final void a() {
            }

            @Override
            public final void b() {
            }

            @Override
            public final void c(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.d);
            }
        });
        creationAnimation = findViewById(R.id.lottie_animation_view_creation);
        menuMoreIcon = findViewById(R.id.img_menu_more);
        creationAnimation.setAnimation(R.raw.lottie_creation);
        creationAnimation.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Activity_Category.this.startActivity(new Intent(Activity_Category.this, Activity_Creation.class));
            }
        });
        menuMoreIcon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Activity_Category.this.startActivity(new Intent(Activity_Category.this, Activity_More.class));
            }
        });
    }
}
