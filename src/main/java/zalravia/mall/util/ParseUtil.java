/*
 * Builds the full request URL for each numbered server API call and attaches the authentication
 * segments that call needs. getHttpUrl maps an integer code to an endpoint name under BASE_URL and
 * appends a "/token/" segment from getTokenStr. For calls tied to a signed-in member it also
 * appends "/cache_token/" with the session token read from Constant. getTokenStr hashes a fixed
 * prefix, the current GMT+8 date, a salt and the endpoint name through getMD5Str into 32 lowercase
 * hex characters, so the token differs per endpoint and per day. Callers get the shared instance
 * from getInstance; every URL reflects the Constant values and the date at the moment it is built.
 */
package zalravia.mall.util;

import com.privomex.framework.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import zalravia.mall.constant.Constant;

/**
 * Holds no state besides the singleton reference; every URL is recomputed from Constant and the
 * clock on each call.
 */
public class ParseUtil implements HttpUrl{
	/**
	 * Lazily created shared instance, assigned only inside getInstance.
	 */
	private static ParseUtil mInstance;
	/**
	 * Fixed when the class is initialised, so a later change to Constant.SERVER does not alter it.
	 * Every endpoint except code 34 is this prefix followed by the API name.
	 */
	public static final String BASE_URL=Constant.SERVER+"index.php/Platform/API/";

