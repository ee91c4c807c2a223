// Stand-in for the Alipay mobile payment SDK's com.alipay.sdk.app.PayTask (not served by Maven
// Central). Payment is a billing service: this stand-in never pays and answers as if the user
// backed out of the Alipay cashier (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns the SDK's result string, "resultStatus={..};memo={..};result={..}". Always the
     * user-cancelled answer here.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
