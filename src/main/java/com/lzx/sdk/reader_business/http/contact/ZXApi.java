/*
 * Central table of endpoint URLs. Each constant joins a base host with a path, and the base is the
 * x1 API host, the V2 API host, the ad host, the H5 host or the CDN. Except for the CDN, which has
 * no switch, each base is picked by ClientCenter.isClient_debug(). The host getters re-check that
 * flag on every call, but the constants are static fields built once during class initialization,
 * so the flag must be settled before ZXApi is first touched. The private build helpers only
 * concatenate host and path and add no separator.
 */
package com.lzx.sdk.reader_business.http.contact;

import com.lzx.sdk.icore.LzxKeys;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;

import okhttp3.MediaType;

/**
 * Holds only static members. The URL constants carry no query part, so callers add parameters
 * themselves, for example through RequestFormat.formatGetUrl.
 */
public class ZXApi {

    /**
     * Media type for PNG uploads, parsed once at class load.
     */
    public final static MediaType FORM_IMG = MediaType.parse("image/png");


    /**
     * Test or production host for the older x1 endpoints; it is also the base for buildImgUrl.
     */
    public static final String getIP() {
        // The debug flag is read on each call, unlike the constants below, which capture it once.
        if (ClientCenter.isClient_debug()) return LzxKeys.apiHostTEST();//test
        else return LzxKeys.apiHostPRD();//pro
    }

    /**
     * Host for the /v2 endpoints, which most constants below use.
     */
    public static final String getIPV2() {
        if (ClientCenter.isClient_debug()) return LzxKeys.apiHostTESTV2();
        else return LzxKeys.apiHostPRDV2();
    }

    public static final String getH5IP() {
        if (ClientCenter.isClient_debug()) return getIP();//test
        else return getIP();//pro
    }

    /**
     * Log store name, switched by the same debug flag.
     */
    public static final String getSlsLogStore() {
        if (ClientCenter.isClient_debug()) return LzxKeys.slsLogStoreTest();//test
        else return LzxKeys.slsLogStore();//pro
    }

    /**
     * Host for the ad delivery constants built by buildAdApi.
     */
    public static final String getAdIP() {
        if (ClientCenter.isClient_debug()) return LzxKeys.adHostTEST();
        else return LzxKeys.adHostPRD();
    }

    /**
     * Host for the H5 pages built by buldAdH5.
     */
    public static final String getH5Host() {
        if (ClientCenter.isClient_debug()) return LzxKeys.h5HostTEST();
        else
            return LzxKeys.h5HostPRD();
    }

    /**
     * Always the production API host, whatever the debug flag says.
     */
    public static final String getPayReferer() {
        return LzxKeys.apiHostPRD();
    }

