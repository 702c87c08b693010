// Stand-in for Fragmentation (not served): fragment loading, showing and hiding on the support FragmentManager.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Fragments are added under their class name as tag, so a(Class) finds them again after the
 * activity is recreated. Back presses go to e().
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Finds the fragment of this class that a(int, int, c...) added, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends c> T a(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /**
     * Adds the fragments to the container and shows only the one at showPosition.
     */
    public void a(int containerId, int showPosition, c... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows one fragment and hides the other (none when hide is null), in one transaction.
     */
    public void a(c show, c hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .show((Fragment) show);
        if (hide != null) {
            transaction.hide((Fragment) hide);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides the fragment in the given manager.
     */
    public void a(FragmentManager fragmentManager, e fragment) {
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        e();
    }

    /**
     * Back press: pops the fragment back stack, or finishes when it is empty.
     */
    public void e() {
        super.onBackPressed();
    }
}
