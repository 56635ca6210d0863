package amazon.fluid.preference;

/**
 * The UI library's preference page, with the platform preference fragment's behaviour.
 */
public class PreferenceFragment extends android.preference.PreferenceFragment {
}
