/*
 * Serializable record that pairs one device, given by product key and device name, with a second
 * device given by the sub-prefixed product key and device name. There are only accessors and no
 * validation.
 */
package io.gitee.afucloud.dataobject;

import java.io.Serializable;

public class DeviceTopoInfo implements Serializable {

    private String productKey;

    private String deviceName;

    /**
     * Read together with subDeviceName; the two pairs are set independently, so either may stay
     * null.
     */
    private String subProductKey;

    private String subDeviceName;

    /**
     * Fixed serialization version; changing it breaks reading older serialized forms.
     */
    private static final long serialVersionUID = 1L;

    public String getProductKey() {
        return this.productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSubProductKey() {
        return this.subProductKey;
    }

    public void setSubProductKey(String subProductKey) {
        this.subProductKey = subProductKey;
    }

    public String getSubDeviceName() {
        return this.subDeviceName;
    }

    public void setSubDeviceName(String subDeviceName) {
        this.subDeviceName = subDeviceName;
    }
}
