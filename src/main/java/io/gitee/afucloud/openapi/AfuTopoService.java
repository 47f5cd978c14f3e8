/*
 * Wraps the device topology endpoints of the OpenApi as static calls. Each passes the topo path
 * from the caller's config, an action suffix and the DeviceTopoInfo bean unchanged to
 * AssembleUrlUtil.getUrl. It then sends the URL through the HttpClientUtil singleton and returns
 * ResultsUtil.getResult of the reply. Save is the only write besides delete; there is no separate
 * update call.
 */
package io.gitee.afucloud.openapi;

import io.gitee.afucloud.dataobject.DeviceTopoInfo;
import io.gitee.afucloud.mqtt.AfuOpenApiBase;
import io.gitee.afucloud.utils.AssembleUrlUtil;
import io.gitee.afucloud.utils.HttpClientUtil;
import io.gitee.afucloud.utils.ResultsUtil;

public class AfuTopoService {

    /**
     * 添加、更新设备组态关系
     * @param topoInfo 待操作设备信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String saveTopo(DeviceTopoInfo topoInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopo(), "save",
                topoInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // A null base or config throws NullPointerException while the URL is built, before
        // anything is sent.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
    /**
     * 删除设备组态关系
     * @param topoInfo 待操作设备信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String deleteTopo(DeviceTopoInfo topoInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopo(), "delete",
                topoInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
    /**
     * 获取设备拓扑
     * @param topoInfo 待操作设备信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String getTopo(DeviceTopoInfo topoInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopo(), "getTopo",
                topoInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // The suffixes here are "getTopo" and "getTopoList", not the "get" and "list" the other
        // services use. Path changes must keep this exact spelling.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
    /**
     * 获取设备拓扑列表
     * @param topoInfo 待操作设备信息
     * @param afuOpenApiBase 基础类对象，用于传递必要参数
     * @return
     */
    protected static String getTopoList(DeviceTopoInfo topoInfo, AfuOpenApiBase afuOpenApiBase) {
        //组装UrL
        String requestUrl = AssembleUrlUtil.getUrl(afuOpenApiBase.afuOpenApiConfig.getTopo(), "getTopoList",
                topoInfo, afuOpenApiBase);

        //发送Http请求
        HttpClientUtil instance = HttpClientUtil.getInstance();
        // Both topology reads take the same bean. Any difference between getTopoList and getTopo
        // comes only from the bean's fields and the suffix.
        String jsonString = instance.sendHttpPost(requestUrl);

        //返回结果
        return ResultsUtil.getResult(jsonString);
    }
}
