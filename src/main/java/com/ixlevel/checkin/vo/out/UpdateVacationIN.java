/*
 * Has only public fields, read and written directly; State and Comment travel with the two ids.
 */
package com.ixlevel.checkin.vo.out;

/**
 * Mirrors UpdateBusinessTripIN, but for leave: ID is the leave record and
 * VacationRecordCheckUserID the approver's entry in it.
 */
public class UpdateVacationIN extends BaseIN {
    public int ID;
    public int VacationRecordCheckUserID;
    public int State;
    public String Comment;
}