    /**
     * Constants are evaluated in declaration order during class initialization. Those built with
     * buildApi use the x1 host and those built with buildApiV2 use the V2 host, so moving an
     * endpoint between versions means changing both the helper and the path prefix.
     */
    public static final String post_sdkPartyReg = buildApiV2("/v2/user/sdkPartyReg");//用户注册
    public static final String get_queryUserInfo = buildApiV2("/v2/user/queryUserInfo");//查询用户信息
    public static final String get_updateUserInfo = buildApiV2("/v2/user/updateUserInfo");//修改用户信息
    public static final String get_feedback = buildApiV2("/v2/api/user/feedback/add");//反馈意见
    /**
     * Registered under /x1 on the x1 host, while the login and third-party registration endpoints
     * around it are on V2, so check the helper when editing paths.
     */
    public static final String get_mobileReg = buildApi("/x1/api/user/mobileReg");//手机号注册
    public static final String get_mobileLogin = buildApiV2("/v2/user/mobileLogin");//手机号登录
    public static final String get_thirdPartyReg = buildApiV2("/v2/user/thirdPartyReg");//第三方注册
    public static final String get_verifyThirdParty = buildApi("/x1/api/user/verifyThirdParty");//验证第三方用户
    public static final String get_setPwd = buildApi("/x1/api/user/setPwd");//设置密码，验证码登录
    public static final String get_sendCode = buildApiV2("/v2/api/idcode/sendCode");//发送验证码
    public static final String get_queryRegion = buildApiV2("/v2/api/region/queryRegion");//获取手机区号
    public static final String get_checkUserPhone = buildApiV2("/v2/user/checkUserPhone");//检查手机是否已经注册
    public static final String get_getAllClassIfy = buildApi("/x1/api/classify/getAllClassIfy");//查看所有分类信息
    public static final String get_queryNovelById = buildApi("/x1/api/novel/queryNovelById");//通过小说id查询小说信息
    public static final String get_queryNovel = buildApi("/x1/api/novel/queryNovelInfo");//小说详情查询
    public static final String get_queryNovelChapterByChapterId = buildApiV2("/v2/api/novel/queryNovelChapterByChapterId");//通过小说章节id查询小说章节
    public static final String get_queryHomePageInfo = buildApi("/x1/api/homepage/queryHomePageInfo");//查询首页信息
    public static final String get_queryClassIfyById = buildApi("/x1/api/classify/queryClassIfyById");//根据小说分类ID查找该分类下所有小说
    public static final String get_queryRankInfo = buildApi("/x1/api/rank/queryRankInfo");//查看排行榜信息
    public static final String get_queryRecommend = buildApi("/x1/api/recommend/queryRecommend");//查看推荐小说
    public static final String get_searchNovel = buildApi("/x1/api/novel/searchNovel");//查询小说
    public static final String get_queryhotWord = buildApiV2("/v2/api/homepage/queryhotWord");//搜索页面查询热词
    public static final String get_addCollect = buildApiV2("/v2/api/collect/addCollect");//加入收藏或取消收藏
    public static final String get_queryCollectList = buildApi("/x1/api/collect/queryCollectList");//查询用户的收藏列表
    public static final String get_deleteCollect = buildApi("/x1/api/collect/deleteCollect");//删除收藏小说
    public static final String get_deleteCollects = buildApiV2("/v2/api/collect/deleteCollects");//删除收藏小说[批量]
    public static final String get_bookShelfInfo = buildApi("/x1/api/homepage/bookShelfInfo");//书架信息及分类
    public static final String get_portalAdvertisement = buildApi("/x1/api/homepage/portalAdvertisement");//首页和书架头部广告接口
    /**
     * Order and pay endpoints mix hosts: order creation and H5 or native payment use V2, while
     * saveRecord and rechargeMoney use x1.
     */
    public static final String get_addorder = buildApiV2("/v2/api/order/addOrder");//新增订单
    public static final String get_saveRecord = buildApi("/x1/api/pay/saveRecord");//新增充值订单
    public static final String get_rechargeMoney = buildApi("/x1/api/pay/rechargeMoney");//充值
    public static final String get_wxpayH5 = buildApiV2("/v2/api/pay/wxpayH5");//微信H5支付
    public static final String get_alipayH5 = buildApiV2("/v2/api/pay/aliWapPay");//支付宝H5支付
    public static final String get_wxPayQuery = buildApiV2("/v2/api/pay/wxPayQuery");//微信H5支付结果查询
    public static final String get_aliPayQuery = buildApiV2("/v2/api/pay/alipayQuery");//支付宝H5支付结果查询
    public static final String get_wxPayNative = buildApiV2("/v2/api/pay/wxpay");//微信原生支付
    public static final String get_aliPayNative = buildApiV2("/v2/api/pay/alipay");//支付宝原生支付
    public static final String get_walletList = buildApiV2("/v2/api/pay/walletList");//查询余额和金币
    public static final String get_queryUserOrderList = buildApiV2("/v2/api/order/queryUserOrderList");//订单记录
    /**
     * The CDN pages use buildCDNUrl, so they ignore the debug flag and always point at
     * LzxKeys.cdn().
     */
    public static final String PAY_H5_WEIXIN = buildCDNUrl("/mobile-pay/android_wxobserver.html");// 微信H5支付成功页
    /**
     * The path already carries a '?' query part, so the stored value is a full URL with a query
     * rather than a bare base.
     */
    public static final String PAY_H5_ZHIFUBAO = buildCDNUrl("/mobile-pay/android_zfbobserver.html?get_from");// 支付宝H5支付成功页
    /**
     * Stays on the x1 host, while v2_get_adConfig uses the V2 host.
     */
    public static final String get_check_version = buildApi("/x1/api/app/upgrade/check");// 版本检测更新
    public static final String get_adConfig = buildApi("/x1/api/ad/config");// 广告配置接口
    public static final String v2_get_homePage = buildApiV2("/v2/api/homepage");//查看书架推荐小说信息v2接口

    public static final String v2_get_blockNovels = buildApiV2("/v2/novel/info/block-novels");//[书架列表推荐书籍数据]


