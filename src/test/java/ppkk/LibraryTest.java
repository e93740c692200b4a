/*
 * Checks library pieces with no activity and no GameServer, since the class does not extend
 * SdkTestBase: BGUIHelper's resource name lookup and the rows of QHPayAdapter and
 * QHVoucherAdapter. Data comes from inline JSON parsed with Gson, rows come from getView with no
 * convertView or parent, and icons are compared by the resource id that Robolectric records for
 * each drawable.
 */
package ppkk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivik.pksuper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ppkk.punk.sdkcore.domain.adapter.QHPayAdapter;
import ppkk.punk.sdkcore.domain.adapter.QHVoucherAdapter;
import ppkk.punk.sdkcore.domain.pojo.CouponList;
import ppkk.punk.sdkcore.domain.pojo.PayType;
import ppkk.union.BGUIHelper;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bguiHelperResolvesNamesOnlyForKnownTypesOnceThereIsAnApplication() {
        assertEquals(R.layout.qh_activity_main, BGUIHelper.getResId("R.layout.qh_activity_main"));
        assertEquals(888, BGUIHelper.getResId("R.style.AppTheme"));
        // This comes last so that the two lookups above still have an application; once it is
        // null, even a layout name gives 0.
        PKSession.application = null;
        assertEquals(0, BGUIHelper.getResId("R.layout.qh_activity_main"));
    }

    @Test
    public void payRowsShowIconBalanceDiscountAndChoice() {
        List<PayType> ways = Arrays.asList(new Gson().fromJson("[{payway: 'gamepay', name: '平台币', mem_rate: 1},"
                + " {payway: 'alipay', name: '支付宝', mem_rate: 0.85, choice: true}, {payway: 'wxpay', mem_rate: 1}]", PayType[].class));
        List<Integer> clicks = new ArrayList<>();
        // The second argument switches the discount text: with 1, alipay's 0.85 shows as 8.5折
        // (0.85 × 10), and with 0 it is empty; 100 is the balance the gamepay row prints, as
        // 100.0.
        QHPayAdapter adapter = new QHPayAdapter(context, 1, ways, 100);
        adapter.setListener(clicks::add);
        View gamepay = adapter.getView(0, null, null);
        View alipay = adapter.getView(1, null, null);
        assertEquals(R.drawable.ppkk_pay_type_k, icon(gamepay, R.id.punk_iv_pay));
        assertEquals(R.drawable.ppkk_pay_type_zfb, icon(alipay, R.id.punk_iv_pay));
        assertEquals(R.drawable.ppkk_pay_type_wx, icon(adapter.getView(2, null, null), R.id.punk_iv_pay));
        assertEquals("（余额：100.0）", text(gamepay, R.id.punk_tv_pay_zekou));
        assertEquals("（8.5折）", text(alipay, R.id.punk_tv_pay_zekou));
        assertEquals("", text(new QHPayAdapter(context, 0, ways, 100).getView(1, null, null), R.id.punk_tv_pay_zekou));
        // Only the choice row shows its mark; the others are INVISIBLE, which keeps their space,
        // not GONE.
        assertEquals(View.INVISIBLE, gamepay.findViewById(R.id.punk_ll_choice).getVisibility());
        assertEquals(View.VISIBLE, alipay.findViewById(R.id.punk_ll_choice).getVisibility());
        alipay.performClick();
        assertEquals(List.of(1), clicks);
    }

    @Test
    public void voucherRowsKeepAtMostOneSelected() {
        // Coupons of 5, 50 and 8 face a listener that accepts only money under 10, so the 50 is
        // refused.
        List<CouponList.CouponListBean> coupons = Arrays.asList(new Gson().fromJson("[{money: 5}, {money: 50}, {money: 8}]", CouponList.CouponListBean[].class));
        List<String> calls = new ArrayList<>();
        QHVoucherAdapter adapter = new QHVoucherAdapter(context, coupons, new QHVoucherAdapter.onItemClickListener() {
            @Override
            public Boolean sureListener(int position, CouponList.CouponListBean bean) {
                return bean.getMoney() < 10;
            }

            @Override
            public void cancelListener() {
                calls.add("cancel");
            }
        });
        // Each check rebuilds the row with getView, so the icon it reads follows the bean's state
        // and not a kept view; the refused tap on row 1 leaves row 0 selected.
        adapter.getView(0, null, null).findViewById(R.id.ll_item).performClick();
        adapter.getView(1, null, null).findViewById(R.id.ll_item).performClick();
        assertEquals(R.drawable.qh_punk_sdk_icon_selected, icon(adapter.getView(0, null, null), R.id.punk_iv_select));
        assertEquals(R.drawable.qh_punk_sdk_icon_normal, icon(adapter.getView(1, null, null), R.id.punk_iv_select));
        View third = adapter.getView(2, null, null);
        // Selecting the 8 coupon clears row 0, keeping at most one coupon selected.
        third.findViewById(R.id.ll_item).performClick();
        assertEquals(R.drawable.qh_punk_sdk_icon_normal, icon(adapter.getView(0, null, null), R.id.punk_iv_select));
        // A second tap on the selected row, through the same view, unselects it, setting isSelect
        // back to 0 and calling cancelListener once.
        third.findViewById(R.id.ll_item).performClick();
        assertEquals(0, coupons.get(2).getIsSelect());
        assertEquals(List.of("cancel"), calls);
    }
}
