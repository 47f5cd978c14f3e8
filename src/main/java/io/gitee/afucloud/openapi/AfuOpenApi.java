package io.gitee.afucloud.openapi;

import io.gitee.afucloud.dataobject.DeviceInfo;
import io.gitee.afucloud.dataobject.DeviceTopoInfo;
import io.gitee.afucloud.dataobject.PageInfo;
import io.gitee.afucloud.dataobject.ProductInfo;
import io.gitee.afucloud.dataobject.ProductTopicInfo;
import io.gitee.afucloud.dataobject.TopicNewInfo;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.utils.SHA1Util;

/**
 * @FileName AfuOpenApi.java
 * @Description openapi功能入口
 */
public class AfuOpenApi {

    /**
     * 基础类
     */
    AfuOpenApiBase afuOpenApiBase = null;

    /**
     * The base is stored without a null check. Every method below forwards it unchanged to a
     * static service call, and this class keeps no other state.
     */
    public AfuOpenApi(AfuOpenApiBase afuOpenApiBase) {
        this.afuOpenApiBase = afuOpenApiBase;

    }

    /*****************************************************产品管理接口*********************************************************/

    /**
     * 添加单个产品
     *
     * @param productInfo 新增产品Info
     * @return
     */
    public String saveProduct(ProductInfo productInfo) {
        return AfuProductService.saveProduct(productInfo, afuOpenApiBase);
    }

    /**
     * 修改产品基本信息接口
     *
     * @param productInfo 产品基础信息
     * @return
     */
    public String updateProduct(ProductInfo productInfo) {
        return AfuProductService.updateProduct(productInfo, afuOpenApiBase);
    }

    /**
     * 删除产品
     *
     * @param productInfo 产品基础信息
     * @return
     */
    public String deleteProduct(ProductInfo productInfo) {
        return AfuProductService.deleteProduct(productInfo, afuOpenApiBase);
    }


    /**
     * 根据ProductKey或产品名称查询产品
     *
     * @param productInfo 产品基础信息
     * @return
     */
    public String getProduct(ProductInfo productInfo) {
        return AfuProductService.getProduct(productInfo, afuOpenApiBase);
    }


    /**
     * 查询产品列表（全量）
     *
     * @return
     */
    public String getProductList(ProductInfo productInfo) {
        return AfuProductService.getProductList(productInfo, afuOpenApiBase);
    }


    /*****************************************************设备管理接口*********************************************************/

    /**
     * 添加单个设备
     *
     * @param deviceInfo 设备基础信息
     * @return
     */
    public String saveDevice(DeviceInfo deviceInfo) {
        return AfuDeviceService.saveDevice(deviceInfo, afuOpenApiBase);
    }

    /**
     * 批量添加设备
     *
     * @param deviceInfo 设备基础信息
     * @param batchNum   添加设备数量
     * @return
     */
    public String saveBatchDevice(DeviceInfo deviceInfo, String batchNum) {
        // batchNum stays a String and is forwarded as is; no parsing or range check of the count
        // happens here.
        return AfuDeviceService.saveBatchDevice(deviceInfo, batchNum, afuOpenApiBase);
    }

    /**
     * 修改设备基本信息接口
     *
     * @param deviceInfo 设备基础信息
     * @return
     */
    public String updateDevice(DeviceInfo deviceInfo) {
        return AfuDeviceService.updateDevice(deviceInfo, afuOpenApiBase);
    }

    /**
     * 删除设备
     *
     * @param deviceInfo 设备基础信息
     * @return
     */
    public String deleteDevice(DeviceInfo deviceInfo) {
        return AfuDeviceService.deleteDevice(deviceInfo, afuOpenApiBase);
    }

    /**
     * 获取设备详情接口
     *
     * @param deviceInfo 设备基础信息
     * @return
     */
    public String getDevice(DeviceInfo deviceInfo) {
        return AfuDeviceService.getDevice(deviceInfo, afuOpenApiBase);
    }

