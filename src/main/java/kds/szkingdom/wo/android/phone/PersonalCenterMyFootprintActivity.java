/*
 * Shows the user's browsing footprint. Rows from a local footprint table are grouped by calendar
 * day under a "today", "yesterday" or yy/MM/dd heading, and a quote request is sent for the stocks
 * listed. Each onResume reloads the table, groups the rows, binds InfoCenterViewAdapter2 and sends
 * the request. When the reply arrives, UserStockHQListener fills a quote table through
 * UserStockViewControl and passes it to the adapter with setData. Rows are used as [0] code, [1]
 * the text shown before the code, [2] market and [3] a "yyyy/MM/dd HH:mm:ss" timestamp.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.garraren.utils.Logger;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.viewcontrol.UserStockViewControl;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;
import com.fennovik.modeWO.android.phone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kds.szkingdom.wo.android.adapter.InfoCenterViewAdapter2;
import kds.szkingdom.wo.android.util.FootprintItem;

public class PersonalCenterMyFootprintActivity extends BaseSherlockActivity {

    /**
     * Captured when the object is built, before onCreate runs. It is passed to the listener, the
     * SQL manager and the empty message.
     */
    private Activity mActivity = getCurrentAct();
    private String[][] hqData;
    /**
     * Column counts for each row of hqData and colors, the arrays UserStockViewControl fills.
     */
    protected int dataLen = 18 + 1;
    protected int showDataLen = 18 + 1;
    /**
     * Both values are passed unchanged to UserStockReq.req; nothing in this class changes them.
     */
    protected int pxField = 0;
    protected int mTitleCurrentClickIndexStatus = -1;

    private int[][] colors;
    private UserStockHQListener mUserStockHQListener;    //查询行情的一次监听器

    private RecyclerView mRecyclerView;

    private InfoCenterViewAdapter2 mAdapter;
    private String[][] result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is loaded here, since onResume runs after onCreate and does the load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_other_collect_layout);

        setCustomActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        initFooterData();
    }

    protected void initFooterData() {
        mUserStockHQListener = new UserStockHQListener(mActivity);
        result = KdsMyfootprintSQLMgr.queryAll(mActivity);

        // LinkedHashSet drops repeated dates but keeps first-seen order. Because the loop runs
        // from the last row down, the dates of later rows come first. Rows dated d1, d2, d2 give
        // the set [d2, d1].
        Set<String> resultHashSet = new LinkedHashSet<String>();
        String codes = "";
        String markets = "";

        List<Map<String, ArrayList<FootprintItem>>> infoList = new ArrayList<Map<String, ArrayList<FootprintItem>>>();

        if (result == null || result.length == 0) {
            DialogUtils.showMessage(mActivity, "没有足迹");
            // With no rows the adapter gets null and is still bound, which clears the list after
            // deleting all.
            mAdapter = new InfoCenterViewAdapter2(getCurrentAct(), null);
            setFooterData();
        } else {
            //先遍历一次获得日期的日期合集
            for (int i = result.length - 1; i >= 0; i--) {
                String strDate = getStrDate(result[i][3]);
                resultHashSet.add(strDate);
            }
            Logger.d("日期合集：", resultHashSet.toString());

            //进行再次遍历数据，获得同一天的信息
            for (String strDate : resultHashSet) {   //循环日期合集
                // Within one date group, items are added in ascending row order, because j runs
                // from 0.
                ArrayList<FootprintItem> tempInfoList = new ArrayList();
                Map<String, ArrayList<FootprintItem>> tempInfoMap = new HashMap<String, ArrayList<FootprintItem>>();

                // codes and markets are rebuilt from every row for each date group, so each code
                // appears once, matching result.length sent as the count.
                codes = "";
                markets = "";
                for (int j = 0; j < result.length; j++) {    //再次循环，把相同的日期加入到list
                    //拼接股票代码和市场,判空
                    if (StringUtils.isEmpty(codes)) {
                        codes = result[j][0];
                        markets = result[j][2];
                        if (!(strDate.compareTo(getStrDate(result[j][3])) == 0)) {
                            continue;
                        } else {
                            String strTime = getStrTime(result[j][3]);
                            // Each item keeps its row index j, a label in the form text（code）, and
                            // the time of day.
                            FootprintItem item = new FootprintItem(j, result[j][1] + "（" + result[j][0] + "）", strTime);
                            tempInfoList.add(item);
                        }
                    } else {
                        codes = codes + "," + result[j][0];
                        markets = markets + "," + result[j][2];
                        if (!(strDate.compareTo(getStrDate(result[j][3])) == 0)) {
                            continue;
                        } else {
                            String strTime = getStrTime(result[j][3]);
                            FootprintItem item = new FootprintItem(j, result[j][1] + "（" + result[j][0] + "）", strTime);
                            tempInfoList.add(item);
                        }

                    }

                }

                // getDate uses the same yy/MM/dd form as strDate, so plain string equality matches
                // today and yesterday.
                if (getDate(0).compareTo(strDate) == 0) {
                    tempInfoMap.put("今天", tempInfoList);
                } else if (getDate(-1).compareTo(strDate) == 0) {
                    tempInfoMap.put("昨天", tempInfoList);
                } else {
                    tempInfoMap.put(strDate, tempInfoList);
                }

                infoList.add(tempInfoMap);
            }

            mAdapter = new InfoCenterViewAdapter2(getCurrentAct(), infoList);
            // The codes and markets from the last group's pass cover all rows, and the count is
            // result.length. The reply arrives later in UserStockHQListener.
            UserStockReq.req(codes, result.length, (byte) pxField, mTitleCurrentClickIndexStatus, 0, markets, ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)), mUserStockHQListener);

            // The list is bound before the quote reply arrives; setData fills in the quote data
            // later.
            setFooterData();
        }

    }

    protected void setFooterData() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void setData(String[][] sss) {
        mAdapter.setData(sss);
    }

    private void setCustomActionBar() {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customNav = LayoutInflater.from(this).inflate(R.layout.personal_center_business_bar, null);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(customNav, params);

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);

        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        TextView myCollectTitle = (TextView) findViewById(R.id.txt_personal_center_title);
        myCollectTitle.setText("我的足迹");

        ImageView mBackImg = (ImageView) findViewById(R.id.imgView_personal_left_back);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("点击返回", "success!");
                finish();
            }
        });

        ImageView mTrashImg = (ImageView) findViewById(R.id.imgView_personal_right_trash);
        mTrashImg.setImageResource(R.mipmap.personal_center_right_trash);

        mTrashImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KdsDialog kdsDialog = new KdsDialog(getCurrentAct(), "温馨提示", "确定删除所有足迹？", new KdsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButton(View view) {
                        Logger.d("点击取消", "success!");
                    }
                }, new KdsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButton(View view) {
                        Logger.d("点击确定", "success!");
                        KdsMyfootprintSQLMgr.deleteAll(mActivity);
                        // Running onResume again reloads from the now-empty table, which shows the
                        // empty message and clears the list.
                        onResume();
                    }
                });
                kdsDialog.show();
            }
        });

    }

    /**
     * 比较的日期格式
     */
    protected String getDate(int params) {
        // The offset counts days from now: 0 gives today and -1 gives yesterday, in yy/MM/dd to
        // match getStrDate.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, params);//整数往后推,负数往前移动
        String dateAfter = new SimpleDateFormat("yy/MM/dd").format(calendar.getTime());
        return dateAfter;
    }

    /**
     * "yyyy/MM/dd HH:mm:ss"——>"yy/MM/dd"
     */
    protected String getStrDate(String result) {
        Date date = null;
        // The input must match "yyyy/MM/dd HH:mm:ss". For example, a value at 09:15:00 keeps only
        // its date part, with a two-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yy/MM/dd");
        try {
            date = sdf.parse(result);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        result = sdf2.format(date);
        return result;
    }

    /**
     * "yyyy/MM/dd HH:mm:ss"——>"HH:mm:ss"
     */
    protected String getStrTime(String result) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Keeps only the time of day, so "…14:30:05" gives "14:30:05".
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        try {
            date = sdf.parse(result);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        result = sdf2.format(date);
        return result;
    }

    private class UserStockHQListener extends UINetReceiveListener {

        public UserStockHQListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(NetMsg netMsg, AProtocol aProtocol) {
            // Only HQZXProtocol replies are handled. Other protocol types leave hqData and the
            // adapter unchanged.
            if (aProtocol instanceof HQZXProtocol) {

                HQZXProtocol hzsp = (HQZXProtocol) aProtocol;

                //表示表格数据的全集
                hqData = new String[hzsp.resp_wCount][dataLen];

                //设置颜色
                colors = new int[hzsp.resp_wCount][showDataLen];
                UserStockViewControl.userStockData(hzsp, hqData, colors);

                setData(hqData);
                // Auto-refresh is turned on only after quote data is shown. onShowStatus turns it
                // off for any status with a nonzero actionId.
                setCanAutoRefresh(true);
            }
        }

        @Override
        protected void onShowStatus(int actionId, NetMsg netMsg) {
            super.onShowStatus(actionId, netMsg);
            if (actionId != 0) {
                setCanAutoRefresh(false);
            }
        }
    }
}
