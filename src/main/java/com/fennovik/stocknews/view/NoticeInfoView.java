/*
 * Shows the announcement channel of a message center as a pull-to-refresh list loaded 20 rows at a
 * time. Tapping a row opens a details screen with that row's id, title, content and time.
 * reqNotice runs on resume, on pull-down and when scrolling stops at the bottom.
 * NoticeInfoListener parses each reply, sets red-dot slot 1 from a stored total, appends unseen
 * rows, advances start and refreshes the adapter. reqClearDatas clears the channel on the server,
 * and a successful reply resets the list and offset. setShowProgressListener must be called before
 * any request, since progress calls have no null check.
 */
package com.fennovik.stocknews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garraren.ui.viewpager.KdsBaseBaseView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.ZXReq;
import com.fennovik.android.phone.utils.Base64And3DesUtils;
import com.fennovik.android.phone.widget.SysInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.yj.InfoContentClearProtocol;
import com.fennovik.common.protocol.yj.KDSInfoContentCXProtocol;
import com.fennovik.commons.lang.DateTimeUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.MyInfoCenterDetailsActivity;
import com.fennovik.stocknews.adapter.MyInfoContentAdapter;
import com.fennovik.stocknews.fragment.MyInfoCenterFragment;
import com.fennovik.stocknews.model.NewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心公告信息界面
 */
public class NoticeInfoView extends KdsBaseBaseView {
    /**
     * Null until the first refreshAdapter call. The click handler reads rows through this
     * adapter's myInfoContentItems.
     */
    public MyInfoContentAdapter mInfoContentAdapter;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Every row loaded so far. It is shared with the adapter through setDatas, appended to by the
     * listener and emptied by clearItems.
     */
    private ArrayList<NewsItem> infoItemArrayList;
    /**
     * Page size sent as the count argument of each page request.
     */
    private String num = "20";
    /**
     * Offset of the next page: the offset each reply was asked at plus its number of items; it
     * returns to zero after a successful clear, so each request asks for the rows after those
     * already shown.
     */
    private int start = 0;
    /**
     * Handles both page and clear replies, chosen by protocol type.
     */
    private NoticeInfoListener listener;
    private MyInfoCenterFragment.ProgressListener showProgressListener;
    /**
     * Callers set it through setIsRepeatClick; the listener sets it to false after any clear reply
     * and after a failed request.
     */
    private boolean isRepeatClick = false;
    /**
     * Empty-state panel, shown only when a reply has no rows and nothing is loaded yet.
     */
    private LinearLayout ll_no_info_notice;

    /**
     * Kept for creating the adapter; the failure path uses the base class's getContext instead.
     */
    private Context context;

    public NoticeInfoView(Context context, Intent arguments) {
        super(context, arguments);
        this.context = context;
    }

    @Override
    public View onCreateView(Context context,
                             LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Uses the same layout as NewStockInfoView, so both views look up the same view ids.
        return layoutInflater.inflate(R.layout.my_info_new_stock_apply_view, null);
    }

    @Override
    public void onViewCreated(Context context, View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(context, view, savedInstanceState);
        // initViews must come first because setPullRefreshFunction uses mPullRefreshListView. The
        // host context must be an Activity for this cast.
        this.initViews((Activity) context, view);
        // The list was created empty in initViews, so nothing changes here.
        clearItems();
        setPullRefreshFunction(context);
    }

