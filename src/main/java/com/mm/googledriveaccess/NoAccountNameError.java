/*
 * Signals that no account name is selected or no Google API client is set.
 */
package com.mm.googledriveaccess;

public class NoAccountNameError extends Throwable {
}
