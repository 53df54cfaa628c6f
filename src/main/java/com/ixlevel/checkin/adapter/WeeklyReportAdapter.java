/*
 * Lists WeeklyReport items using ReportListAdapter's static helpers. Each custom field value of a
 * report is passed to appendField, together with the field settings given at construction and one
 * StringBuilder per row. That builder then goes to bindRow with the report's creator name, update
 * date, title and content.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.entity.WeeklyReportCustomFieldValue;

import java.util.List;

/**
 * Rows of weekly reports, laid out as ReportListAdapter lays out daily reports.
 */
public class WeeklyReportAdapter extends BaseListAdapter<WeeklyReport> {
    private final List<FieldSettingBase> fieldSettings;

    public WeeklyReportAdapter(Context context, List<FieldSettingBase> fieldSettings) {
        super(context);
        this.fieldSettings = fieldSettings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_report_list, parent, false);
        }
        WeeklyReport report = getItem(position);
        // A new builder for each row keeps one report's fields out of the next row. A report whose
        // Values is null passes an empty builder.
        StringBuilder fields = new StringBuilder();
        if (report.Values != null) {
            for (WeeklyReportCustomFieldValue value : report.Values) {
                ReportListAdapter.appendField(fieldSettings, value.WeeklyReportCustomFieldSettingID,
                        value.CustomFieldControlType, value.Value, value.RadioContent, fields);
            }
        }
        ReportListAdapter.bindRow(convertView, report.CreatorName, report.UpdateDate, report.Title, report.Content, fields);
        return convertView;
    }
}
