/*
 * Reports thing-model properties, events and service calls for the configured device over MQTT.
 * Each method wraps the caller's JSON in an envelope with a random 32-character id, version "1.0",
 * the params and a method name. It then connects as a device and subscribes to the matching reply
 * topic with a new AfuMqttCallback. Finally it publishes the envelope at QoS 0 and returns
 * publish's result. The connect result is not checked, so when the client already exists, the
 * existing connection is reused and the reply topic is subscribed again.
 */
package io.gitee.afucloud.devicelink;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.callback.AfuMqttCallback;

import java.util.UUID;

/**
 * Description: 设置物模型属性值  <br>
 */
public class AfuThingModelKit {

    AfuDeviceLinkMqtt linkMqtt = null;

    /**
     * 构造函数传入设备信息，产生自管理的mqtt连接器
     * @param linkMqtt
     */
    public AfuThingModelKit(AfuDeviceLinkMqtt linkMqtt) {
        this.linkMqtt =linkMqtt;
    }

    /**
     * 上报设备属性
     * @param params
     * @return
     */
    public boolean handlePropertySet(JSONObject params) throws Exception {

        // A null params throws NullPointerException here; an empty one returns false before any
        // connection is made.
        if (params.size() == 0) {
            return false;
        }

        // Example: product key "pk" and device name "dev" give
        // "/sys/pk/dev/thing/event/property/post", and the reply topic below becomes
        // ".../property/post_reply".
        String topic = "/sys/" + linkMqtt.afuConfig.getProductKey() + "/" + linkMqtt.afuConfig.getDeviceName() + "/thing/event/property/post";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", UUID.randomUUID().toString().replaceAll("-",""));
        jsonObject.put("version", "1.0");
        jsonObject.put("params", params);
        jsonObject.put("method", "thing.event.property.post");

        linkMqtt.connect();

        String subscribeTopic = topic.replace("/post", "/post_reply");
        linkMqtt.subscribe(linkMqtt.afuConfig.getMqttClientId(),subscribeTopic,new AfuMqttCallback());
        return linkMqtt.publish(linkMqtt.afuConfig.getMqttClientId(), topic, 0, jsonObject.toString());
    }

    /**
     * 上报设备事件
     * @param identifier
     * @param outParams
     * @return
     */
    public boolean handleEventSet(String moduleMark,String identifier,JSONObject outParams) throws Exception {

        // A null identifier returns false; a null outParams throws NullPointerException.
        if (null==identifier || outParams.size() == 0) {
            return false;
        }

        // A null or empty moduleMark uses the identifier alone; otherwise the two are joined with
        // a colon. For example, "m1" and "alarm" give "m1:alarm", the topic
        // "/sys/pk/dev/thing/event/m1:alarm/post" and the method "thing.event.m1:alarm.post".
        String eventIdentifier = identifier;
        if (null==moduleMark || moduleMark.isEmpty()) {
            eventIdentifier = identifier;
        }else {
            eventIdentifier = moduleMark + ":" + identifier;
        }

        String topic = "/sys/" + linkMqtt.afuConfig.getProductKey() + "/" + linkMqtt.afuConfig.getDeviceName() + "/thing/event/" + eventIdentifier + "/post";

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", UUID.randomUUID().toString().replaceAll("-",""));
        jsonObject.put("version", "1.0");
        jsonObject.put("params", outParams);
        jsonObject.put("method", "thing.event." + eventIdentifier + ".post");

        linkMqtt.connect();

        String subscribeTopic = topic.replace("/post", "/post_reply");
        linkMqtt.subscribe(linkMqtt.afuConfig.getMqttClientId(),subscribeTopic,new AfuMqttCallback());
        return linkMqtt.publish(linkMqtt.afuConfig.getMqttClientId(), topic, 0, jsonObject.toString());
    }

    /**
     * 上报服务事件
     * @param identifier
     * @param params
     * @return
     */
    public boolean handleServiceSet(String moduleMark,String identifier,JSONObject params) throws Exception {

        // A null identifier returns false; a null params throws NullPointerException.
        if (null==identifier || params.size() == 0) {
            return false;
        }

        String serviceIdentifier = identifier;
        if (null==moduleMark || moduleMark.isEmpty()) {
            serviceIdentifier = identifier;
        }else {
            serviceIdentifier = moduleMark + ":" + identifier;
        }

        String topic = "/sys/" + linkMqtt.afuConfig.getProductKey() + "/" + linkMqtt.afuConfig.getDeviceName() + "/thing/service/" + serviceIdentifier;


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", UUID.randomUUID().toString().replaceAll("-",""));
        jsonObject.put("version", "1.0");
        jsonObject.put("params", params);
        jsonObject.put("method", "thing.service." + serviceIdentifier);

        linkMqtt.connect();

        // Service replies go to the request topic plus "_reply", e.g.
        // "/sys/pk/dev/thing/service/m1:reboot_reply", rather than to a "/post" replacement.
        String subscribeTopic = topic + "_reply";
        linkMqtt.subscribe(linkMqtt.afuConfig.getMqttClientId(),subscribeTopic,new AfuMqttCallback());
        return linkMqtt.publish(linkMqtt.afuConfig.getMqttClientId(), topic, 0, jsonObject.toString());
    }
}
