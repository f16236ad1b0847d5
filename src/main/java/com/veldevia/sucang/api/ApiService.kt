/*
 * Declares the app's backend HTTP endpoints as a Retrofit interface, grouped by area: common
 * config and content, sign-in, home and blind boxes, goods and categories, profile and wallet,
 * records, and orders. Retrofit generates the implementation, and each method returns an RxJava
 * Observable wrapping a Response of the bean type, so a request is only made once something
 * subscribes. Reads use @GET with @Query values, with page and pageSize on the paged lists. Writes
 * use form-encoded @POST with @Field values. submitOrder, submitPriorityOrder and submitRecharge
 * return OrderResult, and the two pay calls take a pay type plus an sn.
 */
package com.veldevia.sucang.api

import com.veldevia.sucang.bean.ActivityBean
import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.bean.AnnouncementBean
import com.veldevia.sucang.bean.ArticleDetailBean
import com.veldevia.sucang.bean.BalanceBean
import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.bean.BlindBoxBean
import com.veldevia.sucang.bean.BlindBoxResult
import com.veldevia.sucang.bean.BlindDetailBean
import com.veldevia.sucang.bean.CloudWalletBean
import com.veldevia.sucang.bean.CollectBean
import com.veldevia.sucang.bean.CollectDetailBean
import com.veldevia.sucang.bean.ConfigBean
import com.veldevia.sucang.bean.DecomposeResultBean
import com.veldevia.sucang.bean.EmptyBean
import com.veldevia.sucang.bean.ExchangeRecordBean
import com.veldevia.sucang.bean.ExchangeResultBean
import com.veldevia.sucang.bean.FeaturedContentItemBean
import com.veldevia.sucang.bean.FusionBean
import com.veldevia.sucang.bean.FusionResult
import com.veldevia.sucang.bean.GoodsCatBean
import com.veldevia.sucang.bean.GoodsDetailBean
import com.veldevia.sucang.bean.GoodsItemBean
import com.veldevia.sucang.bean.HandselRecordBean
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.bean.ImageCodeBean
import com.veldevia.sucang.bean.IntegralRecordBean
import com.veldevia.sucang.bean.LoginInfoBean
import com.veldevia.sucang.bean.OrderDetailBean
import com.veldevia.sucang.bean.OrderItemBean
import com.veldevia.sucang.bean.OrderResult
import com.veldevia.sucang.bean.PayInfoBean
import com.veldevia.sucang.bean.RelNameInfoBean
import com.veldevia.sucang.bean.TeamFansBean
import com.veldevia.sucang.bean.TopicDetailBean
import com.veldevia.sucang.bean.TopicItemBean
import com.veldevia.sucang.bean.UserInfoBean
import com.veldevia.sucang.bean.WithdrawRecordBean
import com.lanrinex.lib_http.response.Response

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    //******************************************** Common ********************************************

    //系统配置
    @GET("/v1/common/config")
    fun fetchConfig(): Observable<Response<ConfigBean>>

    //轮播图
    @GET("/v1/common/banner")
    fun fetchBanner(): Observable<Response<List<BannerBean>>>

    //活动公告
    @GET("/v1/common/announcement")
    fun fetchAnnouncement(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<AnnouncementBean>>>

    //获取文章详情
    @GET("/v1/common/article")
    fun fetchArticleDetail(@Query("id") id: String): Observable<Response<ArticleDetailBean>>

    //根据栏目名称查询文章列表
    @GET("v1/common/article/cat-name")
    fun fetchActivityList(@Query("keyword") keyword:String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<ActivityBean>>>

    // 主页精选内容
    @GET("/v1/common/homeContent")
    fun fetchFeaturedContentList(): Observable<Response<List<FeaturedContentItemBean>>>

    //获取图形验证码
    @GET("/v2/common/validate/image")
    fun fetchImageCode(): Observable<Response<ImageCodeBean>>

    //发送验证码
    @FormUrlEncoded
    @POST("/v2/common/send-code")
    fun sendSMS(@Field("phone") mobile: String, @Field("type") type: String = "SignIn", @Field("imgToken") imageCodeID: String,
                @Field("imgCode") imageCode: String): Observable<Response<EmptyBean>>


    //******************************************** User ********************************************

    //登录
    @FormUrlEncoded
    @POST("/v1/user/login")
    fun submitLogin(@Field("type") loginWay: String, @Field("phone") mobile: String, @Field("password") password: String,
                    @Field("code") code: String): Observable<Response<LoginInfoBean>>

    //绑定手机号
    @FormUrlEncoded
    @POST("/v1/user/bind")
    fun submitBindPhone(@Header("yy-session") headerToken:String, @Field("token") token: String,
                        @Field("phone") phone: String, @Field("code") code: String): Observable<Response<LoginInfoBean>>

    //******************************************** Home ********************************************

    //主页推荐商品
    @GET("/v1/goods/recommend")
    fun fetchRecommendGoods(): Observable<Response<List<GoodsItemBean>>>

    //主页推荐盲盒
    @GET("/v1/blindBox/list")
    fun fetchBlindBoxList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<BlindBoxBean>>>

    //盲盒详情
    @GET("/v1/blindBox/detail")
    fun fetchBlindBoxDetail(@Query("id") blindBoxID: String): Observable<Response<BlindDetailBean>>

    //藏品熔合 信息
    @GET("/v2/composite/info")
    fun fetchFusionList(): Observable<Response<List<FusionBean>>>

    //可转赠的打开盲盒物   盲盒名称
    @FormUrlEncoded
    @POST("/v1/collection/unbox")
    fun openBlindBox(@Field("goodsId") goodsID: String, @Field("hashItems") hash: String): Observable<Response<List<BlindBoxResult>>>

    //盲盒 预约下单
    @FormUrlEncoded
    @POST("/v1/blindBox/do")
    fun submitBlindBoxOrder(@Field("bid") blindBoxID: String): Observable<Response<BlindBoxResult>>

    //藏品熔合
    @FormUrlEncoded
    @POST("/v2/composite/do")
    fun submitFusion(@Field("cid") cid: String, @Field("typeId") planID: String): Observable<Response<List<FusionResult>>>

    //******************************************** Category ********************************************

    //主页销售日历
    @GET("/v1/goods/date")
    fun fetchSaleCalendar(): Observable<Response<List<GoodsItemBean>>>

    //主页话题列表
    @GET("/v1/goods/topic")
    fun fetchTopicList(): Observable<Response<List<TopicItemBean>>>

    //主页话题详情
    @GET("/v1/goods/topic/detail")
    fun fetchTopicDetail(@Query("topicId") topicID: String): Observable<Response<TopicDetailBean>>


    //******************************************** Collect ********************************************

    //获取其他专场 商品类型列表
    @GET("/v1/goods/cat")
    fun fetchGoodsCat(): Observable<Response<List<GoodsCatBean>>>

    //获取其他专场 商品列表
    @GET("/v1/goods/list")
    fun fetchGoodsList(@Query("catId") catID: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<GoodsItemBean>>>

    //获取藏品详情
    @GET("/v1/goods/detail")
    fun fetchGoodsDetail(@Query("goodsId") goodsID: String, @Query("buyTag") buyWay: String = "Normal"): Observable<Response<GoodsDetailBean>>

    //藏品分解结果查询
    @FormUrlEncoded
    @POST("/v1/decompose/do")
    fun submitDecompose(@Field("goodsId") goodsID: String): Observable<Response<List<DecomposeResultBean>>>


    //******************************************** Profile ********************************************

    //获取用户信息
    @GET("/v1/profile/info")
    fun fetchUserInfo(): Observable<Response<UserInfoBean>>

    //获取钱包余额
    @GET("/v1/profile/balance")
    fun fetchBalance(): Observable<Response<BalanceBean>>

    //获取地址列表
    @GET("/v1/profile/address/list")
    fun fetchAddressList(): Observable<Response<List<AddressBean>>>

    //获取地址详情
    @GET("/v1/profile/address/detail")
    fun fetchAddressDetail(@Query("id") addressID: String): Observable<Response<AddressBean>>

    // 修改用户头像
    @Multipart
    @POST("/v1/profile/update/avatar")
    fun uploadAvatar(@Part file: MultipartBody.Part): Observable<Response<String>>

    //******************************************** My ********************************************

    //提现记录
    @GET("/v1/profile/withdrawal/record")
    fun fetchWithdrawRecord(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<WithdrawRecordBean>>>

    //积分记录
    @GET("/v1/integral/log")
    fun fetchIntegralRecord(@Query("type") type: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<IntegralRecordBean>>>

    //兑换记录
    @GET("/v1/exchange/record")
    fun fetchExchangeRecord(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<ExchangeRecordBean>>>


    //全部市场 全部打开盲盒物
    @GET("/v1/collection/list")
    fun fetchCollectList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<CollectBean>>

    //赠送记录
    @GET("/v1/collection/send-record")
    fun fetchSendRecord(@Query("type") type: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<HandselRecordBean>>>

    //可转赠的打开盲盒物  hash
    @GET("/v1/collection/items")
    fun fetchHashList(@Query("goodsId") goodsID: String): Observable<Response<List<HashBean>>>

    //打开盲盒物   hash详情
    @GET("/v1/collection/detail")
    fun fetchCollectDetail(@Query("id") collectID: String): Observable<Response<CollectDetailBean>>

    //打开盲盒物   转赠
    @FormUrlEncoded
    @POST("/v1/collection/send")
    fun submitSend(@Field("phone") phone: String, @Field("hash") hash: String): Observable<Response<EmptyBean>>

    //我的积分 充值
    @FormUrlEncoded
    @POST("/v1/integral/create")
    fun submitRecharge(@Field("amount") amount: String, @Field("toMobile") phone: String): Observable<Response<OrderResult>>

    //修改昵称
    @FormUrlEncoded
    @POST("/v1/profile/update/info")
    fun submitUserInfo(@Field("nick") nick: String): Observable<Response<EmptyBean>>

    //收货地址
    @FormUrlEncoded
    @POST("v1/profile/address")
    fun submitAddress(@Field("id") addressID: String, @Field("name") name: String, @Field("phone") phone: String,
                      @Field("provinceId") provinceID: String, @Field("cityId") cityID: String, @Field("regionId") regionID: String,
                      @Field("detail") detail: String, @Field("isDefault") isDefault: Boolean): Observable<Response<EmptyBean>>

    //提现
    @FormUrlEncoded
    @POST("/v1/profile/withdrawal")
    fun submitWithdraw(@Field("amount") amount: String, @Field("account") account: String, @Field("code") code: String): Observable<Response<EmptyBean>>

    //设置密码
    @FormUrlEncoded
    @POST("/v1/profile/password/put")
    fun submitPassword(@Field("password") password: String, @Field("code") code: String): Observable<Response<EmptyBean>>

    //邀请码
    @FormUrlEncoded
    @POST("/v1/profile/share/put")
    fun submitInviteCode(@Header("yy-session") headerToken:String, @Field("token") token: String, @Field("inviteCode") inviteCode: String): Observable<Response<EmptyBean>>

    //分销团队粉丝
    @GET("/v1/profile/fans")
    fun fetchFansList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<TeamFansBean>>

    //删除地址
    @FormUrlEncoded
    @POST("/v1/profile/address/del")
    fun deleteAddress(@Field("id") addressID: String): Observable<Response<EmptyBean>>

    //云钱包开通状态
    @GET("/v1/profile/wallet/status")
    fun fetchCloudWalletStatus(): Observable<Response<CloudWalletBean>>

    //云钱包开通
    @GET("/v1/profile/wallet")
    fun fetchCloudWallet(): Observable<Response<String>>

    //实名认证信息
    @GET("/v1/profile/verify/info")
    fun fetchRelNameInfo(): Observable<Response<RelNameInfoBean>>

    //实名认证
    @FormUrlEncoded
    @POST("/v1/profile/verify")
    fun submitRelName(@Field("name") name: String, @Field("idCard") idCard: String): Observable<Response<EmptyBean>>


    //******************************************** Order ********************************************

    //提交藏品订单
    @FormUrlEncoded
    @POST("/v1/order/create")
    fun submitOrder(@Field("goodsId") goodsID: String, @Field("amount") amount: String): Observable<Response<OrderResult>>

    //提交藏品 限定优先
    @FormUrlEncoded
    @POST("/v1/order/create/priority")
    fun submitPriorityOrder(@Field("goodsId") goodsID: String, @Field("amount") amount: String): Observable<Response<OrderResult>>

    //请求支付
    @FormUrlEncoded
    @POST("/v1/order/pay")
    fun submitPay(@Field("type") payType: String, @Field("sn") sn: String): Observable<Response<PayInfoBean>>

    //请求积分充值支付
    @FormUrlEncoded
    @POST("/v1/integral/pay")
    fun submitRechargePay(@Field("type") payType: String, @Field("sn") sn: String): Observable<Response<PayInfoBean>>


    //订单列表
    @GET("/v1/order/list")
    fun fetchOrderList(@Query("status") status: String, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Response<List<OrderItemBean>>>

    //获取订单详情
    @GET("/v1/order/detail")
    fun fetchOrderDetail(@Query("sn") orderSN: String): Observable<Response<OrderDetailBean>>

    //兑换码兑换
    @FormUrlEncoded
    @POST("/v1/exchange/goods")
    fun submitExchange(@Field("code") code: String): Observable<Response<List<ExchangeResultBean>>>

}
