/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.dramevel.koo_main.config;

public class ConfigParams {
}
