/*
 * Shows a card with one horizontally scrolling row of shortcut icons inside a RecyclerView, and
 * sends each tap on an icon to a screen chosen by the item's function code. setDatas stores the
 * bean. onCreateViewHolder inflates the card layout. onBindViewHolder passes the context and that
 * bean to CardViewHolder.setBanners, which sizes a one-row GridView, fills it through
 * HorizontalListAdapter and attaches the click handler. The icon size worked out once in the
 * constructor and the static server address are shared with the adapter. A tap logs an analytics
 * event, may send guests to login first, then opens the target screen.
 */
package com.evsanor.home.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.torvora.app.sjkh.MainActivity;
import com.shgsec.listener.ScrollViewListener;
import com.shgsec.utils.common.DensityUtils;
import com.shgsec.widget.CustomHorizontalScrollView;
import com.shgsec.widget.CustomIndicator;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.card.bean.ShortcutMenuBean;
import com.evsanor.home.card.bean.ShortcutMenuBean.ShortcutMenuItem;
import com.evsanor.widgetkit.ViewHolderAdapter;
import kds.szkingdom.commons.android.skin.SkinManager;

import java.util.List;

/**
 * 快捷菜单
 */
public class ShortcutMenuCard implements ViewHolderAdapter {
    /**
     * Read once when the class loads; every icon URL in getView is this address with the item's
     * relative image path appended.
     */
    private static final String SERVER_ADDRESS = ServerInfoMgr.getInstance().getDefaultServerInfo(204).getAddress();
    private static String TAG = "ShortcutMenuCard";

    /**
     * Screen width in pixels, set in the constructor from the dp width converted back to pixels.
     */
    private int width = 0;
    /**
     * Side length in pixels of each square icon, applied by the adapter to every item view.
     */
    private int item_height = 0;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setDatas runs; a bind before that leaves the card's views untouched because
     * setBanners checks for null.
     */
    private ShortcutMenuBean shortcutMenuCardBean;

    public ShortcutMenuCard(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        width = DensityUtils.dip2px(context, DensityUtils.getScreenWidth_dp(context));
        // The icon side is about 10.9% of the screen width, so a 1080 px wide screen gives
        // (int)(1080 × 0.10933) = 118 px.
        item_height = (int) (width * 0.10933333333333334);
    }

    /**
     * Casts without checking, so any object that is not a ShortcutMenuBean throws
     * ClassCastException here rather than at bind time.
     */
    @Override
    public void setDatas(Object obj) {
        shortcutMenuCardBean = (ShortcutMenuBean) obj;
    }

