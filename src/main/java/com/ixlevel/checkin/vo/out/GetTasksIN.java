/*
 * Request with three int fields, LastItemID, CustomerID and TaskQueryType, each defaulting to 0.
 */
package com.ixlevel.checkin.vo.out;

public class GetTasksIN extends BaseIN {
    public int LastItemID;
    public int CustomerID;
    public int TaskQueryType;
}
