/*
 * Holds one delivery-order record as raw strings and turns some of them into display text. The fee
 * getters append a currency suffix chosen by money_type, and getOrderTime joins init_date and
 * business_time into a short month/day and time string. DeliveryOrderAdapter reads these getters
 * when binding a row. The object is mutable, and getOrderTime itself may rewrite business_time.
 */
package kds.szkingdom.jiaoyi.android.model;

import java.text.SimpleDateFormat;

public class DeliveryOrderDetail {
    private String business_time;//成交时间
    private String stock_name;
    private String business_price;
    /**
     * Read by DeliveryOrderAdapter.getLastString from the last record in the list.
     */
    private String position_str;
    private String entrust_bs;//买  1   卖  2
    /**
     * Expected as yyyyMMdd so that, joined with a six-digit business_time, it matches the
     * yyyyMMddHHmmss pattern in getOrderTime.
     */
    private String init_date;
    private String business_balance;
    private String stock_code;
    private String farex;
    private String business_amount;
    private String fare_gf;
    private String business_name;
    private String fare1;
    private String fare2;
    private String fare3;
    /**
     * Code "0", "1" or "2" that selects the currency suffix in the fee getters; any other value,
     * null included, makes those getters return an empty string.
     */
    private String money_type;
    private String fare0;

    public String getEntrust_bs() {
        return entrust_bs;
    }

    public void setEntrust_bs(String entrust_bs) {
        this.entrust_bs = entrust_bs;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public void setBusiness_price(String business_price) {
        this.business_price = business_price;
    }

    /**
     * Returns the amount followed by the suffix for the currency code; because of string
     * concatenation a null fare1 renders as the text null plus the suffix. Fare0, fare2, fare3 and
     * fare_gf follow the same rule.
     */
    public String getFare1() {
        String fareDesc = "";
        if ("0".equals(getMoney_type())) {
            fareDesc = fare1 + "\u5143";
        } else if ("1".equals(getMoney_type())) {
            fareDesc = fare1 + "\u7f8e\u5143";
        } else if ("2".equals(getMoney_type())) {
            fareDesc = fare1 + "\u6e2f\u5143";
        }
        return fareDesc;
    }

    public void setFare1(String fare1) {
        this.fare1 = fare1;
    }

    public String getFare0() {
        String fareDesc = "";
        if ("0".equals(getMoney_type())) {
            fareDesc = fare0 + "\u5143";
        } else if ("1".equals(getMoney_type())) {
            fareDesc = fare0 + "\u7f8e\u5143";
        } else if ("2".equals(getMoney_type())) {
            fareDesc = fare0 + "\u6e2f\u5143";
        }
        return fareDesc;
    }

    public void setFare0(String fare0) {
        this.fare0 = fare0;
    }

    public String getFare3() {
        String fareDesc = "";
        if ("0".equals(getMoney_type())) {
            fareDesc = fare3 + "\u5143";
        } else if ("1".equals(getMoney_type())) {
            fareDesc = fare3 + "\u7f8e\u5143";
        } else if ("2".equals(getMoney_type())) {
            fareDesc = fare3 + "\u6e2f\u5143";
        }
        return fareDesc;
    }

    public void setFare3(String fare3) {
        this.fare3 = fare3;
    }

    public String getFare2() {
        String fareDesc = "";
        if ("0".equals(getMoney_type())) {
            fareDesc = fare2 + "\u5143";
        } else if ("1".equals(getMoney_type())) {
            fareDesc = fare2 + "\u7f8e\u5143";
        } else if ("2".equals(getMoney_type())) {
            fareDesc = fare2 + "\u6e2f\u5143";
        }
        return fareDesc;
    }

    public void setFare2(String fare2) {
        this.fare2 = fare2;
    }

    public String getInit_date() {
        return init_date;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public String getPosition_str() {
        return position_str;
    }

    public void setPosition_str(String position_str) {
        this.position_str = position_str;
    }

    public String getBusiness_balance() {
        return business_balance;
    }

    public void setBusiness_balance(String business_balance) {
        this.business_balance = business_balance;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    /**
     * Unlike the other fee getters, returns the raw value with no currency suffix.
     */
    public String getFarex() {
        return farex;
    }

    public void setFarex(String farex) {
        this.farex = farex;
    }

    public String getFare_gf() {
        String fareDesc = "";
        if ("0".equals(getMoney_type())) {
            fareDesc = fare_gf + "\u5143";
        } else if ("1".equals(getMoney_type())) {
            fareDesc = fare_gf + "\u7f8e\u5143";
        } else if ("2".equals(getMoney_type())) {
            fareDesc = fare_gf + "\u6e2f\u5143";
        }
        return fareDesc;
    }

    public void setFare_gf(String fare_gf) {
        this.fare_gf = fare_gf;
    }

    public String getBusiness_amount() {
        return business_amount;
    }

    public void setBusiness_amount(String business_amount) {
        this.business_amount = business_amount;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    /**
     * Returns the fixed error text whenever parsing fails, a null business_time or init_date
     * included, since every exception is caught.
     */
    public String getOrderTime() {
        String strTime = "时间有误";
        try {
            // A time of "0" is rewritten to "000000" in the field itself, so later calls to
            // getBusiness_time return the padded value.
            if ("0".equals(getBusiness_time())) {
                setBusiness_time("000000");
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm");
            String timeStr = getBusiness_time();
            // Pads four- or five-digit times to six digits: "93005" becomes "093005", and "1530"
            // becomes "001530", read as 00:15:30. Shorter or longer values pass through unchanged.
            if (timeStr.length() == 4) {
                timeStr = "00" + timeStr;
            } else if (timeStr.length() == 5) {
                timeStr = "0" + timeStr;
            }
            // Parses init_date and the six-digit time as one yyyyMMddHHmmss string, then reformats
            // it as MM/dd HH:mm, dropping the year and the seconds; both formatters are created on
            // each call.
            java.util.Date time = sdf1.parse(getInit_date() + timeStr);
            strTime = sdf2.format(time);
        } catch (Exception e) {
            return strTime;
        }
        return strTime;
    }
}
