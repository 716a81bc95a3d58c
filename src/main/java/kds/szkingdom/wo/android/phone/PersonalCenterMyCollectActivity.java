/*
 * Lists the user's saved news items in a RecyclerView, built from rows in a local favourites
 * cache. Each row holds a type tag and a JSON string. GAZX rows carry their own title, time and
 * body, while other rows start a details request whose reply ZXDetailListener adds later. The
 * fields stockNews, listMaps and num are reset on each load and checked after every parsed row and
 * every reply; once the check passes, sortList puts the entries in reversed cache order and
 * setCollectNews rebinds the adapter. The trash button deletes the rows it can parse and reloads.
 */
package kds.szkingdom.wo.android.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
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
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.YTNetReceiveListener;
import com.fennovik.framework.view.DialogUtils;
import com.fennovik.modeWO.android.phone.R;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.NewsDetailsProtocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kds.szkingdom.wo.android.adapter.CollectInfoAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterMyCollectActivity extends BaseSherlockActivity {

    /**
     * Favourites cache; each row read from it is used as [0] a type tag and [1] the item's JSON
     * text.
     */
    private NewsCacheDao mFavorCacheDao;
    /**
     * Rows from the most recent load. Item clicks and sortList both index into it, so it must be
     * the same snapshot that listMaps was built from.
     */
    private String[][] stockNews;
    private String dbName;
    /**
     * One map per shown item, with keys infoId, infoType, infoTime, infoTitle and infoContent. It
     * is filled both by the load loop and by network callbacks.
     */
    private List<Map<String, String>> listMaps;
    private NewsDetailsProtocol newsDetailsProtocol;
    /**
     * Number of rows in the current load whose JSON failed to parse.
     */
    private int num;
    protected String resBody;
    private CollectInfoAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_other_collect_layout);

        mFavorCacheDao = new NewsCacheDao(this, "news2_0_favorite_13000000000");
        // dbName must be set before initCollectData, because detail requests and item clicks pass
        // it along.
        dbName = "news2_0_favorite_13000000000";
        initCollectData();

        setCustomActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        initCollectData();

    }

    /**
     * Rebuilds listMaps from the cache each time it is called. The list is shown only once
     * listMaps.size() plus the records that failed to parse (num) equals stockNews.length, so one
     * record that never gets a reply keeps the list from being replaced.
     */
    protected void initCollectData() {

        //加载所有的新闻内容
        stockNews = mFavorCacheDao.selectSql(0, 99999);

        listMaps = new ArrayList<Map<String, String>>();
        num = 0;
        // With no rows, an adapter over the empty list is still bound, so items shown earlier
        // disappear, for example after deleting all.
        if (stockNews == null || stockNews.length == 0) {
            DialogUtils.showMessage(PersonalCenterMyCollectActivity.this, "没有收藏");
            setCollectNews();
        } else {
            // Rows are read from last to first, so the last row in the cache becomes the first
            // entry.
            for (int i = stockNews.length - 1; i >= 0; i--) {
                String result = stockNews[i][1];//获取到json数据
                Logger.d("收藏资讯信息", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // GAZX rows hold their full content, so the entry is built without a network
                    // request.
                    if (stockNews[i][0].equals("GAZX")) {
                        String infoId = jsonObject.getString("newsId");
                        String infoType = "资讯";
                        String infoTime = jsonObject.getString("time");
                        String funtype = jsonObject.getString("funType");
                        String standTime = getStandTime(infoTime, funtype);
                        String infoTitle = jsonObject.getString("title");
                        String infoContent = jsonObject.getJSONObject("news").getString("body");

                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("infoId", infoId);
                        maps.put("infoType", infoType);
                        maps.put("infoTime", standTime);
                        maps.put("infoTitle", infoTitle);
                        maps.put("infoContent", infoContent);
                        listMaps.add(maps);

                        //加载完成后
                        if (listMaps.size() + num == stockNews.length) {
                            sortList();//排序
                            setCollectNews();
                        }
                    } else {//需要请求资讯详情
                        // The entry for this row is added later, in ZXDetailListener.onSuccess2,
                        // under this newsId.
                        String gazxFunType = jsonObject.getString("funType");
                        String newsId = jsonObject.getString("newsId");
                        newsDetailsProtocol = new NewsDetailsProtocol(newsId);
                        newsDetailsProtocol.req(dbName, gazxFunType, newsId, new ZXDetailListener(gazxFunType, newsId));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A row that fails to parse still counts toward the total, so the completion
                    // check can reach stockNews.length.
                    num++;
                    if (listMaps.size() + num == stockNews.length) {
                        sortList();//排序
                        setCollectNews();
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter over listMaps on each call and binds it again, so the view shows the
     * list as it is at that moment.
     */
    public void setCollectNews() {
        mAdapter = new CollectInfoAdapter(getCurrentAct(),listMaps);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CollectInfoAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View v, int position){
                Logger.d("点击某条新闻:",position+"");
                Intent i = new Intent();
                Activity a = getCurrentAct();
                i.setComponent(new ComponentName(a.getPackageName(), "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity"));

                i.putExtra("fromDbName", dbName);

                try {
                    //列表是倒序展示的
                    int a1 = stockNews.length-1;
                    // Because the list is reversed, position p maps to row length-1-p. With five
                    // rows, position 0 is row 4. This holds when each row produced one entry in
                    // sortList's order.
                    String result = stockNews[a1-position][1];//获取到json数据
                    JSONObject jsonObject = new JSONObject(result);
                    // GAZX items open a different screen through KActivityMgr with a bundle, and
                    // the return skips startActivity.
                    if(stockNews[a1-position][0].equals("GAZX")){
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", jsonObject.getString("newsId"));
                        bundle.putString("funType", "GAZX");
                        KActivityMgr.switchWindow((ISubTabView)a,"com.evsanor.home.activity.ShgsecNewsDetailsActivity", bundle, false);

                        return;
                    }
                    // If the JSON fails to parse, the intent is still started, without funType and
                    // newsId.
                    i.putExtra("funType",jsonObject.getString("funType"));
                    i.putExtra("newsId",jsonObject.getString("newsId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startActivity(i);

            }
        });

    }

    /**
     * Turns a stored time into "yy/MM/dd HH:mm", e.g. "2023/05/08 14:30" for GAZX becomes
     * "23/05/08 14:30". Other funTypes are read as "yyyy-MM-dd HH:mm". If parsing fails, the
     * time is returned as given.
     */
    public String getStandTime(String time,String funtype){
        //GAZX为yyyy/MM/dd HH:mm格式，其他为yyyy-MM-dd HH:mm格式
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yy/MM/dd HH:mm");
        if(funtype.equals("GAZX")){
            try {
                date = sdf1.parse(time);
            } catch (ParseException e) {
                System.out.println(e.getMessage());
            }
        }else{
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                System.out.println(e.getMessage());
            }
        }

        if (date != null) {
            time = sdf2.format(date);
        }

        return time;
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
        myCollectTitle.setText("我的收藏");

        ImageView mBackImg = (ImageView)findViewById(R.id.imgView_personal_left_back);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("点击返回", "success!");
                finish();
            }
        });

        ImageView mTrashImg = (ImageView)findViewById(R.id.imgView_personal_right_trash);
        mTrashImg.setImageResource(R.mipmap.personal_center_right_trash);

        mTrashImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first button callback only logs. The second one deletes.
                KdsDialog kdsDialog = new KdsDialog(getCurrentAct(), "温馨提示", "确定删除所有收藏资讯吗？", new KdsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButton(View view) {
                        Logger.d("点击取消", "success!");
                    }
                }, new KdsDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButton(View view) {
                        Logger.d("点击确定", "success!");
                        // Each row is deleted by the funType and newsId in its JSON. A row whose
                        // JSON fails to parse is skipped and stays in the cache.
                        if (stockNews != null && stockNews.length != 0) {
                            for (int i = 0; i < stockNews.length; i++) {
                                String result = stockNews[i][1];//获取到json数据
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    mFavorCacheDao.deleteForUserId(
                                            "13000000000",
                                            jsonObject.getString("funType"), jsonObject.getString("newsId"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Reloads from the cache. If every row was removed, the empty-list
                            // message shows and the list is cleared.
                            initCollectData();//重新加载下数据
                         }
                    }
                });
                kdsDialog.show();
            }
        });

    }

    //去除重复记录
    public void removeDuplicate() {

        // A HashSet of maps compares maps by content. Only entries that are equal in every key are
        // dropped; the first copy is kept and the order is preserved.
        List<Map<String, String>> newList = new ArrayList<Map<String, String>>();

        Set<Map<String, String>> s = new HashSet<Map<String, String>>();
        for (Map<String, String> m : listMaps) {
            if (s.add(m)) {
                newList.add(m);
            }
        }

        listMaps.clear();
        listMaps.addAll(newList);
    }

    public void sortList() {
        // For each cache row, from last to first, this copies the entries whose infoId matches
        // that row's newsId. The order then follows the reversed cache, whatever order the replies
        // arrived in. Rows with unparsable JSON add nothing.
        List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
        for (int i = stockNews.length - 1; i >= 0; i--) {
            String result1 = stockNews[i][1];//获取到json数据
            try {
                JSONObject jsonObject1 = new JSONObject(result1);
                String newsId1 = jsonObject1.getString("newsId");
                for (int j = 0; j < listMaps.size(); j++) {
                    Map<String, String> maps = listMaps.get(j);
                    String infoId = maps.get("infoId");
                    if (infoId.equals(newsId1)) {
                        String infoId1 = infoId;
                        String infoType1 = "资讯";
                        String infoTitle1 = maps.get("infoTitle");
                        String infoTime1 = maps.get("infoTime");
                        String infoContent1 = maps.get("infoContent");

                        Map<String, String> newMap = new HashMap<String, String>();
                        newMap.put("infoId", infoId1);
                        newMap.put("infoType", infoType1);
                        newMap.put("infoTime", infoTime1);
                        newMap.put("infoTitle", infoTitle1);
                        newMap.put("infoContent", infoContent1);
                        newList.add(newMap);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The list is refilled in place, not replaced, so later code that holds listMaps sees the
        // sorted contents.
        listMaps.clear();
        listMaps.addAll(newList);

    }

    /**
     * Keeps the funType and newsId of its own request, because the reply entry needs them for
     * infoId and for choosing the time format.
     */
    private class ZXDetailListener extends YTNetReceiveListener {

        protected String funType;
        protected String newsId;

        public ZXDetailListener(String funType, String newsId) {
            this.funType = funType;
            this.newsId = newsId;
        }

        @Override
        protected void onSuccess2(int actionId, NetMsg netMsg, AProtocol aProtocol) {
            // 拿到协议 ,对应的协议
            super.onSuccess2(actionId, netMsg, aProtocol);

            // Reads the reply from the protocol passed to this callback, not from the field set at
            // request time, because later requests in the load loop overwrite that field.
            newsDetailsProtocol = (NewsDetailsProtocol) aProtocol;
            resBody = newsDetailsProtocol.resp_body;
            // Paragraph breaks become newlines before all other tags are stripped. Stripping first
            // would remove the marker. For example, "<p>a</p><p class=Para>b</p>" becomes
            // "<p>a\nb</p>" and then "a\nb".
            resBody = resBody.replaceAll("</p><p class=Para>", "\n");//相当于换行符
            resBody = resBody.replaceAll("<[^>]*>", "");  //去掉所有标签
            Logger.d("资讯详情内容是", resBody);

            Map<String, String> maps = new HashMap<String, String>();
            maps.put("infoId", newsId);
            maps.put("infoType", "资讯");
            maps.put("infoTime", getStandTime(newsDetailsProtocol.resp_time,funType));
            maps.put("infoTitle", newsDetailsProtocol.resp_title);
            maps.put("infoContent", resBody);
            listMaps.add(maps);

            removeDuplicate(); //去除重复的记录
            //加载完成后
            if (listMaps.size() + num == stockNews.length) {
                sortList();//排序
                setCollectNews();
            }

        }

        @Override
        protected void onShowStatus(int actionId, NetMsg netMsg) {
            super.onShowStatus(actionId, netMsg);
        }

    }

}
