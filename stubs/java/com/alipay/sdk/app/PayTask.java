// Stand-in for com.alipay.sdk.app.PayTask (alipaysdk-android): the served payV2 calls Alipay's servers and then
// waits for the Alipay app or its page, none of which is here. payV2 answers "not paid" (resultStatus 4000)
// unless a test has set Alipay's answer first with answer(...), which serves one payV2 call.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PayTask {
    private static Function<String, String> answer;

    /**
     * The real PayTask uses the activity to open Alipay; this ignores it.
     */
    public PayTask(Activity activity) {
    }

    /** Alipay's part in the next payment: given the order string, the resultStatus it returns. */
    public static synchronized void answer(Function<String, String> alipay) {
        answer = alipay;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Function<String, String> alipay;
        synchronized (PayTask.class) {
            alipay = answer;
            answer = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", alipay == null ? "4000" : alipay.apply(orderInfo));
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
