/*
 * Runs the device-link helpers AfuMqttMethod, AfuThingModelKit and AfuThingShadowKit against one
 * AfuPlatformStub shared by every test in the class. Messages that the SDK sends out are watched
 * by separate Paho subscribers. Platform replies are checked only through text the SDK prints, by
 * copying System.out into a buffer. Each test uses its own device name so that client IDs, topics
 * and printed-text counts do not mix between tests.
 */
package io.gitee.afucloud.devicelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.config.AfuConfig;
import io.gitee.afucloud.stubs.AfuPlatformStub;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 设备接入：经AfuDeviceLinkMqtt连接开放平台替身的MQTT代理，平台应答由AfuMqttCallback打印
 */
public class AfuDeviceLinkMqttTest {

    private static AfuPlatformStub       stub;
    private static PrintStream           systemOut;
    /**
     * The buffer is never cleared, so awaitPrinted counts matches over the whole class run. Unique
     * device names per test keep those counts meaningful.
     */
    private static ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the stub choose free HTTP and MQTT ports. The key and secret here must match
        // the user credentials set in link().
        stub = new AfuPlatformStub(0, 0, "test-key", "test-secret");
        stub.start();
        systemOut = System.out;
        // Every byte goes both to the buffer and to the real console. Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                systemOut.write(b);
            }
        }, true, "UTF-8"));
    }

    @AfterClass
    public static void stop() throws Exception {
        // Restores the console first so that nothing printed during shutdown lands in the buffer.
        System.setOut(systemOut);
        stub.stop();
    }

    /**
     * Builds a fresh config for each call, with client ID "client-" + deviceName so concurrent
     * links never share an ID. The user key and secret equal the stub's, which the stub compares
     * against the sys fields of shadow requests.
     */
    private static AfuDeviceLinkMqtt link(String deviceName) {
        AfuConfig config = new AfuConfig();
        config.setMqttUrl(stub.getMqttUrl());
        config.setMqttClientId("client-" + deviceName);
        config.setProductKey("pk1");
        config.setDeviceName(deviceName);
        config.setDeviceSecret("device-secret");
        config.setUserAccessKey("test-key");
        config.setUserSecret("test-secret");
        return new AfuDeviceLinkMqtt(config);
    }

    private static LinkedBlockingQueue<String> subscribe(String topic) throws Exception {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The client ID is derived from the topic's hash, so two subscriptions to the same topic
        // would compete for one ID.
        MqttClient subscriber = new MqttClient(stub.getMqttUrl(), "subscriber-" + topic.hashCode(), new MemoryPersistence());
        subscriber.connect();
        // Each queue entry is "topic payload", which the assertions compare whole or split at the
        // first space.
        subscriber.subscribe(topic, (t, message) -> received.add(t + " " + new String(message.getPayload(), "UTF-8")));
        return received;
    }

    private static String awaitPrinted(String expected, int times) throws Exception {
        // Polls 100 times at 50 ms intervals, about 5 seconds in all, before failing.
        for (int i = 0; i < 100; i++) {
            String text = printed.toString("UTF-8");
            // With limit -1, trailing empty pieces are kept, so the piece count is always the
            // number of occurrences plus one. For example, "a X b X" split on X gives 3 pieces,
            // which passes for times = 2. quote makes the topic text match literally.
            if (text.split(Pattern.quote(expected), -1).length > times) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("AfuMqttCallback未收到: " + expected);
    }

    @Test
    public void userTopicPublish() throws Exception {
        AfuMqttMethod method = new AfuMqttMethod(link("dn-user"));
        LinkedBlockingQueue<String> received = subscribe("/pk1/dn-user/user/#");

        assertEquals(200, JSONObject.parseObject(method.publish("/pk1/dn-user/user/update", "hello")).getIntValue("code"));
        assertEquals("/pk1/dn-user/user/update hello", received.poll(5, TimeUnit.SECONDS));

        // Expects an empty payload to be rejected with 10001 and a topic belonging to another
        // device with 10014, both before anything is sent.
        assertEquals(10001, JSONObject.parseObject(method.publish("/pk1/dn-user/user/update", "")).getIntValue("code"));
        assertEquals(10014, JSONObject.parseObject(method.publish("/pk1/other/user/update", "hello")).getIntValue("code"));
    }

    @Test
    public void thingModelPosts() throws Exception {
        AfuThingModelKit kit = new AfuThingModelKit(link("dn-thing"));
        LinkedBlockingQueue<String> sent = subscribe("/sys/pk1/dn-thing/thing/event/property/post");
        JSONObject params = new JSONObject();
        params.put("LightSwitch", 1);

        assertTrue(kit.handlePropertySet(params));
        // The payload is what follows the topic and first space. If nothing arrives, poll returns
        // null and the test fails here.
        JSONObject post = JSONObject.parseObject(sent.poll(5, TimeUnit.SECONDS).split(" ", 2)[1]);
        assertEquals("thing.event.property.post", post.getString("method"));
        assertEquals(params, post.getJSONObject("params"));
        // The reply topic is the request topic plus "_reply", and its printed text must carry the
        // id of the post that was just sent.
        assertTrue(awaitPrinted("topic=/sys/pk1/dn-thing/thing/event/property/post_reply", 1).contains(post.getString("id")));

        assertTrue(kit.handleEventSet("mod", "alarm", params));
        // The event topic joins module and identifier as "mod:alarm". With a null module at the
        // next step, the service topic is just "reboot".
        awaitPrinted("topic=/sys/pk1/dn-thing/thing/event/mod:alarm/post_reply", 1);
        assertTrue(kit.handleServiceSet(null, "reboot", params));
        awaitPrinted("topic=/sys/pk1/dn-thing/thing/service/reboot_reply", 1);

        // Empty params must be refused without publishing, which the 500 ms empty poll below
        // confirms.
        assertFalse(kit.handlePropertySet(new JSONObject()));
        assertNull(sent.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void deviceShadow() throws Exception {
        AfuThingShadowKit kit = new AfuThingShadowKit(link("dn-shadow"));
        JSONObject params = new JSONObject();
        params.put("temperature", 21);

        assertTrue(kit.updateShadow(params));
        assertTrue(kit.getShadow());
        // Two replies are awaited on /shadow/get because both updateShadow and getShadow are
        // answered on that topic.
        String text = awaitPrinted("topic=/shadow/get/pk1/dn-shadow", 2);
        assertTrue(text, text.contains("\"state\":{\"temperature\":21}"));
    }

    @Test
    public void unconnectedPostsFail() throws Exception {
        // Clearing both secrets on the link's own config object makes publish return 10000 and the
        // kits return false.
        AfuDeviceLinkMqtt link = link("dn-unset");
        link.afuConfig.setDeviceSecret(null);
        link.afuConfig.setUserSecret(null);
        JSONObject params = new JSONObject();
        params.put("LightSwitch", 1);

        assertEquals(10000, JSONObject.parseObject(new AfuMqttMethod(link).publish("/pk1/dn-unset/user/update", "hello")).getIntValue("code"));
        assertFalse(new AfuThingModelKit(link).handlePropertySet(params));
        AfuThingShadowKit kit = new AfuThingShadowKit(link);
        assertFalse(kit.getShadow());

        // Restoring the secrets on the same config object lets the kit that was built earlier
        // succeed. This shows the secrets are read at call time, not at construction.
        link.afuConfig.setDeviceSecret("device-secret");
        link.afuConfig.setUserSecret("test-secret");
        assertTrue(kit.getShadow());
        awaitPrinted("topic=/shadow/get/pk1/dn-unset", 1);
    }

    @Test
    public void disconnectKeepsRunning() throws Exception {
        AfuDeviceLinkMqtt link = link("dn-close");
        AfuThingShadowKit kit = new AfuThingShadowKit(link);
        assertTrue(kit.getShadow());
        awaitPrinted("topic=/shadow/get/pk1/dn-close", 1);
        // After disconnect, a second getShadow must still be answered, hence the count of 2
        // replies.
        link.disconnect("client-dn-close");
        assertTrue(kit.getShadow());
        awaitPrinted("topic=/shadow/get/pk1/dn-close", 2);
    }
}
