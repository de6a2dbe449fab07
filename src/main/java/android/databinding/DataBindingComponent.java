package android.databinding;

/**
 * The component handed to every binding's constructor, bind and inflate methods. This app has no
 * instance binding adapters, so the component carries no members.
 */
public interface DataBindingComponent {
}
