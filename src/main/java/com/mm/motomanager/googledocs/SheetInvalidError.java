package com.mm.motomanager.googledocs;

/**
 * Used to pass info about invalid Google Sheets spreadsheet
 */
class SheetInvalidError extends Throwable {
}
