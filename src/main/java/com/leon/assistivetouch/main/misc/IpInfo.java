package com.leon.assistivetouch.main.misc;

/**
 * 当前请求访问你所在地区的信息
 */
public final class IpInfo {

    /**
     * 当前返回的结果码
     */
    public int retCode;
    /**
     * 开始ip
     */
    String rangeStart;
    /**
     * 终止ip
     */
    String rangeEnd;
    /**
     * 国家
     */
    public String country;
    /**
    *  省份
    */
    public String province;
    /**
     * 城市
     */
    String city;
    /**
     * 区域
     */
    String district;
    /**
     * 运营商
     */
    String isp;
    /**
    *  类型
    */
    String type;
    /**
    * 描述
    */
    String description;

}
