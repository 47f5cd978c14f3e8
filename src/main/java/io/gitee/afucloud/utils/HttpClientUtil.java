package io.gitee.afucloud.utils;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Description: Http请求工具类 <br>
 */
public class HttpClientUtil {

    private static final HttpClientUtil INSTANCE = new HttpClientUtil();

    private final CloseableHttpClient httpClient = HttpClients.createDefault();

    private HttpClientUtil() {
    }

    public static HttpClientUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 发送Post请求
     *
     * @param url 请求地址
     * @return 应答内容，地址为空或请求失败时返回null
     */
    public String sendHttpPost(String url) {
        if (null == url) {
            return null;
        }

        try (CloseableHttpResponse response = httpClient.execute(new HttpPost(url))) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
