/*
 * Event base type marked @Keep. MediaInfo carries image URLs and save paths, plus a video's URL,
 * cover image and size, all as strings.
 */
package com.fennovik.stocknews.eventbus;

import android.support.annotation.Keep;

@Keep
public class NewsEvent {

	public static class MediaInfo{
		public String eventType;
		public String[] webImageUrls;
		public String[] replaceimages;
		public String[] imageSavePaths;
		public String videoUrl;
		public String videoImageUrl;
		public String videoImageSavePath;
		public String videoWidth;
		public String videoHeight;
	}

}
