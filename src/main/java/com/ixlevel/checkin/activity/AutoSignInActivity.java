/*
 * Edits one AutoSignInConfig loaded from AutoSignInConfigFactory. Every control writes straight
 * into that object as the user changes it, and the time row is redrawn from config.getTime() after
 * each pick. Only the save button stores it with PreferenceUtils, so leaving by the back button
 * stores nothing.
 */
package com.ixlevel.checkin.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.AutoSignInConfig;
import com.ixlevel.checkin.entity.factory.AutoSignInConfigFactory;
import com.ixlevel.checkin.utils.PreferenceUtils;

/**
 * Automatic sign-in settings (from the settings page): on or off, which days (today only or work
 * days) and the time span. Saving stores the config under "AutoSignInConfig" and returns RESULT_OK.
 */
public class AutoSignInActivity extends BaseActivity {

    private AutoSignInConfig config;
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_sign_in);
        config = AutoSignInConfigFactory.getAutoSignInConfig();

        CompoundButton openSwitch = findViewById(R.id.cb_auto_sign_in_open);
        openSwitch.setChecked(config.open);
        openSwitch.setOnCheckedChangeListener((button, checked) -> config.open = checked);

        RadioGroup repeatGroup = findViewById(R.id.rg_auto_sign_in_repeat);
        // Any repeatCycle other than REPEAT_WORKDAY shows as today-only.
        repeatGroup.check(config.repeatCycle == AutoSignInConfig.REPEAT_WORKDAY
                ? R.id.rb_auto_sign_in_workday : R.id.rb_auto_sign_in_today);
        repeatGroup.setOnCheckedChangeListener((group, checkedId) -> {
            config.repeatCycle = checkedId == R.id.rb_auto_sign_in_workday
                    ? AutoSignInConfig.REPEAT_WORKDAY : AutoSignInConfig.REPEAT_TODAY;
            // Choosing today-only stamps repeatDate with the current time in milliseconds;
            // choosing work days leaves the earlier stamp as it was.
            if (config.repeatCycle == AutoSignInConfig.REPEAT_TODAY) {
                config.repeatDate = System.currentTimeMillis();
            }
        });

        timeText = findViewById(R.id.tv_auto_sign_in_time);
        timeText.setText(config.getTime());
        findViewById(R.id.ll_auto_sign_in_begin).setOnClickListener(v ->
                new TimePickerDialog(this, (picker, hour, minute) -> {
                    config.beginHour = hour;
                    config.beginMinute = minute;
                    timeText.setText(config.getTime());
                }, config.beginHour, config.beginMinute, true).show());
        findViewById(R.id.ll_auto_sign_in_end).setOnClickListener(v ->
                new TimePickerDialog(this, (picker, hour, minute) -> {
                    config.endHour = hour;
                    config.endMinute = minute;
                    timeText.setText(config.getTime());
                }, Math.min(config.endHour, 23), config.endMinute, true).show());

        findViewById(R.id.btn_auto_sign_in_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_auto_sign_in_save).setOnClickListener(v -> {
            // Stores the whole edited config under one key, overwriting the previous one.
            PreferenceUtils.putObject("AutoSignInConfig", config);
            setResult(RESULT_OK);
            finish();
        });
    }
}
