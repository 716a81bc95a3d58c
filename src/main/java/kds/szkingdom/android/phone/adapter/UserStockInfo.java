/*
 * A mutable, serializable record for one user stock, with public fields read and written directly
 * by the edit adapters. isSelected is a UI selection flag only: the edit adapter toggles it and
 * uses it to pick rows for deletion.
 */
package kds.szkingdom.android.phone.adapter;

import java.io.Serializable;

public class UserStockInfo implements Serializable{

    /**
     * The fixed UID keeps instances serialized earlier readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 8743219953818508075L;
    public UserStockInfo() {
    }

    /**
     * The parameter order matches columns 1 to 7 of the database rows read in
     * updateAdapterDataInvert.
     */
    public UserStockInfo(String stockName, String stockCode,
            String marketId, String stockType,
            String groupName, String stockWarning,
            String stockMark, boolean isSelected) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.marketId = marketId;
        this.stockType = stockType;
        this.groupName = groupName;
        this.stockWarning = stockWarning;
        this.stockMark = stockMark;
        this.isSelected = isSelected;
    }

    public String stockName;
    public String stockCode;
    public String marketId;
    public String stockType; // 股票类型
    public String groupName;
    /**
     * The edit adapter treats the exact value "1" as warning set; null or any other value counts
     * as not set.
     */
    public String stockWarning;
    public String stockMark; // 就是特色股标识；

    public boolean isSelected;

}
