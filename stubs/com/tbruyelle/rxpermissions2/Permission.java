// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): the result for one
// requested permission.
package com.tbruyelle.rxpermissions2;

/**
 * Equality here is by identity, unlike RxPermissions' Permission, which compares the name and both
 * flags.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** false when the user denied and chose not to be asked again */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
