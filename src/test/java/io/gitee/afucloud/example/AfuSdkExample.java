package io.gitee.afucloud.example;

import com.alibaba.fastjson.JSONObject;

import io.gitee.afucloud.config.AfuConfig;
import io.gitee.afucloud.config.AfuOpenApiConfig;
import io.gitee.afucloud.dataobject.DeviceInfo;
import io.gitee.afucloud.dataobject.ProductInfo;
import io.gitee.afucloud.devicelink.AfuDeviceLinkMqtt;
import io.gitee.afucloud.devicelink.AfuMqttMethod;
import io.gitee.afucloud.devicelink.AfuThingModelKit;
import io.gitee.afucloud.devicelink.AfuThingShadowKit;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.openapi.AfuOpenApi;

/**
 * Description: SDK使用示例：开放接口添加产品与设备，再以该设备接入MQTT上报数据 <br>
 * 参数：[accessKey] [secret] [mqttUrl]，开放平台地址由系统属性 afu.openapi.url 指定
 */
public class AfuSdkExample {

    public static void main(String[] args) throws Exception {

        AfuOpenApiConfig apiConfig = new AfuOpenApiConfig();
        apiConfig.setAccessKey(args.length > 0 ? args[0] : "afu-access-key");
        apiConfig.setSecret(args.length > 1 ? args[1] : "afu-secret");
        AfuOpenApi openApi = new AfuOpenApi(new AfuOpenApiBase(apiConfig));

        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductName("智能台灯");
        String product = openApi.saveProduct(productInfo);
        System.out.println("添加产品: " + product);

        DeviceInfo deviceInfo = new DeviceInfo();
        // A failed save, such as a 401 whose data is null, stops the example here with a
        // NullPointerException.
        deviceInfo.setProductKey(JSONObject.parseObject(product).getJSONObject("data").getString("productKey"));
        deviceInfo.setDeviceName("lamp-001");
        String device = openApi.saveDevice(deviceInfo);
        System.out.println("添加设备: " + device);
        deviceInfo.setDeviceSecret(JSONObject.parseObject(device).getJSONObject("data").getString("deviceSecret"));

        AfuConfig config = new AfuConfig();
        config.setMqttUrl(args.length > 2 ? args[2] : "tcp://localhost:1883");
        // The client ID is derived from the new productKey, so each run connects under a different
        // ID.
        config.setMqttClientId("example-" + deviceInfo.getProductKey());
        config.setProductKey(deviceInfo.getProductKey());
        config.setDeviceName(deviceInfo.getDeviceName());
        config.setDeviceSecret(deviceInfo.getDeviceSecret());
        // The open-API credentials double as the MQTT user credentials that the shadow requests
        // carry.
        config.setUserAccessKey(apiConfig.getAccessKey());
        config.setUserSecret(apiConfig.getSecret());
        AfuDeviceLinkMqtt linkMqtt = new AfuDeviceLinkMqtt(config);

        JSONObject params = new JSONObject();
        params.put("LightSwitch", 1);
        System.out.println("上报属性: " + new AfuThingModelKit(linkMqtt).handlePropertySet(params));

        AfuThingShadowKit shadowKit = new AfuThingShadowKit(linkMqtt);
        System.out.println("更新影子: " + shadowKit.updateShadow(params));
        System.out.println("获取影子: " + shadowKit.getShadow());

        // The topic has the form "/{productKey}/{deviceName}/user/update", for example
        // "/pk…/lamp-001/user/update".
        String topic = "/" + config.getProductKey() + "/" + config.getDeviceName() + "/user/update";
        System.out.println("发布消息: " + new AfuMqttMethod(linkMqtt).publish(topic, "hello"));

        //等待平台应答由AfuMqttCallback打印
        Thread.sleep(2000);
        // Exits explicitly once the wait is over, ending the JVM regardless of any threads still
        // running.
        System.exit(0);
    }
}
