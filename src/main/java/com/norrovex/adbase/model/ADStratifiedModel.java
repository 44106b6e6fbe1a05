/*
 * Gson-mapped ad configuration: each serialized key holds a list of ad ids for one placement kind,
 * plus two int switches, and isOpenSplashDialog turns splashDialog into a boolean.
 */
package com.norrovex.adbase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ADStratifiedModel implements Serializable {

    private static final long serialVersionUID = 6834167403894899129L;

    /**
     * A missing key keeps this "" default, while any list below whose key is absent stays null.
     */
    @SerializedName("adg")
    public String adTag = "";

    @SerializedName("rv")
    public List<ADIdModel> videoIds;

    @SerializedName("pop")
    public List<ADIdModel> insertScreenIds;

    @SerializedName("popDialog")
    public List<ADIdModel> insertPopIds;

    @SerializedName("native")
    public List<ADIdModel> bannerIds;

    @SerializedName("offerwall")
    public List<ADIdModel> offerWallsIds;

    @SerializedName("splash")
    public List<ADIdModel> splashIds;

    @SerializedName("dialog")
    public List<ADIdModel> dialogIds;

    @SerializedName("ad_close")
    public int adClose = 0;

    @SerializedName("splashDialog")//1=不弹启动弹窗广告，0=弹，默认0
    public int splashDialog = 0;

    /**
     * 是否开启启动弹窗广告
     *
     * @return 是否开启
     */
    public boolean isOpenSplashDialog(){
        // Only 0 means on; 1, or any other value, turns the splash dialog off.
        return splashDialog == 0;
    }
}
