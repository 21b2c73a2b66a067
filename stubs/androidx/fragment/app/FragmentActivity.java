// Stand-in for androidx.fragment.app.FragmentActivity: an Activity whose support fragment manager
// hands on to the framework's own android.app.FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * Wraps the framework manager anew on every call, whereas androidx returns one support manager
     * of its own.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
