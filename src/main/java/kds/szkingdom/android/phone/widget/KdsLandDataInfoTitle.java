/*
 * Shows a one-row quote summary in landscape mode: name, code, latest price, change, change
 * percent, open, previous close, volume, amount, high and low. Either setData overload first sets
 * the market flags through updateTypeFlags, then copies the response's values into the KFloat
 * fields and calls refreshDisplay, which formats every text and picks each color from those
 * fields. zd_index is shared between the display steps, and each step sets it again before using
 * it. bSuspended and isShowSuspended can differ, so suspension affects the latest price
 * differently from the other values. The public setters write single texts or colors straight to
 * the views, and refreshDisplay replaces them on the next setData.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.config.PlatformConfig;
import com.fennovik.common.protocol.hq.HQFSZHProtocol;
import com.fennovik.common.protocol.hq.HQKXProtocol;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.skin.SkinManager;

import java.text.DecimalFormat;

public class KdsLandDataInfoTitle extends LinearLayout {
    private Context mContext;
    private TextView txt_stock_name, txt_stock_code, txt_zjcj/*最近成交*/, txt_zd/*涨跌*/, txt_zdf/*涨跌幅*/,
            txt_jk/*今开*/, txt_zs/*昨收*/, txt_cjl/*成交量*/, txt_cje/*成交额*/, txt_zgcj/*最高成交*/, txt_zdcj/*最低成交*/;
    private ImageView closedBtn;

    /**
     * Both skin colors are read once per instance, when the field initializers run before the
     * constructor body.
     */
    private int textColor = SkinManager.getColor("HqTextLand");//文本颜色
    private int textTitleColor = SkinManager.getColor("HqTitleTextLand");//标题文本颜色

    /**
     * Once setData has run, this is 0 whenever the response has time points. refreshDisplay then
     * blanks the change, open, volume, high, low and amount with "--" only when it is still 1.
     */
    private byte bSuspended;             //bSuspended=1 表示停牌
    private short wType;

    private int mainType = -1;
    /**
     * Set again before each colored value in refreshDisplay, so after a refresh it holds the index
     * last chosen, which is the low price's.
     */
    private int zd_index = 1;//colors 下标：0 跌、1 平、2 涨
    private boolean isShowSuspended = false;
    private KFloat kfZd = new KFloat();/* 涨跌 */
    private KFloat kfZdf = new KFloat();/* 涨跌幅 */
    private KFloat kfJrkp = new KFloat();/* 今开价 */
    private KFloat kfZrsp = new KFloat();/* 昨收盘价 */

    private KFloat nClose_s = new KFloat(); //K线收盘价
    private KFloat kfZcjl = new KFloat();/* 成交量 */
    private KFloat kfZgcj = new KFloat();/* 最高 */
    private KFloat kfZdcj = new KFloat();/* 最低 */
    private KFloat kfZcjje = new KFloat();/* 成交额 */
    private KFloat kfZjcj = new KFloat();/* 最近成交价 */
    /**
     * Indexed by zd_index, so the order down, flat, up must match the values the comparisons in
     * refreshDisplay assign.
     */
    private int[] colors = {SkinManager.getColor("HqDColor"), SkinManager.getColor("HqPColor"), SkinManager.getColor("HqZColor")};
    private int[] colors2 = {SkinManager.getColor("HqDColor"), SkinManager.getColor("HqPColor"), SkinManager.getColor("HqZColor")};
    private boolean isFutures = false;//是否为期货
    private boolean isPersonalStock = false;
    private boolean isHKStocks = false;//是否为港股
    private boolean isHKZS = false;//是否为港股指数
    private boolean isStockIndex = false;//是否为股指
    private boolean isStockOption = false; //是否为期权
    private boolean isGzType = false;
    private boolean isZQ = false;//是否为债券

    /**
     * This constructor builds the same layout as the two-argument one, with no attributes.
     */
    public KdsLandDataInfoTitle(Context context) {
        this(context, null);
    }

    public KdsLandDataInfoTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The layout is attached to this view, which the findViewById lookups below depend on. A
        // layout missing any of these ids would leave that field null and fail at the first
        // setTextColor call.
        LayoutInflater.from(mContext).inflate(R.layout.hq_land_datainfo_title, this, true);

        KdsLandDataInfoTitle.this.findViewById(R.id.root_title).setBackgroundColor(SkinManager.getColor("hqLandTopTitleBg"));

        txt_stock_name = (TextView) this.findViewById(R.id.txt_lt_stockname);
        txt_stock_code = (TextView) this.findViewById(R.id.txt_lt_stockcode);

        txt_zjcj = (TextView) this.findViewById(R.id.txt_lt_zjcj);
        txt_zd = (TextView) this.findViewById(R.id.txt_lt_zdie);
        txt_zdf = (TextView) this.findViewById(R.id.txt_lt_zdf);

        txt_jk = (TextView) this.findViewById(R.id.txt_lt_jk);
        txt_zs = (TextView) this.findViewById(R.id.txt_lt_zs);
        txt_cjl = (TextView) this.findViewById(R.id.txt_lt_liang);//成交量
        txt_cje = (TextView) this.findViewById(R.id.txt_lt_e); //成交额

        txt_zgcj = (TextView) this.findViewById(R.id.txt_lt_zg);
        txt_zdcj = (TextView) this.findViewById(R.id.txt_lt_zd);

        closedBtn = (ImageView) this.findViewById(R.id.lt_screen_closed);
        // Value texts get the value color and labels get the title color. These are only starting
        // colors, because refreshDisplay recolors most values by direction.
        txt_zd.setTextColor(textColor);
        txt_zdf.setTextColor(textColor);

        txt_zjcj.setTextColor(textColor);
        txt_jk.setTextColor(textColor);
        txt_zs.setTextColor(textColor);
        txt_cjl.setTextColor(textColor);
        txt_cje.setTextColor(textColor);

        TextView lt_jk_title = (TextView) findViewById(R.id.lt_jk_title);
        TextView lt_zs_title = (TextView) findViewById(R.id.lt_zs_title);
        TextView lt_liang_title = (TextView) findViewById(R.id.lt_liang_title);
        TextView lt_e_title = (TextView) findViewById(R.id.lt_e_title);
        TextView lt_zg_title = (TextView) findViewById(R.id.lt_zg_title);
        TextView lt_zd_title = (TextView) findViewById(R.id.lt_zd_title);

        txt_stock_name.setTextColor(textTitleColor);
        txt_stock_code.setTextColor(textTitleColor);
        lt_jk_title.setTextColor(textTitleColor);
        lt_zs_title.setTextColor(textTitleColor);
        lt_liang_title.setTextColor(textTitleColor);
        lt_e_title.setTextColor(textTitleColor);
        lt_zg_title.setTextColor(textTitleColor);
        lt_zd_title.setTextColor(textTitleColor);
    }


    /**
     * 设置横屏右上角数据
     *
     * @param kc
     * @param maketType
     */
    public void setData(HQFSZHProtocol kc, int maketType) {
        // The flags and mainType are updated before the null check, so a null response still
        // changes how the later setter calls and refreshes format their values.
        updateTypeFlags(maketType);
        this.mainType = maketType;
        if (null != kc) {
            txt_stock_name.setText(kc.resp_pszName);
            txt_stock_code.setText(kc.resp_pszCode);
            // The suspension byte is taken from the response, but it is forced to 0 when time
            // points exist. isShowSuspended keeps the response's own flag.
            bSuspended = kc.resp_bSuspended;
            // Example: a suspended response with time points ends with bSuspended 0 and
            // isShowSuspended true. The latest price then falls back to the previous close in the
            // flat color, while change and volume are still shown from the data.
            isShowSuspended = bSuspended == 1;
            if (null != kc.resp_dwTime_s && kc.resp_dwTime_s.length > 0) {
                bSuspended = 0;
            }
            // Each value is wrapped in a new KFloat, so later reads in refreshDisplay use this
            // response only.
            kfZjcj = new KFloat(kc.resp_nZjcj);/* 最近成交价 */
            wType = kc.resp_wType;
            kfZrsp = new KFloat(kc.resp_nZrsp);/* 昨收盘价 */
            kfZd = new KFloat(kc.resp_nZd);/* 涨跌 */
            kfZdf = new KFloat(kc.resp_nZdf);/* 涨跌幅 */
            kfJrkp = new KFloat(kc.resp_nJrkp);/* 今开价 */

            kfZgcj = new KFloat(kc.resp_nZgcj);/* 最高 */
            kfZdcj = new KFloat(kc.resp_nZdcj);/* 最低 */
            kfZcjl = new KFloat(kc.resp_nCjss);/* 成交量 */
            kfZcjje = new KFloat(kc.resp_nCjje);/* 成交额 */

            KdsLandDataInfoTitle.this.invalidate();
            refreshDisplay();
        }
    }

    /**
     * 设置K线的数据
     *
     * @param kx
     * @param maketType
     */
    public void setData(HQKXProtocol kx, int maketType) {
        updateTypeFlags(maketType);
        this.mainType = maketType;
        if (null != kx) {
            txt_stock_name.setText(kx.resp_pszName);
            txt_stock_code.setText(kx.resp_pszCode);
            // Same suspension handling as the time-share overload, but resp_dwTime_s is read
            // without a null check.
            bSuspended = kx.resp_bSuspended;
            isShowSuspended = bSuspended == 1;
            if (kx.resp_dwTime_s.length > 0) {
                bSuspended = 0;
            }
            wType = kx.resp_wType;
            kfZrsp = new KFloat(kx.resp_nZrsp);/* 昨收盘价 */
            // The close of the newest bar; an update from the last shown bar on carries just that
            // one. nClose_s is stored but is not used by refreshDisplay.
            nClose_s = new KFloat(kx.resp_nClose_s[kx.resp_nClose_s.length - 1]);/* 价格 */


            kfZjcj = new KFloat(kx.resp_nZjcj);/* 最近成交价 */
            kfZd = new KFloat(kx.resp_nZd);/* 涨跌 */
            kfZdf = new KFloat(kx.resp_nZdf);/* 涨跌幅 */
            kfJrkp = new KFloat(kx.resp_nJrkp);/* 今开价 */


            kfZgcj = new KFloat(kx.resp_nZgcj);/* 最高 */
            kfZdcj = new KFloat(kx.resp_nZdcj);/* 最低 */
            kfZcjl = new KFloat(kx.resp_nCjss);/* 成交量 */
            kfZcjje = new KFloat(kx.resp_nCjje);/* 成交额 */

            KdsLandDataInfoTitle.this.invalidate();
            refreshDisplay();
        }
    }

    // 更新界面的显示
    private void refreshDisplay() {
        String newzuijin = "";
        // A new listing is always drawn flat. Otherwise the latest price is compared with the
        // previous close, for example 10.50 against 10.00 gives 1 and the up color. A compare
        // result other than -1, 0 or 1 leaves zd_index as it was.
        if (isNewStock(wType)) {
            zd_index = 1;
        } else {
            switch (KFloatUtils.compare(kfZjcj, kfZrsp)) {
                case -1:
                    zd_index = 0;
                    break;
                case 0:
                    zd_index = 1;
                    break;
                case 1:
                    zd_index = 2;
                    break;
            }
        }

        if (isNewStock(wType))// 新股
        {
            // 最新值填充
            if (kfZjcj.toString().equals("0.00")) {
                newzuijin = kfZrsp.toString();
            } else {
                newzuijin = kfZjcj.toString();
            }
        } else {
            if (isShowSuspended) {// 停牌(bSuspended == 1)
                zd_index = 1;
                newzuijin = kfZrsp.toString();

            } else {
                if (kfZjcj.toString().equals("0.00")) {
                    newzuijin = kfZrsp.toString();
                } else {
                    newzuijin = kfZjcj.toString();
                }
            }
        }
        // For Hong Kong stocks a zero is shown as "0.000" instead of "0.00". The same substitution
        // is repeated for the change, open, previous close, high and low.
        if (isHKStocks) {
            if (!StringUtils.isEmpty(newzuijin)) {
                if (newzuijin.equals("0.00")) {
                    newzuijin = "0.000";
                }
            }
        }
        txt_zjcj.setTextColor(colors[zd_index]);
        // The option and Hong Kong flags are never both set, because each case in updateTypeFlags
        // sets one and clears the other. Example: "1.2340" becomes 0.1234 and shows as "0.1234".
        if (isStockOption) {//期权价格除以10显示
            DecimalFormat df = new DecimalFormat("##0.0000");
            float temp = StringUtils.stringToFloat(newzuijin) / 10f;
            String strCJ = df.format(temp);
            newzuijin = strCJ;
        }
        txt_zjcj.setText(newzuijin);
        String prict = "";
        // 更新涨跌
        if (isNewStock(wType)) {
            prict = "0.00";
        } else {
            if (bSuspended == 1) {
                prict = "--";
            } else {
                if (kfZd.toString().equals("--")) {
                    prict = "0.00";
                } else {
                    prict = kfZd.toString();
                }
            }
        }
        txt_zdcj.setTextColor(colors[zd_index]);
        if (isStockOption) {//期权价格除以10显示
            DecimalFormat df = new DecimalFormat("##0.0000");
            float temp = StringUtils.stringToFloat(prict) / 10f;
            String strCJ = df.format(temp);
            prict = strCJ;
        }
        if (isHKStocks) {
            if (!StringUtils.isEmpty(prict)) {
                if (prict.equals("0.00")) {
                    prict = "0.000";
                }
            }
        }
        // The plus sign goes only on text that is neither negative nor one of the zero forms, so
        // "0.15" becomes "+0.15" and "-0.15" stays as it is.
        if (!prict.contains("-") && !prict.contains("0.00") && !prict.equals("--") && !prict.equals("0.0000") && !prict.equals("0.000")) {
            prict = "+" + prict;
        }
        txt_zd.setTextColor(colors[zd_index]);
        txt_zd.setText(prict);

        String fudo = "";
        // 更新涨跌幅
        if (isNewStock(wType)) {
            fudo = "0.00%";
        } else {
            if (bSuspended == 1) {// bSuspended == 1
                fudo = "--";
            } else {
                fudo = kfZdf.toString("%");
            }
        }
        // The percentage gets its sign from zd_index, which still holds the latest-price
        // direction. It gets "+" only when the latest price is above the previous close.
        if (zd_index == 2) {
            fudo = "+" + fudo;
        }
        txt_zdf.setTextColor(colors[zd_index]);
        txt_zdf.setText(fudo);
        // When the indicator option is on, index quotes color the change percent with a fixed skin
        // color instead of by direction.
        if (PlatformConfig.isShowIndicator() && isStockIndex) {
            txt_zdcj.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
            txt_zdf.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
        }
        // 更新今开价格
        if ((!isFutures && isNewStock(wType))) {
            zd_index = 1;
        } else {
            switch (KFloatUtils.compare(kfJrkp, kfZrsp)) {
                case -1:
                    zd_index = 0;
                    break;
                case 0:
                    zd_index = 1;
                    break;
                case 1:
                    zd_index = 2;
                    break;
            }
        }

        String result = "";
        if (bSuspended == 1) {
            result = "--";
        } else {
            if (isStockOption) {//期权价格除以10显示
                DecimalFormat df = new DecimalFormat("##0.0000");
                float temp = StringUtils.stringToFloat(kfJrkp.toString()) / 10f;
                String strCJ = df.format(temp);
                result = strCJ;
            } else {
                result = kfJrkp.toString();
            }
        }
        txt_jk.setTextColor(colors[zd_index]);
        if (isHKStocks) {
            if (!StringUtils.isEmpty(result)) {
                if (result.equals("0.00")) {
                    result = "0.000";
                }
            }
        }
        txt_jk.setText(result);
        // 更新昨收价格
        txt_zs.setTextColor(colors[1]);
        if (isStockOption) {//期权价格除以10显示
            DecimalFormat df = new DecimalFormat("##0.0000");
            float temp = StringUtils.stringToFloat(kfZrsp.toString()) / 10f;
            String strCJ = df.format(temp);
            txt_zs.setText(strCJ);
        } else {
            String kfZrspStr = kfZrsp.toString();
            if (isHKStocks) {
                if (!StringUtils.isEmpty(kfZrspStr)) {
                    if (kfZrspStr.equals("0.00")) {
                        kfZrspStr = "0.000";
                    }
                }
            }
            txt_zs.setText(kfZrspStr);
        }

        // 更新成交量
        String cjs = "";
        if (bSuspended == 1) {
            cjs = "--";
        } else {

            if (!kfZcjl.toString().equals("--")) {
                // Hong Kong volume is labelled 股 and all other volume 手. setChengJL uses the same
                // rule.
                cjs = kfZcjl.toString() + (isHKStocks ? "股" : "手");
            } else {
                cjs = "--";
            }
        }

        txt_cjl.setText(cjs);
        // 更新成交额
        if (isStockIndex)// 是股指
        {
            txt_cje.setText(kfZcjje.toString());
        } else if (isStockOption)//期权金额除以10显示
        {
            // The last character of the amount string, its unit suffix, is dropped before dividing
            // by 10. The result is labelled 万.
            float tempdou = StringUtils.stringToFloat(kfZcjje.toString().substring(0, kfZcjje.toString().length() - 1)) / 10f;
            DecimalFormat df = new DecimalFormat("##0.00");
            String pesult = df.format(tempdou) + "万";
            txt_cje.setText(pesult);
        }
        if (PlatformConfig.isShowIndicator() && isStockIndex) {
        }

        // 更新最高Text
        if (isNewStock(wType)) {
            zd_index = 1;
        } else {
            switch (KFloatUtils.compare(kfZgcj, kfZrsp)) {
                case -1:
                    zd_index = 0;
                    break;
                case 0:
                    zd_index = 1;
                    break;
                case 1:
                    zd_index = 2;
                    break;
            }
        }
        String tmpprice = "";
        // The high shows "--" only for a suspended quote that is not a new listing. A new listing
        // shows its value even when suspended.
        if (bSuspended == 1 & !isNewStock(wType)) {
            tmpprice = "--";
        } else {
            tmpprice = kfZgcj.toString();
        }
        txt_zgcj.setTextColor(colors[zd_index]);
        if (isHKStocks) {
            if (!StringUtils.isEmpty(tmpprice)) {
                if (tmpprice.equals("0.00")) {
                    tmpprice = "0.000";
                }
            }
        }
        txt_zgcj.setText(tmpprice);
        // 更新最低Text
        if (isNewStock(wType)) {
            zd_index = 1;
        } else {
            switch (KFloatUtils.compare(kfZdcj, kfZrsp)) {
                case -1:
                    zd_index = 0;
                    break;
                case 0:
                    zd_index = 1;
                    break;
                case 1:
                    zd_index = 2;
                    break;
            }
        }
        tmpprice = "";
        // The low follows the same rule as the high: "--" only when suspended and not a new
        // listing.
        if (bSuspended == 1 & !isNewStock(wType)) {
            tmpprice = "--";
        } else {
            tmpprice = kfZdcj.toString();
        }
        if (isHKStocks) {
            if (!StringUtils.isEmpty(tmpprice)) {
                if (tmpprice.equals("0.00")) {
                    tmpprice = "0.000";
                }
            }
        }
        txt_zdcj.setTextColor(colors[zd_index]);
        txt_zdcj.setText(tmpprice);

        // Index and option amounts were written above; the rest show theirs here.
        if (!isStockIndex && !isStockOption) {
            tmpprice = bSuspended == 1 ? "--" : (kfZcjje.toString());
            txt_cje.setText(tmpprice);
        }
    }

    /**
     * The setters below change one view without touching the KFloat fields, so the next setData
     * and refresh overwrite what they wrote.
     */
    public void setZuiGaoText(String maxData) {
        txt_zgcj.setText(maxData);
    }

    public void setZuiGaoTextColor(int color) {
        txt_zgcj.setTextColor(color);
    }


    public void setKaipanJgText(String openPriceData) {
        txt_jk.setText(openPriceData);
    }

    public void setKaipanJgTextColor(int color) {
        txt_jk.setTextColor(color);
    }

    public void setZuiDiJgText(String minData) {
        txt_zdcj.setText(minData);
    }

    public void setZuiDiJgTextColor(int color) {
        txt_zdcj.setTextColor(color);
    }


    /**
     * 设置昨收盘价显示数据
     *
     * @param zsValue
     */
    public void setZShouPanJgText(String zsValue) {
        txt_zs.setText(zsValue);
    }

    public void setZShouPanJgTextColor(int color) {
        txt_zs.setTextColor(color);
    }


    public void setZdfText(String zdfValue) {
        txt_zdf.setText(zdfValue);
    }

    public void setZdfTextColor(int color) {
        txt_zdf.setTextColor(color);
    }

    public void setZdText(String zdValue) {
        txt_zd.setText(zdValue);
    }

    public void setZDTextColor(int color) {
        txt_zd.setTextColor(color);
    }

    public void setChengJL(String stvolData) {
        // The unit follows isHKStocks from the last setData. Before any setData it is 手, so "1200"
        // shows as "1200手".
        stvolData += (isHKStocks ? "股" : "手");
        txt_cjl.setText(stvolData);
    }

    public void setChengJE(String stAmtData) {
        txt_cje.setText(stAmtData);
    }

    public void setZjcj(String zjcjData) {
        txt_zjcj.setText(zjcjData);
    }

    public void setZjcjColor(int color) {
        txt_zjcj.setTextColor(color);
    }

    /***
     * 判断股票类型是新股。
     *
     * @param wType
     * @return 是新股：true， 不是新股：false
     */
    public static boolean isNewStock(int wType) {
        // Static, so callers can test a type code without an instance. Only this exact value
        // counts as a new listing.
        if (wType == 1024) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        closedBtn.setOnTouchListener(listener);
    }

    /**
     * Each case resets the display flags of the other markets, so that only one applies. isZQ and
     * isGzType are only ever set, and unknown types change nothing, so their earlier values can
     * carry over.
     */
    private void updateTypeFlags(int marketType) {
        switch (marketType) {
            // Type 0 sets only the stock flag. Types 5 and 7 below also clear the market flags, so
            // a bond or other type is drawn with the default stock formatting.
            case 0:
                isPersonalStock = true;
                isStockIndex = false;
                isFutures = false;
                isHKStocks = false;
                isHKZS = false;
                isStockOption = false;
                break;
            case 1:
                isStockIndex = true;
                isPersonalStock = false;
                isFutures = false;
                isHKStocks = false;
                isHKZS = false;
                isStockOption = false;
                break;
            // Types 2 and 15 set the same Hong Kong flags, and types 5, 6 and 32 share the bond
            // case.
            case 2:
            case 15:
                isHKStocks = true;
                isStockIndex = false;
                isFutures = false;
                isPersonalStock = false;
                isHKZS = false;
                isStockOption = false;
                break;
            case 3:
                isHKZS = true;
                isStockIndex = false;
                isPersonalStock = false;
                isFutures = false;
                isHKStocks = false;
                isStockOption = false;
                break;
            case 4:
                isFutures = true;
                isStockIndex = false;
                isPersonalStock = false;
                isHKStocks = false;
                isHKZS = false;
                isStockOption = false;
                break;
            case 5:
            case 6:
            case 32:
                isFutures = false;
                isStockIndex = false;
                isPersonalStock = false;
                isHKStocks = false;
                isHKZS = false;
                isStockOption = false;
                isZQ = true;
                break;
            case 7:
                isFutures = false;
                isStockIndex = false;
                isPersonalStock = false;
                isHKStocks = false;
                isHKZS = false;
                isStockOption = false;
                isGzType = true;
                break;
            // Options switch on the divide-by-ten price formatting and the 万 amount label in
            // refreshDisplay.
            case 8://期权
                isFutures = false;
                isStockIndex = false;
                isPersonalStock = false;
                isHKStocks = false;
                isHKZS = false;
                isStockOption = true;
                break;
        }
    }
}
