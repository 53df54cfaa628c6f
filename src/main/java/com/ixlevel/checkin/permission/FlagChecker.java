/*
 * Checks whether the int CacheUtils holds under the key String.valueOf(flags) has every bit of a
 * mask set; e.g. 6 passes mask 4 but fails mask 5.
 */
package com.ixlevel.checkin.permission;

import com.ixlevel.checkin.utils.CacheUtils;

public class FlagChecker {
    public static boolean hasFlags(int flags, int tmpFlag) {
        int value = CacheUtils.getInt(flags + "");
        return (value & (tmpFlag)) == (tmpFlag);
    }

    public static boolean hasRequiredFlag(int flags) {
        int value = CacheUtils.getInt(flags + "");
        int requiredFlag = AppContext.requiredFlag;
        return (value & (requiredFlag)) == (requiredFlag);
    }
}
