/*
 * Holds the app's fixed strings and numbers as static fields: server endpoint addresses built by
 * joining a base address to a path, string key names, a size, a cache time and small integer
 * codes. Every field is set once, when the class is first loaded, so each endpoint depends on the
 * base value at that moment. The non-final fields can be reassigned from anywhere at run time. The
 * final ones are compile-time constants, copied into any code that uses them.
 */
package com.ralletra.dipaitool;

public class DPConfig {
    /**
     * This base has no trailing slash, so every endpoint built from it appends a path that begins
     * with a slash.
     */
    public static String hosts = "http://app-api.example";
    /**
     * This base ends with a slash, so paths joined to it begin without one. The endpoints below
     * are concatenated during class initialization, so assigning a new value to host later leaves
     * them pointing at the old base.
     */
    public static String host = "http://app-api.example/";
    public static String NewsUrl = host + "app/new/index";
    public static String NewsOldUrl = host + "app/index";
    /**
     * The trailing number is a fixed path segment. NewsTeach and NewsFuli further down use the
     * same path with other numbers.
     */
    public static String NewsList = host + "app/index/list/0";
    public static String LoginByPhoneNumber = host + "app/login";
    public static String register = host + "app/register";
    public static String GetCommentList = host + "app/list_comment";
    public static String PostComment = host + "app/add_comment";
    public static String FoundPage = host + "app/find";
    public static String CompetitionDate = host + "app/club/list/5";
    public static String CreatPost = host + "app/add/forum";
    public static String GetPost = host + "app/forum/view";
    public static String AddPostReply = host + "app/forum/add/comment";
    public static String PostReplyList = host + "app/forum/comment";
    public static String GetUserPost = host + "app/my/forum";
    public static String GetUserReply = host + "app/my/reply";
    public static String ClubList = host + "app/club/list/8";
    public static String ClubNews = host + "app/club/rel/8";
    public static String Guanzhu = host + "app/operation/follow";
    /**
     * Ends with a slash, so a value appended to it becomes its own final path segment.
     */
    public static String GuanzhuList = host + "app/follow/list/";
    public static String forumsHome = host + "app/forum";
    public static String GalaxyHome = host + "app/user/poker";
    public static String GetUserInfo = host + "app/my";
    public static String GalaxyList = host + "app/poker/list";
    public static String AddCollection = host + "app/collection";
    public static String ReceivedReply = host + "app/my/comment";
    public static String Circle = host + "app/circle/list";
    public static String Topic = host + "app/special/9";
    public static String Video = host + "app/hot/album/list/1";
    public static String BookMark = host + "app/my/collection";
    public static String RemoveCollection = host + "app/my/del/collection";
    public static String SetUserInfo = host + "sign/update_userinfo";
    public static String YanZhengMa = host + "sign/verification";
    public static String PhoneNumberBind = host + "sign/binding_phone";
    public static String WXLongin = host + "Weixin/wx_code";
    public static String WXBind = host + "Weixin/binding_weixin";
    /**
     * This field and the two below are plain strings, not built from host, so changing the base
     * address never affects them.
     */
    public static String debug = "dpLog";
    public static String WXLoginstate = "wechat_authorization_login";
    public static String WXBindstate = "wechat_authorization_bind";
    //卡牌图表
    public static String CardChartListshou = host + "brand/my_collection";
    public static String CardChartList = host + "app/list/brand";
    public static String CusCardChart = host + "app/add/brand/2";
    public static String StdCardChart = host + "app/add/brand/1";
    public static String DeleteChart = host + "app/del/brand";
    //会员中心接口
    public static String VipCenter = host + "app/member/center";
    public static String VipPlatform = host + "member/app_p_list";
    public static String VipLevel = host + "app/member/grade";
    public static String VipAllBenefits = host + "app/all/courtesy";
    public static String VipShop = host + "app/home/goods";
    public static String VipCfmBuy = host + "app/order/action";
    public static String VipAddress = host + "app/address/list";
    public static String VipAddress2 = host + "app/address/list/2";
    public static String VipNewAddress = host + "app/address/add";
    public static String VipDefAddress = host + "app/address/default";
    public static String VipDelAddress = host + "app/del/address";
    public static String VipUpdateAddress = host + "app/up/address";
    public static String VipDefAddress2 = host + "app/user_default";
    //提交订单
    public static String VipPostOrder = host + "app/order/confirm";
    public static String VipOrderList = host + "app/order/list";
    public static String VipPointsDtl = host + "app/member/integra/view";
    public static String VipLevelDtl = host + "app/member/grade/view";
    public static String VipMessage = host + "app/member/message";
    public static String VipService = host + "html/list.html";
    public static String Popwindows = host + "app/add/popup";
    public static String VipLiyuRule = host + "html/liyu.html";
    // 更新用户apk
    public static String UpdateAPK = host + "app/versioncode";
    //获取H5活动链接
    public static String H5Activity = host + "html/zp/index.html";
    public static String VipServer = host + "app/act/service";
    public static String EditCode = host + "app/aggregation";
    public static String GetExperience = host + "app/aggregation/add";
    public static String AssemblyHome = host + "app/aggregation/html";
    public static String AsseExplain = host + "html/jjh.html";
    //公共接口
    public static String AccountShow = host + "app/platform/all_list";
    public static String MakesureImageCode = host + "app/transaction/pwd/0";
    public static String getImageCode = host + "app/verification";
    public static String MakesureMessageCode = host + "app/transaction/pwd/1";
    public static String SendPaywordCode = host + "app/transaction/pwd/2";
    public static String ResetPayword = host + "app/up/pwd/1";
    public static String GetPaywordStatus = host + "app/is_zpwd";
    public static String ResetPassword = host + "app/up/pwd/0";
    public static String AddAccount = host + "app/input_user";
    public static String CommunityHome = host + "app/answer/home";
    // 答问首页数据集合
    public static String QandAHome = host + "app/starask/home";
    // 点赞
    public static String ClickZanHome = host + "app/add/zan/27";
    // 提问
    public static String AskQuestion = host + "app/add/starask";
    // 名家作答
    public static String FamousAnswer = host + "app/my_answer";
    // 已作答数据
    public static String AnsweredHome = host + "app/my_qa/2";
    // 待作答数据
    public static String UnAnsweredHome = host + "app/my_qa/1";
    // 答问详情
    public static String QandADtl = host + "app/starask/vite";
    // 删除回复
    public static String DeleteReply = host + "app/del_comm";
    // 贵族积分
    public static String VipSerPoint = host + "article/app_push_super";
    public static String VipPlatDetail = host + "html/wb.html";
    // 拍品预告直播
    public static String LiveList = host + "find/app_direct_vite";
    // 新闻搜索
    public static String SearchNews = host + "app/art/search";
    public static String DelNewsHis = host + "app/del/search";
    public static String NewsTeach = host + "app/index/list/21";
    public static String NewsFuli = host + "app/index/list/22";
    // 判断有无红点
    public static String IsRegister = host + "app/is_red";
    public static String TaskList = host + "member/dp_taskmain";
    public static String AchievementList = host + "member/dp_am_list";
    public static String ShareNumCount = host + "member/dp_taskmain/1/2";
    // 新手红包
    public static String RedPacket = "http://www.site.example/html/novice/index_hb.html";
    // 新手专享
    public static String NewerExplain = "http://www.site.example/html/novice/index_hd.html";
    public static String OrderShare = host + "app/html/order";

