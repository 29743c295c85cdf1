package refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

public interface FooterFactory {
    /**
     * Must return a non-null footer built for the given layout.
     */
    @NonNull
    e3.d createFooter(@NonNull Context context, @NonNull e3.f layout);
}
