/*
 * Reports the lists of requested permissions that were granted and those that were denied.
 */
package com.dramevel.koo_common.permission;

import java.util.List;

public interface PermissionResultListener {
    //权限申请成功
    public void onSuccess(List<String> permissions);

    //权限申请失败
    public void onFailed(List<String> permissions);
}
