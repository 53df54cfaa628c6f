/*
 * In-memory draft of one patrol entry holding title, description, cost, local photos and two
 * upload progress flags.
 */
package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.view.cameraview.PhotoInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PatrolInfoCreateItem {
    public String title;
    public String description;
    public BigDecimal cost;
    public ArrayList<PhotoInfo> photoPathes;
    public boolean uploading;
    public boolean uploaded;
}
