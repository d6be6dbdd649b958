// Stand-in for androidx.databinding:viewbinding (androidx.viewbinding), not served by the registry: a generated binding.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
