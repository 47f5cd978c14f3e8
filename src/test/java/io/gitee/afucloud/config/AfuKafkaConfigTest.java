/*
 * Checks that AfuKafkaConfig built with "CN-SZ-kafkaServer", or with an unrecognised string,
 * reports the same bootstrap servers as the no-argument constructor.
 */
package io.gitee.afucloud.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Kafka客户端配置：按区域选择集群地址，未知区域回落到默认节点
 */
public class AfuKafkaConfigTest {

    @Test
    public void regionSelectsBootstrapServer() {
        String defaultServer = new AfuKafkaConfig().getBOOTSTRAP_SERVERS_CONFIG();
        assertEquals(defaultServer, new AfuKafkaConfig("CN-SZ-kafkaServer").getBOOTSTRAP_SERVERS_CONFIG());
        assertEquals(defaultServer, new AfuKafkaConfig("unknown-region").getBOOTSTRAP_SERVERS_CONFIG());
    }
}
