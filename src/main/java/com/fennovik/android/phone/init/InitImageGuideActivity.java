/*
 * Reads the guide image ids from an array resource once, then shows them in a ViewPager whose
 * adapter builds a center-cropped ImageView for each position. Only the last page gets a click
 * listener, which finishes the activity.
 */
package com.fennovik.android.phone.init;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennovik.android.phone.R;

/**
 * 操作指引：左右滑动的引导图，点最后一页关闭
 */
public class InitImageGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedArray pages = getResources().obtainTypedArray(R.array.init_image_guide);
		final int[] images = new int[pages.length()];
		for (int i = 0; i < images.length; i++) {
			// A missing entry gives 0, which setImageResource treats as no image.
			images[i] = pages.getResourceId(i, 0);
		}
		// Recycled right after the ids are copied, so the adapter uses only the int array.
		pages.recycle();
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Works because instantiateItem returns the page view itself as its key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(InitImageGuideActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(images[position]);
				// With one image, that page is also the last and closes the guide when tapped.
				// With none, the pager is empty.
				if (position == images.length - 1) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages the pager drops are rebuilt from the images array when needed again, and
				// the last one gets its click listener again.
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}
}
