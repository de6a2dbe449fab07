/*
 * Robolectric tests that run the main screen with tablet landscape qualifiers, where tapping a
 * list row fills a detail pane beside the list. `startMain` sets the shared `controller` and
 * `main` fields, and every other helper reads them, so it must run first. `tapDetailToEdit`
 * collects the edit screen the pane starts. `open` runs that screen while the main screen is
 * stopped. `returnFrom` waits for it to finish and feeds its result back, so each test can check
 * that the pane updates, empties or switches content.
 */
package com.mm.motomanager;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.motomanager.data.Vehicle;
import com.mm.motomanager.main.MainActivity;
import com.mm.motomanager.main.services.ShowExistingServiceFragment;
import com.mm.motomanager.main.services.ShowServiceActivity;
import com.mm.motomanager.main.todos.ShowExistingTodoFragment;
import com.mm.motomanager.main.todos.ShowTodoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen on a tablet: the list on the left, the tapped item in item_detail_container. */
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class TwoPaneTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * `setup()` drives the activity through create, start and resume, but the toolbar title only
     * settles later, so this waits for it before any test step.
     */
    private void startMain(String title) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitForTitle(title);
    }

    private void waitForTitle(String title) throws Exception {
        // `String.valueOf` turns a not-yet-set null title into "null" instead of throwing, so the
        // condition just stays false until the real title appears.
        waitUntil("title " + title, () -> title.equals(String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle())));
        idle();
    }

    /** Taps the list row that shows the given name. */
    private void tapRow(String name) {
        // Only the rows the RecyclerView has currently laid out are its children, so a row
        // scrolled out of view counts as missing and ends in the AssertionError below.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.itemList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private Fragment detail() {
        // Returns null when no fragment carries the pane's tag, which the delete checks rely on to
        // see that the pane was emptied.
        return main.getFragmentManager().findFragmentByTag("FRAGMENT_DUAL_PANE_TAG");
    }

    /** The name field of the item shown in the detail pane. */
    private String detailName() {
        // The lookup is scoped to the detail container so that the list rows' own name views,
        // which share the id, are not matched.
        return ((TextView) main.findViewById(R.id.item_detail_container).findViewById(R.id.name)).getText().toString();
    }

    /** Taps the read-only form in the detail pane (its overlay, the root's last child), which asks for editing. */
    private ShadowActivity.IntentForResult tapDetailToEdit() {
        ViewGroup form = (ViewGroup) detail().getView();
        form.getChildAt(form.getChildCount() - 1).performClick();
        // This takes the queued start request off the shadow's queue, so each edit tap must be
        // read exactly once; it is null if nothing was started.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Runs the started screen while the main screen is stopped, then hands its result back as Android does. */
    private <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult started) throws Exception {
        // Pausing and stopping the main screen first reproduces the real order, in which the
        // caller leaves the foreground before the started screen is created.
        controller.pause().stop();
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        // Idling the main looper for a simulated second lets posted and delayed work on the new
        // screen, such as loading its item, run before the test touches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    private void returnFrom(Activity screen, ShadowActivity.IntentForResult started) throws Exception {
        // Save and delete finish the screen only after their work completes, so this polls instead
        // of checking once.
        waitUntil("the screen to finish", screen::isFinishing);
        // Restart, then deliver the result, then resume: Android hands `onActivityResult` to the
        // caller before its `onResume`, and the pane refresh depends on that order.
        controller.restart();
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tappedItemsShowInTheDetailPaneAndEditingThereUpdatesOrEmptiesIt() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addService(van, "Oil change", "5W30", new Date(), 1900, 40, 0);
        addService(van, "Tyres", "", new Date(), 1700, 300, 0);
        addTodo(van, "Chain", "", 0);
        addTodo(van, "Wipers", "", 1);
        introDone(van);
        startMain("Van: services");

        tapRow("Oil change");
        assertTrue(detail() instanceof ShowExistingServiceFragment);
        assertEquals("Oil change", detailName());
        tapRow("Tyres");
        assertEquals("Tyres", detailName());

        ShadowActivity.IntentForResult edit = tapDetailToEdit();
        assertEquals(400, edit.requestCode);
        assertEquals("ForceEdit", edit.intent.getStringExtra("EXTRA_MODE"));
        ShowServiceActivity showService = open(ShowServiceActivity.class, edit);
        ((TextView) showService.findViewById(R.id.name)).setText("Winter tyres");
        showService.findViewById(R.id.action_save).performClick();
        returnFrom(showService, edit);
        assertEquals("Winter tyres", detailName());

        // The drawer entry's view carries the string resource id as its own id, which is why it
        // can be found this way.
        main.findViewById(R.string.drawer_todo).performClick();
        waitForTitle("Van: todos");
        tapRow("Wipers");
        assertTrue(detail() instanceof ShowExistingTodoFragment);
        assertEquals("Wipers", detailName());

        edit = tapDetailToEdit();
        assertEquals(410, edit.requestCode);
        ShowTodoActivity showTodo = open(ShowTodoActivity.class, edit);
        shadowOf(showTodo).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnFrom(showTodo, edit);
        assertNull(detail());
        assertNull(data().getTodoById(edit.intent.getIntExtra("EXTRA_TODO_ID", 0)).toBlocking().first());
    }

    @Test
    public void aTodoConvertedInTheDetailPaneShowsItsServiceThereOnTheServicesPage() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addTodo(van, "Chain", "", 0);
        introDone(van);
        startMain("Van: services");
        main.findViewById(R.string.drawer_todo).performClick();
        waitForTitle("Van: todos");
        tapRow("Chain");

        ((ShowExistingTodoFragment) detail()).showConvertToServiceQuestion(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTitle("Van: services");
        assertTrue(detail() instanceof ShowExistingServiceFragment);
        assertEquals("Chain", detailName());
        assertTrue(data().getAllTodos(van).toBlocking().first().isEmpty());
    }

    @Test
    public void aSavedTodoIsShownAgainAndADeletedServiceEmptiesThePane() throws Exception {
        Vehicle van = addVehicle("Van", 2000);
        addService(van, "Oil change", "5W30", new Date(), 1900, 40, 0);
        addTodo(van, "Chain", "", 0);
        introDone(van);
        startMain("Van: services");

        tapRow("Oil change");
        ShadowActivity.IntentForResult edit = tapDetailToEdit();
        ShowServiceActivity showService = open(ShowServiceActivity.class, edit);
        shadowOf(showService).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        returnFrom(showService, edit);
        assertNull(detail());

        main.findViewById(R.string.drawer_todo).performClick();
        waitForTitle("Van: todos");
        tapRow("Chain");
        edit = tapDetailToEdit();
        ShowTodoActivity showTodo = open(ShowTodoActivity.class, edit);
        ((TextView) showTodo.findViewById(R.id.name)).setText("Chain and sprockets");
        showTodo.findViewById(R.id.action_save).performClick();
        returnFrom(showTodo, edit);
        assertEquals("Chain and sprockets", detailName());
    }
}
