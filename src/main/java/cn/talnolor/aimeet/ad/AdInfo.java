/*
 * Serializable description of one ad request: its type code, the supplier and slot ID to load, a
 * fallback supplier and slot ID, a task id and uuid, a pn string and an interval. The constants
 * give the type codes and supplier names. Everything else is a plain getter or setter, and
 * toString reports only the fields used to pick the ad.
 */
package cn.talnolor.aimeet.ad;

import java.io.Serializable;

public class AdInfo implements Serializable {
    /**
     * Values for type. PointRewardAdDelegate uses T_jl for its rewarded video.
     */
    public static final int T_jl = 1;
    public static final int T_fs = 2;
    public static final int T_start = 3;
    public static final int T_banner = 4;
    public static final int T_news = 5;
    public static final int T_hf = 6;

    /**
     * Values for supplier. RewardAdDelegate.loadAd acts only on SUP_CSJ, and both delegates pass
     * SUP_CSJ to their log hooks.
     */
    public static final String SUP_CSJ = "csj";
    public static final String SUP_GDT = "gdt";
    public static final String SUP_SELF = "self";

    /**
     * Fixed and without a setter, so getOs always returns android.
     */
    private final String os = "android";
    private int taskid;
    private String taskuuid;
    private String pn;
    private int intervalTime;
    /**
     * Holds one of the T_ constants, though nothing here checks it against them.
     */
    private int type;
    private String supplier;
    private String advId;
    /**
     * Fallback supplier and slot ID; RewardAdDelegate.loadAd reads neither.
     */
    private String backSupplier;
    private String backAdvId;

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getPn() {
        return pn;
    }

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public String getTaskuuid() {
        return taskuuid;
    }

    public void setTaskuuid(String taskuuid) {
        this.taskuuid = taskuuid;
    }

    public String getOs() {
        return os;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getBackSupplier() {
        return backSupplier;
    }

    public void setBackSupplier(String backSupplier) {
        this.backSupplier = backSupplier;
    }

    public String getBackAdvId() {
        return backAdvId;
    }

    public void setBackAdvId(String backAdvId) {
        this.backAdvId = backAdvId;
    }

    @Override
    public String toString() {
        // Leaves out taskid, taskuuid, pn and os.
        return "AdInfo2{" +
                "advId='" + advId + '\'' +
                ", intervalTime=" + intervalTime +
                ", supplier='" + supplier + '\'' +
                ", type=" + type +
                ", backSupplier='" + backSupplier + '\'' +
                ", backAdvId='" + backAdvId + '\'' +
                '}';
    }
}
