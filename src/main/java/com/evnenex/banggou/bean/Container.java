/*
 * Maps an integer screen id to the Fragment class that shows that screen and the string resource
 * used as its title. getContainerById fills in and returns one shared static Container, so every
 * call returns the same object and overwrites what an earlier call set. A caller must read
 * getClazz and getTitle before making the next lookup. An id with no case leaves the previous
 * mapping in place, and before any match clazz is null and title is 0.
 */
package com.evnenex.banggou.bean;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.evnenex.banggou.R;
import com.evnenex.banggou.ui.fragment.AddressManagerFragment;
import com.evnenex.banggou.ui.fragment.AddressShowFragment;
import com.evnenex.banggou.ui.fragment.AnnouncementListFragment;
import com.evnenex.banggou.ui.fragment.CheckoutFragment;
import com.evnenex.banggou.ui.fragment.ClassFragment;
import com.evnenex.banggou.ui.fragment.ClassResultFragment;
import com.evnenex.banggou.ui.fragment.CommonProblemFragment;
import com.evnenex.banggou.ui.fragment.ComputationalDetailFragment;
import com.evnenex.banggou.ui.fragment.ConnectUsFragment;
import com.evnenex.banggou.ui.fragment.DeliveryInfoFragment;
import com.evnenex.banggou.ui.fragment.EditMineInfoFragment;
import com.evnenex.banggou.ui.fragment.ForgetPwdFragment;
import com.evnenex.banggou.ui.fragment.IndianaFragment;
import com.evnenex.banggou.ui.fragment.IntegralDetailFragment;
import com.evnenex.banggou.ui.fragment.InviteFriendFragment;
import com.evnenex.banggou.ui.fragment.LoginFragment;
import com.evnenex.banggou.ui.fragment.LuckyCodeFragment;
import com.evnenex.banggou.ui.fragment.MyShareFragment;
import com.evnenex.banggou.ui.fragment.NewProductFragment;
import com.evnenex.banggou.ui.fragment.NotifyDetailFragment;
import com.evnenex.banggou.ui.fragment.NotifyFragment;
import com.evnenex.banggou.ui.fragment.ParticipationFragment;
import com.evnenex.banggou.ui.fragment.PastPhaseFragment;
import com.evnenex.banggou.ui.fragment.PersonalInfoFragment;
import com.evnenex.banggou.ui.fragment.PlaceOrderFragment;
import com.evnenex.banggou.ui.fragment.ProductDescFragment;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.evnenex.banggou.ui.fragment.RechargeFragment;
import com.evnenex.banggou.ui.fragment.RechargeRecordFragment;
import com.evnenex.banggou.ui.fragment.RecordFragment;
import com.evnenex.banggou.ui.fragment.RegisterFragment;
import com.evnenex.banggou.ui.fragment.SearchFragment;
import com.evnenex.banggou.ui.fragment.SearchResultFragment;
import com.evnenex.banggou.ui.fragment.SettingFragment;
import com.evnenex.banggou.ui.fragment.ShareDetailFragment;
import com.evnenex.banggou.ui.fragment.ShareFragment;
import com.evnenex.banggou.ui.fragment.ShareOrderEditFragment;
import com.evnenex.banggou.ui.fragment.ShoppingCartFragment;
import com.evnenex.banggou.ui.fragment.UserFragment;
import com.evnenex.banggou.ui.fragment.WebViewFragment;
import com.evnenex.banggou.ui.fragment.WinningRecordFragment;

public class Container {

    /**
     * Marker for int parameters meant to hold one of the id constants below; as declared it lists
     * no values, so nothing checks the ids passed.
     */
    public @interface ContainerType {}

    /**
     * The ids are not contiguous: 3, 5, 13, 14 and 16 have no constant, and passing any of them to
     * getContainerById matches no case.
     */
    public static final int LOGIN = 1;
    public static final int INDIANA = 2;
    public static final int SHOPPING_CART = 4;
    public static final int NEW_PRODUCT = 6;
    public static final int ANNOUNCEMENT = 7;
    public static final int PLACE_ORDER = 8;
    public static final int PERSONAL = 9;
    public static final int WINNING_RECORD = 10;
    public static final int USER = 11;
    public static final int PARTICIPATION = 12;
    public static final int SETTING = 15;
    public static final int INVITE_FRIEND = 17;
    public static final int INTEGRAL_DETAIL = 18;
    public static final int RECHARGE = 19;
    public static final int COMMON_PROBLEM = 20;
    public static final int SHARE_ORDER_EDIT = 21;
    public static final int SHARE = 22;
    public static final int SHARE_DETAIL = 23;
    public static final int SEARCH = 24;
    public static final int ADDRESS_MANAGER = 25;
    public static final int DELIVERY_INFO = 26;
    public static final int CHECKOUT = 27;
    public static final int RECORD = 28;
    public static final int REGISTER = 29;
    public static final int FORGET_PWD = 30;
    public static final int EDIT_MINE_INFO = 31;
    public static final int PRODUCT_DETAIL = 32;
    public static final int ADDRESS_SHOW = 33;
    public static final int CONNECT_US  = 34;
    public static final int MY_SHARE  = 35;
    public static final int PAST_PHASE  = 36;
    public static final int SEARCH_RESULT = 37;
    public static final int COMPUTATION_DETAIL = 38;
    public static final int PRODUCT_DESC = 39;
    public static final int WEB_VIEW = 40;
    public static final int LUCKY_CODE = 41;
    public static final int CLASSIFY = 42;
    public static final int CLASS_RESULT = 43;
    public static final int CLASS_RESULT_TEN = 44;

