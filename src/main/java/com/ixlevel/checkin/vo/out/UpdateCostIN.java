/*
 * Request holding a cost ID, a comment ID, an int state and comment text.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateCostIN  extends BaseIN {
    public int CostID;
    public int CostCheckUserCommentID;
    public int State;
    public String Comment;
}
