/* Stand-in for Tencent COS's CosXmlRequest (the library is not served): base of the requests a CosXmlService runs. */
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
}
