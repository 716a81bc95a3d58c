/*
 * A small quote tile with title, center value, change and change-percent texts, plus an optional
 * triangle arrow. setData writes the four strings and, when a boolean resource allows it, shows or
 * hides the arrow and picks its color from the sign in the change-percent text. setColor sets the
 * four text colors on their own, and position is an int kept for whoever holds the tile.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

public class KdsGuZhiNewView extends LinearLayout {
    private TextView mTitle;
    private TextView mCenterView;
    private TextView mZdTextView;
    private TextView mZdfTextView;
    private ImageView mCenterImageFlag;
    
    private TriangleView triangleView_arrow;
    
    public KdsGuZhiNewView(Context context) {
        this(context, null);
    }
    
    public KdsGuZhiNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hq_new_user_stock_dapan, this, true);
        
        triangleView_arrow = (TriangleView) findViewById(R.id.triangleView_arrow);
        
        mTitle = (TextView) findViewById(R.id.Title);
        mCenterView = (TextView) findViewById(R.id.center);
        mZdTextView = (TextView) findViewById(R.id.zdTextView);
        mZdfTextView = (TextView) findViewById(R.id.zdfTextView);
        mCenterImageFlag = (ImageView) findViewById(R.id.centerImageFlag);
        
        mCenterImageFlag.setVisibility(View.GONE);// 屏蔽中间标识
    }
    
    /**
     * 显示数据
     * 
     * @param topValue
     *            标题文本
     * @param centerValue
     *            中间文本
     * @param zd
     *            涨跌
     * @param zdf
     *            涨跌幅
     */
    public void setData(String topValue, String centerValue, String zd, String zdf) {
        mTitle.setText(toDisplayText(topValue));
        mCenterView.setText(toDisplayText(centerValue));
        mZdTextView.setText(toDisplayText(zd));
        mZdfTextView.setText(toDisplayText(zdf));
        // When this resource is false, the arrow's visibility is never touched and stays as the
        // layout set it.
        if (Res.getBoolean(R.bool.hq_zixuan_is_show_dapan_triangle)) {
            if (!StringUtils.isEmpty(zdf)) {
                // The arrow is made visible before its color is chosen; text without a sign hides
                // it again.
                triangleView_arrow.setVisibility(View.VISIBLE);
                // The plus sign is checked first, so "+1.20%" takes the first branch, "-0.85%" the
                // second, and "0.00%" hides the arrow; a string holding both signs takes the first
                // branch.
                if (zdf.contains("+")) {
                    triangleView_arrow.setColor(true, -52172);
                } else if (zdf.contains("-")) {
                    triangleView_arrow.setColor(false, -16738048);
                } else {
                    triangleView_arrow.setVisibility(View.GONE);
                }
            } else {
                triangleView_arrow.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 设置字体颜色
     * 
     * @param titleColor
     *            标题字体颜色 三角符号会根据百分比判断颜色
     * @param centerColor
     *            中间字体颜色
     * @param zdColor
     *            涨跌字体颜色
     * @param zdfColor
     *            涨跌幅字体颜色
     */
    @SuppressLint("ResourceAsColor")
    public void setColor(int titleColor, int centerColor, int zdColor, int zdfColor) {
        // Only the four text views change; the arrow keeps the color chosen from zdf in setData.
        mTitle.setTextColor(titleColor);
        mCenterView.setTextColor(centerColor);
        mZdTextView.setTextColor(zdColor);
        mZdfTextView.setTextColor(zdfColor);
    }
    
    /**
     * Returns its argument unchanged, so setData shows each value exactly as passed.
     */
    private String toDisplayText(String s) {
        return s;
    }
    
    /**
     * Stored for callers only; nothing in this view reads it.
     */
    private int position;
    
    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
        this.position = position;
    }
    
}
