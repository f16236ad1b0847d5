/*
 * Typed accessors over MMKV's default instance for the login token, cached profile fields, an
 * agreement flag and an ignored version number. Each call reads or writes the store directly with
 * nothing cached here, and MMKV must be initialized first, which BaseApplication.onCreate does.
 */
package com.lanrinex.lib_base.utils.cache;

import com.tencent.mmkv.MMKV;

public class MMKVUtil {
    private static final String TOKEN = "token", PHONE = "phone", AVATAR = "avatar", NICK = "nick",
            USER_NAME = "user_name", INVITE_CODE = "invite_code", SHOW_AGREE = "is_show_agree",
            IGNORE_VERSION = "ignore_version";

    private static String get(String key) {
        // A missing key reads as an empty string, so these getters do not return null.
        return MMKV.defaultMMKV().decodeString(key, "");
    }

    private static void put(String key, String value) {
        // Null is written as an empty string, so saving null and reading it back gives the same
        // result as a key never saved.
        MMKV.defaultMMKV().encode(key, value == null ? "" : value);
    }

    /** Drops the session and the cached profile; agreement and ignored version stay. */
    public static void clearUser() {
        // The keys are removed rather than overwritten, and the getters still read "" afterwards
        // through their default.
        for (String key : new String[]{TOKEN, PHONE, AVATAR, NICK, USER_NAME, INVITE_CODE}) {
            MMKV.defaultMMKV().removeValueForKey(key);
        }
    }

    public static String getToken() {
        return get(TOKEN);
    }

    public static void saveToken(String token) {
        put(TOKEN, token);
    }

    public static String getPhone() {
        return get(PHONE);
    }

    public static void savePhone(String phone) {
        put(PHONE, phone);
    }

    public static String getAvatar() {
        return get(AVATAR);
    }

    public static void saveAvatar(String avatar) {
        put(AVATAR, avatar);
    }

    public static String getNick() {
        return get(NICK);
    }

    public static void saveNick(String nick) {
        put(NICK, nick);
    }

    public static String getUserName() {
        return get(USER_NAME);
    }

    public static void saveUserName(String userName) {
        put(USER_NAME, userName);
    }

    public static String getInviteCode() {
        return get(INVITE_CODE);
    }

    public static void saveInviteCode(String inviteCode) {
        put(INVITE_CODE, inviteCode);
    }

    public static boolean getIsShowAgree() {
        // False when never saved.
        return MMKV.defaultMMKV().decodeBool(SHOW_AGREE, false);
    }

    public static void saveIsShowAgree(boolean agree) {
        MMKV.defaultMMKV().encode(SHOW_AGREE, agree);
    }

    public static int getIgnoreVersion() {
        // 0 when never saved.
        return MMKV.defaultMMKV().decodeInt(IGNORE_VERSION, 0);
    }

    public static void saveIgnoreVersion(int version) {
        MMKV.defaultMMKV().encode(IGNORE_VERSION, version);
    }
}