    /**
     * Payment v2 endpoints; their x1 counterparts get_rechargeMoney and get_saveRecord remain
     * separate constants.
     */
    public static final String v2_get_paytype = buildApiV2("/v2/payment/choice");// 充值类型
    public static final String v2_get_rechargeMoney = buildApiV2("/v2/api/pay/rechargeMoney");//充值[v2]
    public static final String v2_get_saveRecord = buildApiV2("/v2/api/pay/saveRecord");//充值订单提交[v2]
    public static final String v2_get_adConfig = buildApiV2("/v2/api/ad/config");// 广告配置接口
    public static final String v2_get_systime = buildApiV2("/v2/sys/time");//获取系统时间
    public static final String v2_get_tag = buildApiV2("/v2/api/push/getTag"); //通过deviceId来获取已绑定的tag
    public static final String v2_get_userMenu = buildApiV2("/v2/api/menu/user-menu");// 用户主菜单
    //用户查询小说信息比对接口
    public static final String v2_get_selectNovelInfoMatch = buildApiV2("/v2/novel/info/query-selectNovelInfoMatch");
    //搜索框下方通过关键词来返回的数据
    public static final String v2_get_selectNovelTitleMatch = buildApiV2("/v2/novel/info/query-selectNovelTitleMatch");
    //查询分类初始化信息
    public static final String v2_get_queryClassify = buildApiV2("/v2/bi/classify/new/query-initialization");
    //查询低级分类信息
    public static final String v2_get_queryLowerClassify = buildApiV2("/v2/bi/classify/new/query-selectLowerLevelNovelClassifyList");
    //查询分类栏小说列表信道
    public static final String v2_get_queryNovelByClassId = buildApiV2("/v2/novel/info/query-selectNovelInfoByClassId");
    //查询搜索热词及推荐小说
    public static final String v2_get_querySearchRecommend = buildApiV2("/v2/novel/search/recommendation");
    //查询书架推荐小说
    public static final String v2_get_queryBookshelfRecommend = buildApiV2("/v2/novel/bookshelf/recommendation");
    //查询 排行榜 上升榜,新书榜,完结榜
    public static final String v2_get_queryNovelRankList = buildApiV2("/v2/novel/dynamic/query-selectNovelRankList");
    //查询首页栏目
    public static final String v2_get_homepage1_colums = buildApiV2("/v2/api/homepage1/columns");

    /**
     * v2_get_homepage1 and v2_get_homepage are different paths, /v2/api/homepage1 and
     * /v2/api/homepage.
     */
    public static final String v2_get_homepage1 = buildApiV2("/v2/api/homepage1");

    public static final String v2_get_homepage_columId = buildApiV2("/v2/api/homepage/column-id");


    //首页和书架头部广告接口
    public static final String v2_get_portalAdvertisement = buildApiV2("/v2/api/homepage/portalAdvertisement");


    //查询书籍详情
    public static final String v2_get_queryNovelById = buildApiV2("/v2/novel/info/query-queryNovelById");

    //查询书籍章节
    public static final String v2_get_queryNovelChapter = buildApiV2("/v2/novel/info/query-queryNovelChapterDirectory");

    //查询书架渠道接口
    public static final String v2_get_query_selectCollectList = buildApiV2("/v2/novel/info/query-selectCollectList");

    //获取快速捷径登入url
    public static final String v2_get_shortcut_url = buildApiV2("/static/remind/shortcut/lkzm11005.html");

    //查询重载批量购买章节价格
    public static final String v2_get_query_chapter_price = buildApiV2("/v2/batch/buy/query-selectNovelBatchBuyInitialization");

    //查询章节折扣价
    public static final String v2_get_query_chapter_price_card = buildApiV2("/v2/batch/buy/query-selectNovelBatchBuyInitializationCard");

    //查询书籍VIp状态
    public static final String v2_get_query_novel_price = buildApiV2("/v2/batch/buy/query-selectNovelPriceAndUserBalance");

    //购买章节或者整本书
    public static final String v2_post_buy_chapter_or_novel = buildApiV2("/v2/batch/buy/insert-NovelBatchBuy");

    //查询书架banner
    public static final String v2_get_query_bookshelf_banner = buildApiV2("/v2/api/bookshelf/banner");

    //书架推荐的数据
    public static final String v2_get_query_bookshelf_recommend = buildApiV2("/v2/api/bookshelf/novel");

