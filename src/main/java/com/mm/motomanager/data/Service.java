/*
 * A vehicle's service record, mapped to the services table, adding a note, an odometer reading, a
 * price and a display date to the base fields. The full constructor rejects null arguments through
 * Preconditions before assigning them. The no-argument constructor is the one ORMLite calls when
 * reading rows. It sets a placeholder Vehicle, so vehicle is non-null even before fields are
 * filled in.
 */
package com.mm.motomanager.data;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.motomanager.util.Preconditions;

import java.util.Date;

@DatabaseTable(tableName = Service.ServicesContract.TABLE_NAME)
public class Service extends ModelBase {

    @DatabaseField(columnName = ServicesContract.COL_USER_NOTE)
    public String userNote;

    @DatabaseField(columnName = ServicesContract.COL_ODOMETER)
    public int odometer;

    @DatabaseField(columnName = ServicesContract.COL_PRICE)
    public double price;

    @DatabaseField(columnName = ServicesContract.COL_DISPLAY_DATE)
    public Date displayDate;

    public Service() {
        this.vehicle = new Vehicle();
    }

    public Service(@NonNull final Vehicle vehicle,
                   @NonNull final String displayName,
                   @NonNull final String userNote,
                   @NonNull final Date dateAdded,
                   @NonNull final Date displayDate,
                   @NonNull final int odometer,
                   @NonNull final double price,
                   final int labelColor) {
        // this() first installs a placeholder Vehicle, which the assignment below then replaces
        // with the checked argument.
        this();

        Preconditions.checkNotNull(vehicle);
        Preconditions.checkNotNull(displayName);
        Preconditions.checkNotNull(userNote);
        Preconditions.checkNotNull(dateAdded);
        Preconditions.checkNotNull(displayDate);
        Preconditions.checkNotNull(odometer);
        Preconditions.checkNotNull(price);

        // Assignments run only after every check has passed, so a rejected argument leaves no
        // half-filled object behind.
        this.vehicle = vehicle;
        this.displayName = displayName;
        this.displayDate = displayDate;
        this.dateAdded = dateAdded;
        this.userNote = userNote;
        this.odometer = odometer;
        this.price = price;
        this.labelColor = labelColor;
    }

    @Override
    public boolean isMatchingSearchPhrase(String searchPhrase) {
        // Case-insensitive substring test on name or note. For example, "OIL" matches a
        // displayName of "Oil change". A null or empty phrase never matches, and a null name or
        // note is simply skipped.
        return searchPhrase != null &&
                !searchPhrase.isEmpty() &&
                ((displayName != null && displayName.toLowerCase().contains(searchPhrase.toLowerCase())) ||
                        (userNote != null && userNote.toLowerCase().contains(searchPhrase.toLowerCase())));
    }

    public static abstract class ServicesContract extends ModelBaseContract {
        public static final String TABLE_NAME = "services";
        /**
         * The note is kept in a column named "description", not "userNote".
         */
        public static final String COL_USER_NOTE = "description";
        public static final String COL_ODOMETER = "odometer";
        public static final String COL_PRICE = "price";
        public static final String COL_DISPLAY_DATE = "displayDate";
    }
}
