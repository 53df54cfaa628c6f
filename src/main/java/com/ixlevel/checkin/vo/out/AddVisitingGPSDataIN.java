/*
 * Holds a visit position fix on top of BaseIN: coordinates, address, distance text and the visit
 * result.
 */
package com.ixlevel.checkin.vo.out;

import java.io.Serializable;

public class AddVisitingGPSDataIN extends BaseIN implements Serializable {

    /**
     * id列
     */
    public int RecordID;
    /**
     * Fixed value so that Java serialization matches across builds; changing it makes earlier
     * serialized instances fail to read back.
     */
    private static final long serialVersionUID = 8680414936902862922L;
    /**
     * 经度
     */
    public double Longitude;
    /**
     * 纬度
     */
    public double Latitude;
    /**
     * 地址
     */
    public String Address;
    /**
     * 距离
     */
    public String Distance;
    /**
     * 拜访结果(NewsArea)字段
     */
    public String News;

}
