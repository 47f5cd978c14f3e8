package io.gitee.afucloud.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Description: 物联网开放平台的替身（stand-in），仅用于测试与本地试用，不进入SDK的jar <br>
 * 真实平台在本地无法获得，本类在内存中实现SDK调用到的部分：
 * HTTP开放接口（产品、设备、产品项目、拓扑、设备上报消息，参数与开发者凭证从表单请求体读取），
 * 以及MQTT一侧的平台应答（物模型上报的_reply、设备影子的更新与获取）。
 * MQTT代理为内嵌的Moquette；若端口上已有代理（例如mosquitto）则直接使用它。
 */
public class AfuPlatformStub implements MqttCallback {

    private final String accessKey;
    private final String secret;
    private final int httpPort;
    private final int mqttPort;

    private HttpServer httpServer;
    private Server broker;
    private MqttAsyncClient platformClient;

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> devices  = new LinkedHashMap<>();
    private final Map<String, JSONObject> topics   = new LinkedHashMap<>();
    private final Map<String, JSONObject> topos    = new LinkedHashMap<>();
    private final Map<String, JSONObject> shadows  = new LinkedHashMap<>();

    /**
     * @param httpPort  HTTP端口，0表示任取空闲端口
     * @param mqttPort  MQTT端口，0表示任取空闲端口
     * @param accessKey 接受的开发者凭证AccessKey
     * @param secret    接受的开发者凭证Secret
     */
    public AfuPlatformStub(int httpPort, int mqttPort, String accessKey, String secret) throws Exception {
        this.httpPort = httpPort == 0 ? freePort() : httpPort;
        this.mqttPort = mqttPort == 0 ? freePort() : mqttPort;
        this.accessKey = accessKey;
        this.secret = secret;
    }

