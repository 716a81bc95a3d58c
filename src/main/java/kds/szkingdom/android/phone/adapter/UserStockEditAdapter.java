/*
 * Drives the editable user-stock list: updateAdapterDataInvert loads rows from UserStockSQLMgr
 * into the in-memory mUserStockList, and getView binds every row from that list rather than from
 * the cursor. Each row's click listeners capture its position at bind time, change the list or the
 * items' isSelected flags, and then either rebind with notifyDataSetChanged or update the row's
 * icon directly. Selection changes are reported outward through OnSelectChangedListener, and
 * single deletions through RefreshDelbtnselectNumListener. setListView must be called before the
 * first getView, because getView reads the list view's right-area width. Entries whose name is the
 * "unknow code" marker are kept apart and are only merged back by getUnknownUserStockList.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.lang.NumberUtils2;
import com.fennovik.commons.lang.StringUtils;
import com.fennovik.framework.view.DialogUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kds.szkingdom.abs.android.dslv.DragSortCursorAdapter;
import kds.szkingdom.abs.android.dslv.DragSortListView;
import kds.szkingdom.android.phone.activity.hq.GPYJActivity;
import kds.szkingdom.android.phone.util.SortUtil;
import kds.szkingdom.commons.android.skin.SkinManager;

public class UserStockEditAdapter extends DragSortCursorAdapter {

    private Context mContext;
    /**
     * 选择框圆角大小
     */
    private int mCorner = 2;

    private LayoutInflater mInflater;
    /**
     * The live backing list: adapter positions index straight into it, and every listener mutates
     * it in place.
     */
    private List<UserStockInfo> mUserStockList;
    private List<UserStockInfo> mUnknownUserStockList; // 存放未知股票
    /** 自选股列表资源缓存文件 */
    private Map<String, com.trevorpage.tpsvg.SVGParserRenderer> mSVGPicMap = new HashMap<String, com.trevorpage.tpsvg.SVGParserRenderer>();// 图片缓存

    /**
     * 全选监听器
     */
    private OnSelectChangedListener mOnSelectChangedLinstener;
    /**
     * 刷新删除按钮旁的选中个数监听器
     */
    private RefreshDelbtnselectNumListener mRefreshDelbtnselectNum;

    private Animation translateAnimation;
    private boolean[] isSameStock = { false, false, false };
    private int[] sameStock = { -1, -1, -1 };
    private int[] sameStockFirstPosition = { -1, -1, -1 };

    private int[][] samStockPosition = { { -1, -1 }, { -1, -1 }, { -1, -1 } };
    private ArrayList<String[]> list = new ArrayList<String[]>();
    private DragSortListView dragSortListView;

    private ArrayList<UserStockInfo> newList;
    private int newDatasCount;

    public UserStockEditAdapter(Context context) {
        // Passes a null cursor; rows come from updateAdapterDataInvert, not from a cursor.
        this(context, null);
    }

    public UserStockEditAdapter(Context context, Cursor c) {
        super(context, c);
        mContext = context;
        // Used only by newView; getView builds its rows through AdapterViewHolder.
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        translateAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.del_list_to_left_in);
        // Keeps the animation's end state applied after it finishes.
        translateAnimation.setFillAfter(true);
        mUserStockList = new ArrayList<UserStockInfo>();
        mUnknownUserStockList = new ArrayList<UserStockInfo>();
        newList = new ArrayList<UserStockInfo>();
    }

    /**
     * 向Adapter传入当前的DragSortListView 用于实现自选股编辑状态滑动效果
     * 
     * @param dslv
     */
    public void setListView(DragSortListView dslv) {
        // Required before getView runs; without it the layout width lookup in getView throws
        // NullPointerException.
        this.dragSortListView = dslv;
    }

    /**
     * Returns the edited list whether or not is_show_same_name_zhi_shu is on.
     */
    public List<UserStockInfo> getUserStockList() {

        // Either branch returns the live list itself, not a copy, so changes the caller makes also
        // change the adapter's rows.
        if (Res.getBoolean(R.bool.is_show_same_name_zhi_shu)) {
            return mUserStockList;
        } else {
            return mUserStockList;
        }
    }

    public List<UserStockInfo> getUnknownUserStockList() {
        // Appends the unknown entries to the main list itself, so after this call getCount and
        // getView include them, and a second call appends them again.
        mUserStockList.addAll(mUnknownUserStockList);
        return mUserStockList;
    }

    /**
     * Propagates selection across three pairs of codes, so that a selected item's partner is also
     * marked. For example, if 000001 is selected, any item coded 999999 or 000001 becomes
     * selected. Returns the whole list, not just the selected entries, so the caller must filter
     * on isSelected.
     */
    public List<UserStockInfo> getUserDeleteStockList() {
        // 某个指数被选中时，将同一指数的另一种代码也一并选中
        for (int k = 0; k < mUserStockList.size(); k++) {
            UserStockInfo curItem = mUserStockList.get(k);
            if (((curItem.stockCode.equals("999998")) || (curItem.stockCode
                    .equals("000002"))) && (curItem.isSelected == true)) {
                int size = 0;

                // The inner scan runs over the whole list again, so a partner is marked whether it
                // sits before or after the selected item.
                for (int i = 0; i < mUserStockList.size(); i++) {
                    UserStockInfo CurItem = this.mUserStockList.get(i);
                    if (CurItem.stockCode.equals("999998")
                            || CurItem.stockCode.equals("000002")) {
                        CurItem.isSelected = true;
                    }
                    size++;
                }

            }

            if ((curItem.stockCode.equals("999997") || curItem.stockCode
                    .equals("000003")) && (curItem.isSelected == true)) {
                // size advances in step with i, so set(size, CurItem) writes the same element back
                // at its own index.
                int size = 0;
                for (int i = 0; i < mUserStockList.size(); i++) {
                    UserStockInfo CurItem = this.mUserStockList.get(i);
                    if (CurItem.stockCode.equals("999997")
                            || CurItem.stockCode.equals("000003")) {
                        CurItem.isSelected = true;
                        mUserStockList.set(size, CurItem);
                    }
                    size++;
                }
            }

            if ((curItem.stockCode.equals("999999") || curItem.stockCode
                    .equals("000001")) && (curItem.isSelected == true)) {

                int size = 0;
                for (int i = 0; i < mUserStockList.size(); i++) {
                    UserStockInfo CurItem = this.mUserStockList.get(i);
                    if (CurItem.stockCode.equals("999999")
                            || CurItem.stockCode.equals("000001")) {
                        CurItem.isSelected = true;
                        mUserStockList.set(size, CurItem);
                    }
                    size++;
                }
            }
        }

        return mUserStockList;
    }

    @Override
    public int getCount() {
        // The row count follows the in-memory list, so removals take effect after
        // notifyDataSetChanged.
        return mUserStockList.size();
    }

    @Override
    public UserStockInfo getItem(int position) {
        return mUserStockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever rows are moved or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row is built on the moveable item layout and bound by position; the listeners below
        // capture that position.
        AdapterViewHolder ah = AdapterViewHolder.get(mContext, convertView,
                parent, R.layout.kds_userstock_listitem_moveable, position);
        // the list view item holder

        ah.getView(R.id.list_parent).setBackgroundColor(
                SkinManager.getColor("contentBackgroundColor"));

        ah.setSVGRendererBySVGFile(mContext, R.id.icon_set_top,
                "kds_hq_svg_set_top", mSVGPicMap);

        ah.setSVGRendererBySVGFile(mContext, R.id.drag_handle,
                "kds_hq_svg_drag", mSVGPicMap);

        // 绑定数据
        final UserStockInfo curItem = getItem(position);

        // The config flag switches the left icon between a selection checkbox, toggled in place,
        // and a delete icon that reveals the row's remove area.
        if (Res.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {
            // 更改选择项图标
            if (curItem.isSelected) {
                ah.setSVGRendererBySVGFile(mContext,
                        R.id.icon_del_select_view, "icon_user_stock_checked",
                        R.raw.icon_user_stock_checked, mSVGPicMap);
            } else {
                ah.setSVGRendererBySVGFile(mContext,
                        R.id.icon_del_select_view, "icon_user_stock_unchecked",
                        R.raw.icon_user_stock_unchecked, mSVGPicMap);
            }
            ah.setOnClick(R.id.icon_del_select_view, new CheckStockClickListener(
                    ah, position));
        } else {
            ah.setSVGRendererBySVGFile(mContext,
                    R.id.icon_del_select_view, "kds_hq_svg_user_stock_delete", mSVGPicMap);
            ah.setOnClick(R.id.icon_del_select_view,
                    new ShowDeleteViewClickListener(ah));
        }
        ah.setText(R.id.TitleText, curItem.stockName);
        ((TextView) ah.getView(R.id.TitleText))
                .setTextColor(SkinManager.getColor("normalTextColor"));
        ah.setText(R.id.SummaryText, curItem.stockCode);
        ((TextView) ah.getView(R.id.SummaryText))
                .setTextColor(SkinManager.getColor("secondaryTextColor"));

        if (!StringUtils.isEmpty(curItem.stockMark)) {
            float raduis = mCorner;
            // RoundRectShape takes an x and y radius for each of the four corners, so eight values
            // of 2 give every corner the same rounding.
            float[] outerR = new float[] { raduis, raduis, raduis, raduis,
                    raduis, raduis, raduis, raduis };

            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable drawable = new ShapeDrawable(rr);

            // 显示特色股类型
            if (curItem.stockMark.equals("HK")) { // 港股
                ah.getView(R.id.stockTypeView).setVisibility(View.VISIBLE);
                ah.setText(R.id.stockTypeView, "HK");
                drawable.getPaint().setColor(SkinManager
                        .getColor("HqHKMarkColor"));
                ah.getView(R.id.stockTypeView).setBackgroundDrawable(drawable);
            } else if (curItem.stockMark.equals("HGT")) { // 沪港通
                ah.getView(R.id.stockTypeView).setVisibility(View.VISIBLE);
                ah.setText(R.id.stockTypeView, "HGT");
                drawable.getPaint().setColor(SkinManager
                        .getColor("HqHGTMarkColor"));
                ah.getView(R.id.stockTypeView).setBackgroundDrawable(drawable);
            } else if (curItem.stockMark.equals("SGT")) { // 深港通
                ah.getView(R.id.stockTypeView).setVisibility(View.VISIBLE);
                ah.setText(R.id.stockTypeView, "SGT");
                drawable.getPaint().setColor(SkinManager
                        .getColor("HqSGTMarkColor"));
                ah.getView(R.id.stockTypeView).setBackgroundDrawable(drawable);
            } else if (curItem.stockMark.equals("R")) { // 融资融券标识
                ah.getView(R.id.stockTypeView).setVisibility(View.VISIBLE);
                ah.setText(R.id.stockTypeView, "R");
                drawable.getPaint().setColor(SkinManager
                        .getColor("HqRZRQMarkColor"));
                ah.getView(R.id.stockTypeView).setBackgroundDrawable(drawable);
            } else { // 其他区分券种的标识，目前设为不显示
                ah.getView(R.id.stockTypeView).setVisibility(View.GONE);
            }
        } else {
            ah.getView(R.id.stockTypeView).setVisibility(View.GONE);
        }

        // Made visible again on every bind, because ShowDeleteViewClickListener may have hidden
        // the handle on a row view that is now being reused.
        ah.getView(R.id.drag_handle).setVisibility(View.VISIBLE);

        ah.setOnClick(R.id.click_remove, new DeleteStockClickListener(position));

        ah.setOnClick(R.id.icon_set_top, new SetTopClickListener(position));

        // The remove area is sized to the list view's right-view width, so it matches the width
        // the list reveals for it.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                dragSortListView.getRightViewWidth(), LinearLayout.LayoutParams.MATCH_PARENT);

        ah.getView(R.id.click_remove).setLayoutParams(rightParams);

        // The warning column appears only when WarningSet is true; the icon shows a warning as set
        // only when stockWarning is exactly "1", and null or any other value shows it as not set.
        if (Res.getBoolean(R.bool.WarningSet)) {
            ah.getView(R.id.ll_warningset).setVisibility(View.VISIBLE);
            // 已设置预警
            if ("1".equals(curItem.stockWarning)) {
                ah.setSVGRendererBySVGFile(mContext, R.id.icon_sel_group,
                        "kds_hq_svg_has_warning", R.raw.kds_hq_svg_has_warning, mSVGPicMap);
            }
            // 未设置预警
            else {
                ah.setSVGRendererBySVGFile(mContext, R.id.icon_sel_group,
                        "kds_hq_svg_no_warning", R.raw.kds_hq_svg_no_warning,
                        mSVGPicMap);
            }
            // 设置预警点击
            ah.setOnClick(R.id.icon_sel_group,
                    new OpenStockDetailClickListener(position));
        }

        return ah.getConvertView();
    }

    /**
     * Left empty because getView does all the binding from mUserStockList.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Inflated against the parent without attaching, so the layout params come from the parent
        // type.
        View ret = mInflater.inflate(R.layout.kds_userstock_listitem_moveable,
                parent, false);
        // moveable listItem layout

        return ret;
    }

    /*
     * 正序倒序
     */
    public void updateAdapterDataInvert() {
        // All lists are cleared first, so reloading replaces the rows instead of adding
        // duplicates.
        mUserStockList.clear();
        mUnknownUserStockList.clear();
        newList.clear();
        String[][] dbResult = UserStockSQLMgr.queryUserStockDataToListInvert(mContext);

        if (dbResult != null && dbResult.length > 0) {
            // Column 0 is skipped; columns 1 to 7 go to the constructor in order, and every entry
            // starts unselected. A row whose name equals the "unknow code" marker goes to the
            // unknown list, so it never appears as a row.
            for (String[] dbResultItem : dbResult) {

                // 从数据库中读取出来的gid，stockName，stockCode，marketId，stockType，groupName，stockWarning，stockMark
                if("unknow code".equals(dbResultItem[1])){
                    mUnknownUserStockList.add(new UserStockInfo(dbResultItem[1],
                            dbResultItem[2], dbResultItem[3], dbResultItem[4], dbResultItem[5],
                            dbResultItem[6], dbResultItem[7], false));
                }else{
                    mUserStockList.add(new UserStockInfo(dbResultItem[1],
                            dbResultItem[2], dbResultItem[3], dbResultItem[4], dbResultItem[5],
                            dbResultItem[6], dbResultItem[7], false));
                }
            }
        }

    }

    private void setAllItemsSelected(boolean isSelected) {
        for (UserStockInfo itemInfo : mUserStockList) {
            itemInfo.isSelected = isSelected;
        }
    }

    /**
     * Counts only the main list; unknown entries are never counted.
     */
    public int getSelectedCount() {
        int count = 0;
        for (UserStockInfo itemInfo : mUserStockList) {
            if (itemInfo.isSelected) {
                count++;
            }
        }
        return count;
    }

    public void updataDragDataToDb(int from, int to) {
        // Reorders only the in-memory list, through SortUtil, using the drag's from and to
        // positions.
        SortUtil.sortDragForList(mUserStockList, from, to);
    }

    private void removeItem(int which) {
        // Removing by index shifts every later item down by one position.
        mUserStockList.remove(which);
    }

    public void isSelectedAllItem(boolean isChecked) {
        setAllItemsSelected(isChecked);
    }

    public void removeSelectedForStockLists() {

        // The selected items are collected first and removed afterwards with removeAll, because
        // removing inside the for-each loop would throw ConcurrentModificationException.
        ArrayList<UserStockInfo> itemToDelete = new ArrayList<UserStockInfo>();
        if (mUserStockList != null && mUserStockList.size() > 0) {
            for (UserStockInfo itemInfo : mUserStockList) {
                if (itemInfo.isSelected) {
                    itemToDelete.add(itemInfo);
                }
            }
        }
        // When every item is selected, the unknown entries are dropped too. For example, with 3
        // items all selected, 3 == 3 clears them; an empty list also matches, since 0 == 0.
        if (itemToDelete.size() == mUserStockList.size()) {
            mUnknownUserStockList.clear();
        }
        mUserStockList.removeAll(itemToDelete);
        if (mOnSelectChangedLinstener != null) {
            mOnSelectChangedLinstener.onSelectChanged();
        }
    }

    public void updateViewSkin() {
        if (mSVGPicMap != null) {
            // Clearing the renderer cache makes the next getView build each icon again under the
            // current skin.
            mSVGPicMap.clear();
        }
    }

    // //////////////////////////////////////////////////////
    // Inner Class
    // /////////////////////////////////////////////////////
    // 自选股项-置顶按钮
    public class SetTopClickListener implements View.OnClickListener {
        /**
         * The position is captured at bind time; notifyDataSetChanged rebinds the rows and gives
         * them fresh listeners with current positions.
         */
        private int position;

        public SetTopClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Moves the item to the front, then rebinds every row so the listeners' stored
            // positions match the new order.
            SortUtil.setItem2Top(mUserStockList, position);
            notifyDataSetChanged();
            DialogUtils.showMessage(mContext,
                    Res.getString(R.string.kds_hq_stock_edit_top));
        }
    }

    // 自选股项-删除按钮点击监听器
    public class DeleteStockClickListener implements
            android.view.View.OnClickListener {
        private int pos;

        public DeleteStockClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Collapses the revealed right area before the row is removed and the list rebinds.
            dragSortListView.hiddenRightForMoment();
            removeItem(pos);
            // mRefreshDelbtnselectNum is called without a null check, so it must be set through
            // setRefreshDelbtnselectNum before any row is deleted.
            notifyDataSetChanged();
            // 刷新删除按钮的选中个数
            mRefreshDelbtnselectNum.refreshDelbtnselectNum();

        }
    }

    // 设置界面，用于Checkbox的onclick事件
    public class CheckStockClickListener implements
            android.view.View.OnClickListener {
        private int position;
        private AdapterViewHolder mViewHolder;

        public CheckStockClickListener(AdapterViewHolder mViewHolder,
                int position) {
            this.mViewHolder = mViewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 改变内部记录
            mUserStockList.get(position).isSelected = !mUserStockList.get(
                    position).isSelected;
            // 更改选择项图标
            if (mUserStockList.get(position).isSelected) {
                // Updates only this row's icon through the holder captured at bind time; no full
                // rebind happens.
                mViewHolder.setSVGRendererBySVGFile(mContext,
                        R.id.icon_del_select_view, "icon_user_stock_checked",
                        R.raw.icon_user_stock_checked, mSVGPicMap);
            } else {
                mViewHolder.setSVGRendererBySVGFile(mContext,
                        R.id.icon_del_select_view, "icon_user_stock_unchecked",
                        R.raw.icon_user_stock_unchecked, mSVGPicMap);
            }
            // 全选联动
            if (mOnSelectChangedLinstener != null) {
                // Lets the owner recompute its select-all state after each toggle.
                mOnSelectChangedLinstener.onSelectChanged();
            }
        }
    }

    // 打开预警设置界面的点击事件
    public class OpenStockDetailClickListener implements
            android.view.View.OnClickListener {
        private int position;

        public OpenStockDetailClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Passes the stock's type, code and market through the shared ViewParams bundle; the
            // market id string is converted to an int by NumberUtils2.toInt.
            ViewParams.bundle.putString("HQ_STOCKTYPE",
                    mUserStockList.get(position).stockType);
            ViewParams.bundle.putString("HQ_STOCKCODE",
                    mUserStockList.get(position).stockCode);
            ViewParams.bundle.putInt("HQ_MARKETID",
                    NumberUtils2.toInt(mUserStockList.get(position).marketId));
            // 标识 预警设置
            ViewParams.bundle.putInt("warningFlag", 1);
            // mContext must implement ISubTabView, or this cast throws ClassCastException.
            KActivityMgr.switchWindow((ISubTabView) mContext,
                    GPYJActivity.class, null, 0, false);

        }

    }

    public class ShowDeleteViewClickListener implements
            android.view.View.OnClickListener {
        AdapterViewHolder mViewHolder = null;

        public ShowDeleteViewClickListener(AdapterViewHolder mViewHolder) {
            this.mViewHolder = mViewHolder;
        }

        @Override
        public void onClick(View v) {
            // Affects only this row: it reveals the remove area and hides the drag handle, and the
            // next bind shows the handle again.
            mViewHolder.getView(R.id.click_remove).setVisibility(View.VISIBLE);
            mViewHolder.getView(R.id.drag_handle).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fired after a checkbox toggle and after removeSelectedForStockLists.
     */
    public interface OnSelectChangedListener {
        void onSelectChanged();
    }

    /**
     * 刷新删除按钮旁边的选择个数接口
     * 
     */
    public interface RefreshDelbtnselectNumListener {

        /**
         * Fired after a single row is deleted through its remove area.
         */
        void refreshDelbtnselectNum();
    }

    public RefreshDelbtnselectNumListener getRefreshDelbtnselectNum() {
        return mRefreshDelbtnselectNum;
    }

    public void setRefreshDelbtnselectNum(
            RefreshDelbtnselectNumListener mRefreshDelbtnselectNum) {
        this.mRefreshDelbtnselectNum = mRefreshDelbtnselectNum;
    }

    /**
     * Optional: each call site checks this listener for null before using it.
     */
    public void setOnSelectChangedLinstener(
            OnSelectChangedListener onSelectChangedListener) {
        this.mOnSelectChangedLinstener = onSelectChangedListener;
    }

}
