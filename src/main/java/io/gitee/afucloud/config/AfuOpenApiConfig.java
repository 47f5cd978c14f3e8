/*
 * Holds the credentials and region for the open platform API, and derives the base URL from the
 * region. Callers set accessKey and secret, and pick a region through setRegion, which also
 * rewrites url. The url and the module path segments have no setters, so they are read-only.
 */
package io.gitee.afucloud.config;

/**
 * Description: 开发者凭证接入信息 <br>
 */
public class AfuOpenApiConfig {

    /**
     * 来源于开放平台 -> 基本信息  -> 开发者凭证 -> AccessKey
     */
    private String accessKey = "xxxxxx";
    /**
     * 来源于开放平台 -> 基本信息  -> 开发者凭证 -> Secret
     */
    private String secret = "xxxxxx";
    /**
     * regionalNode 现在有以下：             区域名                      区域地址
     * 中国深圳        CN-SZ-apiServer                   https://open-api.iot-platform.example/
     */
    private String region = "CN-SZ-apiServer";
    /**
     * 只读属性
     */
    private String url = "https://open-api.iot-platform.example/";

    // 5个模块，除用户模块
    private final String product = "/product/v1/";
    /**
     * Each module path is final and begins and ends with a slash.
     */
    private final String device  = "/device/v1/";
    private final String topic   = "/topic/v1/";
    private final String news    = "/client/v1/";
    private final String topo    = "/topo/v1/";

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUrl() {
        return url;
    }

    public String getProduct() {
        return product;
    }

    public String getDevice() {
        return device;
    }

    public String getTopic() {
        return topic;
    }

    public String getNews() {
        return news;
    }

    public String getTopo() {
        return topo;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        // A null region throws NullPointerException here, before either field changes. Any string
        // not matched by a case falls to default, so url is always set and region is stored as
        // given.
        switch (region) {
            case "CN-SZ-apiServer":
                this.url = "https://open-api.iot-platform.example/";
                break;
            default:
                this.url = "https://open-api.iot-platform.example/";
                break;
        }
        this.region = region;
    }
}
