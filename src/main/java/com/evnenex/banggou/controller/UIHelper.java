/*
 * Central navigation: each show method builds the Intent for one screen and starts it. Most
 * screens are fragments hosted by FragmentContainerActivity, chosen by a Container id put in the
 * Intent, with their arguments passed as a nested Bundle. The argument keys are the target
 * fragment's own constants, so this helper and each fragment must agree on them. The ForResult
 * variants start from the given Activity or Fragment, so the result returns to that caller's
 * onActivityResult under the request code. A few methods open activities directly or hand off to
 * the system picture and crop actions.
 */
package com.evnenex.banggou.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evnenex.banggou.bean.AddressInfo;
import com.evnenex.banggou.bean.BuyNowProduct;
import com.evnenex.banggou.bean.Cart;
import com.evnenex.banggou.bean.Category;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.bean.IndianaRecord;
import com.evnenex.banggou.bean.Notify;
import com.evnenex.banggou.bean.Share;
import com.evnenex.banggou.bean.UserInfo;
import com.evnenex.banggou.ui.activity.FirstStartActivity;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.AddressManagerFragment;
import com.evnenex.banggou.ui.fragment.AddressShowFragment;
import com.evnenex.banggou.ui.fragment.CheckoutFragment;
import com.evnenex.banggou.ui.fragment.ClassResultFragment;
import com.evnenex.banggou.ui.fragment.ComputationalDetailFragment;
import com.evnenex.banggou.ui.fragment.DeliveryInfoFragment;
import com.evnenex.banggou.ui.fragment.EditMineInfoFragment;
import com.evnenex.banggou.ui.fragment.LuckyCodeFragment;
import com.evnenex.banggou.ui.fragment.MyShareFragment;
import com.evnenex.banggou.ui.fragment.NotifyDetailFragment;
import com.evnenex.banggou.ui.fragment.ParticipationFragment;
import com.evnenex.banggou.ui.fragment.PastPhaseFragment;
import com.evnenex.banggou.ui.fragment.PlaceOrderFragment;
import com.evnenex.banggou.ui.fragment.ProductDescFragment;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.evnenex.banggou.ui.fragment.RechargeRecordFragment;
import com.evnenex.banggou.ui.fragment.RecordFragment;
import com.evnenex.banggou.ui.fragment.SearchResultFragment;
import com.evnenex.banggou.ui.fragment.ShareDetailFragment;
import com.evnenex.banggou.ui.fragment.ShareFragment;
import com.evnenex.banggou.ui.fragment.ShareOrderEditFragment;
import com.evnenex.banggou.ui.fragment.UserFragment;
import com.evnenex.banggou.ui.fragment.WebViewFragment;
import com.evnenex.banggou.ui.fragment.WinningRecordFragment;

import java.util.ArrayList;

/**
 * 界面跳转
 */
public class UIHelper {

