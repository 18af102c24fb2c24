package zalravia.mall.util;

/**
 * Integer request codes passed as the first argument to MyHttpUtil.getData. Codes run 1 to 42 and
 * 51 to 143 with no repeats; 43 to 50 and 91 to 99 are unused. A new entry needs a value not
 * already listed, since two names sharing a code could not be told apart. Declaration order is not
 * numeric and does not matter.
 */
public interface HttpUrl {

    int memberLogin = 1; // 会员登录

    int getAppAdList = 2; // 获取app广告列表

    int getArea = 3; // 获取地区列表

    int getHotKeywords = 4; // 获取热门关键字列表

    int getFirstCategory = 5; // 获取一级分类及网址

    int getShopGood = 6; // 商家获取商品信息

    int getShopConsumeDetail = 7; // 获取商铺消费明细

    int getStarPrice = 8; // 获取星星报价

    int getAnnounce = 9; // 获取资讯详情

    int getRestaurantGoodsList = 10; // 获取餐馆商品名称

    int getRestaurantGoodsListBySearch = 11; // by keyword

    int getRestaurantGoodsInfo = 12; // 根据传入的餐馆商品id，获取商品信息

    int addMemberCollectGoods = 13; // 添加或减少会员收藏店铺商品

    int memberRegister = 14; // 用户注册

    int getCartGoodsInfo = 15; // 商品查看购物车中的商品

    int updCartGoodsNumber = 16; // 购物车中商品加减

    int addGoodsToCart = 17; // 添加商品到购物车中

    int delCartGoods = 18; // 删除购物车商品

    int getRestaurantGoodEvaluation = 19; // 获取餐馆商品评价

    int updateAccountSafe = 20; // 修改账号安全

    int updateTradePassword = 21; // 修改交易密码

    int sendValidCode = 22; // 找密码

    int forgetPassword = 23; // 忘记密码

    int userAgreement = 24; // 用户协议

    int buyShopGoods = 25; // 结算

    int setOrder = 26; // 订单

    int updateShippingAddress = 27; // 修改收货地址

    int payMemberOrder = 28;

    int getShopStatisticalDataY = 29;

    int memberIdentify = 30;

    int setOfflineBankinfo = 31;

    int getPushList = 32;

    int getManyGoodsList = 33;

    int login_shop = 34; // 商家入住

    int getShopGoodsDetail = 35;

    int getAnnounceList = 36;

    int aboutApp = 37; //关于我们

    int getMemberDataNum = 38;

    int getOfflineTraninfo = 39; //汇入汇款

    int updateOrderPostscript = 40;

    int updatePhone = 41; //更改手机号码

    int getOfflineBankInfo = 42; // 获取网银转账信息

    /**
     * Sits with the bank-info codes 31 and 42 but takes a value from the 51 to 90 range.
     */
    int updateOfflineBankinfo = 85;

    int HomePage = 106;// 首页

    int PlatformFlowerValues = 128;// 今日平台花果值

    int YesterdayEarnings = 127;// 昨日收益

    /**
     * Used by YesterdayValueActivity with "offset" and "pagesize" parameters for the paged
     * earnings list.
     */
    int EarningsList = 129;// 花果收益列表
    /**
     * Carries the same description as EarningsList but is a separate code.
     */
    int EarningsPage = 126;// 花果收益列表
    //星级兑换==========================================================
    int getCoinDetail = 83; //花果明细

    int getRechargeRecord = 89;//充值记录

    int transformCoin = 87;//花果活动发起

    int confirmReceiptMemberOrder = 67;// 花果确认提货

    int remindDelivery = 125;// 提醒送货

    int getCoinRecord = 79;//花果活动赋分+花果排行

    int getTransformCoinRecord = 90;//转化星级记录

    int giveCoin = 78;//花果赠予

    int MemberRecharge = 88; //花果充值

    int queryShipping = 84;//追踪提货

    int quickLogin = 133;//一键登陆

    int wechatLogin = 134;//微信登陆

    int bindPhone = 135;//绑定手机

    int settingPwd = 136;//登陆设置密码

