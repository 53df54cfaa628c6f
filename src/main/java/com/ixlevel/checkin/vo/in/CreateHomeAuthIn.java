/*
 * Request whose only own field is a list of salesperson ID strings.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateHomeAuthIn extends BaseIN {
   /**
     * 业务员内码集合
     */
    public List<String> ETypeIDList;
}
