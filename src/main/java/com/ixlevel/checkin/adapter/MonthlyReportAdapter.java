/*
 * Turns each MonthlyReport held by BaseListAdapter into an item_report_list row using the static
 * helpers of ReportListAdapter. Each custom field value is handed to appendField with its setting
 * ID, control type, value and radio content, along with the field settings given at construction,
 * and appendField writes into one StringBuilder. bindRow then writes the creator, update date,
 * title, content and that builder into the row.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.entity.MonthlyReportCustomFieldValue;

import java.util.List;

/**
 * Rows of monthly reports, laid out as ReportListAdapter lays out daily reports.
 */
public class MonthlyReportAdapter extends BaseListAdapter<MonthlyReport> {
    private final List<FieldSettingBase> fieldSettings;

    public MonthlyReportAdapter(Context context, List<FieldSettingBase> fieldSettings) {
        super(context);
        this.fieldSettings = fieldSettings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_report_list, parent, false);
        }
        MonthlyReport report = getItem(position);
        // A fresh builder for every row, so fields never carry over from a recycled row; a report
        // with null Values passes an empty one.
        StringBuilder fields = new StringBuilder();
        if (report.Values != null) {
            for (MonthlyReportCustomFieldValue value : report.Values) {
                ReportListAdapter.appendField(fieldSettings, value.MonthlyReportCustomFieldSettingID,
                        value.CustomFieldControlType, value.Value, value.RadioContent, fields);
            }
        }
        ReportListAdapter.bindRow(convertView, report.CreatorName, report.UpdateDate, report.Title, report.Content, fields);
        return convertView;
    }
}
