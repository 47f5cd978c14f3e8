/*
 * Publishes a message for a device. It merges the device's name and secret into the message
 * parameters, builds a "public" URL under the news path, sends it through HttpClientUtil and
 * returns ResultsUtil.getResult of the reply.
 */
package io.gitee.afucloud.openapi;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.dataobject.DeviceInfo;
import io.gitee.afucloud.dataobject.TopicNewInfo;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.utils.AssembleUrlUtil;
import io.gitee.afucloud.utils.HttpClientUtil;
import io.gitee.afucloud.utils.ResultsUtil;

public class AfuNewService {

    /**
     * 设备上报消息接口
     *
     * @param topicNewInfo   新增产品项目Info
     * @param deviceInfo     待操作设备信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String ReleaseNews(TopicNewInfo topicNewInfo, DeviceInfo deviceInfo,
                                        AfuOpenApiBase afuOpenApiBase) {

        //参数中增加设备名称和设备秘钥
        JSONObject paramInfo = (JSONObject) JSONObject.toJSON(topicNewInfo);
        // Only the name and secret are taken from deviceInfo. A null deviceInfo throws here, and
        // same-named keys already in the message map are overwritten.
        paramInfo.put("deviceName", deviceInfo.getDeviceName());
        paramInfo.put("deviceSecret", deviceInfo.getDeviceSecret());

        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getNews(),"public",
                paramInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
}
