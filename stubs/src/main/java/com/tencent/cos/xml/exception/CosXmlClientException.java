/* Stand-in for Tencent COS's CosXmlClientException (the library is not served): an upload that failed before the storage answered (credentials, file, connection, cancel). */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {

    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(Throwable cause) {
        super(cause);
    }
}
