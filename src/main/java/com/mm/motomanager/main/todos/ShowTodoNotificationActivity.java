package com.mm.motomanager.main.todos;

/**
 * Declares no members; all behaviour comes from ShowTodoActivity.
 */
public class ShowTodoNotificationActivity extends ShowTodoActivity {
}
