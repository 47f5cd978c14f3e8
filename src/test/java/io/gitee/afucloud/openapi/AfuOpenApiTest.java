/*
 * Runs AfuOpenApi end to end over real HTTP against AfuPlatformStub, reached through
 * AssembleUrlUtil and HttpClientUtil. The stub's address is injected through the afu.openapi.url
 * system property. All tests share one stub and its in-memory records, so each test creates its
 * own product through newDevice or a distinct name instead of relying on state left by another
 * test. ok() is the common assertion: it expects code 200 and returns the parsed answer for
 * further checks. Message release is checked through a Paho subscriber on the stub's broker.
 */
package io.gitee.afucloud.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.config.AfuOpenApiConfig;
import io.gitee.afucloud.dataobject.DeviceInfo;
import io.gitee.afucloud.dataobject.DeviceTopoInfo;
import io.gitee.afucloud.dataobject.PageInfo;
import io.gitee.afucloud.dataobject.ProductInfo;
import io.gitee.afucloud.dataobject.ProductTopicInfo;
import io.gitee.afucloud.dataobject.TopicNewInfo;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.stubs.AfuPlatformStub;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 开放接口：经AfuOpenApi调用开放平台替身
 */
public class AfuOpenApiTest {

    private static AfuPlatformStub stub;
    private static AfuOpenApi      openApi;

    @BeforeClass
    public static void start() throws Exception {
        stub = new AfuPlatformStub(0, 0, "test-key", "test-secret");
        stub.start();
        // Must be set before the first call. The key equals AssembleUrlUtil.URL_PROPERTY, and it
        // stays set for the rest of the JVM.
        System.setProperty("afu.openapi.url", stub.getHttpUrl());
        // The key and secret equal the ones the stub accepts. api() builds other clients with
        // deliberately different credentials.
        openApi = api("test-key", "test-secret");
    }

    @AfterClass
    public static void stop() throws Exception {
        stub.stop();
    }

    private static AfuOpenApi api(String accessKey, String secret) {
        AfuOpenApiConfig config = new AfuOpenApiConfig();
        config.setAccessKey(accessKey);
        config.setSecret(secret);
        return new AfuOpenApi(new AfuOpenApiBase(config));
    }

    private static JSONObject ok(String answer) {
        // The whole answer is the failure message, so a failed call shows its code and msg.
        JSONObject result = JSONObject.parseObject(answer);
        assertEquals(answer, 200, result.getIntValue("code"));
        return result;
    }

