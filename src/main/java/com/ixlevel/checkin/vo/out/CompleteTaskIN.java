/*
 * Pairs a TaskID with a Finish flag, which defaults to false.
 */
package com.ixlevel.checkin.vo.out;

public class CompleteTaskIN extends BaseIN{

    public int TaskID;
    public boolean Finish;
}
