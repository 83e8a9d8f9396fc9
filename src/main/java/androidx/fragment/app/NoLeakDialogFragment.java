package androidx.fragment.app;

/**
 * The app's base for dialog fragments (ScreenDialog, GiftDialogNew); it lives in the fragment library's package,
 * as the app had it, and adds nothing to DialogFragment.
 */
public class NoLeakDialogFragment extends DialogFragment {
}
