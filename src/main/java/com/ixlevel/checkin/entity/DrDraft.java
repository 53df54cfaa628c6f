/*
 * Saved report draft with a title, content and its custom field values.
 */
package com.ixlevel.checkin.entity;

import java.util.List;

/**
 * 晨报草稿
 */
public class DrDraft {
	public String title;
	public String content;
	public List<DailyReportCustomFieldValue> customerData;
}
