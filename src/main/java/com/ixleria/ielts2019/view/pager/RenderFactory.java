/*
 * Type data that can supply the PagerRender a page card uses.
 */
package com.ixleria.ielts2019.view.pager;

public interface RenderFactory {

    PagerRender getRender();
}
