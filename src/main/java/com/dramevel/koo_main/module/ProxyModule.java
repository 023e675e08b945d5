/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.dramevel.koo_main.module;

public class ProxyModule {
}
