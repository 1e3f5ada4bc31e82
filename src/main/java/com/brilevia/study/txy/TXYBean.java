/*
 * Response model for the credential endpoint. BaseBean's getD returns the TXYData payload, which
 * holds the bucket, region, object key, validity window and nested temporary credentials, all
 * exposed through getters only.
 */
package com.brilevia.study.txy;

import com.brilevia.study.base.BaseBean;

import java.io.Serializable;

public class TXYBean extends BaseBean<TXYBean.TXYData> {

    public static class TXYData implements Serializable {

        private CredentialsDTO credentials;
        private String requestId;
        private String Bucket;
        private String Region;
        private String expiration;
        /**
         * startTime and expiredTime are seconds, since TXY compares expiredTime with
         * currentTimeMillis / 1000; the credential provider widens both to long.
         */
        private int startTime;

        public int getExpiredTime() {
            return expiredTime;
        }

        private int expiredTime;
        private String key;

        public String getExpiration() {
            return expiration;
        }

        public CredentialsDTO getCredentials() {
            return credentials;
        }

        public String getRequestId() {
            return requestId;
        }

        public int getStartTime() {
            return startTime;
        }

        public String getKey() {
            return key;
        }

        public String getBucket() {
            return Bucket;
        }

        public String getRegion() {
            return Region;
        }

        /**
         * The three values that MySessionCredentialProvider passes to the COS session credentials.
         */
        public static class CredentialsDTO implements Serializable {
            private String sessionToken;
            private String tmpSecretId;
            private String tmpSecretKey;

            public String getSessionToken() {
                return sessionToken;
            }

            public String getTmpSecretId() {
                return tmpSecretId;
            }

            public String getTmpSecretKey() {
                return tmpSecretKey;
            }
        }
    }


}
