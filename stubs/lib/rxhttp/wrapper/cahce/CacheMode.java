/*
 * Stand-in for RxHttp's rxhttp.wrapper.cahce.CacheMode (RxHttp is not served by Maven Central).
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    //只请求网络，不读写缓存
    ONLY_NETWORK,
    //先请求网络，失败后读取缓存；成功的结果写入缓存
    REQUEST_NETWORK_FAILED_READ_CACHE
}
