/*
 * Holds the three text views of one price-scale list row for reuse.
 */
package kds.szkingdom.android.phone.view;

import android.widget.TextView;

class PriceCellHolder{
	TextView priceTxt;
	TextView amountTxt;
	TextView percentTxt;
}
