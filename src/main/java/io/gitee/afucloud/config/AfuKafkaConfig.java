package io.gitee.afucloud.config;

/**
 * Description: Kafka客户端配置文件 <br>
 */
public class AfuKafkaConfig {

    /**
     * 用于establishing the initial connections to the Kafka cluster
     * Kafka集群地址
     * regionalNode 现在有以下：           集群名                      集群地址
     * 中国深圳        CN-SZ-kafkaServer          203.0.113.10:9082
     * <p>
     * The value you pick for this parameter should be large enough that there are no reconnection attempts taking place,
     * which would only interfere with rebalancing.
     */
    private String        BOOTSTRAP_SERVERS_CONFIG  = "203.0.113.10:9082";
    /**
     * 订阅一次消息拉取的信息条数（建议使用默认，过大会导致拉取消息内容过大导致客户端内存溢出）
     */
    private final int     MAX_POLL_RECORDS_CONFIG    = 20;
    /**
     * The timeout used to detect consumer failures when using Kafkas group management facility
     * 当consumer拿不到群组分区的情况下使用该健壮机制连接Kakfa重新设置consumer连接客户信息
     */
    private final int     SESSION_TIMEOUT_MS_CONFIG  = 20000;
    /**
     * Deserializer class for key that implements the org.apache.kafka.common.serialization.Deserializer interface.
     * 当前使用Java语言的序列化与Kafka保持一致的序列化既可
     */
    private final String  KEY_DESERIALIZER_CLASS_CONFIG  = "org.apache.kafka.common.serialization.StringDeserializer";
    private final String  VALUE_DESERIALIZER_CLASS_CONFIG      = "org.apache.kafka.common.serialization.StringDeserializer";
    /**
     * 当需要配置集群以负载订阅时，必须设置group.id值
     */
    private final String  GROUP_ID_CONFIG      = "default_consumer_group";
    /**
     * Java客户支持持久化消费者的消费偏移
     * 若设置为false，自动维护需要使用者自行更新消费点位信息（初次使用之前提交消费点位）
     * 若设置为true，服务端负责维护消费点位，消息消息后立即提交点位，可能会有消息丢失的情况（除非有Callback机制）
     */
    private final String  ENABLE_AUTO_COMMIT_CONFIG      = "false";
    /**
     * 如果是过Kafka持久化消息偏移地址（不建议使用，与ENABLE_AUTO_COMMIT_CONFIG有冲突，uncommit的情况下不能保证在宕机的情况下不会有消费到的消息，从而导致消息丢失）
     * 且必须在ENABLE_AUTO_COMMIT_CONFIG为true的情况下使用
     */
    private final int     AUTO_COMMIT_INTERVAL_MS_CONFIG = 1000;
    /**
     * 当Kafka没有持久化偏移值或即偏移值无效,将从这个配置重新查找分区数据
     * 建议选择何种配置需谨慎考虑（毕竟消息业务需容忍异常)
     * latest: 从最后一条消息开始重新消费
     * earliest: 从第一条消息开始重新消费
     */
    private final String  AUTO_OFFSET_RESET_CONFIG      = "latest";
    /**
     * 超过本地消息消费的最大间隔时间将会移除Kafka消费客户列表，且挂起消费同时重新在使用GroupId进行等待
     */
    private final int     MAX_POLL_INTERVAL_MS_CONFIG = 10000;
    /**
     * 服务单分区返回消息最大消息内容
     */
    private final int     MAX_PARTITION_FETCH_BYTES_CONFIG = 15 * 1024 * 1024;

    /**
     * 默认服务器节点地址
     */
    public AfuKafkaConfig() {
    }

    /**
     * 手动选择服务器地址节点
     * @param regionServer
     */
    public AfuKafkaConfig(String regionServer) {
        switch (regionServer) {
            case "CN-SZ-kafkaServer":
                this.BOOTSTRAP_SERVERS_CONFIG = "203.0.113.10:9082";
                break;
            default:
                this.BOOTSTRAP_SERVERS_CONFIG = "203.0.113.10:9082";
                break;
        }
    }

    public String getBOOTSTRAP_SERVERS_CONFIG() {
        return BOOTSTRAP_SERVERS_CONFIG;
    }

    public int getSESSION_TIMEOUT_MS_CONFIG() {
        return SESSION_TIMEOUT_MS_CONFIG;
    }

    public int getMAX_POLL_RECORDS_CONFIG() {
        return MAX_POLL_RECORDS_CONFIG;
    }

    public String getKEY_DESERIALIZER_CLASS_CONFIG() {
        return KEY_DESERIALIZER_CLASS_CONFIG;
    }

    public String getVALUE_DESERIALIZER_CLASS_CONFIG() {
        return VALUE_DESERIALIZER_CLASS_CONFIG;
    }

    public String getGROUP_ID_CONFIG() {
        return GROUP_ID_CONFIG;
    }

    public String getENABLE_AUTO_COMMIT_CONFIG() {
        return ENABLE_AUTO_COMMIT_CONFIG;
    }

    public int getAUTO_COMMIT_INTERVAL_MS_CONFIG() {
        return AUTO_COMMIT_INTERVAL_MS_CONFIG;
    }

    public String getAUTO_OFFSET_RESET_CONFIG() {
        return AUTO_OFFSET_RESET_CONFIG;
    }

    public int getMAX_POLL_INTERVAL_MS_CONFIG() {
        return MAX_POLL_INTERVAL_MS_CONFIG;
    }

    public int getMAX_PARTITION_FETCH_BYTES_CONFIG() {
        return MAX_PARTITION_FETCH_BYTES_CONFIG;
    }
}
