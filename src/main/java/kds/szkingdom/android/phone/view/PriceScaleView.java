/*
 * Shows a volume-at-price table: a header row drawn straight on a supplied canvas, and an embedded
 * ListView with one row per distinct price. showPriceScale totals amounts per price into a map and
 * builds a key list sorted from highest to lowest price. It then refreshes the adapter, which
 * reads map, keys, totalAmount and the shared formatter kFloat when binding rows. An empty input
 * clears the table and draws a no-data message under the header.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class PriceScaleView extends LinearLayout {
	private ListView listView;
	private KFloat colorFloat;
	
	private KFloat kFloat;
	/**
	 * These are the digit and unit settings of the largest single raw amount. Every amount cell
	 * reuses them, so all rows share one format.
	 */
	public int aDigit;
	public int aUnit;
	
	private HashMap<Integer,Integer> map;
	private ArrayList<Integer> keys;
	@SuppressWarnings("deprecation")
	public PriceScaleView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		listView=new ListView(context);
		listView.setCacheColorHint(Res.getColor(R.color.transparent));
		listView.setDivider(null);
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		kFloat=new KFloat();
		
		map=new HashMap<Integer,Integer>();				
		keys=new ArrayList<Integer>();
	}

	/** 根据成交价和成交量数组绘制表头并显示按价格汇总的成交量列表 */
	public void showPriceScale(Canvas canvas,Rect drawRect,Rect rect,Object[] berDateArr,KFloat colorFloat,int[] closeArr) {
		
		boolean isEmpty = false;
		if( berDateArr[0] == null ){
			isEmpty = true;
			keys.clear();
			map.clear();
			refreshAdapter();
		}
		drawHeader(canvas,drawRect,rect,isEmpty);
		
		if(!isEmpty){
			int[] prices=(int[])berDateArr[0];
			int[] amounts=(int[])berDateArr[1];

			int td=(Integer)berDateArr[2];
			// totalAmount is the divisor for every row's percentage and must not be zero.
			// Otherwise the integer division in bindCell throws ArithmeticException.
			totalAmount=kFloat.init(td).nValue;

			int tempMax=0;
			int maxRaw=0;
			this.divisor=0;
			this.colorFloat=colorFloat;

			keys.clear();
			map.clear();
			
			int len=prices.length;
			Integer price;
			for(int i=0;i<len;i++){
				price=Integer.valueOf(prices[i]);
				Integer tempValue=map.get(price);
				
				// A price seen for the first time is added to keys. A repeat adds its amount to
				// the running total, so keys never holds duplicates.
				if(tempValue==null){
					map.put(price,kFloat.init(amounts[i]).nValue);
					keys.add(price);			
				}else{
					map.put(price, tempValue+kFloat.init(amounts[i]).nValue);
				}
				
				// kFloat still holds the value just initialised from amounts[i] in either branch.
				// The comparison therefore tracks the largest single amount, not the largest
				// per-price total.
				if(tempMax<kFloat.nValue){
					tempMax=kFloat.nValue;
					maxRaw=amounts[i];
				}
			}
			
			
			Collections.sort(keys);
			// Sorting and then reversing puts the highest price first in the list.
			Collections.reverse(keys);
			
			kFloat.init(maxRaw);
			aDigit=kFloat.nDigit;
			aUnit=kFloat.nUnit;
			
			refreshAdapter();
		}
	}
	
	
	
	private void drawHeader(Canvas canvas,Rect drawRect,Rect rect,boolean isEmpty){
		Paint mpaint = new Paint();
		final int theme_fs_mx_textsize = ThemeColors.theme_fs_mx_textsize;
		mpaint.setTextSize(theme_fs_mx_textsize);
		int row_height =  theme_fs_mx_textsize;
		// The header baseline sits one text height below drawRect. Price, amount and percent
		// titles are left, centre and right aligned within rect.
		int oriRow = drawRect.bottom + row_height;
		mpaint.setColor(ThemeColors.mTextColor);
		canvas.save(); 
		mpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mpaint.setAntiAlias(true);
		mpaint.setFilterBitmap(true);
		mpaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(Res.getString(R.string.kds_hq_trade_hq_price), rect.left + 5, oriRow, mpaint);
		mpaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(Res.getString(R.string.kds_hq_trade_hq_amount), rect.centerX() - 5, oriRow, mpaint);
		mpaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(Res.getString(R.string.kds_hq_trade_hq_percent), rect.right - 13, oriRow, mpaint);
		if( isEmpty ){
			mpaint.setColor(0xFF1F262E);
			mpaint.setStrokeWidth(2);
			canvas.drawLine(drawRect.left, oriRow + 10, drawRect.right, oriRow + 10, mpaint);
			mpaint.setColor(ThemeColors.mTextColor);
			String flankStrsOne = Res.getString(R.string.kds_hq_trade_hq_percent_null_data);
			canvas.drawText(flankStrsOne, drawRect.left + (drawRect.width() + mpaint.measureText((flankStrsOne)))/2f, oriRow + 15 + mpaint.getTextSize(), mpaint);
		}
		canvas.restore();
	}

	private int totalAmount;
	private int divisor;
	private BaseAdapter adapter=new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PriceCellHolder holder=null;
			if(convertView==null){
				holder=new PriceCellHolder();
				convertView = inflater.inflate(R.layout.hq_stock_detail_price_scale_cell, null);
				holder.priceTxt=(TextView)convertView.findViewById(R.id.stock_detail_price_cell_price);
				holder.amountTxt=(TextView)convertView.findViewById(R.id.stock_detail_price_cell_amount);
				holder.percentTxt=(TextView)convertView.findViewById(R.id.stock_detail_price_cell_percent);
				
				convertView.setTag(holder);
				convertView.setOnClickListener(clickLiteners);
			}else{
				holder=(PriceCellHolder)convertView.getTag();
			}
			
			bindCell(position,holder);
			return convertView;
		}
		
		int price;
		private OnClickListener clickLiteners=new OnClickListener(){

			@Override
			public void onClick(View v) {
			
			}
		};
		
		private void bindCell(int position,PriceCellHolder holder) {
			// The kFloat instance is shared, so each field is set again here before formatting.
			// The price is formatted with its own default settings, and the amount with the shared
			// aDigit/aUnit.
			price=keys.get(position);
			holder.priceTxt.setText(kFloat.init(price).toString());
			setColorByCompare(kFloat,holder.priceTxt);
			
			int amount=map.get(price);
			kFloat.nValue=amount;
			kFloat.nDigit=aDigit;
			kFloat.nUnit=aUnit;
			holder.amountTxt.setText(kFloat.toString());
			setColorByCompare(kFloat,holder.amountTxt);
			
			// The percentage is truncated to whole percent. For an amount of 37 and a total of
			// 200: 3700/200 = 18, then 18/100f*100 gives "18.0%".
			int fac=getPercentBase(amount);
			int amountFac=amount*fac;
			int percentFac=amountFac/totalAmount;
			float percent=percentFac/(float)fac*100;
			holder.percentTxt.setText(percent+"%");
			holder.percentTxt.setTextColor(ThemeColors.mTextColor);
		}

		private int getPercentBase(int amount) {
			return 100;
		}
		
		// Red means the value is above colorFloat, the text colour means it is equal, and green
		// means it is below. Any other compare result leaves colour 0.
		private void setColorByCompare(KFloat kFloat,TextView textView){
			int color=0;
			int compare=KFloatUtils.compare(kFloat, colorFloat);
			switch(compare){
			case 1:color=ThemeColors.clr_fs_red;break;
			case 0:color=ThemeColors.mTextColor;break;
			case -1:color=ThemeColors.clr_fs_green;break;
			}
			textView.setTextColor(color);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return keys.size();
		}
	};
	
	private LayoutInflater inflater;
	
	/**
	 * The adapter is attached on the first call; later calls only notify it, so the ListView keeps
	 * its scroll state.
	 */
	private void refreshAdapter() {
		if(listView.getAdapter()==null){
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

}
