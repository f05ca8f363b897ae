/*
 * Lists color themes as tappable swatches and marks the saved one with a check icon. The selected
 * id is read from AppPreferences when the adapter is built. A tap updates that id in memory,
 * redraws every row and writes the id back to the preferences.
 */
package com.pro.call.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.videocustomizeUI.ColorItem;
import com.pro.call.videokxUtil.AppPreferences;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialIconView;

import sax.x.com.sax.videoplayerxxx.R;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    ArrayList<ColorItem> themes = new ArrayList<>();
    Activity activity;
    /**
     * Id of the marked theme, compared with ColorItem.getId in onBindViewHolder; only a row whose
     * id matches shows the icon.
     */
    int selectedId = 0;
    AppPreferences settings;

    public ThemeAdapter(Activity activity) {
        this.activity = activity;
        settings = new AppPreferences(activity);
        selectedId = settings.getThemeColor();
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        View rootView;
        protected RelativeLayout layoutRoot;
        protected MaterialIconView choiceIcon;

        public ThemeHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            this.layoutRoot = itemView.findViewById(R.id.layout_root);
            this.choiceIcon = itemView.findViewById(R.id.btn_choice);
        }
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.theme_choice_item, null);
        return new ThemeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        ColorItem item = themes.get(position);
        holder.layoutRoot.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.activity, item.getColorRes()));
        // Green and visible on the selected row, invisible on all others, so a recycled row never
        // keeps a check from its previous item.
        holder.choiceIcon.setColor(item.getId() == selectedId ? Color.GREEN : Color.WHITE);
        holder.choiceIcon.setVisibility(item.getId() == selectedId ? View.VISIBLE : View.INVISIBLE);
        holder.rootView.setOnClickListener(v -> onThemeClick(item, v));
    }

    private void onThemeClick(ColorItem item, View v) {
        this.selectedId = item.getId();
        // Passes the adapter's own list back in; setThemes copies it before clearing, so the rows
        // survive the refill, and the rebind moves the check to the tapped item.
        setThemes(themes);
        settings.setThemeColor(item.getId());
    }

    public void setThemes(ArrayList<ColorItem> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        ArrayList<ColorItem> temp = new ArrayList<>(items);

        int size = themes.size();
        if (size != 0) {
            themes.clear();
        }
        themes.addAll(temp);

        // A full refresh is used because one tap changes two rows at once: the old selection loses
        // its check and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
