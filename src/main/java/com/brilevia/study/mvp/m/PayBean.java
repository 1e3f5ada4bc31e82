/*
 * Holds the strings the server returns for starting a payment: prepay id, package, nonce,
 * timestamp, app id, merchant id, signature and signature type, plus the order number. All of them
 * are read only through getters.
 */
package com.brilevia.study.mvp.m;

import com.google.gson.annotations.SerializedName;
import com.brilevia.study.base.BaseBean;

import java.io.Serializable;

/**
 * 支付
 */
public class PayBean extends BaseBean<PayBean.PayData> {
    /**
     * This is a non-static inner class, so each instance is bound to an enclosing PayBean.
     */
    public class PayData implements Serializable  {

        private String prepay_id;
        /**
         * package is a Java keyword and cannot be a field name, so Gson's SerializedName maps the
         * JSON key package onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String nonceStr;
        /**
         * timeStamp stays a String, so no numeric conversion happens in this class.
         */
        private String timeStamp;
        private String appId;
        private String mchid;
        private String paySign;
        private String signType;
        private String order_sn;

        public String getMchid() {
            return mchid;
        }

        public String getAppId() {
            return appId;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPaySign() {
            return paySign;
        }

        public String getSignType() {
            return signType;
        }

        public String getOrder_sn() {
            return order_sn;
        }
    }
}
