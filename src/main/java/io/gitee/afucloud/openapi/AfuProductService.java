/*
 * Wraps the product endpoints of the OpenApi as static calls. Each one passes the product path
 * from the caller's config, an action suffix and the ProductInfo bean unchanged to
 * AssembleUrlUtil.getUrl. It then sends that URL through the HttpClientUtil singleton and returns
 * ResultsUtil.getResult of the reply. No method adds or removes fields, so the request content
 * depends only on the bean and on AssembleUrlUtil.
 */
package io.gitee.afucloud.openapi;

import io.gitee.afucloud.dataobject.ProductInfo;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.utils.AssembleUrlUtil;
import io.gitee.afucloud.utils.HttpClientUtil;
import io.gitee.afucloud.utils.ResultsUtil;

/**
 * 产品管理接口
 */
public class AfuProductService {

    /**
     * 添加单个产品
     *
     * @param productInfo    新增产品Info
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String saveProduct(ProductInfo productInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getProduct(), "save",
                productInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // A null afuOpenApiBase, or a base whose config is null, throws NullPointerException while
        // the URL is built, before any request is sent. chack is not called.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }

    /**
     * 修改产品基本信息接口
     *
     * @param productInfo    待修改产品Info
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String updateProduct(ProductInfo productInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getProduct(), "update",
                productInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // Update sends the same bean shape as save. The suffix is the only thing that tells the
        // two requests apart from this side.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }


    /**
     * 删除产品
     *
     * @param productInfo    待删除产品Info
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String deleteProduct(ProductInfo productInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getProduct(), "delete",
                productInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // The whole bean is passed for deletion, so AssembleUrlUtil and the endpoint decide which
        // of its fields identify the product.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);

    }

    /**
     * 根据ProductKey或产品名称查询产品
     *
     * @param productInfo    待查询产品Info
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String getProduct(ProductInfo productInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getProduct(), "get",
                productInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);

    }


    /**
     * 查询产品列表（全量）
     *
     * @param productInfo    待查询产品Info
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String getProductList(ProductInfo productInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getProduct(), "query/List",
                productInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // The bean still goes to getUrl as in the other calls. No paging fields are added here,
        // unlike getDeviceList.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
}