    public static void main(String[] args) throws Exception {
        AfuPlatformStub stub = new AfuPlatformStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 1883,
                args.length > 2 ? args[2] : "afu-access-key", args.length > 3 ? args[3] : "afu-secret");
        stub.start();
        System.out.println("开放平台替身已启动: http=" + stub.getHttpUrl() + " mqtt=" + stub.getMqttUrl()
                + " accessKey=" + stub.accessKey + " secret=" + stub.secret);
        Thread.currentThread().join();
    }

    public void start() throws Exception {
        boolean brokerRunning;
        try (Socket socket = new Socket("localhost", mqttPort)) {
            brokerRunning = true;
        } catch (Exception e) {
            brokerRunning = false;
        }
        if (!brokerRunning) {
            Properties properties = new Properties();
            properties.setProperty("host", "localhost");
            properties.setProperty("port", String.valueOf(mqttPort));
            properties.setProperty("allow_anonymous", "true");
            properties.setProperty("persistence_enabled", "false");
            broker = new Server();
            broker.startServer(new MemoryConfig(properties));
        }
        //异步客户端：在消息回调中发布应答不会阻塞回调线程
        platformClient = new MqttAsyncClient(getMqttUrl(), "afu-platform-stub-" + UUID.randomUUID(), new MemoryPersistence());
        platformClient.setCallback(this);
        platformClient.connect().waitForCompletion();
        platformClient.subscribe(new String[]{"/sys/+/+/thing/#", "/shadow/update/+/+", "/shadow/new/get/+/+"},
                new int[]{0, 0, 0}).waitForCompletion();

        httpServer = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    public void stop() throws Exception {
        httpServer.stop(0);
        platformClient.disconnect().waitForCompletion();
        platformClient.close();
        if (null != broker) {
            broker.stopServer();
        }
    }

    public String getHttpUrl() {
        return "http://localhost:" + httpPort + "/";
    }

    public String getMqttUrl() {
        return "tcp://localhost:" + mqttPort;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /*****************************************************HTTP开放接口*********************************************************/

    private void handle(HttpExchange exchange) {
        try {
            JSONObject params = new JSONObject();
            String form = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
            for (String pair : null == form ? new String[0] : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            byte[] body = answer(exchange.getRequestURI().getPath(), params).toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    synchronized JSONObject answer(String path, JSONObject params) throws Exception {
        if (!accessKey.equals(params.remove("accessKey")) || !secret.equals(params.remove("secret"))) {
            return reply(401, "开发者凭证错误", null);
        }
        String pk = params.getString("productKey");
        String deviceKey = pk + "/" + params.getString("deviceName");
        String subKey = params.getString("subProductKey") + "/" + params.getString("subDeviceName");
        String topoKey = deviceKey + "/" + subKey;
        boolean batch = path.endsWith("batch");
        JSONObject product = null == pk ? null : products.get(pk);
        switch (path) {
            case "/product/v1/save":
                if (null == params.getString("productName")) {
                    return reply(10001, "缺少必填参数", null);
                }
                params.put("productKey", "pk" + newKey().substring(0, 10));
                products.put(params.getString("productKey"), params);
                return reply(200, "添加成功", params);
            case "/product/v1/get":
                for (JSONObject item : products.values()) {
                    if (item.getString("productKey").equals(pk) || item.getString("productName").equals(params.getString("productName"))) {
                        return reply(200, "查询成功", item);
                    }
                }
                return reply(404, "产品不存在", null);
            case "/product/v1/query/List":
                return reply(200, "查询成功", new JSONArray(new ArrayList<Object>(products.values())));
            case "/device/v1/save":
            case "/device/v1/save/batch":
                if (null == product) {
                    return reply(404, "产品不存在", null);
                }
                JSONArray saved = new JSONArray();
                int count = batch ? Integer.parseInt(params.getString("batchNum")) : 1;
                for (int i = 0; i < count; i++) {
                    JSONObject device = new JSONObject();
                    device.put("productKey", pk);
                    device.put("deviceName", batch ? "dn" + newKey().substring(0, 10) : params.getString("deviceName"));
                    device.put("deviceSecret", newKey());
                    if (null == device.getString("deviceName")) {
                        return reply(10001, "缺少必填参数", null);
                    }
                    String key = pk + "/" + device.getString("deviceName");
                    if (devices.containsKey(key)) {
                        return reply(409, "设备已存在", null);
                    }
                    devices.put(key, device);
                    saved.add(device);
                }
                return reply(200, "添加成功", batch ? saved : saved.get(0));
            case "/device/v1/page/search":
                JSONArray list = byProduct(devices, pk);
                int pageSize = params.getIntValue("pageSize");
                int from = Math.min(list.size(), Math.max(0, params.getIntValue("pageNum") - 1) * pageSize);
                JSONObject page = new JSONObject();
                page.put("total", list.size());
                page.put("list", list.subList(from, Math.min(list.size(), from + pageSize)));
                return reply(200, "查询成功", page);
            case "/topic/v1/save":
                if (null == product) {
                    return reply(404, "产品不存在", null);
                }
                params.put("topicCode", newKey());
                topics.put(params.getString("topicCode"), params);
                return reply(200, "添加成功", params);
            case "/topic/v1/list":
                return reply(200, "查询成功", byProduct(topics, pk));
            case "/client/v1/public":
                JSONObject device = devices.get(deviceKey);
                if (null == device || !device.getString("deviceSecret").equals(params.getString("deviceSecret"))) {
                    return reply(401, "设备认证失败", null);
                }
                platformClient.publish(params.getString("topic"), params.getString("message").getBytes(StandardCharsets.UTF_8), 0, false)
                        .waitForCompletion();
                return reply(200, "发布成功", null);
            case "/topo/v1/save":
                if (!devices.containsKey(deviceKey) || !devices.containsKey(subKey)) {
                    return reply(404, "设备不存在", null);
                }
                topos.put(topoKey, params);
                return reply(200, "添加成功", params);
            case "/topo/v1/getTopo":
            case "/topo/v1/getTopoList":
                JSONArray topoList = byProduct(topos, pk);
                if (!path.endsWith("List")) {
                    topoList.removeIf(topo -> !((JSONObject) topo).getString("deviceName").equals(params.getString("deviceName")));
                }
                return reply(200, "查询成功", topoList);
            default:
                return update(path, params, deviceKey, topoKey);
        }
    }

    /**
     * 修改、删除与设备详情：按各模块的主键找到记录
     */
    private JSONObject update(String path, JSONObject params, String deviceKey, String topoKey) {
        String module = path.substring(0, path.lastIndexOf('/') + 1);
        String method = path.substring(module.length());
        Map<String, JSONObject> store;
        String key;
        switch (module) {
            case "/product/v1/":
                store = products;
                key = params.getString("productKey");
                break;
            case "/device/v1/":
                store = devices;
                key = deviceKey;
                break;
            case "/topic/v1/":
                store = topics;
                key = params.getString("topicCode");
                break;
            case "/topo/v1/":
                store = topos;
                key = topoKey;
                break;
            default:
                return reply(404, "接口不存在", null);
        }
        JSONObject item = store.get(key);
        if (null == item) {
            return reply(404, "记录不存在", null);
        }
        switch (method) {
            case "update":
                item.putAll(params);
                return reply(200, "修改成功", item);
            case "delete":
                store.remove(key);
                return reply(200, "删除成功", null);
            case "get":
                return reply(200, "查询成功", item);
            default:
                return reply(404, "接口不存在", null);
        }
    }

    /**
     * 某产品下的记录
     */
    private static JSONArray byProduct(Map<String, JSONObject> store, String productKey) {
        JSONArray list = new JSONArray();
        for (JSONObject item : store.values()) {
            if (item.getString("productKey").equals(productKey)) {
                list.add(item);
            }
        }
        return list;
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static String newKey() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /*****************************************************MQTT平台应答*********************************************************/

    @Override
    public synchronized void messageArrived(String topic, MqttMessage message) throws Exception {
        JSONObject request = JSONObject.parseObject(new String(message.getPayload()));
        JSONObject answer = new JSONObject();
        answer.put("id", request.getString("id"));
        String replyTopic;
        if (topic.startsWith("/sys/")) {
            if (topic.endsWith("_reply")) {
                return;
            }
            replyTopic = topic + "_reply";
            answer.put("method", request.getString("method"));
            answer.put("code", 200);
            answer.put("data", new JSONObject());
        } else {
            String deviceKey = topic.substring(topic.lastIndexOf('/', topic.lastIndexOf('/') - 1) + 1);
            replyTopic = "/shadow/get/" + deviceKey;
            JSONObject sys = request.getJSONObject("sys");
            JSONObject shadow = shadows.get(deviceKey);
            if (null == sys || !accessKey.equals(sys.getString("ack")) || !secret.equals(sys.getString("srt"))) {
                answer.put("code", 401);
                answer.put("msg", "开发者凭证错误");
            } else {
                if (null == shadow) {
                    shadow = new JSONObject();
                    shadow.put("state", new JSONObject());
                    shadow.put("version", 0);
                    shadows.put(deviceKey, shadow);
                }
                if (topic.startsWith("/shadow/update/")) {
                    shadow.getJSONObject("state").putAll(request.getJSONObject("params"));
                    shadow.put("version", shadow.getIntValue("version") + 1);
                }
                answer.put("code", 200);
                answer.putAll(shadow);
            }
        }
        platformClient.publish(replyTopic, answer.toJSONString().getBytes(StandardCharsets.UTF_8), 0, false);
    }

    @Override
    public void connectionLost(Throwable cause) {
        System.out.println("开放平台替身与MQTT代理断开: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
