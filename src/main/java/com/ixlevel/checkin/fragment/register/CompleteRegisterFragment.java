/*
 * Shows the complete-registration screen with a title and a complete button, and passes any OK
 * result from a screen it started back to its own caller.
 */
package com.ixlevel.checkin.fragment.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.fragment.BaseTitleFragment;

@ContentView
public class CompleteRegisterFragment extends BaseTitleFragment {

    private void submit() {

    }

    @ClickIds(ids = {R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                submit();
                break;
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_complete_register;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.title_complete);
        getArguments().getString("Tel");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResultOK(int requestCode, Intent data) {
        super.onResultOK(requestCode, data);
        // Forwards the returned intent unchanged as this screen's RESULT_OK and closes it, so the
        // result travels up to whoever started this screen.
        finishWithResult(data);
    }


    private void finishWithResult(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
