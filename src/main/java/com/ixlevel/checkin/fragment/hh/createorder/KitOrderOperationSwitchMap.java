/*
 * Maps each HHCreateKitOrderAdapter.OPERATION_TYPE constant's ordinal to a fixed case number:
 * DELETE 1, MINUS 2, ADD 3, UNIT 4, CONTENT 5. A switch can then branch on those numbers. The
 * array is sized from values().length, so a constant not listed in the static block maps to 0.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.adapter.handheld.HHCreateKitOrderAdapter;

public final class KitOrderOperationSwitchMap {
    public static final int[] $SwitchMap$com$ixlevel$checkin$adapter$hh$HHCreateKitOrderAdapter$OPERATION_TYPE = new int[HHCreateKitOrderAdapter.OPERATION_TYPE.values().length];

    static {
        $SwitchMap$com$ixlevel$checkin$adapter$hh$HHCreateKitOrderAdapter$OPERATION_TYPE[HHCreateKitOrderAdapter.OPERATION_TYPE.DELETE.ordinal()] = 1;
        $SwitchMap$com$ixlevel$checkin$adapter$hh$HHCreateKitOrderAdapter$OPERATION_TYPE[HHCreateKitOrderAdapter.OPERATION_TYPE.MINUS.ordinal()] = 2;
        $SwitchMap$com$ixlevel$checkin$adapter$hh$HHCreateKitOrderAdapter$OPERATION_TYPE[HHCreateKitOrderAdapter.OPERATION_TYPE.ADD.ordinal()] = 3;
        $SwitchMap$com$ixlevel$checkin$adapter$hh$HHCreateKitOrderAdapter$OPERATION_TYPE[HHCreateKitOrderAdapter.OPERATION_TYPE.UNIT.ordinal()] = 4;
        $SwitchMap$com$ixlevel$checkin$adapter$hh$HHCreateKitOrderAdapter$OPERATION_TYPE[HHCreateKitOrderAdapter.OPERATION_TYPE.CONTENT.ordinal()] = 5;
    }
}
