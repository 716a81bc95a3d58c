/*
 * Shows a list of warning entries, one row per index from 0 to count-1, with each row's three text
 * fields taken from the parallel arrays passed to setData. The row count comes only from the count
 * given to setData, not from the array lengths, so the caller must supply arrays with at least
 * that many entries. Row views are inflated once and reused through a holder stored in the view's
 * tag. showItemEditView only records a position; getView does not read it.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.protocol.yj.YuJingCXProtocol;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.WarningShowSherlockFragment;

public class MyWarningAdapter extends BaseAdapter {

    private WarningShowSherlockFragment fragment;
    /**
     * -1 means no row has been recorded; showItemEditView overwrites it with the caller's value.
     */
    private int position = -1;
    private Animation anim_right_in;
    private LayoutInflater inflater;
    private LinearLayout ll_item_edit_anim;
    private EditText edt_param2;
    private Animation anim_left_out;
    private Activity context;
    private int num;
    /**
     * Starts at 0, so the list shows no rows until setData is called.
     */
    private int count = 0;
    private String[] stockName;
    private String[] marketId;
    private String[] msg;
    private String[] channel;
    private String[] param1_s;
    private String[] param2_s;
    private String[] param3_s;
    private int[] orderId;
    private short[] orderType;
    private short[] marketId_s;
    private int[] serviceIds;
    private YuJingCXProtocol ptl;

    public MyWarningAdapter(Context context, WarningShowSherlockFragment fragment) {
        // The cast requires an Activity-backed context; passing any other Context throws
        // ClassCastException here.
        this.context = (Activity) context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns the count given to setData, which may differ from the array lengths.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed only by position: there is no item object and no stable id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 记录需展开编辑界面的项位置
     * @param position
     */
    public void showItemEditView(int position) {
        this.position = position;
    }

    /**
     * Stores the caller's array references as they are, so later changes to those arrays show up
     * on the next rebind.
     */
    public void setData(int count, String[] msg, String[] channel, String[] stockName, String[] marketId, YuJingCXProtocol ptl) {
        this.ptl = ptl;
        this.count = count;
        this.stockName = stockName;
        this.marketId = marketId;
        this.msg = msg;
        this.channel = channel;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WarningItemHolder holder;
        // The first bind inflates the row and caches its views in a holder; later binds read the
        // holder back from the tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new WarningItemHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.kds_sw_dycx_item, null);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_sw_dycx_item);
            holder.tv_name = (TextView) convertView.findViewById(R.id.sw_dycx_item_stockName);
            holder.tv_zd = (TextView) convertView.findViewById(R.id.sw_dycx_item_zd);
            holder.tv_channel = (TextView) convertView.findViewById(R.id.sw_dycx_item_channel);
            convertView.setTag(holder);
        } else {
            holder = (WarningItemHolder) convertView.getTag();
        }
        // Each array is indexed by position, so every array must hold at least count entries; a
        // shorter array throws ArrayIndexOutOfBoundsException and a null one throws
        // NullPointerException.
        holder.tv_name.setText(this.stockName[position]);
        holder.tv_zd.setText(this.msg[position]);
        holder.tv_channel.setText(this.channel[position]);
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the view lookups.
     */
    class WarningItemHolder {
        LinearLayout ll_item;
        TextView tv_name;
        TextView tv_zd;
        TextView tv_channel;
    }


}
