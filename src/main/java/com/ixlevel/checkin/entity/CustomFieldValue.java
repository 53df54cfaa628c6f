/*
 * Adds a string Value to a custom field's configuration, so one object carries both the field's
 * settings and its entered value. Built from a CustomFieldConfig, the value starts as null until
 * setValue is called.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class CustomFieldValue extends CustomFieldConfig implements Serializable {
    private static final long serialVersionUID = 6057254611278167554L;

    // 自定义字段值实体类
    public String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public CustomFieldValue() {
        super();
    }

    public CustomFieldValue(CustomFieldConfig obj) {
        super(obj);
    }
}
