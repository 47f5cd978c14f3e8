/*
 * Holds the shared OpenApi config that every service call reads, and checks whether it is usable.
 */
package io.gitee.afucloud.mqtt;

import io.gitee.afucloud.config.AfuOpenApiConfig;

/**
 * @FileName AfuOpenApiBase.java
 * @Description 基础类
 */
public class AfuOpenApiBase {

    /**
     * OpenApi属性配置类
     */
    public AfuOpenApiConfig afuOpenApiConfig = null;

    public AfuOpenApiBase(AfuOpenApiConfig afuOpenApiConfig) {
        this.afuOpenApiConfig = afuOpenApiConfig;
    }

    /**
     * 认证配置是否配置完整
     *
     * @return
     */
    public boolean chack() {
        if (null == afuOpenApiConfig) {
            return false;
        }
        // A blank key such as a single space passes, because isEmpty does not trim; only a null or
        // zero-length key fails.
        if (null == afuOpenApiConfig.getAccessKey() || afuOpenApiConfig.getAccessKey().isEmpty()) {
            return false;
        }

        return true;
    }
}
