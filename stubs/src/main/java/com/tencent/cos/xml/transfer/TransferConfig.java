/* Stand-in for Tencent COS's TransferConfig (the library is not served): settings of a TransferManager; the app keeps the defaults. */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
