package com.mm.motomanager.data;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.motomanager.util.Preconditions;

import java.util.Date;

@DatabaseTable(tableName = Todo.TodosContract.TABLE_NAME)
public class Todo extends ModelBase {
    /**
     * One shared Date at epoch millisecond 0 that the name marks as "no date". Compare against it
     * with equals, since Date equality goes by time value.
     */
    public static final Date NO_DATE = new Date(0);

    @DatabaseField(columnName = TodosContract.COL_USER_NOTE)
    public String userNote;

    @DatabaseField(columnName = TodosContract.COL_DISPLAY_DUE_DATE)
    public Date displayDueDate;

    @DatabaseField(columnName = TodosContract.COL_REMINDER_DATE)
    public Date reminderDate;

    @DatabaseField(columnName = TodosContract.COL_ODOMETER)
    public int odometer;

    @DatabaseField(columnName = TodosContract.COL_PRICE)
    public double price;

    /**
     * Stored as given; nothing here keeps positions unique or contiguous.
     */
    @DatabaseField(columnName = TodosContract.COL_POSITION_ON_LIST)
    public int positionOnList;

    @DatabaseField(columnName = TodosContract.COL_REMINDER_ENABLED)
    public boolean reminderEnabled;

    /**
     * Completion is stored independently of the due and reminder dates.
     */
    @DatabaseField(columnName = TodosContract.COL_IS_COMPLETED)
    public boolean isCompleted;

    @DatabaseField(columnName = TodosContract.COL_NEEDS_TO_SCHEDULE_REMINDER)
    public boolean needsToScheduleReminder;

    public Todo() {
        // Gives ORMLite-built instances a non-null placeholder vehicle until the row's fields are
        // loaded.
        this.vehicle = new Vehicle();
    }

    public Todo(@NonNull final Vehicle vehicle,
                @NonNull final String displayName,
                @NonNull final String userNote,
                @NonNull final Date dateAdded,
                @NonNull final Date displayDueDate,
                @NonNull final int odometer,
                @NonNull final double price,
                final int positionOnList,
                @NonNull final Date reminderDate,
                final boolean reminderEnabled,
                final boolean isCompleted,
                final boolean needsToScheduleReminder,
                final int labelColor) {
        this();

        Preconditions.checkNotNull(vehicle);
        Preconditions.checkNotNull(displayName);
        Preconditions.checkNotNull(userNote);
        Preconditions.checkNotNull(dateAdded);
        Preconditions.checkNotNull(displayDueDate);
        Preconditions.checkNotNull(odometer);
        Preconditions.checkNotNull(price);
        // A date is required even when reminderEnabled is false, so callers without one must pass
        // a value such as NO_DATE.
        Preconditions.checkNotNull(reminderDate);

        this.vehicle = vehicle;
        this.displayName = displayName;
        this.displayDueDate = displayDueDate;
        this.odometer = odometer;
        this.price = price;
        this.positionOnList = positionOnList;
        this.dateAdded = dateAdded;
        this.userNote = userNote;
        this.reminderDate = reminderDate;
        this.needsToScheduleReminder = needsToScheduleReminder;
        this.reminderEnabled = reminderEnabled;
        this.isCompleted = isCompleted;
        this.labelColor = labelColor;
    }

    @Override
    public boolean isMatchingSearchPhrase(String searchPhrase) {
        // Same rule as Service. For example, "brake" matches a note reading "Check Brake pads",
        // while null or an empty phrase returns false.
        return searchPhrase != null &&
                !searchPhrase.isEmpty() &&
                ((displayName != null && displayName.toLowerCase().contains(searchPhrase.toLowerCase())) ||
                        (userNote != null && userNote.toLowerCase().contains(searchPhrase.toLowerCase())));
    }

    public static abstract class TodosContract extends ModelBaseContract {
        public static final String TABLE_NAME = "todos";
        /**
         * Shares the "description" column name with Service's note, in its own table.
         */
        public static final String COL_USER_NOTE = "description";
        public static final String COL_ODOMETER = "odometer";
        public static final String COL_PRICE = "price";
        public static final String COL_POSITION_ON_LIST = "positionOnList";
        public static final String COL_REMINDER_DATE = "reminderDate";
        public static final String COL_REMINDER_ENABLED = "reminderEnabled";
        public static final String COL_DISPLAY_DUE_DATE = "displayDueDate";
        public static final String COL_IS_COMPLETED = "isCompleted";
        public static final String COL_NEEDS_TO_SCHEDULE_REMINDER = "needsToScheduleReminder";
    }
}
