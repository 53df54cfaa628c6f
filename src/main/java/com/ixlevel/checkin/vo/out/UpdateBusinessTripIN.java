/*
 * Request holding a business trip ID, a comment ID, an int state and comment text.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateBusinessTripIN extends BaseIN {
    public int BusinessTripID;
    public int BusinessTripCheckUserCommentID;
    public int State;
    public String Comment;
}
