/*
 * Shows a PDF as a vertical scroll of images, one per page. Every page is rendered in onCreate at
 * the screen width, with the height scaled to keep the page's proportions. An IOException while
 * opening or rendering adds an error text below any pages already added.
 */
package com.fennovik.activity.basephone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * 内置的PDF阅读界面：把 PDFPath 指向的文件逐页画成图片，上下滚动查看
 */
public class PDFViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(pages);
		setContentView(scroll);
		// Example: a 1080-pixel-wide screen and a 612 by 792 page give a 1080 by 1397 bitmap,
		// because integer division truncates 855360/612 = 1397.6.
		int width = getResources().getDisplayMetrics().widthPixels;
		try {
			ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(getIntent().getStringExtra("PDFPath")),
					ParcelFileDescriptor.MODE_READ_ONLY);
			PdfRenderer renderer = new PdfRenderer(fd);
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
				// Filled white first because render draws over the existing pixels; transparent
				// page areas would otherwise stay transparent.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// Closed before the next openPage, because the renderer allows only one open page
				// at a time.
				page.close();
				ImageView image = new ImageView(this);
				image.setAdjustViewBounds(true);
				image.setImageBitmap(bitmap);
				pages.addView(image);
			}
			// Closing the renderer also closes the file descriptor it was given.
			renderer.close();
		} catch (IOException e) {
			TextView error = new TextView(this);
			error.setText(com.fennovik.android.phone.R.string.pdf_open_failed);
			pages.addView(error);
		}
	}
}
