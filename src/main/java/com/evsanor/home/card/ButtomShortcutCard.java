/*
 * Builds the bottom shortcut card for a RecyclerView home page: setDatas stores the menu bean,
 * onCreateViewHolder inflates the card, and onBindViewHolder hands the stored bean to the view
 * holder. The holder lays out all items in one horizontal row of a GridView, whose width is the
 * item count times a fixed item width, filled by HorizontalListAdapter. A click either sends a
 * guest to the login screen when the item needs a phone login, or acts on the item's function
 * code: a hotline dialog that can dial, the feedback screen, or a not-available toast. setDatas
 * must run before binding, since the holder reads the stored bean.
 */
package com.evsanor.home.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.shgsec.utils.common.DensityUtils;
import com.shgsec.widget.CustomHorizontalScrollView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.android.phone.widget.SGZQDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.commons.lang.StringUtils;
import com.evsanor.home.R;
import com.evsanor.home.activity.FeedBackActivity;
import com.evsanor.home.card.bean.BottomShortcutMenuBean;
import com.evsanor.widgetkit.ViewHolderAdapter;
import kds.szkingdom.commons.android.skin.SkinManager;

import java.util.List;

/**
 * 底部快捷通道
 */
public class ButtomShortcutCard implements ViewHolderAdapter {
    private static String TAG = "ButtomShortcutCard";

    /**
     * Read once when the class is initialized; each item's image path is appended to this address
     * to form the URL Glide loads.
     */
    private static final String SERVER_ADDRESS = ServerInfoMgr.getInstance().getDefaultServerInfo(204).getAddress();

    private int itemWidth = 0;
    private int itemHeight = 0;
    private LayoutInflater layoutInflater;
    private Context context;
    private BottomShortcutMenuBean buttomShortcutBean;

    public ButtomShortcutCard(Context context) {
        this.context = context;

        layoutInflater = LayoutInflater.from(context);

        // Half of the screen width less 22 dp, in pixels: on a 382 dp screen at density 2, 360 dp
        // becomes 720 px, giving 360 px per item, so two items fit across the screen.
        itemWidth = DensityUtils.dip2px(context, DensityUtils.getScreenWidth_dp(context) - 22) / 2;
        //宽高比设置为0.6363636363636364
        itemHeight = (int) (itemWidth * 0.6363636363636364);
    }

