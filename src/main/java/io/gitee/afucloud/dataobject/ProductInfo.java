/*
 * Serializable pair of a product key and a product name, read and written through plain accessors
 * with no validation.
 */
package io.gitee.afucloud.dataobject;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    private String productKey;

    private String productName;

    /**
     * Fixed serialization version; changing it rejects older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    public String getProductKey() {
        return this.productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
