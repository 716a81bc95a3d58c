/*
 * Static helpers that start Picasso loads into an ImageView, each with RGB_565 decoding or a
 * placeholder and error image, and sometimes with the memory cache bypassed. Each one catches and
 * prints exceptions thrown while building or starting the request, so these never reach the
 * caller.
 */
package com.zentalix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.fennovik.libs.R;

public class ImageLoader {

	/**
	 * A boxed Integer argument resolves to this overload rather than the int one; any type other
	 * than String or Integer loads nothing.
	 */
	public static void load(Context context, ImageView i, Object obj) {
		try{
			if(obj instanceof String)
			{
				// RGB_565 uses two bytes per pixel instead of four and drops transparency; no
				// placeholder shows while loading.
				Picasso.with(context)
					.load((String)obj)
					// 图片质量降低
					.config(Bitmap.Config.RGB_565)
					// 不显示占位图
					.noPlaceholder()
					.into(i);
			}else if(obj instanceof Integer){
				Picasso.with(context)
					.load((Integer)obj)
					// 图片质量降低
					.config(Bitmap.Config.RGB_565)
					// 不显示占位图
					.noPlaceholder()
					.into(i);
			}
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
	
	public static void load(Context context, ImageView i, String url) {
		try{
			Picasso.with(context)
				.load(url)
				.placeholder(R.drawable.kds_news_small_loadpic_empty_listpage)
				// 默认图片
				.error(R.drawable.kds_news_small_loadpic_empty_listpage)
				// 图片质量降低
				.config(Bitmap.Config.RGB_565)
				.into(i);
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * A plain int argument resolves here rather than to the Object overload.
	 */
	public static void load(Context context, ImageView i, int pictureId) {
		try{
			Picasso.with(context)
				.load(pictureId)
				.placeholder(R.drawable.kds_news_small_loadpic_empty_listpage)
				// 默认图片
				.error(R.drawable.kds_news_small_loadpic_empty_listpage)
				// 图片质量降低
				.config(Bitmap.Config.RGB_565)
				.into(i);
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
	
	public static void loadNoCache(Context context, ImageView i, int pictureId) {
		try{
			// The memory policies skip both reading and writing the memory cache, so every call
			// decodes again; fit scales to the view's laid-out size and centerCrop trims the
			// overflow.
			Picasso.with(context)
				.load(pictureId)
				// 图片质量降低
				.config(Bitmap.Config.RGB_565)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.centerCrop()
				.fit()
				.into(i);
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
	
	/**
	 * Unlike most other overloads, this keeps Picasso's default bitmap config.
	 */
	public static void load(Context context, ImageView i, String url, int defPictureId) {
		try{
			Picasso.with(context)
				.load(url)
				.placeholder(defPictureId)
				// 默认图片
				.error(defPictureId)
				.into(i);
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
	}
	
	public static void loadNocache(Context context, ImageView i, String url, int defPictureId) {
		try{
			// Same cache bypass and cropping as the resource variant, with defPictureId shown
			// while loading and on failure.
			Picasso.with(context)
				.load(url)
				.placeholder(defPictureId)
				.error(defPictureId)
				.centerCrop()
				.fit()
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(i);
		}catch(Exception err){
			err.printStackTrace();
		}
	}
}
