/*
 * Serializable pair of string fields, X then Y, each null until its setter runs; nothing here
 * parses, trims or checks either value.
 */
package com.example.whiteboard.module;

import java.io.Serializable;

public class LaserPenLocation implements Serializable {
    private String laserPenX;
    private String laserPenY;

    public String getLaserPenX() {
        return laserPenX;
    }

    public void setLaserPenX(String laserPenX) {
        this.laserPenX = laserPenX;
    }

    public String getLaserPenY() {
        return laserPenY;
    }

    public void setLaserPenY(String laserPenY) {
        this.laserPenY = laserPenY;
    }
}
