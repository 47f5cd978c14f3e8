/*
 * Updates and requests the device shadow over MQTT. Each message is JSON with a "sys" block
 * holding the user access key and secret, a random id and, for updates, the params. Both methods
 * share the static list of topics already subscribed, so a reply topic is subscribed once per
 * connection; the list is cleared whenever connect reports a newly created client. Both reply
 * topics resolve to "/shadow/get/{productKey}/{deviceName}", so one subscription serves both
 * update and get.
 */
package io.gitee.afucloud.devicelink;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.callback.AfuMqttCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Description: 设备影子设置  <br>
 */
public class AfuThingShadowKit {

    AfuDeviceLinkMqtt linkMqtt = null;

    /**
     * 构造函数传入设备信息，产生自管理的mqtt连接器
     * @param linkMqtt
     */
    public AfuThingShadowKit(AfuDeviceLinkMqtt linkMqtt) {
        this.linkMqtt =linkMqtt;
    }

    /**
     * Static, so it is shared by all instances whatever their device; it tracks the reply topics
     * subscribed on the current connection.
     */
    private static List<String> TopicList = new LinkedList<>();

    /**
     * 更新影子
     * @param params
     * @return
     */
    public boolean updateShadow(JSONObject params)throws Exception {


        // A null params throws NullPointerException; an empty one returns false before connecting.
        if (params.size()==0) {
            return false;
        }

        String topic = "/shadow/update/"+linkMqtt.afuConfig.getProductKey()+"/"+ linkMqtt.afuConfig.getDeviceName();
        JSONObject jsonObject = new JSONObject();

        JSONObject sys = new JSONObject();
        sys.put("ack",linkMqtt.afuConfig.getUserAccessKey());
        sys.put("srt",linkMqtt.afuConfig.getUserSecret());

        jsonObject.put("sys",sys);
        jsonObject.put("params",params);
        jsonObject.put("id", UUID.randomUUID().toString().replaceAll("-",""));

        // connect returns true only when it created a new client, so the earlier subscriptions are
        // treated as gone. A false result, from an existing client or an incomplete config, keeps
        // the list.
        if (linkMqtt.connect()) {
            TopicList.clear();//新建的连接尚无订阅
        }

        // Example: "/shadow/update/pk/dev" becomes "/shadow/get/pk/dev".
        String subscribeTopic = topic.replace("/update", "/get");//订阅消息返回主题TOPIC
        boolean needSubscribe = true;
        for (String oldtopic: TopicList) {
            if (subscribeTopic.equals(oldtopic)) {
                needSubscribe = false;
            }
        }
        if (needSubscribe) {
            linkMqtt.subscribe(linkMqtt.afuConfig.getMqttClientId(),subscribeTopic,new AfuMqttCallback());
            TopicList.add(subscribeTopic);
        }

        return linkMqtt.publish(linkMqtt.afuConfig.getMqttClientId(), topic, 0, jsonObject.toString());
    }

    /**
     * 获取影子Get
     * @return
     */
    public boolean getShadow()throws Exception {

        String topic = "/shadow/new/get/"+linkMqtt.afuConfig.getProductKey()+"/"+ linkMqtt.afuConfig.getDeviceName();
        JSONObject jsonObject = new JSONObject();

        JSONObject sys = new JSONObject();
        sys.put("ack",linkMqtt.afuConfig.getUserAccessKey());
        sys.put("srt",linkMqtt.afuConfig.getUserSecret());

        jsonObject.put("sys",sys);
        jsonObject.put("id", UUID.randomUUID().toString().replaceAll("-",""));

        if (linkMqtt.connect()) {
            TopicList.clear();//新建的连接尚无订阅
        }

        // Example: "/shadow/new/get/pk/dev" becomes "/shadow/get/pk/dev", the same reply topic
        // that updateShadow subscribes to, so the list check skips a second subscription.
        String subscribeTopic = topic.replace("/new","");//订阅消息返回主题TOPIC
        boolean needSubscribe = true;
        for (String oldtopic: TopicList) {
            if (subscribeTopic.equals(oldtopic)) {
                needSubscribe = false;
            }
        }
        if (needSubscribe) {
            linkMqtt.subscribe(linkMqtt.afuConfig.getMqttClientId(),subscribeTopic,new AfuMqttCallback());
            TopicList.add(subscribeTopic);
        }

        return linkMqtt.publish(linkMqtt.afuConfig.getMqttClientId(), topic, 0, jsonObject.toString());
    }
}
