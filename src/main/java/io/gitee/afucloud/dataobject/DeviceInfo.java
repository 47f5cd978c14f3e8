/*
 * Serializable carrier for one device's identity: product key, device name and device secret, each
 * set and read through plain accessors with no checks.
 */
package io.gitee.afucloud.dataobject;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    private String productKey;

    private String deviceName;

    private String deviceSecret;

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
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

    public String getDeviceSecret() {
        return this.deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }
}
