/*
 * Checks a user publish request and returns a ResultsUtil result string: 10001 for a missing topic
 * or message, 10014 for a topic outside the device's user space, 10000 when publish fails, and 200
 * on success.
 */
package io.gitee.afucloud.devicelink;

import io.gitee.afucloud.utils.ResultsUtil;

/**
 * Description: 连接前检查必要内容  <br>
 */
public class AfuMqttMethod {

    public AfuDeviceLinkMqtt linkMqtt = null;

    /**
     * 构造函数传入设备信息，产生自管理的mqtt连接器
     * @param linkMqtt
     */
    public AfuMqttMethod(AfuDeviceLinkMqtt linkMqtt) {
        this.linkMqtt =linkMqtt;
    }

    /**
     * 消息发布
     * @param topic
     * @param message
     * @return
     */
    public String publish(String topic,String message) throws Exception {

        if (null == topic || "".equals(topic) || null == message || "".equals(message)) {

            return ResultsUtil.result(10001, "缺少必填参数");
        }

        // Example: product key "pk" and device name "dev" accept "/pk/dev/user/up" but reject
        // "/pk/other/user/up".
        if (topic.indexOf("/" + linkMqtt.afuConfig.getProductKey() + "/" + linkMqtt.afuConfig.getDeviceName() + "/user/") == -1) {
            return ResultsUtil.result(10014, "Topic不合法");
        }

        // The result is ignored, so when a client with this id already exists, publishing goes
        // through that client.
        linkMqtt.userConnect();

        //TODO QOS级别待确认
        if (!linkMqtt.publish(linkMqtt.afuConfig.getMqttClientId(), topic, 0, message)) {
            return ResultsUtil.result(10000, "发布失败，请检查连接参数与网络");
        }

        return ResultsUtil.result(200, "发布成功");
    }
}
