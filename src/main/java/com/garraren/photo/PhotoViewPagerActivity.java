/*
 * Shows a full-screen pager over the image URLs of the sticky NewsEvent.MediaInfo. Wherever a
 * saved local file exists, that file is shown instead of the URL. The pager opens at the intent's
 * position, and a tap on any image closes it.
 */
package com.garraren.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennovik.stocknews.eventbus.NewsEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 网页图片浏览：当前详情页的图片(NewsEvent.MediaInfo，已下载的用本地文件)逐张翻看，从网页点中的第 position 张开始；
 * 点图片关闭
 */
public class PhotoViewPagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewsEvent.MediaInfo info = EventBus.getDefault().getStickyEvent(NewsEvent.MediaInfo.class);
		// The array is cloned so that rewriting entries to file paths leaves the sticky event's
		// array unchanged. With no event or no URLs, the pager is empty.
		final String[] images = info != null && info.webImageUrls != null ? info.webImageUrls.clone() : new String[0];
		for (int i = 0; i < images.length; i++) {
			// Save paths are matched to URLs by index; if the array is shorter or missing, the
			// remaining URLs are used as they are.
			String saved = info.imageSavePaths != null && i < info.imageSavePaths.length ? info.imageSavePaths[i] : null;
			if (!TextUtils.isEmpty(saved) && new File(saved).exists()) {
				images[i] = "file://" + saved;
			}
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PhotoViewPagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(images[position], image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set before the pager is shown; the position defaults to the first image.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		setContentView(pager);
	}
}
