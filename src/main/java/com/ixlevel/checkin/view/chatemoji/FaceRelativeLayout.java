package com.ixlevel.checkin.view.chatemoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment bar with an emoji panel. The children given in the layout (input, send button, ...) stay
 * as they are; the layout adds below them a paged emoji grid, hidden at first. A child with id
 * face_panel_toggle opens and closes the panel; a child with id face_panel_add is the add button
 * that setAddBtnVisiable shows or hides. Tapping an emoji types it into the first EditText of the
 * bar; the delete cell deletes one character.
 */
public class FaceRelativeLayout extends RelativeLayout {

    private static final int EMOJI_COLUMNS = 7;

    private RelativeLayout contentView;
    private ViewPager facePanel;
    private EditText inputView;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's children move into one content block that sits above the emoji panel.
        contentView = new RelativeLayout(getContext());
        contentView.setId(View.generateViewId());
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            removeViewAt(0);
            contentView.addView(child, params);
        }

        facePanel = buildFacePanel();
        facePanel.setId(View.generateViewId());
        facePanel.setVisibility(View.GONE);
        LayoutParams panelParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200));
        panelParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(facePanel, panelParams);

        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(ABOVE, facePanel.getId());
        addView(contentView, 0, contentParams);

        inputView = findEditText(contentView);
        View toggle = findViewById(R.id.face_panel_toggle);
        if (toggle != null) {
            toggle.setOnClickListener(v -> {
                if (isShowing()) {
                    hideFaceView();
                } else {
                    showFaceView();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bar that fills its parent lets the content block fill the room above the panel.
        ViewGroup.LayoutParams own = getLayoutParams();
        if (own != null && own.height != ViewGroup.LayoutParams.WRAP_CONTENT && contentView != null) {
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.requestLayout();
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ViewPager buildFacePanel() {
        List<View> pages = new ArrayList<>();
        for (List<Emojicon> page : People.DATA_LISTS) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(EMOJI_COLUMNS);
            final EmojiFaceAdatper adapter = new EmojiFaceAdatper(getContext(), page, EMOJI_COLUMNS);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener((parent, view, position, id) ->
                    onEmojiClick((Emojicon) adapter.getItem(position)));
            pages.add(grid);
        }
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new ViewPagerAdapter(pages));
        return pager;
    }

    private void onEmojiClick(Emojicon emojicon) {
        if (inputView == null || emojicon == null) {
            return;
        }
        if (emojicon.getIcon() == R.drawable.icon_expression_delete) {
            inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        String emoji = emojicon.getEmoji();
        if (emoji == null || emoji.isEmpty()) {
            return;
        }
        int start = Math.max(0, inputView.getSelectionStart());
        int end = Math.max(start, inputView.getSelectionEnd());
        inputView.getText().replace(start, end, emoji);
    }

    /**
     * Whether the emoji panel is open.
     */
    public boolean isShowing() {
        return facePanel != null && facePanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the emoji panel and closes the soft keyboard.
     */
    public void showFaceView() {
        if (facePanel == null) {
            return;
        }
        if (inputView != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
        facePanel.setVisibility(View.VISIBLE);
    }

    public void hideFaceView() {
        if (facePanel != null) {
            facePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the add button (View.VISIBLE, View.GONE, ...).
     */
    public void setAddBtnVisiable(int visibility) {
        View addButton = findViewById(R.id.face_panel_add);
        if (addButton != null) {
            addButton.setVisibility(visibility);
        }
    }
}
