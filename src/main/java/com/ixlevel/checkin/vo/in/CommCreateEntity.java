/*
 * Request that creates a customer from one Account object plus its list of ATypeEntity categories,
 * sent in a single call.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.ATypeEntity;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CommCreateEntity extends BaseIN {
    /**
     * 客户分类
     */
    public List<ATypeEntity> ProjectList;

    /**
     * 客户信息
     */
    public Account Account;
}