    /**
     * Every bind reuses the same stored bean, so all positions this adapter serves show the same
     * menu.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof CardViewHolder) {
            ((CardViewHolder) viewHolder).setBanners(context, shortcutMenuCardBean);
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = layoutInflater.inflate(R.layout.shgsec_shortcut_menu, viewGroup, false);
        return new ShortcutMenuCard.CardViewHolder(view);
    }


    /**
     * Holds the views of one card and restyles them from the current skin; the colours are applied
     * once during construction and again on each skin change.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder implements SkinManager.SkinChangeListener {
        GridView gridView;
        CustomHorizontalScrollView scrollView;
        CustomIndicator indicator;
        private LinearLayout ll_card;
        private LinearLayout ll_title;
        private TextView tv_title;
        private TextView tv_subtitle;
        private View devide_line;

        public CardViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            ll_card = (LinearLayout) itemView.findViewById(R.id.ll_card);
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            devide_line = itemView.findViewById(R.id.devide_line);
            gridView = (GridView) itemView.findViewById(R.id.horizontal_gridview);
            scrollView = (CustomHorizontalScrollView) itemView.findViewById(R.id.horizontal_scrollview);
            indicator = (CustomIndicator) itemView.findViewById(R.id.indicator);
            // The indicator always has three dots, standing for left end, middle and right end of
            // the scroll, whatever the item count.
            indicator.createIndicators(3, 0);
            scrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                    int scrollX = scrollView.getScrollX();
                    // The right end is reached when scrollX equals the content width minus the
                    // viewport width. For example, with 1200 px of content in a 1080 px viewport,
                    // that is at scrollX 120, which selects dot 2. Position 0 selects dot 0, and
                    // anything in between selects dot 1.
                    if (scrollX == (scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth())) {
                        indicator.moveTo(2);
                    } else if (scrollX == 0) {
                        indicator.moveTo(0);
                    } else {
                        indicator.moveTo(1);
                    }
                }
            });
            applyTheme();
        }

        /**
         * Rebuilds the grid on every bind, with a new adapter and a new click listener each time.
         */
        public void setBanners(Context context, ShortcutMenuBean shortcutMenuCardBean) {
            if (shortcutMenuCardBean != null) {
                List<ShortcutMenuItem> item_list = shortcutMenuCardBean.getItemList();
                int size = item_list.size();
                // An empty item list hides both the title row and the grid, so the card shows no
                // shortcuts.
                if (size <= 0) {
                    ll_title.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    String title = shortcutMenuCardBean.getTitle();
                    String description = shortcutMenuCardBean.getDescription();
                    // With no title the whole title row is hidden and the description is ignored.
                    // The subtitle appears only when both a title and a description are present.
                    if (StringUtils.isEmpty(title)) {
                        ll_title.setVisibility(View.GONE);
                    } else {
                        ll_title.setVisibility(View.VISIBLE);
                        tv_title.setText(title);
                        if (!StringUtils.isEmpty(description)) {
                            tv_subtitle.setVisibility(View.VISIBLE);
                            tv_subtitle.setText(description);
                        } else {
                            tv_subtitle.setVisibility(View.GONE);
                        }
                    }
                    // Four columns share the screen width minus 30 dp. On a 360 dp screen that is
                    // (360 - 30) / 4, about 82 dp per column, converted to pixels.
                    int columnWidth = DensityUtils.dip2px(context, (DensityUtils.getScreenWidth_dp(context) - 30) / 4);
                    // The grid is made exactly as wide as all its columns together, so with more
                    // than four items it is wider than the screen and the surrounding horizontal
                    // scroll view does the scrolling.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth * size, LinearLayout.LayoutParams.WRAP_CONTENT);
                    gridView.setLayoutParams(params);
                    gridView.setColumnWidth(columnWidth);
                    gridView.setStretchMode(GridView.NO_STRETCH);
                    // Setting the column count to the item count keeps every item in a single row.
                    gridView.setNumColumns(size);
                    // A transparent selector and disabled overscroll stop the grid from drawing
                    // its own press highlight and edge glow.
                    gridView.setSelector(new ColorDrawable(0));
                    gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
                    HorizontalListAdapter adapter = new HorizontalListAdapter(context, item_list);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Looks the item up through the adapter at the tapped position, so it
                            // is the same object getView drew there.
                            ShortcutMenuItem item = (ShortcutMenuItem) parent.getAdapter().getItem(position);
                            String menuId = item.getFunctionCode();
                            String id_baidu = "";
                            String name_baidu = "";
                            // Six function codes map to analytics id and name strings from
                            // resources. Any other code keeps both strings empty, and the event
                            // below is still sent with them.
                            if ("YT_JY_OTC_List".equals(menuId)) {
                                id_baidu = Res.getString(R.string.home_card_shortcut_tzlc_id_bd);
                                name_baidu = Res.getString(R.string.home_card_shortcut_tzlc_name_bd);
                            } else if ("YT_KaiHu".equals(menuId)) {
                                id_baidu = Res.getString(R.string.home_card_shortcut_kaihu_id_bd);
                                name_baidu = Res.getString(R.string.home_card_shortcut_kaihu_name_bd);
                            } else if ("YT_YiJian_DX".equals(menuId)) {
                                id_baidu = Res.getString(R.string.home_card_shortcut_yjdx_id_bd);
                                name_baidu = Res.getString(R.string.home_card_shortcut_yjdx_name_bd);
                            } else if ("YT_BanKuai_PH".equals(menuId)) {
                                id_baidu = Res.getString(R.string.home_card_shortcut_rmbk_id_bd);
                                name_baidu = Res.getString(R.string.home_card_shortcut_rmbk_name_bd);
                            } else if ("YT_HQ_GZNHG".equals(menuId)) {
                                id_baidu = Res.getString(R.string.home_card_shortcut_gzlc_id_bd);
                                name_baidu = Res.getString(R.string.home_card_shortcut_gzlc_name_bd);
                            } else if ("YT_JY_ZJCC".equals(menuId)) {
                                id_baidu = Res.getString(R.string.home_card_shortcut_zjcc_id_bd);
                                name_baidu = Res.getString(R.string.home_card_shortcut_zjcc_name_bd);
                            }
                            StatService.onEvent(context, id_baidu, name_baidu);

                            int userType = item.getUserType();
                            // User types 1 and 3 need a logged-in user. A guest is sent to the
                            // login screen and the tap stops there, after the analytics event has
                            // already been sent. This path requires the context to implement
                            // ISubTabView.
                            if (userType == 1 || userType == 3) {
                                if (KdsUserAccount.isGuest()) {
                                    Bundle bundle = new Bundle();
                                    KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
                                    return;
                                }
                            }

                            // Codes in this list all open through the shared intent lookup. That
                            // lookup and the shortcutClickSwitch call require the context to be an
                            // Activity.
                            if ("YT_JY_OTC_List".equals(menuId) || "YT_JY_ZJCC".equals(menuId) || "YT_XinGu_RiLi".equals(menuId) ||
                                    "YT_BanKuai_PH".equals(menuId) || "YT_HQ_GZNHG".equals(menuId) || "YT_JY_GZNHG".equals(menuId) ||
                                    "YT_DaPan_ZS".equals(menuId) || "YT_HuShen_PH".equals(menuId) || "YT_GGT_PH".equals(menuId) ||
                                    "YT_Global_PH".equals(menuId) || "YT_YeWu_BanLi".equals(menuId) || "YT_ZiXun".equals(menuId) ||
                                    "YT_WeiTuo_JY".equals(menuId) || "YT_YinZheng_ZZ".equals(menuId) || "YT_ChiCang_CX".equals(menuId) ||
                                    "YT_JY_GGT".equals(menuId) || "YT_JY_GFZR".equals(menuId) || "YT_JY_OTC".equals(menuId) ||
                                    "YT_JY_ZQZY".equals(menuId) || "YT_ZiXuan".equals(menuId) || "YT_Sys_Setting".equals(menuId)) {
                                Intent intent = KActivityMgr.getIntentInstance(menuId, "", "");
                                KActivityMgr.shortcutClickSwitch((Activity) context, intent);
                            } else if ("YT_YiJian_DX".equals(menuId)) {
                                JYStatusUtil jyStatusUtil = new JYStatusUtil(context, true);
                                jyStatusUtil.setLoginType("ptjy");
                                jyStatusUtil.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
                                    @Override
                                    public void onLoginAccount(int isLogin, String jy_url) {
                                        Intent intent;
                                        // Only an isLogin value of exactly 1 picks the first
                                        // target; every other value falls back to the second.
                                        if (isLogin == 1) {
                                            intent = KActivityMgr.getIntentInstance("YT_JY_XGSG", "", "");
                                        } else {
                                            intent = KActivityMgr.getIntentInstance("YT_XinGu_RiLi", "", "");
                                        }
                                        KActivityMgr.shortcutClickSwitch((Activity) context, intent);
                                    }
                                });
                            } else if ("YT_KaiHu".equals(menuId)) {
                                // The account-opening code starts the external flow with open type
                                // 1.
                                selfAccount(1);
                            } else {
                                // Codes that match no branch above only show a fixed toast message
                                // and open nothing.
                                KdsToast.showMessage(context, "此功能暂未开通！");
                            }
                        }
                    });
                }
            }
        }

        /**
         * Re-applies the skin colours to the card frame, title, subtitle and divider when the skin
         * changes.
         */
        @Override
        public void onSkinChanged(String newSkin) {
            applyTheme();
        }

        /**
         * Reads the colours from SkinManager each call, so the views follow whatever skin is
         * current at that moment.
         */
        private void applyTheme() {
            ll_card.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
            tv_title.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_subtitle.setTextColor(SkinManager.getColor("fxSubTitleColor"));
            devide_line.setBackgroundColor(SkinManager.getColor("fxDevideLineColor"));
        }
    }

    /**
     * Adapts the item list directly without copying it, so changes to the bean's list show up on
     * the next layout pass.
     */
    public class HorizontalListAdapter extends BaseAdapter {
        Context context;
        List<ShortcutMenuItem> item_list;

        public HorizontalListAdapter(Context context, List<ShortcutMenuItem> item_list) {
            this.context = context;
            this.item_list = item_list;
        }

        @Override
        public int getCount() {
            return item_list.size();
        }

        @Override
        public Object getItem(int position) {
            return item_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable when the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view when the grid passes one in and inflates a new one only
            // otherwise. The code below then resets every field, so no leftover content from the
            // recycled view remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.shgsec_shortcut_menu_item, null);
            }
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            // Forces the icon to an item_height square so icons keep the same size whatever the
            // column width is.
            ViewGroup.LayoutParams params = iv_icon.getLayoutParams();
            params.width = item_height;
            params.height = item_height;
            iv_icon.setLayoutParams(params);

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The name colour is read from the skin on each getView, so rows drawn after a skin
            // change pick up the new colour.
            tv_name.setTextColor(SkinManager.getColor("fxShortcutNameTextColor"));
            ShortcutMenuItem item = item_list.get(position);
            String name = item.getTitle();

            String url = SERVER_ADDRESS + item.getImageUrl();
            // Glide shows the same placeholder drawable while the image loads and if loading
            // fails.
            Glide.with(context).load(url).placeholder(R.drawable.icon_placeholder).error(R.drawable.icon_placeholder).into(iv_icon);
            tv_name.setText(name);
            return convertView;
        }
    }

    /**
     * Starts MainActivity with extras the account-opening screen reads. openType goes into the EXT
     * extra as a query fragment, so openType 1 gives "&open_type=1".
     */
    public void selfAccount(int openType) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.TYPE.getName(), 0);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.IS_ONLY_SUPPORT_TAKE_PICTURE.getName(), false);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.IS_SHOW_CLOSE_TIP.getName(), true);
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.APPID.getName(), "200");
        intent.putExtra(com.torvora.app.sjkh.sdk.CRHParam.EXT.getName(), "&open_type=" + openType);
        context.startActivity(intent);
    }
}
