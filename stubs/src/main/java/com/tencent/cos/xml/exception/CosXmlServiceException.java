/* Stand-in for Tencent COS's CosXmlServiceException (the library is not served): the storage answered an upload with an error status. */
package com.tencent.cos.xml.exception;

/**
 * Extends Exception here; the SDK's class extends QCloudServiceException.
 */
public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
