/*
 * Maps eleven layout resource ids and their root-view tag strings to view-binding classes, and
 * binding property ids to names. getDataBinder sends a layout id to that layout's binding class,
 * whose static bind attaches the given view and component. getLayoutId turns a tag such as
 * "layout/add_todo_frag_0" into the same resource ids, so a caller can go from a tag to a binding
 * in two steps. convertBrIdToString reads a fixed name table. Unknown ids and tags give null or 0
 * instead of throwing, so callers must check the result.
 */
package android.databinding;

import android.view.View;

import com.mm.motomanager.R;
import com.mm.motomanager.databinding.AddServiceFragBinding;
import com.mm.motomanager.databinding.AddTodoFragBinding;
import com.mm.motomanager.databinding.AddVehicleFragBinding;
import com.mm.motomanager.databinding.DialogChangeImageItemBinding;
import com.mm.motomanager.databinding.EditVehicleFragBinding;
import com.mm.motomanager.databinding.IntroAddVehicleFragBinding;
import com.mm.motomanager.databinding.ServicesListItemBinding;
import com.mm.motomanager.databinding.ShowExistingServiceFragBinding;
import com.mm.motomanager.databinding.ShowExistingTodoFragBinding;
import com.mm.motomanager.databinding.TodosListItemBinding;
import com.mm.motomanager.databinding.VehicleListItemBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;

  public DataBinderMapper() {
  }

  /**
   * Each case passes the view and the component to the matching binding's bind. A layout id
   * outside these eleven skips the switch and falls through to the null return.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case R.layout.add_service_frag:
        return AddServiceFragBinding.bind(view, bindingComponent);
      case R.layout.add_todo_frag:
        return AddTodoFragBinding.bind(view, bindingComponent);
      case R.layout.add_vehicle_frag:
        return AddVehicleFragBinding.bind(view, bindingComponent);
      case R.layout.dialog_change_image_item:
        return DialogChangeImageItemBinding.bind(view, bindingComponent);
      case R.layout.edit_vehicle_frag:
        return EditVehicleFragBinding.bind(view, bindingComponent);
      case R.layout.intro_add_vehicle_frag:
        return IntroAddVehicleFragBinding.bind(view, bindingComponent);
      case R.layout.services_list_item:
        return ServicesListItemBinding.bind(view, bindingComponent);
      case R.layout.show_existing_service_frag:
        return ShowExistingServiceFragBinding.bind(view, bindingComponent);
      case R.layout.show_existing_todo_frag:
        return ShowExistingTodoFragBinding.bind(view, bindingComponent);
      case R.layout.todos_list_item:
        return TodosListItemBinding.bind(view, bindingComponent);
      case R.layout.vehicle_list_item:
        return VehicleListItemBinding.bind(view, bindingComponent);
    }
    return null;
  }

  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }

  /**
   * Switching on tag.hashCode() narrows the tag to at most one case, and equals then confirms the
   * exact string, because different strings can share a hash code. A hash hit with different text
   * breaks out and returns 0.
   */
  int getLayoutId(String tag) {
    // A null tag returns 0 here, before hashCode would throw a NullPointerException.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -1981499955: {
        if (tag.equals("layout/vehicle_list_item_0")) {
          return R.layout.vehicle_list_item;
        }
        break;
      }
      case -137013319: {
        if (tag.equals("layout/add_todo_frag_0")) {
          return R.layout.add_todo_frag;
        }
        break;
      }
      case 204169296: {
        if (tag.equals("layout/add_service_frag_0")) {
          return R.layout.add_service_frag;
        }
        break;
      }
      case 207542478: {
        if (tag.equals("layout/todos_list_item_0")) {
          return R.layout.todos_list_item;
        }
        break;
      }
      case 343338220: {
        if (tag.equals("layout/intro_add_vehicle_frag_0")) {
          return R.layout.intro_add_vehicle_frag;
        }
        break;
      }
      case 589001769: {
        if (tag.equals("layout/services_list_item_0")) {
          return R.layout.services_list_item;
        }
        break;
      }
      case 767015430: {
        if (tag.equals("layout/edit_vehicle_frag_0")) {
          return R.layout.edit_vehicle_frag;
        }
        break;
      }
      case 1012108837: {
        if (tag.equals("layout/dialog_change_image_item_0")) {
          return R.layout.dialog_change_image_item;
        }
        break;
      }
      case 1374057465: {
        if (tag.equals("layout/add_vehicle_frag_0")) {
          return R.layout.add_vehicle_frag;
        }
        break;
      }
      case 1540335780: {
        if (tag.equals("layout/show_existing_service_frag_0")) {
          return R.layout.show_existing_service_frag;
        }
        break;
      }
      case 1667895269: {
        if (tag.equals("layout/show_existing_todo_frag_0")) {
          return R.layout.show_existing_todo_frag;
        }
        break;
      }
    }
    // 0 is never a valid Android resource id, so it marks a tag that names none of the eleven
    // layouts, for example one ending in _1 instead of _0.
    return 0;
  }

  String convertBrIdToString(int id) {
    // Ids index sKeys directly: 0 gives "_all" and 9 gives "presenter", while 27 or any negative
    // id is out of range and gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * As a nested holder class, the name array is built only when convertBrIdToString first reads
   * it.
   */
  private static class InnerBrLookup {
    /**
     * Each name's position is its binding id, with "_all" at id 0, so inserting or reordering
     * entries changes the name every later id maps to.
     */
    static String[] sKeys = new String[] {
      "_all",
      "context",
      "costVisible",
      "dateError",
      "dueDateVisible",
      "item",
      "nameError",
      "odometer",
      "odometerVisible",
      "presenter",
      "readonly",
      "reminderDate",
      "reminderDateError",
      "reminderDateSet",
      "reminderEnabled",
      "reminderTime",
      "reminderTimeError",
      "reminderTimeSet",
      "reminderVisible",
      "saveButtonEnabled",
      "saveButtonVisible",
      "service",
      "serviceDate",
      "todo",
      "todoDate",
      "vehicleImageDrawable",
      "vehicleName"};
  }
}