    /**
     * 获取设备集合信息
     *
     * @param deviceInfo 设备基础信息
     * @param pageInfo   分页参数信息
     * @return
     */
    public String getDeviceList(DeviceInfo deviceInfo, PageInfo pageInfo) {
        // Both deviceInfo and pageInfo are forwarded without checks.
        return AfuDeviceService.getDeviceList(deviceInfo, pageInfo, afuOpenApiBase);
    }


    /*****************************************************产品项目管理接口********************************************************/

    /**
     * 添加产品项目
     *
     * @param productTopicInfo 产品项目信息
     * @return
     */
    public String saveTopic(ProductTopicInfo productTopicInfo, String productKey) {
        // productKey travels beside productTopicInfo rather than inside it, unlike updateTopic and
        // deleteTopic.
        return AfuTopicService.saveTopic(productTopicInfo, productKey, afuOpenApiBase);
    }

    /**
     * 修改产品项目信息接口
     *
     * @param productTopicInfo 产品项目信息
     * @return
     */
    public String updateTopic(ProductTopicInfo productTopicInfo) {
        return AfuTopicService.updateTopic(productTopicInfo, afuOpenApiBase);
    }

    /**
     * 删除产品项目
     *
     * @param productTopicInfo 产品项目信息
     * @return
     */
    public String deleteTopic(ProductTopicInfo productTopicInfo) {
        return AfuTopicService.deleteTopic(productTopicInfo, afuOpenApiBase);
    }

    /**
     * 查询产品项目集合的信息
     *
     * @return
     */
    public String getTopicList(String productKey) {
        return AfuTopicService.getTopicList(productKey, afuOpenApiBase);
    }


    /*****************************************************设备上报消息********************************************************/

    /**
     * 设备上报消息接口
     *
     * @param topicNewInfo 新增产品项目Info
     * @return
     */
    public String ReleaseNews(TopicNewInfo topicNewInfo, DeviceInfo deviceInfo) {
        return AfuNewService.ReleaseNews(topicNewInfo, deviceInfo, afuOpenApiBase);
    }

    /*****************************************************组态设备********************************************************/

    /**
     * 添加、更新设备组态关系
     * @param topoInfo
     * @return
     */
    public String saveTopo(DeviceTopoInfo topoInfo) {
        return AfuTopoService.saveTopo(topoInfo,afuOpenApiBase);
    }

    /**
     * 删除设备组态关系
     * @param topoInfo
     * @return
     */
    public String delete(DeviceTopoInfo topoInfo) {
        // Despite the short name, this removes only a device topology relation, through
        // AfuTopoService.deleteTopo.
        return AfuTopoService.deleteTopo(topoInfo,afuOpenApiBase);
    }

    /**
     * 获取设备拓扑
     * @param topoInfo
     * @return
     */
    public String getTopo(DeviceTopoInfo topoInfo) {
        return AfuTopoService.getTopo(topoInfo,afuOpenApiBase);
    }

    /**
     * 获取设备拓扑列表
     * @param topoInfo
     * @return
     */
    public String getTopoList(DeviceTopoInfo topoInfo) {
        return AfuTopoService.getTopoList(topoInfo,afuOpenApiBase);
    }
    /*****************************************************Mqtt服务********************************************************/

    /**
     * 生成Mqtt鉴权密码
     *
     * @param productKey   产品Key
     * @param deviceName   设备name
     * @param deviceSecret 设备秘钥
     * @return
     */
    public String getMqttPassword(String productKey, String deviceName, String deviceSecret) {

        try {
            //username组装
            String userName = deviceName + "/" + productKey;
            // The word clientId is fixed text, not a client id value. For example, deviceName "d1"
            // and productKey "p1" give user name "d1/p1" and sign content "clientId/d1/p1".
            String signContent = "clientId" + "/" + userName;
            // deviceSecret is the second argument, so swapping the two strings changes the result.
            return SHA1Util.hmacSha1Encrypt(signContent, deviceSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception is only printed to stderr and the method returns null, so callers must
        // treat null as a failed password.
        return null;
    }
}
