/*
 * Keeps its own list of URLs copied from the intent. The pager adapter, the index label and the
 * result all read that one list, so a deletion reaches every view after notifyDataSetChanged.
 * Leaving by the back button, by the on-screen back control or by deleting the last picture always
 * goes through onBackPressed, which builds the result.
 */
package com.ixlevel.checkin.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen viewer for the pictures in EXTRA_IMAGE_URLS, opened at EXTRA_CURRENT_ITEM. With
 * EXTRA_DELETE_ENABLE the shown picture can be removed; on leaving, the pictures that are left go
 * back to the caller as the result extra "StringList".
 */
public class PictureViewPagerActivity extends BaseActivity {

    /**
     * Deletions change only this list.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    private ViewPager2 pager;
    private TextView indexText;
    /**
     * Set by the first deletion; decides between RESULT_OK and RESULT_CANCELED.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_view_pager);
        ArrayList<String> given = getIntent().getStringArrayListExtra("EXTRA_IMAGE_URLS");
        if (given != null) {
            urls.addAll(given);
        }
        pager = findViewById(R.id.vp_pictures);
        indexText = findViewById(R.id.tv_picture_index);
        View deleteButton = findViewById(R.id.btn_picture_delete);
        deleteButton.setVisibility(getIntent().getBooleanExtra("EXTRA_DELETE_ENABLE", false)
                ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(v -> deleteCurrent());
        findViewById(R.id.btn_picture_back).setOnClickListener(v -> onBackPressed());

        pager.setAdapter(new PictureAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        int current = getIntent().getIntExtra("EXTRA_CURRENT_ITEM", 0);
        // An out-of-range start position is ignored and the first picture shows.
        if (current >= 0 && current < urls.size()) {
            pager.setCurrentItem(current, false);
        }
        showIndex();
    }

    private void showIndex() {
        // The pager position is zero-based, so the second of five pictures reads 2/5; an empty
        // list reads 0/0.
        indexText.setText(urls.isEmpty() ? "0/0" : (pager.getCurrentItem() + 1) + "/" + urls.size());
    }

    private void deleteCurrent() {
        if (urls.isEmpty()) {
            return;
        }
        // Removes the picture on the current page; with four pictures and page 1 shown, the old
        // pages 0, 2 and 3 become the new 0 to 2.
        urls.remove(pager.getCurrentItem());
        changed = true;
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
        if (urls.isEmpty()) {
            // With nothing left to show, the screen closes and returns the empty list.
            onBackPressed();
            return;
        }
        showIndex();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("StringList", urls);
        // The remaining URLs are attached either way; only the result code tells the caller
        // whether anything was deleted.
        setResult(changed ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a bare ImageView filling the page, so the holder needs no fields of its
            // own.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Glide.with(holder.itemView).load(urls.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
