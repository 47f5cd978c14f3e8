package io.gitee.afucloud.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Description: 统一返回结果工具类 <br>
 */
public class ResultsUtil {

    /**
     * 组装返回结果
     *
     * @param code 结果码
     * @param msg  结果描述
     * @return {"code":code,"msg":msg}
     */
    public static String result(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        return jsonObject.toString();
    }

    /**
     * 返回开放平台的应答，无应答时返回错误结果
     *
     * @param jsonString 开放平台应答内容
     * @return
     */
    public static String getResult(String jsonString) {
        if (null == jsonString || jsonString.isEmpty()) {
            return result(10000, "请求失败，请检查开发者凭证与网络");
        }
        return jsonString;
    }
}
