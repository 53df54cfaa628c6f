// Stand-in for the Qiniu SDK's FixedZone: the storage region an UploadManager uploads to. The
// stand-in names the region only; where uploads really go is set by the run (see UploadManager).
package com.qiniu.android.common;

public final class FixedZone {
    public static final FixedZone zone0 = new FixedZone("z0");

    private final String name;

    private FixedZone(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
