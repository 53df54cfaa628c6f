/*
 * Shows daily reports in a ListView. For each report, getView first folds its custom field values
 * into a text block through appendField. bindRow then fills the row and uses that block only when
 * the report has no content. The field labels come from the settings list given to the
 * constructor, matched by setting ID; with no settings the block stays empty.
 */
package com.ixlevel.checkin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.FieldSettingType;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.DailyReportCustomFieldValue;
import com.ixlevel.checkin.entity.FieldSettingBase;

import java.util.List;

/**
 * Rows of daily reports: author, time, title, and the content, or when there is none the custom
 * fields as "label：value" lines (labels from the field settings, pictures left out).
 */
public class ReportListAdapter extends BaseListAdapter<DailyReport> {
    /**
     * Searched by ID for each custom field value; a null list makes appendField skip every field.
     */
    private final List<FieldSettingBase> fieldSettings;
    private ReportAdapterListener reportAdapterListener;

    /**
     * Listener of the row actions; rows have none beyond the click that the list handles.
     */
    public interface ReportAdapterListener {
    }

    public ReportListAdapter(Context context, Activity activity, List<FieldSettingBase> fieldSettings) {
        super(context);
        this.fieldSettings = fieldSettings;
    }

    public void setReportAdapterListener(ReportAdapterListener listener) {
        this.reportAdapterListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_report_list, parent, false);
        }
        DailyReport report = getItem(position);
        // Built for every row even when Content will be shown, because bindRow makes that choice.
        StringBuilder fields = new StringBuilder();
        if (report.Values != null) {
            for (DailyReportCustomFieldValue value : report.Values) {
                appendField(fieldSettings, value.DailyReportCustomFieldSettingID, value.CustomFieldControlType,
                        value.Value, value.RadioContent, fields);
            }
        }
        bindRow(convertView, report.EmployeeName, report.ModifyTime, report.Title, report.Content, fields);
        return convertView;
    }

    static void bindRow(View row, String name, String time, String title, String content, StringBuilder fields) {
        ((TextView) row.findViewById(R.id.tv_report_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_report_time)).setText(time);
        TextView titleView = row.findViewById(R.id.tv_report_title);
        titleView.setText(title);
        // A null or empty title hides the title view instead of leaving a blank line.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.tv_report_content))
                .setText(content == null || content.isEmpty() ? fields.toString() : content);
    }

    /**
     * Appends one "label：value" line to out, separated from earlier lines by a newline. Example: a
     * text field with ID 5, label "进度" and value "完成", added after an existing line, appends
     * "\n进度：完成".
     */
    static void appendField(List<FieldSettingBase> settings, int settingId, int controlType, String value,
                            String radioContent, StringBuilder out) {
        FieldSettingType type = FieldSettingType.fromValue(controlType);
        if (settings == null || type == FieldSettingType.Image || type == FieldSettingType.TitleLabel) {
            return;
        }
        // Radio buttons and product selectors keep their shown text in radioContent; every other
        // type uses value.
        String text = (type == FieldSettingType.RadioButton || type == FieldSettingType.ProductSelector)
                ? radioContent : value;
        if (text == null || text.isEmpty()) {
            return;
        }
        // The first setting whose ID matches supplies the label; a value with no matching setting
        // adds nothing.
        for (FieldSettingBase setting : settings) {
            if (setting.ID == settingId) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(setting.Label).append("：").append(text);
                return;
            }
        }
    }
}
