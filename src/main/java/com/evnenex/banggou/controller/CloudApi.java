/*
 * Wraps each server endpoint of the app as a static method that fills a string map with form
 * fields and hands it to a shared request helper, which queues the call on the OkHttpHelper
 * singleton and reports the result to the caller's callback. Every endpoint address is built by
 * appending a path to URL_BASE, so changing the host moves all calls together. Most requests are
 * form posts, a few carry no body, and two are multipart uploads for images. Requests carry a tag,
 * mostly TAG, which lets cancelConnection drop queued or running calls as a group.
 */
package com.evnenex.banggou.controller;

import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.bean.AddressInfo;
import com.evnenex.banggou.bean.AnnouncementProduct;
import com.evnenex.banggou.bean.Banner;
import com.evnenex.banggou.bean.Cart;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.CommentProblem;
import com.evnenex.banggou.bean.ComputationalDetails;
import com.evnenex.banggou.bean.DeliveryInfo;
import com.evnenex.banggou.bean.Friend;
import com.evnenex.banggou.bean.HotSearchLabel;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.bean.Integration;
import com.evnenex.banggou.bean.LoginResult;
import com.evnenex.banggou.bean.LuckyCode;
import com.evnenex.banggou.bean.Notice;
import com.evnenex.banggou.bean.Notify;
import com.evnenex.banggou.bean.ParticipationRecord;
import com.evnenex.banggou.bean.Product;
import com.evnenex.banggou.bean.ProductDescription;
import com.evnenex.banggou.bean.ProductDetail;
import com.evnenex.banggou.bean.RechargeOrder;
import com.evnenex.banggou.bean.ResultData;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.bean.ShareDetail;
import com.evnenex.banggou.bean.Times;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.bean.Wxpay;
import com.evnenex.banggou.network.OKCallback;
import com.evnenex.banggou.network.OkHttpHelper;
import com.evnenex.banggou.network.ResultCallback;
import com.evnenex.banggou.ui.fragment.IndianaFragment;
import com.evnenex.banggou.util.AKLog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.List;

/**
 * Every member is static and the constructor is private, so callers use the methods directly and
 * never create an instance.
 */
public class CloudApi {
    /**
     * Serves as both the log tag and the default request tag, so cancelConnection() only reaches
     * requests built with this tag.
     */
    private static final String TAG = "CloudApi";
    /**
     * The host comes from whatever AppConfig.host returns for the default literal, and every
     * endpoint address below is built on top of it.
     */
    public static final String URL_HOST = AppConfig.host("http://203.0.113.7/");
    /**
     * Each endpoint is this base plus a path segment, for example URL_BASE + "Login".
     */
    public static final String URL_BASE = URL_HOST + "index.php/phone/";

    private CloudApi() {
    }

    /**
     * Fetches one share by sending its id as the showid field.
     */
    public static void getShareDetail(String id, ResultCallback<ResultData<ShareDetail>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("showid", id);
        post(URL_BASE + "Getshowcontent", params, resultCallback);
    }

    /**
     * Sends the same four fields as getDeliveryInfo (user, rcode, goods id and round) but to the
     * confirm endpoint, so one record key serves both calls.
     */
    public static void confirmGoods(String uid, String rcode, String goodsid, String times, ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("rcode", rcode);
        params.put("goodsid", goodsid);
        params.put("times", times);
        post(URL_BASE + "Confirmgood", params, resultCallback);
    }

    public static void getDeliveryInfo(String uid, String rcode, String goodsid, String times, ResultCallback<ResultData<DeliveryInfo>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("rcode", rcode);
        params.put("goodsid", goodsid);
        params.put("times", times);
        post(URL_BASE + "Getlogistics", params, resultCallback);
    }

