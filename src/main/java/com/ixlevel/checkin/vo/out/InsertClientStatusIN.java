/*
 * Request carrying a list of ClientStatus entities on top of BaseIN.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.ClientStatus;

import java.util.List;

public class InsertClientStatusIN extends BaseIN {
    public List<ClientStatus> ClientStatuses;
}
