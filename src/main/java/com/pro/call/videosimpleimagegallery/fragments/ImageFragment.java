/*
 * Shows a folder's pictures full size in a ViewPager, opened at the tapped one. newInstance stores
 * the list and the position in the arguments. onViewCreated then builds one ImageView per page,
 * has Glide load it from the picture's path, and moves to the stored position.
 */
package com.pro.call.videosimpleimagegallery.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pro.call.videosimpleimagegallery.videoutils.ImageItem;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * One picture full size, opened at the tapped position; swiping reaches the folder's other
 * pictures. Each page carries the transition name position + "picture", as the grid does. The
 * pictures and position go through the arguments, so the fragment made again after a turn of the
 * phone shows the same picture.
 */
public class ImageFragment extends Fragment {

    public static ImageFragment newInstance(ArrayList<ImageItem> images, int position, Context context) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("images", images);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picture_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) getArguments().getSerializable("images");
        Context context = getContext();
        ViewPager pager = view.findViewById(R.id.imagePager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the list given to newInstance.
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                // Pages are built in code, so no layout is inflated per page.
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Same transition name as the grid cell: page 4 becomes "4picture", so the
                // shared-element transition matches this page to the tapped cell.
                ViewCompat.setTransitionName(image, page + "picture");
                Glide.with(context).load(images.get(page).getPath()).into(image);
                container.addView(image);
                // The page's key object is the view itself, which is why isViewFromObject compares
                // by identity and destroyItem can remove it directly.
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Set only after the adapter exists: ViewPager ignores a current item while it has no
        // adapter or no pages.
        pager.setCurrentItem(getArguments().getInt("position"));
    }
}
