/*
 * Sends open-platform requests as form POSTs through one HttpClient that every caller shares. It
 * takes a URL built like AssembleUrlUtil's and splits it at the first '?'. The part before the '?'
 * is the target, and the part after it becomes the request body. It returns the response body as
 * UTF-8 text, or null.
 */
package io.gitee.afucloud.utils;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Description: Http请求工具类 <br>
 */
public class HttpClientUtil {

    private static final HttpClientUtil INSTANCE = new HttpClientUtil();

    /**
     * A single pooled client is reused for all requests made through the singleton.
     */
    private final CloseableHttpClient httpClient = HttpClients.createDefault();

    private HttpClientUtil() {
    }

    public static HttpClientUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 发送Post请求，地址中?之后的参数（含开发者凭证）作为表单请求体发送，不出现在请求地址中
     *
     * @param url 请求地址
     * @return 应答内容，地址为空或请求失败时返回null
     */
    public String sendHttpPost(String url) {
        if (null == url) {
            return null;
        }

        // Only the first '?' splits the URL. Values from AssembleUrlUtil are already
        // percent-encoded, so a '?' inside a value arrives as %3F and cannot split it early.
        int index = url.indexOf('?');
        HttpPost httpPost = new HttpPost(index < 0 ? url : url.substring(0, index));
        if (index >= 0) {
            // The query text is sent unchanged, because it is already form-encoded. A URL without
            // a '?' is posted with no body at all.
            httpPost.setEntity(new StringEntity(url.substring(index + 1), ContentType.APPLICATION_FORM_URLENCODED.withCharset("UTF-8")));
        }
        // Closing the response returns its connection to the shared client's pool.
        try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
