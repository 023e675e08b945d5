/*
 * Lets a page card ask its host, by page position, for its render type and data, and cancel that
 * loading once the page is destroyed.
 */
package com.ixleria.ielts2019.view.pager;

public interface PagerEngine {

    /*viewPager数据加载完成*/
    void refreshViewPager();

    /*数据加载网络请求*/
    void loadData(int position, PagerNodeDataLoader.LoadCallback callback);

    /*数据加载完成取消请求*/
    void removeDataLoader(int position);

    void destroy();

    /*数据加载网络请求,加载类型*/
    void LoadRenderType(int position, PagerNodeDataLoader.LoadCallback callback);

    /*直播课栏位是直播课*/
    int getIsLiveType();

}