	/**
	 * Private so instances come only from getInstance.
	 */
	private ParseUtil(){}
	/**
	 * The outer null test skips locking once the instance exists. The inner test, run under the
	 * class lock, means only the first thread to enter constructs it, even if several threads saw
	 * null at the same time.
	 */
	public static ParseUtil getInstance(){
		if(mInstance==null){
			synchronized (ParseUtil.class) {
				if(mInstance==null){
					mInstance=new ParseUtil();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Returns the URL for API code i. Every branch passes getTokenStr the same name it puts in the
	 * path, so path and token match. For example, code 3 yields BASE_URL + "getArea" + "/token/" +
	 * the MD5 hex computed for "getArea". Session-bound codes add "/cache_token/<value>" after the
	 * daily token, so that segment is always last. The result is logged with the cache token
	 * masked and then returned.
	 */
	public String getHttpUrl(int i){
		String url="";
		// Codes are not contiguous. A code with no case leaves url as "", and that empty string is
		// still logged and returned, so callers get "" for an unknown code.
		switch (i) {
		case 1:
			// Calls without a session segment end right after the hash, e.g. BASE_URL +
			// "memberLogin/token/" + 32 hex characters.
			url=BASE_URL+"memberLogin"+getTokenStr("memberLogin");
			;break;
		case 2:
			url=BASE_URL+"getAppAdList"+getTokenStr("getAppAdList");
			;break;
		case 3:
			url=BASE_URL+"getArea"+getTokenStr("getArea");
			;break;
		case 4:
			url=BASE_URL+"getHotKeywords"+getTokenStr("getHotKeywords");
			;break;
		case 5:
			url=BASE_URL+"getFirstCategory"+getTokenStr("getFirstCategory");
			;break;
		case 6:
			url=BASE_URL+"getShopGoods"+getTokenStr("getShopGoods");
			;break;
		case 7:
			url=BASE_URL+"getShopConsumeDetail"+getTokenStr("getShopConsumeDetail");
			;break;
		case 8:
			url=BASE_URL+"getStarPrice"+getTokenStr("getStarPrice");
			;break;
		case 9:
			url=BASE_URL+"getAnnounce"+getTokenStr("getAnnounce");
			;break;
		case 10:
			url=BASE_URL+"getRestaurantGoodsList"+getTokenStr("getRestaurantGoodsList");
			;break;
		case 11:
			url=BASE_URL+"getRestaurantGoodsListBySearch"+getTokenStr("getRestaurantGoodsListBySearch");
			;break;
		case 12:
			url=BASE_URL+"getRestaurantGoodsInfo"+getTokenStr("getRestaurantGoodsInfo");
			;break;
		// Codes 13 and 15 to 18 read the cache token from the result of Constant.account, while
		// the other session-bound codes read Constant.cache_token. Constant.account and its result
		// must therefore be present before these URLs are built.
		case 13:
			url=BASE_URL+"addMemberCollectGoods"+getTokenStr("addMemberCollectGoods")+
			"/cache_token/"+Constant.account.getResult().getCache_token();
			;break;
		case 14:
			url=BASE_URL+"memberRegister"+getTokenStr("memberRegister");
			;break;
		case 15:
			url=BASE_URL+"getCartGoodsInfo"+getTokenStr("getCartGoodsInfo")+
				"/cache_token/"+Constant.account.getResult().getCache_token();
			;break;
		case 16:
			url=BASE_URL+"updCartGoodsNumber"+getTokenStr("updCartGoodsNumber")+
			"/cache_token/"+Constant.account.getResult().getCache_token();
			;break;
		case 17:
			url=BASE_URL+"addGoodsToCart"+getTokenStr("addGoodsToCart")+
			"/cache_token/"+Constant.account.getResult().getCache_token();
			;break;
		case 18:
			url=BASE_URL+"delCartGoods"+getTokenStr("delCartGoods")+
			"/cache_token/"+Constant.account.getResult().getCache_token();
			;break;
		case 19:
			url=BASE_URL+"getRestaurantGoodEvaluation"+getTokenStr("getRestaurantGoodEvaluation");
			;break;
		case 20:
			// From here on, session-bound codes concatenate Constant.cache_token as is, so
			// whatever that field holds at call time becomes the final path segment.
			url=BASE_URL+"updateAccountSafe"+getTokenStr("updateAccountSafe")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 21:
			url=BASE_URL+"updateTradePassword"+getTokenStr("updateTradePassword")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 22:
			url=BASE_URL+"sendValidCode"+getTokenStr("sendValidCode");
			;break;
		case 23:
			url=BASE_URL+"forgetPassword"+getTokenStr("forgetPassword");
			;break;
		case 24:
			url=BASE_URL+"userAgreement"+getTokenStr("userAgreement");
			;break;
		case 25:
			url=BASE_URL+"buyShopGoods"+getTokenStr("buyShopGoods")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 26:
			url=BASE_URL+"setOrder"+getTokenStr("setOrder")+
			"/cache_token/"+Constant.cache_token;
			LogUtil.debugE("info","======="+url.replaceFirst("/cache_token/.*$", "/cache_token/***"));
			;break;
		case 27:
			url=BASE_URL+"updateShippingAddress"+getTokenStr("updateShippingAddress")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 28:
			url=BASE_URL+"payMemberOrder"+getTokenStr("payMemberOrder")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 29:
			url=BASE_URL+"getShopStatisticalDataY"+getTokenStr("getShopStatisticalDataY");
			;break;
		case 30:
			url=BASE_URL+"memberIdentify"+getTokenStr("memberIdentify");
			;break;
		case 31:
			url=BASE_URL+"setOfflineBankinfo"+getTokenStr("setOfflineBankinfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 32:
			url=BASE_URL+"getPushList"+getTokenStr("getPushList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 33:
			url=BASE_URL+"getManyGoodsList"+getTokenStr("getManyGoodsList");
			;break;
		case 34:
			// This is the only code not built on BASE_URL. It uses Constant.ImageUrl with its own
			// path and gets neither a daily token nor a cache token.
			url=Constant.ImageUrl+"index.php/MRestaurant/API/dologin";
			;break;
		case 35:
			url=BASE_URL+"getShopGoodsDetail"+getTokenStr("getShopGoodsDetail");
			;break;
		case 36:
			url=BASE_URL+"getAnnounceList"+getTokenStr("getAnnounceList");
			;break;
		case 37:
			url=BASE_URL+"aboutApp"+getTokenStr("aboutApp");
			;break;
		case 38:
			url=BASE_URL+"getMemberDataNum"+getTokenStr("getMemberDataNum")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 39:
			url=BASE_URL+"getOfflineTraninfo"+getTokenStr("getOfflineTraninfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 40:
			url=BASE_URL+"updateOrderPostscript"+getTokenStr("updateOrderPostscript")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 41:
			url=BASE_URL+"updatePhone"+getTokenStr("updatePhone")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 42:
			url=BASE_URL+"getOfflineBankInfo"+getTokenStr("getOfflineBankInfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		// Numbering resumes at 51, so codes 43 to 50 reach the end of the switch with url still
		// empty.
		case 51:
			url=BASE_URL+"updateMemberInfo"+getTokenStr("updateMemberInfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 52:
			url=BASE_URL+"getMemberInfo"+getTokenStr("getMemberInfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 53:
			url=BASE_URL+"updateAvatar"+getTokenStr("updateAvatar")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 54:
			url=BASE_URL+"feedback"+getTokenStr("feedback")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 55:
			url=BASE_URL+"getMemberAddressList"+getTokenStr("getMemberAddressList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 56:
			url=BASE_URL+"addMemberAddress"+getTokenStr("addMemberAddress")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 57:
			url=BASE_URL+"updMemberAddress"+getTokenStr("updMemberAddress")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 58:
			url=BASE_URL+"getMemberCollectGoodsList"+getTokenStr("getMemberCollectGoodsList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 59:
			url=BASE_URL+"delMemberCollectGoods"+getTokenStr("delMemberCollectGoods")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 60:
			url=BASE_URL+"getMemberOrderList"+getTokenStr("getMemberOrderList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 61:
			url=BASE_URL+"appVersion"+getTokenStr("appVersion");
			;break;
		case 62:
			url=BASE_URL+"delMemberAddress"+getTokenStr("delMemberAddress")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 63:
			url=BASE_URL+"setDefaultAddress"+getTokenStr("setDefaultAddress")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 64:
			url=BASE_URL+"getMemberOrderInfo"+getTokenStr("getMemberOrderInfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 65:
			url=BASE_URL+"updatePassword"+getTokenStr("updatePassword")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 66:
			url=BASE_URL+"cancelMemberOrder"+getTokenStr("cancelMemberOrder")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 67:
			url=BASE_URL+"confirmReceiptMemberOrder"+getTokenStr("confirmReceiptMemberOrder")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 68:
			url=BASE_URL+"applyRefund"+getTokenStr("applyRefund")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 69:
			url=BASE_URL+"getBackOrderInfo"+getTokenStr("getBackOrderInfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 70:
			url=BASE_URL+"updateBackOrderShip"+getTokenStr("updateBackOrderShip")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 71:
			url=BASE_URL+"getBankList"+getTokenStr("getBankList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 72:
			url=BASE_URL+"bindBand"+getTokenStr("bindBand")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 73:
			url=BASE_URL+"unbindBand"+getTokenStr("unbindBand")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 74:
			url=BASE_URL+"memberOrderEvaluationGoods"+getTokenStr("memberOrderEvaluationGoods")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 75:
			url=BASE_URL+"memberApplyCash"+getTokenStr("memberApplyCash")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 76:
			url=BASE_URL+"getWithDrawCashList"+getTokenStr("getWithDrawCashList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 77:
			url=BASE_URL+"getRecommendRecord"+getTokenStr("getRecommendRecord")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 78:
			url=BASE_URL+"giveCoin"+getTokenStr("giveCoin")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 79:
			url=BASE_URL+"getCoinRecord"+getTokenStr("getCoinRecord")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 80:
			url=BASE_URL+"getTotalStars"+getTokenStr("getTotalStars")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 81:
			url=BASE_URL+"restaurantApply"+getTokenStr("restaurantApply")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 82:
			url=BASE_URL+"getConsumeDetail"+getTokenStr("getConsumeDetail")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 83:
			url=BASE_URL+"getCoinDetail"+getTokenStr("getCoinDetail")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 84:
			url=BASE_URL+"queryShipping"+getTokenStr("queryShipping")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 85:
			url=BASE_URL+"updateOfflineBankinfo"+getTokenStr("updateOfflineBankinfo")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 86:
			url=BASE_URL+"getMemberStatisticalData"+getTokenStr("getMemberStatisticalData")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 87:
			url=BASE_URL+"transformCoin"+getTokenStr("transformCoin")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 88:
			url=BASE_URL+"MemberRecharge"+getTokenStr("MemberRecharge")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 89:
			url=BASE_URL+"getRechargeRecord"+getTokenStr("getRechargeRecord")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 90:
			url=BASE_URL+"getTransformCoinRecord"+getTokenStr("getTransformCoinRecord")+
			"/cache_token/"+Constant.cache_token;
			;break;
		// Numbering resumes at 100, so codes 91 to 99 also produce an empty URL.
		case 100:
			url=BASE_URL+"getPostage"+getTokenStr("getPostage")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 101:
			url=BASE_URL+"getMemberSearchKeyword"+getTokenStr("getMemberSearchKeyword")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 102:
			url=BASE_URL+"clearMemberSearchKeyword"+getTokenStr("clearMemberSearchKeyword")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 103:
			url=BASE_URL+"addMemberCollectRes"+getTokenStr("addMemberCollectRes")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 104:
			url=BASE_URL+"getMemberCollectResList"+getTokenStr("getMemberCollectResList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 105:
			url=BASE_URL+"delMemberCollectRes"+getTokenStr("delMemberCollectRes")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 106:
			url=BASE_URL+"HomePage"+getTokenStr("HomePage");
			;break;
		case 107:
			url=BASE_URL+"getLaunchImages"+getTokenStr("getLaunchImages");
			;break;
		case 108:
			url=BASE_URL+"delMemberOrder"+getTokenStr("delMemberOrder")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 109:
			url=BASE_URL+"applyBackOrder"+getTokenStr("applyBackOrder")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 110:
			url=BASE_URL+"getBackOrderList"+getTokenStr("getBackOrderList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 111:
			url=BASE_URL+"cancelMemberBackOrder"+getTokenStr("cancelMemberBackOrder")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 112:
			url=BASE_URL+"getExpressCompanyList"+getTokenStr("getExpressCompanyList")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 113:
			url=BASE_URL+"getRestaurantDetails"+getTokenStr("getRestaurantDetails");
			;break;
		case 114:
			url=BASE_URL+"getRestaurantCategory"+getTokenStr("getRestaurantCategory");
			;break;
		case 115:
			url=BASE_URL+"getRestaurantCategoryGoods"+getTokenStr("getRestaurantCategoryGoods");
			;break;
		case 116:
			url=BASE_URL+"checkMemberBankcard"+getTokenStr("checkMemberBankcard")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 117:
			url=BASE_URL+"guessWhatMemberLike"+getTokenStr("guessWhatMemberLike")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 118:
			url=BASE_URL+"getAppConfig"+getTokenStr("getAppConfig");
			;break;
		case 119:
			url=BASE_URL+"getMemberBalance"+getTokenStr("getMemberBalance")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 120:
			url=BASE_URL+"getWithDrawCashDetails"+getTokenStr("getWithDrawCashDetails")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 121:
			url=BASE_URL+"getFlowerDetail"+getTokenStr("getFlowerDetail")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 122:
			url=BASE_URL+"getExpenseFruitsDetail"+getTokenStr("getExpenseFruitsDetail")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 123:
			url=BASE_URL+"getRecommendFruitsDetail"+getTokenStr("getRecommendFruitsDetail")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 124:
			url=BASE_URL+"getExpenseCalendar"+getTokenStr("getExpenseCalendar")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 125:
			url=BASE_URL+"remindDelivery"+getTokenStr("remindDelivery")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 126:
			url=BASE_URL+"EarningsPage"+getTokenStr("EarningsPage");
			;break;
		case 127:
			url=BASE_URL+"YesterdayEarnings"+getTokenStr("YesterdayEarnings")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 128:
			url=BASE_URL+"PlatformFlowerValues"+getTokenStr("PlatformFlowerValues");
			;break;
		case 129:
			url=BASE_URL+"EarningsList"+getTokenStr("EarningsList");
			;break;
		case 130:
			url=BASE_URL+"getBrandGoods"+getTokenStr("getBrandGoods");
			;break;
		case 131:
			url=BASE_URL+"FlashSale"+getTokenStr("FlashSale");
			;break;
		case 132:
			url=BASE_URL+"FlashSaleGoodsList"+getTokenStr("FlashSaleGoodsList");
			;break;
		case 133:
			url=BASE_URL+"quickLogin"+getTokenStr("quickLogin");
			;break;
		case 134:
			url=BASE_URL+"wechatLogin"+getTokenStr("wechatLogin");
			;break;
		case 135:
			url=BASE_URL+"bindPhone"+getTokenStr("bindPhone");
			;break;
		case 136:
			url=BASE_URL+"settingPwd"+getTokenStr("settingPwd")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 137:
			url=BASE_URL+"setTradePassword"+getTokenStr("setTradePassword")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 138:
			url=BASE_URL+"getCityList"+getTokenStr("getCityList");
			;break;
		case 139:
			url=BASE_URL+"getDistrictList"+getTokenStr("getDistrictList");
			;break;
		case 140:
			url=BASE_URL+"isInRegion"+getTokenStr("isInRegion");
			;break;
		case 141:
			url=BASE_URL+"ExtendReceiptMemberOrder"+getTokenStr("ExtendReceiptMemberOrder")+
			"/cache_token/"+Constant.cache_token;
			;break;
		case 142:
			url=BASE_URL+"getWxShareImg"+getTokenStr("getWxShareImg");
			;break;
		case 143:
			url=BASE_URL+"bindWxOfficialAccount"+getTokenStr("bindWxOfficialAccount")+
			"/cache_token/"+Constant.cache_token;
			;break;
		}
		// Only the cache token is hidden. The pattern runs to the end of the string, and
		// "/cache_token/" is always appended last, so the daily "/token/" hash stays visible in
		// the log. URLs without a cache token, including "", pass through unchanged.
		LogUtil.debugE("httpurl", url.replaceFirst("/cache_token/.*$", "/cache_token/***"));
		return url;
	}
	
	// Per-day request token: MD5 of prefix, current GMT+8 date, salt and API name
	private String getTokenStr(String apiname){
		// This path segment sits between the API name and the hash.
		String Token="/token/";
		final String INTEREST="interest";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Fixing the zone to GMT+8 makes the date, and so the token, the same on any device
		// regardless of its local zone. The token changes at midnight GMT+8.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// The yyyy-MM-dd pattern zero-pads month and day, so the date part of the hashed text is
		// always 10 characters.
		String time=dateFormat.format(new Date());
		// The parts are joined with no separators in a fixed order: "interest", the date, the
		// salt, then the endpoint name. Reordering them or adding a separator changes every hash.
		// For apiname "getArea", the hashed text is "interest" + date + salt + "getArea".
		String Md5=INTEREST+time+"YOUR_TOKEN_SALT"+apiname;
		// The result is "/token/" followed by 32 hex characters, 39 characters in all.
		return Token+getMD5Str(Md5);
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes of str as a hex string of 32 characters.
	 */
	private String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			// Each call gets its own MessageDigest object, so concurrent callers do not share
			// digest state.
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			// Naming UTF-8 explicitly keeps the hash independent of the platform's default
			// charset, which matters if the API name or salt contains non-ASCII characters.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// digest() completes the hash over the bytes passed to update and returns 16 bytes.
		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		// Each byte becomes exactly two hex characters, giving 32 characters for the 16-byte
		// digest.
		for (int i = 0; i < byteArray.length; i++) {
			// Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255,
			// written "ff". Values below 16 give a single hex digit and get a leading zero, e.g.
			// 0x0A becomes "0a". This keeps every byte two characters wide.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		// Integer.toHexString already emits lowercase letters, so the returned string uses only
		// 0-9 and a-f.
		return md5StrBuff.toString().toLowerCase();
	}
}
