/*
 * Holds one base address, shared by the HTML and HTTP constants.
 */
package com.fenravo.labour.activity;

public class HttpURl {

    public static final String htmlBaseUrl = "https://app.service.example";

    public static final String httpBaseUrl=htmlBaseUrl;//地址

}
