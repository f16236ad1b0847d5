package com.veldevia.sucang.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.lanrinex.lib_base.utils.cache.MMKVUtil

object StringUtil {

    /** 13812341234 -> 138****1234; shorter values are returned as they are. */
    fun formatPhone(phone: String?): String {
        // Under 7 characters there are too few to keep 3 at the head and 4 at the tail, so the
        // value is returned unmasked. Null gives "".
        if (phone == null || phone.length < 7) return phone ?: ""
        // The four stars are fixed, so "1234567" gives "123****4567".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length - 4)
    }

    /** Shortens a chain hash to head...tail; null or empty gives "--". */
    fun formatHash(hash: String?): String {
        if (hash.isNullOrEmpty()) return "--"
        // Up to 16 characters are kept whole. Longer hashes become 8 + "..." + 8, which is 19
        // characters.
        return if (hash.length > 16) hash.take(8) + "..." + hash.takeLast(8) else hash
    }

    fun copyString(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** Cached nick, else user name, else the masked phone. */
    fun getDisplayUserName(): String {
        val nick = MMKVUtil.getNick()
        if (!nick.isNullOrEmpty()) return nick
        val userName = MMKVUtil.getUserName()
        if (!userName.isNullOrEmpty()) return userName
        // A missing phone ends here as "".
        return formatPhone(MMKVUtil.getPhone())
    }
}
