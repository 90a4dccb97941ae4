// Stand-in for androidx.fragment.app.FragmentManager: a wrapper around the platform android.app.FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /**
     * Null also when the fragment there is not an androidx one.
     */
    public Fragment findFragmentById(int id) {
        android.app.Fragment fragment = manager.findFragmentById(id);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        manager.addOnBackStackChangedListener(listener::onBackStackChanged);
    }
}
