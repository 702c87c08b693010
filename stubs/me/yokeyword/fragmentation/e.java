// Stand-in for Fragmentation (not served): a support-library fragment that SupportActivity can manage.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class e extends Fragment implements c {
}