    //查询书籍信息静态页面
    public static final String v2_get_static_page_url = buildApiV2("/v2/api/page/getStaticPageUrl");

    public static final String v2_get_novel_actionConfig = buildApiV2("/v2/api/novel/actionConfig");

    //获取悬浮窗配置信息
    public static final String v2_get_floating_screen_config = buildApiV2("/v2/api/floatingScreen/getConfig");

    //同步书架
    public static final String v2_post_bookshelf_save = buildApiV2("/v2/api/user/bookshelf/save");

    //删除书籍
    public static final String v2_post_bookshelf_delete = buildApiV2("/v2/api/user/bookshelf/delete");

    //拉取书籍
    public static final String v2_get_bookshelf_query = buildApiV2("/v2/api/user/query-bookshelf");

    //全局投放接口，
    public final static String ad_service_config = buildAdApi("/v2/api/ad/config");

    //投放统计
    public final static String ad_service_statistics = buildAdApi("/v2/api/ad/statistics");

    /**
     * Image asset from the CDN, independent of the debug flag.
     */
    public static final String img_readpage_add_into_bookshelf = buildCDNUrl("/icon/button/icon_readpage_bookshelf_add.png");

    /**
     * Uses the V2 host, unlike ad_service_config, which uses the ad host through buildAdApi.
     */
    public static final String v2_ad_config = buildApiV2("/v2/api/advert/ad-Info");// 广告配置接口
    public static final String v2_ad_report = buildApiV2("");// 广告信息上传
    public static final String v2_ad_gift = buildApiV2("");// 领取礼包


    //新的投放统计
    public static final String ad_service_statisticsNew = buildAdApi("/v2/api/ad/statisticsNew");

    /**
     * A fixed literal, so unlike the other URLs it ignores the debug flag.
     */
    public static final String COPYRIGHT_H5 = "http://doc.bookstore.example/book_preview.html";

    public static final String v2_get_new_recommend = buildApiV2("/v2/novel/recommend/class");//新的推荐页面
    public static final String v2_get_homepage_rank = buildApiV2("/v2/api/homepage1/rank");//新的推荐页面

    /**
     * Both new-user guide endpoints share the /v2/novel/recommend prefix with
     * v2_get_new_recommend.
     */
    public static final String v2_get_intro_classify = buildApiV2("/v2/novel/recommend/getClassList");//新用户选择分类
    public static final String v2_post_intro_data = buildApiV2("/v2/novel/recommend/guide");//新用户提交数据

    /**
     * These H5 pages take their host from getH5Host, which has its own test and production pair
     * separate from the API hosts.
     */
    public static final String v2_haicao_service = buldAdH5("/about/haicao_agreement.html");
    public static final String v2_haicao_privacy = buldAdH5("/about/haicao_privacy.html");
    public static final String v2_haicao_about = buldAdH5("/about/haicao_about.html");
    public static final String v2_haicao_share = buldAdH5("/share/haicao/index.html");

    public static final String v2_get_StsLog_token = buildApiV2("/v2/api/sts/log-token");//上传日志token

    /**
     * Debug mode swaps the x1 registration path for its test variant. Only the exact string
     * matches, so any other path, or one with a trailing slash, passes through unchanged.
     */
    private static final String buildApi(String path) {
        if (ClientCenter.isClient_debug() && path.equals("/x1/api/user/sdkPartyReg")) {
            path = "/x1/api/user/sdkPartyRegTest";
        }
        // Host and path are joined as they are, so the path must carry its own leading '/', as all
        // the x1 paths here do.
        return getIP() + path;
    }

    private static final String buildApiV2(String path) {
        // Calls getIPV2 each time, so the flag value at the moment each constant is initialized
        // decides its host.
        return getIPV2() + path;
    }

    /**
     * Public counterpart of buildApi without the debug path swap. It resolves image paths against
     * the x1 host at call time.
     */
    public static final String buildImgUrl(String path) {
        return getIP() + path;
    }

    private static final String buildH5Api(String path) {
        return getH5IP() + path;
    }

    /**
     * CDN base from LzxKeys.cdn(), with no test or production switch.
     */
    private static final String buildCDNUrl(String path) {
        return LzxKeys.cdn() + path;
    }

    //投放接口地址
    private static final String buildAdApi(String path) {
        return getAdIP() + path;
    }

    /**
     * Builds H5 page URLs on the host returned by getH5Host.
     */
    private static final String buldAdH5(String path) {
        return getH5Host() + path;
    }

}
