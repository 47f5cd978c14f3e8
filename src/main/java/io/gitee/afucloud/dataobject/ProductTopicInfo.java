/*
 * Serializable data holder for one topic of a product, carrying its codes, type flags, name,
 * remarks and creation time through getters and setters. No field is validated or defaulted, so
 * every field stays null until it is set.
 */
package io.gitee.afucloud.dataobject;

import java.io.Serializable;
import java.util.Date;

public class ProductTopicInfo implements Serializable {

    private String  topicCode;

    private String  productCode;

    /**
     * This is an Integer wrapper rather than int, so an unset type stays null and callers must
     * check for null before unboxing it.
     */
    private Integer topicType;

    private Integer functionType;

    private String  topicName;

    private Integer authorityType;

    private String  remarks;

    /**
     * The same mutable Date object is stored and returned, so changing it after a set or get also
     * changes this record.
     */
    private Date    createTime;

    /**
     * A fixed serialVersionUID lets saved copies be read back while the class changes only in
     * compatible ways.
     */
    private static final long serialVersionUID = 1L;

    public String getTopicCode() {
        return this.topicCode;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Integer getTopicType() {
        return this.topicType;
    }

    public void setTopicType(Integer topicType) {
        this.topicType = topicType;
    }

    public Integer getFunctionType() {
        return this.functionType;
    }

    public void setFunctionType(Integer functionType) {
        this.functionType = functionType;
    }

    public String getTopicName() {
        return this.topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public Integer getAuthorityType() {
        return this.authorityType;
    }

    public void setAuthorityType(Integer authorityType) {
        this.authorityType = authorityType;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
