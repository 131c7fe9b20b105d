package wechat.availability

import android.content.Intent

object WeChatResponseHelper {
    /**
     * Returns true when the intent's extras contain the WeChat response error string key.
     */
    fun hasWeChatError(intent: Intent?): Boolean {
        // A null intent or missing extras gives false.
        return intent?.extras?.containsKey("_wxapi_baseresp_errstr") ?: false
    }
}
