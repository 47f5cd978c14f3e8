/*
 * Wraps the device endpoints of the OpenApi as static calls that share one pipeline. Each method
 * picks an action suffix and hands four things to AssembleUrlUtil.getUrl: the device path from the
 * caller's config, that suffix, the parameters and the base object. It then sends the resulting
 * URL through the HttpClientUtil singleton and returns ResultsUtil.getResult of the response text.
 * Parameters reach the request only through that URL, since sendHttpPost receives nothing else.
 * Calls that need extra fields first convert the DeviceInfo bean to a JSONObject and add them.
 */
package io.gitee.afucloud.openapi;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.dataobject.DeviceInfo;
import io.gitee.afucloud.dataobject.PageInfo;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.utils.AssembleUrlUtil;
import io.gitee.afucloud.utils.HttpClientUtil;
import io.gitee.afucloud.utils.ResultsUtil;

/**
 * 设备管理接口
 */
public class AfuDeviceService {

    /**
     * 添加单个设备
     *
     * @param deviceInfo     设备基础信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String saveDevice(DeviceInfo deviceInfo, AfuOpenApiBase afuOpenApiBase) {

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getDevice(), "save",
                deviceInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // No credential check runs before sending, because chack on the base is never called here.
        // A null base, or a base whose config is null, throws NullPointerException while the URL
        // is built, before any request goes out.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 批量添加设备
     *
     * @param deviceInfo     设备基础信息
     * @param batchNum       添加设备数量
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String saveBatchDevice(DeviceInfo deviceInfo, String batchNum, AfuOpenApiBase afuOpenApiBase) {

        //参数中增加添加设备数量参数
        JSONObject paramInfo = (JSONObject) JSONObject.toJSON(deviceInfo);
        // Converting the bean to a JSONObject map lets a key that DeviceInfo lacks be added. put
        // replaces any existing batchNum value. batchNum is passed on as the given string without
        // parsing, e.g. "10".
        paramInfo.put("batchNum", batchNum);

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getDevice(), "save/batch",
                paramInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // Unlike saveDevice, the URL here is built from the JSONObject rather than the bean, so
        // getUrl takes both kinds of object.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 修改设备基本信息接口
     *
     * @param deviceInfo     设备基础信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String updateDevice(DeviceInfo deviceInfo, AfuOpenApiBase afuOpenApiBase) {

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getDevice(), "update",
                deviceInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 删除设备
     *
     * @param deviceInfo     设备基础信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String deleteDevice(DeviceInfo deviceInfo, AfuOpenApiBase afuOpenApiBase) {

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getDevice(), "delete",
                deviceInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // The whole DeviceInfo bean is passed for deletion, so AssembleUrlUtil, not this method,
        // decides which of its fields are sent.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 获取设备详情接口
     *
     * @param deviceInfo     设备基础信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String getDevice(DeviceInfo deviceInfo, AfuOpenApiBase afuOpenApiBase) {

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getDevice(), "get",
                deviceInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // The response text goes to ResultsUtil.getResult without any check in this method.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 获取设备集合信息
     *
     * @param deviceInfo     设备基础信息
     * @param pageInfo       分页参数信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String getDeviceList(DeviceInfo deviceInfo, PageInfo pageInfo, AfuOpenApiBase afuOpenApiBase) {

        //转换为JSONObject
        JSONObject paramInfo = (JSONObject) JSONObject.toJSON(deviceInfo);

        //添加分页信息
        paramInfo.put("pageNum", pageInfo.getPageNum());
        // Paging fields share one map with the filter fields, so a device property with the same
        // name is overwritten. A null pageInfo throws on the first put.
        paramInfo.put("pageSize", pageInfo.getPageSize());

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getDevice(), "page/search",
                paramInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
}