    /**
     * These continue the same numbering, and each has its own case in getContainerById.
     */
    public static final int NOTIFY = 45;
    public static final int NOTIFY_DETAIL = 46;
    public static final int RECHARGE_ORDER = 47;


    /**
     * Created once at class load. Every lookup mutates and returns this object, so two results
     * held at the same time are the same reference and show the latest mapping.
     */
    private static Container container = new Container();
    /**
     * Null until the first lookup whose id matches a case.
     */
    private Class<? extends Fragment> clazz;

    /**
     * Android string resource id; generated resource ids are never 0, so 0 means no title has been
     * set yet.
     */
    private @StringRes int title;

    public int getTitle() {
        return title;
    }

    public boolean hasTitle() {
        // Every case sets a real R.string id, so after any matching lookup this is true. It is
        // false only while no id has matched yet: a first call with id 3 returns clazz null, title
        // 0 and hasTitle false.
        return title != 0;
    }

    public Class<? extends Fragment> getClazz() {
        return clazz;
    }

    /**
     * Sets clazz and title for the given id on the shared instance and returns it. For example,
     * getContainerById(LOGIN) yields LoginFragment with R.string.title_login. A later
     * getContainerById(2) turns that same reference into IndianaFragment with
     * R.string.title_indiana.
     */
    public static Container getContainerById(@ContainerType int id) {
            switch (id) {
                case Container.LOGIN:
                    container.clazz = LoginFragment.class;
                    container.title = R.string.title_login;
                    break;
                case Container.INDIANA:
                    container.clazz = IndianaFragment.class;
                    container.title = R.string.title_indiana;
                    break;
                case Container.SHOPPING_CART:
                    container.clazz = ShoppingCartFragment.class;
                    container.title = R.string.title_shopping_cart;
                    break;
                case Container.NEW_PRODUCT:
                    container.clazz = NewProductFragment.class;
                    container.title = R.string.title_new_product;
                    break;
                case Container.ANNOUNCEMENT:
                    container.clazz = AnnouncementListFragment.class;
                    container.title = R.string.title_announcement;
                    break;
                case Container.PLACE_ORDER:
                    container.clazz = PlaceOrderFragment.class;
                    container.title = R.string.title_place_order;
                    break;
                // PERSONAL and USER use the same title resource but open different fragments.
                case Container.PERSONAL:
                    container.clazz = PersonalInfoFragment.class;
                    container.title = R.string.title_personal_info;
                    break;
                case Container.WINNING_RECORD:
                    container.clazz = WinningRecordFragment.class;
                    container.title = R.string.title_winning_record;
                    break;
                // Same title as PERSONAL; only the fragment class differs.
                case Container.USER:
                    container.clazz = UserFragment.class;
                    container.title = R.string.title_personal_info;
                    break;
                case Container.PARTICIPATION:
                    container.clazz = ParticipationFragment.class;
                    container.title = R.string.title_participation;
                    break;
                case Container.SETTING:
                    container.clazz = SettingFragment.class;
                    container.title = R.string.title_setting;
                    break;
                case Container.INVITE_FRIEND:
                    container.clazz = InviteFriendFragment.class;
                    container.title = R.string.title_invite_friend;
                    break;
                case Container.INTEGRAL_DETAIL:
                    container.clazz = IntegralDetailFragment.class;
                    container.title = R.string.title_integral_detail;
                    break;
                // RECHARGE opens RechargeFragment, while RECHARGE_ORDER further down opens
                // RechargeRecordFragment.
                case Container.RECHARGE:
                    container.clazz = RechargeFragment.class;
                    container.title = R.string.title_recharge;
                    break;
                case Container.COMMON_PROBLEM:
                    container.clazz = CommonProblemFragment.class;
                    container.title = R.string.title_common_problem;
                    break;
                // SHARE_ORDER_EDIT and SHARE share R.string.title_share but open different
                // fragments.
                case Container.SHARE_ORDER_EDIT:
                    container.clazz = ShareOrderEditFragment.class;
                    container.title = R.string.title_share;
                    break;
                case Container.SHARE:
                    container.clazz = ShareFragment.class;
                    container.title = R.string.title_share;
                    break;
                case Container.SHARE_DETAIL:
                    container.clazz = ShareDetailFragment.class;
                    container.title = R.string.title_share_detail;
                    break;
                // title_null is still a nonzero resource id, so hasTitle reports true here; any
                // check for a visible title must look at the string text itself.
                case Container.SEARCH:
                    container.clazz = SearchFragment.class;
                    container.title = R.string.title_null;
                    break;
                // PRODUCT_DETAIL and WEB_VIEW both use R.string.no_title. As with SEARCH, hasTitle
                // is true because only the id is tested.
                case Container.PRODUCT_DETAIL:
                    container.clazz = ProductDetailFragment.class;
                    container.title = R.string.no_title;
                    break;
                case Container.ADDRESS_MANAGER:
                    container.clazz = AddressManagerFragment.class;
                    container.title = R.string.title_address_management;
                    break;
                case Container.DELIVERY_INFO:
                    container.clazz = DeliveryInfoFragment.class;
                    container.title = R.string.title_deliver_detail;
                    break;
                case Container.CHECKOUT:
                    container.clazz = CheckoutFragment.class;
                    container.title = R.string.title_checkout;
                    break;
                case Container.RECORD:
                    container.clazz = RecordFragment.class;
                    container.title = R.string.title_record;
                    break;
                case Container.REGISTER:
                    container.clazz = RegisterFragment.class;
                    container.title = R.string.title_register;
                    break;
                case Container.FORGET_PWD:
                    container.clazz = ForgetPwdFragment.class;
                    container.title = R.string.title_forget_password;
                    break;
                case Container.EDIT_MINE_INFO:
                    container.clazz = EditMineInfoFragment.class;
                    container.title = R.string.title_edit_mine_info;
                    break;
                case Container.ADDRESS_SHOW:
                    container.clazz = AddressShowFragment.class;
                    container.title = R.string.title_address_show;
                    break;
                case Container.CONNECT_US:
                    container.clazz = ConnectUsFragment.class;
                    container.title = R.string.title_connect_us;
                    break;
                case Container.MY_SHARE:
                    container.clazz = MyShareFragment.class;
                    container.title = R.string.title_my_share;
                    break;
                case Container.PAST_PHASE:
                    container.clazz = PastPhaseFragment.class;
                    container.title = R.string.title_past_phase;
                    break;
                case Container.SEARCH_RESULT:
                    container.clazz = SearchResultFragment.class;
                    container.title = R.string.title_search_result;
                    break;
                case Container.COMPUTATION_DETAIL:
                    container.clazz = ComputationalDetailFragment.class;
                    container.title = R.string.title_computation_detail;
                    break;
                case Container.PRODUCT_DESC:
                    container.clazz = ProductDescFragment.class;
                    container.title = R.string.title_product_desc;
                    break;
                case Container.WEB_VIEW:
                    container.clazz = WebViewFragment.class;
                    container.title = R.string.no_title;
                    break;
                case Container.LUCKY_CODE:
                    container.clazz = LuckyCodeFragment.class;
                    container.title = R.string.title_lucky_code;
                    break;

                // CLASSIFY and CLASS_RESULT both use title_classify.
                case Container.CLASSIFY:
                    container.clazz = ClassFragment.class;
                    container.title = R.string.title_classify;
                    break;

                // CLASS_RESULT and CLASS_RESULT_TEN map to the same ClassResultFragment. The
                // container does not store the id, so the title resource is the only thing that
                // tells the two apart.
                case Container.CLASS_RESULT:
                    container.clazz = ClassResultFragment.class;
                    container.title = R.string.title_classify;
                    break;

                case Container.CLASS_RESULT_TEN:
                    container.clazz = ClassResultFragment.class;
                    container.title = R.string.title_classify_ten;
                    break;

                case Container.NOTIFY:
                    container.clazz = NotifyFragment.class;
                    container.title = R.string.title_notify;
                    break;

                // NOTIFY_DETAIL reuses NOTIFY's title with a different fragment.
                case Container.NOTIFY_DETAIL:
                    container.clazz = NotifyDetailFragment.class;
                    container.title = R.string.title_notify;
                    break;

                // The record screen for recharges, as opposed to RECHARGE's RechargeFragment
                // above.
                case Container.RECHARGE_ORDER:
                    container.clazz = RechargeRecordFragment.class;
                    container.title = R.string.title_recharge_order;
                    break;
            }
        // Returned even when no case matched, still carrying whatever the last match set, or null
        // and 0 if nothing has matched.
        return container;
    }

    /**
     * Private, so the static field holds the only instance the shown code creates.
     */
    private Container() {
    }

    private Container(Class<? extends Fragment> clazz, @StringRes int title) {
        this.clazz = clazz;
        this.title = title;
    }

}
