/*
 * Holds the app's server endpoint paths and web page addresses as compile-time string constants,
 * grouped by feature under section headers. Most entries are host-less paths with a version
 * segment such as v1 or v2, so a base address has to be joined to them before a request. The
 * entries at the end are complete page addresses instead. Nothing here is computed or stateful:
 * callers read the constants by name. Two page addresses end in a query key with an equals sign,
 * so the caller appends the value.
 */
package com.veldevia.sucang.api

/**
 * 介绍：封装所有接口地址
 */
interface URLConfig {

    /**
     * The constants live in the companion object so they can be referenced as URLConfig.URL_LOGIN
     * without any implementing class. Because each is a const val, its value is inlined into
     * callers at compile time.
     */
    companion object {
        //——————————————————————————————————————————————公共信息—————————————————————————————————————————————————————————

        const val URL_CONFIG = "/v1/common/config"                  // 获取应用配置信息
        const val URL_FANS_LIST = "/v1/profile/fans"                  // 粉丝列表
        const val URL_BIND_INVITE_CODE = "/v1/profile/share/put"         // 绑定邀请码
        const val URL_COLLECT_DETAIL = "/v1/collection/detail"    // 藏品详情
        /**
         * The composite endpoints use the v2 prefix while most neighbours use v1, so the version
         * is chosen per entry, not globally.
         */
        const val URL_COMPOSITE_LIST = "/v2/composite/info"    //合成页面数据接口
        const val URL_SUBMIT_COMPOSITE = "/v2/composite/do"    //合成
        const val URL_ACTIVITY_LIST = "v1/common/article/cat-name"    //活动
        const val URL_HASH_LIST = "/v1/collection/items"    //藏品哈希列表
        const val URL_EXCHANGE_RECORD = "/v1/exchange/record"    //兑换记录列表
        const val URL_INTEGRAL_RECORD_LIST = "/v1/integral/log"    //积分记录列表
        const val URL_RECHARGE_PAY = "/v1/integral/pay"  //充值确定支付
        const val URL_UPLOAD_AVATAR = "/v1/profile/update/avatar"  //修改头像
        const val URL_UPDATE_USER_INFO = "/v1/profile/update/info"  //更新信息
        const val URL_WITHDRAW_RECORD = "/v1/profile/withdrawal/record"  //提现列表

        //———————————————————————————————————————————首页—————————————————————————————————————————————————
        const val URL_LOGIN = "/v1/user/login"     //登录
        const val URL_BIND_PHONE = "/v1/user/bind" //绑定手机号
        /**
         * The image captcha and SMS sending endpoints are also v2 paths, while the login and phone
         * binding paths in this group stay on v1.
         */
        const val URL_IMAGE_CODE = "/v2/common/validate/image" //图形验证码
        const val URL_SEND_SMS = "/v2/common/send-code"    //发送短信
        const val URL_SET_PASSWORD = "/v1/profile/password/put"    //设置密码
        const val URL_HOME_BANNER = "/v1/common/banner" //首页banner
        const val URL_FEATURED_CONTENT = "/v1/common/homeContent"   //首页精选
        const val URL_USER_INFO = "/v1/profile/info"    //个人信息详情
        const val URL_ARTICLE_DETAIL = "/v1/common/article"    //文章详情
        const val URL_CLOUD_WALLET_STATUS = "/v1/profile/wallet/status"  //查看是否开通云钱包
        const val URL_CLOUD_WALLET_ADDRESS = "/v1/profile/wallet"    //获取云钱包地址
        const val URL_DECOMPOSE = "/v1/decompose/do"    //分解
        const val URL_EXCHANGE = "/v1/exchange/goods" //兑换商品
        const val URL_ANNOUNCEMENT = "/v1/common/announcement"    //系统公告

        //—————————————————————————————————————————市场————————————————————————————————————————————————————
        const val URL_GOODS_LIST = "/v1/goods/list" //商品列表
        const val URL_GOODS_CAT = "/v1/goods/cat"               //商品筛选列表
        const val URL_GOODS_DETAIL = "/v1/goods/detail"         //商品详情
        const val URL_SUBMIT_ORDER = "/v1/order/create"         //提交订单
        /**
         * Priority purchase orders go to a sub-path of the ordinary order creation path, so both
         * share the same order route prefix.
         */
        const val URL_SUBMIT_PRIORITY_ORDER = "/v1/order/create/priority"   //提交优先购订单
        const val URL_ORDER_LIST = "/v1/order/list"
        const val URL_SUBMIT_SEND = "/v1/collection/send"       //提交发货

        //—————————————————————————————————————————————随机盲盒————————————————————————————————————————————————
        const val URL_BLIND_BOX_LIST = "/v1/blindBox/list" //随机盲盒列表
        const val URL_BLIND_BOX_SUBMIT_ORDER = "/v1/blindBox/do" //随机盲盒提交订单
        /**
         * Unboxing goes through the collection route, not the blindBox route used by the other
         * entries in this group.
         */
        const val URL_BLINDBOX_OPEN = "/v1/collection/unbox"    //开盒
        const val URL_BLIND_BOX_DETAIL = "/v1/blindBox/detail"  //详情

        //——————————————————————————————————————————卖场页面————————————————————————————————————————————————————
        const val URL_PAY = "/v1/order/pay" //支付

        //—————————————————————————————————————————————用户————————————————————————————————————————————————
        const val URL_BALANCE = "/v1/profile/balance" //个人余额
        const val URL_WITHDRAW = "/v1/profile/withdrawal"    //提现
        const val URL_ADDRESS_LIST = "/v1/profile/address/list"
        const val URL_ADDRESS_DETAIL = "/v1/profile/address/detail"
        const val URL_REL_NAME = "/v1/profile/verify"
        const val URL_REL_NAME_INFO = "/v1/profile/verify/info"
        const val URL_ADDRESS_DELETE = "/v1/profile/address/del"
        const val URL_ADDRESS_EDIT = "v1/profile/address"   //修改/添加收货地址
        const val URL_RECOMMEND_GOODS = "/v1/goods/recommend"
        const val URL_ORDER_DETAIL = "/v1/order/detail"
        const val URL_SALE_CALENDER = "/v1/goods/date"
        const val URL_COLLECTION_LIST = "/v1/collection/list"   //藏品列表
        const val URL_SEND_RECORD = "/v1/collection/send-record"   //发货记录
        const val URL_TOPIC_DETAIL = "/v1/goods/topic/detail" //话题详情
        const val URL_TOPIC_LIST = "/v1/goods/topic" //话题列表
        const val URL_RECHARGE = "/v1/integral/create"   //充值

        /**
         * From here on, each value is a full page address with scheme and host, meant for loading
         * a web page rather than for joining to the API base.
         */
        const val URL_PAGE_BANK_CARD_LIST = "https://h5.app.example/pages/bank_card/card_list/card_list" //银行卡列表
        const val URL_PAGE_MARKET_RELEASE_GOODS = "https://h5.app.example/pages/market/release_goods/release_goods"   //发布商品
        const val URL_PAGE_MARKET_RELEASE_RECORD = "https://h5.app.example/pages/market/release_record/release_record"   //发布记录
        const val URL_PAGE_MARKET_FAVORITE_LIST = "https://h5.app.example/pages/market/my_favorite/my_favorite"   //我的收藏
        const val URL_PAGE_MY_COLLECT = "https://h5.app.example/pages/me/my_collect"   //我的藏品
        const val URL_PAGE_PAY_PASSWORD = "https://h5.app.example/pages/pay_pwd/pay_pwd_info/pay_pwd_info" //支付密码
        const val URL_PAGE_RANK_CY = "https://h5.app.example/pages/rank/rank_cy/rank_cy"  //排行榜
        const val URL_PAGE_RECHARGE = "https://h5.app.example/pages/recharge/recharge/recharge"  //充值
        const val URL_PAGE_WITHDRAW = "https://h5.app.example/pages/withdraw/withdraw"  //提现
        /**
         * Ends with an empty inviteCode query value, so the invite code is appended directly: this
         * constant followed by ABC123 yields the register page with inviteCode=ABC123.
         */
        const val URL_PAGE_H5_REGISTER = "https://h5.app.example/pages/register/register?inviteCode="  //H5注册
        const val URL_PAGE_MARKET_HOME = "https://h5.app.example/pages/market/market/market_app"    //市场
        /**
         * Follows the same pattern as the register page: the order serial number is appended right
         * after orderSN=.
         */
        const val URL_PAGE_MARKET_ORDER_DETAIL_HOME = "https://h5.app.example/pages/market/release_record_detail/release_record_detail?orderSN="  //市场订单详情
    }
}
