/*
 * Holds the details a device needs to connect to an MQTT broker: the broker URL, the client ID,
 * the product and device identity with the device secret, and a developer access key pair. Every
 * field starts null and is set and read through plain accessors. Nothing here validates or
 * combines the values.
 */
package io.gitee.afucloud.config;

/**
 * Description: 设备接入MQTT的连接信息 <br>
 */
public class AfuConfig {

    /**
     * MQTT服务地址，例如 tcp://localhost:1883
     */
    private String mqttUrl;
    /**
     * MQTT客户端ID，同一进程内每个连接唯一
     */
    private String mqttClientId;
    /**
     * 来源于开放平台 -> 产品 -> ProductKey
     */
    private String productKey;
    /**
     * 来源于开放平台 -> 设备 -> DeviceName
     */
    private String deviceName;
    /**
     * 来源于开放平台 -> 设备 -> DeviceSecret
     */
    private String deviceSecret;
    /**
     * 来源于开放平台 -> 基本信息  -> 开发者凭证 -> AccessKey
     */
    private String userAccessKey;
    /**
     * 来源于开放平台 -> 基本信息  -> 开发者凭证 -> Secret
     */
    private String userSecret;

    public String getMqttUrl() {
        return mqttUrl;
    }

    public void setMqttUrl(String mqttUrl) {
        this.mqttUrl = mqttUrl;
    }

    public String getMqttClientId() {
        return mqttClientId;
    }

    /**
     * No uniqueness check is done here, so callers must keep client IDs distinct within one
     * process.
     */
    public void setMqttClientId(String mqttClientId) {
        this.mqttClientId = mqttClientId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getUserAccessKey() {
        return userAccessKey;
    }

    public void setUserAccessKey(String userAccessKey) {
        this.userAccessKey = userAccessKey;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }
}
