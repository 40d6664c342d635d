/*
 * Request kinds that RestClient.request switches on to choose a service call.
 */
package com.fenravo.labour.net;

/**
 * <p>描述：请求类型——get/put/post</p>
 */
public enum HttpMethod {
    GET,
    GET_PATH,
    POST,
    POST_RAW,
    DOWNLOAD,
    UPLOAD,
    COMMIT_IMAGE,
    COMMIT_VIDEO,
    PUT,
    PUT_RAW
}
