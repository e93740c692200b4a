/*
 * Backs a single-choice list of coupons, reusing rows through a ViewHolder kept in each row's tag.
 * Each row shows the amount, title, applicable game, expiry and a select icon driven by the bean's
 * isSelect value. Tapping a row either clears its selection and calls cancelListener, or asks
 * sureListener and, only if that returns true, clears every coupon and selects this one. The beans
 * are changed in place but nothing here redraws the list, so the caller must refresh it to show
 * the new icons.
 */
package ppkk.punk.sdkcore.domain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ppkk.hnxd.pksuper.R;
import ppkk.punk.sdkcore.domain.pojo.CouponList;
import ppkk.punk.sdkcore.util.StringUtil;
import ppkk.union.BGUIHelper;
import ppkk.vender.utilcode.util.SizeUtils;

public class QHVoucherAdapter extends BaseAdapter {
    private List<CouponList.CouponListBean> dataList;
    private Context mContext;
    /**
     * Supplies both tap callbacks and is called without a null check, so it must be non-null
     * before the first tap.
     */
    private onItemClickListener confirmClickListener;

    public QHVoucherAdapter(Context context, List<CouponList.CouponListBean> dataList,
                            onItemClickListener confirmClickListener) {
        this.mContext = context;
        this.dataList = dataList;
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (mView == null) {
            mView = LayoutInflater.from(mContext)
                    .inflate(BGUIHelper.getResId("R.layout.qh_punk_item_voucher"), parent, false);
            // The holder is built once per inflated row and stored as its tag; recycled rows take
            // it back from the tag instead of repeating findViewById.
            viewHolder = new ViewHolder(mView);
            mView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) mView.getTag();
        }

        /**
         * 判断是否选中
         */

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any isSelect above zero counts as selected, so a second tap on the chosen coupon
                // deselects it.
                if (dataList.get(position).getIsSelect() > 0) {
                    dataList.get(position).setIsSelect(0);
                    confirmClickListener.cancelListener();
                } else {
                    // sureListener can veto the choice: on false nothing changes, and on true the
                    // loop clears all flags first so at most one coupon stays selected. For
                    // example, choosing row 2 while row 0 is chosen leaves only row 2 set.
                    if (confirmClickListener.sureListener(position, dataList.get(position))) {
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setIsSelect(0);
                        }
                        dataList.get(position).setIsSelect(1);
                    }
                }
            }
        });

        /**
         * 赋值
         */
        viewHolder.tvMoney.setText(String.valueOf((int) dataList.get(position).getMoney()));
        // Wider amounts get smaller text: above 9999 (five digits) 5.2, above 999 (four digits)
        // 6.0, else 7.0.
        if (dataList.get(position).getMoney() > 9999) {
            viewHolder.tvMoney.setTextSize(SizeUtils.dp2px(5.2f));
        } else if (dataList.get(position).getMoney() > 999) {
            viewHolder.tvMoney.setTextSize(SizeUtils.dp2px(6.0f));
        } else {
            viewHolder.tvMoney.setTextSize(SizeUtils.dp2px(7.0f));
        }
        viewHolder.tvCondition.setText(dataList.get(position).getTitle());
        // An app_id of 0 marks a coupon valid for every game; any other id shows the bean's game
        // name.
        if (dataList.get(position).getApp_id() == 0) {
            viewHolder.tvGame.setText("适用游戏：所有游戏");
        } else {
            viewHolder.tvGame.setText("适用游戏：" + dataList.get(position).getGamename());
        }

        viewHolder.tvTime.setText("有效期：" + StringUtil.formatTime3(dataList.get(position).getEnd_time()));
        // Only isSelect 0 shows the normal icon; any other value shows the selected icon.
        viewHolder.ivSelect.setImageResource(dataList.get(position).getIsSelect() == 0 ? R.drawable.qh_punk_sdk_icon_normal : R.drawable.qh_punk_sdk_icon_selected);

        return mView;
    }

    public static class ViewHolder {
        LinearLayout llItem;
        TextView tvMoney;
        TextView tvCondition;
        TextView tvGame;
        TextView tvTime;
        ImageView ivSelect;

        ViewHolder(View mView) {
            llItem = mView.findViewById(BGUIHelper.getResId("R.id.ll_item"));
            tvMoney = mView.findViewById(BGUIHelper.getResId("R.id.tv_money"));
            tvCondition = mView.findViewById(BGUIHelper.getResId("R.id.tv_condition"));
            tvGame = mView.findViewById(BGUIHelper.getResId("R.id.tv_game"));
            tvTime = mView.findViewById(BGUIHelper.getResId("R.id.tv_time"));

            ivSelect = mView.findViewById(BGUIHelper.getResId("R.id.punk_iv_select"));
        }
    }

    /**
     * 按钮点击事件
     */
    public interface onItemClickListener {
        /**
         * Returns whether the tapped coupon may be selected; the adapter marks it only when this
         * is true.
         */
        Boolean sureListener(int position, CouponList.CouponListBean bean);

        void cancelListener();
    }

}
