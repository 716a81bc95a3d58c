/*
 * Binds a list of DeliveryOrderDetail records to rows of an AdapterView. getView inflates
 * deliveryorder_list_item only when no recycled row is offered, caches its child views in a
 * ViewHolder kept as the row's tag, and then fills every field from the record at that position.
 * The record's own getters supply the fee text with its currency suffix and the formatted time.
 * The list reference is shared with the caller and can be replaced as a whole through
 * setDeliveryOrderList.
 */
package kds.szkingdom.jiaoyi.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.modejy.android.phone.R;

import java.util.List;

import kds.szkingdom.jiaoyi.android.model.DeliveryOrderDetail;

public class DeliveryOrderAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Both icons are loaded once in the constructor and shared by every row, so binding a row
     * never reads resources again.
     */
    private Drawable mBuyDrawable, mSaleDrawable;
    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getItem read it directly, so it must be non-null
     * while the adapter is attached.
     */
    private List<DeliveryOrderDetail> mDolists;

    public DeliveryOrderAdapter(Context context, List<DeliveryOrderDetail> dolists) {
        mContext = context;
        mDolists = dolists;
        mBuyDrawable = mContext.getResources().getDrawable(R.drawable.delivery_buy);
        mSaleDrawable = mContext.getResources().getDrawable(R.drawable.delivery_sale);
    }

    /**
     * Only swaps the reference; the view redraws with the new list only after notifyDataSetChanged
     * is called.
     */
    public void setDeliveryOrderList(List<DeliveryOrderDetail> dolists) {
        mDolists = dolists;
    }

    @Override
    public int getCount() {
        return mDolists.size();
    }

    @Override
    public Object getItem(int position) {
        return mDolists.get(position);
    }

    /**
     * Returns position_str of the final record, or "0" when the list is null or empty; with three
     * records it reads index 2.
     */
    public String getLastString() {
        return (mDolists != null && mDolists.size() > 0) ? mDolists.get(getCount() - 1).getPosition_str() : "0";
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's index, not its record, when
        // the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // children looked up once; a recycled row takes the cached holder from its tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.deliveryorder_list_item, null);
            holder.delivery_icon = (ImageView) convertView.findViewById(R.id.delivery_icon);
            holder.delivery_stock_name = (TextView) convertView.findViewById(R.id.delivery_stock_name);
            holder.delivery_stock_code = (TextView) convertView.findViewById(R.id.delivery_stock_code);
            holder.delivery_date = (TextView) convertView.findViewById(R.id.delivery_date);
            holder.delivery_business_price = (TextView) convertView.findViewById(R.id.delivery_business_price);
            holder.delivery_business_amount = (TextView) convertView.findViewById(R.id.delivery_business_amount);
            holder.delivery_business_balance = (TextView) convertView.findViewById(R.id.delivery_business_balance);
            holder.delivery_business_name = (TextView) convertView.findViewById(R.id.delivery_business_name);
            holder.delivery_fare1 = (TextView) convertView.findViewById(R.id.delivery_fare1);
            holder.delivery_fare2 = (TextView) convertView.findViewById(R.id.delivery_fare2);
            holder.delivery_fare_gf = (TextView) convertView.findViewById(R.id.delivery_fare_gf);
            holder.delivery_fare0 = (TextView) convertView.findViewById(R.id.delivery_fare0);
            holder.delivery_chengjiaojia = (TextView) convertView.findViewById(R.id.delivery_chengjiaojia);
            holder.delivery_zongjine = (TextView) convertView.findViewById(R.id.delivery_zongjine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeliveryOrderDetail obj = mDolists.get(position);
        // Entrust_bs "1" shows the buy icon and "2" the sale icon; 4 is the value of
        // View.INVISIBLE, so an icon hidden while the row showed an earlier record is made visible
        // again. Any other code, null included, hides the icon but keeps its space in the layout.
        if ("1".equals(obj.getEntrust_bs())) {
            if (4 == holder.delivery_icon.getVisibility()) holder.delivery_icon.setVisibility(View.VISIBLE);
            holder.delivery_icon.setImageDrawable(mBuyDrawable);
        } else if ("2".equals(obj.getEntrust_bs())) {
            if (4 == holder.delivery_icon.getVisibility()) holder.delivery_icon.setVisibility(View.VISIBLE);
            holder.delivery_icon.setImageDrawable(mSaleDrawable);
        } else {
            holder.delivery_icon.setVisibility(View.INVISIBLE);
        }
        holder.delivery_stock_name.setText(obj.getStock_name());
        holder.delivery_stock_code.setText(obj.getStock_code());
        holder.delivery_date.setText(obj.getOrderTime());
        holder.delivery_business_price.setText(obj.getBusiness_price());
        holder.delivery_business_amount.setText(obj.getBusiness_amount());
        holder.delivery_business_balance.setText(obj.getBusiness_balance());
        holder.delivery_fare1.setText(obj.getFare1());
        holder.delivery_fare2.setText(obj.getFare2());
        holder.delivery_fare_gf.setText(obj.getFare_gf());
        holder.delivery_fare0.setText(obj.getFare0());
        holder.delivery_business_name.setText(obj.getBusiness_name());
        // Money_type codes "0", "1" and "2" each set their own pair of price and total labels; any
        // other value leaves both labels untouched, so a recycled row keeps the previous record's
        // labels.
        if ("0".equals(obj.getMoney_type())) {
            holder.delivery_chengjiaojia.setText("\u6210\u4ea4\u4ef7(\u5143)");
            holder.delivery_zongjine.setText("\u603b\u91d1\u989d(\u5143)");
        } else if ("1".equals(obj.getMoney_type())) {
            holder.delivery_chengjiaojia.setText("\u6210\u4ea4\u4ef7(\u7f8e\u5143)");
            holder.delivery_zongjine.setText("\u603b\u91d1\u989d(\u7f8e\u5143)");
        } else if ("2".equals(obj.getMoney_type())) {
            holder.delivery_chengjiaojia.setText("\u6210\u4ea4\u4ef7(\u6e2f\u5143)");
            holder.delivery_zongjine.setText("\u603b\u91d1\u989d(\u6e2f\u5143)");
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds one inflated row's child views so reuse skips repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView delivery_icon;
        TextView delivery_stock_name;
        TextView delivery_stock_code;
        TextView delivery_date;
        TextView delivery_business_price;
        TextView delivery_business_amount;
        TextView delivery_business_balance;
        TextView delivery_business_name;
        TextView delivery_fare_gf;
        TextView delivery_fare1;
        TextView delivery_fare2;
        TextView delivery_fare0;
        TextView delivery_chengjiaojia;
        TextView delivery_zongjine;
    }
}
