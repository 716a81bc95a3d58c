/*
 * Holds one K-line bar's values as display strings, most paired with a color int, and carries them
 * between Android components as a Parcelable.
 */
package kds.szkingdom.android.phone.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * @ClassName: KLineInfo
 * @Description:k线图 信息
 * 
 */
public class KLineInfo implements Parcelable {
	/**
	 * 日期
	 */
	public String date;
	/**
	 * Each color int is written to the parcel right after its string.
	 */
	public int dateColor;
	
	/**
	 * 最高价格
	 */
	public String zuigaoJg;
	public int zuigaoJgColor;
	/**
	 * 开盘价格
	 */
	public String kaipanJg;
	public int kaipanJgColor;
	/**
	 * 最低价格
	 */
	public String zuidiJg;
	public int zuidiJgColor;
	/**
	 * 收盘价格
	 */
	public String shoupanJg;
	public int shoupanJgColor;

	/**
	 * 昨收盘价格
	 */
	public String zshoupanJg;
	public int zshoupanJgColor;
	/**
	 * 涨跌幅
	 */
	public String zhangDiefu;
	public int zhangDiefuColor;
	/**
	 * 涨跌
	 */
	public String zhangDie;
	public int zhangDieColor;
	
	/**
	 * 成交量:换手率 
	 */
	public String chengJiaoLiang;
	
	/**
	 * 成交额:量比
	 */
	public String chengJiaoE;
	
	public float curentY;
	
	/**
	 * 涨跌幅
	 */
	public String zdfS;
	
	/**
	 * 成交量
	 */
	public String cjValue;

	// Parcelable

	public KLineInfo() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field means
	 * changing both methods together; otherwise every later value lands in the wrong field.
	 */
	private KLineInfo(Parcel in) {
		date = in.readString();
		dateColor = in.readInt();
		zuigaoJg = in.readString();
		zuigaoJgColor = in.readInt();
		kaipanJg = in.readString();
		kaipanJgColor = in.readInt();
		zuidiJg = in.readString();
		zuidiJgColor = in.readInt();
		shoupanJg = in.readString();
		shoupanJgColor = in.readInt();
		zshoupanJg = in.readString();
		zshoupanJgColor = in.readInt();
		zhangDiefu = in.readString();
		zhangDiefuColor = in.readInt();
		
		zhangDie = in.readString();
		zhangDieColor = in.readInt();
		
		chengJiaoLiang = in.readString();
		
		chengJiaoE = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only date through chengJiaoE are written; curentY, zdfS and cjValue are not, so a copy
		// rebuilt from a Parcel has them at 0 or null.
		dest.writeString(date);
		dest.writeInt(dateColor);
		dest.writeString(zuigaoJg);
		dest.writeInt(zuigaoJgColor);
		dest.writeString(kaipanJg);
		dest.writeInt(kaipanJgColor);
		dest.writeString(zuidiJg);
		dest.writeInt(zuidiJgColor);	
		dest.writeString(shoupanJg);
		dest.writeInt(shoupanJgColor);	
		dest.writeString(zshoupanJg);
		dest.writeInt(zshoupanJgColor);
		dest.writeString(zhangDiefu);
		dest.writeInt(zhangDiefuColor);
		
		dest.writeString(zhangDie);
		dest.writeInt(zhangDieColor);
		
		dest.writeString(chengJiaoLiang);
		
		dest.writeString(chengJiaoE);
	}
	
	/**
	 * Factory Android calls to rebuild instances through the private Parcel constructor and to
	 * allocate typed arrays.
	 */
	public static final Parcelable.Creator<KLineInfo> CREATOR = new Parcelable.Creator<KLineInfo>() {  
        @Override  
        public KLineInfo createFromParcel(Parcel in) {  
            return new KLineInfo(in);  
        }  
  
        @Override  
        public KLineInfo[] newArray(int size) {  
            return new KLineInfo[size];  
        }  
    };  
	
}
