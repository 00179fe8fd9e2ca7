// Stand-in for androidx.appcompat.app.AppCompatActivity (served only as an Android archive): a FragmentActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