    /**
     * Because hosts has no trailing slash, these paths carry their own leading slash. hosts plus
     * "/x" gives the same text as host plus "x".
     */
    public static String  Addpaipu = hosts + "/brand/app_add_brand";
    public static String  Addpaipu_new = hosts + "/brand/app_new_add_brand";//新的接口
    public static String  CardInterList =hosts +  "/brand/app_brand_list";
    /**
     * Ends with a slash, as getsave does, so an appended value forms the last path segment.
     * ClickZanHomenew below is the same path without that slash.
     */
    public static String Detailszan = hosts + "/app/add/zan/39/";
    public static String  getsave = hosts + "/app/collection/";

    public static String ClickZanHomenew = host + "app/add/zan/39";

    public static String  PINGLUN= host + "brand/comment_list";//品论接口
    public static String  Mypaipulove=host + "brand/my_collection";//我收藏的牌谱
    public static String  Search_data =hosts + "/brand/app_search_list";//搜索接口处理
    public static String  Mypaipu_shengh =hosts + "/brand/my_brand_new";//我的牌谱审核
    public static String  update_paipu  =hosts + "/brand/app_up_brand";
    public static String  update_paipu_new  =hosts + "/brand/app_new_up_brand";
    public static String  authot_all=hosts + "/brand/app_push";//取消置顶和置顶
    /**
     * Joins to exactly the same address as AddPostReply: hosts plus "/app/forum/add/comment"
     * equals host plus "app/forum/add/comment".
     */
    public static String  add_pinglun=hosts + "/app/forum/add/comment";//评论接口

    public static String  sendPHP = hosts + "/Activity/share_log"; // 分享送分
    public static String zhuanti=hosts + "/brand/brand_special_list";//专题

    /**
     * These two final ints are the distinct values 1 and 0. They are copied into the code that
     * compares against them when that code is compiled.
     */
    public final static int ALERT_ADDRESS = 1;  //弹框
    public final static int NEW_ADDRESS = 0;    // 出新页面
    /**
     * A mutable int, so any code reading it sees the last assigned value, which is 750 until
     * something changes it.
     */
    public static int designSizeWidth = 750;
    /**
     * 10*60*1000 is computed in int arithmetic, giving 600000. That fits in an int before it is
     * widened to long, and read as milliseconds it is ten minutes.
     */
    public static long CacheTimeOut = 10*60*1000;
    public static String GET_POINTS = "get_points";
    /**
     * Holds the text "false", not a boolean, so it must be compared as a string.
     */
    public static String FIRST_CREATE = "false";
    public static String BIND_PHONE = "phone";
    /**
     * The final String fields from here on are compile-time constants inlined where used, so a
     * changed value takes effect only after all using code is rebuilt. The non-final ones among
     * them, such as AD_URL and Message, are read at run time instead.
     */
    public static final String USERID = "userid";
    public static final String USERNAME = "username";
    public static final String USERPOTRAIT = "face";
    public static final String BRAND_NUM = "brand_num";
    public static final String COMMENT_NUM = "comment_num";
    public static final String QA_NUM = "qa_num";
    public static final String GRADE = "grade";
    public static final String SUM_INTEGRAL = "sum_integral";
    public static final String BINDING = "binding";
    public static final String MAX_FACE = "max_face";
    public static String AD_URL = "ad_name";
    public static String AD_PICNAME = "ad_picname";
    public static String AD_IS_OPENBROSWER = "is_openbroswer";
    public static String Message = "message_num";
    public static String IS_super = "v_great";
    public static final String GUANZHU = "row";
    public static final String BEIGUANZHU = "follow";
    /**
     * Three distinct codes, 0, 1 and 2, so a single int can say which of the three outcomes
     * occurred.
     */
    public final static int ERROR_FAILED = 0;
    public final static int ERROR_NODATA = 1;
    public final static int ERROR_NETWORK = 2;

}
