/*
 * Hosts one fragment chosen at run time: its fully qualified class name comes from the
 * "EXTRA_FRAGMENT_NAME" extra, and the whole extras bundle becomes its arguments. Activity results
 * are forwarded to that fragment. Back presses go to the fragment's own handler when it is a
 * BaseRootFragment or BackFragment, and otherwise fall through to the default behaviour.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.fragment.BackFragment;
import com.ixlevel.checkin.fragment.BaseRootFragment;

public class FragmentContentActivity extends BaseActivity {

    /**
     * The single fragment placed in R.id.content_frame; onActivityResult and onBackPressed both
     * act on it.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        // The content view is set first so that R.id.content_frame exists when the replace
        // transaction commits.
        setContentView(R.layout.activity_content);
        String clsName = getIntent().getStringExtra("EXTRA_FRAGMENT_NAME");

        fragment = Fragment.instantiate(this, clsName, getIntent().getExtras());
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment instanceof BaseRootFragment) {
            BaseRootFragment baseRootFragment = (BaseRootFragment) fragment;
            baseRootFragment.onBackPressed();
        } else if (fragment != null && fragment instanceof BackFragment) {
            ((BackFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
