/*
 * Signals that appendRowsNewData received null or empty rows to append.
 */
package com.mm.googledriveaccess;

public class EmptyDataError extends Throwable {
}
