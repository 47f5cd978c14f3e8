/*
 * Handles Paho MQTT client events: a lost connection and each arriving message are printed to
 * standard output, and delivery completion is ignored.
 */
package io.gitee.afucloud.callback;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Description: 接收平台应答消息的回调 <br>
 */
public class AfuMqttCallback implements MqttCallback {

    /**
     * 连接丢失
     * @param cause
     */
    @Override
    public void connectionLost(Throwable cause) {
        System.out.println("连接断开：" + cause);
    }

    /**
     * 收到消息
     * @param topic
     * @param message
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Payload bytes are decoded with the platform default charset, so non-ASCII text may print
        // differently across systems.
        System.out.println("收到消息：topic=" + topic + " payload=" + new String(message.getPayload()));
    }

    /**
     * 消息发送完成
     * @param token
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
