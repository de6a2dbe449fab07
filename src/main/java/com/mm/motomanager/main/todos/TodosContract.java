package com.mm.motomanager.main.todos;

import android.databinding.Bindable;
import android.view.View;

import com.mm.motomanager.data.ModelBase;
import com.mm.motomanager.data.Service;
import com.mm.motomanager.data.Todo;
import com.mm.motomanager.main.generic.GenericItemContract;

import java.util.Date;
import java.util.List;

public interface TodosContract extends GenericItemContract {

    interface TodosListView extends GenericItemListView {
        void performClickOnItem(int itemId, boolean scrollToItem, int delayMilliseconds);
    }

    interface TodosListPresenter extends GenericItemListPresenter {
        List<Todo> getTodos();

        /**
         * Both arguments are indexes into the list as currently shown.
         */
        void moveTodo(int fromPosition, int toPosition);

        /**
         * Replaces the displayed rows with the given results, or empties the list for a null or
         * empty result.
         */
        void showSearchResult(List<ModelBase> todos);
    }

    interface ShowTodoFragmentView extends ShowGenericItemFragmentView {
        void showConvertToServiceQuestion(boolean visible);

        void showItemConverted(Service convertedItem);

        void showItemConversionError();
    }

    interface ShowTodoFragmentPresenter extends ShowGenericItemFragmentPresenter {

        @Bindable
        Todo getTodo();

        @Bindable
        Date getTodoDate();

        void changeDueDate(View view);

        void changeCompletedStatus(View view, boolean isChecked);

        @Bindable
        boolean isOdometerVisible();

        @Bindable
        boolean isCostVisible();

        @Bindable
        boolean isDueDateVisible();

        @Bindable
        boolean isReminderVisible();

        @Bindable
        boolean getReminderEnabled();
        void changeReminderEnabled(View view, boolean isChecked);

        @Bindable
        Date getReminderDate();

        @Bindable
        Date getReminderTime();

        @Bindable
        String getReminderDateError();

        @Bindable
        String getReminderTimeError();

        @Bindable
        boolean isReminderDateSet();
        void changeReminderDate(View view);

        @Bindable
        boolean isReminderTimeSet();
        void changeReminderTime(View view);

        void addMoreInfo(View view);

        void convertToService();
        /**
         * These three match TextWatcher.onTextChanged's parameters, so they can receive text edits
         * directly.
         */
        void onTodoDetailsChanged(CharSequence s, int start, int before, int count);
        void onOdometerChanged(CharSequence s, int start, int before, int count);
        void onCostChanged(CharSequence s, int start, int before, int count);

        @Bindable
        String getNameError();

        /**
         * One overload starts from a vehicle id; the other starts from an existing item id
         * together with a display mode.
         */
        void start(int vehicleId);
        void start(int itemId, ShowGenericItemActivityPresenter.ShowGenericItemModes showGenericItemModes);
    }

    enum TodoOptionalFields {
        dueDate,
        reminder,
        odometer,
        cost
    }

    interface ShowTodoActivityView extends ShowGenericItemActivityView {
        void showItemConverted(Service convertedItem);

        void showItemConversionError();

        void closeAndShowConvertedService(Service convertedItem);

        void payUserAttentionToEditButton();
    }

    interface ShowTodoActivityPresenter extends ShowGenericItemActivityPresenter {

        /**
         * The activity-level counterpart of the fragment presenter's convertToService.
         */
        void convertToService();
    }
}
