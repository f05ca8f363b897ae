/*
 * Shows a three-column grid of eleven theme colours and a switch for background audio. onCreate
 * takes a snapshot of the stored theme index in selectedColorIndex. On back or up, if the stored
 * index no longer matches that snapshot, FirstActivity is started with flags that clear the task,
 * so no earlier screen stays on the stack. The switch applies its change to videoVar and then
 * saves it to AppPreferences.
 */
package com.pro.call;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.adapter.ThemeAdapter;
import com.pro.call.videocustomizeUI.ColorItem;
import com.pro.call.videocustomizeUI.WrapContentGridLayoutManager;
import com.pro.call.videokxUtil.AppPreferences;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

public class SettingsActivity extends BaseActivity {

    RecyclerView colorRecyclerView;
    ThemeAdapter colorAdapter;
    AppPreferences appPreferences;

    /**
     * Snapshot of the theme index taken at creation; it is compared with the stored value on
     * leaving.
     */
    int selectedColorIndex;
    Switch backgroundAudioSwitch;

    @Override
    public boolean onSupportNavigateUp() {
        // Same check as onBackPressed, but up always finishes, whether or not FirstActivity was
        // started.
        if (appPreferences.getThemeColor() != selectedColorIndex) {
            Intent intent = new Intent(this, FirstActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task before
            // FirstActivity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
        return true;
    }

    @Override
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for higher api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed() {
        // With an unchanged theme this is an ordinary back press. Otherwise the task is restarted
        // at FirstActivity and this screen is closed.
        if (appPreferences.getThemeColor() == selectedColorIndex) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, FirstActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }

    }

    /**
     * The live setting on videoVar changes first, then the preference is saved, so both agree
     * after each toggle.
     */
    private void onBackgroundAudioToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            videoVar.enableBackgroundAudio();
        } else {
            videoVar.disableBackgroundAudio();
        }
        appPreferences.setBackgroundAudioEnabled(isChecked);
    }

    /**
     * Each second argument equals the item's position in the list, from 0 to 10, so a position
     * doubles as the stored theme index.
     */
    private ArrayList<ColorItem> buildColorList() {
        ArrayList<ColorItem> colorItemList = new ArrayList<>();
        colorItemList.add(new ColorItem(R.color.nice_green, 0));
        colorItemList.add(new ColorItem(R.color.nice_pink, 1));
        colorItemList.add(new ColorItem(R.color.nice_pink1, 2));
        colorItemList.add(new ColorItem(R.color.nice_pink2, 3));
        colorItemList.add(new ColorItem(R.color.nice_blue, 4));
        colorItemList.add(new ColorItem(R.color.nice_red, 5));
        colorItemList.add(new ColorItem(R.color.nice_pink3, 6));
        colorItemList.add(new ColorItem(R.color.nice_green1, 7));
        colorItemList.add(new ColorItem(R.color.nice_purple, 8));
        colorItemList.add(new ColorItem(R.color.nice_yellow, 9));
        colorItemList.add(new ColorItem(R.color.nice_blues, 10));

        return colorItemList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // call the hideSystemUi() method
        hideSystemUi();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //set active theme colour
        appPreferences = AppPreferences.getInstance(this);
        // Read before the switch and the grid are set up, so it holds the value as it was on
        // entry.
        selectedColorIndex = appPreferences.getThemeColor();

        backgroundAudioSwitch = findViewById(R.id.backgroundAudioSwitch);
        // The initial state is set before the listener is attached, so loading it does not trigger
        // onBackgroundAudioToggled.
        backgroundAudioSwitch.setChecked(appPreferences.isBackgroundAudioEnabled());
        backgroundAudioSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBackgroundAudioToggled(buttonView, isChecked));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        colorRecyclerView = findViewById(R.id.recyclerView);

        colorAdapter = new ThemeAdapter(this);

        // Three columns, so the eleven colours fill three full rows and a fourth row of two.
        RecyclerView.LayoutManager gridLayoutManager =
                new WrapContentGridLayoutManager(this, 3);

        colorRecyclerView.setLayoutManager(gridLayoutManager);
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setThemes(buildColorList());
    }
}
