/*
 * Abstract presenter bound to a BaseView whose one task is loading the domain list.
 */
package com.ixleria.ielts2019.netease;

import com.ixleria.ielts2019.event.BasePresenter;
import com.ixleria.ielts2019.event.BaseView;

public abstract class GetNetWorkDomainPresenter extends BasePresenter<BaseView> {
    public abstract void getDomains();
}
