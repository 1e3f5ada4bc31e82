/* Stand-in for Tencent COS's CosXmlResult (the library is not served): the storage's answer to an upload and the address the object is served at. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    /** URL the uploaded object is read back from. */
    public String accessUrl;
}
