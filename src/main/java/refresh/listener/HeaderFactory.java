package refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

public interface HeaderFactory {
    /**
     * Must return a non-null header built for the given layout.
     */
    @NonNull
    e3.c createHeader(@NonNull Context context, @NonNull e3.f layout);
}
