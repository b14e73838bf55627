package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * Stand-in for databinding-runtime's DataBindingUtil, which no registry here serves. It finds the
 * layout's binding class by the layout's name (activity_download: databinding.ActivityDownloadBinding
 * in the app's package) and binds the inflated view through its static bind(View).
 */
public class DataBindingUtil {

    public static <T extends ViewBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the content view's first child is bound, whereas the library binds every view the
        // layout added and builds one binding across them when there are several.
        return bind(content.getChildAt(0), layoutId);
    }

    public static <T extends ViewBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewBinding> T bind(View root, int layoutId) {
        Resources resources = root.getResources();
        StringBuilder name = new StringBuilder(resources.getResourcePackageName(layoutId)).append(".databinding.");
        for (String part : resources.getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(name + "Binding").getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class for " + name, e);
        }
    }
}
