package com.ixleria.ielts2019.base.useddimen;

import com.ixleria.ielts2019.base.BaseAutoSizeFragment;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * <pre>
 *     desc  : 继承了 BaseAutoSizeFragment 的抽象 Fragment
 * </pre>
 */
public abstract class BaseFragmentOfDimen extends BaseAutoSizeFragment implements CancelAdapt {


}
