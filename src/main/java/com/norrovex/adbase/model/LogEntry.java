/*
 * A mutable record for one ad statistics event. It is created only through newInstance, which sets
 * the log key and vendor. Callers then chain setters and addExtraData calls, each of which returns
 * the same instance. Typed extras are turned into strings with String.valueOf and share one map,
 * so a repeated key replaces the earlier value.
 */
package com.norrovex.adbase.model;

import java.util.HashMap;

/**
 * AD统计实体
 */
public class LogEntry {
    public LogKey logKey;//打点上报的点位
    public String vendorType;//平台名称
    public String posId; //站位id
    public String platformId;//平台id
    public int code;//错误code
    public String msg;//消息
    public HashMap<String, String> extraMap = new HashMap<>();//扩展信息

    /**
     * Private, so an entry is obtained only from newInstance; the public fields can still be
     * changed afterwards.
     */
    private LogEntry() {

    }

    /**
     * 初始化
     *
     * @param logKey 数据点
     * @param vendor 平台
     * @return 新的统计实体
     */
    public static LogEntry newInstance(LogKey logKey, String vendor) {
        LogEntry log = new LogEntry();
        log.logKey = logKey;
        log.vendorType = vendor;
        return log;
    }

    /**
     * Each typed overload ends in the String overload below; for example, 1.5 is stored as "1.5"
     * and true as "true".
     */
    public LogEntry addExtraData(String key, double value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogEntry addExtraData(String key, float value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogEntry addExtraData(String key, int value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogEntry addExtraData(String key, long value) {
        return addExtraData(key, String.valueOf(value));
    }

    /**
     * Puts the pair straight into the HashMap, so null keys and values are accepted and a
     * duplicate key overwrites the earlier value.
     */
    public LogEntry addExtraData(String key, String value) {
        extraMap.put(key, value);
        return this;
    }

    public LogEntry addExtraData(String key, boolean value) {
        return addExtraData(key, String.valueOf(value));
    }

    public LogKey getLogKey() {
        return logKey;
    }

    public String getPosId() {
        return posId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getVendorType() {
        return vendorType;
    }

    public LogEntry setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /**
     * Writes platformId, the value that getPlatformId reads back.
     */
    public LogEntry setPlatformPosId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public LogEntry setCode(int code) {
        this.code = code;
        return this;
    }

    public LogEntry setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public LogEntry setVendorType(String vendorType) {
        this.vendorType = vendorType;
        return this;
    }

    @Override
    public String toString() {
        // extraMap is printed with HashMap's own toString, so extras do not appear in the order
        // they were added.
        return "LogEntry{" +
                "vendorType='" + vendorType + '\'' +
                ", logKey=" + logKey +
                ", posId='" + posId + '\'' +
                ", platformId='" + platformId + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", extraMap=" + extraMap +
                '}';
    }
}
