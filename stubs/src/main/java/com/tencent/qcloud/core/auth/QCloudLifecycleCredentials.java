/* Stand-in for Tencent Cloud SDK's QCloudLifecycleCredentials (the library is not served): credentials that hold for a time span. */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {

    /** Session token sent with each request. */
    String getToken();

    /** True until the expiry time (seconds since the epoch) has passed. */
    boolean isValid();
}
