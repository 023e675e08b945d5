package com.dramevel.koo_common.permission;

/**
 * 打开权限回调
 */
public interface PermissionCallback {
    /**
     * 已经打开权限
     *
     * @param permissionType
     */
    void hasPermision(int permissionType);

    /**
     * 打开权限提醒框
     *
     * @param permissionType
     */
    void openPermission(int permissionType);

    /**
     * 显示打开权限的设置
     */
    void showSetting(int permissionType);

    /**
     * 打开权限失败
     */
    void error(String error);
}
