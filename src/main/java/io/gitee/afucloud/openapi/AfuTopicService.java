/*
 * Wraps the product topic endpoints of the OpenApi. Save and list build a JSONObject carrying
 * productKey, while update and delete pass the ProductTopicInfo bean as it is. Every call then
 * builds a URL under the topic path via AssembleUrlUtil.getUrl, sends it through the
 * HttpClientUtil singleton and returns ResultsUtil.getResult of the reply.
 */
package io.gitee.afucloud.openapi;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.dataobject.ProductTopicInfo;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.utils.AssembleUrlUtil;
import io.gitee.afucloud.utils.HttpClientUtil;
import io.gitee.afucloud.utils.ResultsUtil;

public class AfuTopicService {

    /**
     * 添加产品项目
     *
     * @param topicInfo      产品项目信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String saveTopic(ProductTopicInfo topicInfo, String productKey, AfuOpenApiBase afuOpenApiBase) {
        //参数中增加产品Key
        JSONObject paramInfo = (JSONObject) JSONObject.toJSON(topicInfo);
        // productKey comes in as a separate argument, not from the bean. put overwrites any
        // productKey the bean already carried, so the argument takes precedence.
        paramInfo.put("productKey", productKey);

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopic(), "save",
                paramInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 修改产品项目信息接口
     *
     * @param topicInfo      产品项目信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String updateTopic(ProductTopicInfo topicInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopic(), "update",
                topicInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // Update and delete add no productKey, so only what the bean itself holds can identify the
        // topic.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 删除产品项目
     *
     * @param topicInfo      产品项目信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String deleteTopic(ProductTopicInfo topicInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopic(), "delete",
                topicInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // The delete suffix is the same string the device and product services use. Only the topic
        // base path from config separates these requests.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 查询产品项目集合的信息
     *
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String getTopicList(String productKey, AfuOpenApiBase afuOpenApiBase) {

        // A fresh map holds only productKey, so the list call passes no other filter to getUrl.
        JSONObject paramInfo = new JSONObject();
        paramInfo.put("productKey", productKey);
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopic(), "list",
                paramInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
}
