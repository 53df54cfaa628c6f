package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.entity.CustomFieldConfig;

import java.util.List;

/**
 * Holds the custom field configurations, and the public field and its accessors share the same
 * reference.
 */
public class CustomField {
	public List<CustomFieldConfig> CustomFieldConfigs;

	/**
	 * 获取CustomFieldConfigs
	 * 
	 * @return the customFieldConfigs
	 */
	public List<CustomFieldConfig> getCustomFieldConfigs() {
		// The list is returned as stored, so changes made by the caller reach this object.
		return CustomFieldConfigs;
	}

	/**
	 * 设置CustomFieldConfigs
	 * 
	 * @param customFieldConfigs
	 *            the customFieldConfigs to set
	 */
	public void setCustomFieldConfigs(List<CustomFieldConfig> customFieldConfigs) {
		CustomFieldConfigs = customFieldConfigs;
	}
}
