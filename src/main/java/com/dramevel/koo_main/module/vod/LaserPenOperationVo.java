/*
 * OperationVo subtype whose only state is an untyped laserPenInfo object, set and read as given.
 */
package com.dramevel.koo_main.module.vod;

public class LaserPenOperationVo extends OperationVo {

    private Object laserPenInfo;

    public Object getLaserPenInfo() {
        return laserPenInfo;
    }

    public void setLaserPenInfo(Object laserPenInfo) {
        this.laserPenInfo = laserPenInfo;
    }
}
