/* Stand-in for Tencent COS's CosXmlServiceConfig (the library is not served): region and scheme of the storage; uploads here go to the stand-in storage named by the "cos.endpoint" system property. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    /**
     * Stored only; the stub service never reads the region or the scheme.
     */
    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
