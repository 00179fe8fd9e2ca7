// Stand-in for androidx.fragment.app.FragmentActivity (served only as an Android archive): the platform Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