    int setTradePassword = 137; //  设置支付密码

    int getBrandGoods = 130; //获取牛份推荐。

    int FlashSale = 131;

    int FlashSaleGoodsList = 132; //瑞信牛份商品列表。


    //报单服务=======================================================
    int restaurantApply = 81; //报单参数新增

    //星级共享====================================================
    int getTotalStars = 80; // 获取星级信息

    //蜜集详情==================================================
    int getRestaurantDetails = 113; //获取密集详情。

    int bindBand = 72; //绑定银行卡。

    int getPostage = 100; //获取邮费。

    int memberOrderEvaluationGoods = 74; //订单评价。

    int getMemberAddressList = 55; // 获取会员地址。

    int addMemberAddress = 56; // 添加会员地址。

    int feedback = 54; // 反馈。

    int applyRefund = 68; // 申请退款。

    int getBackOrderInfo = 69; // 获取退货详情。

    int updateBackOrderShip = 70;

    int getLaunchImages = 107; // 获取首页广告图。

    int getMemberStatisticalData = 86; // 获取收益报表。

    int getWxShareImg = 142; // 分享图。

    int getCityList = 138; // 获取城市列表。

    int getDistrictList = 139; // 获取区县列表。

    int isInRegion = 140; // 是否限制微信下单。

    int getAppConfig = 118; // 应用公用配置。

    int getConsumeDetail = 82; //牛份消费。

    int getWithDrawCashDetails = 120; //提现记录详情。

    int updMemberAddress = 57; //修改收货地址
    //默认地址
    int setDefaultAddress = 63; // 设置默认收货地址收货地址

    int applyBackOrder = 109; //添加退货申请
    int getBackOrderList = 110; //   获取订单退货列表

    int cancelMemberBackOrder = 111; //取消订单退货


    int updatePassword = 65; //修改密码

    /**
     * The explicit public static final changes nothing; every field of an interface already has
     * those modifiers.
     */
    public static final int getMemberOrderInfo = 64; //获取订单详情


    public static final int getMemberBalance = 119; //获取会员余额详情
    //订单列表
    public static final int getMemberOrderList = 60; //获取订单列表

    int getMemberCollectGoodsList = 58; //获取会员收藏的店铺商品列表

    int getMemberInfo = 52; //获取用户信息


    int delMemberCollectGoods = 59; // 删除收藏的店铺商品

    int delMemberAddress = 62; // 删除会员地址

    int cancelMemberOrder = 66; // 取消订单

    int getMemberSearchKeyword = 101; // 获取搜索关键字列表

    int clearMemberSearchKeyword = 102; // 清空搜索关键字

    int getMemberCollectResList = 104; // 获取收藏的餐馆列表

    int delMemberCollectRes = 105; // 删除收藏的餐馆

    int addMemberCollectRes = 103; // 添加或删除收藏的餐馆

    int delMemberOrder = 108; // 删除退款订单

    int getExpressCompanyList = 112; //获取快递公司列表


    int getRestaurantCategoryGoods = 115; // 获取餐馆分类后的商品列表
    //牛妈详情
    int getRestaurantCategory = 114; //  获取牛妈分类

    int updateMemberInfo = 51; //  修改会员资料

    int checkMemberBankcard = 116; //  验证会员银行卡

    int getBankList = 71; //  获取银行列表

    int unbindBand = 73; //  解绑银行卡

    int guessWhatMemberLike = 117; //  猜你喜欢

    int ExtendReceiptMemberOrder = 141;

    int getExpenseCalendar = 124; //消费日历

    int getRecommendFruitsDetail = 123; //推荐花果消费明细

    int getFlowerDetail = 121; //明细奖励

    int getExpenseFruitsDetail = 122; //累计花果消费明细

    int getWithDrawCashList = 76;  //获取提现记录

    int getRecommendRecord = 77;  //获取推荐记录

    int updateAvatar = 53; //修改头像
    //版本更新
    int appVersion = 61;  // app底版信息。

    int memberApplyCash = 75;  // 会员申请兑现。

    int bindWxOfficialAccount = 143;  // 绑定公众号openid；

}
