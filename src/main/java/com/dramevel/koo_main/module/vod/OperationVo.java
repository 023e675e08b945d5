/*
 * Empty common base that lets PlayBackDataVo hold any operation subtype.
 */
package com.dramevel.koo_main.module.vod;

public class OperationVo {
}