    @Override
    public void setDatas(Object data) {
        // Unchecked cast: data must be a BottomShortcutMenuBean, or null, which makes binding
        // leave the views unchanged.
        buttomShortcutBean = (BottomShortcutMenuBean) data;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only this card's own holder type is bound; position is ignored because the card shows
        // the whole bean.
        if (viewHolder instanceof ShortcutViewHolder) {
            ((ShortcutViewHolder) viewHolder).setBanners(context, buttomShortcutBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so RecyclerView can apply the parent's
        // layout params.
        View view = layoutInflater.inflate(R.layout.shgsec_buttom_shortcut, parent, false);
        return new ShortcutViewHolder(view);
    }

    /**
     * Does nothing with a null context or an empty number; otherwise starts a direct call to
     * tel:<number>. Exceptions from startActivity, such as a refused call permission, are caught
     * and logged instead of propagating.
     */
    private void dialPhone(String phoneNumber) {
        try {
            if (null != context) {
                if (!StringUtils.isEmpty(phoneNumber)) {
                    //用intent启动拨打电话
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Log.e("拨号出错", e.getMessage());
        }
    }

    /**
     * Holds the card's views; colors are applied once when the views are bound and again whenever
     * onSkinChanged is invoked.
     */
    private class ShortcutViewHolder extends RecyclerView.ViewHolder implements SkinManager.SkinChangeListener {

        private LinearLayout ll_card;
        private LinearLayout ll_title;
        private TextView tv_title;
        private TextView tv_subtitle;
        private View devide_line;
        CustomHorizontalScrollView scrollView;
        GridView gridView;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            ll_card = (LinearLayout) view.findViewById(R.id.ll_card);
            ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            devide_line = view.findViewById(R.id.devide_line);
            gridView = (GridView) view.findViewById(R.id.horizontal_gridview);
            scrollView = (CustomHorizontalScrollView) view.findViewById(R.id.horizontal_scrollview);

            applySkin();
        }

        /**
         * A null bean leaves the views as they were. An empty item list hides the title row and
         * the grid; otherwise the grid is shown, the title row only with a non-empty title, and
         * the subtitle inside it only with a non-empty description. The item list must be
         * non-null.
         */
        public void setBanners(Context context, BottomShortcutMenuBean bean) {
            if (bean != null) {
                final List<BottomShortcutMenuBean.ShortcutItem> item_list = bean.getItemList();
                int size = item_list.size();
                if (size <= 0) {
                    ll_title.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    String title = bean.getTitle();
                    String subTitle = bean.getDescription();
                    if (StringUtils.isEmpty(title)) {
                        ll_title.setVisibility(View.GONE);
                    } else {
                        ll_title.setVisibility(View.VISIBLE);
                        tv_title.setText(title);

                        if (!StringUtils.isEmpty(subTitle)) {
                            tv_subtitle.setVisibility(View.VISIBLE);
                            tv_subtitle.setText(subTitle);
                        } else {
                            tv_subtitle.setVisibility(View.GONE);
                        }
                    }
                    // All items go in one row: the grid is size columns of itemWidth with no
                    // stretching, so 3 items at 360 px make a 1080 px grid, wider than the screen,
                    // which the enclosing horizontal scroll view lets the user scroll.
                    int totalWidth = itemWidth * size;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    gridView.setLayoutParams(params);
                    gridView.setColumnWidth(itemWidth);
                    gridView.setStretchMode(GridView.NO_STRETCH);
                    gridView.setNumColumns(size);
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    //创建适配器
                    HorizontalListAdapter adapter = new HorizontalListAdapter(context, item_list);
                    gridView.setAdapter(adapter);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            GridView itemParent = (GridView) parent;
                            ListAdapter adapter = itemParent.getAdapter();
                            // The item is taken from the grid's current adapter, so a click
                            // reflects the list bound last.
                            final BottomShortcutMenuBean.ShortcutItem item = (BottomShortcutMenuBean.ShortcutItem) adapter.getItem(position);
                            final String functionCode = item.getFunctionCode();

                            String bdId = "";
                            String bdName = "";
                            int userType = item.getUserType();
                            //判断是否是手机登录
                            boolean isPhoneLogin = userType == 1 || userType == 3;
                            // Items with user type 1 or 3 need a non-guest user; a guest is sent
                            // to the login window instead and no statistics event is sent. The
                            // cast requires the context to implement ISubTabView.
                            if (isPhoneLogin && KdsUserAccount.isGuest()) {
                                Bundle bundle = new Bundle();
                                KActivityMgr.switchWindow((ISubTabView) context, "kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", bundle, false);
                            } else {
                                // The item description is both shown in the prompt and used as the
                                // number to dial; the dialog cannot be closed by touching outside
                                // or pressing back, only through its two buttons.
                                if ("YT_HotLine".equals(functionCode)) {
                                    bdId = Res.getString(R.string.home_card_opinions_hotLine_id_bd);
                                    bdName = Res.getString(R.string.home_card_opinions_hotLine_name_bd);

                                    final SGZQDialog dialog = new SGZQDialog(context,
                                            "提示",
                                            "是否拨打客服热线：" + item.getDescription() + "?", null, null);
                                    dialog.show();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.setSureStr("拨打");
                                    dialog.setOnClickRightButtonListener(new SGZQDialog.OnClickButtonListener() {
                                        @Override
                                        public void onClickButton(View v) {
                                            // Dismisses first, so the dialog is gone before the
                                            // call screen opens.
                                            dialog.dismiss();
                                            dialPhone(item.getDescription());
                                        }
                                    });
                                    dialog.setCancleStr("取消");
                                    dialog.setOnClickLeftButtonListener(new SGZQDialog.OnClickButtonListener() {
                                        @Override
                                        public void onClickButton(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else if ("YT_Feedback".equals(functionCode)) {
                                    bdId = Res.getString(R.string.home_card_opinions_feedback_id_bd);
                                    bdName = Res.getString(R.string.home_card_opinions_feedback_name_bd);
                                    // Feedback sends its own click event here in addition to the
                                    // generic event sent after the branches.
                                    StatService.onEvent(context, "home_click_feedBack", "点击首页意见反馈");
                                    Intent intent = new Intent(context, FeedBackActivity.class);
                                    context.startActivity(intent);

                                } else {
                                    KdsToast.showMessage(context, "此功能暂未开通！");
                                }
                                // Sent for every non-guest click, with the id and name set in the
                                // branch taken; codes other than the two known ones keep their
                                // initial values.
                                StatService.onEvent(context, bdId, bdName);// 百度统计接口调用
                            }
                        }
                    });

                }
            }
        }

        @Override
        public void onSkinChanged(String skinName) {
            applySkin();
        }

        private void applySkin() {
            ll_card.setBackgroundColor(SkinManager.getColor("fxCommonBackgroundColor"));
            tv_title.setTextColor(SkinManager.getColor("fxTitleTextColor"));
            tv_subtitle.setTextColor(SkinManager.getColor("fxSubTitleColor"));
            devide_line.setBackgroundColor(SkinManager.getColor("fxDevideLineColor"));
        }

    }

    /**
     * Supplies one grid cell per shortcut item, in list order; item ids are simply positions.
     */
    public class HorizontalListAdapter extends BaseAdapter {
        Context context;

        List<BottomShortcutMenuBean.ShortcutItem> item_list;

        public HorizontalListAdapter(Context context, List<BottomShortcutMenuBean.ShortcutItem> item_list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when given one, but its child views are still looked up on
            // each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.shgsec_buttom_shortcut_item, null);
            }
            LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);

            SkinManager.getInstance(context);
            String curSkinType = SkinManager.getCurSkinType();

            // The dark shadow background is used only for the NIGHT_MODE skin type, the white one
            // for any other or empty type. Only the title color comes from SkinManager; the
            // subtitle keeps its layout color.
            if (!TextUtils.isEmpty(curSkinType) && curSkinType.equals("NIGHT_MODE")) {
                ll_item.setBackgroundResource(R.drawable.shadow_dark);
            }else {
                ll_item.setBackgroundResource(R.drawable.shadow_white);
            }
            tv_title.setTextColor(SkinManager.getColor("fxShortcutNameTextColor"));

            BottomShortcutMenuBean.ShortcutItem item = item_list.get(position);
            String title = item.getTitle();
            String subTitle = item.getDescription();
            String imgUrl = item.getImageUrl();

            String absPath = SERVER_ADDRESS + imgUrl;

            // The same drawable shows while loading and when the load fails.
            Glide.with(context).load(absPath).placeholder(R.drawable.icon_ke_fu).error(R.drawable.icon_ke_fu).into(iv_icon);
            tv_title.setText(title);
            tv_subtitle.setText(subTitle);
            return convertView;
        }
    }
}
