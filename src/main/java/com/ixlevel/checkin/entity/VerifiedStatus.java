/*
 * Serializable result holding failure reasons and a salt string, with getters and setters over the
 * same public fields.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 验证状态
 */
public class VerifiedStatus implements Serializable {

    /**
     * Fixed serialVersionUID; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 5960772291113896665L;
    public FailureReasons FailureReasons;
    public String Salt;

    public FailureReasons getFailureReasons() {
        return FailureReasons;
    }

    public String getSalt() {
        return Salt;
    }

    public void setFailureReasons(FailureReasons failureReasons) {
        this.FailureReasons = failureReasons;
    }

    public void setSalt(String salt) {
        this.Salt = salt;
    }

}
