/*
 * Factory that returns a new ViewFactory each time a banner page is created.
 */
package com.shgsec.banner;

/**
 * 为轮播图的每一页生成一个 ViewFactory
 */
public interface HolderCreator<VH extends ViewFactory> {

    VH createViewHolder();
}
