/*
 * Backs a list of payment options. Each row shows an icon picked from the payway, the option name,
 * a marker shown when the item's choice flag is set, and a note with either the game-coin balance
 * or a member discount. The adapter only reads the PayType items: a tap is passed by position to
 * the registered listener, and changing choice flags and redrawing is left to that listener's
 * owner. benefitType and gmCnt are fixed at construction and apply to every row.
 */
package ppkk.punk.sdkcore.domain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ppkk.hnxd.pksuper.R;
import ppkk.punk.sdkcore.domain.pojo.PayType;
import ppkk.union.BGUIHelper;

public class QHPayAdapter extends BaseAdapter {

    private List<PayType> payTypes;
    private Context context;
    private float gmCnt;
    private int benefitType;

    public QHPayAdapter(Context context, int benefitType, List<PayType> payTypes, float gmCnt) {
        this.context = context;
        this.benefitType = benefitType;
        this.payTypes = payTypes;
        this.gmCnt = gmCnt;
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled convertView is not reused, so no
        // view state carries over between rows.
        convertView = LayoutInflater.from(context).inflate(BGUIHelper.getResId("R.layout.qh_punk_item_pay"), null);
        PayType payType = payTypes.get(position);
        // The zfb drawable is the default; only the exact strings wxpay and gamepay pick another
        // icon, so any other payway keeps it.
        int resId = R.drawable.ppkk_pay_type_zfb;
        if (payType.getPayway().equals("wxpay")) {
            resId = R.drawable.ppkk_pay_type_wx;
        } else if (payType.getPayway().equals("gamepay")) {
            resId = R.drawable.ppkk_pay_type_k;
        }

        // 支付方式布局
        ImageView imageView = convertView.findViewById(BGUIHelper.getResId("R.id.punk_iv_pay"));
        TextView tvPayName = convertView.findViewById(BGUIHelper.getResId("R.id.punk_tv_pay_name"));
        TextView tvPayZekou = convertView.findViewById(BGUIHelper.getResId("R.id.punk_tv_pay_zekou"));
        FrameLayout flChoice = convertView.findViewById(BGUIHelper.getResId("R.id.punk_ll_choice"));

        // 图片与文字
        imageView.setImageResource(resId);
        flChoice.setVisibility(payType.isChoice() ? View.VISIBLE : View.INVISIBLE);
        tvPayName.setText(payType.getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setListener is called the listener is null and taps are ignored.
                if (listener != null) {
                    listener.click(position);
                }
            }
        });

        // 币余额或折扣
        if ("gamepay".equalsIgnoreCase(payType.getPayway())) {
            // Here gamepay is matched ignoring case, and the balance is shown as Float's default
            // text, e.g. 12.0 gives （余额：12.0）.
            tvPayZekou.setText(String.format("（余额：%s）", gmCnt));
        } else if (1 == benefitType && payType.getMem_rate() < 1) {
            
                // Turns the rate into a one-decimal figure: 0.85 gives 850, rounds to 850 and
                // divides to 8.5, shown as （8.5折）; 0.9 shows as 9.0.
                float v1 = payType.getMem_rate() * 1000;
                float v2 = Math.round(v1) / 100.0f;
                tvPayZekou.setText(String.format("（%s折）", v2));
                
        } else {
            tvPayZekou.setText("");
        }
        return convertView;
    }

    private IPayChoiceListener listener;

    public void setListener(IPayChoiceListener listener) {
        this.listener = listener;
    }

    public interface IPayChoiceListener {
        void click(int position);
    }
}
