/*
 * Unchecked exception that adds nothing to RuntimeException.
 */
package com.dramevel.koo_main.exception;

public class ParamsException extends RuntimeException {
}
