package app.listeners

import app.crypto.AesDecryptor
import app.model2.Language
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class AppConstants {
    @JvmField
    val playMarketUrl = "market://details?id=com.example.lite"

    companion object {
        @JvmField var VALUE_ONE = 0
        @JvmField var VALUE_TWO = 0
        @JvmField var VALUE_THREE = 0
        @JvmField var VALUE_FOUR = 0
        @JvmField var VALUE_FIVE = 0
        @JvmField var VALUE_SIX = 0
        @JvmField var VALUE_SEVEN = 0
        @JvmField var VALUE_EIGHT = 0
        @JvmField var VALUE_NINE = 0
        @JvmField var VALUE_TEN = 0
        @JvmField var VALUE_ELEVEN = 0
        @JvmField var VALUE_TWELVE = 0
        @JvmField var VALUE_THIRTEEN = 0
        @JvmField var VALUE_FOURTEEN = 0
        @JvmField var VALUE_FIFTEEN = 0
        @JvmField var VALUE_SIXTEEN = 0

        @JvmField var FLAG_ONE = false
        @JvmField var FLAG_TWO = false
        @JvmField var FLAG_THREE = false
        @JvmField var FLAG_FOUR = false
        @JvmField var FLAG_FIVE = true
        @JvmField var FLAG_SIX = true

        @JvmField
        var subscriptionId: Long? = null
        @JvmField
        var subscriptionCheckId: Long? = null
        @JvmField var syncCounter = 0
        @JvmField var maxSyncTime = 0L
        @JvmField var lastShareText: String? = null

        @JvmField var FLAG_SEVEN = false

        @JvmField var VALUE_SEVENTEEN = 0
        @JvmField var VALUE_EIGHTEEN = 0
        @JvmField var VALUE_NINETEEN = 0
        @JvmField var VALUE_TWENTY = 0
        @JvmField var VALUE_TWENTY_ONE = 0

        @JvmField val DECODED_TEXT_ONE = AesDecryptor.decrypt("")
        @JvmField val DECODED_TEXT_TWO = AesDecryptor.decrypt("")
        @JvmField val DECODED_TEXT_THREE = AesDecryptor.decrypt("")
        @JvmField val DECODED_TEXT_FOUR = AesDecryptor.decrypt("")

        @JvmField val DECIMAL_FORMAT_INT = DecimalFormat("##0", DecimalFormatSymbols(Locale.ENGLISH))
        @JvmField val DECIMAL_FORMAT_AMOUNT = DecimalFormat("#,###,###,###,##0.##")

        @JvmField var FLAG_EIGHT = true

        @JvmField val DECODED_TEXT_FIVE = AesDecryptor.decrypt("")

        @JvmStatic
        fun isDeveloperEmail(email: String?): Boolean {
            if (email != null) {
                if ("user.one@mail.example".equals(email, true)
                        || "user.two@mail.example".equals(email, true)
                        || "user.three@mail.example".equals(email, true)
                        || "user.four@mail.example".equals(email, true)) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun getSubscriptionId(): Long? = if (hasSubscription()) subscriptionId else null

        @JvmStatic
        fun hasSubscription(): Boolean {
            return subscriptionId.let { subscriptionId ->
                subscriptionId != null && subscriptionId > 0 && subscriptionCheckId.let { subscriptionCheckId ->
                    subscriptionCheckId != null && subscriptionCheckId > 0
                }
            }
        }

        // Only these languages have their own page; the rest use the English one
        @JvmStatic
        fun getShareTagUrl(lang: Language): String {
            val language_url = when (lang.ordinal) {
                0 -> "ru"
                39 -> "de"
                41 -> "fa"
                else -> "en"
            }
            return "http://docs.example/documentation/sharing_tag/$language_url${"_share_tag.html"}"
        }

        @JvmStatic
        fun getShareImageUrl(lang: Language): String {
            return when (lang.ordinal) {
                0 -> "http://docs.example/documentation/sharing/ru_share_image.html"
                39 -> "http://docs.example/documentation/sharing/de_share_image.html"
                41 -> "http://docs.example/documentation/sharing/fa_share_image.html"
                else -> "http://docs.example/documentation/sharing/en_share_image.html"
            }
        }

        @JvmStatic
        fun recordMaxSyncTime(value: Long?) {
            if (value != null)
                maxSyncTime = Math.max(value, maxSyncTime)
        }
    }
}
