/*
 * Serializable holder for a product key, a topic string and a message string. The accessors store
 * and return values as given, with no checks on topic format or message content.
 */
package io.gitee.afucloud.dataobject;

import java.io.Serializable;

public class TopicNewInfo implements Serializable {

    private String productKey;

    private String topic;

    private String message;

    private static final long serialVersionUID = 1L;

    public String getProductKey() {
        return this.productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
