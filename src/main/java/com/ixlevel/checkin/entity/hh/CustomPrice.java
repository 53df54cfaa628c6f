/*
 * Serializable pairing of an integer UCode with a custom price.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 自定义价格
 */

public class CustomPrice implements Serializable {



    public int UCode;

    /**
     * 自定义价格
     */
    public double Price;

}