    /**
     * Builds a multipart form by hand, rather than going through post, because the image bytes
     * need their own part next to the userid field.
     */
    public static void uploadUserAvatar(String uid, byte[] imgBytes, ResultCallback<ResultData<String>> resultCallback) {
        String url = URL_BASE + "Upuserimg";
        // The part is always labelled image/png with the file name userfile.png, whatever format
        // the bytes are actually in.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        MultipartBuilder BodyBuilder = new MultipartBuilder();
        BodyBuilder.type(MultipartBuilder.FORM);
        BodyBuilder.addFormDataPart("userid", uid);
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, imgBytes);
        BodyBuilder.addFormDataPart("userfile", "userfile.png", fileBody);
        RequestBody requestBody = BodyBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // No tag is set on this request, so cancelConnection() with TAG does not cancel it.
        OkHttpHelper.getInstance().enqueue(request, resultCallback);
        // The second log line prints the body object's toString, not the image bytes.
        AKLog.d(TAG, "request url: " + url);
        AKLog.d(TAG, "request params: " + requestBody.toString());
    }

    /**
     * The user id goes into the query string as is, with no encoding, and the body-less post
     * overload is used.
     */
    public static void getInvitationUrl(String uid, ResultCallback<ResultData<String>> resultCallback) {
        post(URL_BASE + "GetGlobals/getFriendsUrl?userid=" + uid, resultCallback);
    }

    public static void getProductDesc(String goodsid, ResultCallback<ResultData<ProductDescription>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("goodsid", goodsid);
        post(URL_BASE + "Getgoodsdescr", params, resultCallback);
    }

    public static void getUnshareList(String uid, ResultCallback<ResultData<List<Share>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        post(URL_BASE + "Hadnotshow", params, resultCallback);
    }

    public static void getFriendList(String uid, ResultCallback<ResultData<List<Friend>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        post(URL_BASE + "Gethadinvite", params, resultCallback);
    }

    /**
     * Multipart variant of publishing a share: the text fields and the image count go in as form
     * parts and each image becomes its own part, built by postShare.
     */
    public static void publishShare(String uid, String goodsid, String content, String title, String times, List<File> imgList,
                                    ResultCallback<ResultData<String>> resultCallback) {
        String url = URL_BASE + "Ishowcontent";
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("content", content);
        params.put("goodsid", goodsid);
        params.put("title", title);
        params.put("times", times);
        // A null or empty list sends "0"; otherwise the list size is sent, e.g. three files give
        // "3". Files that postShare later skips for their extension are still counted.
        params.put("imglength", (imgList == null) || (imgList.size() == 0) ? "0" : imgList.size() + "");
        postShare(url, params, imgList, resultCallback);
    }

    public static void getComputationalDetail(String goodsid, String times, ResultCallback<ResultData<ComputationalDetails>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("goodsid", goodsid);
        params.put("times", times);
        post(URL_BASE + "Gtohclist", params, resultCallback);
    }

    /**
     * Takes no input, so it uses the body-less request helper.
     */
    public static void getCommentProblem(ResultCallback<ResultData<List<CommentProblem>>> resultCallback) {
        post(URL_BASE + "GetGlobals/getAQuestion", resultCallback);
    }

    /**
     * The callback is typed String, not ResultData like most methods here, so the response reaches
     * the caller in that shape.
     */
    public static void buyGoodsByAlipay(String uid, String goods, ResultCallback<String> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("goods", goods);
        post(URL_BASE + "Buygoods/alipay", params, resultCallback);
    }

    /**
     * The callback is typed Wxpay directly instead of a ResultData wrapper.
     */
    public static void buyGoodsByWxpay(String uid, String goods, String ip, ResultCallback<Wxpay> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("goods", goods);
        // The ip field is optional: when null it is left out of the form rather than being added
        // with a null value.
        if (ip != null) {
            params.put("ip", ip);
        }
        post(URL_BASE + "Buygoods/WxinPay", params, resultCallback);
    }

    /**
     * Same fields as the Alipay and WeChat calls but without a payment channel in the path.
     */
    public static void buyGoods(String uid, String goods, ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("goods", goods);
        post(URL_BASE + "Buygoods", params, resultCallback);
    }

    /**
     * Reads the current points state; exchangeIntegration hits the same endpoint with extra
     * fields.
     */
    public static void getIntegration(String userid, ResultCallback<ResultData<Integration>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        post(URL_BASE + "Brate", params, resultCallback);
    }

    /**
     * The same Brate endpoint as getIntegration; the exchange amount plus click set to "1" are
     * what tell the two requests apart, e.g. num 50 sends exchange "50".
     */
    public static void exchangeIntegration(String userid, int num, ResultCallback<ResultData<Integration>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("exchange", "" + num);
        params.put("click", "1");
        post(URL_BASE + "Brate", params, resultCallback);
    }

    /**
     * page and num are sent as decimal strings, e.g. page 2 with size 20 sends "2" and "20".
     */
    public static void getNewProductList(int page, int size, ResultCallback<ResultData<List<Product>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Getnewgoods", params, resultCallback);
    }

    /**
     * Sends an empty form body, unlike the body-less calls, so this is still a post with no
     * fields.
     */
    public static void getLikeProductList(ResultCallback<ResultData<List<Product>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        post(URL_BASE + "Getlikecommed", params, resultCallback);
    }

    /**
     * The only list call that takes a caller-chosen request tag, so it can be cancelled on its own
     * with cancelConnection(tag).
     */
    public static void getRecommendProductList(String requestTAG, int page, int num, int sortType, boolean descending, ResultCallback<ResultData<List<Product>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("page", "" + page);
        params.put("num", "" + num);
        // Maps the sort type onto the ok field; a value matching none of the four constants sends
        // no ok field at all, only page and num.
        if (sortType == IndianaFragment.GOODS_EFFE) {
            params.put("ok", "goods_effe");
        } else if (sortType == IndianaFragment.GOODS_CREATE) {
            params.put("ok", "goods_create");
        } else if (sortType == IndianaFragment.GOODS_LAST) {
            params.put("ok", "goods_last");
            // The ot direction field is added only for the GOODS_LAST sort, so the descending flag
            // has no effect for the other sorts.
            if (descending) {
                params.put("ot", "j");
            } else {
                params.put("ot", "s");
            }
        } else if (sortType == IndianaFragment.GOODS_SCHEDULE) {
            params.put("ok", "goods_schedule");
        }
        // Goes through the tagged post overload, so requestTAG is used both as the request tag and
        // as the log tag.
        post(requestTAG, URL_BASE + "Index", params, resultCallback);
    }

    /**
     * Copies every map entry into a URL-encoded form body, tags the request with the given tag,
     * queues it, then logs the url and the whole map under that tag.
     */
    private static <T> void post(String tag, String url, SimpleArrayMap<String, String> params, ResultCallback<T> resultCallback) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // Fields are added in the map's index order, which SimpleArrayMap does not keep as
        // insertion order.
        for (int i = 0; i < params.size(); i++) {
            String key = params.keyAt(i);
            String value = params.valueAt(i);
            formEncodingBuilder.add(key, value);
        }
        RequestBody body = formEncodingBuilder.build();
        // The tag is what cancelConnection(tag) later matches against.
        Request request = new Request.Builder().tag(tag).url(url).post(body).build();
        OkHttpHelper.getInstance().enqueue(request, resultCallback);
        AKLog.d(tag, "request url: " + url);
        AKLog.d(tag, "request params: " + params.toString());
    }

    public static void getClassList(ResultCallback<ResultData<List<Category>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        post(URL_BASE + "Gtypelist", params, resultCallback);
    }

    /**
     * A null id sends only the paging fields; id "1" additionally sends pref "1", and any other id
     * sends only typeid.
     */
    public static void getClassResult(@Nullable String id, int page, int num, ResultCallback<ResultData<List<Product>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        if (id != null) {
            params.put("typeid", id);
            // Unlike getProductByCategory, no pref field is sent for ids other than "1".
            if (id.equals("1")) {
                params.put("pref", "1");
            }
        }
        // Without a type id (全部) the list is paged too, or every scroll fetches it all again.
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(num));
        post(URL_BASE + "Gglist", params, resultCallback);
    }

    public static void getBanner(ResultCallback<ResultData<List<Banner>>> resultCallback) {
        post(URL_BASE + "Getsliderpicture", resultCallback);
    }

    public static void getHomeNotice(ResultCallback<ResultData<List<Notice>>> resultCallback) {
        post(URL_BASE + "Getrecord", resultCallback);
    }

    /**
     * Looks up the codes a user holds in one round of a product, keyed by goods id and round.
     */
    public static void getLuckyCode(String uid, String productid, String times, ResultCallback<ResultData<LuckyCode>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("goodsid", productid);
        params.put("times", times);
        post(URL_BASE + "Getluckcode", params, resultCallback);
    }

    /**
     * Sends the whole address again, not just the changed fields, keyed by user id and address id.
     */
    public static void modifyAddress(String uid, String addressid, String content, String city, String province, boolean isDefault, String name, String tel,
                                     ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("addressid", addressid);
        params.put("content", content);
        params.put("city", city);
        params.put("province", province);
        // The boolean is turned into one of the two AddressInfo constants, so the server never
        // sees "true" or "false".
        params.put("isdefault", isDefault ? AddressInfo.IS_DEFAULT : AddressInfo.NO_DEFAULT);
        params.put("name", name);
        params.put("tel", tel);
        post(URL_BASE + "Modifyaddress", params, resultCallback);
    }

    /**
     * Keyword search with paging; the keyword goes in the search field as given.
     */
    public static void search(String keyword, int page, int size, ResultCallback<ResultData<List<Product>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("search", keyword);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Gethotsearch", params, resultCallback);
    }

    public static void getHotSearchLabel(ResultCallback<ResultData<List<HotSearchLabel>>> resultCallback) {
        post(URL_BASE + "Gethotlabel", resultCallback);
    }

    public static void getAllShare(int page, int size, ResultCallback<ResultData<List<Share>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Getallshowlist", params, resultCallback);
    }

    public static void setDefaultAddress(String uid, String addressid, ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("addressid", addressid);
        post(URL_BASE + "Setdefaultaddress", params, resultCallback);
    }

    /**
     * The quantity is sent as a string, e.g. 3 becomes "3".
     */
    public static void addProduct2Cart(String uid, String productid, int num, ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("goodsid", productid);
        params.put("num", num + "");
        post(URL_BASE + "Addgintotrolley", params, resultCallback);
    }

    public static void getWinningRecordList(String uid, int page, int size, ResultCallback<ResultData<List<IndianaRecord>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Getmwinrecord", params, resultCallback);
    }

    public static void getRechargeRecordList(String uid, int page, int size, ResultCallback<ResultData<List<RechargeOrder>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Topupdeail", params, resultCallback);
    }

    /**
     * The win flag is sent as its integer value in the winn field, so the caller chooses the
     * filter by the number it passes.
     */
    public static void getIndianaRecordList(String uid, int win, int page, int size, ResultCallback<ResultData<List<IndianaRecord>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("winn", "" + win);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Getmjrecord", params, resultCallback);
    }

    public static void getProductShareList(String goodsid, int page, int size, ResultCallback<ResultData<List<Share>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("goodsid", goodsid);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Getshowlist", params, resultCallback);
    }

    public static void getAnnouncingProductList(int page, int size, ResultCallback<ResultData<List<AnnouncementProduct>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Latestannounce", params, resultCallback);
    }

    public static void getAnnouncedProductList(int page, int size, ResultCallback<ResultData<List<AnnouncementProduct>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Hadannounce", params, resultCallback);
    }

    public static void getProductTimesList(String productid, int page, int size, ResultCallback<ResultData<List<Times>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("goodsid", productid);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Countogtimes", params, resultCallback);
    }

    public static void getMyShareList(String uid, int page, int size, ResultCallback<ResultData<List<Share>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Ushowlist", params, resultCallback);
    }

    /**
     * Records for one round of a product, paged, keyed by goods id and round.
     */
    public static void getParticipationRecord(int page, int size, String productid, String times, ResultCallback<ResultData<List<ParticipationRecord>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("goodsid", productid);
        params.put("times", times);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(size));
        post(URL_BASE + "Getjoinrecord", params, resultCallback);
    }

    /**
     * The product id and round are always sent, while the user id is optional.
     */
    public static void getProductDetail(String uid, String productId, String period, ResultCallback<ResultData<ProductDetail>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("goodsid", productId);
        params.put("times", period);
        // A null uid is left out, so the details can be requested without a logged-in user.
        if (uid != null) {
            params.put("userid", uid);
        }
        post(URL_BASE + "Getgdbtimes", params, resultCallback);
    }

    /**
     * 根据种类筛选商品（分页）
     *
     * @param categoryId for search
     * @param page       include
     * @param num        per page
     */
    public static void getProductByCategory(String categoryId, int page, int num, ResultCallback<ResultData<List<Product>>> resultCallback) {
        // Requires a non-null categoryId, since equals is called on it: a null id throws
        // NullPointerException before any request is made.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        // Always sends pref, "1" for category "1" and "0" for any other id, e.g. "7" sends pref
        // "0" with typeid "7".
        params.put("pref", categoryId.equals("1") ? "1" : "0");
        params.put("typeid", categoryId);
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(num));
        post(URL_BASE + "Gglist", params, resultCallback);
    }

    /**
     * 获取商品种类列表
     */
    public static void getCategoryList(ResultCallback<ResultData<List<Category>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        // Sends a single field named "1" with an empty value, so the form is not empty, unlike
        // getClassList, which posts to the same endpoint with no fields.
        params.put("1", "");
        post(URL_BASE + "Gtypelist", params, resultCallback);
    }

    /**
     * 获取用户信息
     *
     * @param uid user id
     */
    public static void getUserInfo(String uid, ResultCallback<ResultData<UserInfo>> resultCallback) {
        // Looks up a user's profile by the userid field.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", uid);
        post(URL_BASE + "Getuserinfo", params, resultCallback);
    }

    /**
     * 忘记密码
     *
     * @param tel        phone
     * @param newpwd     new password
     * @param verifyCode verify code
     */
    public static void forgetPassword(String tel, String newpwd, String verifyCode, ResultCallback<ResultData<String>> resultCallback) {
        // The new password goes in the npw field, while register and login use pw.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("tel", tel);
        params.put("npw", newpwd);
        params.put("code", verifyCode);
        post(URL_BASE + "Forgotpasswd", params, resultCallback);
    }

    /**
     * 获取忘记密码 验证码
     *
     * @param tel phone
     */
    public static void getForgetPwdVerifyCode(String tel, ResultCallback<ResultData<String>> resultCallback) {
        // The code request uses the getCode sub-path under the same endpoint that forgetPassword
        // posts to.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("tel", tel);
        post(URL_BASE + "Forgotpasswd/getCode", params, resultCallback);
    }

    /**
     * 注册
     *
     * @param tel        phone
     * @param pwd        password
     * @param verifyCode verify code;
     */
    public static void register(String tel, String pwd, String verifyCode, ResultCallback<LoginResult> resultCallback) {
        // The callback is typed LoginResult directly, like login, so a successful sign-up returns
        // the same shape as a login.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("tel", tel);
        params.put("pw", pwd);
        params.put("code", verifyCode);
        post(URL_BASE + "Signin", params, resultCallback);
    }

    /**
     * 获取验证码
     *
     * @param tel phone number
     */
    public static void getVerifyCode(String tel, ResultCallback<ResultData<String>> resultCallback) {
        // The getCode sub-path of Signin, the endpoint that register posts to.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("tel", tel);
        post(URL_BASE + "Signin/getCode", params, resultCallback);
    }

    /**
     * 登录
     *
     * @param tel phone number
     * @param pwd password
     */
    public static void login(String tel, String pwd, ResultCallback<LoginResult> resultCallback) {
        // Sends phone and password as form fields in the request body.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("tel", tel);
        params.put("pw", pwd);
        post(URL_BASE + "Login", params, resultCallback);
    }

    /*购物车列表*/
    public static void getCartList(String userid, ResultCallback<ResultData<List<Cart>>> resultCallback) {
        // Lists a user's cart by the userid field.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        post(URL_BASE + "Gtrolleylist", params, resultCallback);
    }

    /*修改购物车数量*/
    public static void modifyCartNum(String userid, String goodsId, String cart_id, int num, ResultCallback<ResultData<String>> resultCallback) {
        // The cart entry is identified by both the goods id and the trolley id, and num is sent as
        // a string.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("goodsid", goodsId);
        params.put("trolleyid", cart_id);
        params.put("num", "" + num);
        post(URL_BASE + "Modifygnftrolley", params, resultCallback);
    }

    /*删除购物车数量*/
    public static void deleteCart(String userid, String goodsId, String cartId, ResultCallback<ResultData<String>> resultCallback) {
        // Removes a cart entry; no quantity is sent, only the keys of the entry.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("goodsid", goodsId);
        params.put("trolleyid", cartId);
        post(URL_BASE + "Deletegftrolley", params, resultCallback);
    }

    /*修改个人信息*/
    public static void modifyMineInfo(String userid, @Nullable String mail, @Nullable String tel, @Nullable String name, ResultCallback<ResultData<String>> resultCallback) {
        // Only the fields given as non-null are sent, so a caller can change one of mail, tel and
        // name without resending the others.
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        if (mail != null) params.put("mail", mail);
        if (tel != null) params.put("tel", tel);
        if (name != null) params.put("name", name);
        post(URL_BASE + "Modifyuinfo", params, resultCallback);
    }

    /**
     * Like buyGoodsByAlipay, the callback is typed String rather than ResultData.
     */
    public static void rechargeByAlipay(String userid, String money, ResultCallback<String> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("money", money);
        post(URL_BASE + "Topup", params, resultCallback);
    }

    /**
     * The money amount is passed through as the caller's string; the ip field is left out when
     * null.
     */
    public static void rechargeByWxpay(String userid, String ipAddress, String money, ResultCallback<Wxpay> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("money", money);
        if (ipAddress != null) {
            params.put("ip", ipAddress);
        }
        post(URL_BASE + "Topup/WxinPay", params, resultCallback);
    }

    public static void getAddressList(String userid,
                                      @Nullable Integer page,
                                      @Nullable Integer num,
                                      ResultCallback<ResultData<List<AddressInfo>>> resultCallback) {
        // page and num are boxed so that null can mean "not sent".
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        // Each paging field is added only when given, e.g. page 1 with null num sends userid and
        // page only.
        if (page != null) {
            params.put("page", page + "");
        }
        if (num != null) {
            params.put("num", num + "");
        }
        post(URL_BASE + "Uaddress", params, resultCallback);
    }

    public static void getAddressList(String userid, ResultCallback<ResultData<List<AddressInfo>>> resultCallback) {
        // Passes null for both paging values, so neither page nor num is sent.
        getAddressList(userid, null, null, resultCallback);
    }

    /**
     * Deletes one address, keyed by user id and address id.
     */
    public static void deleteAddress(String userid, String addressid, ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("addressid", addressid);
        post(URL_BASE + "Deleteaddress", params, resultCallback);
    }

    /**
     * Same fields as modifyAddress except addressid, which is absent since the address does not
     * exist yet.
     */
    public static void addAddress(String userid, String content, String city, String province, boolean isDefault, String name, String tel,
                                  ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("content", content);
        params.put("city", city);
        params.put("province", province);
        params.put("isdefault", isDefault ? AddressInfo.IS_DEFAULT : AddressInfo.NO_DEFAULT);
        params.put("name", name);
        params.put("tel", tel);
        post(URL_BASE + "Addaddress", params, resultCallback);
    }

    /**
     * Form-only variant for the same endpoint as the multipart publishShare: it sends no images
     * and no imglength field, and its parameter order differs (content before goodsid).
     */
    public static void publishShare(String userid, String content, String goodsid, String title, String times,
                                    ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("userid", userid);
        params.put("content", content);
        params.put("goodsid", goodsid);
        params.put("title", title);
        params.put("times", times);
        post(URL_BASE + "Ishowcontent", params, resultCallback);
    }

    /**
     * Ties an address to one round of a product; no user id is sent.
     */
    public static void confirmAddress(String addressid, String goodsid, String times, ResultCallback<ResultData<String>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("addressid", addressid);
        params.put("goodsid", goodsid);
        params.put("times", times);
        post(URL_BASE + "Confirmaddress", params, resultCallback);
    }

    /**
     * Takes an OKCallback and passes it where a ResultCallback is expected, so OKCallback must be
     * a subtype of ResultCallback.
     */
    public static void getNotifyDetail(String id, OKCallback<ResultData<Notify>> okCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("broadid", id);
        post(URL_BASE + "Getbroadonlyone", params, okCallback);
    }

    /**
     * Paged list of notices, with page and num sent as strings.
     */
    public static void getNotifyList(int page, int num, ResultCallback<ResultData<List<Notify>>> resultCallback) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(num));
        post(URL_BASE + "Getbroadtitle", params, resultCallback);
    }

    /**
     * Builds the request with no body and no method, so OkHttp's builder default of GET applies;
     * any parameters must already be in the url.
     */
    private static <T> void post(String url, ResultCallback<T> resultCallback) {
        // Tagged with TAG, so cancelConnection() reaches these requests.
        Request request = new Request.Builder().tag(TAG).url(url).build();
        OkHttpHelper.getInstance().enqueue(request, resultCallback);
        AKLog.d(TAG, "request url: " + url);
    }

    /**
     * Same form building as the tagged overload, but it always tags with TAG, and it logs only the
     * url, through android.util.Log rather than AKLog.
     */
    private static <T> void post(String url, SimpleArrayMap<String, String> params, ResultCallback<T> resultCallback) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        for (int i = 0; i < params.size(); i++) {
            String key = params.keyAt(i);
            String value = params.valueAt(i);
            formEncodingBuilder.add(key, value);
        }
        RequestBody body = formEncodingBuilder.build();
        // A map with no entries still yields a post with an empty form body, which is how
        // getClassList and getLikeProductList are sent.
        Request request = new Request.Builder().tag(TAG).url(url).post(body).build();
        OkHttpHelper.getInstance().enqueue(request, resultCallback);
        Log.d(TAG, "request url: " + url);
    }


    /**
     * Builds a multipart form: each map entry becomes a text part, then each file with a
     * recognised extension becomes an image part named by its position.
     */
    private static <T> void postShare(String url, SimpleArrayMap<String, String> params, List<File> filelist, ResultCallback<T> resultCallback) {
        final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");
        final MediaType MEDIA_TYPE_BMP = MediaType.parse("image/bmp");
        MultipartBuilder BodyBuilder = new MultipartBuilder();
        BodyBuilder.type(MultipartBuilder.FORM);
        // Each field is logged at error level as key:value before it is added.
        for (int i = 0; i < params.size(); i++) {
            String key = params.keyAt(i);
            String value = params.valueAt(i);
            AKLog.e(key + ":" + value);
            BodyBuilder.addFormDataPart(key, value);
        }
        // A null list sends only the text parts.
        if (filelist != null) {
            for (int i = 0; i < filelist.size(); i++) {
                // fileBody stays null for any extension other than png, jpeg, jpg or bmp, and such
                // a file is then left out.
                RequestBody fileBody = null;
                // The extension is matched in any case, e.g. a camera's IMG_1.JPG.
                String name = filelist.get(i).getName().toLowerCase();
                if (name.endsWith("png")) {
                    fileBody = RequestBody.create(MEDIA_TYPE_PNG, filelist.get(i));
                } else if (name.endsWith("jpeg") || name.endsWith("jpg")) {
                    fileBody = RequestBody.create(MEDIA_TYPE_JPEG, filelist.get(i));
                } else if (name.endsWith("bmp")) {
                    fileBody = RequestBody.create(MEDIA_TYPE_BMP, filelist.get(i));
                }
                // Part names use the list index, so a skipped file leaves a gap, e.g. a.png, b.gif
                // and c.jpg send img1 and img3; the original file name is kept as the part's file
                // name.
                if (fileBody != null)
                    BodyBuilder.addFormDataPart("img" + (i + 1), filelist.get(i).getName(), fileBody);
            }
        }

        RequestBody requestBody = BodyBuilder.build();
        // Tagged with TAG, so this upload can be cancelled with cancelConnection(), unlike
        // uploadUserAvatar.
        Request request = new Request.Builder()
                .url(url)
                .tag(TAG)
                .post(requestBody)
                .build();
        OkHttpHelper.getInstance().enqueue(request, resultCallback);
        AKLog.e(TAG, "request url: " + url);
        AKLog.e(TAG, "request params: " + requestBody.toString());
    }

    /**
     * Cancels every request tagged with TAG, which covers all calls here except uploadUserAvatar
     * and getRecommendProductList.
     */
    public static void cancelConnection() {
        OkHttpHelper.getInstance().cancel(TAG);
    }

    /**
     * Cancels requests carrying the given tag, e.g. the requestTAG a caller passed to
     * getRecommendProductList.
     */
    public static void cancelConnection(String tag) {
        OkHttpHelper.getInstance().cancel(tag);
    }
}
