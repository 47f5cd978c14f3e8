package io.gitee.afucloud;

/**
 * Description: SDK版本主类 <br>
 */
public class AfuBaseCommonSdkApplication {
}
