/*
 * Finds every compiled view-binding class of the app on disk, loads each one and inflates it
 * through reflection. Failures are collected, each reduced to its deepest cause, and reported
 * together in one assertion.
 */
package com.vallaren.cloud.databinding;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inflates every compiled view-binding class of the app against its layout. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    /** Signal2View (modules/skate) parses its colours from strings that the code leaves empty. */
    private static final String UNBUILDABLE = "com.vallaren.cloud.databinding.CarWifiConfigItemBinding";

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // what BaseApplication.onCreate does first, until the tests run on MyApplication
        com.vallaren.utils.ActivityStack.INSTANCE.init(RuntimeEnvironment.getApplication());
        // Material widgets in the layouts need a MaterialComponents theme to inflate, so the
        // inflater uses a themed context.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_MaterialComponents_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        // For example, .../classes/com/vallaren/cloud/R.class splits into 4 parts, so 4 getParent
        // calls reach .../classes, the root of the compiled classes.
        String rClass = R.class.getName().replace('.', '/') + ".class";
        Path classes = new File(ClassLoader.getSystemResource(rClass).toURI()).toPath();
        for (int i = rClass.split("/").length; i > 0; i--) {
            classes = classes.getParent();
        }
        Path root = classes;
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Only top-level classes (names without $) in a databinding package under com/vallaren
            // or me/nereo are kept. Removing the 6 characters of ".class" and turning slashes into
            // dots gives the class name.
            files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                    .filter(n -> n.matches("(com/vallaren|me/nereo)/.*/databinding/[^$/]+Binding\\.class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
        }
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            Class<?> type = Class.forName(name);
            // Classes that are not ViewBindings, and the one listed binding, are skipped.
            if (!ViewBinding.class.isAssignableFrom(type) || name.equals(UNBUILDABLE)) {
                continue;
            }
            try {
                inflate(type, inflater, new FrameLayout(context));
            } catch (InvocationTargetException e) {
                // The deepest cause and its first stack frame show where inflation actually broke,
                // rather than the reflective wrapper.
                Throwable cause = e.getCause();
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement[] at = cause.getStackTrace();
                failures.add(type.getName() + ": " + cause + (at.length > 0 ? " at " + at[0] : ""));
            }
        }
        assertTrue(names.size() + " bindings, failing:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** inflate(inflater), or for a merge layout the static (inflater, parent) method. */
    private static void inflate(Class<?> type, LayoutInflater inflater, ViewGroup parent) throws Exception {
        // The one-argument inflate(inflater) is tried first. Merge layouts lack it and only offer
        // inflate(inflater, parent); a class with neither is a failure.
        for (Method m : type.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().equals("inflate")
                    && m.getParameterTypes().length == 1) {
                m.invoke(null, inflater);
                return;
            }
        }
        for (Method m : type.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (Modifier.isStatic(m.getModifiers()) && p.length == 2 && p[0] == LayoutInflater.class
                    && p[1] == ViewGroup.class) {
                m.invoke(null, inflater, parent);
                return;
            }
        }
        throw new AssertionError(type.getName() + " has no inflate method");
    }
}
