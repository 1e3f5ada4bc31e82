/* Stand-in for Tencent Cloud SDK's QCloudClientException (the library is not served): a failure on the client side (credentials, file, connection). */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(Throwable cause) {
        super(cause);
    }
}
