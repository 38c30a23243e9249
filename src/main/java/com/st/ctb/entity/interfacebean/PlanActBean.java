/*
 * Serializable description of a sales plan. It holds the name, description, picture, start and end
 * dates as strings, creation time as a long, a type code, two participant counts and a special
 * price. Most numbers are boxed and may be null. createDate is a primitive long and reads 0 when
 * never set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 爆款
 * 
 */
public class PlanActBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 年销量
     */
    private Integer joinnum;
    /**
     * 计划id
     */
    private Long planId;
    /**
     * 计划名字
     */
    private String planName;
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 结束时间
     */
    private String endDate;
    /**
     * 计划描述
     */
    private String planDes;
    /**
     * 创建时间
     */
    private long createDate;
    /**
     * 图片
     */
    private String planPic;
    /**
     * 计划类型 0:活动公告1:常规1:特惠2:爆款最高有效参团人数
     */
    private Integer planType;
    /**
     * 有效参团人数
     */
    private Integer planNum;

    /**
     * Integer amount with no unit recorded here; null when absent.
     */
    private Integer specialPrice;

    public Integer getSpecialPrice() {
        // Returns null rather than 0 when no special price was supplied, so check before unboxing.
        return specialPrice;
    }

    public void setSpecialPrice(Integer specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Integer getJoinnum() {
        // Boxed count; null when missing, so unboxing it for arithmetic needs a null check first.
        return joinnum;
    }

    public void setJoinnum(Integer joinnum) {
        this.joinnum = joinnum;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPlanDes() {
        return planDes;
    }

    public void setPlanDes(String planDes) {
        this.planDes = planDes;
    }

    public long getCreateDate() {
        // Primitive long: an unset creation time reads as 0, which cannot be told apart from a
        // real value of 0.
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getPlanPic() {
        return planPic;
    }

    public void setPlanPic(String planPic) {
        this.planPic = planPic;
    }

    public Integer getPlanType() {
        // Returned as stored; no range check is applied, so any Integer or null can come back.
        return planType;
    }

    public void setPlanType(Integer planType) {
        this.planType = planType;
    }

    public Integer getPlanNum() {
        // Boxed and possibly null, like the other Integer counters.
        return planNum;
    }

    public void setPlanNum(Integer planNum) {
        this.planNum = planNum;
    }

}
