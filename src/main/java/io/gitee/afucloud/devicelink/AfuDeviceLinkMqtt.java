/*
 * Keeps a process-wide registry of connected Paho MQTT clients keyed by client id, and offers
 * connect, publish, subscribe and disconnect on them. connect signs in as a device, with a user
 * name and a derived password built from the config. userConnect signs in with the user access key
 * and secret. Both register the new client in the static list, and both return false without
 * reconnecting when a client with that id already exists. publish, subscribe and disconnect look
 * clients up by id, ignoring case, so a client must first be connected by one of the two connect
 * methods; otherwise publish and subscribe return false and disconnect does nothing.
 */
package io.gitee.afucloud.devicelink;

import io.gitee.afucloud.config.AfuConfig;
import io.gitee.afucloud.utils.SHA1Util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Description: 连接MQTT工具类  <br>
 */
public class AfuDeviceLinkMqtt {

    /**
     * Static, so shared by every instance in the process: a client connected through one
     * instance's config is found by any other instance's lookups by client id.
     */
    private static List<MqttClient> clientList = new ArrayList<>();

    /**
     * Read directly by the kit classes to build topics and to pick the client id for publish and
     * subscribe.
     */
    public AfuConfig afuConfig = null;

    /**
     * 构造函数传入设备信息，产生自管理的mqtt连接器
     * @param afuConfig
     */
    public AfuDeviceLinkMqtt(AfuConfig afuConfig){
          this.afuConfig = afuConfig;
    }

    /**
     * 连接
     * @return
     * @throws Exception
     */
    protected synchronized boolean connect() throws Exception {

        // Missing or empty config values make connect return false rather than throw.
        if (null == afuConfig) {
            return false;
        }

        if (null == afuConfig.getMqttUrl() || afuConfig.getMqttUrl().isEmpty()) {
            return false;
        }

        if (null == afuConfig.getMqttClientId() || afuConfig.getMqttClientId().isEmpty()) {
            return false;
        }

        if (null == afuConfig.getDeviceName() || afuConfig.getDeviceName().isEmpty()) {
            return false;
        }

        if (null == afuConfig.getProductKey() || afuConfig.getProductKey().isEmpty()) {
            return false;
        }

        if (null == afuConfig.getDeviceSecret() || afuConfig.getDeviceSecret().isEmpty()) {
            return false;
        }

        // One client per id: when the id is already registered, connect returns false, and the
        // shadow kit reads that as a connection that already exists.
        MqttClient mqttClient = getClient(afuConfig.getMqttClientId());

        if (null!=mqttClient) {
            return false;
        }

        // Example: device name "dev" and product key "pk" give user name "dev/pk" and sign content
        // "clientId/dev/pk", which SHA1Util.hmacSha1Encrypt turns into the password using the
        // device secret.
        String userName = afuConfig.getDeviceName() + "/" + afuConfig.getProductKey();
        String signContent = "clientId" + "/" + userName;
        String password = SHA1Util.hmacSha1Encrypt(signContent, afuConfig.getDeviceSecret());

        MemoryPersistence persistence = new MemoryPersistence();
        MqttClient client = new MqttClient(afuConfig.getMqttUrl(), afuConfig.getMqttClientId(), persistence);
        MqttConnectOptions connOpts = new MqttConnectOptions();
        connOpts.setUserName(userName);
        connOpts.setPassword(password.toCharArray());
        // With clean session off, the broker keeps the session and its subscriptions for this
        // client id across reconnects.
        connOpts.setCleanSession(false);
        client.connect(connOpts);

        // The client is registered only after connect returns; if connect throws, it is not added.
        clientList.add(client);

        return true;
    }

