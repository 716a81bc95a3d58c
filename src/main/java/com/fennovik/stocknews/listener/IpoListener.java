/*
 * Callback that hands an implementer a single integer count.
 */
package com.fennovik.stocknews.listener;

public interface IpoListener{
    void getIpoNum( int num);

}
