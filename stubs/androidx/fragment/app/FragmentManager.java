// Stand-in for androidx.fragment.app.FragmentManager: forwards to android.app.FragmentManager.
package androidx.fragment.app;

public class FragmentManager {

    private final android.app.FragmentManager mManager;

    FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    public int getBackStackEntryCount() {
        // Counts the framework back stack, not an androidx one.
        return mManager.getBackStackEntryCount();
    }

    public void popBackStack() {
        mManager.popBackStack();
    }
}
