package com.mm.motomanager.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.mm.motomanager.R;
import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.main.todos.TodosContract;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class DialogUtil {

    /**
     * The label colours offered, 0 meaning no label, with their names at the same index.
     */
    private static final int[] LABEL_COLORS = {
            0,
            ModelBase.ModelBaseContract.COLOR_RED,
            ModelBase.ModelBaseContract.COLOR_GREEN,
            ModelBase.ModelBaseContract.COLOR_ORANGE,
            ModelBase.ModelBaseContract.COLOR_BLUE,
            ModelBase.ModelBaseContract.COLOR_VIOLET
    };
    /**
     * Must match LABEL_COLORS in length and order: the entry at index i names the colour at the
     * same index.
     */
    private static final int[] LABEL_NAMES = {
            R.string.no_label,
            R.string.label_color_red,
            R.string.label_color_green,
            R.string.label_color_orange,
            R.string.label_color_blue,
            R.string.label_color_violet
    };

    /**
     * Lists "no label" and the label colours, each name written in its colour. The picked colour
     * goes to onColorPicked (0 for no label); nothing is called when the dialog is dismissed.
     */
    public static void showChangeLabelDialog(Context context, final Func1<Integer, Void> onColorPicked) {
        // One row per colour, including the no-label row at index 0.
        CharSequence[] items = new CharSequence[LABEL_COLORS.length];
        for (int i = 0; i < LABEL_COLORS.length; i++) {
            SpannableString item = new SpannableString(context.getString(LABEL_NAMES[i]));
            // The no-label row keeps the default text colour; a colour of 0 would be fully
            // transparent.
            if (LABEL_COLORS[i] != 0) {
                item.setSpan(new ForegroundColorSpan(LABEL_COLORS[i]), 0, item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            items[i] = item;
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.change_label_dialog_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is the tapped row's index; for example, which = 2 passes
                        // COLOR_GREEN.
                        onColorPicked.call(LABEL_COLORS[which]);
                    }
                })
                .show();
    }

    /**
     * Long duration; the given view is used to find a parent to show the snackbar in.
     */
    public static void showSnackbar(View view, @StringRes int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Asks whether the completed todo should become a service; onYes runs only on "yes".
     */
    public static void showConvertToServiceQuestionDialog(Context context, final Runnable onYes) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_todo_convert_to_service)
                .setMessage(R.string.dialog_message_todo_convert_to_service)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Runs only on the positive button; "no" just closes the dialog.
                        onYes.run();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * A single OK button that only closes the dialog; no callback is involved.
     */
    public static void showReminderDateTimeNotFromFutureAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.reminder_not_from_future_dialog_title)
                .setMessage(R.string.reminder_not_from_future_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows check boxes for the todo's optional fields, checked for those in selected, and returns
     * the shown dialog. On OK, onDone gets a new list of the checked fields in enum order;
     * selected itself is not changed.
     */
    public static Dialog showSelectTodoFieldsDialog(Context context, List<TodosContract.TodoOptionalFields> selected,
                                                    final Func1<List<TodosContract.TodoOptionalFields>, Void> onDone) {
        // Inflated without a parent; the dialog supplies the container through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_todo_fields, null);

        // EnumMap iterates in the enum's order, which keeps the returned list in that order too.
        final Map<TodosContract.TodoOptionalFields, CheckBox> checkBoxes = new EnumMap<>(TodosContract.TodoOptionalFields.class);
        // dialog_select_todo_fields must contain all four of these check box ids.
        checkBoxes.put(TodosContract.TodoOptionalFields.dueDate, (CheckBox) view.findViewById(R.id.dueDate));
        checkBoxes.put(TodosContract.TodoOptionalFields.reminder, (CheckBox) view.findViewById(R.id.reminder));
        checkBoxes.put(TodosContract.TodoOptionalFields.odometer, (CheckBox) view.findViewById(R.id.odometer));
        checkBoxes.put(TodosContract.TodoOptionalFields.cost, (CheckBox) view.findViewById(R.id.cost));
        for (Map.Entry<TodosContract.TodoOptionalFields, CheckBox> entry : checkBoxes.entrySet()) {
            // A box starts checked exactly when selected contains its field; duplicates in
            // selected make no difference.
            entry.getValue().setChecked(selected.contains(entry.getKey()));
        }

        return new AlertDialog.Builder(context)
                .setTitle(R.string.select_todo_fields_dialog_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // For example, with reminder and cost checked, the list holds both in enum
                        // order, whichever was ticked first. With nothing checked it is empty.
                        List<TodosContract.TodoOptionalFields> fields = new ArrayList<>();
                        for (Map.Entry<TodosContract.TodoOptionalFields, CheckBox> entry : checkBoxes.entrySet()) {
                            if (entry.getValue().isChecked()) {
                                fields.add(entry.getKey());
                            }
                        }
                        // Called on every OK, even when nothing changed; Cancel or dismissing the
                        // dialog calls nothing.
                        onDone.call(fields);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * An OK button that only closes the dialog.
     */
    public static void showNoNetworkDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_network_dialog_title)
                .setMessage(R.string.no_network_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