    private void initViews(Activity activity, View view) {
        infoItemArrayList = new ArrayList<NewsItem>();
        // The Activity is handed to the base listener, which supplies the activity used for toast
        // messages in the reply handling.
        listener = new NoticeInfoListener(activity);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_info_list);
        ll_no_info_notice = (LinearLayout) view.findViewById(R.id.ll_show_no_info_notice);
    }

    /**
     * Registers a page request when scrolling stops at the bottom, a page request on pull-down,
     * and a details screen on row click.
     */
    private void setPullRefreshFunction(final Context context) {
        //这一句是option设置
        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(Res.getString(R.string.pull_to_up_refresh_pull_label) + "   " + Res.getString(R.string.abs__update_time));
        // 需要去掉listview的分隔线
        ((ListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
        ((ListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
        ((ListView) mPullRefreshListView.mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    //静止的时候执行的方法
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // True when the last row is visible; with 20 rows the count is 20 and the
                        // last visible position is 19. Each stop there asks for the page at start.
                        if (((ListView) mPullRefreshListView.mRefreshableView).getLastVisiblePosition()
                                == ((ListView) mPullRefreshListView.mRefreshableView).getCount() - 1) {
                            reqNotice();
                        }
                        if (((ListView) mPullRefreshListView.mRefreshableView).getFirstVisiblePosition() == 0) {
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });


        // 当刷新在最顶部 向下拉刷新
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down sends the current start too, so it loads the next page instead of
                // reloading from row zero.
                reqNotice();
            }
        });

        ((ListView) mPullRefreshListView.mRefreshableView).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position is reduced by one to index the adapter's rows, so clicked position 1
                // reads row 0.
                NewsItem content = mInfoContentAdapter.myInfoContentItems.get(position - 1);
                // 切换到页面
                Intent intent = new Intent(context, MyInfoCenterDetailsActivity.class);


                // The details screen gets the row's id, title and content as string extras under
                // these keys.
                intent.putExtra("KDS_ZX_TITLE_ID", content.id);
                intent.putExtra("KDS_ZX_CONTENT_TITLE", content.title);
                intent.putExtra("KDS_ZX_CONTENT_CONTENT", content.content);
                //获取content的时间，为了在跳转到详细内容页面上显示
                String contentTime = content.time;
                // time is parsed in this pattern and passed as epoch milliseconds. For example,
                // "2000-01-01 00:00:00" is read in the device's time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = sdf.parse(contentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                intent.putExtra("KDS_ZX_CONTENT_TIME", date.getTime());
                // Started from the context passed to setPullRefreshFunction, which onViewCreated
                // supplies from the host.
                context.startActivity(intent);
            }
        });


    }

    public void setShowProgressListener(MyInfoCenterFragment.ProgressListener showProgressListener) {
        this.showProgressListener = showProgressListener;
    }

    /**
     * An empty username is sent as "0". Otherwise it is sent encrypted when the config flag is on,
     * plain when it is off.
     */
    public void reqNotice() {
        String userNameSendStr = "";
        String userNameStr = KdsUserAccount.getUsername();//获取用户名
        if (!userNameStr.equals("")) {
            if (Res.getBoolean(R.bool.is_process_encrypt_and_decode)) {
                //加密用户名
                try {
                    userNameSendStr = Base64And3DesUtils.dualEncrypt(userNameStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                userNameSendStr = userNameStr;
            }

        } else {
            userNameStr = "";
        }
        if (TextUtils.isEmpty(userNameStr)) {
            userNameStr = "0";
            userNameSendStr = "0";
        }
        // Dismissed later in onSuccess or, on failure, in onShowStatus. The request sends channel
        // "2", the offset start, the count num and the tag "gonggao_page".
        showProgressListener.showProgress();
        //把信息发送过去
        ZXReq.reqInfoContentrCX(userNameSendStr, "2", start + "", num, listener, "gonggao_page");
    }

    /**
     * Clears the channel on the server. Unlike reqNotice, an empty username is sent as "" with no
     * "0" substitute.
     */
    public void reqClearDatas() {
        showProgressListener.showProgress();
        String userNameSendStr = "";
        //获取用户名
        String userNameStr = KdsUserAccount.getUsername();
        if (!userNameStr.equals("")) {
            if (Res.getBoolean(R.bool.is_process_encrypt_and_decode)) {
                //加密用户名
                try {
                    userNameSendStr = Base64And3DesUtils.dualEncrypt(userNameStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                userNameSendStr = userNameStr;
            }

        }
        // Channel "2" matches the one reqNotice pages; the current time goes out formatted as
        // year-month-day hours:minutes:seconds.
        ZXReq.reqNoticeInfoContentClear("/api/msg-service/clear", userNameSendStr, "2",    //不同界面chanelId不同
                DateTimeUtils.format_YYYY_MM_DD_HH_MM_SS(new Date(System.currentTimeMillis())), listener, "warning_clear", true);
    }

    /**
     * The first call builds the adapter, binds it and selects the top row. Later calls hand over
     * the list again and notify, so the scroll position is kept.
     */
    private void refreshAdapter() {
        if (mInfoContentAdapter == null) {
            mInfoContentAdapter = new MyInfoContentAdapter(context);
            mInfoContentAdapter.setDatas(infoItemArrayList);
            mPullRefreshListView.setAdapter(mInfoContentAdapter);
            ((ListView) mPullRefreshListView.mRefreshableView).setSelection(0);
        } else {
            mInfoContentAdapter.setDatas(infoItemArrayList);
            mInfoContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    private void clearItems() {
        // Null until initViews creates the list.
        if (infoItemArrayList != null) {
            infoItemArrayList.clear();
        }
    }


    public int getArrayListSize() {
        // -1 means the view was not created yet, as opposed to 0 for an empty list.
        return infoItemArrayList != null ? infoItemArrayList.size() : -1;

    }

    public void setIsRepeatClick(boolean isRepeat) {
        this.isRepeatClick = isRepeat;
    }

    public boolean getIsRepeatClick() {
        return isRepeatClick;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the page at the current start, appending rows after those already
        // shown.
        reqNotice();
    }

    /*--------------------------------------------------请求公告消息----------------------------------------------------*/
    private class NoticeInfoListener extends UINetReceiveListener {
        public NoticeInfoListener(Activity activity) {
            super(activity);
        }


        @Override
        protected void onSuccess(NetMsg msg, AProtocol protocol) {
            // Page reply: the refresh animation is completed first so it stops even if parsing
            // fails.
            if (protocol instanceof KDSInfoContentCXProtocol) {
                mPullRefreshListView.onRefreshComplete();
                KDSInfoContentCXProtocol p = (KDSInfoContentCXProtocol) protocol;
                try {
                    // -1 remains if total_num is missing, and the stored default is also -1, so a
                    // missing total on both sides keeps the dot hidden.
                    int newTotalNum = -1;
                    int oldTotalNum = 0;
                    //get 数据
                    JSONObject jsonObject = new JSONObject(p.rep_smsArray);
                    if (jsonObject.has("total_num")) {
                        //获取总共消息数
                        newTotalNum = Integer.valueOf(jsonObject.getString("total_num"));
                    }
                    //取出以前存的各项的总消息数，用户好比较是否需要添加红点显示
                    oldTotalNum = SharedPreferenceUtils.getPreference("news_center_count", "news_center_gong_gao_count", -1);
                    //设置新消息还是无新消息显示选项,公告
                    showProgressListener.setRedDotStatus(1, (oldTotalNum == newTotalNum ? View.GONE : View.VISIBLE));
                    // Saved after the comparison. For example, stored 8 and received 10 shows dot
                    // slot 1 and then stores 10, so an unchanged total next time hides it.
                    SharedPreferenceUtils.setPreference("news_center_count", "news_center_gong_gao_count", newTotalNum);
                    if (jsonObject.has("sms")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("sms");
                        // An empty page after earlier ones hides the notice and keeps the rows;
                        // only an empty reply on an empty list shows it.
                        if (jsonArray.length() <= 0 && infoItemArrayList.size() <= 0) {
                            ll_no_info_notice.setVisibility(View.VISIBLE);
                            showProgressListener.dismissProgress();
                            return;
                        } else {

                            ll_no_info_notice.setVisibility(View.GONE);
                        }
                        int len = jsonArray.length();//遍历整个数组的长度
                        // No rows means start stays where it is, so the next bottom scroll repeats
                        // the same offset.
                        if (len == 0) {//没有新消息
                            showProgressListener.dismissProgress();//刷新框消失
                            return;
                        }
                        // The next offset is the one this page was asked at plus its length, so two
                        // requests sent at the same offset do not skip a page.
                        start = Integer.parseInt(p.req_start) + len;
                        // For example, a page asked at "40" with 7 rows sets start to 47 above. A
                        // missing required field makes getString throw; rows added before it stay,
                        // and refreshAdapter is skipped.
                        for (int i = 0; i < len; i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            NewsItem item = new NewsItem();
                            item.typeCode = jo.getString("typeCode");
                            item.typeName = jo.getString("typeName");
                            item.id = jo.getString("id");
                            item.title = jo.getString("title");
                            item.content = jo.getString("content");
                            item.time = jo.getString("time");
                            // optString gives an empty string when marketid is absent, and
                            // marketId then keeps its default.
                            String marketId = jo.optString("marketid");
                            if (!TextUtils.isEmpty(marketId)) {
                                item.marketId = Integer
                                        .parseInt(marketId);
                            }
                            item.stock_code = jo.optString("stock_code");
                            // Duplicate check through NewsItem.equals: a row equal to one already
                            // loaded is skipped.
                            if (!infoItemArrayList.contains(item)) { //避免重复添加
                                infoItemArrayList.add(item);
                            }
                        }
                        NoticeInfoView.this.refreshAdapter();
                    }
                } catch (Exception e) {
                    // Parsing errors in the total or any row land here; progress is still
                    // dismissed after the branch.
                    e.printStackTrace();
                }
            } else if (protocol instanceof InfoContentClearProtocol) {  //清空字段返回
                InfoContentClearProtocol g =
                        (InfoContentClearProtocol) protocol;
                //如果清除操作成功
                if (g.serverErrCode == 0) {
                    // Zeroing start with the emptied list makes the next page request start from
                    // the first row.
                    start = 0;
                    clearItems();
                    refreshAdapter();
                    SysInfo.showMessage(activity, "清除成功");

                } else {
                    SysInfo.showMessage(activity, "请先注册手机号再进行清空操作");
                }
                // Reset for both outcomes of a clear reply.
                isRepeatClick = false;
            }
            // Runs after clear replies and after page replies that did not return early; those
            // returns dismiss progress on their own.
            showProgressListener.dismissProgress();
        }

        @Override
        protected void onShowStatus(int status, NetMsg msg) {
            super.onShowStatus(status, msg);
            // Nonzero status is a failure. Progress is hidden, the flag is reset and auto refresh
            // is switched off on the host, which must be a BaseSherlockFragmentActivity.
            if (status != 0) {
                showProgressListener.dismissProgress();
                isRepeatClick = false;
                Log.e("NoticeInfoView", "请求失败，请重新请求");
                if (NoticeInfoView.this.getContext() != null) {
                    ((BaseSherlockFragmentActivity) NoticeInfoView.this.getContext()).setCanAutoRefresh(false);
                }
            }
        }
    }
}
