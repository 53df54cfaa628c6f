/*
 * Serializable record of one reviewer's check on a leave request: who checked, when, with which
 * comment and state. It points back to its VacationRecord while that record lists these entries,
 * so serializing either side also writes the other; Java serialization writes each object once, so
 * the cycle does not recurse without end.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class VacationRecordCheckUser implements Serializable {
    private static final long serialVersionUID = 4278566338974293014L;

    // 审核日期
    public String CheckDateTime;
    // 审核人员
    public Employee CheckUser;
    // 审核说明
    public String Comment;
    public int ID;
    // 审核状态
    public int State;
    /**
     * Back reference to the owning leave record.
     */
    public VacationRecord VacationRecord;

    public String getCheckDateTime() {
        return CheckDateTime;
    }

    public Employee getCheckUser() {
        return CheckUser;
    }

    public String getComment() {
        return Comment;
    }

    public int getID() {
        return ID;
    }

    public int getState() {
        return State;
    }

    public VacationRecord getVacationRecord() {
        return VacationRecord;
    }

    public void setCheckDateTime(String checkDateTime) {
        this.CheckDateTime = checkDateTime;
    }

    public void setCheckUser(Employee checkUser) {
        this.CheckUser = checkUser;
    }

    public void setComment(String comment) {
        this.Comment = comment;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public void setState(int state) {
        this.State = state;
    }

    /**
     * Only assigns the back reference; it does not add this entry to the record's
     * VacationRecordCheckUsers list, so both sides must be set to stay consistent.
     */
    public void setVacationRecord(VacationRecord vacationRecord) {
        this.VacationRecord = vacationRecord;
    }

}