    /**
     * Each device gets a new product named after it, so device lists and topic lists under that
     * product start empty.
     */
    private static DeviceInfo newDevice(String deviceName) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductName("product-" + deviceName);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setProductKey(ok(openApi.saveProduct(productInfo)).getJSONObject("data").getString("productKey"));
        deviceInfo.setDeviceName(deviceName);
        deviceInfo.setDeviceSecret(ok(openApi.saveDevice(deviceInfo)).getJSONObject("data").getString("deviceSecret"));
        return deviceInfo;
    }

    @Test
    public void products() {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductName("lamp");
        productInfo.setProductKey(ok(openApi.saveProduct(productInfo)).getJSONObject("data").getString("productKey"));

        ProductInfo byName = new ProductInfo();
        byName.setProductName("lamp");
        // The lookup uses only the name, so it matches the record created just above through
        // productName.
        assertEquals(productInfo.getProductKey(), ok(openApi.getProduct(byName)).getJSONObject("data").getString("productKey"));

        productInfo.setProductName("lamp-2");
        ok(openApi.updateProduct(productInfo));
        assertEquals("lamp-2", ok(openApi.getProduct(productInfo)).getJSONObject("data").getString("productName"));
        // The list check is a plain substring test on the serialised data.
        assertTrue(ok(openApi.getProductList(new ProductInfo())).getString("data").contains(productInfo.getProductKey()));

        ok(openApi.deleteProduct(productInfo));
        assertEquals(404, JSONObject.parseObject(openApi.getProduct(productInfo)).getIntValue("code"));
    }

    @Test
    public void devices() {
        DeviceInfo deviceInfo = newDevice("dev-1");
        assertEquals(deviceInfo.getDeviceSecret(), ok(openApi.getDevice(deviceInfo)).getJSONObject("data").getString("deviceSecret"));

        deviceInfo.setDeviceSecret("new-secret");
        ok(openApi.updateDevice(deviceInfo));
        assertEquals("new-secret", ok(openApi.getDevice(deviceInfo)).getJSONObject("data").getString("deviceSecret"));

        DeviceInfo batch = new DeviceInfo();
        batch.setProductKey(deviceInfo.getProductKey());
        // Two batch devices join dev-1 under the same product, which makes 3.
        assertEquals(2, ok(openApi.saveBatchDevice(batch, "2")).getJSONArray("data").size());

        PageInfo pageInfo = new PageInfo();
        // With pageNum 2 and pageSize 1, the stub computes from = min(3, (2 - 1) * 1) = 1 and
        // returns the sublist [1, 2). That gives total 3 and one item.
        pageInfo.setPageNum(2);
        pageInfo.setPageSize(1);
        JSONObject page = ok(openApi.getDeviceList(batch, pageInfo)).getJSONObject("data");
        assertEquals(3, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("list").size());

        ok(openApi.deleteDevice(deviceInfo));
        assertEquals(404, JSONObject.parseObject(openApi.getDevice(deviceInfo)).getIntValue("code"));
    }

    @Test
    public void topics() {
        String productKey = newDevice("dev-topic").getProductKey();
        ProductTopicInfo topicInfo = new ProductTopicInfo();
        topicInfo.setTopicName("update");
        // The returned topicCode is the key that the later update and delete look up.
        topicInfo.setTopicCode(ok(openApi.saveTopic(topicInfo, productKey)).getJSONObject("data").getString("topicCode"));

        topicInfo.setTopicName("report");
        ok(openApi.updateTopic(topicInfo));
        // The fresh product has exactly one topic, so index 0 is the renamed one.
        assertEquals("report", ok(openApi.getTopicList(productKey)).getJSONArray("data").getJSONObject(0).getString("topicName"));

        ok(openApi.deleteTopic(topicInfo));
        assertEquals(0, ok(openApi.getTopicList(productKey)).getJSONArray("data").size());
    }

    @Test
    public void releaseNews() throws Exception {
        DeviceInfo deviceInfo = newDevice("dev-news");
        TopicNewInfo newInfo = new TopicNewInfo();
        newInfo.setProductKey(deviceInfo.getProductKey());
        newInfo.setTopic("/" + deviceInfo.getProductKey() + "/dev-news/user/update");
        newInfo.setMessage("温度=21");

        // Room for the single expected message.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        MqttClient subscriber = new MqttClient(stub.getMqttUrl(), "news-subscriber", new MemoryPersistence());
        subscriber.connect();
        // Subscribes before releasing, because the stub republishes at QoS 0 without retain, so a
        // later subscriber would miss the message.
        subscriber.subscribe(newInfo.getTopic(), (topic, message) -> received.add(new String(message.getPayload(), "UTF-8")));

        ok(openApi.ReleaseNews(newInfo, deviceInfo));
        assertEquals("温度=21", received.poll(5, TimeUnit.SECONDS));
        subscriber.disconnect();

        // A wrong device secret must fail device authentication with 401, not with a credential
        // error.
        deviceInfo.setDeviceSecret("wrong");
        assertEquals(401, JSONObject.parseObject(openApi.ReleaseNews(newInfo, deviceInfo)).getIntValue("code"));
    }

    @Test
    public void topology() {
        DeviceInfo gateway = newDevice("gateway");
        DeviceInfo sub = newDevice("sensor");
        DeviceTopoInfo topoInfo = new DeviceTopoInfo();
        topoInfo.setProductKey(gateway.getProductKey());
        topoInfo.setDeviceName(gateway.getDeviceName());
        topoInfo.setSubProductKey(sub.getProductKey());
        topoInfo.setSubDeviceName(sub.getDeviceName());

        ok(openApi.saveTopo(topoInfo));
        // getTopo keeps only topologies whose gateway deviceName matches. getTopoList returns
        // every topology under the product, one here.
        assertEquals("sensor", ok(openApi.getTopo(topoInfo)).getJSONArray("data").getJSONObject(0).getString("subDeviceName"));
        assertEquals(1, ok(openApi.getTopoList(topoInfo)).getJSONArray("data").size());

        // Deletion finds the record by gateway plus sub-device key, after which getTopo is empty.
        ok(openApi.delete(topoInfo));
        assertEquals(0, ok(openApi.getTopo(topoInfo)).getJSONArray("data").size());
    }

    /**
     * A fixed known-answer check. The expected value is 40 lowercase hex digits, the 20-byte SHA-1
     * MAC, so getMqttPassword must return lowercase hex.
     */
    @Test
    public void mqttPassword() {
        //HMAC-SHA1("clientId/lamp-001/pk0000000001", "secret-001")，由openssl预先算出
        assertEquals("85695ad4786d8910e130d81e40c8ec0dd0b210ab",
                openApi.getMqttPassword("pk0000000001", "lamp-001", "secret-001"));
    }

    @Test
    public void credentialErrors() {
        // An empty accessKey gives 10000, the code ResultsUtil.getResult uses when there is no
        // answer. A wrong secret reaches the stub and gets its 401.
        assertEquals(10000, JSONObject.parseObject(api("", "test-secret").getProductList(new ProductInfo())).getIntValue("code"));
        assertEquals(401, JSONObject.parseObject(api("test-key", "wrong").getProductList(new ProductInfo())).getIntValue("code"));
    }
}
