/*
 * Maps each bindable property name to an int id. The ids are consecutive from 0, with _all first
 * and the rest in alphabetical order.
 */
package com.mm.motomanager;

public class BR {
  /**
   * Because the numbering is consecutive and alphabetical, adding a name shifts the value of every
   * later constant. Refer to these constants by name and never copy the raw numbers elsewhere.
   */
  public static final int _all = 0;
  public static final int context = 1;
  public static final int costVisible = 2;
  public static final int dateError = 3;
  public static final int dueDateVisible = 4;
  public static final int item = 5;
  public static final int nameError = 6;
  public static final int odometer = 7;
  public static final int odometerVisible = 8;
  public static final int presenter = 9;
  public static final int readonly = 10;
  public static final int reminderDate = 11;
  public static final int reminderDateError = 12;
  public static final int reminderDateSet = 13;
  public static final int reminderEnabled = 14;
  public static final int reminderTime = 15;
  public static final int reminderTimeError = 16;
  public static final int reminderTimeSet = 17;
  public static final int reminderVisible = 18;
  public static final int saveButtonEnabled = 19;
  public static final int saveButtonVisible = 20;
  public static final int service = 21;
  public static final int serviceDate = 22;
  public static final int todo = 23;
  public static final int todoDate = 24;
  public static final int vehicleImageDrawable = 25;
  public static final int vehicleName = 26;
}