    /**
     * 给用户订阅消息转发Topic使用
     * @return
     * @throws Exception
     */
    protected synchronized boolean userConnect() throws Exception {

        if (null == afuConfig) {
            return false;
        }

        if (null == afuConfig.getMqttUrl() || afuConfig.getMqttUrl().isEmpty()) {
            return false;
        }

        if (null == afuConfig.getMqttClientId() || afuConfig.getMqttClientId().isEmpty()) {
            return false;
        }

        if (null == afuConfig.getUserAccessKey() || afuConfig.getUserAccessKey().isEmpty()) {
            return false;
        }

        if (null == afuConfig.getUserSecret() || afuConfig.getUserSecret().isEmpty()) {
            return false;
        }

        // Same duplicate check as connect, so connect and userConnect share one id space and
        // whichever runs first for an id wins.
        MqttClient mqttClient = getClient(afuConfig.getMqttClientId());

        if (null!=mqttClient) {
            return false;
        }

        // The user access key and secret are sent unchanged, unlike the device connect, which
        // derives its password.
        String userName = afuConfig.getUserAccessKey();
        String password = afuConfig.getUserSecret();

        MemoryPersistence persistence = new MemoryPersistence();
        MqttClient client = new MqttClient(afuConfig.getMqttUrl(), afuConfig.getMqttClientId(), persistence);
        MqttConnectOptions connOpts = new MqttConnectOptions();
        connOpts.setUserName(userName);
        connOpts.setPassword(password.toCharArray());
        connOpts.setCleanSession(false);
        client.connect(connOpts);

        clientList.add(client);

        return true;
    }
    /**
     * 消息发布
     * @param topic
     * @param message
     * @return
     */
    protected boolean publish(String mqttClientId, String topic, int qos, String message) throws Exception {

        // Failed checks, including an unknown client id, return false instead of throwing.
        if (clientList.size() == 0) {
            return false;
        }

        if (null == mqttClientId || mqttClientId.isEmpty()) {
            return false;
        }

        if (null == topic || topic.isEmpty()) {
            return false;
        }

        if (null == message || message.isEmpty()) {
            return false;
        }

        MqttClient mqttClient = getClient(mqttClientId);

        if (null==mqttClient) {
            return false;
        }

        // getBytes without a charset encodes with the platform default encoding.
        MqttMessage mqttMessage = new MqttMessage(message.getBytes());
        // Paho rejects QoS values outside 0 to 2 with an exception.
        mqttMessage.setQos(qos);
        mqttClient.publish(topic, mqttMessage);

        return true;
    }

    /**
     * 消息订阅
     * @param topic
     * @param callback
     * @return
     */
    protected boolean subscribe(String mqttClientId, String topic, MqttCallback callback) throws Exception {

        if (clientList.size() == 0) {
            return false;
        }

        if (null == mqttClientId || mqttClientId.isEmpty()) {
            return false;
        }

        if (null == topic || topic.isEmpty()) {
            return false;
        }

        MqttClient mqttClient = getClient(mqttClientId);

        if (null==mqttClient) {
            return false;
        }

        mqttClient.subscribe(topic);
        // Paho holds one callback per client, so this replaces any earlier callback, and the
        // latest one receives messages for all of the client's topics.
        mqttClient.setCallback(callback);//接收数据的回调函数

        return true;
    }

    /**
     * 手动断开连接
     * @throws MqttException
     */
    protected void disconnect(String mqttClientId) throws MqttException {

        // Only the first client whose id matches, ignoring case, is closed and removed; an unknown
        // id leaves the list unchanged.
        for (int i = 0; i < clientList.size(); i++) {
            MqttClient client = clientList.get(i);
            if (client.getClientId().equalsIgnoreCase(mqttClientId)) {
                client.disconnect();
                client.close();
                clientList.remove(client);
                break;
            }
        }
    }

    /**
     * Linear search ignoring case, so "Dev-1" finds a client registered as "dev-1"; returns null
     * when nothing matches.
     */
    private MqttClient getClient(String mqttClientId) throws Exception {

        MqttClient mqttClient = null;
        for (int i = 0; i < clientList.size(); i++) {
            MqttClient client = clientList.get(i);
            if (client.getClientId().equalsIgnoreCase(mqttClientId)) {
                mqttClient = client;
                break;
            }
        }

        return mqttClient;
    }
}
