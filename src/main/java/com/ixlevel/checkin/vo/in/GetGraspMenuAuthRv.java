/*
 * Extends BaseReturnValue with a list of GraspMenu entries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.GraspMenu;

import java.util.List;

public class GetGraspMenuAuthRv extends BaseReturnValue {
    public List<GraspMenu> MenuList;
}
