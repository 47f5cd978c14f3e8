/*
 * Builds the address for one open-platform call. The base address comes from the system property,
 * or from the config's URL when the property is not set. The module path and method name are
 * appended to it. A query string follows, holding the developer credentials and every non-null
 * field of params, each URL-encoded as UTF-8. The result is the input that
 * HttpClientUtil.sendHttpPost splits back apart at the '?'.
 */
package io.gitee.afucloud.utils;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.mqtt.AfuOpenApiBase;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Description: 组装OpenApi请求地址 <br>
 */
public class AssembleUrlUtil {

    /**
     * 指向开放平台地址的系统属性，未设置时使用AfuOpenApiConfig中的地址
     */
    public static final String URL_PROPERTY = "afu.openapi.url";

    /**
     * 组装请求地址，?之后的参数由HttpClientUtil作为表单请求体发送
     *
     * @param modulePath     模块路径，例如 /product/v1/
     * @param method         接口名，例如 save
     * @param params         请求参数（对象或JSONObject），为空的字段不传
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return 认证配置不完整时返回null
     */
    public static String getUrl(String modulePath, String method, Object params, AfuOpenApiBase afuOpenApiBase) {

        // The chack() result guards the whole build, so a call with incomplete credentials never
        // gets a URL.
        if (null == afuOpenApiBase || !afuOpenApiBase.chack()) {
            return null;
        }

        // A set property wins over the config, which is how the tests point every call at
        // AfuPlatformStub.
        String baseUrl = System.getProperty(URL_PROPERTY, afuOpenApiBase.afuOpenApiConfig.getUrl());
        // Collapses runs of slashes, e.g. "/product/v1/" + "/" + "save" gives "/product/v1//save",
        // which becomes "/product/v1/save".
        String path = (modulePath + "/" + method).replaceAll("/+", "/");
        StringBuilder url = new StringBuilder(baseUrl.replaceAll("/+$", "")).append(path);

        JSONObject paramInfo = new JSONObject();
        paramInfo.put("accessKey", afuOpenApiBase.afuOpenApiConfig.getAccessKey());
        paramInfo.put("secret", afuOpenApiBase.afuOpenApiConfig.getSecret());
        if (null != params) {
            // params must convert to a JSON object, such as a bean, a map or a JSONObject, or the
            // cast throws outside the try below. Because this runs after the credentials are put,
            // a params field named accessKey or secret replaces them.
            paramInfo.putAll((JSONObject) JSONObject.toJSON(params));
        }

        try {
            String separator = "?";
            for (Map.Entry<String, Object> entry : paramInfo.entrySet()) {
                // Null fields are left out of the query entirely rather than sent as "null".
                if (null == entry.getValue()) {
                    continue;
                }
                // URLEncoder uses form encoding, so a value "a b" is sent as "a+b". The first kept
                // pair gets "?" and every later one gets "&".
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                separator = "&";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return url.toString();
    }
}