    /** Intent opening FragmentContainerActivity with the Container id and the fragment arguments. */
    private static Intent container(Activity activity, int id, Bundle args) {
        // The id selects which fragment the container shows. args is attached only when present,
        // so a null args leaves that extra out entirely.
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.BUNDLE_KEY_ID, id);
        if (args != null) {
            intent.putExtra(FragmentContainerActivity.BUNDLE_KEY_ARGS, args);
        }
        return intent;
    }

    /**
     * Starts the container as a plain activity; no result comes back.
     */
    private static void show(Activity activity, int id, Bundle args) {
        activity.startActivity(container(activity, id, args));
    }

    /**
     * Builds a Bundle of one or two string pairs. A null key2 leaves the second pair out, which is
     * how the single-argument callers here use it. Example: bundle("a", "1", null, null) holds
     * only a=1. Either value may be null.
     */
    private static Bundle bundle(String key, String value, String key2, String value2) {
        Bundle args = new Bundle();
        args.putString(key, value);
        if (key2 != null) args.putString(key2, value2);
        return args;
    }

    public static void showMain(Activity activity) {
        // Opens the main activity directly, not through the container, and adds no intent flags.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void showFirstStart(Activity activity) {
        // Also a direct activity launch with no arguments.
        activity.startActivity(new Intent(activity, FirstStartActivity.class));
    }

    public static void showLogin(Activity activity) {
        // Login, register and forgot-password screens take no arguments; the Container id alone
        // selects them.
        show(activity, Container.LOGIN, null);
    }

    public static void showRegister(Activity activity) {
        show(activity, Container.REGISTER, null);
    }

    public static void showForgetPwd(Activity activity) {
        show(activity, Container.FORGET_PWD, null);
    }

    public static void showSearch(Activity activity) {
        show(activity, Container.SEARCH, null);
    }

    public static void showSearchResult(Activity activity, String keyword) {
        Bundle args = new Bundle();
        // The keyword is stored under the key defined by SearchResultFragment.
        args.putString(SearchResultFragment.BUNDLE_KEY_SEARCH_RESULT, keyword);
        show(activity, Container.SEARCH_RESULT, args);
    }

    public static void showProductDetail(Activity activity, String productId, String times) {
        // Product id and period number travel as two strings under ProductDetailFragment's keys.
        show(activity, Container.PRODUCT_DETAIL, bundle(ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID,
                productId, ProductDetailFragment.BUNDLE_KEY_TIME, times));
    }

    public static void showProductDetailForResult(Activity activity, String productId, String times, int requestCode) {
        // Same arguments as showProductDetail, but started for a result, so the caller hears back
        // under requestCode.
        activity.startActivityForResult(container(activity, Container.PRODUCT_DETAIL, bundle(
                ProductDetailFragment.BUNDLE_KEY_PRODUCT_ID, productId, ProductDetailFragment.BUNDLE_KEY_TIME, times)),
                requestCode);
    }

    public static void showProductDesc(Activity activity, String productId) {
        // Only the product id is passed; no period number goes along.
        show(activity, Container.PRODUCT_DESC, bundle(ProductDescFragment.BUNDLE_KEY_PRODUCT_ID, productId, null, null));
    }

    /** 单个商品的晒单 */
    public static void showProductShare(Activity activity, String productId) {
        Bundle args = new Bundle();
        // One SHARE screen serves two modes, chosen by the int type. The goods mode also needs the
        // goods id, while showAllShare passes the type alone.
        args.putInt(ShareFragment.BUNDLE_KEY_TYPE, ShareFragment.TYPE_GOODS_SHARE);
        args.putString(ShareFragment.BUNDLE_KEY_GOODSID, productId);
        show(activity, Container.SHARE, args);
    }

    /** 所有晒单 */
    public static void showAllShare(Activity activity) {
        Bundle args = new Bundle();
        args.putInt(ShareFragment.BUNDLE_KEY_TYPE, ShareFragment.TYPE_ALL_SHARE);
        show(activity, Container.SHARE, args);
    }

    public static void showPastPhase(Activity activity, String productId) {
        // Past periods are listed per product, so only the product id is passed.
        show(activity, Container.PAST_PHASE, bundle(PastPhaseFragment.BUNDLE_KEY_PRODUCT_ID, productId, null, null));
    }

    public static void showParticipation(Activity activity, String productId, String times) {
        // Like the product detail, this screen is identified by product id plus period number.
        show(activity, Container.PARTICIPATION, bundle(ParticipationFragment.BUNDLE_KEY_PRODUCT_ID,
                productId, ParticipationFragment.BUNDLE_KEY_TIME, times));
    }

    public static void showComputationDetail(Activity activity, String productId, String times) {
        // Same product id and period pair, under ComputationalDetailFragment's own keys.
        show(activity, Container.COMPUTATION_DETAIL, bundle(ComputationalDetailFragment.BUNDLE_KEY_PRODUCT_ID,
                productId, ComputationalDetailFragment.BUNDLE_KEY_TIME, times));
    }

    public static void showLuckyCode(Activity activity, String userId, String productId, String times) {
        // Starts from the two-pair bundle and adds the user id as a third string, because bundle
        // takes at most two pairs.
        Bundle args = bundle(LuckyCodeFragment.BUNDLE_KEY_PRODUCT_ID, productId, LuckyCodeFragment.BUNDLE_KEY_TIME, times);
        args.putString(LuckyCodeFragment.BUNDLE_KEY_USER_ID, userId);
        show(activity, Container.LUCKY_CODE, args);
    }

    public static void showUser(Activity activity, UserInfo user) {
        Bundle args = new Bundle();
        // The UserInfo goes in whole through putSerializable, so everything it holds must be
        // serializable.
        args.putSerializable(UserFragment.BUNDLE_KEY_USER, user);
        show(activity, Container.USER, args);
    }

    public static void showPlaceOrder(Activity activity, BuyNowProduct product) {
        Bundle args = new Bundle();
        // The BuyNowProduct, for example one built by Product.buyNow, travels whole to the order
        // screen.
        args.putSerializable(PlaceOrderFragment.BUNDLE_KEY_PRODUCT, product);
        show(activity, Container.PLACE_ORDER, args);
    }

    public static void showCheckoutForResult(Fragment fragment, int requestCode, ArrayList<Cart> carts) {
        Bundle args = new Bundle();
        // The carts go as a Parcelable list, not Serializable.
        args.putParcelableArrayList(CheckoutFragment.BUNDLE_KEY_CHECKOUT, carts);
        // getActivity() is used to build the Intent, but starting through the fragment routes the
        // result to the fragment's own onActivityResult.
        fragment.startActivityForResult(container(fragment.getActivity(), Container.CHECKOUT, args), requestCode);
    }

    public static void showClassify(Activity activity) {
        show(activity, Container.CLASSIFY, null);
    }

    public static void showClassResult(Activity activity, Category category) {
        Bundle args = new Bundle();
        // The category goes whole under ClassResultFragment's key.
        args.putSerializable(ClassResultFragment.BUNDLE_KEY, category);
        show(activity, Container.CLASS_RESULT, args);
    }

    public static void showClassResultTen(Activity activity, Category category) {
        Bundle args = new Bundle();
        // Same argument and key as showClassResult; only the Container id differs, selecting the
        // ten-yuan variant.
        args.putSerializable(ClassResultFragment.BUNDLE_KEY, category);
        show(activity, Container.CLASS_RESULT_TEN, args);
    }

    public static void showShareDetail(Activity activity, Share share) {
        Bundle args = new Bundle();
        // The Share from the list is passed whole to the detail screen.
        args.putSerializable(ShareDetailFragment.BUNDLE_KEY_SHARE, share);
        show(activity, Container.SHARE_DETAIL, args);
    }

    public static void showShareOrderEdit(Activity activity, Share share) {
        Bundle args = new Bundle();
        // The same Share type carries the won period that is to be shared.
        args.putSerializable(ShareOrderEditFragment.BUNDLE_KEY_SHARE, share);
        show(activity, Container.SHARE_ORDER_EDIT, args);
    }

    public static void showMyShare(Activity activity, UserInfo user) {
        Bundle args = new Bundle();
        // The user is passed whole, so the screen can show that user's shares.
        args.putSerializable(MyShareFragment.BUNDLE_KEY_USER_INFO, user);
        show(activity, Container.MY_SHARE, args);
    }

    public static void showRecharge(Activity activity) {
        show(activity, Container.RECHARGE, null);
    }

    public static void showRechargeOrder(Activity activity, String userId) {
        // The user id is passed explicitly under RechargeRecordFragment's key.
        show(activity, Container.RECHARGE_ORDER, bundle(RechargeRecordFragment.BUNDLE_KEY_USER_ID, userId, null, null));
    }

    public static void showCommonProblem(Activity activity) {
        show(activity, Container.COMMON_PROBLEM, null);
    }

    public static void showWebView(Activity activity, String url) {
        // The url string is handed over as given, with nothing checked or added.
        show(activity, Container.WEB_VIEW, bundle(WebViewFragment.BUNDLE_KEY_URL, url, null, null));
    }

    public static void showNotify(Activity activity) {
        show(activity, Container.NOTIFY, null);
    }

    public static void showNotifyDetail(Activity activity, Notify notify) {
        Bundle args = new Bundle();
        // The Notify from the list goes whole; per its class comment, its content is filled only
        // by the detail request.
        args.putSerializable(NotifyDetailFragment.BUNDLE_KEY, notify);
        show(activity, Container.NOTIFY_DETAIL, args);
    }

    public static void showRecord(Activity activity, String userId) {
        // The user id is passed explicitly under RecordFragment's key.
        show(activity, Container.RECORD, bundle(RecordFragment.BUNDLE_KEY_USER_ID, userId, null, null));
    }

    public static void showWinningRecord(Activity activity, String userId) {
        // The same pattern as showRecord, under WinningRecordFragment's key.
        show(activity, Container.WINNING_RECORD, bundle(WinningRecordFragment.BUNDLE_KEY_USER_ID, userId, null, null));
    }

    public static void showIntegralDetail(Activity activity) {
        show(activity, Container.INTEGRAL_DETAIL, null);
    }

    public static void showInviteFriend(Activity activity) {
        show(activity, Container.INVITE_FRIEND, null);
    }

    public static void showSetting(Activity activity) {
        show(activity, Container.SETTING, null);
    }

    public static void showPersonal(Activity activity) {
        show(activity, Container.PERSONAL, null);
    }

    public static void showEditMineInfo(Activity activity, UserInfo user) {
        Bundle args = new Bundle();
        // The user is passed whole to the edit screen as a Serializable.
        args.putSerializable(EditMineInfoFragment.BUNDLE_KEY_USER, user);
        show(activity, Container.EDIT_MINE_INFO, args);
    }

    public static void showAddressShow(Activity activity) {
        show(activity, Container.ADDRESS_SHOW, null);
    }

    /** address 为 null 时新增地址 */
    public static void showAddressManager(Activity activity, AddressInfo address) {
        Bundle args = new Bundle();
        // putSerializable accepts null, so a null address is stored as such, which the screen
        // takes as a new address.
        args.putSerializable(AddressManagerFragment.BUNDLE_KEY_ADDRESS, address);
        show(activity, Container.ADDRESS_MANAGER, args);
    }

    /** 选择收货地址，结果 Intent 的 AddressShowFragment.BUNDLE_KEY_RESULT 为 AddressInfo */
    public static void showAddressChooseForResult(Fragment fragment, int requestCode) {
        Bundle args = new Bundle();
        // This is the same ADDRESS_SHOW screen as showAddressShow, switched into choosing mode by
        // the boolean flag.
        args.putBoolean(AddressShowFragment.BUNDLE_KEY_CHOOSE, true);
        fragment.startActivityForResult(container(fragment.getActivity(), Container.ADDRESS_SHOW, args), requestCode);
    }

    public static void showDeliveryInfo(Activity activity, IndianaRecord record) {
        Bundle args = new Bundle();
        // The record goes whole to the delivery screen as a Serializable.
        args.putSerializable(DeliveryInfoFragment.BUNDLE_KEY_RECORD, record);
        show(activity, Container.DELIVERY_INFO, args);
    }

    /** 选择图片，结果 Intent.getData() */
    public static void showPictureForResult(Fragment fragment, int requestCode) {
        // ACTION_PICK with an image MIME type lets any installed app that picks images answer.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 裁剪图片，结果 extras "data" 为 Bitmap */
    public static void showCropForResult(Fragment fragment, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Requests a square crop: a 1:1 aspect ratio and a 200 by 200 pixel output, returned
        // inline because return-data is true.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        // Grants the cropping app read access to uri, which it needs to open a content URI
        // returned by the picker.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }
}
