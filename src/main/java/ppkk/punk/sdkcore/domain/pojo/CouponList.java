/*
 * Holds CouponListBean, the coupon shape Gson fills from pay/info. Only isSelect can change after
 * parsing; the pay button sends the id of any coupon whose isSelect is above 0, and the voucher
 * check compares getMoney with the order's money.
 */
package ppkk.punk.sdkcore.domain.pojo;

public class CouponList {

    /**
     * One coupon from pay/info; end_time is in seconds, isSelect 1 marks the chosen one.
     */
    public static class CouponListBean {
        private String id;
        private float money;
        private String title;
        private int app_id;
        private String gamename;
        private long end_time;
        private int isSelect;

        public String getId() {
            return id;
        }

        /**
         * The comparison is strict, so a coupon worth the full order money is refused.
         */
        public float getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public int getApp_id() {
            return app_id;
        }

        public String getGamename() {
            return gamename;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }
    }
}
